/*
 * Holds vote counts for three options and a reward amount, and turns each count into a whole
 * percentage of their sum on request.
 */
package Model;

public class FirebaseAnswerCountModel {
    int total;
    int optionACount;
    int optionBCount;
    int optionCCount;
    double rewardDollar;

    public FirebaseAnswerCountModel() {

    }

    /**
     * rewardDollar arrives as a float and is widened to double, so float rounding carries over;
     * for example, 0.1f is stored as about 0.10000000149.
     */
    public FirebaseAnswerCountModel(int optionACount, int optionBCount, int optionCCount, float rewardDollar) {
        this.optionACount = optionACount;
        this.optionBCount = optionBCount;
        this.optionCCount = optionCCount;
        this.rewardDollar = rewardDollar;

    }


    public double getRewardDollar() {
        return rewardDollar;
    }

    public int getOptionACount() {
        return optionACount;
    }

    public int getOptionBCount() {
        return optionBCount;
    }

    public int getOptionCCount() {
        return optionCCount;
    }

    /**
     * Recomputes total on every call, then truncates. Counts 1,1,1 give 100/3 = 33.3, which
     * becomes 33 for each option, so the three percentages can sum below 100. With all counts
     * zero, 0.0/0 is NaN, which the int cast turns into 0.
     */
    public int getOptionAPercentage() {
        total = optionACount + optionBCount + optionCCount;
        return (int) ((double) (optionACount * 100) / total);
    }


    public int getOptionBPercentage() {
        total = optionACount + optionBCount + optionCCount;
        return (int) ((double) (optionBCount * 100) / total);
    }

    public int getOptionCPercentage() {

        total = optionACount + optionBCount + optionCCount;
        return (int) ((double) (optionCCount * 100) / total);
    }
}
