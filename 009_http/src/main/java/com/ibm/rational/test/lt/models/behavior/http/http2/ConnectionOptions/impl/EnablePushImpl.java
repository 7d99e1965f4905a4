/*
 * Implements the HTTP/2 EnablePush connection setting with no state of its own; value storage
 * comes from IConnectionSettingBooleanImpl, and this class only names its metaclass.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl;

import org.eclipse.emf.ecore.EClass;

import com.ibm.rational.test.common.models.behavior.configuration.impl.IConnectionSettingBooleanImpl;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.EnablePush;

/**
 * The HTTP/2 connection setting EnablePush; its value is the setting's.
 */
public class EnablePushImpl extends IConnectionSettingBooleanImpl implements EnablePush {

	protected EnablePushImpl() {
		super();
	}

	/**
	 * EMF reads the features and the classifier id from this literal, so it must be ENABLE_PUSH,
	 * not the base class's.
	 */
	@Override
	protected EClass eStaticClass() {
		return ConnectionOptionsPackage.Literals.ENABLE_PUSH;
	}
}
