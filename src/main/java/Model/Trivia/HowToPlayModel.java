package Model.Trivia;

/**
 * One entry of a how-to-play or rules page: an image address and its description text.
 */
public class HowToPlayModel {

    private String imageURL = "", description = "";

    public HowToPlayModel() {
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
