/*
 * Carries one record of loosely related strings: a favourite artist and event with venue,
 * categories, map and share links, plus contact details, share eligibility, PayPal settings and a
 * header title and answer. It is read and written only through plain getters and setters. No
 * method derives, validates or links one field to another, so each value reads back exactly as
 * last stored. Same-package code can also reach the package-private fields directly, bypassing the
 * setters.
 */
package Model;

public class SelectUser {
    /**
     * The favourite-artist fields have no initializer, so on a fresh instance they and their
     * getters give null until set. The favourite and super-fan flags are kept as strings, so any
     * text is accepted and callers must compare text rather than test a boolean.
     */
    String favArtistParentType,favArtistgrandChildCategory,favArtistId,favArtistName,favArtistStatus,favArtistcustFavFlag,favArtistcustSuperFanFlag;
    /**
     * The event date-time, date and time are three independent strings: setting one leaves the
     * others untouched, so code that changes the event time must set every form it later reads.
     * These fields also start as null.
     */
    String favEventId,favEventName,favEventDateTime,favEventDateStr,favEventTimeStr,favVenueName,favCity,favState,favCountry,favPinCode;
    /**
     * The category names and the super-fan and favourite-event markers are free strings that start
     * as null. Nothing checks them against one another or against the artist's own category field.
     */
    String favGrandChildCategoryName,favChildCategoryName,favParentCategoryName,favTicketPriceTag,favIsSuperFanEvent,favIsFavoriteEvent;
    /**
     * The map path and URLs are stored exactly as given, with no format check. The map-with-svg
     * marker is a string, not a boolean.
     */
    String favCustomerId,favIsMapWithSvg,favSvgMapPath,favSvgWebViewUrl,favShareLinkUrl,favshareMessage;
    /**
     * Unlike the favourite fields, these start as empty strings, so a fresh instance returns ""
     * rather than null from their getters. A setter called with null still stores null.
     */
    String name = "",phone = "",email = "", screenType = "",shareErrorMessage="";
    /**
     * Starts false, so a new instance reports not eligible until the setter is called with true.
     */
    boolean eligibleToShareRefCode = false;
    /**
     * The PayPal and header fields also default to empty strings and are held as plain text.
     * Nothing checks their format or that they are set together, so a client id can be stored
     * without the matching key or credential type.
     */
    String paypal_client_id = "",paypal_secret_key = "",paypal_credential_type = "",header_title = "",header_answer = "";

    /**
     * Leaves every field at its declared default: null for the favourite fields, empty strings for
     * the contact, share, PayPal and header fields, and false for the eligibility flag.
     */
    public SelectUser() {
    }

    /**
     * Returns the stored message, empty on a new instance; nothing ties it to the eligibility
     * flag, so the two can disagree.
     */
    public String getShareErrorMessage() {
        return shareErrorMessage;
    }

    public void setShareErrorMessage(String shareErrorMessage) {
        this.shareErrorMessage = shareErrorMessage;
    }

    /**
     * Uses the is- prefix because the field is a primitive boolean, so this getter can never
     * return null.
     */
    public boolean isEligibleToShareRefCode() {
        return eligibleToShareRefCode;
    }

    public void setEligibleToShareRefCode(boolean eligibleToShareRefCode) {
        this.eligibleToShareRefCode = eligibleToShareRefCode;
    }

    public String getHeader_title() {
        return header_title;
    }

    public void setHeader_title(String header_title) {
        this.header_title = header_title;
    }

    public String getHeader_answer() {
        return header_answer;
    }

    public void setHeader_answer(String header_answer) {
        this.header_answer = header_answer;
    }

    public String getPaypal_client_id() {
        return paypal_client_id;
    }

    public void setPaypal_client_id(String paypal_client_id) {
        this.paypal_client_id = paypal_client_id;
    }

    public String getPaypal_secret_key() {
        return paypal_secret_key;
    }

    public void setPaypal_secret_key(String paypal_secret_key) {
        this.paypal_secret_key = paypal_secret_key;
    }

    public String getPaypal_credential_type() {
        return paypal_credential_type;
    }

