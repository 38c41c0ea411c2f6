/*
 * Shows a welcome screen whose one action, tapping the get-started text, opens the trivia sign-in
 * screen with a slide animation. It then closes itself, so Back does not return to it. On API 21
 * and later the status bar is tinted dark blue first.
 */
package com.briveno.Views;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.briveno.R;
import com.briveno.Trivia.Trivia_SignInActivity;

import utils.Global;

public class GetStartedActivity extends AppCompatActivity {
    private TextView rl_getStarted;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_started);

        // Any exception from setting the status bar colour is caught and ignored, so the screen
        // still opens.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(this.getResources().getColor(R.color.colorMoreDarkBlue));
            }
        }catch (Exception e){

        }


        rl_getStarted = (TextView) findViewById(R.id.rl_getStarted);

        rl_getStarted.setTypeface(Global.setTypefaceSUIRegular(this));


        findViewById(R.id.rl_getStarted).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GetStartedActivity.this, Trivia_SignInActivity.class));
                overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
                // Finishing here removes this screen from the back stack, so Back from sign-in
                // leaves the app or earlier screens.
                finish();
            }
        });

    }
}
