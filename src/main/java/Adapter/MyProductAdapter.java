/*
 * Adapts a list of order summaries for a list view: each row shows order number, total, item
 * count, order and delivery dates, status, and an image loaded by Glide. Tapping a row opens
 * ShoppableOrderConfirmActivity for that order, passing the JSON that MyProductFragment holds at
 * the same index, and starts it for a result. Rows are inflated once and reused through a holder
 * kept in the view's tag.
 */
package Adapter;

import Fragments.MyProductFragment;

import Model.CartModel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briveno.R;
import com.briveno.Views.ShoppableOrderConfirmActivity;

import java.util.List;

import org.json.JSONException;

import utils.Global;
import utils.SessionManager;

public class MyProductAdapter extends BaseAdapter {
    private String TAG = MyProductAdapter.class.getSimpleName();

    ImageLoader imageLoader;
    private Activity context;
    private List<CartModel> prodOrderList;
    private SessionManager sessionManager;

    public MyProductAdapter(Activity context, List<CartModel> prodOrderList){
        this.context = context;
        this.prodOrderList = prodOrderList;
        imageLoader = ImageLoader.getInstance();
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return prodOrderList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the index, not the CartModel.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder holder = new ViewHolder();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only fresh rows are inflated and looked up; the item-count and date typefaces set here
        // stay on reused rows.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.layout_myproduct_item, null);

            holder.rl_mainDetail = convertView.findViewById(R.id.rl_mainDetail);
            holder.prodOrderNo = convertView.findViewById(R.id.txtProdOrderNo);
            holder.prodOrderTotal = convertView.findViewById(R.id.txtProdOrderTotal);
            holder.prodNumOfItems = convertView.findViewById(R.id.txtProditems);
            holder.prodNumOfItems.setTypeface(Global.setTypefaceGloryMedium(context));

            holder.prodOrderDate = convertView.findViewById(R.id.txtProdrewardDollar);
            holder.prodOrderDate.setTypeface(Global.setTypefaceGloryMedium(context));

            holder.prodDeliveryDate = convertView.findViewById(R.id.txtProdActualrewardDollar);
            holder.tv_deliveryStatus = convertView.findViewById(R.id.tv_deliveryStatus);
            holder.ph_view_order = convertView.findViewById(R.id.ph_view_order);

            holder.iv_prodImg = convertView.findViewById(R.id.iv_prodImg);

            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        holder.prodOrderNo.setText("Order Number: " +  prodOrderList.get(position).getOrderNumber());
        holder.prodOrderTotal.setText("Order Total: $" +  prodOrderList.get(position).getOrderTotal());
        // This typeface is set on every bind, not only at inflation.
        holder.prodOrderTotal.setTypeface(Global.setTypefaceGlorySemiBold(context));

        // The singular label is used only when the count string equals "1"; "2" or any other text
        // gets the plural.
        if(prodOrderList.get(position).getOrderItems().equalsIgnoreCase("1")){
            holder.prodNumOfItems.setText("Number Of Item : " +  prodOrderList.get(position).getOrderItems());
        } else{
            holder.prodNumOfItems.setText("Number Of Items : " +  prodOrderList.get(position).getOrderItems());
        }

        holder.prodOrderDate.setText("Order Date : " + prodOrderList.get(position).getCrDateStr());
        holder.prodOrderDate.setTypeface(Global.setTypefaceGloryMedium(context));

        holder.prodDeliveryDate.setText("Delivery Date : " + prodOrderList.get(position).getOrderExpectedDate());
        holder.tv_deliveryStatus.setText("Order Status: " + prodOrderList.get(position).getOrderStatus());

        // A new listener replaces the old one on every bind, so a reused row opens the order at
        // its current position.
        holder.rl_mainDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ShoppableOrderConfirmActivity.class);
                // The order number is turned into a string before it is passed as id.
                intent.putExtra("id","" + prodOrderList.get(position).getOrderNumber());
                intent.putExtra("type", "myprod");

                // If getOrderForIndex throws JSONException, the trace is printed and the activity
                // still starts, without the responseMyProd extra.
                try {
                    intent.putExtra("responseMyProd", MyProductFragment.getInstance().getOrderForIndex(position).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Request code 50 is handed back with the result to the host activity's
                // onActivityResult.
                context.startActivityForResult(intent, 50);
            }
        });

        // The image URL is loaded into this row's image view on every bind, so a reused row gets
        // the current order's image.
        Glide.with(context).load(prodOrderList.get(position).getOrderImgUrl()).into(holder.iv_prodImg);

        return convertView;
    }

    class ViewHolder{
        private RelativeLayout rl_mainDetail;
        private TextView tv_deliveryStatus, prodOrderNo, prodOrderTotal, prodNumOfItems, prodOrderDate
                ,prodDeliveryDate, ph_view_order;

        private ImageView iv_prodImg;
    }
}
