/*
 * Shared base of the and/or testers. initialize reads the group configuration and builds one
 * PacketTesterContext for each child configuration, in list order, and each context creates and
 * initializes its own tester.
 */
package com.ibm.rational.test.lt.testgen.core.internal.tester;

import com.ibm.rational.test.lt.testgen.core.configuration.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketTesterConfiguration;
import com.ibm.rational.test.lt.testgen.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.testgen.core.tester.IPacketTesterContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

public abstract class LogicalGroupPacketTester extends BasePacketTester {
	/**
	 * Null until initialize runs, so evaluation must come after initialize.
	 */
	protected List<PacketTesterContext> testers;

	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		// Throws ClassCastException if the context holds any other kind of configuration.
		LogicalTesterGroupConfiguration config = (LogicalTesterGroupConfiguration) context.getConfiguration();
		testers = new ArrayList<PacketTesterContext>(config.getConfigurations().size());
		for(PacketTesterConfiguration conf : config.getConfigurations()) {
			testers.add(new PacketTesterContext(conf));
		}
	}
}
