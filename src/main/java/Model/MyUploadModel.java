/*
 * Carries eight strings for one upload entry; the constructor sets them once, and they are then
 * exposed through getters only.
 */
package Model;

public class MyUploadModel {
    String vImg="";
    String awsfname="";
    String isWinr="";
    String updDte="";
    String rtfUpdVideoStr="";
    String vTitle="";
    String catId="";
    String vUrl="";

    /**
     * The argument order differs from MyFavouriteModel: isWinr is third, vTitle sixth and vUrl
     * last. All are Strings, so a misordered call compiles and silently swaps values.
     */
    public MyUploadModel(String vImg, String awsfname, String isWinr, String updDte, String rtfUpdVideoStr, String vTitle, String catId, String vUrl) {
    this.vImg=vImg;
    this.awsfname=awsfname;
    this.isWinr=isWinr;
    this.updDte=updDte;
    this.rtfUpdVideoStr=rtfUpdVideoStr;
    this.vTitle=vTitle;
    this.catId=catId;
    this.vUrl=vUrl;
    }

    public String getVImg() {
        return vImg;
    }

    public String getAwsfname() {
        return awsfname;
    }

    public String getIsWinr() {
        return isWinr;
    }

    public String getUpdDte() {
        return updDte;
    }

    public String getRtfUpdVideoStr() {
        return rtfUpdVideoStr;
    }

    public String getvTitle() {
        return vTitle;
    }

    public String getCatId() {
        return catId;
    }

    public String getvUrl() {
        return vUrl;
    }
}
