/*
 * Abstract EMF base for connection settings that hold a boolean; it adds nothing to
 * IConnectionSettingImpl except reporting the I_CONNECTION_SETTING_BOOLEAN metaclass from
 * eStaticClass, which EMF uses to find its features.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.IConnectionSettingBoolean;
import org.eclipse.emf.ecore.EClass;

public abstract class IConnectionSettingBooleanImpl extends IConnectionSettingImpl implements IConnectionSettingBoolean {

	public IConnectionSettingBooleanImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.I_CONNECTION_SETTING_BOOLEAN;
	}
}
