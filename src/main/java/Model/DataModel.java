package Model;

/**
 * One seat-grid row for OrderDetailSectionRowGridAdapter: zone, section, row, seat and price.
 * A value may hold several entries separated by commas.
 */
public class DataModel {
    String zone = "";
    String section = "";
    String row = "";
    String seat = "";
    String price = "";

    public String getZone() {
        return zone;
    }

    public String getSection() {
        return section;
    }

    public String getRow() {
        return row;
    }

    public String getSeat() {
        return seat;
    }

    public String getPrice() {
        return price;
    }
}
