/*
 * Implements the HTTP/2 MaxHeaderListSize connection setting with no state of its own; value
 * storage comes from IConnectionSettingIntImpl, and this class only names its metaclass.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.configuration.impl.IConnectionSettingIntImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxHeaderListSize;

/**
 * The HTTP/2 connection setting MaxHeaderListSize; its value is the setting's.
 */
public class MaxHeaderListSizeImpl extends IConnectionSettingIntImpl implements MaxHeaderListSize {

	protected MaxHeaderListSizeImpl() {
		super();
	}

	/**
	 * EMF reads the features and the classifier id from this literal, so it must be
	 * MAX_HEADER_LIST_SIZE, not the base class's.
	 */
	@Override
	protected EClass eStaticClass() {
		return ConnectionOptionsPackage.Literals.MAX_HEADER_LIST_SIZE;
	}
}
