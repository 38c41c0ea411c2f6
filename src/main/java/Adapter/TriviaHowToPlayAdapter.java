/*
 * Turns a list of HowToPlayModel entries into rows that render each description as HTML and load
 * each image with Glide, hiding the image view when the entry has no usable address. Views are
 * found once per inflated row and reached again through the ViewHolder in its tag, and every bind
 * sets text, visibility and image afresh.
 */
package Adapter;

import Model.Trivia.HowToPlayModel;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.briveno.R;

import java.util.ArrayList;

import utils.Global;

/**
 * ListView adapter for the how-to-play and rules pages. Each row shows the entry's image, when it
 * has one, above its description.
 */
public class TriviaHowToPlayAdapter extends BaseAdapter {

    class ViewHolder {
        ImageView iv_how_to_play;
        TextView tv_how_to_play_desc;
    }

    private Activity context;
    private ArrayList<HowToPlayModel> listing;

    public TriviaHowToPlayAdapter(Activity context, ArrayList<HowToPlayModel> listing) {
        this.context = context;
        this.listing = listing;
    }

    @Override
    public int getCount() {
        return listing.size();
    }

    @Override
    public Object getItem(int position) {
        return listing.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating against parent without attaching gives the row the ListView's layout
            // params while leaving it to the ListView to add the row itself.
            convertView = inflater.inflate(R.layout.layout_how_to_play_item, parent, false);

            viewHolder = new ViewHolder();
            viewHolder.iv_how_to_play = (ImageView) convertView.findViewById(R.id.iv_how_to_play);
            viewHolder.tv_how_to_play_desc = (TextView) convertView.findViewById(R.id.tv_how_to_play_desc);
            viewHolder.tv_how_to_play_desc.setTypeface(Global.setTypefaceGloryMedium(context));

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        HowToPlayModel item = listing.get(position);

        // The description comes from the server as HTML, like the other pages of the same request.
        String description = item.getDescription() == null ? "" : item.getDescription();
        // FROM_HTML_MODE_COMPACT exists from API 24 (N), so older releases use the one-argument
        // fromHtml.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            viewHolder.tv_how_to_play_desc.setText(Html.fromHtml(description, Html.FROM_HTML_MODE_COMPACT));
        } else {
            viewHolder.tv_how_to_play_desc.setText(Html.fromHtml(description));
        }

        String imageURL = item.getImageURL();
        // Null, blank and the literal text "null" all count as no image. For example, "  " trims
        // to length 0, and GONE removes the image's space rather than leaving a gap.
        if (imageURL == null || imageURL.trim().length() == 0 || imageURL.equalsIgnoreCase("null")) {
            viewHolder.iv_how_to_play.setVisibility(View.GONE);
        } else {
            // Set back to VISIBLE because a recycled row may have been hidden while it showed an
            // entry without an image.
            viewHolder.iv_how_to_play.setVisibility(View.VISIBLE);
            Glide.with(context).load(imageURL).into(viewHolder.iv_how_to_play);
        }

        return convertView;
    }
}
