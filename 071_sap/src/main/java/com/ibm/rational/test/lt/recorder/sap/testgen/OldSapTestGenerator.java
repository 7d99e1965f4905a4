/*
 * Builds the behavior model of an SAP GUI test from a stream of recorded packets. process sends
 * each packet, by its type, to a handler. Connection packets put a connection on the context
 * stack, and screen packets open or extend CBTransaction containers. Request, event, screenshot
 * and traverse packets attach children to the current SapScreen. The handlers share state across
 * calls: the current transaction and screen, the last start and end request names, a transaction
 * counter, and timing totals that turn the gaps between events into per-event think times.
 * initialize resets that state, and a screen packet must come before request, event, screenshot or
 * traverse packets, because their handlers read the current screen or the end request name.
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
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.ui.SapPasswordDialog;
import com.ibm.rational.test.lt.recorder.sap.utils.NewSapRecordingMode;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapRecorderCst;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapTraverseRecFactory;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.ISapPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandElementNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapConnectionPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapEndRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapPngPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraverseElementNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraversePacket;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class OldSapTestGenerator extends BaseTestGenerator {

	/**
	 * Transaction that receives new screens; a new one is created on the first screen and after a
	 * SESSION_MANAGER end request.
	 */
	private CBTransaction rptTransaction = null;
	/**
	 * Number used in transaction names; it goes up once each time a transaction is labeled with a
	 * request name.
	 */
	private int transactionNo = 0;
	private SapScreen sapScreen = null;
	/**
	 * Transaction name from the last start request packet, compared with endRequestName when the
	 * next screen arrives.
	 */
	private String startRequestName = null;
	/**
	 * Null until the first screen, which sets it to S000 or to the new-recording name; after that
	 * it is set by each end request packet.
	 */
	private String endRequestName = null;
	/**
	 * Time of the previous change event or of the connection, used as the base for the next
	 * event's think time.
	 */
	private long lastEventTimeStamp = 0;
	/**
	 * Server response and interpretation time summed since the previous change event; it is
	 * deducted from that event's delay.
	 */
	private long serverTimes = 0;
	private int  nbSapEvent = 0;
	private long sapDelay = 0;
	/**
	 * Events recorded since the last start request; they receive their share of sapDelay when the
	 * next start request arrives.
	 */
	private LinkedList<SapEvent> thinktimedSEList = new LinkedList<SapEvent>();
	
	/**
	 * Converts the packet's start timestamp to absolute milliseconds through the context's time
	 * reference, so all elements built here carry comparable times.
	 */
	private long getStartTimestamp(ISapPacket sapPacket) {
		return getContext().getTimeReference().toAbsoluteMilliseconds(
				sapPacket.getStartTimestamp());
	}
	
	/**
	 * Resets all per-recording state after the base initialization, so a reused generator starts
	 * again at transaction 0 with no pending think time.
	 */
	public void initialize(ITestGeneratorContext ctx) throws CoreException {
		super.initialize(ctx);
		
		rptTransaction = null;
		transactionNo = 0;
		sapScreen = null;
		startRequestName = null;
		endRequestName = null;
		lastEventTimeStamp = 0;
		serverTimes = 0;
		nbSapEvent = 0;
		sapDelay =0;
		thinktimedSEList = new LinkedList<SapEvent>();
	}

	/**
	 * Returns false, changing no state, for packet types outside the seven handled here; otherwise
	 * it runs the matching handler and then checks the transaction label.
	 */
	public boolean process(IRecorderPacket packet) throws CoreException {
		if (packet instanceof SapConnectionPacket)
			processConnection((SapConnectionPacket) packet);
		else if (packet instanceof SapScreenPacket)
			processScreen((SapScreenPacket) packet);
		else if (packet instanceof SapPngPacket)
			processPNG((SapPngPacket) packet);
		else if (packet instanceof SapStartRequestPacket)
			processStartRequest((SapStartRequestPacket) packet);
		else if (packet instanceof SapEndRequestPacket)
			processEndRequest((SapEndRequestPacket) packet);
		else if (packet instanceof SapChangeEventPacket)
			processChangeEvent((SapChangeEventPacket) packet);
		else if (packet instanceof SapTraversePacket)
			processTraverse((SapTraversePacket) packet);
		else
			return false;
		
		// A transaction still named by its bare number gets a full label here, e.g. "0" or "100".
		if (rptTransaction!=null && sapScreen!=null) {
			String transactionName = rptTransaction.getName();
			// A null or all-digit name is one that still carries only its number, set at the first
			// screen or after SESSION_MANAGER; it is relabeled with that number and the current
			// screen's SAP name.
			if (transactionName==null || transactionName.matches("\\d+")) {
				String str = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator,
						String.valueOf(transactionNo), sapScreen.getSapName());
				rptTransaction.setName(str);
			}
		}
		
		return true;
	}
	
	private void processConnection(SapConnectionPacket connectionPacket) {
		long  timestamp = getStartTimestamp(connectionPacket);
		int connectionType = connectionPacket.getConnectionType();
		String connectionLogon = connectionPacket.getConnectionLogon();
		String connectionString = connectionPacket.getConnectionString();
		String shortcutFilename = connectionPacket.getConnectionShortcut();
		String name = connectionLogon;
		// Picks the display name by type: the logon for 0, the connection string for 1 and 2,
		// fixed messages for 3 and 6. For 4 it uses the shortcut file name without a .sap suffix,
		// e.g. C:\x\Logon.sap gives Logon; with no shortcut name, 4 keeps the logon.
		switch (connectionType) {
		case 0:		// SDK_T
			name = connectionLogon;
			break;
		case 1:		// SDK_R
			name = connectionString;
			break;
		case 2:		// DOT_NET
			name = connectionString;
			break;
		case 3:		// FROM_CURRENT
			name = TestgenMessages.SapTestGen_CurrentSapguiSession;
			break;
		case 4:		// SAPUI
			if (shortcutFilename != null && shortcutFilename.length() != 0) {
				File file = new File(shortcutFilename);
				name = file.getName();
				if ( name.endsWith(".sap") )
					name = name.substring(0, name.length()-4);
			}
			break;
		case 6:		// SAPPORTAL
			name = TestgenMessages.SapTestGen_SapPortalSession;
			break;
		// Any other type, 5 included, is stored as type 2 and is named by its logon, or by the
		// connection string when the logon is null or empty.
		default:
			connectionType = 2;		// DOT_NET
			if (name == null || name.length() == 0)
				name = connectionString;
			break;
		}
		SapConnection sapConnection = new SapConnection(name,connectionLogon,connectionString, String.valueOf(timestamp), connectionType);
		sapConnection.setSapUseNewVisualDesign(connectionPacket.getEnjoyMode());
		sapConnection.setSapNewVisualDesignTheme(connectionPacket.getAppearance());
		sapConnection.setSapRecVisualDesignTheme(connectionPacket.getAppearance());
		sapConnection.setSapNewVisualDesignSignature(connectionPacket.getSignatureMode());
		sapConnection.setSapRecVisualDesignSignature(connectionPacket.getSignatureMode());
		if (shortcutFilename != null) {
			sapConnection.setSapShortcutFilename(shortcutFilename);
			}
		// Think time counts from the connection, so the first change event's delay is measured
		// from this timestamp with no server time deducted.
		lastEventTimeStamp = timestamp;
		serverTimes = 0;
		getContext().getStack().add(sapConnection, timestamp, false);
	}

	private void processScreen(SapScreenPacket screenPacket) {
		long  timestamp = getStartTimestamp(screenPacket);
		String title = screenPacket.getScreenTitle();
		// First screen of the recording: this opens transaction 0 and gives endRequestName a
		// value, so the comparisons below never see null.
		if (endRequestName==null) {
			rptTransaction = BehaviorFactory.eINSTANCE.createCBTransaction();
			rptTransaction.setName(String.valueOf(transactionNo));
			if (SapRecorderCst.recorderEnhancedMode)
				endRequestName = TestgenMessages.NewSapRecordingName;
			else
			endRequestName = "S000";
		}
		sapScreen = new SapScreen(title,String.valueOf(timestamp));
		// Screens start out excluded from statistics; processEndRequest includes a screen once one
		// of its requests reports a positive response time.
		sapScreen.setRemoveFromStats(true);
		// The screen joins the current transaction when the last end request had the same name as
		// the last start request. Otherwise the transaction is pushed to the stack, or handed to
		// NewSapRecordingMode.
		if (endRequestName.equals(startRequestName)) {
			rptTransaction.getElements().add(sapScreen);
		} else {
			// SESSION_MANAGER opens a new, numbered-only transaction; any other name except the
			// new-recording name labels the current transaction and advances the counter.
			if ("SESSION_MANAGER".equals(endRequestName)) {
				rptTransaction = BehaviorFactory.eINSTANCE.createCBTransaction();
				rptTransaction.setName(String.valueOf(transactionNo));
			} else if (! endRequestName.equals(TestgenMessages.NewSapRecordingName)) {
				String str = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator,
						String.valueOf(transactionNo), endRequestName);
				rptTransaction.setName(str);
				transactionNo++;
			}
			rptTransaction.getElements().add(sapScreen);
			if (NewSapRecordingMode.isOn()) {
				NewSapRecordingMode.addTransaction(rptTransaction);			
			} else {
			getContext().getStack().add(rptTransaction, timestamp, false);
		}
	}
	}
	
	private void processStartRequest(SapStartRequestPacket startRequestPacket) {
		if (nbSapEvent==0)
			nbSapEvent=1;
		
		// Spreads the think time gathered since the previous start request evenly over the events
		// recorded in the meantime and gives the remainder to the first one. For example, 1003 ms
		// over 3 events gives 335, 334 and 334. A count of zero is raised to 1 only to avoid
		// division by zero; the list is then empty and no event is changed.
		long delay = sapDelay/nbSapEvent;
		long mod = sapDelay%nbSapEvent;
		for (SapEvent event : thinktimedSEList) {
			event.setSapDelay(delay);
		}
		
		if (!thinktimedSEList.isEmpty())
			thinktimedSEList.getFirst().setSapDelay(delay+mod);
			
		nbSapEvent = 0;
		sapDelay = 0;
		thinktimedSEList.clear();


		startRequestName = startRequestPacket.getTransaction();
		// Needs endRequestName to have been set by a screen packet. In enhanced mode the first
		// transaction gets its name here, from the start request, and is numbered.
		if (endRequestName.equals(TestgenMessages.NewSapRecordingName)) {
			endRequestName = startRequestName;
			String str = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator, String.valueOf(transactionNo), endRequestName);
			rptTransaction.setName(str);
			transactionNo++;
		}
	}

	private void processEndRequest(SapEndRequestPacket endRequestPacket) {
		long  timestamp = getStartTimestamp(endRequestPacket);
		// Kept so the next screen packet can compare it with the last start request name.
		endRequestName = endRequestPacket.getTransaction();
		String program = endRequestPacket.getProgram();
		int flushes = endRequestPacket.getFlushes();
		int responseTime = endRequestPacket.getResponseTime();
		int interpretationTime = endRequestPacket.getInterpretationTime();
		int roundTrips = endRequestPacket.getRoundtrips();
		SapRequest sapRequest = new SapRequest(
				endRequestName,
				program,
				String.valueOf(flushes),
				String.valueOf(responseTime),
				String.valueOf(interpretationTime),
				String.valueOf(roundTrips),
				String.valueOf(timestamp));
		// A positive response time brings the screen into statistics. Response and interpretation
		// times add up in serverTimes, which the next change event subtracts from its delay.
		try{						
			// set remove from stats if at least one response time is not null
			if(responseTime > 0)
				sapScreen.setRemoveFromStats(false);
			
			// cumul server times
			serverTimes += (responseTime + interpretationTime);
			} catch (Exception e) {
				SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);  //$NON-NLS-1$
		}
		sapScreen.getElements().add(sapRequest);
		// The label is rebuilt from each end request, so a screen with several requests is named
		// after the last one.
		sapScreen.setName(sapScreen.getDefaultLabelName(endRequestName));
	}

	private void processChangeEvent(SapChangeEventPacket changeEventPacket) {
		long  timestamp = getStartTimestamp(changeEventPacket);
		// Any exception while building the event is logged and not rethrown.
		try{
		SapEvent sapEvent = new SapEvent(
				changeEventPacket.getName(),
				changeEventPacket.getType(), 
				changeEventPacket.getId(),
				String.valueOf(timestamp));			
			
		// After the Screen, the timestamp of the serverTimes is the first sap
		// event.
		if(lastEventTimeStamp == 0 ){
			// With no earlier reference time, the reference is moved back by serverTimes, so this
			// event's delay works out to zero.
			lastEventTimeStamp = timestamp - serverTimes;
		}
			
		// Compute the delay.
		sapDelay+=(timestamp - lastEventTimeStamp - serverTimes);
		// The delay just added is the time since the previous event minus the server time in
		// between. For example, events at 10000 and 15000 ms with 1200 ms of server time add 3800
		// ms.
		nbSapEvent++;

		thinktimedSEList.add(sapEvent);
		
		List<SapCommandNode> provisionalCommand = changeEventPacket.getCommands();
		// Two or more commands in one change event mark the event as compound.
		if(provisionalCommand.size() >= 2){
			sapEvent.setSapCompoundEvent(true);
		}
				
		// This event becomes the base for the next delay, and server time counts again from zero.
		lastEventTimeStamp = timestamp;
		serverTimes = 0;
		
		sapScreen.getElements().add(sapEvent);
		for (SapCommandNode commandNode : changeEventPacket.getCommands()) {
			processCommand(sapEvent, commandNode);
		}
		} catch (Exception e) {
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);  //$NON-NLS-1$
		}
	}

	/**
	 * Turns one recorded command into a SapCommand under the event, with one SapCommandElement per
	 * recorded element, in order.
	 */
	private void processCommand(SapEvent parent, SapCommandNode commandNode) {
		SapCommandElement sapCommandElement = null;
		String passwordValue = null;
		LinkedList<SapCommandElement> elemList = new LinkedList<SapCommandElement>();
		for (SapCommandElementNode commandElementNode : commandNode.getElements()) {
			// ask the user for the password value
			if (parent instanceof SapEvent && parent.isSapPassword() && 
					"text".equals(commandNode.getName()) && "java.lang.String".equals(commandElementNode.getType())
					&& SapPreferences.getBoolean("Password")) {
					// The prompt appears only for a password event's text command with a String
					// element and the Password preference set. A Display is created when the
					// calling thread has none, and it is disposed afterward.
					Display display = Display.getCurrent();
					boolean ownDisplay = display == null;
					if (display == null){
				        display = new Display();
					}
					SapPasswordDialog dlg = new SapPasswordDialog(display.getActiveShell(), true);
					// Only a return of 0 from open keeps the value that was entered.
					if (dlg.open() == 0) {
						passwordValue = dlg.getPasswordValue();
					}
					if (ownDisplay)
						display.dispose();
			}
			sapCommandElement = new SapCommandElement(
					commandElementNode.getType(),
					commandElementNode.getValue());
			// Return elements hold the default value for their type instead of the recorded value.
			if (commandElementNode.getIsReturn()) {
				sapCommandElement.setSapReturn(true);
				sapCommandElement.setSapValue(SapTypeValueUtils.getDefaultValue(commandElementNode.getType()));
			}
			elemList.add(sapCommandElement);
		}
		SapCommand sapCommand = SapFactory.createSapCommand(commandNode.getName(), commandNode.getType(), elemList);
		parent.getElements().add(sapCommand);
		//Initialize the Password value
		if(sapCommandElement != null && passwordValue != null) {
			sapCommandElement.setSapValue(passwordValue);
		}
	}

	/**
	 * Adds the packet's PNG bytes as a screenshot of the current screen.
	 */
	private void processPNG(SapPngPacket pngPacket) {
		long  timestamp = getStartTimestamp(pngPacket);
		SapScreenShot screenshot = new SapScreenShot(
				"png",
				pngPacket.toByteArray(),
				String.valueOf(timestamp));
		sapScreen.getElements().add(screenshot);
	}

	private void processTraverse(SapTraversePacket traversePacket) {
		long  timestamp = getStartTimestamp(traversePacket);
		// Copies the recorded control tree under the current screen; a failure is logged and the
		// packet is dropped.
		try {
			processTraverseElement(
					sapScreen,
					traversePacket.getRoot(),
					timestamp);
			} catch (Exception e) {
				SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e);  //$NON-NLS-1$
		}
	}
	/**
	 * Depth-first copy: each node is added to its parent before its children, and all nodes get
	 * the traverse packet's timestamp.
	 */
	private void processTraverseElement(SapModelElement parent,
			SapTraverseElementNode traverseElementNode, long timestamp) {
		String bounds = traverseElementNode.getBounds();
		// At the top level the parent is the screen, not a traverse element, so the node keeps its
		// own bounds.
		if (parent instanceof SapTraverseElement && "GuiShell".equals(traverseElementNode.getType())
				&& traverseElementNode.getSubType() != null) {
			// Document, Tree : use bounds of parent
			bounds = ((SapTraverseElement) parent).getSapBounds();
		}
		SapTraverseElement sapTraverseElement = new SapTraverseElement(
				traverseElementNode.getName(),
				traverseElementNode.getType(),
				traverseElementNode.getId(),
				SapTraverseRecFactory.textFilter(traverseElementNode.getText()),
				traverseElementNode.getTooltip(),
				bounds,
				traverseElementNode.getSubType(),
				String.valueOf(timestamp));
		parent.getElements().add(sapTraverseElement);
		for (SapTraverseElementNode child: traverseElementNode.getChildren()) {
			processTraverseElement(sapTraverseElement, child, timestamp);
		}
	}

	
}
