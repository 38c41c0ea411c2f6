/*
 * Binds each CartModel in an order to a row showing name, variant, price, quantity, reward points
 * used, delivery status and date, tracking id, shipping method and product image, with fallback
 * text when a shipping field is blank. Gift cards and digital products that carry a delivery file
 * name also get a download link. Tapping the link asks ShoppableOrderConfirmActivity, reached
 * through its static getInstance, to check permissions and show a progress bar. downloadGiftCard
 * then fetches the object from S3 through TransferUtility into a Downloads folder. On completion
 * the file is registered with MediaStore on Android 10 and later, the progress bar is hidden, and
 * a dialog offers to open the file as a PDF.
 */
package Adapter;

import Model.CartModel;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobile.client.AWSMobileClient;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.bumptech.glide.Glide;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.briveno.R;
import com.briveno.Views.ShoppableOrderConfirmActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;

import utils.Global;
import utils.SessionManager;

public class OrderConfirmProductAdapter extends BaseAdapter
{

    private String TAG= MyProductAdapter.class.getSimpleName();
    /**
     * Rows read this list by reference on every bind, so its size and contents at bind time decide
     * what is shown.
     */
    private List<CartModel> prodOrderList;
    /**
     * Kept as an Activity because the download dialog and the chooser intent are started from it.
     */
    private Activity context;

    private SessionManager sessionManager;
   ImageLoader imageLoader;

    /**
     * Stores the list without copying it; a null list would make getCount throw.
     */
    public OrderConfirmProductAdapter(Activity context, List<CartModel> prodList)
    {
        this.context = context;
        prodOrderList = prodList;
        sessionManager = new SessionManager(context);

    }


    @Override
    public int getCount() {
        return prodOrderList.size();

    }

