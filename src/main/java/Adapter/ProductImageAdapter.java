/*
 * Shows a horizontal or vertical strip of product images, one per URL string, each loaded with
 * Glide. Tapping an image opens FullImageViewActivity with that URL as the "img" extra.
 * updateCardList swaps in a new list and redraws every row.
 */
package Adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briveno.R;
import com.briveno.Views.FullImageViewActivity;

import java.util.ArrayList;
import java.util.List;

import utils.SessionManager;

public class ProductImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private RecyclerView recyclerView;
    List<String> items_list = new ArrayList<>();
    private Context context;
    private SessionManager sessionManager;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    int custom_layout_id;

    public ProductImageAdapter(@NonNull Context context, ArrayList<String> items_list, RecyclerView recyclerView) {

        // The caller's list is stored as given, so getItemCount and binding read it directly.
        this.items_list =items_list;
        this.context = context;
        sessionManager = new SessionManager(this.context);
        this.recyclerView = recyclerView;
    }

    /**
     * Replaces the list reference and calls notifyDataSetChanged, so every visible row is rebound.
     */
    public void updateCardList( ArrayList<String> items_list){

            this.items_list = items_list;

        notifyDataSetChanged();

    }

    @Override
    public int getItemCount() {
        return items_list.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.prod_img_item, viewGroup, false);
        return new CartViewHolder(view);
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        Log.e("onBindViewHolder:::","onBindViewHolder:::");
        if (holder instanceof CartViewHolder) {
            CartViewHolder cartViewHolder = (CartViewHolder) holder;
            // Marking the holder not recyclable keeps each bound row's view from being reused for
            // another position, which costs memory on long lists.
            cartViewHolder.setIsRecyclable(false);


            // Glide fetches the URL and sets the image asynchronously, tying the request to the
            // context's lifecycle.
            Glide
                    .with(context)
                    .load(items_list.get(position))
                    .into(cartViewHolder.iv_prodImg);

            // The listener captures the position from bind time; after updateCardList, the rebind
            // installs a listener with the new URL.
            cartViewHolder.iv_prodImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, FullImageViewActivity.class);
                    intent.putExtra("img", items_list.get(position));
                    context.startActivity(intent);
                }
            });
        }
    }


    /**
     * Holds the single image view found once when the row is created.
     */
    private class CartViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_prodImg;

        public CartViewHolder(View v) {
            super(v);
            initializeViews(v);
        }

        private void initializeViews(View v) {
            iv_prodImg = (ImageView) v.findViewById(R.id.iv_prodImg);
        }
    }

}
