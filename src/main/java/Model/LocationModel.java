/*
 * Mutable bag of location and address strings that callers fill and read through one getter and
 * setter per field; no method derives one field from another, so each value is only what was last
 * stored. The fields fall into overlapping groups: a picked location (str_* names), plain
 * city/state/country/latitude/longitude/zipCode, country and state names with ids, a shipping
 * address (shipping_*), google_* values, three display or selection strings, an isSelected flag
 * and a list of string maps. Because the groups overlap, a caller must read from the same field it
 * wrote; setting city does not change str_city or shipping_city.
 */
package Model;

import java.util.ArrayList;
import java.util.HashMap;

public class LocationModel {
    /**
     * Also set by the one-argument constructor; the no-arg constructor leaves it as "".
     */
    String str_loc_name = "";
    /**
     * Unlike every other String field here, this one has no initializer, so it is null rather than
     * "" until setStr_loc_lat is called.
     */
    String str_loc_lat;
    String str_loc_longi = "";
    String str_city = "";
    String str_state = "";
    String str_zip_code = "";
    String countryName = "";
    String stateName = "";
    String countryId = "";
    String stateId = "";
    String shipping_first_name = "";
    String shipping_last_name = "";
    String shipping_phone_number = "";
    String shipping_address_line_1 = "";
    String shipping_city = "";
    String shipping_state = "";
    String shipping_country = "";
    String shipping_address_id = "";
    /**
     * Spelled with one p; its accessors getShiping_zip_code and setShiping_zip_code use the same
     * spelling.
     */
    String shiping_zip_code = "";
    String shipping_state_code = "";
    /**
     * Read and written by getShipping_country_code and setShipping_country_code.
     */
    String shipping_country_code = "";
    String shipping_state_id = "";
    String shipping_country_id = "";
    String shipping_address_line_2 = "";
    String shipping_email_address = "";
    String str_selected_city = "";
    String str_selected_state = "";
    /**
     * Differs from shipping_country_code only by the capital C, and no accessor in this class
     * reads or writes it; values passed to setShipping_country_code never reach this field.
     */
    String shipping_country_Code = "";
    String ctyPhCode = "";
    String google_locality = "";
    String google_admin_1 = "";
    String google_country = "";
    String google_address_type = "";
    String city = "";
    String state = "";
    String country = "";
    String latitude = "";
    String longitude = "";
    String zipCode = "";
    String loyalFanSelectionValue = "";
    String boxDisplayValue = "";
    String searchGridValue = "";
   /**
    * Defaults to false; the field and its getter share the name isSelected, while the setter is
    * setSelected.
    */
   boolean isSelected = false;



    /**
     * Starts as an empty list, so getArray_state_country_data returns null only if null was passed
     * to the setter.
     */
    ArrayList<HashMap<String, String>> array_state_country_data = new ArrayList<>();


    /**
     * Leaves every String field at its initializer: "" for all of them except str_loc_lat, which
     * stays null.
     */
    public LocationModel() {
    }

    public LocationModel(String str_loc_name) {
        this.str_loc_name = str_loc_name;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * loyalFanSelectionValue, boxDisplayValue and searchGridValue are free-form strings with no
     * checks; each starts as "".
     */
    public String getLoyalFanSelectionValue() {
        return loyalFanSelectionValue;
    }

    public void setLoyalFanSelectionValue(String loyalFanSelectionValue) {
        this.loyalFanSelectionValue = loyalFanSelectionValue;
    }

    public String getBoxDisplayValue() {
        return boxDisplayValue;
    }

    public void setBoxDisplayValue(String boxDisplayValue) {
        this.boxDisplayValue = boxDisplayValue;
    }

    public String getSearchGridValue() {
        return searchGridValue;
    }

    public void setSearchGridValue(String searchGridValue) {
        this.searchGridValue = searchGridValue;
    }

    public String getStr_selected_state() {
        return str_selected_state;
    }

    public void setStr_selected_state(String str_selected_state) {
        this.str_selected_state = str_selected_state;
    }

    public String getStr_selected_city() {
        return str_selected_city;
    }

    public void setStr_selected_city(String str_selected_city) {
        this.str_selected_city = str_selected_city;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }
    /**
     * This setter and the ones below it, through longitude, write a group separate from str_city,
     * str_state, str_loc_lat, str_loc_longi and the shipping_* fields.
     */
    public void setCity(String city) {
        this.city = city;
    }
    public String getCity() {
        return city;
    }
    public void setState(String state) {
        this.state = state;
    }
    public String getState() {
        return state;
    }
    public void setCountry(String country) {
        this.country = country;
    }
    public String getCountry() {
        return country;
    }
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }
    public String getLatitude() {
        return latitude;
    }
    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
    public String getLongitude() {
        return longitude;
    }

    /**
     * google_address_type, google_locality, google_admin_1 and google_country are stored as given,
     * with no link to city, state or country.
     */
    public String getGoogle_address_type() {
        return google_address_type;
    }

    public void setGoogle_address_type(String google_address_type) {
        this.google_address_type = google_address_type;
    }

    public String getGoogle_locality() {
        return google_locality;
    }

    public void setGoogle_locality(String google_locality) {
        this.google_locality = google_locality;
    }

