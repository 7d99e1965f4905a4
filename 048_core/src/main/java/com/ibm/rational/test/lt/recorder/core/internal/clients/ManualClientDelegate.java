/*
 * Client delegate for a client that the user starts by hand: start shows a prompt and reports
 * started at once, and stop and kill both report stopped.
 */
package com.ibm.rational.test.lt.recorder.core.internal.clients;

import com.ibm.rational.test.lt.recorder.core.extensibility.BaseClientDelegate;

public class ManualClientDelegate extends BaseClientDelegate {

    public void start() {
        sendUserMessage(ClientsMessages.MANUAL_START_PROMPT);
        sendStarted();
    }

    public void kill() {
        sendStopped(false);
    }

    public void stop() {
        sendStopped(false);
    }

}
