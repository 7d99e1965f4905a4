package com.ibm.rational.test.lt.recorder.core.annotations;

/**
 * Receives annotation state events, such as transaction start and end.
 */
public interface IAnnotationStateListener {

    /**
     * Notification of a context state change (transaction started/ended).
     */
    public void annotationStateEvent(IAnnotationStateEvent event);
    
}
