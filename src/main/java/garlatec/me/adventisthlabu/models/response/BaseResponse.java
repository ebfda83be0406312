/*
 * Carries the outcome fields that the response classes extending it share: a status flag that
 * starts false, an error message that starts null and an int code.
 */
package garlatec.me.adventisthlabu.models.response;

public class BaseResponse {
    private boolean status;

    private String error;

    /**
     * Starts at -1, so a response whose code was never set reads back -1 rather than 0.
     */
    private int resourceStringErrorCode = -1;

    public BaseResponse() {
    }

    public final boolean getStatus() {
        return status;
    }

    public final void setStatus(boolean status) {
        this.status = status;
    }

    public final String getError() {
        return error;
    }

    public final void setError(String error) {
        this.error = error;
    }

    public final int getResourceStringErrorCode() {
        return resourceStringErrorCode;
    }

    public final void setResourceStringErrorCode(int resourceStringErrorCode) {
        this.resourceStringErrorCode = resourceStringErrorCode;
    }
}
