package com.ibm.rational.test.lt.recorder.http.common.ui.internal.decorators;

import org.eclipse.core.runtime.IStatus;

/**
 * Points a browser or the system at the recorder's proxy port, and puts back what was there.
 */
public interface IProxifier {

	IStatus proxify(int port);

	IStatus unproxify();
}
