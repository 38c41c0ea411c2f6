/*
 * A ListView adapter that shows one entry per SelectUser: a header title in a TextView and an HTML
 * answer rendered in a WebView. getView inflates setting_page_info_item only when no recycled view
 * is supplied. It keeps the found views in a ViewHolder stored as the view's tag, so recycled rows
 * skip the lookups.
 */
package Adapter;

import Model.SelectUser;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveno.R;

import java.util.List;

public class SettingPageAdapter extends BaseAdapter {

    /**
     * This holds the two views of one row, so that findViewById runs once per inflated row.
     */
    class ViewHolder {

        TextView ph_setting_page_info_header;
        WebView tv_setting_page_info_answer;
    }

    private List<SelectUser> setting_page_info_list;
    private Activity context;

    public SettingPageAdapter(Activity context, List<SelectUser> setting_page_info_list) {
        this.setting_page_info_list = setting_page_info_list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return setting_page_info_list.size();
    }

    @Override
    public Object getItem(int position) {
        return setting_page_info_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are stable only while the list is not
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // This fresh holder is used only when a new row is inflated. For a recycled view it is
        // replaced by the holder stored in the tag.
        ViewHolder viewHolder = new ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.setting_page_info_item, null);

            viewHolder.ph_setting_page_info_header = (TextView) convertView.findViewById(R.id.ph_setting_page_info_header);
            viewHolder.tv_setting_page_info_answer = (WebView) convertView.findViewById(R.id.tv_setting_page_info_answer);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.ph_setting_page_info_header.setText(setting_page_info_list.get(position).getHeader_title());
        // The answer string is loaded as the full page content, declared as HTML in UTF-8, so each
        // bind reloads the WebView.
        viewHolder.tv_setting_page_info_answer.loadData(setting_page_info_list.get(position).getHeader_answer(), "text/html",
                "utf-8");

        return convertView;
    }
}
