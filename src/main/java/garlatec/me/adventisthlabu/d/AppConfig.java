package garlatec.me.adventisthlabu.d;

/**
 * App-wide constants: endpoint URLs, request codes and intent keys. Every URL is built on one base
 * URL, a setting that defaults to a server on this machine.
 */
public final class AppConfig {
    public static final AppConfig accessor = new AppConfig();

    /**
     * One key carries the hla id or number between screens, whichever name the screen reads it by.
     */
    private static final String INTENT_HLA = "intent_hla";
    private static final String INTENT_IS_ADD = "intent_is_add";

    private volatile String baseUrl = "http://localhost:8080/";

    public static String getHlaIdKey() {
        return INTENT_HLA;
    }

    public static String getIsAddKey() {
        return INTENT_IS_ADD;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * The URL ends with a slash, e.g. "http://127.0.0.1:8080/".
     */
    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getLoginUrl() {
        return baseUrl + "api/login";
    }

    public String getHlaUrl() {
        return baseUrl + "api/hla";
    }

    public String getDownloadHlaUrl() {
        return baseUrl + "api/hla/download";
    }

    public String getInsertUrl() {
        return baseUrl + "api/hla/insert";
    }

    public String getUpdateUrl() {
        return baseUrl + "api/hla/update";
    }

    public String getDeleteUrl() {
        return baseUrl + "api/hla/delete";
    }

    public String getSyncFavouritesUrl() {
        return baseUrl + "api/favourites/sync";
    }

    public String getUsersUrl() {
        return baseUrl + "api/users";
    }

    public String getUpdateRoleUrl() {
        return baseUrl + "api/users/role";
    }

    public String getUpdateTokenUrl() {
        return baseUrl + "api/token/update";
    }

    public String getUpdateFcmTokenUrl() {
        return baseUrl + "api/token/fcm";
    }

    /**
     * Add or edit screen: HomeActivity reloads when it returns RESULT_OK.
     */
    public int getFavAddRequestCode() {
        return 101;
    }

    /**
     * Favourites screen: HomeActivity scrolls to the hla number it returns.
     */
    public int getFavViewRequestCode() {
        return 102;
    }

    public int getLogoutRequestCode() {
        return 103;
    }

    public int getFontSizeRequestCode() {
        return 104;
    }

    public int getRequestCodeGoogle() {
        return 105;
    }

    public String getIntentHlaNo() {
        return INTENT_HLA;
    }

    public int getFacebookLoginType() {
        return 0;
    }

    public int getGoogleLoginType() {
        return 1;
    }

    /**
     * The bound, in sp either way, of the font size factor.
     */
    public int getFontSizeFactorLimit() {
        return 10;
    }

    /**
     * The font size step, in sp.
     */
    public int getFontSizeStep() {
        return 2;
    }
}
