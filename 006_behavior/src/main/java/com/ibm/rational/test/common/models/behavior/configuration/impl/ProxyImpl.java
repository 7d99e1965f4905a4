/*
 * Gives the proxy model object typed accessors. Each getter reads one feature through the
 * reflective eGet with proxy resolution on, and each setter writes it through eSet, so every value
 * lives in the feature storage of the EMF base object rather than in fields here. The host, port
 * and both authentication features belong to the configuration package. The substituter and data
 * source lists use features declared in the cbdata package.
 */
package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.cbdata.CbdataPackage;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSource;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.BasicAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionAuthentication;
import com.ibm.rational.test.common.models.behavior.configuration.Proxy;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

/**
 * Declares no fields. eStaticClass ties each instance to the PROXY class, and that class has to
 * include every feature these accessors pass to eGet and eSet.
 */
public class ProxyImpl extends CBBlockImpl implements Proxy {

	public ProxyImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.PROXY;
	}

	/**
	 * The cast is unchecked because eGet returns Object. The many-valued feature yields an EList
	 * of substituters.
	 */
	@SuppressWarnings("unchecked")
	public EList<Substituter> getSubstituters() {
		return (EList<Substituter>) eGet(CbdataPackage.Literals.SUBSTITUTER_HOST__SUBSTITUTERS, true);
	}

	@SuppressWarnings("unchecked")
	public EList<DataSource> getDataSources() {
		return (EList<DataSource>) eGet(CbdataPackage.Literals.DATA_SOURCE_HOST__DATA_SOURCES, true);
	}

	public String getProxyHost() {
		return (String) eGet(ConfigurationPackage.Literals.PROXY__PROXY_HOST, true);
	}

	public void setProxyHost(String newValue) {
		eSet(ConfigurationPackage.Literals.PROXY__PROXY_HOST, newValue);
	}

	public int getProxyPort() {
		// The Integer returned by eGet is unboxed, so the feature must yield a value here.
		return (Integer) eGet(ConfigurationPackage.Literals.PROXY__PROXY_PORT, true);
	}

	public void setProxyPort(int newValue) {
		eSet(ConfigurationPackage.Literals.PROXY__PROXY_PORT, newValue);
	}

	public ConnectionAuthentication getAuthentication() {
		return (ConnectionAuthentication) eGet(ConfigurationPackage.Literals.PROXY__AUTHENTICATION, true);
	}

	public void setAuthentication(ConnectionAuthentication newValue) {
		eSet(ConfigurationPackage.Literals.PROXY__AUTHENTICATION, newValue);
	}

	public BasicAuthentication getBasicAuthentication() {
		return (BasicAuthentication) eGet(ConfigurationPackage.Literals.PROXY__BASIC_AUTHENTICATION, true);
	}

	public void setBasicAuthentication(BasicAuthentication newValue) {
		eSet(ConfigurationPackage.Literals.PROXY__BASIC_AUTHENTICATION, newValue);
	}
}
