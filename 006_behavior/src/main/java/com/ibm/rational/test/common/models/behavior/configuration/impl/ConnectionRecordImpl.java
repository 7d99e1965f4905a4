package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.CBListElement;
import com.ibm.rational.test.common.models.behavior.CBListElementProxy;
import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ConnectionRecordImpl extends CBBlockImpl implements ConnectionRecord {

	public ConnectionRecordImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.CONNECTION_RECORD;
	}

	@SuppressWarnings("unchecked")
	public EList<CBListElement> getElemsOnConnection() {
		return (EList<CBListElement>) eGet(ConfigurationPackage.Literals.CONNECTION_RECORD__ELEMS_ON_CONNECTION, true);
	}

	@SuppressWarnings("unchecked")
	public EList<CBListElementProxy> getElemsOnConnectionProxy() {
		return (EList<CBListElementProxy>) eGet(ConfigurationPackage.Literals.CONNECTION_RECORD__ELEMS_ON_CONNECTION_PROXY, true);
	}
}
