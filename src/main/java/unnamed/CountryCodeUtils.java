package unnamed;

/**
 * Phone number lengths of the regions pinned at the top of the country list, which are shown
 * without their table rows.
 */
public class CountryCodeUtils {

    /**
     * The phone number length for a phone code: 86 (mainland China) 11, 852 (Hong Kong) and 853
     * (Macau) 8, 886 (Taiwan) 10; 0 (no fixed length) for any other code.
     */
    public static int fromPhoneCode(String phoneCode) {
        switch (phoneCode) {
            case "86":
                return 11;
            case "852":
            case "853":
                return 8;
            case "886":
                return 10;
            default:
                return 0;
        }
    }
}
