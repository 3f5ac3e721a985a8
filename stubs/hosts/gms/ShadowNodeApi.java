package gms;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;

/**
 * Stand-in for Google Play services' Wearable node list behind Wearable.NodeApi (its implementation class in
 * play-services-wearable 17.1.0 is wearable.internal.zzfp): the connected nodes are FakeWatch's node while the watch
 * is connected, none otherwise.
 */
@Implements(className = "com.google.android.gms.wearable.internal.zzfp")
public class ShadowNodeApi {

    @Implementation
    protected PendingResult<NodeApi.GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
        boolean connected = client.isConnected();
        List<Node> nodes = connected ? FakeWatch.connectedNodes() : Collections.emptyList();
        Status status = connected ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.API_NOT_CONNECTED);
        return PendingResults.immediatePendingResult(new NodeApi.GetConnectedNodesResult() {
            @Override
            public List<Node> getNodes() {
                return nodes;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        });
    }
}
