/*
 * Holds one dashboard contest entry, filled by one of three constructors that each set a different
 * subset of fields and then read through getters. The contest id exists in two forms, a long and a
 * string, which are never kept in step. Image URL, type and share text have getters but no
 * setters, so only the constructors that take them can set them.
 */
package Model.Trivia;

public class DashBoardInfoModel {
    /**
     * Stays 0 on an instance built by the string-id or no-argument constructor, since only the
     * other two constructors and the setter assign it.
     */
    long contestId;
    String contestName, grandWinnerExpiryText, joinButtonLabel, joinButtonPopupMsg, nextGameTime, videoUrl;
    /**
     * Defaults to false; only the eight-argument constructor and setIsContestStarted change it.
     */
    boolean isContestStarted;
    String imageUrl, type, shareText, contestIdStr,hostedBy;

    public DashBoardInfoModel() {

    }
    /**
     * Sets the numeric id and the display fields. The string id, host, join, video and expiry
     * fields stay null.
     */
    public DashBoardInfoModel(long contestId, String contestName, String imageUrl, String nextGameTime, String type, String shareText) {
        this.contestId = contestId;
        this.contestName = contestName;
        this.imageUrl = imageUrl;
        this.nextGameTime = nextGameTime;
        this.type = type;
        this.shareText = shareText;
    }
    /**
     * Sets the string id and host instead of the numeric id, which stays 0, so callers using this
     * form must read getContestIdStr.
     */
    public DashBoardInfoModel(String contestIdStr, String contestName, String imageUrl, String nextGameTime, String type, String shareText,String hostedBy) {
        this.contestIdStr = contestIdStr;
        this.contestName = contestName;
        this.imageUrl = imageUrl;
        this.nextGameTime = nextGameTime;
        this.type = type;
        this.shareText = shareText;
        this.hostedBy = hostedBy;
    }

    /**
     * The int id widens into the long field. Image URL, type and share text are not set here and
     * stay null, with no setter to fill them later.
     */
    public DashBoardInfoModel(int id, String contestName, String grandWinnerExpiryText, boolean isContestStarted, String joinButtonLabel, String joinButtonPopupMsg, String nextGameTime, String videoUrl) {
        this.contestId = id;
        this.contestName = contestName;
        this.grandWinnerExpiryText = grandWinnerExpiryText;
        this.isContestStarted = isContestStarted;
        this.joinButtonLabel = joinButtonLabel;
        this.joinButtonPopupMsg = joinButtonPopupMsg;
        this.nextGameTime = nextGameTime;
        this.videoUrl = videoUrl;
    }

    public String getHostedBy() {
        return hostedBy;
    }

    public void setHostedBy(String hostedBy) {
        this.hostedBy = hostedBy;
    }

    public String getContestIdStr() {
        return contestIdStr;
    }

    public void setContestIdStr(String contestIdStr) {
        this.contestIdStr = contestIdStr;
    }

    public long getContestId() {
        return contestId;
    }

    public void setContestId(long contestId) {
        this.contestId = contestId;
    }

    public String getContestName() {
        return contestName;
    }

    public void setContestName(String contestName) {
        this.contestName = contestName;
    }

    public String getGrandWinnerExpiryText() {
        return grandWinnerExpiryText;
    }

    public void setGrandWinnerExpiryText(String grandWinnerExpiryText) {
        this.grandWinnerExpiryText = grandWinnerExpiryText;
    }

    public boolean isContestStarted() {
        return isContestStarted;
    }

    /**
     * The setter is named setIsContestStarted while the getter is isContestStarted, so tools that
     * match accessors by name may not pair them.
     */
    public void setIsContestStarted(boolean contestStarted) {
        isContestStarted = contestStarted;
    }

    public String getJoinButtonLabel() {
        return joinButtonLabel;
    }

    public void setJoinButtonLabel(String joinButtonLabel) {
        this.joinButtonLabel = joinButtonLabel;
    }

    public String getJoinButtonPopupMsg() {
        return joinButtonPopupMsg;
    }

    public void setJoinButtonPopupMsg(String joinButtonPopupMsg) {
        this.joinButtonPopupMsg = joinButtonPopupMsg;
    }

    public String getNextGameTime() {
        return nextGameTime;
    }

    public void setNextGameTime(String nextGameTime) {
        this.nextGameTime = nextGameTime;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getType() {
        return type;
    }

    public String getShareText() {
        return shareText;
    }
}
