package com.ibm.rational.test.mobile.android.runtime.recorder.listeners;

/**
 * Marks the recorder's wrappers of an application's listeners, so that a listener already
 * wrapped is not wrapped again.
 */
public interface IListenerWrapper {
}
