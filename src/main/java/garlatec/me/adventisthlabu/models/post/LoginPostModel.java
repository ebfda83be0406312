/*
 * Request body for a login, holding an access token and an int login type. setFacebookLogin and
 * setGoogleLogin take that type from AppConfig.accessor instead of a literal.
 */
package garlatec.me.adventisthlabu.models.post;

import garlatec.me.adventisthlabu.d.AppConfig;

public final class LoginPostModel {

    private String access_token;
    /**
     * The login type stays 0 until one of the three setters runs.
     */
    private int login_type;

    public final String getAccess_token() {
        return access_token;
    }

    public final int getLogin_type() {
        return login_type;
    }

    public final void setAccess_token(String str) {
        this.access_token = str;
    }

    public final void setFacebookLogin() {
        this.login_type = AppConfig.accessor.getFacebookLoginType();
    }

    public final void setGoogleLogin() {
        this.login_type = AppConfig.accessor.getGoogleLoginType();
    }

    public final void setLogin_type(int i) {
        this.login_type = i;
    }
}
