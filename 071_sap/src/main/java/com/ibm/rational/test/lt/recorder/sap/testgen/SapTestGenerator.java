package com.ibm.rational.test.lt.recorder.sap.testgen;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBTransaction;
import com.ibm.rational.test.lt.core.sap.models.SapFactory;
import com.ibm.rational.test.lt.core.sap.models.SapTypeValueUtils;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommand;
import com.ibm.rational.test.lt.core.sap.models.elements.SapCommandElement;
import com.ibm.rational.test.lt.core.sap.models.elements.SapConnection;
import com.ibm.rational.test.lt.core.sap.models.elements.SapEvent;
import com.ibm.rational.test.lt.core.sap.models.elements.SapRequest;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreen;
import com.ibm.rational.test.lt.core.sap.models.elements.SapScreenShot;
import com.ibm.rational.test.lt.core.sap.models.elements.SapTraverseElement;
import com.ibm.rational.test.lt.core.sap.preferences.SapPreferences;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.ui.SapPasswordDialog;
import com.ibm.rational.test.lt.recorder.sap.utils.NewSapRecordingMode;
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
import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Display;

public class SapTestGenerator extends BaseTestGenerator {

	private CBTransaction rptTransaction =null;
	private int transactionNo=0;
	private SapScreen sapScreen = null;
	private String startRequestName =null; //Initially no names
	private String endRequestName = null; //Initially no names
	private long lastEventTimeStamp=0L; //Initially no value
	private long serverTimes=0L; //Initially no value
	private int nbSapEvent = 0; //Initially no event
	private long sapDelay = 0L; //Initially no delay
	/**
	 * Events whose think time is assigned at the next start request.
	 */
	private LinkedList<SapEvent> thinktimedSEList = new LinkedList<SapEvent>(); //Initially no events
	/**
	 * Passed to push so that no dependencies are checked.
	 */
	private Set<String> emptySet = Collections.emptySet(); // To avoid checking Dependencies

	/**
	 * Converts the packet's start time to absolute milliseconds through the context's time
	 * reference.
	 */
	private long getStartTimestamp(ISapPacket sapPacket) {
		return getContext().getTimeReference().toAbsoluteMilliseconds(sapPacket.getStartTimestamp());
	}

	@Override
	public void initialize(ITestGeneratorContext ctx) throws CoreException {
		// Clears all per-recording state so one instance can generate several tests.
		super.initialize(ctx);
		rptTransaction =null;
		transactionNo=0;
		sapScreen = null;
		startRequestName =null;
		endRequestName = null;
		lastEventTimeStamp=0;
		serverTimes=0L;
		nbSapEvent = 0;
		sapDelay = 0L;
		thinktimedSEList = new LinkedList<SapEvent>();
	}
	
