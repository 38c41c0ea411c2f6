package com.briveno.Views;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.briveno.R;

/**
 * Shows one product image over the whole screen. ProductImageAdapter sends its URL in the "img"
 * extra.
 */
public class FullImageViewActivity extends AppCompatActivity {

    private ImageView iv_fullImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_image_view);
        iv_fullImage = (ImageView) findViewById(R.id.iv_fullImage);
        String img = getIntent().getStringExtra("img");
        Glide.with(FullImageViewActivity.this).load(img).into(iv_fullImage);

        findViewById(R.id.close_tv_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
