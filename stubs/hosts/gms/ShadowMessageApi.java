package gms;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.WearableStatusCodes;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stand-in for Google Play services' Wearable message transport behind Wearable.MessageApi (its implementation class
 * in play-services-wearable 17.1.0 is wearable.internal.zzfc): messages go to FakeWatch, and listeners added here
 * receive the watch's replies. Needs a connected GoogleApiClient, as the real API does.
 */
@Implements(className = "com.google.android.gms.wearable.internal.zzfc")
public class ShadowMessageApi {

    @Implementation
    protected PendingResult<MessageApi.SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                                      String path, byte[] data) {
        int requestId = client.isConnected() ? FakeWatch.receive(nodeId, path, data) : -1;
        Status status = !client.isConnected() ? new Status(CommonStatusCodes.API_NOT_CONNECTED)
                : requestId < 0 ? new Status(WearableStatusCodes.TARGET_NODE_NOT_CONNECTED) : Status.RESULT_SUCCESS;
        return PendingResults.immediatePendingResult(new MessageApi.SendMessageResult() {
            @Override
            public int getRequestId() {
                return requestId;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }

    @Implementation
    protected PendingResult<Status> addListener(GoogleApiClient client, MessageApi.MessageListener listener) {
        if (!client.isConnected()) {
            return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
        }
        FakeWatch.addListener(listener);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }

    @Implementation
    protected PendingResult<Status> removeListener(GoogleApiClient client, MessageApi.MessageListener listener) {
        FakeWatch.removeListener(listener);
        return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
    }
}
