/*
 * Implements the HTTP/2 HeaderTableSize connection setting with no state of its own; value storage
 * comes from IConnectionSettingIntImpl, and this class only names its metaclass.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.configuration.impl.IConnectionSettingIntImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.HeaderTableSize;

/**
 * The HTTP/2 connection setting HeaderTableSize; its value is the setting's.
 */
public class HeaderTableSizeImpl extends IConnectionSettingIntImpl implements HeaderTableSize {

	protected HeaderTableSizeImpl() {
		super();
	}

	/**
	 * EMF reads the features and the classifier id from this literal, so it must be
	 * HEADER_TABLE_SIZE, not the base class's.
	 */
	@Override
	protected EClass eStaticClass() {
		return ConnectionOptionsPackage.Literals.HEADER_TABLE_SIZE;
	}
}
