/*
 * Model object for basic authentication: a user id, a password and a realm, plus substituter and
 * data source lists. Every accessor goes through EMF's reflective eGet and eSet, keyed by a
 * feature from the package literals. The class therefore declares no fields and depends on the
 * features that the package registers for its EClass.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class BasicAuthenticationImpl extends CBBlockImpl implements BasicAuthentication {

	public BasicAuthenticationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		// Ties instances to the package's basic-authentication EClass, whose features the
		// reflective accessors below look up.
		return ConfigurationPackage.Literals.BASIC_AUTHENTICATION;
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		// Passing true asks EMF to resolve proxies before the list is returned.
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<DataSource> getDataSources() {
		return (EList<DataSource>) eGet(CbdataPackage.Literals.DATA_SOURCE_HOST__DATA_SOURCES, true);
	}

	public String getUserId() {
		return (String) eGet(ConfigurationPackage.Literals.BASIC_AUTHENTICATION__USER_ID, true);
	}

	public void setUserId(String newValue) {
		// The value is written through the reflective setter and is not checked or transformed
		// here.
		eSet(ConfigurationPackage.Literals.BASIC_AUTHENTICATION__USER_ID, newValue);
	}

	public String getPassword() {
		return (String) eGet(ConfigurationPackage.Literals.BASIC_AUTHENTICATION__PASSWORD, true);
	}

	public void setPassword(String newValue) {
		eSet(ConfigurationPackage.Literals.BASIC_AUTHENTICATION__PASSWORD, newValue);
	}

	public String getRealm() {
		return (String) eGet(ConfigurationPackage.Literals.BASIC_AUTHENTICATION__REALM, true);
	}

	public void setRealm(String newValue) {
		eSet(ConfigurationPackage.Literals.BASIC_AUTHENTICATION__REALM, newValue);
	}
}
