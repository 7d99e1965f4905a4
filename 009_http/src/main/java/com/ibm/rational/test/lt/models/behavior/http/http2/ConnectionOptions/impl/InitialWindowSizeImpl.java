/*
 * Implements the HTTP/2 InitialWindowSize connection setting with no state of its own; value
 * storage comes from IConnectionSettingIntImpl, and this class only names its metaclass.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.configuration.impl.IConnectionSettingIntImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.InitialWindowSize;

/**
 * The HTTP/2 connection setting InitialWindowSize; its value is the setting's.
 */
public class InitialWindowSizeImpl extends IConnectionSettingIntImpl implements InitialWindowSize {

	protected InitialWindowSizeImpl() {
		super();
	}

	/**
	 * EMF reads the features and the classifier id from this literal, so it must be
	 * INITIAL_WINDOW_SIZE, not the base class's.
	 */
	@Override
	protected EClass eStaticClass() {
		return ConnectionOptionsPackage.Literals.INITIAL_WINDOW_SIZE;
	}
}
