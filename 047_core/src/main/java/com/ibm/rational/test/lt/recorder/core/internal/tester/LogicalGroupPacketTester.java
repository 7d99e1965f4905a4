/*
 * Base for the AND and OR testers. At initialize each operand configuration of the group becomes a
 * PacketTesterContext, kept in configuration order in testers, which subclasses walk when
 * evaluating.
 */
package com.ibm.rational.test.lt.recorder.core.internal.tester;

import com.ibm.rational.test.lt.recorder.core.config.LogicalTesterGroupConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.tester.BasePacketTester;
import com.ibm.rational.test.lt.recorder.core.tester.IPacketTesterContext;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

/**
 * Helper class to process a group of logical test criteria.
 */
public abstract class LogicalGroupPacketTester extends BasePacketTester {

	/**
	 * Null until initialize; an empty group leaves it empty.
	 */
	protected List<PacketTesterContext> testers; 
	
	@Override
	public void initialize(IPacketTesterContext context) throws CoreException {
		super.initialize(context);
		// The cast requires a LogicalTesterGroupConfiguration; any other configuration fails with
		// ClassCastException.
		LogicalTesterGroupConfiguration config = (LogicalTesterGroupConfiguration)context.getConfiguration();
		testers = new ArrayList<PacketTesterContext>(config.getConfigurations().size());
		for(PacketTesterConfiguration conf : config.getConfigurations()) {
			testers.add(new PacketTesterContext(conf));
		}
	}
}
