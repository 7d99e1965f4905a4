/*
 * Base class for the SAP packet tester selectors. It holds the provider context and supplies
 * static helpers that wrap a tester configuration in a logical "not" group, detect such a wrapper,
 * and unwrap it. Subclasses and the UI contributors use these helpers so that a negated
 * configuration is read the same way as a plain one.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.ui.testers;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProvider;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IPacketTesterProviderContext;

import java.util.Collections;
import java.util.List;

public abstract class AbstractPacketTesterProvider implements IPacketTesterProvider {
	
	protected final IPacketTesterProviderContext context;
	
	
	
	public AbstractPacketTesterProvider(IPacketTesterProviderContext context) {
		this.context = context;
	}
	
	
	
	/**
	 * Builds a "not" group whose only child is the given configuration. isNegated and
	 * getEndConfiguration recognise the result by its type.
	 */
	public static PacketTesterConfiguration negate(PacketTesterConfiguration configuration) {
		LogicalTesterGroupConfiguration ret = new LogicalTesterGroupConfiguration("com.ibm.rational.test.lt.recorder.core.not");//$NON-NLS-1$
		ret.getConfigurations().add(configuration);
		return ret;
	}
	
	
	public static boolean isNegated(PacketTesterConfiguration configuration){
		return "com.ibm.rational.test.lt.recorder.core.not".equals(configuration.getType());//$NON-NLS-1$
	}
	
	/**
	 * Strips at most one "not" wrapper by returning the first child of the group. A doubly negated
	 * configuration yields the inner "not" group. A configuration of type "not" must be a
	 * LogicalTesterGroupConfiguration with at least one child, or the cast or get(0) throws.
	 */
	public static PacketTesterConfiguration getEndConfiguration(PacketTesterConfiguration configuration){
		if (isNegated(configuration)){
			return ((LogicalTesterGroupConfiguration)configuration).getConfigurations().get(0);
		}
		return configuration;
	}
	
	
	/**
	 * These testers have no nested testers, so an empty list is returned.
	 */
	@Override
	public List<PacketTesterConfiguration> getChildConfigurations(PacketTesterConfiguration configuration) {
		return Collections.emptyList() ;
	}
}
