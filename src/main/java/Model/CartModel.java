/*
 * Mutable data holder for either a cart or product line or an order summary, with one getter and
 * one setter per field and no other logic. Every String field starts as "", ints as 0 and the two
 * lists as empty lists, so an unfilled instance returns empty values, not null, unless a setter is
 * given null. The order list fragment fills only the order fields and crDateStr from each JSON
 * order. All other fields keep their defaults there.
 */
package Model;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * There is no explicit constructor, so every instance starts from the field initializers below.
 */
public class CartModel {

    /**
     * Fields are package-private, so classes in the Model package can read or write them without
     * going through the accessors.
     */
    String cartId = "", prodName = "", prodDesc = "", prodImgUrl = "",
            buyUnits = "", buyPrice = "", mercId = "", mercProdid = "",
            rwdAmt = "", discPerc = "", pBrand = "", pExpDate = "", pLongDesc = "", psMinPrice = "", sellerId = "";
    String status = "", prodExpDateStr = "", gameProdDesc = "";
    String slrpiVarId = "", spiId = "", vOptName = "", vOptNameValue = "", selectedVal = "", crtQty = "", spivInvId = "";
    String loyaltyPointStr = "", custCodeStr = "", lytpntDiscStr = "", custCodeDiscStr = "", codeDiscStr = "", reqLPnts = "", isOutStk = "", outStkTxt = "", finalPrice = "", valMsg = "";
    String isLoyPntUsed = "", shippingStatus = "", expDelDateStr = "", shMethod = "", shTrackId = "",crDateStr = "", proExpStr = "";
    String inGameDiscPriceStr = "", inGameDiscStr = "", gameProdDetailDesc = "", codeStr = "", custCode = "", code = "";
    String MinRegPrice = "", reqRwdPointStr = "", prodType = "", delFileName = "", usedLPnts = "";
     /**
      * pVariantDtl and prodVariant are separate strings; setting one leaves the other untouched.
      */
     String pVariantDtl = "", prodVariant = "";

    public String getProdVariant() {
        return prodVariant;
    }

    /**
     * Stores the value as given with no validation; the same holds for every setter in this class.
     */
    public void setProdVariant(String prodVariant) {
        this.prodVariant = prodVariant;
    }

    public String getpVariantDtl() {
        return pVariantDtl;
    }

    public void setpVariantDtl(String pVariantDtl) {
        this.pVariantDtl = pVariantDtl;
    }

    /**
     * Numeric counterparts start at 0; reqRwdPoint (int) and reqRwdPointStr (String) are
     * independent, so writing one does not update the other.
     */
    int numberOfVarient = 0, avlQty = 0, reqRwdPoint = 0;
    /**
     * Kept as a double, unlike MinRegPrice and psMinPrice, which are strings.
     */
    double totRegPrice = 0;
    /**
     * isChecked and isVarient default to true and the other four flags to false, so a new line
     * counts as checked until setChecked(false).
     */
    boolean isChecked = true, isVarient = true, isGameProd = false, isRwdPointProd = false, isDispRegPrice = false, isSoldOut = false;
    /**
     * Starts as an empty list, so getVariant_array returns a usable list for a freshly built
     * model.
     */
    ArrayList<HashMap<String, String>> variant_array = new ArrayList<HashMap<String, String>>();
    /**
     * Order summary fields. The status lives in the capitalized OrderStatus field, which
     * getOrderStatus and setOrderStatus use.
     */
    String orderNumber = "", orderTotal = "", orderItems = "", orderRewardDollars = "", actualOrders = "", OrderStatus = "", orderExpectedDate = "", orderImgUrl = "";
    /**
     * A list separate from variant_array; filling one does not fill the other.
     */
    ArrayList<HashMap<String, String>> variant_array_map = new ArrayList<HashMap<String, String>>();
    String discTxt ="", expDatestr="";

    /**
     * Boolean sold-out flag, independent of the string-valued isOutStk field.
     */
    public boolean isSoldOut() {
        return isSoldOut;
    }

    public void setSoldOut(boolean soldOut) {
        isSoldOut = soldOut;
    }

    /**
     * Returns 0.0 until setTotRegPrice is called.
     */
    public double getTotRegPrice() {
        return totRegPrice;
    }

    public void setTotRegPrice(double totRegPrice) {
        this.totRegPrice = totRegPrice;
    }

    public String getUsedLPnts() {
        return usedLPnts;
    }

