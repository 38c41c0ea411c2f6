/*
 * Shows one order line per cart item: name, buy price, variant detail, quantity and product image.
 * It reuses rows through a view holder: fonts are set only when a row is inflated, and text and
 * image are bound on every call. The image is loaded asynchronously with Glide.
 */
package Adapter;

import Model.CartModel;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briveno.R;

import java.util.List;

import utils.Global;
import utils.SessionManager;

/**
 * The list is held as given, so changes the caller makes show up only after the list is told to
 * redraw.
 */
public class SummaryProdListAdapter extends BaseAdapter {

	private Activity context;
	private List<CartModel> prodOrderList;
	private String TAG = MyProductAdapter.class.getSimpleName();
	ImageLoader imageLoader;
   private SessionManager sessionManager;

	public SummaryProdListAdapter(Activity ctx, List<CartModel> prod) {
        context = ctx;
        prodOrderList = prod;
        sessionManager = new SessionManager(context);
	}

	@Override
	public int getCount() {
		return prodOrderList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Rows are inflated without a parent, and the holder travels with the row in its tag, so
	 * recycled rows skip both the lookups and the font setup.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = new ViewHolder();
		LayoutInflater vi = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = vi.inflate(R.layout.orderitem_list, null);

			holder.txtProdName = (TextView) convertView
					.findViewById(R.id.txtProdName);
			holder.txtqty = (TextView) convertView.findViewById(R.id.txtqty);

			holder.txtProdDetail = (TextView) convertView.findViewById(R.id.txtProdDetail);
			holder.txtProdDetail.setTypeface(Global.setTypefaceGlorySemiBold(context));
			holder.txtProdName.setTypeface(Global.setTypefaceGloryBold(context));
			holder.txtqty.setTypeface(Global.setTypefaceGloryBold(context));
			holder.txtProdPrice = (TextView) convertView.findViewById(R.id.txtProdPrice);
			holder.txtProdPrice.setTypeface(Global.setTypefaceGlorySemiBold(context));
			holder.ivProdImg = (ImageView) convertView.findViewById(R.id.ivProdImg);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All four text fields are set on every call because a recycled row still shows the
		// previous item's values.
		holder.txtProdName.setText(prodOrderList.get(position).getProdName());
		holder.txtProdPrice.setText(prodOrderList.get(position).getBuyPrice());
		holder.txtProdDetail.setText(prodOrderList.get(position).getpVariantDtl());
		holder.txtqty.setText(prodOrderList.get(position).getCrtQty());

		// Glide ties the load to the ImageView, so a recycled row's earlier request for another
		// item is replaced instead of landing on the wrong row.
		Glide.with(context).load(prodOrderList.get(position).getProdImgUrl()).into(holder.ivProdImg);

		return convertView;
	}

	class ViewHolder {
		private TextView txtProdName,txtqty;
		private TextView txtProdPrice;
		private TextView txtProdDetail;

		private ImageView ivProdImg;

	}

}
