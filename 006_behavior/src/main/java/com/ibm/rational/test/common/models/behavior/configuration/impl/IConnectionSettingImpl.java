/*
 * Abstract root of the connection setting classes, built on CBActionImpl rather than a block; it
 * only overrides eStaticClass so EMF sees the I_CONNECTION_SETTING metaclass, and the boolean and
 * int setting subclasses narrow it further.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSetting;
import com.ibm.rational.test.common.models.behavior.impl.CBActionImpl;
import org.eclipse.emf.ecore.EClass;

public abstract class IConnectionSettingImpl extends CBActionImpl implements IConnectionSetting {

	public IConnectionSettingImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.I_CONNECTION_SETTING;
	}
}
