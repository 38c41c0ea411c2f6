/*
 * Mutable holder for one question entry: the string fields qId, qSlNo, qType, question, qPoints
 * and answer, plus an edit flag, each with its own getter and setter. A second, package-private
 * constructor fills two int resource identifiers instead. The two constructors set separate
 * fields, so an object built one way keeps the other group at its defaults.
 */
package Model;

public class FandomModel {
    private String answer = "";
    private String qId = "";
    private String qSlNo = "";
    private String qType = "";
    private String question = "";
    private String qPoints = "";
    /**
     * Starts true, so a new instance reports isEdit() as true until setEdit(false) is called.
     */
    private boolean edit = true;

    public FandomModel() {
    }


    /**
     * Constructs a FandomModel with a heading string resource identifier
     * and a layout identifier.
     *
     * @param mTitleResId The heading string resource identifier.
     * @param mLayoutResId The layout identifier for this item.
     */
    FandomModel(int mTitleResId, int mLayoutResId) {
        this.mTitleResId = mTitleResId;
        this.mLayoutResId = mLayoutResId;
    }

    /**
     * Declared after the constructor but still an ordinary instance field; with the public no-arg
     * constructor both ints stay 0.
     */
    private int mTitleResId;
    private int mLayoutResId;


    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getqId() {
        return qId;
    }

    public void setqId(String qId) {
        this.qId = qId;
    }

    public String getqSlNo() {
        return qSlNo;
    }

    public void setqSlNo(String qSlNo) {
        this.qSlNo = qSlNo;
    }

    public String getqType() {
        return qType;
    }

    public void setqType(String qType) {
        this.qType = qType;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public boolean isEdit() {
        return edit;
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
    }

    public int getTitleResId() {
        return mTitleResId;
    }

    public int getLayoutResId() {
        return mLayoutResId;
    }

    public String getqPoints() {
        return qPoints;
    }

    public void setqPoints(String qPoints) {
        this.qPoints = qPoints;
    }
}
