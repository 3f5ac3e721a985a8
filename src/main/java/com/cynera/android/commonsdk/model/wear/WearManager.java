/*
 * Connects to the Wearable API through a GoogleApiClient, tracks which wearable nodes are
 * reachable, sends encoded messages to all of them and turns incoming messages into typed objects.
 * connect() must run first: it connects the client, registers this object as message listener,
 * stores the node list in the shared nodes field and reports on onNodesConnectedSubject whether
 * any node is present. sendMessage and requestNodesConnected rely on that client and field.
 * onMessageReceived decodes each event via MessageFactory and publishes it on
 * onMessageReceivedSubject. Blocking await() calls run on the io scheduler.
 */
package com.cynera.android.commonsdk.model.wear;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.MessageEvent;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;
import com.cynera.android.commonsdk.model.reactive.SchedulerProvider;
import com.cynera.android.commonsdk.model.wear.messages.WearMessage;

import io.reactivex.Single;
import io.reactivex.subjects.PublishSubject;

import java.nio.charset.Charset;
import java.util.List;

public class WearManager implements MessageApi.MessageListener
{
    private GoogleApiClient googleApiClient;
    /**
     * Last known reachable nodes: null before the first query or after a failed one, and read by
     * hasNodesConnected and sendMessage on io threads.
     */
    private List<Node> nodes;

    /**
     * PublishSubject only reaches current subscribers, so subscribe before calling connect() or
     * requestNodesConnected to see the result.
     */
    private PublishSubject<Boolean> onNodesConnectedSubject = PublishSubject.create();
    private PublishSubject<WearMessage> onMessageReceivedSubject = PublishSubject.create();

    public WearManager(Context context)
    {
        googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(Wearable.API)
                .build();
    }

    public void connect()
    {
        // Order: connect the client, then add the message listener, then query nodes. Any failure
        // clears the node list and emits false on onNodesConnectedSubject.
        connectGoogleApiClient()
                .compose(SchedulerProvider.singleIo())
                .flatMap(isConnected -> {
                    // A failed connection arrives as false rather than an error, so it is turned
                    // into one here and the subscribe error branch handles it.
                    if(!isConnected) {
                        return Single.error(new Exception("Google API client connect failed."));
                    } else {
                        Wearable.MessageApi.addListener(googleApiClient, this);
                        return getConnectedNodes();
                    }
                })
                .compose(SchedulerProvider.singleIo())
                .subscribe(connectedNodes -> {
                    nodes = connectedNodes.getNodes();
                    onNodesConnectedSubject.onNext(hasNodesConnected());
                }, exception -> {
                    nodes = null;
                    onNodesConnectedSubject.onNext(false);
                });
    }

    public void disconnect()
    {
        // Listener removal goes through the connected client, so a client that is not connected is
        // left untouched.
        if(googleApiClient != null)
        {
            if(googleApiClient.isConnected())
            {
                Wearable.MessageApi.removeListener(googleApiClient, this);
                googleApiClient.disconnect();
            }
        }
    }

    public boolean isConnected()
    {
        return googleApiClient != null && googleApiClient.isConnected();
    }

    public boolean hasNodesConnected()
    {
        // An empty list counts as no nodes, the same as null.
        return nodes != null && nodes.size() > 0;
    }

    public void sendMessage(WearMessage wearMessage)
    {
        Single.just(wearMessage)
                .compose(SchedulerProvider.singleIo())
                .subscribe(message -> {
                    // Checked on the io thread at send time; with no nodes the message is dropped,
                    // not queued.
                    if(!hasNodesConnected()) {
                        return;
                    }

                    String serializedData = message.encode();

                    // A null encoding still sends an empty payload, so the receiver gets the path
                    // alone.
                    byte[] data = new byte[0];

                    if(serializedData != null) {
                        data = serializedData.getBytes(Charset.forName("UTF-8"));
                    }

                    // Sends one node at a time, blocking on each await(), so a three-node list
                    // means three waits in turn.
                    for(Node node : nodes) {
                        Wearable.MessageApi.sendMessage(googleApiClient, node.getId(), message.getMessagePath(), data).await();
                    }
                }, throwable -> {
                });
    }

    public PublishSubject<Boolean> getOnNodesConnectedSubject()
    {
        return onNodesConnectedSubject;
    }

    public PublishSubject<WearMessage> getOnMessageReceivedSubject()
    {
        return onMessageReceivedSubject;
    }

    /**
     * Re-queries nodes on the existing client without reconnecting, and publishes the same
     * true/false signal as connect().
     */
    public void requestNodesConnected()
    {
        getConnectedNodes()
                .compose(SchedulerProvider.singleIo())
                .subscribe(connectedNodes -> {
                    nodes = connectedNodes.getNodes();
                    onNodesConnectedSubject.onNext(hasNodesConnected());
                }, throwable->{
                    nodes = null;
                    onNodesConnectedSubject.onNext(false);
                });
    }

    private Single<Boolean> connectGoogleApiClient()
    {
        // Each call registers its callbacks, which are removed once the Single ends. They are
        // registered before connect() so that onConnected is not missed.
        return Single.create(emitter -> {
            GoogleApiClient.ConnectionCallbacks callbacks = new GoogleApiClient.ConnectionCallbacks()
            {
                @Override public void onConnected(Bundle bundle)
                {
                    emitter.onSuccess(true);
                }

                @Override public void onConnectionSuspended(int i)
                {
                    emitter.onError(new Exception("Google API client suspended."));
                }
            };
            GoogleApiClient.OnConnectionFailedListener failedListener = new GoogleApiClient.OnConnectionFailedListener()
            {
                @Override public void onConnectionFailed(ConnectionResult connectionResult)
                {
                    // Failure is reported as false rather than an error, so connect() builds its
                    // own error.
                    emitter.onSuccess(false);
                }
            };
            emitter.setCancellable(() -> {
                googleApiClient.unregisterConnectionCallbacks(callbacks);
                googleApiClient.unregisterConnectionFailedListener(failedListener);
            });
            googleApiClient.registerConnectionCallbacks(callbacks);
            googleApiClient.registerConnectionFailedListener(failedListener);
            googleApiClient.connect();
        });
    }

    private Single<NodeApi.GetConnectedNodesResult> getConnectedNodes()
    {
        return Single.create(emitter -> {
            try {
                // await() blocks the subscribing thread, which is why callers apply singleIo.
                NodeApi.GetConnectedNodesResult result = Wearable.NodeApi.getConnectedNodes(googleApiClient).await();
                emitter.onSuccess(result);
            } catch(Exception e) {
                emitter.onError(e);
            }
        });
    }

    @Override public void onMessageReceived(final MessageEvent messageEvent)
    {
        Single.just(messageEvent)
                .compose(SchedulerProvider.singleIo())
                .subscribe(event -> {
                    // The path picks the concrete type, and the payload is read as UTF-8, matching
                    // how sendMessage encodes it.
                    WearMessage message = MessageFactory.getMessage(event.getPath());

                    String decodedData = new String(event.getData(), Charset.forName("UTF-8"));
                    message.decode(decodedData);
                    // Emitted from an io thread, so subscribers that need the UI thread must
                    // switch to it themselves.
                    onMessageReceivedSubject.onNext(message);
                }, throwable -> {
                });
    }
}
