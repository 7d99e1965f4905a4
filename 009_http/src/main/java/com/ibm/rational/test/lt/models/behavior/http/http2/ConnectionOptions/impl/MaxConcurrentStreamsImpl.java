/*
 * Implements the HTTP/2 MaxConcurrentStreams connection setting with no state of its own; value
 * storage comes from IConnectionSettingIntImpl, and this class only names its metaclass.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.configuration.impl.IConnectionSettingIntImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxConcurrentStreams;

/**
 * The HTTP/2 connection setting MaxConcurrentStreams; its value is the setting's.
 */
public class MaxConcurrentStreamsImpl extends IConnectionSettingIntImpl implements MaxConcurrentStreams {

	protected MaxConcurrentStreamsImpl() {
		super();
	}

	/**
	 * EMF reads the features and the classifier id from this literal, so it must be
	 * MAX_CONCURRENT_STREAMS, not the base class's.
	 */
	@Override
	protected EClass eStaticClass() {
		return ConnectionOptionsPackage.Literals.MAX_CONCURRENT_STREAMS;
	}
}
