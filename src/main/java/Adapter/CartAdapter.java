/*
 * Shows each cart product as one RecyclerView row with its price, stock state, coupon code and
 * loyalty-point offer, and sends the user's row actions to the ShoppableCartActivity instance. The
 * quantity popup, the coupon apply button and the loyalty offer checkbox each copy the row's
 * product id, inventory id, codes and selected variant value ids into public static fields, then
 * call getCartInventoryDetail with a trigger string. The remove dialog calls removeCartItem
 * instead. Every bind and every action overwrites those static fields, so they hold whichever row
 * was bound or touched last. updateCardList swaps the backing list and rebinds every row.
 */
package Adapter;

import Model.CartModel;
import Model.LocationModel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.briveno.R;
import com.briveno.Views.CartProductDetailActivity;
import com.briveno.Views.ShoppableCartActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import utils.Global;

/**
 * onCreateViewHolder makes only one holder type, so every holder made here is a CartViewHolder and
 * the instanceof check in bind passes for it.
 */
public class CartAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied. Listeners look up rows in it by the position captured at bind
     * time, and the quantity popup writes the chosen quantity back into it.
     */
    private ArrayList<CartModel> array_item;
    ImageLoader imageLoader;
    DisplayImageOptions options;
    /**
     * Bind sets prodId, invId, isLoyalityPointUsed and couponCode, and the click handlers set them
     * again before each request. In bind, couponCode takes getCustCode. In the handlers,
     * couponCode takes getCode and code takes getCustCode.
     */
    public static String code = "", couponCode = "", prodId = "", invId = "", isLoyalityPointUsed = "";
    private Activity mContext;
    /**
     * The quantity popup opened most recently. The popup's item listener dismisses it through this
     * field.
     */
    private PopupWindow popupWindowQty;
    /**
     * selected_qty and selected_pos are reset each time the quantity layout is tapped, and set
     * when a quantity is picked.
     */
    private String selected_qty = "";
    private int selected_pos = 0;
    /**
     * Before each request it is emptied and refilled from the "selectedValId" entry of each of the
     * row's variant maps, in list order.
     */
    public static ArrayList<String> varient_ids = new ArrayList<>();
    /**
     * Holds the variant adapter of whichever row was bound last. Each bind makes a new one.
     */
    private CartVarientAdapter adapter;
    /**
     * Each bind sets these to 1 when its row shows an applied coupon, a loyalty offer or a
     * customer code discount. They matter only within that bind, where they decide whether
     * phOfferDiscount is shown.
     */
    int flag_offerDiscount = 0, flag_additionalOffer = 0, flag_codeApplied = 0;
    /**
     * Set from the row's cart quantity in bind and in each handler, then sent to the activity as a
     * string.
     */
    public static int cartQty;
    private RecyclerView recyclerView;

    public CartAdapter(Activity context, ArrayList<CartModel> items, RecyclerView mRecyclerView) {
        Log.e("LatestPostsAdapter:::", "LatestPostsAdapter:::");
        this.mContext = context;
        this.array_item = items;
        imageLoader = ImageLoader.getInstance();
        // ImageLoader is a process-wide singleton, so it is initialised with the default
        // configuration for the activity whenever an adapter is built.
        imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.launcher_icon)
                .showImageOnFail(R.drawable.launcher_icon)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        recyclerView = mRecyclerView;
    }

    /**
     * Looks up every row view once and applies its font through the Global typeface helpers, so
     * bind only has to set text, visibility and listeners.
     */
    private class CartViewHolder extends RecyclerView.ViewHolder {
        private TextView txtProdName, txtprodSellingPrize, txtProdPrize, txtProdDes,
                btnItemDetail,
                txtAdditionalOfferText, txtQtyVal, txtPerOff, txtCodeApplied,
                btnRemoveItem, btnApplyCouponCode, btncancelCouponCode, txtCouponCodeStr,
                txtAddOfferDiscCode, txtDiscStr, txtFinalPrize, prodOutStock,
                phOfferDiscount, txtCustCodeStr;
        private ImageView iv_prodImg;
        private RelativeLayout rlQty, rl_codeApplied, rl_mainView, rl_prodQty,
                rl_custDiscOffer, rl_additionalDiscOffer;
        private CheckBox chkProduct, chkAdditionalOffer;
        private ListView lv_varient;
        private EditText edt_coupnCode;

        public CartViewHolder(View v) {
            super(v);
            initializeViews(v);
        }

        /**
         * Every id used here must exist in cart_item_detail. Most lookups are followed at once by
         * setTypeface, which would throw on a null view.
         */
        private void initializeViews(View v) {

            rlQty = v.findViewById(R.id.rlQty);

            txtPerOff = v.findViewById(R.id.txtPerOff);
            txtPerOff.setTypeface(Global.setTypefaceGloryRegular(mContext));

            txtCodeApplied = v.findViewById(R.id.txtCodeApplied);
            txtCodeApplied.setTypeface(Global.setTypefaceGloryMedium(mContext));

            rl_codeApplied = v.findViewById(R.id.rl_codeApplied);

            rl_mainView = v.findViewById(R.id.rl_mainView);

            rl_prodQty = v.findViewById(R.id.rl_prodQty);

            txtFinalPrize = v.findViewById(R.id.txtFinalPrize);
            txtFinalPrize.setTypeface(Global.setTypefaceGlorySemiBold(mContext));
            prodOutStock = v.findViewById(R.id.prodOutStock);

            txtAdditionalOfferText = v.findViewById(R.id.txtAdditionalOfferText);
            txtAdditionalOfferText.setTypeface(Global.setTypefaceGloryMedium(mContext));

            txtQtyVal = v.findViewById(R.id.txtQtyVal);
            txtQtyVal.setTypeface(Global.setTypefaceGloryMedium(mContext));

            txtProdName = v.findViewById(R.id.txtProdName);
            txtProdName.setTypeface(Global.setTypefaceGlorySemiBold(mContext));
            txtprodSellingPrize = v.findViewById(R.id.txtprodSellingPrize);
            txtprodSellingPrize.setTypeface(Global.setTypefaceGloryMedium(mContext));
            txtProdPrize = v.findViewById(R.id.txtProdPrize);
            txtProdPrize.setTypeface(Global.setTypefaceGloryMedium(mContext));
            txtProdDes = v.findViewById(R.id.txtProdDes);
            txtProdDes.setTypeface(Global.setTypefaceGloryRegular(mContext));

            iv_prodImg = v.findViewById(R.id.iv_prodImg);

            btnRemoveItem = v.findViewById(R.id.btnRemoveItem);
            btnRemoveItem.setTypeface(Global.setTypefaceGloryExtraBold(mContext));
            btnItemDetail = v.findViewById(R.id.btnItemDetail);

            chkProduct = v.findViewById(R.id.chkProduct);
            chkAdditionalOffer = v.findViewById(R.id.chkAdditionalOffer);

            lv_varient = v.findViewById(R.id.lv_varient);

            txtAddOfferDiscCode = v.findViewById(R.id.txtAddOfferDiscCode);
            txtAddOfferDiscCode.setTypeface(Global.setTypefaceGlorySemiBold(mContext));

            txtDiscStr = v.findViewById(R.id.txtDiscStr);
            txtDiscStr.setTypeface(Global.setTypefaceGloryMedium(mContext));

            edt_coupnCode = v.findViewById(R.id.edt_coupnCode);

            btnApplyCouponCode = v.findViewById(R.id.btnApplyCouponCode);
            btnApplyCouponCode.setTypeface(Global.setTypefaceGloryMedium(mContext));

            txtCouponCodeStr = v.findViewById(R.id.txtCouponCodeStr);
            txtCouponCodeStr.setTypeface(Global.setTypefaceGloryMedium(mContext));

            btncancelCouponCode = v.findViewById(R.id.btncancelCouponCode);
            btncancelCouponCode.setTypeface(Global.setTypefaceGloryMedium(mContext));

            phOfferDiscount = v.findViewById(R.id.phOfferDiscount);
            phOfferDiscount.setTypeface(Global.setTypefaceGlorySemiBold(mContext));

            txtCustCodeStr = v.findViewById(R.id.txtCustCodeStr);
            txtCustCodeStr.setTypeface(Global.setTypefaceGloryMedium(mContext));

            rl_custDiscOffer = v.findViewById(R.id.rl_custDiscOffer);

            rl_additionalDiscOffer = v.findViewById(R.id.rl_additionalDiscOffer);

        }
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so the static fields and positions captured
     * by listeners then refer to the new list.
     */
    public void updateCardList(ArrayList<CartModel> item) {
        array_item = item;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives the row the RecyclerView's layout
        // params. RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_item_detail, parent, false);
        return new CartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder_new, final int position) {
        Log.e("onBindViewHolder:::", "onBindViewHolder:::");
        if (holder_new instanceof CartViewHolder) {
            final CartViewHolder holder = (CartViewHolder) holder_new;
            // Rows are never recycled. Bind sets some state in one branch only, such as the
            // struck-through regular price below, so a reused holder would keep another row's
            // values.
            holder.setIsRecyclable(false);
            holder.txtProdName.setText(array_item.get(position).getProdName());
            holder.txtProdDes.setText(array_item.get(position).getProdDesc());
            // The quantity is shown as the raw string. Further down it goes through
            // Integer.parseInt, so it must hold plain digits such as "2".
            holder.txtQtyVal.setText(array_item.get(position).getCrtQty());
            holder.txtprodSellingPrize.setText("$" + array_item.get(position).getPsMinPrice());

            String finalPrize = "<font color='#EE0000'>$" + array_item.get(position).getFinalPrice() + "</font>";
            // The HTML font tag colours only the dollar amount red, after the plain "Final price:
            // " label.
            holder.txtFinalPrize.setText(Html.fromHtml("Final price: " + finalPrize));

            // getMinRegPrice is parsed as a double, so it must be numeric text. With "0.00" the
            // selling price is simply bold. With "12.5" and isDispRegPrice true, the selling price
            // turns semi-bold and the buy price appears beside it, struck through.
            if (Double.parseDouble(array_item.get(position).getMinRegPrice()) > 0) {
                if (array_item.get(position).isDispRegPrice()) {
                    holder.txtprodSellingPrize.setTypeface(Global.setTypefaceGlorySemiBold(mContext));
                    holder.txtProdPrize.setVisibility(View.VISIBLE);
                    holder.txtProdPrize.setText("$" + array_item.get(position).getBuyPrice());
                    holder.txtProdPrize.setPaintFlags(holder.txtProdPrize.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                } else {
                    holder.txtprodSellingPrize.setTypeface(Global.setTypefaceGloryBold(mContext));
                }
            } else {
                holder.txtprodSellingPrize.setTypeface(Global.setTypefaceGloryBold(mContext));
            }

            // Must run after the price block above. For reward-point products it replaces the
            // dollar price with the required-points text.
            if (array_item.get(position).isRwdPointProd()) {
                holder.txtprodSellingPrize.setTypeface(Global.setTypefaceGloryBold(mContext));
                holder.txtprodSellingPrize.setText(
                        array_item.get(position).getReqRwdPointStr()
                );
            }
            // The percentage-off badge shows the text as given, for example "20% off", and is
            // hidden when the text is empty.
            if (array_item.get(position).getDiscPerc().length() != 0 &&
                    array_item.get(position).getDiscPerc() != null) {
                holder.txtPerOff.setVisibility(View.VISIBLE);
                holder.txtPerOff.setText(array_item.get(position).getDiscPerc());
            } else {
                holder.txtPerOff.setVisibility(View.GONE);
            }

            // Only the list's visibility depends on this flag. A variant adapter is still attached
            // to every row further down.
            if (array_item.get(position).isVarient()) {
                holder.lv_varient.setVisibility(View.VISIBLE);
            } else {
                holder.lv_varient.setVisibility(View.GONE);
            }

            // An empty string or the text "null" counts as no applied coupon. Otherwise the entry
            // row stays hidden, and txtCodeApplied shows "<codeStr> Apply other coupon code" with
            // the tail made clickable. The edit box is prefilled with getCode, so re-entering the
            // same code can be recognised on apply.
            if (array_item.get(position).getCodeStr().equalsIgnoreCase("") ||
                    array_item.get(position).getCodeStr() == null ||
                    array_item.get(position).getCodeStr().equalsIgnoreCase("null")) {
                holder.rl_codeApplied.setVisibility(View.GONE);
                holder.txtCodeApplied.setVisibility(View.GONE);
                holder.txtCouponCodeStr.setVisibility(View.GONE);
                flag_codeApplied = 0;
            } else {
                flag_codeApplied = 1;
                holder.txtCodeApplied.setVisibility(View.VISIBLE);
                holder.rl_codeApplied.setVisibility(View.GONE);
                String app = array_item.get(position).getCodeStr() + " Apply other coupon code";
                holder.txtCouponCodeStr.setText("$" + array_item.get(position).getCodeDiscStr());
                holder.edt_coupnCode.setText(array_item.get(position).getCode());
                holder.txtCodeApplied.setMovementMethod(LinkMovementMethod.getInstance());
                holder.txtCodeApplied.setText(addClickablePart(array_item.get(position).getCodeStr(),
                        app, mContext, holder.rl_codeApplied, holder.txtCodeApplied, holder.txtCouponCodeStr), TextView.BufferType.SPANNABLE);
            }

            // This adapter only ever sets the activity's isOutStock flag to true. One out-of-stock
            // row is enough, and nothing here resets it.
            if (array_item.get(position).isOutStk().equalsIgnoreCase("true")) {
                ShoppableCartActivity.isOutStock = true;
            }

            if (array_item.get(position).isOutStk().equalsIgnoreCase("true")) {
                holder.prodOutStock.setVisibility(View.VISIBLE);
                holder.prodOutStock.setText(array_item.get(position).getOutStkTxt());
            } else {
                holder.prodOutStock.setVisibility(View.GONE);
            }

            // getReqLPnts must parse as an int. The loyalty offer row appears only when the
            // required points are above 0 and the offer text is neither empty nor "null".
            if (Integer.parseInt(array_item.get(position).getReqLPnts()) > 0) {
                if (array_item.get(position).getLoyaltyPointStr() != null &&
                        !array_item.get(position).getLoyaltyPointStr().equalsIgnoreCase("null") &&
                        !array_item.get(position).getLoyaltyPointStr().equalsIgnoreCase("")) {
                    holder.rl_additionalDiscOffer.setVisibility(View.VISIBLE);
                    flag_additionalOffer = 1;
                    holder.txtAdditionalOfferText.setText(array_item.get(position).getLoyaltyPointStr());
                    // The checked state is applied before the listener below is attached, so on a
                    // fresh holder this does not send a request.
                    if (array_item.get(position).getIsLoyPntUsed().equalsIgnoreCase("true")) {
                        holder.chkAdditionalOffer.setChecked(true);
                        holder.txtAddOfferDiscCode.setVisibility(View.VISIBLE);
                        holder.txtAddOfferDiscCode.setText("$" + array_item.get(position).getLytpntDiscStr());
                    } else {
                        holder.chkAdditionalOffer.setChecked(false);
                        holder.txtAddOfferDiscCode.setVisibility(View.GONE);
                    }
                } else {
                    flag_additionalOffer = 0;
                    holder.rl_additionalDiscOffer.setVisibility(View.GONE);
                }
            } else {
                flag_additionalOffer = 0;
                holder.rl_additionalDiscOffer.setVisibility(View.GONE);
            }

            // Shows the customer code discount row. Empty or "null" text hides it, the same rule
            // as the coupon label.
            if (array_item.get(position).getCustCodeStr().equalsIgnoreCase("") ||
                    array_item.get(position).getCustCodeStr().equalsIgnoreCase("null") ||
                    array_item.get(position).getCustCodeStr() == null) {
                holder.rl_custDiscOffer.setVisibility(View.GONE);
                flag_offerDiscount = 0;
            } else {
                holder.rl_custDiscOffer.setVisibility(View.VISIBLE);
                flag_offerDiscount = 1;
                holder.txtCustCodeStr.setText(array_item.get(position).getCustCodeStr());
                holder.txtDiscStr.setText("$" + array_item.get(position).getCustCodeDiscStr());
            }

            // phOfferDiscount is the heading for the discount section. It stays visible while at
            // least one of the three discount rows was shown in this bind.
            if (flag_offerDiscount == 0 && flag_additionalOffer == 0 && flag_codeApplied == 0) {
                holder.phOfferDiscount.setVisibility(View.GONE);
            } else {
                holder.phOfferDiscount.setVisibility(View.VISIBLE);
            }

            // These assignments run for each bound row, so after layout they describe the last row
            // bound, not the one the user will touch. Each handler assigns them again before it
            // sends a request.
            prodId = array_item.get(position).getMercProdid();
            invId = array_item.get(position).getSpivInvId();
            isLoyalityPointUsed = array_item.get(position).getIsLoyPntUsed();
            couponCode = array_item.get(position).getCustCode();

            // Glide is tied to the activity's lifecycle here and loads the product image URL
            // straight into the row's image view.
            Glide.with(mContext).load(array_item.get(position).getProdImgUrl())
                    .into(holder.iv_prodImg);

            cartQty = Integer.parseInt(array_item.get(position).getCrtQty());
            Log.e("isChecked::::", ">>>" + array_item.get(position).isChecked());
            // The product checkbox only mirrors the model's checked state. This adapter attaches
            // no listener to it.
            if (array_item.get(position).isChecked()) {
                holder.chkProduct.setChecked(true);
            } else {
                holder.chkProduct.setChecked(false);
            }

            // Builds one choice for each unit from 1 to getAvlQty, as "Qty: n" labels with "n"
            // values. With an available quantity of 3 the popup offers Qty: 1 to Qty: 3. At 0 or
            // below the lists stay empty and no popup opens.
            holder.rlQty.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> qty_int = new ArrayList<>();
                    ArrayList<String> qty_string = new ArrayList<>();
                    selected_pos = 0;
                    selected_qty = "";
                    for (int i = 1; i <= array_item.get(position).getAvlQty(); i++) {
                        qty_string.add("Qty: " + i);
                        qty_int.add("" + i);
                    }
                    // The static fields are set before the popup opens because its item listener
                    // later sends prodId and invId from them.
                    prodId = array_item.get(position).getMercProdid();
                    invId = array_item.get(position).getSpivInvId();
                    isLoyalityPointUsed = array_item.get(position).getIsLoyPntUsed();
                    couponCode = array_item.get(position).getCode();
                    code = array_item.get(position).getCustCode();
                    if (qty_int.size() > 0) {
                        popupProdQty(mContext, qty_int, qty_string, holder.txtQtyVal,
                                holder.rlQty, position, array_item, couponCode, "" + isLoyalityPointUsed, code);

                    }
                }
            });

            holder.btnRemoveItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removal happens only after the user confirms in the dialog.
                    alertDeleteProduct(mContext, position);
                }
            });

            // Each variant adapter gets the whole cart list, this row's variant maps, its position
            // and the row's coupon edit box.
            adapter = new CartVarientAdapter(mContext, holder.edt_coupnCode,
                    array_item, array_item.get(position).getVariant_array(), position);
            holder.lv_varient.setAdapter(adapter);
            // Runs after setAdapter so the height is computed from this row's variant items.
            Global.setListViewHeightBasedOnChildren(holder.lv_varient);

            holder.btnItemDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // CartProductDetailActivity reads these extra keys, including the "prize" and
                    // "dec" spellings, so they must stay unchanged.
                    Intent in = new Intent(mContext, CartProductDetailActivity.class);
                    in.putExtra("img", array_item.get(position).getProdImgUrl());
                    in.putExtra("name", array_item.get(position).getProdName());
                    in.putExtra("dec", array_item.get(position).getProdDesc());
                    in.putExtra("prize", array_item.get(position).getBuyPrice());
                    in.putExtra("unit", array_item.get(position).getBuyUnits());
                    in.putExtra("prodId", array_item.get(position).getMercProdid());
                    mContext.startActivity(in);
                }
            });

            // Sends the new checked state, "true" or "false", in the loyalty-used slot with the
            // trigger "AddOffer". The row's stored coupon and customer code go along unchanged.
            holder.chkAdditionalOffer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    varient_ids.clear();
                    varient_ids = new ArrayList<>();
                    for (int i = 0; i < array_item.get(position).getVariant_array().size(); i++) {
                        varient_ids.add(array_item.get(position).getVariant_array().get(i).get("selectedValId"));
                    }
                    prodId = array_item.get(position).getMercProdid();
                    invId = array_item.get(position).getSpivInvId();
                    isLoyalityPointUsed = array_item.get(position).getIsLoyPntUsed();
                    couponCode = array_item.get(position).getCode();
                    code = array_item.get(position).getCustCode();
                    cartQty = Integer.parseInt(array_item.get(position).getCrtQty());
                    if (ShoppableCartActivity.getInstance() != null) {
                        ShoppableCartActivity.getInstance().startProgressBar();
                    }
                    // Both branches send the same request and differ only in the loyalty flag
                    // string.
                    if (isChecked) {
                        ShoppableCartActivity.getInstance().getCartInventoryDetail(position, String.valueOf(cartQty),
                                varient_ids, prodId, invId, couponCode, code, "true", "AddOffer");
                    } else {
                        ShoppableCartActivity.getInstance().getCartInventoryDetail(position, String.valueOf(cartQty),
                                varient_ids, prodId, invId, couponCode, code, "false", "AddOffer");
                    }
                }
            });

            // Blank input does nothing. A code equal to the one already applied, ignoring case,
            // only restores the applied-code display and sends no request. Any other code is sent
            // trimmed, with trigger "code" and the row's current loyalty flag.
            holder.btnApplyCouponCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (holder.edt_coupnCode.getText().toString().trim().length() > 0) {
                        if (holder.edt_coupnCode.getText().toString().trim().
                                equalsIgnoreCase(array_item.get(position).getCode())) {
                            holder.rl_codeApplied.setVisibility(View.GONE);
                            holder.txtCodeApplied.setVisibility(View.VISIBLE);
                            holder.txtCouponCodeStr.setVisibility(View.VISIBLE);
                        } else {
                            varient_ids.clear();
                            varient_ids = new ArrayList<>();
                            for (int i = 0; i < array_item.get(position).getVariant_array().size(); i++) {
                                varient_ids.add(array_item.get(position).getVariant_array().get(i).get("selectedValId"));
                            }
                            prodId = array_item.get(position).getMercProdid();
                            invId = array_item.get(position).getSpivInvId();
                            isLoyalityPointUsed = array_item.get(position).getIsLoyPntUsed();
                            couponCode = holder.edt_coupnCode.getText().toString().trim();
                            code = array_item.get(position).getCustCode();
                            cartQty = Integer.parseInt(array_item.get(position).getCrtQty());
                            Log.e("cartQTY>>", ":::" + array_item.get(position).getCrtQty());
                            if (ShoppableCartActivity.getInstance() != null) {
                                ShoppableCartActivity.getInstance().startProgressBar();
                            }
                            ShoppableCartActivity.getInstance().getCartInventoryDetail(position, String.valueOf(cartQty),
                                    varient_ids, prodId, invId, couponCode, code, "" + isLoyalityPointUsed, "code");
                        }
                    }
                }
            });

            // Only visibility changes here. Whatever was typed stays in the edit box, and no
            // request is sent.
            holder.btncancelCouponCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.rl_codeApplied.setVisibility(View.GONE);
                    holder.txtCodeApplied.setVisibility(View.VISIBLE);
                    holder.txtCouponCodeStr.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // RecyclerView calls this often, so the log line runs on every layout pass.
        Log.e("sizeeee>>>", ">>>>>" + array_item.size());
        return array_item.size();
    }

    /**
     * LocationModel entries are reused as label/value pairs, with the "Qty: n" label in the
     * country name and "n" in the country id. The popup matches the anchor's width, drops down
     * below it, and is returned as well as stored in popupWindowQty.
     */
    public PopupWindow popupProdQty(final Context mContext, final ArrayList<String> arrayQty,
                                    final ArrayList<String> arrayQtyString,
                                    final TextView selectedQty, final RelativeLayout reLayout,
                                    final int pos, final ArrayList<CartModel> list,
                                    final String code, final String isLoyltyUsed, final String custCode) {

        ArrayList<LocationModel> qtyArray = new ArrayList<>();
        popupWindowQty = new PopupWindow(mContext);
        TextView txtStatic = new TextView(mContext);
        txtStatic.setText("Select Quantity");
        ListView listView = new ListView(mContext);
        // Pairs the two lists by index, so they must have the same length. The caller builds them
        // together in one loop.
        for (int i = 0; i < arrayQtyString.size(); i++) {
            LocationModel model = new LocationModel();
            model.setCountryName(arrayQtyString.get(i));
            model.setCountryId(arrayQty.get(i));
            qtyArray.add(model);
        }
        if (qtyArray.size() > 0) {
            UniversalPopUpAdapter adapter2 = new UniversalPopUpAdapter(mContext, qtyArray);
            listView.setAdapter(adapter2);
        }

        try {
            selected_qty = (qtyArray.get(selected_pos).getCountryName());
            cartQty = Integer.parseInt(selected_qty);
        } catch (Exception e) {
        }

        final ArrayList<LocationModel> finalQtyArray = qtyArray;
        // Row positions count the header, so list position n maps to entry n-1. Tapping position 3
        // picks "Qty: 3", whose value is "3".
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // position 0 is the "Select Quantity" header
                if (position > 0) {
                    Log.e("selectedqty:::", "::" + selectedQty.getText().toString());
                    Log.e("selectedqtyarray:::", "" + finalQtyArray.get(position - 1).getCountryName());
                    Log.e("selectedqtyarray2:::", "" + finalQtyArray.get(position - 1).getCountryId());
                    // Picking the quantity already shown sends no request. The popup is still
                    // dismissed below.
                    if (!selectedQty.getText().toString().equalsIgnoreCase(finalQtyArray.get(position - 1).getCountryId())) {
                        if (ShoppableCartActivity.getInstance() != null) {
                            ShoppableCartActivity.getInstance().startProgressBar();
                        }
                        selected_pos = position - 1;
                        selected_qty = finalQtyArray.get(position - 1).getCountryId();
                        selectedQty.setText(selected_qty);
                        cartQty = Integer.parseInt(finalQtyArray.get(position - 1).getCountryId());
                        Log.e("cartQTY", ">>>>>>>" + cartQty);
                        // Writing the quantity into the model means a rebind shows the new
                        // quantity, and later requests from this row send it.
                        array_item.get(pos).setCrtQty(
                                String.valueOf(cartQty)
                        );
                        varient_ids.clear();
                        varient_ids = new ArrayList<>();
                        for (int i = 0; i < array_item.get(pos).getVariant_array().size(); i++) {
                            Log.e("Varient ids", "" + array_item.get(pos).getVariant_array().get(i).get("selectedValId"));
                            varient_ids.add(array_item.get(pos).getVariant_array().get(i).get("selectedValId"));
                        }
                        // The last argument tells the activity what triggered the call: empty for
                        // a quantity change, "AddOffer" for the loyalty offer checkbox, and "code"
                        // for the coupon button.
                        ShoppableCartActivity.getInstance().getCartInventoryDetail(pos, String.valueOf(cartQty),
                                varient_ids, prodId, invId, code, custCode, "" + isLoyltyUsed, "");
                    }
                    popupWindowQty.dismiss();
                }
            }
        });

        // Focusable, together with the background set below, lets the back key and outside
        // touches dismiss the popup.
        popupWindowQty.setFocusable(true);
        txtStatic.setTextSize(15);
        txtStatic.setGravity(Gravity.CENTER);
        txtStatic.setTextColor(Color.parseColor("#000000"));
        txtStatic.setTypeface(Global.setTypefaceGlorySemiBold(mContext), Typeface.BOLD);
        // Adding the header makes position 0 the "Select Quantity" title, which the listener
        // skips.
        listView.addHeaderView(txtStatic);
        // The width is the anchor layout's current width in pixels, so the popup lines up with the
        // quantity box it drops from.
        popupWindowQty.setWidth(updateSizeInfoAge(reLayout));
        popupWindowQty.setContentView(listView);
        popupWindowQty.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.pop_up_window_background));
        popupWindowQty.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Anchored below the quantity layout and left-aligned with it.
        popupWindowQty.showAsDropDown(reLayout);
        return popupWindowQty;
    }

    private int updateSizeInfoAge(RelativeLayout reLayout) {
        return reLayout.getWidth();
    }

    /**
     * Built below with the applied code as its text, so tapping the link shows that code in a
     * short toast.
     */
    class MyClickableSpan extends ClickableSpan {

        String clicked;
        Context con;

        /**
         * Keeps the context only to show the toast.
         */
        public MyClickableSpan(String clicked, Context con) {
            this.clicked = clicked;
            this.con = con;
        }

        // Shows the clicked text as a toast
        @Override
        public void onClick(@NonNull View widget) {
            Toast.makeText(con, clicked,
                    Toast.LENGTH_SHORT)
                    .show();
        }

        // Underlines the text without applying the default link color
        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            ds.setUnderlineText(true);
        }
    }

    // Function to get Clickable Text
    private SpannableStringBuilder addClickablePart(final String appliedCode, final String linkText,
                                                    final Context con, final RelativeLayout rl, final TextView txtCode,
                                                    final TextView txtCouponCodeStr) {

        // The span range starts just past appliedCode and one following character and runs to the
        // end of linkText, so linkText must begin with appliedCode. With appliedCode "SAVE10" and
        // linkText "SAVE10 Apply other coupon code", spanStart is 7 and spanEnd is 30.
        SpannableStringBuilder ssb = new SpannableStringBuilder(linkText);

        // Span covers the text after the applied code and the following space
        int spanStart = appliedCode.length() + 1;
        // spanEnd is the full length of linkText, so the styled part always runs to the end of the
        // string.
        int spanEnd = linkText.length();

        // A second span covers the same range and shows the toast, so one tap on the link both
        // switches views and shows the code.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The link reveals the coupon entry row and hides the applied code and its
                // discount. The cancel coupon button reverses this.
                rl.setVisibility(View.VISIBLE);
                txtCode.setVisibility(View.GONE);
                txtCouponCodeStr.setVisibility(View.GONE);
            }
        };
        // Flags 0 make no inclusive or exclusive choice. The text is never edited afterwards, so
        // it has no effect here.
        ssb.setSpan(clickableSpan, spanStart, spanEnd, 0);

        ssb.setSpan(new MyClickableSpan(appliedCode, con), spanStart, spanEnd,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Changing the color of certain
        // Text to particular color
        final ForegroundColorSpan fcsDarkBlue = new ForegroundColorSpan(con.getResources().getColor(R.color.colorMoreDarkBlue));

        final StyleSpan bss = new StyleSpan(Typeface.BOLD);

        // Colour and bold cover the same range as the clickable spans, so exactly the tappable
        // part looks like a link.
        ssb.setSpan(fcsDarkBlue, spanStart, spanEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ssb.setSpan(bss, spanStart, spanEnd,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return ssb;
    }


    @SuppressLint("SetTextI18n")
    private void alertDeleteProduct(final Activity mContext, final int pos) {

        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_login_alert);
        dialog.setCanceledOnTouchOutside(false);

        // A transparent window background lets the layout's own shape show without the default
        // dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txtHeading, txtSecond;
        Button btnCancel, btnOk;
        txtHeading = dialog.findViewById(R.id.ph_alert);
        txtSecond = dialog.findViewById(R.id.txtSecond);
        btnOk = dialog.findViewById(R.id.btn_Ok);
        btnCancel = dialog.findViewById(R.id.btn_Cancel);

        btnOk.setText("Remove");
        btnOk.setTypeface(Global.setTypefaceGlorySemiBold(mContext));
        btnCancel.setText("Cancel");
        btnCancel.setTypeface(Global.setTypefaceGlorySemiBold(mContext));
        txtSecond.setText("Are you sure you want to remove this product from Cart?");
        txtSecond.setTypeface(Global.setTypefaceGloryMedium(mContext));
        // Confirming sends the row's product id, inventory id and position to removeCartItem. The
        // adapter does not remove the row from array_item itself.
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ShoppableCartActivity.getInstance() != null) {
                    ShoppableCartActivity.getInstance().startProgressBar();
                }
                Log.e("prodid::" + array_item.get(pos).getMercProdid(), "::>>>" + array_item.get(pos).getSpivInvId());
                ShoppableCartActivity.getInstance().removeCartItem(array_item.get(pos).getMercProdid(),
                        array_item.get(pos).getSpivInvId(), pos);
                // Any exception from dismiss is printed and ignored, so the tap never crashes the
                // screen.
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Showing a dialog whose activity window is gone throws. The exception is caught and
        // printed instead of crashing.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
