package Model;

/**
 * One entry of the phoneCodes list sent with the login response: a dial code and its id.
 */
public class CountryCodeModel {
    private String phoneCode = "";
    private String id = "";

    public CountryCodeModel() {
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