	/**
	 * Returns false for packet types this generator does not handle.
	 */
	public boolean process(IRecorderPacket packet) throws CoreException {
		
		if (packet instanceof SapConnectionPacket) {
			processConnection((SapConnectionPacket)packet);
		} 
		else if (packet instanceof SapScreenPacket) {
			processScreen((SapScreenPacket)packet);
		} 
		else if (packet instanceof SapPngPacket) {
			processPNG((SapPngPacket)packet);
		} 
		else if (packet instanceof SapStartRequestPacket) {
			processStartRequest((SapStartRequestPacket)packet);
		} 
		else if (packet instanceof SapEndRequestPacket) {
			processEndRequest((SapEndRequestPacket)packet);
		} 
		else if (packet instanceof SapChangeEventPacket) {
			processChangeEvent((SapChangeEventPacket)packet);
		} 
		else if (packet instanceof SapTraversePacket) {
			processTraverse((SapTraversePacket)packet);
		} 
		else {
			return false;
		}
		// Transaction may have been created at this point
		if(rptTransaction !=null && sapScreen !=null){
			String transactionName = rptTransaction.getName();
			// Placeholder names are the bare transaction number, so a name made only of
			// digits marks a transaction still waiting for its label. This holds for any
			// transaction number.
			if (transactionName == null || transactionName.matches("\\d+")) { //Not yet processed
				String str = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator,String.valueOf(transactionNo), sapScreen.getSapName());
				rptTransaction.setName(str);
			}
		}
		return true;
	}
	
	private void processConnection(SapConnectionPacket connectionPacket) {
		long timestamp = getStartTimestamp(connectionPacket);
		int connectionType = connectionPacket.getConnectionType();
		String connectionLogon = connectionPacket.getConnectionLogon();
		String connectionString = connectionPacket.getConnectionString();
		String shortcutFilename = connectionPacket.getConnectionShortcut();
		String name = connectionLogon;
		switch (connectionType) {
		case 0:
			name=connectionLogon;
			break;
		case 1:
			name=connectionString;
			break;
		case 2:
			name=connectionString;
			break;
		case 3:
			name=TestgenMessages.SapTestGen_CurrentSapguiSession;
			break;
		case 4:
			// With an empty shortcut path the name stays the logon value.
			if (shortcutFilename==null || shortcutFilename.length()==0)
				break;
			File file = new File(shortcutFilename);
			name = file.getName();
			// Drops the shortcut extension, so "logon.sap" becomes "logon".
			if (name.endsWith(".sap")) { //NON-NLS-1$
				name = name.substring(0, name.length() - 4);
			}
			break;
		case 6:
			name = TestgenMessages.SapTestGen_SapPortalSession;
			break;
		default:
			// Unknown connection types are stored as type 2, named by logon, or by connection
			// string when the logon is empty.
			connectionType =  2;
			if (name==null || name.length()==0)
				name=connectionString;
			break;
		}
		SapConnection sapConnection = new SapConnection(name, connectionLogon, connectionString, String.valueOf(timestamp), connectionType);
		
		//New Visual Design (Enjoy) plus Appearance Themes
		sapConnection.setSapUseNewVisualDesign(connectionPacket.getEnjoyMode());
		sapConnection.setSapNewVisualDesignTheme(connectionPacket.getAppearance());
		// The recorded theme and signature start equal to the new ones.
		sapConnection.setSapRecVisualDesignTheme(connectionPacket.getAppearance());
		sapConnection.setSapNewVisualDesignSignature(connectionPacket.getSignatureMode());
		sapConnection.setSapRecVisualDesignSignature(connectionPacket.getSignatureMode());
		if (shortcutFilename!=null)
			sapConnection.setSapShortcutFilename(shortcutFilename);
		// Resets the think-time baseline so the first event's delay is measured from the
		// connection, with no server time carried over.
		this.lastEventTimeStamp=timestamp; 
		this.serverTimes=0L; 
		getContext().getStack().add(sapConnection, timestamp, true);
		
	}
	
	private void processScreen(SapScreenPacket screenPacket) {
		long timestamp = getStartTimestamp(screenPacket);
		String title = screenPacket.getScreenTitle();
		// The first screen opens the first transaction. endRequestName gets a placeholder so that
		// the string comparisons below, and in processStartRequest, have a non-null value.
		if (this.endRequestName ==null) { //Nothing has happened yet, create new CBTransaction.
			//We need a startRequestName and Transaction before a screen,
			//and we are not SESSION_MANAGER.
			this.rptTransaction =BehaviorFactory.eINSTANCE.createCBTransaction();
			this.rptTransaction.setName(String.valueOf(this.transactionNo)); //May be changed later on
			if (NewSapRecordingMode.isOn())
				this.endRequestName = TestgenMessages.NewSapRecordingName;
			else
				this.endRequestName = "S000"; //Needs to be a true endRequest to get here
			getContext().getStack().push(this.rptTransaction, screenPacket.getEndTimestamp(), false);
		}
		// Each new screen closes the previous screen's stack entry before it is pushed.
		if (this.sapScreen!=null) { //Last Screen, but none after: Needs to close CBTransaction, if no other close
			getContext().getStack().pop(-1L);
		}
		this.sapScreen = new SapScreen(title, String.valueOf(timestamp)); //Label component will be set later
		// A screen stays out of statistics unless one of its end requests reports a response time
		// above zero.
		this.sapScreen.setRemoveFromStats(true); //Will change only if response times>0
		// Matching request names mean the screen belongs to the current transaction, so only the
		// screen is pushed.
		if (this.endRequestName.equals(this.startRequestName)) {//Stop the CBTransaction
			getContext().getStack().push(this.sapScreen, screenPacket.getEndTimestamp(), false,this.emptySet, false);
		}
		else { //sessionManager, inBetweenTransaction, or newSapRecording
			// A session-manager screen closes the current transaction and opens a fresh one with
			// the same number.
			if ("SESSION_MANAGER".equals(this.endRequestName)) { //closeSession and createSession for new LR template
				getContext().getStack().pop(-1L); //sub step of connection
				this.rptTransaction =BehaviorFactory.eINSTANCE.createCBTransaction(); //Need a new Transaction
				this.rptTransaction.setName(String.valueOf(this.transactionNo)); //May be changed later on
				getContext().getStack().push(this.rptTransaction, screenPacket.getEndTimestamp(), false); //sub step of connection
			}
			else if (!this.endRequestName.equals(TestgenMessages.NewSapRecordingName)) {//InBetweenTransaction
				String str = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator,String.valueOf(this.transactionNo), this.endRequestName);
				this.rptTransaction.setName(str);
				this.transactionNo++;
			}
			getContext().getStack().push(this.sapScreen, screenPacket.getEndTimestamp(), false, this.emptySet, false);
			if (NewSapRecordingMode.isOn()) 
				NewSapRecordingMode.addTransaction(this.rptTransaction);
		}
	}
	
	private void processStartRequest(SapStartRequestPacket startRequestPacket) {
		//Now we just need to *set* corrected sapdelays for all pending SE. If any.
		//Think-times do not take EndRequest times into account.
		if (this.nbSapEvent == 0) { //Non-SE process:
			this.nbSapEvent=1; 
		}
		// Spreads the think time gathered since the last start request evenly over the pending
		// events. For example, 1003 ms over 4 events gives 250 ms each, and the first event gets
		// the 3 ms remainder (253 ms).
		long delay = this.sapDelay / this.nbSapEvent;
		long mod = this.sapDelay % this.nbSapEvent;//first gets the leftover ms
		for (SapEvent event : this.thinktimedSEList) {
			event.setSapDelay(delay);
		}
		if (! this.thinktimedSEList.isEmpty()) {
			this.thinktimedSEList.getFirst().setSapDelay(delay + mod ); //leftovers first
		}
		this.nbSapEvent =0; 
		this.sapDelay =0L;
		this.thinktimedSEList.clear();
		
		//Next, we use packet to name things
		this.startRequestName = startRequestPacket.getTransaction();
		// Expects a screen to have been processed first, since endRequestName is null until then.
		// In new-recording mode the first start request names the transaction, and copying its
		// name into endRequestName makes later screens match.
		if (this.endRequestName.equals(TestgenMessages.NewSapRecordingName)) {//New SAP recording: name the transaction after the start request
			this.endRequestName = this.startRequestName;
			String str = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator,String.valueOf(this.transactionNo), this.endRequestName);
			this.rptTransaction.setName(str); 
			this.transactionNo++;
		}
	}
	
	private void processEndRequest(SapEndRequestPacket endRequestPacket) {
		long timestamp = getStartTimestamp(endRequestPacket);
		this.endRequestName = endRequestPacket.getTransaction();
		String program = endRequestPacket.getProgram();
		int flushes = endRequestPacket.getFlushes();
		int responseTime = endRequestPacket.getResponseTime();
		int interpretationTime  = endRequestPacket.getInterpretationTime();
		int roundTrips = endRequestPacket.getRoundtrips();
		SapRequest sapRequest = new SapRequest(this.endRequestName, program, String.valueOf(flushes), String.valueOf(responseTime), String.valueOf(interpretationTime), String.valueOf(roundTrips), String.valueOf(timestamp));
		try {
			if (responseTime>0)
				this.sapScreen.setRemoveFromStats(false); //trick for SAP labels not-in-stats
			// Several end requests can arrive between two events, so their server times add up
			// until the next change event uses them and clears the total.
			this.serverTimes += responseTime + interpretationTime; //Remember for next event
		}	
		catch (Exception exc){
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", exc);
		}
		getContext().getStack().add(sapRequest, timestamp, false);
		// The screen label comes from the last end request seen for it.
		this.sapScreen.setName(this.sapScreen.getDefaultLabelName(this.endRequestName)); //Full SAP Label
	}
	
	private void processChangeEvent(SapChangeEventPacket changeEventPacket) {
		long timestamp = getStartTimestamp(changeEventPacket);
		try {
			SapEvent sapEvent = new SapEvent(changeEventPacket.getName(), changeEventPacket.getType(), changeEventPacket.getId(), String.valueOf(timestamp));
			//Correct the last ThinkTime
			if (this.lastEventTimeStamp==0L) { //First time we create a SEList, after any [connect,screen,request] or nothing
				this.lastEventTimeStamp=timestamp - this.serverTimes; //after any [connect,screen,request]
			}
			// Think time is the gap since the previous event minus the server time reported since
			// then. For example, a previous event at 1000, server times of 300 and this event at
			// 2500 add 1200 ms.
			this.sapDelay += ( timestamp - this.lastEventTimeStamp - this.serverTimes);
			this.nbSapEvent +=1;
			this.thinktimedSEList.add(sapEvent);
			// An event carrying two or more commands is flagged as compound.
			if( changeEventPacket.getCommands().size() >= 2) { //Compound-Event (for press-enter)
				sapEvent.setSapCompoundEvent(true);
			}
			this.lastEventTimeStamp=timestamp; 
			this.serverTimes=0L; //used up
			getContext().getStack().add(sapEvent, timestamp, true);
			//trick for nested events/commands, and for sessionManager events
			for (SapCommandNode commandNode : changeEventPacket.getCommands()) {
				processCommand(sapEvent, commandNode);
			}
		}	
		catch (Exception exc){
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", exc);
		}
	}
	
	
	private void processCommand(SapEvent parent, SapCommandNode commandNode) {
		SapCommandElement sapCommandElement = null; //in case no elements
		String passwordValue = null;
		LinkedList<SapCommandElement> elemList = new LinkedList<SapCommandElement>();
		for (SapCommandElementNode commandElementNode : commandNode.getElements()) {
			//First check if we need to ask for password and for user input
			if (parent instanceof SapEvent && ((SapEvent) parent).isSapPassword() && "text".equals(commandNode.getName()) && "java.lang.String".equals(commandElementNode.getType())) {
				if    (SapPreferences.getBoolean("Password") ) {
					Display display = Display.getCurrent();
					boolean ownDisplay = display==null;
					// Outside the UI thread there is no current Display, so one is created for the
					// dialog and disposed after it.
					if (display==null)
						display = new Display();
					SapPasswordDialog dlg = new SapPasswordDialog(display.getActiveShell(), true);
					if (dlg.open()==Window.OK) {
						passwordValue=dlg.getPasswordValue();
					}
					if (ownDisplay)
						display.dispose();
				}
			}
			//Now create  and add Elements
			sapCommandElement = new SapCommandElement(commandElementNode.getType(), commandElementNode.getValue());
			if (commandElementNode.getIsReturn()) {
				sapCommandElement.setSapReturn(true);
				// Return elements keep the type's default value in place of the recorded one.
				sapCommandElement.setSapValue(SapTypeValueUtils.getDefaultValue(commandElementNode.getType())); 
			}
			elemList.add(sapCommandElement);
		}
		//Do NOT push for children commands
		SapCommand sapCommand= SapFactory.createSapCommand(commandNode.getName(), commandNode.getType(), elemList);
		parent.getElements().add(sapCommand);
		// Only the last element built receives the entered password. A cancelled dialog or a
		// command with no elements leaves the values unchanged.
		if (sapCommandElement != null && passwordValue != null) //hopefully single-element command
			sapCommandElement.setSapValue(passwordValue);
	}
	
	private void processPNG(SapPngPacket pngPacket) {
		long timestamp = getStartTimestamp(pngPacket);
		SapScreenShot screenshot = new SapScreenShot("png", pngPacket.toByteArray(), String.valueOf(timestamp));
		getContext().getStack().add(screenshot, timestamp, false);
	}
	
	private void processTraverse(SapTraversePacket traversePacket) {
		long timestamp = getStartTimestamp(traversePacket);
		try {
			// Only the root is read from the packet. Its children are attached recursively and all
			// share the packet's timestamp.
			SapTraverseElementNode traverseElementNode = traversePacket.getRoot(); //should be only one
			SapTraverseElement sapTraverseElement = new SapTraverseElement(traverseElementNode.getName(), traverseElementNode.getType(), traverseElementNode.getId(), 
					SapTraverseRecFactory.textFilter(traverseElementNode.getText()), traverseElementNode.getTooltip(), traverseElementNode.getBounds(), traverseElementNode.getSubType(), String.valueOf(timestamp));
			getContext().getStack().add(sapTraverseElement, timestamp, false);
			for (SapTraverseElementNode child : traverseElementNode.getChildren()) {
				processTraverseElement(sapTraverseElement, child, timestamp);
			}
		}	
		catch (Exception exc){
			SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", exc);
		}
	}
	
	private void processTraverseElement(SapTraverseElement parent, SapTraverseElementNode traverseElementNode, long timestamp) {
		String bounds = traverseElementNode.getBounds(); // only GuiShell subTypes need parent bounds
		// GuiShell elements with a subtype take their bounds from the parent.
		if ("GuiShell".equals(traverseElementNode.getType()) && traverseElementNode.getSubType()!=null) 
			bounds = parent.getSapBounds();
		SapTraverseElement sapTraverseElement = new SapTraverseElement(traverseElementNode.getName(), traverseElementNode.getType(), traverseElementNode.getId(), 
							SapTraverseRecFactory.textFilter(traverseElementNode.getText()), traverseElementNode.getTooltip(), bounds, traverseElementNode.getSubType(), String.valueOf(timestamp));
		parent.getElements().add(sapTraverseElement);
		for (SapTraverseElementNode child : traverseElementNode.getChildren()) {
			processTraverseElement(sapTraverseElement, child, timestamp);
		}
	}

}
