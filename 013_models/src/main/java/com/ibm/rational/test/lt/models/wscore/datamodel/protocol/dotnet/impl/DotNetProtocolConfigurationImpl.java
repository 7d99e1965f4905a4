package com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolPackage;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.dotnet.DotNetProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.impl.ProtocolConfigurationImpl;

import org.eclipse.emf.ecore.EClass;

/**
 * The .NET (WCF) configuration: the client application's configuration file, kept by EMF's
 * reflective store.
 */
public class DotNetProtocolConfigurationImpl extends ProtocolConfigurationImpl implements DotNetProtocolConfiguration
{
	public DotNetProtocolConfigurationImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return ProtocolPackage.Literals.DOT_NET_PROTOCOL_CONFIGURATION;
	}

	/** Every feature is kept by EMF's reflective store. */
	@Override
	protected int eStaticFeatureCount()
	{
		return 0;
	}

	/** The client application's configuration file; null when none is set. */
	public ResourceProxy getAppConfig()
	{
		return (ResourceProxy) eGet(ProtocolPackage.Literals.DOT_NET_PROTOCOL_CONFIGURATION__APP_CONFIG);
	}

	public void setAppConfig(ResourceProxy value)
	{
		eSet(ProtocolPackage.Literals.DOT_NET_PROTOCOL_CONFIGURATION__APP_CONFIG, value);
	}
}
