/*
 * Maps an incoming wearable message path to a new message object of the matching type, so the
 * receiver can decode the payload into it. Any unknown path falls back to a plain WearMessage
 * built from that path.
 */
package com.cynera.android.commonsdk.model.wear;

import com.cynera.android.commonsdk.model.wear.messages.EnterPairModeRequestMessage;
import com.cynera.android.commonsdk.model.wear.messages.EnterPairModeResponseMessage;
import com.cynera.android.commonsdk.model.wear.messages.OpenActivityMessage;
import com.cynera.android.commonsdk.model.wear.messages.PairWooMessage;
import com.cynera.android.commonsdk.model.wear.messages.WatchConfigurationRequestMessage;
import com.cynera.android.commonsdk.model.wear.messages.WatchConfigurationResponseMessage;
import com.cynera.android.commonsdk.model.wear.messages.WearConfigured;
import com.cynera.android.commonsdk.model.wear.messages.WearMessage;

public class MessageFactory
{
    public static WearMessage getMessage(String path)
    {
        // Matching is exact string equality, so "/v1/pair/" with a trailing slash reaches the
        // default; a null path throws NullPointerException from the switch.
        switch(path)
        {
            case "/v1/pair": {
                return new PairWooMessage();
            }
            case "/v1/pair/enter": {
                return new EnterPairModeRequestMessage();
            }
            case "/v1/pair/entered": {
                return new EnterPairModeResponseMessage();
            }
            case "/v1/pair/configured": {
                return new WearConfigured();
            }
            case "/v1/activity": {
                return new OpenActivityMessage();
            }
            case "/v1/configuration": {
                return new WatchConfigurationResponseMessage();
            }
            case "/v1/configuration/request": {
                return new WatchConfigurationRequestMessage();
            }
            // Unknown paths still produce a message, built with the raw path passed to the generic
            // constructor.
            default: {
                return new WearMessage(path);
            }
        }
    }
}
