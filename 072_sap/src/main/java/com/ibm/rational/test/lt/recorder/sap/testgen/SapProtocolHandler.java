/*
 * Turns recorded SAP trace messages into a test model. load accepts only payload messages of the
 * SAP protocol and keeps them in a list ordered by timestamp. process then walks that list once
 * and dispatches each message by type to a handler that appends connections, transactions,
 * screens, requests, events, commands, screenshots and traversal trees to the test suite. The
 * handlers share state across calls: the current transaction and screen receive later elements,
 * request names decide when a new transaction starts, and the last event time plus the accumulated
 * server time give each event's delay. init must run before load, because init creates the message
 * list.
 */
package com.ibm.rational.test.lt.recorder.sap.testgen;

import com.ibm.rational.test.lt.core.sap.SapCorePlugin;
import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreenShot;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.core.sap.preferences.PreferencesCst;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapCommandRec;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapEventRec;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapPacketFactory;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapTraverseRec;
import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;
import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.IC2ExtensionPreferences;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.ui.sap.infrastructure.DoNotAskMeAgainInputDialog;

import java.util.ArrayList;
import java.util.LinkedList;

import org.eclipse.swt.widgets.Display;

public class SapProtocolHandler implements IC2ProtocolHandler {
	private LTTest			sapTestSuite						= null;
	/**
	 * Holds the received messages, kept sorted by timestamp so that process sees them in recording
	 * order.
	 */
	private ArrayList		msgList									= null;
	private LTTransaction	rptTransaction					= null;
	/**
	 * Counter used to name transactions "0", "1", and so on.
	 */
	private int						transactionNo						= 0;
	private SapScreen			sapScreen								= null;
	private SapRequest		sapRequest							= null;
	private String				startRequestName				= null;
	private String				endRequestName					= null;
	private String				program									= null;
	/**
	 * Timestamp of the last connection or event; the next event's delay is measured from it.
	 */
	private long					lastEventTimeStamp			= 0;
	/**
	 * Sum of server response and interpretation times from requests since the last connection or
	 * event; it is subtracted from the next event's delay.
	 */
	private long					serverTimes							= 0;
	
	
	public SapProtocolHandler() {
		super();
	}

	/**
	 * Resets the per-recording state; the test suite, program and timing fields are not cleared
	 * here.
	 */
	public void init(IC2ExtensionPreferences preferences) throws C2InitializationException {
		this.msgList 				 = new ArrayList();
		this.rptTransaction  = null;
		this.transactionNo   = 0;
		this.sapScreen 				 = null;
		this.sapRequest 		 = null;
		this.startRequestName= null;
		this.endRequestName  = null;
	}

	public LoadResponse load(Msg message) throws C2TestgenException {
		if (!(message instanceof PayloadMsg)) {
			return LoadResponse.DO_NOT_SUPPORT;
		}
		if (!message.getProtocol().equals("SAP")) {
			return LoadResponse.DO_NOT_SUPPORT;
		}
		add((PayloadMsg)message);
		return LoadResponse.SUPPORT_EXCLUSIVE;
	}

	/**
	 * Inserts the message so that the list stays sorted by timestamp.
	 */
	private void add(PayloadMsg msg) {
		// Scans backwards from the newest message and inserts after the first one that is not
		// later than the new one, so equal timestamps keep their arrival order. With timestamps
		// 10, 20, 30, a new 20 goes to index 2, after the existing 20. A message older than all
		// others ends up at index 0.
		if (msgList.isEmpty()) {
			msgList.add(msg);
		}
		else {
			long t = msg.getTimestamp();
			for (int i = msgList.size() - 1; i >= 0; --i) {
				if (t >= ((PayloadMsg)msgList.get(i)).getTimestamp())  {
					msgList.add(i + 1, msg);
					return;
				}
			}
			msgList.add(0, msg);
		}
	}

	public void complete() throws C2TestgenException {
	}

	public void terminate() throws C2TestgenException {
	}

	public void process(LTTest testSuite) throws C2TestgenException {  
		sapTestSuite = testSuite;
		PayloadMsg msg = null;
		// The type code selects the handler; messages with any other type are skipped.
		for (Object f: msgList) {
			if (!(f instanceof PayloadMsg))
				continue;
			msg = (PayloadMsg) f;
			switch (msg.getType()) {
				case 3: processChangedEvent(msg);
					continue;
				case 1: 		processTraverse(msg);
					continue;
				case 2:	processScreenShot(msg);
					continue;
				case 4:
					processStartRequest(msg);
					continue;
				case 5:  processEndRequest(msg);
					continue;
				case 6:				processScreen(msg);
					continue;
				case 0: 	processConnection(msg);
					continue;
				case 7:					processPNG(msg);
					continue;
			}
		}
	}

