package Model;

/**
 * One entry of the country code node: the dial code and the country it belongs to.
 */
public class CountryModel {
    private String countryCode = "";
    private String countryName = "";

    public CountryModel() {
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}
