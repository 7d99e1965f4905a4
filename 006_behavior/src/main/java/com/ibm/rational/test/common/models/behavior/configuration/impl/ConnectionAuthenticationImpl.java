/*
 * Abstract EMF model class for connection authentication blocks. It reports the
 * CONNECTION_AUTHENTICATION metaclass and reads two list features, substituters and data sources,
 * reflectively through eGet rather than from stored fields. Subclasses override eStaticClass to
 * report their own metaclass and inherit these list accessors.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionAuthentication;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public abstract class ConnectionAuthenticationImpl extends CBBlockImpl implements ConnectionAuthentication {

	public ConnectionAuthenticationImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.CONNECTION_AUTHENTICATION;
	}

	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		// Passing true to eGet resolves proxies; the cast is unchecked because eGet returns
		// Object, so the feature must hold Substituter elements.
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<DataSource> getDataSources() {
		return (EList<DataSource>) eGet(CbdataPackage.Literals.DATA_SOURCE_HOST__DATA_SOURCES, true);
	}
}
