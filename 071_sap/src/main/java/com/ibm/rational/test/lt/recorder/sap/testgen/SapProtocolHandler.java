/*
 * Turns recorded SAP payload messages into a test model. load keeps each SAP message in a list
 * ordered by timestamp, and process walks that list once, dispatching on the message type to build
 * connections, transactions, screens, server requests, events, commands, screenshots and control
 * trees. The current transaction, the current screen and the pending think-time data are shared
 * fields, so message order matters: a screen must come before the requests, events, screenshots
 * and control trees that attach to it, and a start request relies on a screen having already set
 * the end-request name. init must run before load, because it creates the message list.
 */
package com.ibm.rational.test.lt.recorder.sap.testgen;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapModelElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreenShot;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.ui.SapPasswordDialog;
import com.ibm.rational.test.lt.recorder.sap.utils.NewSapRecordingMode;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapAppearance;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapCommandRec;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapEventRec;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapPacketFactory;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderCst;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapTraverseRec;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapTraverseRecFactory;
import com.ibm.rational.test.lt.testgen.core2.C2InitializationException;
import com.ibm.rational.test.lt.testgen.core2.C2TestgenException;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler;
import com.ibm.rational.test.lt.testgen.core2.IC2ProtocolHandler_81;
import com.ibm.rational.test.lt.testgen.core2.IC2TestgenStatusReporter;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class SapProtocolHandler implements IC2ProtocolHandler_81 {

	/**
	 * Test model that receives connections and, unless the new recording mode is on, transactions;
	 * it is set on each call to process.
	 */
	private LTTest sapTestSuite = null;

	/**
	 * Messages accepted by load, kept in ascending timestamp order by add.
	 */
	private ArrayList<PayloadMsg> msgList = null;
	/**
	 * Transaction that receives screens; the first screen creates it, and a screen after a
	 * SESSION_MANAGER end request replaces it.
	 */
	private CBTransaction rptTransaction = null;
	/**
	 * Counter used in transaction names; it moves on each time a transaction gets a separator
	 * name.
	 */
	private int transactionNo = 0;
	private SapScreen sapScreen = null;

	/**
	 * Names of the latest start and end request; a screen joins the current transaction when the
	 * two are equal.
	 */
	private String startRequestName = null;
	private String endRequestName = null;
	
	/**
	 * Reference time for think time, set by a connection or by the last changed event.
	 */
	private long lastEventTimeStamp = 0;
	/**
	 * Response plus interpretation times summed since the last event, subtracted from the next
	 * event's gap.
	 */
	private long serverTimes = 0;
	/**
	 * Think time gathered since the last start request, the number of events that share it, and
	 * those events.
	 */
	private int nbSapEvent = 0;
	private long sapDelay = 0;
	private LinkedList<SapEvent> thinktimedSEList = new LinkedList<SapEvent>();
	
	public SapProtocolHandler() {
		super();
	}
	
	public void init() throws C2InitializationException {
		 sapTestSuite = null;
		 msgList = new ArrayList<PayloadMsg>();
		 rptTransaction = null;
		 transactionNo = 0;
		 sapScreen = null;

		 startRequestName = null;
		 endRequestName = null;
		  
		 lastEventTimeStamp = 0;
		 serverTimes = 0;
		 nbSapEvent = 0;
		 sapDelay = 0;
		 thinktimedSEList = new LinkedList<SapEvent>();
	}

	/**
	 * Only payload messages whose protocol is "SAP" are queued; anything else gets DO_NOT_SUPPORT.
	 * A queued message is claimed as transient in the new recording mode and as exclusive
	 * otherwise.
	 */
	public IC2ProtocolHandler.LoadResponse load(Msg msg) throws C2TestgenException {

		if (msg instanceof PayloadMsg) {
			if (! "SAP".equals(msg.getProtocol()))
				return IC2ProtocolHandler.LoadResponse.DO_NOT_SUPPORT;
			add((PayloadMsg)msg);

			if (NewSapRecordingMode.isOn())
				return IC2ProtocolHandler.LoadResponse.SUPPORT_TRANSIENT;
		} else
			return IC2ProtocolHandler.LoadResponse.DO_NOT_SUPPORT;
			
		return IC2ProtocolHandler.LoadResponse.SUPPORT_EXCLUSIVE;
	}

	/**
	 * Inserts from the end by scanning backwards for the last message that is not later. Example:
	 * with timestamps 10, 20, 30, a new 25 fails against 30 and matches 20, so it goes to index 2,
	 * giving 10, 20, 25, 30. An equal timestamp lands after the existing ones, and one older than
	 * all of them goes to the front.
	 */
	private void add(PayloadMsg msg) {
		if ( msgList.isEmpty()) {
			msgList.add(msg);
		} else {
			long timestamp = msg.getTimestamp();
			for(int i=msgList.size()-1;0<=i;i--) {
				long current = msgList.get(i).getTimestamp();
				if (timestamp >= current) {
					msgList.add(i+1,msg);
					return;
				}
			}
			msgList.add(0, msg);
		}
	}
	
	public void complete() throws C2TestgenException {
	// no action taken
	}

	public void terminate() throws C2TestgenException {
	// no action taken		
	}

	public void process(LTTest testSuite) throws C2TestgenException {
		process(testSuite, null);
	}

	public void process(LTTest testSuite, IC2TestgenStatusReporter statusReporter) throws C2TestgenException {
		int lenList = msgList.size();
		int currentPercent = 0;
		
		sapTestSuite = testSuite;
		
		Iterator<PayloadMsg> iter = msgList.iterator();
		while(iter.hasNext()) {
			PayloadMsg msg = iter.next();
			
			if (statusReporter != null) {
				// Progress grows by 90 per message and is divided by the total, so it ends at 90.
				// With three messages it reports 30, 60, 90. An empty list never enters the loop,
				// so there is no division by zero.
				currentPercent += 90;
				statusReporter.reportPercentComplete(currentPercent / lenList);
			}

			// Types outside 0 to 7 are skipped without effect.
			switch(msg.getType()) {
			case 0:
				processConnection(msg);
				break;
			case 1:
				processTraverse(msg);
				break;
			case 2:
				processScreenShot(msg);
				break;
			case 3:
				processChangedEvent(msg);
				break;
			case 4:
				processStartRequest(msg);
				break;
			case 5:
				processEndRequest(msg);
				break;
			case 6:
				processScreen(msg);
				break;
			case 7:
				processPNG(msg);
				break;
			}				
		}

		if (rptTransaction!=null) {
			if (sapScreen!=null) {
				String transactionTitle = rptTransaction.getName();
				// A name made only of digits is taken as the bare number from creation, so
				// the last transaction gets a proper name from its last screen.
				if ((transactionTitle == null) || (transactionTitle.matches("\\d+"))) {
					transactionTitle = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator, String.valueOf(transactionNo), sapScreen.getSapName());
					rptTransaction.setName(transactionTitle);
				}
			}
		}

	}
	/**
	 * The connection name depends on the type. Type 0 uses the logon, types 1 and 2 the connection
	 * string, types 3 and 6 fixed messages, and type 4 the shortcut file name without its ".sap"
	 * extension, so "dir/PRD.sap" gives "PRD".
	 */
	private void processConnection(PayloadMsg msg) {
		
		String timestamp = Long.toString(msg.getTimestamp());
		String connectionLogon = SapPacketFactory.getMsgProperty(msg, "sapConnectionLogon");
		String connectionString = SapPacketFactory.getMsgProperty(msg, "sapConnectionString");
		String connectionName = connectionLogon;
		String connectionShortcut = null;
		int connectionType = 2;
		try {
			// A missing or non-numeric type falls back to 2.
			connectionType = Integer.parseInt(SapPacketFactory.getMsgProperty(msg, "sapConnectionType"));
		} catch (Throwable e) {
			// always OK ==> keep default value
			connectionType = 2;
		}
		switch (connectionType) {
		case 0:
			connectionName = connectionLogon;
			break;
		case 1:
			connectionName = connectionString;
			break;
		case 2:
			connectionName = connectionString;
			break;
		case 3:
			connectionName = TestgenMessages.SapTestGen_CurrentSapguiSession;
			break;
		case 4:
			// SAP connection has been done through a .sap file
			// store shortcut filename 
			connectionShortcut = SapPacketFactory.getMsgProperty(msg, "sapConnectionShortcut");
			if ((connectionShortcut != null) && (connectionShortcut.length() != 0)) {
				File shortcut = new File(connectionShortcut);
				connectionName = shortcut.getName();
				if (connectionName.endsWith(".sap"))
					connectionName = connectionName.substring(0,connectionName.length() - 4);
			}
			break;
		case 6:
			connectionName = TestgenMessages.SapTestGen_SapPortalSession;
			break;
		// Any other type is stored as 2, and the name stays the logon unless that is null or
		// empty.
		default:
			connectionType = 2;
			if ((connectionName == null) || (connectionName.length() == 0))
				connectionName = connectionString;			
			break;
		}
		SapConnection sapConnection = new SapConnection(connectionName,connectionLogon, connectionString, timestamp, connectionType);

		// Theme and signature are stored both as the new and as the recorded design, and only when
		// the appearance is active.
		if (SapAppearance.getInstance().getActive()) {
			// NewVisualDesign
			sapConnection.setSapUseNewVisualDesign(SapAppearance.getInstance().getActive());
			sapConnection.setSapNewVisualDesignTheme(SapAppearance.getInstance().getTheme());
			sapConnection.setSapRecVisualDesignTheme(SapAppearance.getInstance().getTheme());
			sapConnection.setSapNewVisualDesignSignature(SapAppearance.getInstance().getSignature());
			sapConnection.setSapRecVisualDesignSignature(SapAppearance.getInstance().getSignature());
		}
		if (connectionShortcut != null) {
			sapConnection.setSapShortcutFilename(connectionShortcut);
		}
		sapTestSuite.getElements().add(sapConnection);
		// The next event's think time is measured from the connection, with no server time
		// deducted.
		lastEventTimeStamp = msg.getTimestamp();
		serverTimes = 0;
	}

	private void processScreen(PayloadMsg msg) {
		
		String timestamp = Long.toString(msg.getTimestamp());
		String screenName = SapPacketFactory.getMsgProperty(msg, "NAME");

		// The first screen creates a transaction named by its number and sets a placeholder
		// end-request name: the new-recording message in enhanced mode, "S000" otherwise.
		if (endRequestName == null) {
			rptTransaction = BehaviorFactory.eINSTANCE.createCBTransaction();
			rptTransaction.setName(String.valueOf(transactionNo));
			if (SapRecorderCst.recorderEnhancedMode)
				endRequestName = TestgenMessages.NewSapRecordingName;
		else
				endRequestName = "S000";
		}
	
		sapScreen = new SapScreen(screenName, timestamp);
		// Screens start excluded from statistics; processEndRequest includes one again once it
		// sees a positive response time.
		sapScreen.setRemoveFromStats(true);

		if (endRequestName.equals(startRequestName)) {
			rptTransaction.getElements().add(sapScreen);
		} else {
			// Store the sap screen into a transaction
			if ("SESSION_MANAGER".equals(endRequestName)) {
				rptTransaction = BehaviorFactory.eINSTANCE.createCBTransaction();
				rptTransaction.setName(String.valueOf(transactionNo));
			} else if (!endRequestName.equals(TestgenMessages.NewSapRecordingName)){
				// The current transaction is renamed from the counter and the end request name,
				// and the counter moves on.
				String trName = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator,
						String.valueOf(transactionNo),endRequestName);
				rptTransaction.setName(trName);
				transactionNo ++;
			}
			rptTransaction.getElements().add(sapScreen);
			// The transaction goes either to the new-recording-mode list or to the test suite.
			if (NewSapRecordingMode.isOn())
				NewSapRecordingMode.addTransaction(rptTransaction);
			else
			sapTestSuite.getElements().add(rptTransaction);
		}
	}
		
	private void processStartRequest(PayloadMsg msg) {
		
		// Shares the think time gathered since the last start request evenly among the events in
		// that stretch, and gives the remainder to the first one. Example: 1003 ms over 4 events
		// gives 250 each, with the first getting 253. With no events the count is forced to 1 so
		// the division is safe, and the empty list leaves nothing to set.
		if (nbSapEvent == 0) nbSapEvent = 1;
		long smallDelay = sapDelay / nbSapEvent;
		long backlash = sapDelay % nbSapEvent;
		for(SapEvent tra : thinktimedSEList) {
			tra.setSapDelay(smallDelay);
		}
		if (! thinktimedSEList.isEmpty()) {
			thinktimedSEList.getFirst().setSapDelay(smallDelay+backlash);
		}
		nbSapEvent  = 0;
		sapDelay = 0;
		thinktimedSEList.clear();

		startRequestName = SapPacketFactory.getMsgProperty(msg, "NAME");
		// In enhanced mode the first start request replaces the placeholder and names the
		// transaction.
		if (endRequestName.equals(TestgenMessages.NewSapRecordingName)){
			endRequestName = startRequestName ;
			String trName = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator,
					String.valueOf(transactionNo),endRequestName);
			rptTransaction.setName(trName);
			transactionNo ++;
		}
	}
	
	private void processEndRequest(PayloadMsg msg) {
		
		String timestamp = Long.toString(msg.getTimestamp());
		// Every later screen is compared against this name to decide whether it stays in the
		// current transaction.
		endRequestName = SapPacketFactory.getMsgProperty(msg, "NAME");

		// Store the sap ended Request
		String program = SapPacketFactory.getMsgProperty(msg, "PROGRAM");
		String flushes = SapPacketFactory.getMsgProperty(msg, "FLUSHES");
		String responseTime = SapPacketFactory.getMsgProperty(msg, "RESPONSETIME");
		String interpretationTime = SapPacketFactory.getMsgProperty(msg, "INTERPRETATIONTIME");
		String roundTrips = SapPacketFactory.getMsgProperty(msg, "ROUNDTRIPS");

		SapRequest sapRequest = new SapRequest(endRequestName,program, flushes, responseTime, interpretationTime, roundTrips, timestamp);
		try {
			// A missing or non-numeric time is logged, and the request is still added. The summed
			// server time is deducted from the next event's think time.
			if (Long.parseLong(responseTime) > 0) sapScreen.setRemoveFromStats(false);
			serverTimes += Long.parseLong(responseTime) + Long.parseLong(interpretationTime); 
		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);
		}

		sapScreen.getElements().add(sapRequest);

		// The screen is renamed after its latest request, so with several requests the last one
		// wins.
		sapScreen.setName(sapScreen.getDefaultLabelName(endRequestName));
	}
		
	private void processChangedEvent(PayloadMsg msg)  {
		
		byte [] data = msg.getBytes();

		try {
			SapEventRec recEvent = (SapEventRec) SapPacketFactory.deserialize(data);

			long msTimestamp = msg.getTimestamp();
			String timestamp = Long.toString(msTimestamp);
			SapEvent sapEvent = new SapEvent(recEvent.name, recEvent.type, recEvent.id, timestamp);
			// With no reference yet, the reference is set back by the server time, so this first
			// gap counts as zero.
			if (lastEventTimeStamp == 0) lastEventTimeStamp = msTimestamp - serverTimes;
			// Think time is the gap since the last event minus server time. Example: last event at
			// 1000, server time 300, this event at 2500 adds 1200.
			sapDelay += msTimestamp - lastEventTimeStamp - serverTimes;
			nbSapEvent++;
			thinktimedSEList.add(sapEvent);
			// An event that carries two or more commands is marked compound.
			if (recEvent.commands.length >=2) sapEvent.setSapCompoundEvent(true);
			lastEventTimeStamp = msTimestamp;
			serverTimes = 0;

			sapScreen.getElements().add(sapEvent);
			for (int i = 0; i < recEvent.commands.length ; i++) {
				processCommand(sapEvent, recEvent.commands[i]);
			}

		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);
		}
	}

	/**
	 * Builds one command element per recorded element. A return element gets the default value for
	 * its type in place of the recorded value.
	 */
	private void processCommand(SapModelElement parent, SapCommandRec recCommand) {
		SapCommandElement sapCommandElement = null;
		String password = null;
		LinkedList<SapCommandElement> elements = new LinkedList<SapCommandElement>();

		for (int i = 0; i < recCommand.elements.length ; i++) {
			// dedicated to discriminate a password field
			if (parent instanceof SapEvent)
				if ( ((SapEvent) parent).isSapPassword() && "text".equals(recCommand.name) && "java.lang.String".equals(recCommand.elements[i].type)) {
					if (SapPreferences.getBoolean("Password")) {
						// Force ask password value
		    		    Display	sWTDisplay = Display.getCurrent();
		    		    boolean createdDisplay = false;
		    		    // With no display on this thread a temporary one is created, and it is
		    		    // disposed after the dialog.
		    		    if (sWTDisplay == null) {
		    		    	sWTDisplay = new Display();
		    		    	createdDisplay = true;
		    		    }
		    		    try {
		    		    	SapPasswordDialog passwordDialog = new SapPasswordDialog(sWTDisplay.getActiveShell(),true);
		    		    	// The value is taken only when open returns 0.
		    		    	if (passwordDialog.open() == 0) {
		    		    		password = passwordDialog.getPasswordValue();
		    		    	}
		    		    } finally {
		    		    	if (createdDisplay) sWTDisplay.dispose();
		    		    }
					}
				}
			
			sapCommandElement = new SapCommandElement(recCommand.elements[i].type, recCommand.elements[i].value);
			if (recCommand.elements[i].isReturn) {
				sapCommandElement.setSapReturn(true);
				sapCommandElement.setSapValue(SapTypeValueUtils.getDefaultValue(recCommand.elements[i].type));
			}
			elements.add(sapCommandElement);
		}
		SapCommand sapCommand = SapFactory.createSapCommand(recCommand.name, recCommand.type,elements);
		parent.getElements().add(sapCommand);
		// Set password value
		if (sapCommandElement != null && password != null)
			// note that CommandElement depends of the last processed elements
			sapCommandElement.setSapValue(password);

	}
	
	private void processScreenShot(PayloadMsg msg) {
		
		String timestamp = Long.toString(msg.getTimestamp());
		String screenShot = SapPacketFactory.getMsgProperty(msg, "FILE");

		// The screenshot is attached by file name to the current screen.
		sapScreen.getElements().add(new SapScreenShot(screenShot, timestamp)); 
	}
	
	private void processPNG(PayloadMsg msg) {
		try {
			String timestamp = Long.toString(msg.getTimestamp());
			String imageName = msg.getString();
			byte [] data = msg.getBytes();

			// The image name and bytes come from the message; a failure is logged and no
			// screenshot is added.
			SapScreenShot screenShot = new SapScreenShot(imageName, data, timestamp);
			sapScreen.getElements().add(screenShot);
		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);
		}		
	}
	
	private void processTraverse(PayloadMsg msg) {
		
		byte [] data = msg.getBytes();

		try {
			// The deserialized control tree is attached under the current screen; a failure is
			// logged and the tree is dropped.
			SapTraverseRec traverseRec = (SapTraverseRec) SapPacketFactory.deserialize(data);
			String timestamp = Long.toString(msg.getTimestamp());
			processTraverseElement(sapScreen, traverseRec, timestamp);
		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);
		}
	}

	private void processTraverseElement(SapModelElement parent, SapTraverseRec recTraverse, String timestamp) {
		String bounds = recTraverse.bounds;
		// a GuiShell with a subtype takes the bounds of its parent element
        if (parent instanceof SapTraverseElement && "GuiShell".equals(recTraverse.type) && recTraverse.subtype != null) {
            bounds = ((SapTraverseElement) parent).getSapBounds();
        }
		SapTraverseElement sapTraverse = new SapTraverseElement(
				recTraverse.name, recTraverse.type, recTraverse.id,
				SapTraverseRecFactory.textFilter(recTraverse.text),
				recTraverse.tooltip, 
				bounds, recTraverse.subtype,
				timestamp);
		parent.getElements().add(sapTraverse);
		// Depth-first, skipping null children. Every node carries the same timestamp as the
		// message.
		for (int i=0;i<recTraverse.children.length;i++) {
			if (recTraverse.children[i] != null)
				processTraverseElement(sapTraverse, recTraverse.children[i], timestamp);
		}
	}
		
}
