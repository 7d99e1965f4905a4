package com.ibm.rational.test.lt.recorder.core;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingSession;

/**
 * Listener monitoring the Recorder Core.
 */
public interface IRecorderCoreListener {

    /**
     * Notification that a new recording session has been instantiated (and not
     * yet started).
     */
    void sessionCreated(IRecordingSession session);

}
