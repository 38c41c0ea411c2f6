/*
 * Adapts a list of cart models for a list view, showing each one's discount text and expiry date
 * in a row that is built once and reused through a holder kept in its tag.
 */
package Adapter;

import Model.CartModel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.briveno.R;

import java.util.List;

import utils.Global;

public class MyDiscountAdapter extends BaseAdapter {
    private String TAG = MyProductAdapter.class.getSimpleName();

    private Activity context;
    private List<CartModel> prodOrderList;

    public MyDiscountAdapter(Activity context, List<CartModel> prodOrderList){
        this.context = context;
        this.prodOrderList = prodOrderList;
    }

    @Override
    public int getCount() {
        return prodOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index itself, not the CartModel at it.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder made here is replaced by the tagged one when the row is reused.
        ViewHolder holder = new ViewHolder();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Typefaces are set only when a row is inflated; a reused row keeps them.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_discount_item, null);

            holder.txtDiscountText = convertView.findViewById(R.id.txtDiscountText);
            holder.txtDiscountText.setTypeface(Global.setTypefaceGloryMedium(context));

            holder.txtDiscountExpDate = convertView.findViewById(R.id.txtDiscountExpDate);
            holder.txtDiscountExpDate.setTypeface(Global.setTypefaceGloryMedium(context));

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // String concatenation turns a null discount text into "null" rather than failing; the
        // expiry line puts a fixed label before the date string.
        holder.txtDiscountText.setText("" + prodOrderList.get(position).getDiscTxt());
        holder.txtDiscountExpDate.setText("Expiry Date and time: " + prodOrderList.get(position).getExpDatestr());

        return convertView;
    }

    class ViewHolder{
        private TextView txtDiscountText;
        private TextView txtDiscountExpDate;
    }
}
