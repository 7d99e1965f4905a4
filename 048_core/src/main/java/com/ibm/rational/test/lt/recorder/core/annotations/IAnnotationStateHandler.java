package com.ibm.rational.test.lt.recorder.core.annotations;

/**
 * Source of annotation state events; listeners register and unregister here.
 */
public interface IAnnotationStateHandler  {

    /**
     * Adds a annotation state listener.
     */
    public void addListener(IAnnotationStateListener listener);
    
    /**
     * Removes a annotation state listener.
     */
    public void removeListener(IAnnotationStateListener listener);
    
}
