/*
 * Carries eight strings for one favourite entry; the constructor sets them all, and after that
 * they can only be read, since the class has getters but no setters.
 */
package Model;

public class MyFavouriteModel {
    String vImg="";
    String awsfname="";
    String vTitle="";
    String updDte="";
    String rtfUpdVideoStr="";
    String vUrl="";
    String lkCnt="";
    String catId="";

    /**
     * Every parameter is a String, so passing them in the wrong order still compiles; the ""
     * initializers are overwritten here, so null arguments stay null.
     */
    public MyFavouriteModel(String vImg, String awsfname, String vTitle, String updDte, String rtfUpdVideoStr, String vUrl, String lkCnt, String catId) {
        this.vImg=vImg;
        this.awsfname=awsfname;
        this.vTitle=vTitle;
        this.updDte=updDte;
        this.rtfUpdVideoStr=rtfUpdVideoStr;
        this.vUrl=vUrl;
        this.lkCnt=lkCnt;
        this.catId=catId;
    }

    public String getVImg() {
        return vImg;
    }

    public String getAwsfname() {
        return awsfname;
    }

    public String getvTitle() {
        return vTitle;
    }

    public String getUpdDte() {
        return updDte;
    }

    public String getRtfUpdVideoStr() {
        return rtfUpdVideoStr;
    }

    public String getVUrl() {
        return vUrl;
    }

    public String getLkCnt() {
        return lkCnt;
    }

    /**
     * Reads the same field as getVImg; both accessors return vImg.
     */
    public String getvImg() {
        return vImg;
    }

    public String getCatId() {
        return catId;
    }
}
