package gms;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.WearableStatusCodes;
import com.google.android.gms.wearable.internal.zzfb;
import com.google.android.gms.wearable.internal.zzfj;
import com.google.android.gms.wearable.internal.zzfn;
import com.google.android.gms.wearable.internal.zzfw;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a Wear OS watch running the companion app, and for the Wearable Node/MessageApi of Google Play services
 * that reach it (ShadowNodeApi, ShadowMessageApi; both need a connected GoogleApiClient). The watch answers the pairing
 * conversation: /v1/pair/enter with /v1/pair/entered, /v1/configuration/request with /v1/configuration {"wooId":...}
 * (the WOO id it holds, none if never paired), and /v1/pair with /v1/pair/configured "true" after storing the pairing
 * ({"wooId","mobileMeasureUnit","authenticationToken"}), or "false" when it refuses. Replies reach the phone's
 * listeners on the main looper shortly after. Knobs: connected (a node is reachable), the WOO id it holds, accepting.
 */
public final class FakeWatch {

    public static final String NODE_ID = "fake-watch-node";
    private static final Node WATCH = new zzfw(NODE_ID, "Fake watch", 1, true); // the library's Node
    private static final long REPLY_DELAY_MS = 50;

    private static final List<MessageApi.MessageListener> listeners = new CopyOnWriteArrayList<>();
    private static final List<String> received = new ArrayList<>();
    private static boolean connected = true;
    private static boolean accepting = true;
    private static String wooId;
    private static JsonObject pairing;
    private static int nextRequestId = 1;

    private FakeWatch() {
    }

    public static synchronized void setConnected(boolean isConnected) {
        connected = isConnected;
    }

    /** The WOO id the watch already holds (null: never paired). */
    public static synchronized void setWooId(String id) {
        wooId = id;
    }

    public static synchronized void setAccepting(boolean accept) {
        accepting = accept;
    }

    public static synchronized String wooId() {
        return wooId;
    }

    /** The last pairing the watch accepted (wooId, mobileMeasureUnit, authenticationToken), or null. */
    public static synchronized JsonObject pairing() {
        return pairing;
    }

    /** Paths of the messages the phone sent to the watch, in order. */
    public static synchronized List<String> received() {
        return new ArrayList<>(received);
    }

    public static synchronized void reset() {
        listeners.clear();
        received.clear();
        connected = true;
        accepting = true;
        wooId = null;
        pairing = null;
    }

    /** A message from the phone; returns its request id, or -1 when the node is not reachable. */
    private static synchronized int receive(String nodeId, String path, byte[] data) {
        if (!connected || !NODE_ID.equals(nodeId)) {
            return -1;
        }
        received.add(path);
        switch (path) {
            case "/v1/pair/enter":
                reply("/v1/pair/entered", "");
                break;
            case "/v1/configuration/request": {
                JsonObject configuration = new JsonObject();
                if (wooId != null) {
                    configuration.addProperty("wooId", wooId);
                }
                configuration.addProperty("messagePath", "/v1/configuration");
                reply("/v1/configuration", configuration.toString());
                break;
            }
            case "/v1/pair":
                if (accepting) {
                    pairing = JsonParser.parseString(new String(data, StandardCharsets.UTF_8)).getAsJsonObject();
                    wooId = pairing.has("wooId") ? pairing.get("wooId").getAsString() : null;
                }
                reply("/v1/pair/configured", String.valueOf(accepting));
                break;
            default:
                break;
        }
        return nextRequestId++;
    }

    private static void reply(String path, String text) {
        // The library's MessageEvent, as the watch's message arrives.
        MessageEvent event = new zzfj(nextRequestId++, path, text.getBytes(StandardCharsets.UTF_8), NODE_ID);
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (MessageApi.MessageListener listener : listeners) {
                listener.onMessageReceived(event);
            }
        }, REPLY_DELAY_MS);
    }

    /** Wearable.MessageApi (wearable.internal.zzfc in play-services-wearable 17.1.0). */
    @Implements(className = "com.google.android.gms.wearable.internal.zzfc")
    public static class ShadowMessageApi {

        @Implementation
        protected PendingResult<MessageApi.SendMessageResult> sendMessage(GoogleApiClient client, String nodeId,
                                                                          String path, byte[] data) {
            int requestId = client.isConnected() ? receive(nodeId, path, data) : -1;
            Status status = !client.isConnected() ? new Status(CommonStatusCodes.API_NOT_CONNECTED)
                    : requestId < 0 ? new Status(WearableStatusCodes.TARGET_NODE_NOT_CONNECTED) : Status.RESULT_SUCCESS;
            // zzfb: the library's SendMessageResult
            return PendingResults.immediatePendingResult(new zzfb(status, requestId));
        }

        @Implementation
        protected PendingResult<Status> addListener(GoogleApiClient client, MessageApi.MessageListener listener) {
            if (!client.isConnected()) {
                return PendingResults.immediatePendingResult(new Status(CommonStatusCodes.API_NOT_CONNECTED));
            }
            listeners.add(listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }

        @Implementation
        protected PendingResult<Status> removeListener(GoogleApiClient client, MessageApi.MessageListener listener) {
            listeners.remove(listener);
            return PendingResults.immediatePendingResult(Status.RESULT_SUCCESS);
        }
    }

    /** Wearable.NodeApi (wearable.internal.zzfp in play-services-wearable 17.1.0): the watch's node while connected. */
    @Implements(className = "com.google.android.gms.wearable.internal.zzfp")
    public static class ShadowNodeApi {

        @Implementation
        protected PendingResult<NodeApi.GetConnectedNodesResult> getConnectedNodes(GoogleApiClient client) {
            List<Node> nodes;
            synchronized (FakeWatch.class) {
                nodes = client.isConnected() && connected ? Collections.singletonList(WATCH) : Collections.emptyList();
            }
            Status status = client.isConnected() ? Status.RESULT_SUCCESS
                    : new Status(CommonStatusCodes.API_NOT_CONNECTED);
            // zzfn: the library's GetConnectedNodesResult
            return PendingResults.immediatePendingResult(new zzfn(status, nodes));
        }
    }
}