    public void setPaypal_credential_type(String paypal_credential_type) {
        this.paypal_credential_type = paypal_credential_type;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns null until set, as does every getter for a fav field.
     */
    public String getFavArtistId() {
        return favArtistId;
    }

    public void setFavArtistId(String favArtistId) {
        this.favArtistId = favArtistId;
    }

    public String getFavArtistName() {
        return favArtistName;
    }

    public void setFavArtistName(String favArtistName) {
        this.favArtistName = favArtistName;
    }

    public String getFavArtistStatus() {
        return favArtistStatus;
    }

    public void setFavArtistStatus(String favArtistStatus) {
        this.favArtistStatus = favArtistStatus;
    }

    public String getFavArtistParentType() {
        return favArtistParentType;
    }

    public void setFavArtistParentType(String favArtistParentType) {
        this.favArtistParentType = favArtistParentType;
    }

    public String getFavArtistcustFavFlag() {
        return favArtistcustFavFlag;
    }

    public void setFavArtistcustFavFlag(String favArtistcustFavFlag) {
        this.favArtistcustFavFlag = favArtistcustFavFlag;
    }

    public String getFavArtistcustSuperFanFlag() {
        return favArtistcustSuperFanFlag;
    }

    public void setFavArtistcustSuperFanFlag(String favArtistcustSuperFanFlag) {
        this.favArtistcustSuperFanFlag = favArtistcustSuperFanFlag;
    }

    public String getFavArtistgrandChildCategory() {
        return favArtistgrandChildCategory;
    }

    public void setFavArtistgrandChildCategory(String favArtistgrandChildCategory) {
        this.favArtistgrandChildCategory = favArtistgrandChildCategory;
    }

    public String getFavEventId() {
        return favEventId;
    }

    public void setFavEventId(String favEventId) {
        this.favEventId = favEventId;
    }

    public String getFavEventName() {
        return favEventName;
    }

    public void setFavEventName(String favEventName) {
        this.favEventName = favEventName;
    }

    /**
     * Returns only the combined string as stored; it is not rebuilt from the separate date and
     * time strings.
     */
    public String getFavEventDateTime() {
        return favEventDateTime;
    }

    public void setFavEventDateTime(String favEventDateTime) {
        this.favEventDateTime = favEventDateTime;
    }

    public String getFavEventDateStr() {
        return favEventDateStr;
    }

    public void setFavEventDateStr(String favEventDateStr) {
        this.favEventDateStr = favEventDateStr;
    }

    public String getFavEventTimeStr() {
        return favEventTimeStr;
    }

    public void setFavEventTimeStr(String favEventTimeStr) {
        this.favEventTimeStr = favEventTimeStr;
    }

    public String getFavVenueName() {
        return favVenueName;
    }

    public void setFavVenueName(String favVenueName) {
        this.favVenueName = favVenueName;
    }

    public String getFavCity() {
        return favCity;
    }

    public void setFavCity(String favCity) {
        this.favCity = favCity;
    }

    public String getFavState() {
        return favState;
    }

    public void setFavState(String favState) {
        this.favState = favState;
    }

    public String getFavCountry() {
        return favCountry;
    }

    public void setFavCountry(String favCountry) {
        this.favCountry = favCountry;
    }

    /**
     * Kept as a string, so leading zeros and letters in the code survive unchanged.
     */
    public String getFavPinCode() {
        return favPinCode;
    }

    public void setFavPinCode(String favPinCode) {
        this.favPinCode = favPinCode;
    }

    public String getFavGrandChildCategoryName() {
        return favGrandChildCategoryName;
    }

    public void setFavGrandChildCategoryName(String favGrandChildCategoryName) {
        this.favGrandChildCategoryName = favGrandChildCategoryName;
    }

    public String getFavChildCategoryName() {
        return favChildCategoryName;
    }

    public void setFavChildCategoryName(String favChildCategoryName) {
        this.favChildCategoryName = favChildCategoryName;
    }

    public String getFavParentCategoryName() {
        return favParentCategoryName;
    }

    public void setFavParentCategoryName(String favParentCategoryName) {
        this.favParentCategoryName = favParentCategoryName;
    }

    public String getFavTicketPriceTag() {
        return favTicketPriceTag;
    }

    public void setFavTicketPriceTag(String favTicketPriceTag) {
        this.favTicketPriceTag = favTicketPriceTag;
    }

    public String getFavIsSuperFanEvent() {
        return favIsSuperFanEvent;
    }

    public void setFavIsSuperFanEvent(String favIsSuperFanEvent) {
        this.favIsSuperFanEvent = favIsSuperFanEvent;
    }

    public String getFavIsFavoriteEvent() {
        return favIsFavoriteEvent;
    }

    public void setFavIsFavoriteEvent(String favIsFavoriteEvent) {
        this.favIsFavoriteEvent = favIsFavoriteEvent;
    }

    public String getFavCustomerId() {
        return favCustomerId;
    }

    public void setFavCustomerId(String favCustomerId) {
        this.favCustomerId = favCustomerId;
    }

    public String getFavIsMapWithSvg() {
        return favIsMapWithSvg;
    }

    public void setFavIsMapWithSvg(String favIsMapWithSvg) {
        this.favIsMapWithSvg = favIsMapWithSvg;
    }

    public String getFavSvgMapPath() {
        return favSvgMapPath;
    }

    public void setFavSvgMapPath(String favSvgMapPath) {
        this.favSvgMapPath = favSvgMapPath;
    }

    public String getFavSvgWebViewUrl() {
        return favSvgWebViewUrl;
    }

    public void setFavSvgWebViewUrl(String favSvgWebViewUrl) {
        this.favSvgWebViewUrl = favSvgWebViewUrl;
    }

    public String getFavShareLinkUrl() {
        return favShareLinkUrl;
    }

    public void setFavShareLinkUrl(String favShareLinkUrl) {
        this.favShareLinkUrl = favShareLinkUrl;
    }

    /**
     * Returned as stored; nothing here combines it with the share link URL or the share error
     * message.
     */
    public String getFavshareMessage() {
        return favshareMessage;
    }

    public void setFavshareMessage(String favshareMessage) {
        this.favshareMessage = favshareMessage;
    }
}
