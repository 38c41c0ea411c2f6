/*
 * Holds one trivia record as strings: a question and answer, a contest id, customer and user
 * identity, a profile picture value, and reward points, rank, tickets and type. Every field starts
 * as an empty string and is accessed through plain getters and setters with no parsing or checks.
 * Numeric-looking values therefore stay text until a caller converts them.
 */
package Model;

public class TriviaModel {
    /**
     * str_username and userName are separate fields with separate accessors, so setting one leaves
     * the other unchanged.
     */
    String str_username = "",trivia_question = "",trivia_answer = "";
    /**
     * customerId and userId are likewise independent, so both must be set if both are read.
     */
    String contestId = "",customerLastName="",customerName="",customerId = "",profilePicWV="",rewardPoints="";
    /**
     * Rank and tickets are strings, as are points, so callers must parse them before doing
     * arithmetic or numeric sorting; as text, "10" sorts before "9".
     */
    String rewardRank = "",rewardTickets = "",rewardType = "",userName = "",userId = "";

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getStr_username() {
        return str_username;
    }

    public void setStr_username(String str_username) {
        this.str_username = str_username;
    }

    public String getTrivia_question() {
        return trivia_question;
    }

    public void setTrivia_question(String trivia_question) {
        this.trivia_question = trivia_question;
    }

    public String getTrivia_answer() {
        return trivia_answer;
    }

    public void setTrivia_answer(String trivia_answer) {
        this.trivia_answer = trivia_answer;
    }

    public String getContestId() {
        return contestId;
    }

    public void setContestId(String contestId) {
        this.contestId = contestId;
    }

    public String getCustomerLastName() {
        return customerLastName;
    }

    public void setCustomerLastName(String customerLastName) {
        this.customerLastName = customerLastName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getProfilePicWV() {
        return profilePicWV;
    }

    public void setProfilePicWV(String profilePicWV) {
        this.profilePicWV = profilePicWV;
    }

    public String getRewardPoints() {
        return rewardPoints;
    }

    public void setRewardPoints(String rewardPoints) {
        this.rewardPoints = rewardPoints;
    }

    public String getRewardRank() {
        return rewardRank;
    }

    public void setRewardRank(String rewardRank) {
        this.rewardRank = rewardRank;
    }

    public String getRewardTickets() {
        return rewardTickets;
    }

    public void setRewardTickets(String rewardTickets) {
        this.rewardTickets = rewardTickets;
    }

    public String getRewardType() {
        return rewardType;
    }

    public void setRewardType(String rewardType) {
        this.rewardType = rewardType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
