package Model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One gift card order of the signed-in customer, as listed by MyGiftCardsFragment and shown by
 * MyGiftCardAdapter. Every string defaults to "" so the adapter can call equalsIgnoreCase and
 * setText on it directly.
 */
public class MyGiftcardModel {
    String id = "";
    String eventName = "";
    String orderTotal = "";
    String qty = "";
    String convRateString = "";
    String buttonOption = "";
    String orderDeliveryNote = "";
    String desktopShareLinkUrl = "";
    String description = "";
    String ticketDownloadUrl = "";
    String progressPopupMsg = "";
    /**
     * One map per downloadable card file (keys id, type, extension, downloadUrl, fileName,
     * position, trxType). It travels whole as the "myTicketlist" extra, so it must stay a
     * Serializable ArrayList.
     */
    ArrayList<HashMap<String, String>> array_regular_card_data = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getConvRateString() {
        return convRateString;
    }

    public void setConvRateString(String convRateString) {
        this.convRateString = convRateString;
    }

    public String getButtonOption() {
        return buttonOption;
    }

    public void setButtonOption(String buttonOption) {
        this.buttonOption = buttonOption;
    }

    public String getOrderDeliveryNote() {
        return orderDeliveryNote;
    }

    public void setOrderDeliveryNote(String orderDeliveryNote) {
        this.orderDeliveryNote = orderDeliveryNote;
    }

    public String getDesktopShareLinkUrl() {
        return desktopShareLinkUrl;
    }

    public void setDesktopShareLinkUrl(String desktopShareLinkUrl) {
        this.desktopShareLinkUrl = desktopShareLinkUrl;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTicketDownloadUrl() {
        return ticketDownloadUrl;
    }

    public void setTicketDownloadUrl(String ticketDownloadUrl) {
        this.ticketDownloadUrl = ticketDownloadUrl;
    }

    public String getProgressPopupMsg() {
        return progressPopupMsg;
    }

    public void setProgressPopupMsg(String progressPopupMsg) {
        this.progressPopupMsg = progressPopupMsg;
    }

    public ArrayList<HashMap<String, String>> getArray_regular_card_data() {
        return array_regular_card_data;
    }

    public void setArray_regular_card_data(ArrayList<HashMap<String, String>> array_regular_card_data) {
        this.array_regular_card_data = array_regular_card_data;
    }
}
