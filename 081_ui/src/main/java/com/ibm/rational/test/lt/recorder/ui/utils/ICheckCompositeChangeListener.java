package com.ibm.rational.test.lt.recorder.ui.utils;

/**
 * Listener notified when the state of a CheckComposite changes.
 */
public interface ICheckCompositeChangeListener {
    /**
     * Called whenever CheckComposite state is changed.
     * @param hasCheckedElements <code>true</code> has checked elements,
     * <code>false</code> otherwise
     */
    void changeState(boolean hasCheckedElements);
}