    public String getGoogle_admin_1() {
        return google_admin_1;
    }

    public void setGoogle_admin_1(String google_admin_1) {
        this.google_admin_1 = google_admin_1;
    }

    public String getGoogle_country() {
        return google_country;
    }

    public void setGoogle_country(String google_country) {
        this.google_country = google_country;
    }

    /**
     * Returns the stored list itself, so adding or removing maps through the result changes this
     * model's list.
     */
    public ArrayList<HashMap<String, String>> getArray_state_country_data() {
        return array_state_country_data;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through the getter; passing null makes the getter return null.
     */
    public void setArray_state_country_data(ArrayList<HashMap<String, String>> array_state_country_data) {
        this.array_state_country_data = array_state_country_data;
    }

    public String getShipping_email_address() {
        return shipping_email_address;
    }

    public void setShipping_email_address(String shipping_email_address) {
        this.shipping_email_address = shipping_email_address;
    }

    public String getShipping_state_id() {
        return shipping_state_id;
    }

    public void setShipping_state_id(String shipping_state_id) {
        this.shipping_state_id = shipping_state_id;
    }

    public String getShipping_country_id() {
        return shipping_country_id;
    }

    public void setShipping_country_id(String shipping_country_id) {
        this.shipping_country_id = shipping_country_id;
    }



    /**
     * The shipping_* accessors from here on form their own address group, together with
     * shipping_email_address, shipping_state_id and shipping_country_id above.
     */
    public String getShipping_first_name() {
        return shipping_first_name;
    }

    public void setShipping_first_name(String shipping_first_name) {
        this.shipping_first_name = shipping_first_name;
    }

    public String getShipping_last_name() {
        return shipping_last_name;
    }

    public void setShipping_last_name(String shipping_last_name) {
        this.shipping_last_name = shipping_last_name;
    }

    public String getShipping_phone_number() {
        return shipping_phone_number;
    }

    public void setShipping_phone_number(String shipping_phone_number) {
        this.shipping_phone_number = shipping_phone_number;
    }

    public String getShipping_address_line_1() {
        return shipping_address_line_1;
    }

    public void setShipping_address_line_1(String shipping_address_line_1) {
        this.shipping_address_line_1 = shipping_address_line_1;
    }

    public String getShipping_city() {
        return shipping_city;
    }

    public void setShipping_city(String shipping_city) {
        this.shipping_city = shipping_city;
    }

    public String getShipping_state() {
        return shipping_state;
    }

    public void setShipping_state(String shipping_state) {
        this.shipping_state = shipping_state;
    }

    public String getShipping_country() {
        return shipping_country;
    }

    public void setShipping_country(String shipping_country) {
        this.shipping_country = shipping_country;
    }

    public String getShipping_address_id() {
        return shipping_address_id;
    }

    public void setShipping_address_id(String shipping_address_id) {
        this.shipping_address_id = shipping_address_id;
    }

    public String getShiping_zip_code() {
        return shiping_zip_code;
    }

    public void setShiping_zip_code(String shiping_zip_code) {
        this.shiping_zip_code = shiping_zip_code;
    }


    public String getShipping_state_code() {
        return shipping_state_code;
    }

    public void setShipping_state_code(String shipping_state_code) {
        this.shipping_state_code = shipping_state_code;
    }


    /**
     * Works on the lowercase-c field shipping_country_code, not on shipping_country_Code.
     */
    public String getShipping_country_code() {
        return shipping_country_code;
    }

    public void setShipping_country_code(String shipping_country_code) {
        this.shipping_country_code = shipping_country_code;
    }



    /**
     * countryName/stateName and countryId/stateId sit apart from both country/state and
     * shipping_country/shipping_state, and nothing keeps a name and its id in agreement.
     */
    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getStateId() {
        return stateId;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }



    public String getStr_zip_code() {
        return str_zip_code;
    }

    public void setStr_zip_code(String str_zip_code) {
        this.str_zip_code = str_zip_code;
    }

    public String getStr_loc_name() {
        return str_loc_name;
    }

    public void setStr_loc_name(String str_loc_name) {
        this.str_loc_name = str_loc_name;
    }

    /**
     * Can return null if nothing was ever set, since str_loc_lat has no initializer.
     */
    public String getStr_loc_lat() {
        return str_loc_lat;
    }

    public void setStr_loc_lat(String str_loc_lat) {
        this.str_loc_lat = str_loc_lat;
    }

    public String getStr_loc_longi() {
        return str_loc_longi;
    }

    public void setStr_loc_longi(String str_loc_longi) {
        this.str_loc_longi = str_loc_longi;
    }

    public String getStr_city() {
        return str_city;
    }

    public void setStr_city(String str_city) {
        this.str_city = str_city;
    }

    public String getStr_state() {
        return str_state;
    }

    public void setStr_state(String str_state) {
        this.str_state = str_state;
    }

    public String getShipping_address_line_2() {
        return shipping_address_line_2;
    }

    public void setShipping_address_line_2(String shipping_address_line_2) {
        this.shipping_address_line_2 = shipping_address_line_2;
    }

    public String getCtyPhCode() {
        return ctyPhCode;
    }

    public void setCtyPhCode(String ctyPhCode) {
        this.ctyPhCode = ctyPhCode;
    }

}
