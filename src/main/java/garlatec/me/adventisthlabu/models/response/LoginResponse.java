/*
 * Extends BaseResponse with one User, which Gson reads from the key data, matched by field name
 * since there is no annotation.
 */
package garlatec.me.adventisthlabu.models.response;

import garlatec.me.adventisthlabu.models.User;

public final class LoginResponse extends BaseResponse {
    private User data;

    public LoginResponse() {
        super();
    }

    public final User getData() {
        return this.data;
    }

    public final void setData(User data) {
        this.data = data;
    }
}
