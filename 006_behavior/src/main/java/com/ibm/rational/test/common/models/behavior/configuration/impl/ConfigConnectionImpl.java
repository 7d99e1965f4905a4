package com.ibm.rational.test.common.models.behavior.configuration.impl;

import com.ibm.rational.test.common.models.behavior.configuration.*;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationPackage;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.impl.CBBlockImpl;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;

public class ConfigConnectionImpl extends CBBlockImpl implements ConfigConnection {

	public ConfigConnectionImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ConfigurationPackage.Literals.CONFIG_CONNECTION;
	}

	@SuppressWarnings("unchecked")
	public EList<ConnectionRecord> getConnections() {
		return (EList<ConnectionRecord>) eGet(ConfigurationPackage.Literals.CONFIG_CONNECTION__CONNECTIONS, true);
	}
}