    @Override
    public Object getItem(int position)
    {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches a row's views so that a recycled row skips the findViewById lookups; each holder is
     * stored as its row view's tag.
     */
    class ViewHolder
    {
        private TextView txtProdName;
        private TextView txtprodVariant;
        private TextView prodOrderTotal;
        private TextView prodNumOfItems;
        private TextView txtProdShippmentStatus,txtProDeliveryDate,txtShippingTrackingId,txtShippingMethod;
        private ImageView iv_prodImg;
        private RelativeLayout rl_iv;
        private TextView txtRWUsed,txtDownloadProd;


    }
    /**
     * Reuses convertView when given, taking its holder from the tag, and otherwise inflates
     * order_confirm_prod_items and caches its views. Every field is then rewritten for this
     * position, because a recycled row still holds the previous item's text, visibility and click
     * listener.
     */
    @SuppressLint("CheckResult")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // A fresh holder is made on each call, but it is replaced by the cached one when a row is
        // recycled.
        OrderConfirmProductAdapter.ViewHolder holder = new OrderConfirmProductAdapter.ViewHolder();
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        if (convertView == null)
        {

            convertView = inflater.inflate(R.layout.order_confirm_prod_items, null);
            holder.txtProdName = convertView.findViewById(R.id.txtProdName);

            holder.txtprodVariant = convertView.findViewById(R.id.txtprodVariant);
            holder.prodOrderTotal = convertView.findViewById(R.id.txtProdOrderTotal);
            holder.prodNumOfItems = convertView.findViewById(R.id.txtProditems);
            holder.prodNumOfItems.setTypeface(Global.setTypefaceGloryMedium(context));
            holder.txtProDeliveryDate=convertView.findViewById(R.id.txtProDeliveryDate);
            holder.txtprodVariant.setTypeface(Global.setTypefaceGloryMedium(context));
            holder.txtProDeliveryDate.setTypeface(Global.setTypefaceGloryMedium(context));
            holder.txtProdShippmentStatus= convertView.findViewById(R.id.txtProdShippmentStatus);
            holder.txtShippingTrackingId= convertView.findViewById(R.id.txtShippingTrackingId);
            holder.txtDownloadProd= convertView.findViewById(R.id.txtDownloadProd);
            holder.txtShippingMethod= convertView.findViewById(R.id.txtShippingMethod);
            holder.iv_prodImg=convertView.findViewById(R.id.iv_prodImg);
            holder.txtRWUsed=convertView.findViewById(R.id.txtRWUsed);
            convertView.setTag(holder);

        }
        else
        {
            holder = (OrderConfirmProductAdapter.ViewHolder) convertView.getTag();
        }
        holder.txtRWUsed.setText("Reward Points Used: " + prodOrderList.get(position).getUsedLPnts());
        holder.txtProdName.setText("Name: " + prodOrderList.get(position).getProdName());
        // A variant counts as missing when it is null, empty or the literal text "null" in any
        // letter case. Its view is then removed from the layout with GONE rather than left blank.
        if(prodOrderList.get(position).getProdVariant()!=null && !prodOrderList.get(position).getProdVariant().equalsIgnoreCase("") && !prodOrderList.get(position).getProdVariant().equalsIgnoreCase("null")){
           holder.txtprodVariant.setVisibility(View.VISIBLE);
           holder.txtprodVariant.setText(prodOrderList.get(position).getProdVariant());
        }else{
            holder.txtprodVariant.setVisibility(View.GONE);
        }
        // The buy price is appended after a dollar sign as returned, e.g. a value of 12.5 shows
        // "Price: $12.5".
        holder.prodOrderTotal.setText("Price: " + "$" + prodOrderList.get(position).getBuyPrice());
        holder.prodOrderTotal.setTypeface(Global.setTypefaceGlorySemiBold(context));
        holder.prodNumOfItems.setText("Quantity : " + prodOrderList.get(position).getBuyUnits());
        holder.txtProdShippmentStatus.setText("Delivery Status : "+ prodOrderList.get(position).getShippingStatus());
        holder.txtProdShippmentStatus.setTypeface(Global.setTypefaceGloryMedium(context));
        holder.txtProDeliveryDate.setTypeface(Global.setTypefaceGloryMedium(context));
        // Download is offered only for the GIFTCARD and DIGITALPRODUCT types, compared
        // case-insensitively, and only when the delivery file name is neither null nor "null".
        // Every other row hides the link, which matters because a recycled row may have shown it.
        // getProdType must not be null here.
        if(prodOrderList.get(position).getProdType().equalsIgnoreCase("GIFTCARD") ||
                prodOrderList.get(position).getProdType().equalsIgnoreCase("DIGITALPRODUCT")){

            if(prodOrderList.get(position).getDelFileName()!=null
                    && !prodOrderList.get(position).getDelFileName().equalsIgnoreCase("null")){
                holder.txtDownloadProd.setVisibility(View.VISIBLE);
            }else{
                holder.txtDownloadProd.setVisibility(View.GONE);
            }
        }else{
            holder.txtDownloadProd.setVisibility(View.GONE);
        }

        // A blank, null or "null" expected date falls back to "Not Assigned Yet"; the tracking id
        // and shipping method below follow the same rule.
        if(prodOrderList.get(position).getExpDelDateStr()==null || prodOrderList.get(position).getExpDelDateStr().equalsIgnoreCase("")
                || prodOrderList.get(position).getExpDelDateStr().equalsIgnoreCase("null")) {
            holder.txtProDeliveryDate.setText("Delivery Date : Not Assigned Yet");
        }else {
            holder.txtProDeliveryDate.setText("Delivery Date : " + prodOrderList.get(position).getExpDelDateStr());
        }

        if(prodOrderList.get(position).getShTrackId()==null || prodOrderList.get(position).getShTrackId().equalsIgnoreCase("")
                || prodOrderList.get(position).getShTrackId().equalsIgnoreCase("null")) {
            holder.txtShippingTrackingId.setText("Shpping Tracking Id : Not Assigned Yet");
        }else{
            holder.txtShippingTrackingId.setText("Shpping Tracking Id : " + prodOrderList.get(position).getShTrackId());
        }
        holder.txtShippingTrackingId.setTypeface(Global.setTypefaceGloryMedium(context));

        if(prodOrderList.get(position).getShMethod()==null || prodOrderList.get(position).getShMethod().equalsIgnoreCase("")
                || prodOrderList.get(position).getShMethod().equalsIgnoreCase("null")) {
            holder.txtShippingMethod.setText("Shpping Method : Not Assigned Yet");
        }else {
            holder.txtShippingMethod.setText("Shpping Method : " + prodOrderList.get(position).getShMethod());
        }
        holder.txtShippingMethod.setTypeface(Global.setTypefaceGloryMedium(context));
       // Glide ties the request to the ImageView, so rebinding a recycled row replaces the earlier
       // load instead of letting it land on the wrong row.
       Glide.with(context).load(prodOrderList.get(position).getProdImgUrl()).into(holder.iv_prodImg);

        // The listener is replaced on every bind so that the captured position matches the row's
        // current item.
        holder.txtDownloadProd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing starts unless the activity's permission check passes. The progress bar
                // shown here is hidden by downloadGiftCard once the transfer completes or fails,
                // or when the name is rejected.
                if(ShoppableOrderConfirmActivity.getInstance().checkPermissions()) {
                    ShoppableOrderConfirmActivity.getInstance().showProgressBar();
                    downloadGiftCard(prodOrderList.get(position).getDelFileName(),"");
                }
            }
        });

        return convertView;
    }

    /**
     * Downloads "dpd/" + nameOfFile from S3 into a Downloads folder, then shows a dialog to open
     * it. nameOfFile must be non-null; a name without a '.' is logged whole.
     */
    private void downloadGiftCard(String nameOfFile, String zip) {
        Log.e( "AAK" ,">>"+ Global.ABNFD);
        // For "card.pdf" this logs ".pdf"; with several dots, as in "a.b.pdf", it logs from the
        // first dot, giving ".b.pdf".
        Log.e( "AAK" ,">>"+ nameOfFile.substring(Math.max(nameOfFile.indexOf("."), 0)));
        BasicAWSCredentials credentials= new BasicAWSCredentials(Global.AAK,Global.ASA);
        final AmazonS3Client s3 = new AmazonS3Client(credentials);
        // The endpoint is set before the client is handed to TransferUtility, so the requests of
        // this transfer go to Global.S3_ENDPOINT.
        s3.setEndpoint(Global.S3_ENDPOINT);
        File downloadFile = null;
        File folder = null;

        try {
            // From Android 10 (Q) the app-specific external Downloads folder is used, which needs
            // no storage permission; older versions write to the shared public Downloads folder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                folder =  context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            } else {
                folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            }

            // The name comes from the order data and may contain separators or "..", so the
            // resulting path is checked next.
            downloadFile = new File(folder, ""+nameOfFile );

            // Rejects names that resolve outside the folder, such as "../x.pdf". The progress bar
            // shown by the click handler has to be hidden here because no transfer will start.
            if (!isInsideFolder(folder, downloadFile)) {
                Log.e(TAG, "Invalid file name: " + nameOfFile);
                ShoppableOrderConfirmActivity.getInstance().hideProgressBar();
                return;
            }

            // Creates an empty file at the target path; a failure is only logged, and the download
            // still proceeds to the same path.
            try {
                downloadFile.createNewFile();

            } catch (IOException e1) {
                e1.printStackTrace();
            }

            if(!folder.exists()){

                folder.mkdir();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Initialises the SDK's network-loss handler, which TransferUtility relies on to pause and
        // resume transfers when connectivity changes, before any transfer is created.
        TransferNetworkLossHandler.getInstance(context);
        // Copied to a final local so that the listener callbacks below can refer to it.
        final File finalDownloadFile = downloadFile;
        // The builder combines the app's AWSMobileClient configuration with the custom S3 client,
        // so requests use that client's credentials and endpoint.
        TransferUtility transferUtility = TransferUtility.builder().context(context)
                .awsConfiguration(AWSMobileClient.getInstance().getConfiguration())
                .s3Client(s3).build();
        // The object key is "dpd/" followed by the file name, e.g. "dpd/card.pdf", in the bucket
        // named by Global.ABNFD; state changes and errors arrive on the listener set next.
        TransferObserver transferObserver = transferUtility.download(Global.ABNFD,"dpd/" + nameOfFile,downloadFile);
        transferObserver.setTransferListener(new TransferListener() {
            @Override
            public void onStateChanged(int id, TransferState state) {

                // Only COMPLETED is acted on here; errors are handled in onError, and in-progress
                // or waiting states change nothing.
                if(TransferState.COMPLETED == state){

                    int sizeOfFile = 0;

                    ContentResolver contentResolver =context.getContentResolver();
                    ContentValues contentValues;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

                        // The size is counted in whole kilobytes by integer division, e.g. a
                        // 5000-byte file gives 4; the string round trip only converts the long to
                        // an int.
                        long sizeInByte = finalDownloadFile.length();
                        long sizeInKb = sizeInByte / 1024;
                        String sizeStr=String.valueOf(sizeInKb);
                        sizeOfFile = Integer.parseInt(sizeStr);

                        // Register the downloaded file with the shared Downloads collection
                        contentValues = new ContentValues();
                        contentValues.put(MediaStore.DownloadColumns.DISPLAY_NAME, nameOfFile);
                        contentValues.put(MediaStore.DownloadColumns.MIME_TYPE, "application/pdf");
                        contentValues.put(MediaStore.DownloadColumns.SIZE, sizeOfFile);

                        // Inserts a row with this name, a PDF type and this size into MediaStore's
                        // Downloads collection; before Q no row is added.
                        contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
                    }

                    ShoppableOrderConfirmActivity.getInstance().hideProgressBar();
                    // The dialog receives the local file so that its View button can build a
                    // content URI for it.
                    alertDialog(context,finalDownloadFile);
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

            }

            // Hides the progress bar started by the click handler and shows the shared
            // request-failed alert.
            @Override
            public void onError(int id, Exception ex) {

                Log.e(TAG,ex.toString());
                ShoppableOrderConfirmActivity.getInstance().hideProgressBar();
                Global.alertDialog(context, context.getString(R.string.str_request_failed), 1, "");
            }
        });


    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, so a file counts as inside
     * only if its resolved path starts with the folder's resolved path plus a separator. E.g. for
     * folder /d/Download, /d/Download/card.pdf passes, while /d/Download2/x and the folder itself
     * fail. A null folder is treated as the current directory, and any IOException counts as
     * outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            String base = (folder != null ? folder : new File("")).getCanonicalPath();
            String target = file.getCanonicalPath();
            // Appending the separator stops a sibling such as /d/Download2 from matching the
            // prefix /d/Download.
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Shows a title-less dialog built from custom_login_alert that reports the download and offers
     * to open the file. It is closed by the close icon, by the second button, or by View after the
     * chooser is launched.
     */
    @SuppressLint("SetTextI18n")
    private void alertDialog(Activity context, File downloadFile) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.custom_login_alert);
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        // Clears the window's default background so that only the layout's own drawing shows;
        // requireNonNull fails at once if the dialog has no window.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView ph_alert = (TextView) dialog.findViewById(R.id.ph_alert);
        TextView txtSecond = (TextView) dialog.findViewById(R.id.txtSecond);


        ImageView iv_cancelDialog = (ImageView) dialog.findViewById(R.id.iv_cancelDialog);

        final Button btn_Ok = (Button) dialog.findViewById(R.id.btn_Ok);
        Button btn_Cancel = (Button) dialog.findViewById(R.id.btn_Cancel);

        // The layout's two buttons are relabelled: btn_Ok opens the file and btn_Cancel only
        // closes the dialog.
        btn_Ok.setText("View");
        btn_Ok.setTypeface(Global.setTypefaceGlorySemiBold(context));
        btn_Cancel.setText("Ok");
        btn_Cancel.setTypeface(Global.setTypefaceGlorySemiBold(context));


        txtSecond.setText("File Downloaded Successfully");
        txtSecond.setTypeface(Global.setTypefaceGloryMedium(context));

        btn_Ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The authority is the package name plus ".provider". It must match a declared
                // FileProvider whose paths cover the download folder, otherwise getUriForFile
                // throws IllegalArgumentException.
                Uri path = FileProvider.getUriForFile(
                        context,
                        context.getApplicationContext().getPackageName() + ".provider",
                        downloadFile);

                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The type is always PDF, whatever the file's extension.
                intent.setDataAndType(path, "application/pdf");
                // Up to Lollipop a write grant is added as well; later versions grant read only.
                // The grant is what lets the chosen viewer open the content URI.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                try {
                    // A chooser lets the user pick the viewer; any exception from starting it is
                    // caught and shown as a toast instead of crashing.
                    context.startActivity(Intent.createChooser(intent, "Open With"));
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Error opening file", Toast.LENGTH_LONG).show();
                }
                try {

                    // The dialog is dismissed after the launch attempt, even when opening failed.
                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The close icon and the Ok button only dismiss, catching any exception from a window that
        // is already gone.
        iv_cancelDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        btn_Cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    dialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // show runs from the transfer callback, possibly after the activity has gone; the catch
        // keeps a failed show from crashing the app.
        try{

            dialog.show();
        }catch (Exception e){

            e.printStackTrace();
        }

    }


}