	private void processConnection(PayloadMsg msg) {

		String timestampStr = java.lang.Long.toString(msg.getTimestamp());
		String name = SapPacketFactory.getMsgProperty(msg, "name");
		String descr = SapPacketFactory.getMsgProperty(msg, "description");
		// The flag is true only when the property text equals "true", ignoring case; anything
		// else, including null, gives false.
		boolean con = (new Boolean(SapPacketFactory.getMsgProperty(msg, "useConnectionByString"))).booleanValue();
		sapTestSuite.getElements().add(new SapConnection(name, descr, timestampStr,con));
		// A connection restarts delay measurement, so the first event after it is timed from the
		// connection.
		lastEventTimeStamp = msg.getTimestamp(); 		
		serverTimes = 0;
	}

	private void processScreen(PayloadMsg msg) {

		String timestampStr = java.lang.Long.toString(msg.getTimestamp());
		String name = SapPacketFactory.getMsgProperty(msg, "NAME");
		
		// The first screen of a recording opens transaction "0" and sets the request name to
		// "S000". That sends the screen into the branch below, which adds the transaction to the
		// suite unless the last start request also had that name.
		if (endRequestName == null) {
			endRequestName = "S000";						//$NON-NLS-1$
			rptTransaction = LttestFactory.eINSTANCE.createLTTransaction();
			rptTransaction.setName(String.valueOf(transactionNo++));
		}

		// Different start and end request names mean a new request sequence. After a
		// SESSION_MANAGER request a fresh transaction is opened. Otherwise the current transaction
		// gets the screen, is added to the suite, and has " / " plus the request name appended, so
		// "0" becomes "0 / S000".
		if (!endRequestName.equals(startRequestName)) {
			if (endRequestName.equals("SESSION_MANAGER")){
				rptTransaction = LttestFactory.eINSTANCE.createLTTransaction();
				rptTransaction.setName(String.valueOf(transactionNo++));
				sapScreen = new SapScreen(name, timestampStr);
				rptTransaction.getElements().add(sapScreen);
				sapTestSuite.getElements().add(rptTransaction);
			}
			else {
				sapScreen = new SapScreen(name, timestampStr);			
				rptTransaction.getElements().add(sapScreen);
				sapTestSuite.getElements().add(rptTransaction);
				rptTransaction.setName(rptTransaction.getName() + " / " + endRequestName);	//$NON-NLS-1$
			}
		}
		else {
			// Matching names keep the new screen in the current transaction.
			sapScreen = new SapScreen(name, timestampStr);			
			rptTransaction.getElements().add(sapScreen);		
		}						
	}
	
	private void processStartRequest(PayloadMsg msg) {

		// Both values are stored for the next end request, which builds the request model from
		// them; processScreen compares the name against endRequestName.
		startRequestName = SapPacketFactory.getMsgProperty(msg, "NAME");
		program = SapPacketFactory.getMsgProperty(msg, "PROGRAM");
	}

