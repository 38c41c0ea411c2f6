/*
 * Holds customerId, userId and referralDate exactly as passed to the constructor and exposes them
 * only through getters; the "" initializers are always overwritten, so null arguments come back as
 * null.
 */
package Model;

public class ContestReferralRewardModel {
    String customerId="",userId="",referralDate="";


    public ContestReferralRewardModel(String customerId, String userId, String referralDate) {
        this.customerId=customerId;
        this.userId=userId;
        this.referralDate=referralDate;
    }

    public String getCustomerId() {
        return customerId;
    }

    public String getUserId() {
        return userId;
    }

    public String getReferralDate() {
        return referralDate;
    }
}
