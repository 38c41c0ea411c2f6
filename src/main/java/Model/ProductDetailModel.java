/*
 * Mutable holder for one product option record: eight string fields and a list of string maps,
 * each with its own getter and setter and no logic between them. The class declares no
 * constructor, so new ProductDetailModel() starts every string at "" and the list empty, and
 * callers fill in values through the setters.
 */
package Model;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductDetailModel {
    String sellerId="";
    String slrpiVarId="";
    String spiId="";
    String vOptName="";
    String vOptNameValue="";
    String slrpiVarValId="";
    String varVal="";
    String varValImg="";
    /**
     * The getter returns this same list object, so edits made through it change the model. The
     * setter replaces the list with the caller's reference rather than a copy, and a null argument
     * is kept as null.
     */
    ArrayList<HashMap<String, String>> array_product_options = new ArrayList<>();



    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getSlrpiVarId() {
        return slrpiVarId;
    }

    public void setSlrpiVarId(String slrpiVarId) {
        this.slrpiVarId = slrpiVarId;
    }

    public String getSpiId() {
        return spiId;
    }

    public void setSpiId(String spiId) {
        this.spiId = spiId;
    }

    public String getvOptName() {
        return vOptName;
    }

    public void setvOptName(String vOptName) {
        this.vOptName = vOptName;
    }

    public String getvOptNameValue() {
        return vOptNameValue;
    }

    public void setvOptNameValue(String vOptNameValue) {
        this.vOptNameValue = vOptNameValue;
    }

    public String getSlrpiVarValId() {
        return slrpiVarValId;
    }

    public void setSlrpiVarValId(String slrpiVarValId) {
        this.slrpiVarValId = slrpiVarValId;
    }

    public String getVarVal() {
        return varVal;
    }

    public void setVarVal(String varVal) {
        this.varVal = varVal;
    }

    public String getVarValImg() {
        return varValImg;
    }

    public void setVarValImg(String varValImg) {
        this.varValImg = varValImg;
    }

    public ArrayList<HashMap<String, String>> getArray_product_options() {
        return array_product_options;
    }

    public void setArray_product_options(ArrayList<HashMap<String, String>> array_product_options) {
        this.array_product_options = array_product_options;
    }
}