	private void processEndRequest(PayloadMsg msg) {

		String timestampStr = java.lang.Long.toString(msg.getTimestamp());

		endRequestName = SapPacketFactory.getMsgProperty(msg, "NAME");
		String flushes = SapPacketFactory.getMsgProperty(msg, "FLUSHES");
		String responseTime = SapPacketFactory.getMsgProperty(msg, "RESPONSETIME");
		String interpretationTime = SapPacketFactory.getMsgProperty(msg, "INTERPRETATIONTIME");
		String roundTrips = SapPacketFactory.getMsgProperty(msg, "ROUNDTRIPS");
		sapRequest = new SapRequest(startRequestName, program, flushes, responseTime, interpretationTime, roundTrips, timestampStr);
		try {
			// Both times must parse as longs; for example, 120 and 30 add 150. If either fails,
			// the error is logged, nothing is added, and the request is still attached below.
			serverTimes += Long.parseLong(responseTime) + Long.parseLong(interpretationTime);
		}
		catch (Exception e) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);
		}
		// A screen from an earlier message is required, because requests attach to the current
		// screen.
		sapScreen.getElements().add(sapRequest);
	}

	private void processChangedEvent(PayloadMsg msg) {
		byte[] bytes = msg.getBytes();
		try {
			SapEventRec changedEvent = (SapEventRec) SapPacketFactory.deserialize(bytes);
			long timestamp = msg.getTimestamp();
			String timestampStr = java.lang.Long.toString(timestamp);
			SapEvent event = new SapEvent(changedEvent.name, changedEvent.type, changedEvent.id, timestampStr);
			// Delay since the last event, without the time spent on the server
			long sapDelay = timestamp - lastEventTimeStamp - serverTimes;
			if (sapDelay >= 100L) {
				event.setSapDelay(sapDelay);
			}
			lastEventTimeStamp = timestamp;
			serverTimes = 0;
			sapScreen.getElements().add(event);
			for (int i = 0; i < changedEvent.commands.length; ++i) {
				processCommand(event, changedEvent.commands[i]);
			}
		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);
		}
	}

	private void processCommand(SapModelElement parent, SapCommandRec commandRec) {
		LinkedList commandElements = new LinkedList();
		for (int i = 0; i < commandRec.elements.length; ++i) {
			// The prompt appears only for string values of "text" commands on password fields, and
			// only while the password preference is true.
			if (parent instanceof SapEvent
					&& ((SapEvent)parent).getSapType().equals("GuiPasswordField")
					&& commandRec.name.equals("text")
					&& commandRec.elements[i].type.equals("java.lang.String")
					&& SapCorePlugin.getDefault().getPluginPreferences().getBoolean(PreferencesCst.TESTGEN.PASSWORD_PREF_KEY)) {
				
				DoNotAskMeAgainInputDialog dialog = new DoNotAskMeAgainInputDialog(
							Display.getCurrent().getActiveShell(), 
							SapRecorderPlugin.getResourceString("SapTestGen.PasswordDialogTitle"), //$NON-NLS-1$
							SapRecorderPlugin.getResourceString("SapTestGen.PasswordDialogMsg", ((LTTransaction)((SapScreen)(Object)((SapEvent)parent).getParent()).getParent()).getName()),
							commandRec.elements[i].value, // use the recorded value as default value 
						null, false);
				
				// Only a return of 0 replaces the recorded value and updates the preference; any
				// other result keeps the recorded password.
				if (dialog.open() == 0){
					commandRec.elements[i].value= dialog.getValue();
					// If checked is true we do NOT want to be asked again
					SapCorePlugin.getDefault().getPluginPreferences().setValue(PreferencesCst.TESTGEN.PASSWORD_PREF_KEY, !dialog.isChecked());
				}
			}
			commandElements.add( new SapCommandElement(commandRec.elements[i].type, commandRec.elements[i].value) );
		}
			
		// Commands built from a recording are flagged as recorded before they are added to the
		// parent.
		SapCommand command = SapFactory.createSapCommand(commandRec.name, commandRec.type, commandElements);
		command.setRecorded(true);		
		parent.getElements().add(command);
	}

	private void processScreenShot(PayloadMsg msg) {

		String timestampStr = java.lang.Long.toString(msg.getTimestamp());
		String filename = SapPacketFactory.getMsgProperty(msg, "FILE");
		sapScreen.getElements().add(new SapScreenShot(filename, timestampStr));
	}

	private void processPNG(PayloadMsg msg) {
		String timestampStr;
		try {
			timestampStr = java.lang.Long.toString(msg.getTimestamp());
			// Unlike processScreenShot, this takes the image name and bytes from the message
			// payload itself; on any error it logs and adds nothing.
			sapScreen.getElements().add(new SapScreenShot(msg.getString(), msg.getBytes(), timestampStr));
		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);
		}	
	}

	private void processTraverse(PayloadMsg msg) {

		byte[] bytes = msg.getBytes();
		try {
			SapTraverseRec traverseRec = (SapTraverseRec) SapPacketFactory.deserialize(bytes);
			String timestampStr = java.lang.Long.toString(msg.getTimestamp());
			processTraverseElement(sapScreen, traverseRec, timestampStr);
		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);
		}
	}

	private void processTraverseElement(SapModelElement parent, SapTraverseRec traverseRec, String timestampStr) {
		SapTraverseElement traverseElement = new SapTraverseElement(traverseRec.name, traverseRec.type, traverseRec.id, traverseRec.text, traverseRec.tooltip, traverseRec.bounds, traverseRec.subtype, timestampStr);
		parent.getElements().add(traverseElement);
		// Children are added recursively in order and null entries are skipped. Every node in the
		// tree gets the timestamp of the traversal message.
		for (int i = 0; i < traverseRec.children.length; ++i) {
			if (traverseRec.children[i] != null) {
				processTraverseElement(traverseElement, traverseRec.children[i], timestampStr);
			}
		}
	}
}
