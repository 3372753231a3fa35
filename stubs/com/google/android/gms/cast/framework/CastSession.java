/*
 * Stand-in for the Cast SDK's CastSession and the cast device at its other end, neither of which
 * can be had here: the device keeps and logs each message that it is sent.
 */
package com.google.android.gms.cast.framework;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class CastSession {

    private final List<String> receivedMessages = new ArrayList<>();

    public void sendMessage(String namespace, String message) {
        Log.i("CastDevice", namespace + ": " + message);
        receivedMessages.add(message);
    }

    public List<String> getReceivedMessages() {
        return receivedMessages;
    }
}
