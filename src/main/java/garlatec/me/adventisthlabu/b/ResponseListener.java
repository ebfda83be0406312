package garlatec.me.adventisthlabu.b;

import garlatec.me.adventisthlabu.models.response.BaseResponse;

/**
 * A screen's side of a request: loading starts and stops, a message by resource id, or a failed
 * response to report.
 */
public interface ResponseListener {
    void onStarted();

    void onFinished();

    void onError(int resId);

    void onResponse(BaseResponse response);
}
