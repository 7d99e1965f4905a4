/*
 * Pairs an ordered list of test generator contexts with an optional packet tester that decides
 * which packets they handle. Without a tester, every packet matches and the priority counts as the
 * default one.
 */
package com.ibm.rational.test.lt.testgen.core.internal.testgen;

import com.ibm.rational.test.lt.recorder.core.config.PacketTesterConfiguration;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.tester.PacketTesterContext;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorConfiguration;
import com.ibm.rational.test.lt.testgen.core.configuration.TestGeneratorPriorityConfiguration;
import com.ibm.rational.test.lt.testgen.core.internal.Messages;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class TestGeneratorPriority {
	private final List<TestGeneratorContext> generators;
	private final PacketTesterContext tester;

	/**
	 * Resolves each configured generator to its matching context in order, and builds a tester
	 * only when one is configured.
	 */
	public TestGeneratorPriority(TestGeneratorPriorityConfiguration configuration, List<TestGeneratorContext> availableGenerators) throws CoreException {
		generators = new ArrayList<TestGeneratorContext>(configuration.getTestGenerators().size());
		for(TestGeneratorConfiguration tgc : configuration.getTestGenerators()) {
			generators.add(findGenerator(availableGenerators, tgc));
		}
		
		PacketTesterConfiguration testerConfiguration = configuration.getTesterConfiguration();
		if(testerConfiguration==null) {
			this.tester = null;
		} else {
			this.tester = new PacketTesterContext(testerConfiguration);
		}
	}
	
	/**
	 * Copies the given list and uses no tester, so this always makes a default priority.
	 */
	public TestGeneratorPriority(List<TestGeneratorContext> generators) throws CoreException {
		this.generators = new ArrayList<TestGeneratorContext>(generators);
		this.tester = null;
	}
	
	private static TestGeneratorContext findGenerator(List<TestGeneratorContext> generators, TestGeneratorConfiguration tgc) throws CoreException {
		for(TestGeneratorContext testgen:generators) {
			// Matches by identity, so the context must hold the very same configuration object.
			if(testgen.getConfiguration()==tgc) {
				return testgen;
			}
		}
		
		IStatus status = new Status(
				IStatus.ERROR, 
				"com.ibm.rational.test.lt.testgen.core3", //$NON-NLS-1$
				Messages.TG_PRIORITY_MISSING_TG_CONF 
			);
		// Fails when a configured generator has no context among those available.
		throw new CoreException(status);
	}
	
	/**
	 * Accepts every packet when no tester is configured.
	 */
	public boolean matches(IRecorderPacket packet) {
		if(tester==null) {
			return true;
		} else {
			return tester.evaluate(packet);
		}
	}

	public List<TestGeneratorContext> getGenerators() {
		return generators;
	}

	public boolean isDefaultPriority() {
		if( tester == null ) {
			return true;
		} else {
			return false;
		}
	}
}
