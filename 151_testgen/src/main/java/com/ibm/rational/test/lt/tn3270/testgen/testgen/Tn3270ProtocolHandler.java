package com.ibm.rational.test.lt.tn3270.testgen.testgen;

import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.socket.testgen.RecorderFragment;
import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;
import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
import com.ibm.rational.test.lt.testgen.socket.testgen.SckProtocolHandler;
import com.ibm.rational.test.lt.tn3270.core.model.util.ModelTn3270LookupUtils;
import com.ibm.rational.test.lt.tn3270.testgen.LogConstants;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.util.ArrayList;
import java.util.List;

/**
* <B>Tn3270ProtocolHandler</B> Class used to turn the recorded TN3270
* socket messages into test content.
* <P>
*/
public class Tn3270ProtocolHandler extends SckProtocolHandler {
	private List<RecorderFragment> fragmentList ;

	@Override
	public void init() throws C2InitializationException {
		try {
            testGenFactory = new TestGenFactoryTn3270(new MilliTimeReference(), null);
        } catch (Exception e) {
            // The failure is reported and rethrown, so the test generator terminates this handler.
            logAndDisplayErrorToUser(LogConstants.RP3F0020E_TESTGEN_INIT, e);
            throw new C2InitializationException(e);
        }
		
		fragmentList = new ArrayList<RecorderFragment>();
	}

	@Override
	public IC2ProtocolHandler.LoadResponse load(Msg msg) {
		return super.load(msg);
	}


	@Override
	public void complete() throws C2TestgenException {
		// Nothing to do here
	}

	@Override
	public void terminate() throws C2TestgenException {
		// Nothing to do here
	}

	@Override
	protected void memorizeMessage(PayloadMsg msg) {
		// Add the single message to the list for later processing
		try {
			// A message whose parsing throws is reported and dropped; later messages are still
			// added.
			this.fragmentList.add(this.testGenFactory.parseMessage(msg));
		} catch (Exception e) {
			logAndDisplayErrorToUser(LogConstants.RP3F0021E_PROCESS_SOCKET_DATA, e);
		}
	}

	@Override
	protected String getExpectedProtocol() {
		return "Tn3270";
	}
	
	@Override
	protected void delegateProcess(LTTest ltTest) {
		// Build all testActions
		this.sortSocketData();
		// Runs after sortSocketData has replaced the list, so fragments are processed in sorted
		// order.
		for (RecorderFragment recFrag : this.fragmentList) {
			this.processSocketData(ltTest, recFrag);
		}
		// Create TN3270 test suite within LTTest.
		ModelTn3270LookupUtils.ensureRpt3270TestSuite(ltTest);
	}
	
    /*
     * Build fragmentlist with ordered fragments.
     */
    private void sortSocketData() {
        final List<RecorderFragment> newFragmentList = new ArrayList<RecorderFragment>();
        int i=0;
        for (RecorderFragment fragment : this.fragmentList) {
        	// i is each fragment's position in the recorded order, starting at 0.
        	this.sortFragmentList(newFragmentList, fragment, i++);
        }
        // The unsorted list is replaced, so later reads see only the sorted one.
        this.fragmentList = newFragmentList;
    }
}
