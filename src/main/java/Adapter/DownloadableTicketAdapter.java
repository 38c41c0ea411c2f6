/*
 * Binds each file map of one order to a row that shows its type in capitals and its full file
 * name. A tap on that row becomes a call to ListAdapterListener with the app's external Downloads
 * directory, the file name and the extension. The owner supplies the list and the listener at
 * construction, and the adapter only reads the list.
 */
package Adapter;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briveno.R;

import java.util.ArrayList;
import java.util.HashMap;

import utils.Global;

/**
 * Lists the downloadable files of one order (one map per file, with the keys id, type, extension,
 * downloadUrl, fileName, position and trxType). Tapping a row downloads that file through the
 * listener.
 */
public class DownloadableTicketAdapter extends BaseAdapter {

    private Activity context;
    /**
     * Read by index in getCount, getItem and getView and never changed here, so a change made by
     * the owner shows only once the list is redrawn.
     */
    private ArrayList<HashMap<String, String>> ticketTypeList;
    private ListAdapterListener mListener;
    private DownloadManager dManager;

    public DownloadableTicketAdapter(Activity context, ArrayList<HashMap<String, String>> ticketTypeList, ListAdapterListener listener, DownloadManager dManager) {
        this.context = context;
        this.ticketTypeList = ticketTypeList;
        this.mListener = listener;
        this.dManager = dManager;
    }

    @Override
    public int getCount() {
        return ticketTypeList.size();
    }

    @Override
    public Object getItem(int position) {
        return ticketTypeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names the same file only while the list
        // keeps its order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only a newly inflated row runs findViewById and sets the typefaces. A recycled row takes
        // its holder from the tag set below and keeps the fonts set on it then.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_downloadable_ticket_item, null);

            holder.rl_ticket_type = convertView.findViewById(R.id.rl_ticket_type);
            holder.txt_ticket_type = convertView.findViewById(R.id.txt_ticket_type);
            holder.txt_ticket_type.setTypeface(Global.setTypefaceGlorySemiBold(context));
            holder.txt_file_name = convertView.findViewById(R.id.txt_file_name);
            holder.txt_file_name.setTypeface(Global.setTypefaceGloryMedium(context));

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // Final so the click listener below captures this position's map. Each bind replaces the
        // listener, so a recycled row never starts the download of the file it showed before.
        final HashMap<String, String> ticket = ticketTypeList.get(position);
        holder.txt_ticket_type.setText(ticket.get("type").toUpperCase());
        // For example, fileName "card1" and extension "pdf" show as card1.pdf.
        holder.txt_file_name.setText(ticket.get("fileName") + "." + ticket.get("extension"));

        // The listener (DownloadableTicketTypes) fetches the file from the ticket store into this
        // app's Downloads folder as fileName + "." + extension.
        holder.rl_ticket_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onClickAtOKButton(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(),
                        ticket.get("fileName"), ticket.get("extension"));
            }
        });

        return convertView;
    }

    public static interface ListAdapterListener {
        /**
         * Receives the directory path, then the map's fileName, then its extension, in that order,
         * from each row tap.
         */
        void onClickAtOKButton(String dirPath, String eventName, String fileType);
    }

    /**
     * Row view references stored in the row's tag, filled once per inflated row.
     */
    class ViewHolder {
        private RelativeLayout rl_ticket_type;
        private TextView txt_ticket_type;
        private TextView txt_file_name;
    }
}
