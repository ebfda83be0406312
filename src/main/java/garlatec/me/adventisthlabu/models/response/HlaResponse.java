/*
 * Extends BaseResponse with a single Hla, which Gson reads from the key data by field name because
 * it has no annotation.
 */
package garlatec.me.adventisthlabu.models.response;

public final class HlaResponse extends BaseResponse {
    private Hla data;

    public HlaResponse() {
        super();
    }

    public final Hla getData() {
        return this.data;
    }

    public final void setData(Hla data) {
        this.data = data;
    }
}
