/*
 * Turns the Citrix events of a recording into test elements through a CitrixTestWriter that writes
 * into the context's test. initialize must run first, since it makes the writer; process then
 * takes the packets in order, and complete closes the session.
 */
package com.ibm.rational.test.lt.testgen.citrix;

import com.ibm.rational.test.lt.recorder.citrix.events.ICitrixEvent;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.citrix.traceReader.CitrixTestWriter;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The Citrix test generator (com.ibm.rational.test.lt.testgen.citrix.citrixTestGenerator): the
 * events of a Citrix recording become the Citrix elements of the generated test, in their order.
 */
public class CitrixTestGenerator extends BaseTestGenerator {

	private CitrixTestWriter writer;

	@Override
	public void initialize(ITestGeneratorContext context) throws CoreException {
		super.initialize(context);
		writer = new CitrixTestWriter(context.getStack().getTest());
	}

	/**
	 * Returns false and adds nothing for a packet that isn't a Citrix event.
	 */
	public boolean process(IRecorderPacket packet) throws CoreException {
		if (!(packet instanceof ICitrixEvent))
			return false;
		writer.processEvent((ICitrixEvent) packet);
		return true;
	}

	@Override
	public void complete(IProgressMonitor monitor) throws CoreException {
		// Adds a closing logoff when the session lacks one, and Citrix options when the test has
		// none.
		writer.finish();
	}
}