    public void setUsedLPnts(String usedLPnts) {
        this.usedLPnts = usedLPnts;
    }

    public String getDelFileName() {
        return delFileName;
    }

    public void setDelFileName(String delFileName) {
        this.delFileName = delFileName;
    }

    public boolean isDispRegPrice() {
        return isDispRegPrice;
    }

    public void setDispRegPrice(boolean dispRegPrice) {
        isDispRegPrice = dispRegPrice;
    }

    public String getProdType() {
        return prodType;
    }

    public void setProdType(String prodType) {
        this.prodType = prodType;
    }

    /**
     * Text form of the reward point requirement; the numeric form is read through getReqRwdPoint.
     */
    public String getReqRwdPointStr() {
        return reqRwdPointStr;
    }

    public void setReqRwdPointStr(String reqRwdPointStr) {
        this.reqRwdPointStr = reqRwdPointStr;
    }

    public int getReqRwdPoint() {
        return reqRwdPoint;
    }

    public void setReqRwdPoint(int reqRwdPoint) {
        this.reqRwdPoint = reqRwdPoint;
    }

    public boolean isRwdPointProd() {
        return isRwdPointProd;
    }

    public void setRwdPointProd(boolean rwdPointProd) {
        isRwdPointProd = rwdPointProd;
    }

    /**
     * Backed by the capitalized field MinRegPrice, which the setter assigns directly.
     */
    public String getMinRegPrice() {
        return MinRegPrice;
    }

    public void setMinRegPrice(String minRegPrice) {
        MinRegPrice = minRegPrice;
    }

    /**
     * True by default, so a line counts as checked until setChecked(false) is called.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public String getRwdAmt() {
        return rwdAmt;
    }

    public void setRwdAmt(String rwdAmt) {
        this.rwdAmt = rwdAmt;
    }

    public String getCartId() {
        return cartId;
    }

    public void setCartId(String cartId) {
        this.cartId = cartId;
    }

    public String getProdName() {
        return prodName;
    }

    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    public String getProdDesc() {
        return prodDesc;
    }

    public void setProdDesc(String prodDesc) {
        this.prodDesc = prodDesc;
    }

    public String getProdImgUrl() {
        return prodImgUrl;
    }

    public void setProdImgUrl(String prodImgUrl) {
        this.prodImgUrl = prodImgUrl;
    }

    public String getBuyUnits() {
        return buyUnits;
    }

    public void setBuyUnits(String buyUnits) {
        this.buyUnits = buyUnits;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public String getMercId() {
        return mercId;
    }

    public void setMercId(String mercId) {
        this.mercId = mercId;
    }

    public String getMercProdid() {
        return mercProdid;
    }

    public void setMercProdid(String mercProdid) {
        this.mercProdid = mercProdid;
    }

    public String getDiscPerc() {
        return discPerc;
    }

    public void setDiscPerc(String discPerc) {
        this.discPerc = discPerc;
    }

    public String getpBrand() {
        return pBrand;
    }

    public void setpBrand(String pBrand) {
        this.pBrand = pBrand;
    }

    public String getpExpDate() {
        return pExpDate;
    }

    public void setpExpDate(String pExpDate) {
        this.pExpDate = pExpDate;
    }

    public String getpLongDesc() {
        return pLongDesc;
    }

    public void setpLongDesc(String pLongDesc) {
        this.pLongDesc = pLongDesc;
    }

    public String getPsMinPrice() {
        return psMinPrice;
    }

    public void setPsMinPrice(String psMinPrice) {
        this.psMinPrice = psMinPrice;
    }

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Starts true and is not derived from numberOfVarient; a line with zero variants still reports
     * true unless setVarient(false) is called.
     */
    public boolean isVarient() {
        return isVarient;
    }

    public void setVarient(boolean varient) {
        isVarient = varient;
    }

    public String getProdExpDateStr() {
        return prodExpDateStr;
    }

    public void setProdExpDateStr(String prodExpDateStr) {
        this.prodExpDateStr = prodExpDateStr;
    }

    public String getGameProdDesc() {
        return gameProdDesc;
    }

    public void setGameProdDesc(String gameProdDesc) {
        this.gameProdDesc = gameProdDesc;
    }

    public boolean isGameProd() {
        return isGameProd;
    }

