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

    private String TAG = DownloadableTicketAdapter.class.getSimpleName();
    private Activity context;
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
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = new ViewHolder();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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

        HashMap<String, String> ticket = ticketTypeList.get(position);
        holder.txt_ticket_type.setText(value(ticket.get("type")).toUpperCase());
        holder.txt_file_name.setText(fileName(ticket));

        holder.rl_ticket_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download(ticketTypeList.get(position));
            }
        });

        return convertView;
    }

    /**
     * Hands the file to the listener (DownloadableTicketTypes), which fetches it from the ticket
     * store into this app's Downloads folder as fileName + "." + extension.
     */
    private void download(HashMap<String, String> ticket) {
        String extension = value(ticket.get("extension"));
        String name = fileName(ticket);
        if (extension.length() > 0) {
            name = name.substring(0, name.length() - extension.length() - 1);
        }
        mListener.onClickAtOKButton(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getPath(), name, extension);
    }

    /**
     * fileName plus "." + extension unless the name already ends with it; "ticket_" + id when the
     * name is empty.
     */
    private String fileName(HashMap<String, String> ticket) {
        String name = value(ticket.get("fileName"));
        String extension = value(ticket.get("extension"));
        if (name.length() == 0) {
            name = "ticket_" + value(ticket.get("id"));
        }
        if (extension.length() > 0 && !name.toLowerCase().endsWith("." + extension.toLowerCase())) {
            name = name + "." + extension;
        }
        return name;
    }

    /**
     * JSON optString turns a JSON null into the text "null", so that counts as empty too.
     */
    private String value(String text) {
        if (text == null || text.equalsIgnoreCase("null")) {
            return "";
        }
        return text.trim();
    }

    public static interface ListAdapterListener {
        void onClickAtOKButton(String dirPath, String eventName, String fileType);
    }

    class ViewHolder {
        private RelativeLayout rl_ticket_type;
        private TextView txt_ticket_type;
        private TextView txt_file_name;
    }
}
