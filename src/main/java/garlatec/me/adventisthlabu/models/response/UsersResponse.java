/*
 * Extends BaseResponse with a UsersPageResponse, which Gson reads from the key data by field name,
 * adding status and error to the user page.
 */
package garlatec.me.adventisthlabu.models.response;

public final class UsersResponse extends BaseResponse {
    private UsersPageResponse data;

    public UsersResponse() {
        super();
    }

    public final UsersPageResponse getData() {
        return this.data;
    }

    public final void setData(UsersPageResponse data) {
        this.data = data;
    }
}