    public void setGameProd(boolean gameProd) {
        isGameProd = gameProd;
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

    /**
     * Plain stored count; it is not computed from the size of variant_array.
     */
    public int getNumberOfVarient() {
        return numberOfVarient;
    }

    public void setNumberOfVarient(int numberOfVarient) {
        this.numberOfVarient = numberOfVarient;
    }

    public String getSelectedVal() {
        return selectedVal;
    }

    public void setSelectedVal(String selectedVal) {
        this.selectedVal = selectedVal;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this model.
     */
    public ArrayList<HashMap<String, String>> getVariant_array() {
        return variant_array;
    }

    /**
     * Keeps the caller's list reference; later changes to that list are visible through the
     * getter.
     */
    public void setVariant_array(ArrayList<HashMap<String, String>> variant_array) {
        this.variant_array = variant_array;
    }

    /**
     * In the order list this holds the JSON "id" value, or "" when the key is absent.
     */
    public String getOrderNumber() {
        return orderNumber;
    }

    public void setOrderNumber(String orderNumber) {
        this.orderNumber = orderNumber;
    }

    /**
     * Filled from "netTotStr", so it holds already formatted text, not a number.
     */
    public String getOrderTotal() {
        return orderTotal;
    }

    public void setOrderTotal(String orderTotal) {
        this.orderTotal = orderTotal;
    }

    /**
     * Holds "noOfItems" as a string; callers must parse it if they need arithmetic.
     */
    public String getOrderItems() {
        return orderItems;
    }

    public void setOrderItems(String orderItems) {
        this.orderItems = orderItems;
    }

    /**
     * Filled from the order's "sPayAmt" field.
     */
    public String getOrderRewardDollars() {
        return orderRewardDollars;
    }

    public void setOrderRewardDollars(String orderRewardDollars) {
        this.orderRewardDollars = orderRewardDollars;
    }

    /**
     * Filled from "pPayAmt" despite the getter's name.
     */
    public String getActualOrders() {
        return actualOrders;
    }

    public void setActualOrders(String actualOrders) {
        this.actualOrders = actualOrders;
    }

    /**
     * Reads the capitalized OrderStatus field, filled from "delvStatus" in the order list.
     */
    public String getOrderStatus() {
        return OrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        OrderStatus = orderStatus;
    }

    /**
     * Holds the "delvDateStr" text as received, not parsed into a date.
     */
    public String getOrderExpectedDate() {
        return orderExpectedDate;
    }

    public void setOrderExpectedDate(String orderExpectedDate) {
        this.orderExpectedDate = orderExpectedDate;
    }

    /**
     * Filled from "pImgUrl"; "" when the order has no image key.
     */
    public String getOrderImgUrl() {
        return orderImgUrl;
    }

    public void setOrderImgUrl(String orderImgUrl) {
        this.orderImgUrl = orderImgUrl;
    }

    /**
     * Returns the live list object, like getVariant_array.
     */
    public ArrayList<HashMap<String, String>> getVariant_array_map() {
        return variant_array_map;
    }

    public void setVariant_array_map(ArrayList<HashMap<String, String>> variant_array_map) {
        this.variant_array_map = variant_array_map;
    }

    /**
     * Cart quantity as a string, while the available quantity avlQty is an int, so comparing them
     * needs a parse.
     */
    public String getCrtQty() {
        return crtQty;
    }

    public void setCrtQty(String crtQty) {
        this.crtQty = crtQty;
    }

    public int getAvlQty() {
        return avlQty;
    }

    public void setAvlQty(int avlQty) {
        this.avlQty = avlQty;
    }

    public String getSpivInvId() {
        return spivInvId;
    }

    public void setSpivInvId(String spivInvId) {
        this.spivInvId = spivInvId;
    }

    public String getLoyaltyPointStr() {
        return loyaltyPointStr;
    }

    public void setLoyaltyPointStr(String loyaltyPointStr) {
        this.loyaltyPointStr = loyaltyPointStr;
    }

    public String getCustCodeStr() {
        return custCodeStr;
    }

    public void setCustCodeStr(String custCodeStr) {
        this.custCodeStr = custCodeStr;
    }

    public String getLytpntDiscStr() {
        return lytpntDiscStr;
    }

    public void setLytpntDiscStr(String lytpntDiscStr) {
        this.lytpntDiscStr = lytpntDiscStr;
    }

    public String getCustCodeDiscStr() {
        return custCodeDiscStr;
    }

    public void setCustCodeDiscStr(String custCodeDiscStr) {
        this.custCodeDiscStr = custCodeDiscStr;
    }

    public String getCodeDiscStr() {
        return codeDiscStr;
    }

    public void setCodeDiscStr(String codeDiscStr) {
        this.codeDiscStr = codeDiscStr;
    }

    public String getReqLPnts() {
        return reqLPnts;
    }

    public void setReqLPnts(String reqLPnts) {
        this.reqLPnts = reqLPnts;
    }

    /**
     * A string, not a boolean, so callers compare text values.
     */
    public String getIsLoyPntUsed() {
        return isLoyPntUsed;
    }

    public void setIsLoyPntUsed(String isLoyPntUsed) {
        this.isLoyPntUsed = isLoyPntUsed;
    }

    public String getOutStkTxt() {
        return outStkTxt;
    }

    public void setOutStkTxt(String outStkTxt) {
        this.outStkTxt = outStkTxt;
    }

    /**
     * Returns a String despite the is prefix and reads the same field as getIsOutStk.
     */
    public String isOutStk() {
        return isOutStk;
    }

    /**
     * Writes the same field as setIsOutStk, so either setter overwrites the other's value.
     */
    public void setOutStk(String outStk) {
        isOutStk = outStk;
    }

    public String getFinalPrice() {
        return finalPrice;
    }

    public void setFinalPrice(String finalPrice) {
        this.finalPrice = finalPrice;
    }

    public String getValMsg() {
        return valMsg;
    }

    public void setValMsg(String valMsg) {
        this.valMsg = valMsg;
    }

    public String getIsOutStk() {
        return isOutStk;
    }

    /**
     * Same effect as setOutStk; both pairs of accessors share one field.
     */
    public void setIsOutStk(String isOutStk) {
        this.isOutStk = isOutStk;
    }

    public String getShippingStatus() {
        return shippingStatus;
    }

    public void setShippingStatus(String shippingStatus) {
        this.shippingStatus = shippingStatus;
    }

    public String getExpDelDateStr() {
        return expDelDateStr;
    }

    public void setExpDelDateStr(String expDelDateStr) {
        this.expDelDateStr = expDelDateStr;
    }

    public String getShMethod() {
        return shMethod;
    }

    public void setShMethod(String shMethod) {
        this.shMethod = shMethod;
    }

    public String getShTrackId() {
        return shTrackId;
    }

    public void setShTrackId(String shTrackId) {
        this.shTrackId = shTrackId;
    }

    /**
     * The only non-order-prefixed field the order list fills, copied from "crDateStr".
     */
    public String getCrDateStr() {
        return crDateStr;
    }

    public void setCrDateStr(String crDateStr) {
        this.crDateStr = crDateStr;
    }

    public String getDiscTxt() {
        return discTxt;
    }

    public void setDiscTxt(String discTxt) {
        this.discTxt = discTxt;
    }

    /**
     * expDatestr is separate from pExpDate, prodExpDateStr and proExpStr; each setter updates only
     * its own field.
     */
    public String getExpDatestr() {
        return expDatestr;
    }

    public void setExpDatestr(String expDatestr) {
        this.expDatestr = expDatestr;
    }

    public String getProExpStr() {
        return proExpStr;
    }

    public void setProExpStr(String proExpStr) {
        this.proExpStr = proExpStr;
    }

    public String getInGameDiscPriceStr() {
        return inGameDiscPriceStr;
    }

    public void setInGameDiscPriceStr(String inGameDiscPriceStr) {
        this.inGameDiscPriceStr = inGameDiscPriceStr;
    }

    public String getInGameDiscStr() {
        return inGameDiscStr;
    }

    public void setInGameDiscStr(String inGameDiscStr) {
        this.inGameDiscStr = inGameDiscStr;
    }

    public String getGameProdDetailDesc() {
        return gameProdDetailDesc;
    }

    public void setGameProdDetailDesc(String gameProdDetailDesc) {
        this.gameProdDetailDesc = gameProdDetailDesc;
    }

    /**
     * codeStr, custCode and code are three independent strings.
     */
    public String getCodeStr() {
        return codeStr;
    }

    public void setCodeStr(String codeStr) {
        this.codeStr = codeStr;
    }

    public String getCustCode() {
        return custCode;
    }

    public void setCustCode(String custCode) {
        this.custCode = custCode;
    }

    /**
     * Returns "" until setCode is called.
     */
    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
