/*
 * Concrete Kerberos authentication type; it inherits the substituter and data source lists from
 * ConnectionAuthenticationImpl and only reports the KERBEROS metaclass, defining no features of
 * its own in code.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.Kerberos;
import org.eclipse.emf.ecore.EClass;

public class KerberosImpl extends ConnectionAuthenticationImpl implements Kerberos {

	public KerberosImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.KERBEROS;
	}
}
