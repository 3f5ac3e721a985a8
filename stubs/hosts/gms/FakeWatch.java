package gms;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for a paired Wear OS watch running the companion app, reached through the Wearable Node/MessageApi
 * (ShadowNodeApi, ShadowMessageApi). It answers the pairing conversation: /v1/pair/enter with /v1/pair/entered,
 * /v1/configuration/request with /v1/configuration {"wooId":...} (its stored WOO id, or none), /v1/pair with
 * /v1/pair/configured "true" (storing the WOO id, unit and token) or "false" when it refuses. Replies reach the
 * phone's message listeners on the main looper shortly after. Knobs: connected, stored WOO id, accepting.
 */
public final class FakeWatch {

    public static final String NODE_ID = "fake-watch-node";
    private static final long REPLY_DELAY_MS = 50;

    private static final List<MessageApi.MessageListener> listeners = new CopyOnWriteArrayList<>();
    private static final List<String> received = new ArrayList<>();
    private static boolean connected = true;
    private static boolean accepting = true;
    private static String wooId;
    private static String authenticationToken;
    private static int measureUnit;
    private static int nextRequestId = 1;

    private static final Node NODE = new Node() {
        @Override
        public String getId() {
            return NODE_ID;
        }

        @Override
        public String getDisplayName() {
            return "Fake watch";
        }

        @Override
        public boolean isNearby() {
            return true;
        }
    };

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

    public static synchronized String authenticationToken() {
        return authenticationToken;
    }

    public static synchronized int measureUnit() {
        return measureUnit;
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
        authenticationToken = null;
        measureUnit = 0;
    }

    static synchronized List<Node> connectedNodes() {
        return connected ? Collections.singletonList(NODE) : Collections.emptyList();
    }

    static void addListener(MessageApi.MessageListener listener) {
        listeners.add(listener);
    }

    static void removeListener(MessageApi.MessageListener listener) {
        listeners.remove(listener);
    }

    /** A message from the phone; returns its request id, or -1 when the node is not reachable. */
    static synchronized int receive(String nodeId, String path, byte[] data) {
        if (!connected || !NODE_ID.equals(nodeId)) {
            return -1;
        }
        received.add(path);
        String text = data == null ? "" : new String(data, StandardCharsets.UTF_8);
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
            case "/v1/pair": {
                if (accepting) {
                    JsonObject pairing = JsonParser.parseString(text).getAsJsonObject();
                    wooId = pairing.has("wooId") ? pairing.get("wooId").getAsString() : null;
                    measureUnit = pairing.has("mobileMeasureUnit") ? pairing.get("mobileMeasureUnit").getAsInt() : 0;
                    authenticationToken = pairing.has("authenticationToken")
                            ? pairing.get("authenticationToken").getAsString() : null;
                }
                reply("/v1/pair/configured", String.valueOf(accepting));
                break;
            }
            default:
                break;
        }
        return nextRequestId++;
    }

    private static void reply(String path, String text) {
        byte[] data = text.getBytes(StandardCharsets.UTF_8);
        int requestId = nextRequestId++;
        MessageEvent event = new MessageEvent() {
            @Override
            public int getRequestId() {
                return requestId;
            }

            @Override
            public String getPath() {
                return path;
            }

            @Override
            public byte[] getData() {
                return data;
            }

            @Override
            public String getSourceNodeId() {
                return NODE_ID;
            }
        };
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            for (MessageApi.MessageListener listener : listeners) {
                listener.onMessageReceived(event);
            }
        }, REPLY_DELAY_MS);
    }
}
