/*
 * Extends BaseResponse with one Page of Hla entries under the JSON key data, plus the string under
 * the key timestamp, kept as latestTimeStamp.
 */
package garlatec.me.adventisthlabu.models.response;

import com.google.gson.annotations.SerializedName;

public final class HlaPageResponse extends BaseResponse {
    @SerializedName("data")
    private Page data;

    private Integer[] dd;

    @SerializedName("timestamp")
    private String latestTimeStamp;

    public HlaPageResponse() {
        super();
    }

    public final Page getData() {
        return this.data;
    }

    public final void setData(Page data) {
        this.data = data;
    }

    public final Integer[] getDd() {
        return this.dd;
    }

    public final void setDd(Integer[] dd) {
        this.dd = dd;
    }

    public final String getLatestTimeStamp() {
        return this.latestTimeStamp;
    }

    public final void setLatestTimeStamp(String latestTimeStamp) {
        this.latestTimeStamp = latestTimeStamp;
    }
}
