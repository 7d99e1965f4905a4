/*
 * Builds test-model elements from a stream of recorded SAP GUI packets and places them on the
 * generator context's stack. process sends each packet to a handler by its type. Connection,
 * screen, request, event, screenshot and traverse packets become model objects, BDC packets go to
 * a separate BDC generator, and a split-test annotation only sets a flag. The handlers share
 * state: the open transaction and screen, the last start and end request names, and timing
 * counters that spread measured think time over the events between two start-request packets.
 * initialize must run before the first packet, because it creates the BDC generator and resets all
 * of this state.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.testgen;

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
import com.ibm.rational.test.lt.recorder.core.annotations.RecorderAnnotation;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.RecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.sap.SapRecorderPlugin;
import com.ibm.rational.test.lt.recorder.sap.internal.bdc.BdcPacketData;
import com.ibm.rational.test.lt.recorder.sap.internal.bdc.BdcPacketMessage;
import com.ibm.rational.test.lt.recorder.sap.internal.bdc.BdcTestGenerator;
import com.ibm.rational.test.lt.recorder.sap.ui.SapPasswordDialog;
import com.ibm.rational.test.lt.recorder.sap.utils.NewSapRecordingMode;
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
    
    /**
     * Transaction currently open on the stack; null until the first screen packet makes
     * updateTransaction create one.
     */
    private CBTransaction rptTransaction = null;
    /**
     * createTransaction increments this before naming, so starting at -1 makes the first
     * transaction number 0.
     */
    private int transactionNo = -1;
    /**
     * Last screen pushed; later end-request packets rename it and may put it back into statistics.
     */
    private SapScreen sapScreen = null;
    /**
     * Transaction names of the latest start and end request packets; updateTransaction compares
     * them to decide whether a new screen opens or renames a transaction.
     */
    private String startRequestName = null;
    private String endRequestName = null;
    /**
     * Absolute time of the last connection or change event, used as the base for the next event's
     * think time.
     */
    private long lastEventTimeStamp = 0;
    /**
     * Sum of response and interpretation times reported by end requests since the last event,
     * subtracted from the next think time so server time is not counted as user delay.
     */
    private long serverTimes = 0;
    /**
     * Think time, event count and events collected since the last start request;
     * processStartRequest shares the delay among these events and then clears all three.
     */
    private int nbSapEvent = 0;
    private long sapDelay = 0;
    private LinkedList<SapEvent> thinktimedSEList = new LinkedList<SapEvent>();
    /**
     * Passed as the set argument whenever a screen is pushed.
     */
    private Set<String> emptySet = Collections.emptySet();
    /**
     * Set by a split-test annotation and cleared by the next updateTransaction, so a split affects
     * only one screen.
     */
    private boolean splitDetected = false;
    
    private BdcTestGenerator bdcTestGenerator;
    
    /**
     * Converts the packet's relative start time to absolute milliseconds through the context's
     * time reference, so all handlers produce comparable timestamps.
     */
    private long getStartTimestamp(ISapPacket sapPacket) {
    	return getContext().getTimeReference().toAbsoluteMilliseconds(sapPacket.getStartTimestamp());
    }
    
    /**
     * Resets every per-recording field and binds a fresh BDC generator to ctx, so a reused
     * generator keeps nothing from a previous run.
     */
    public void initialize(ITestGeneratorContext ctx) throws CoreException {
		super.initialize(ctx);
		bdcTestGenerator = new BdcTestGenerator(ctx);
        rptTransaction = null;
        transactionNo = -1;
        sapScreen = null;
        startRequestName = null;
        endRequestName = null;
        lastEventTimeStamp = 0;
        serverTimes = 0;
        nbSapEvent = 0;
        sapDelay = 0;
        thinktimedSEList = new LinkedList<SapEvent>();
        splitDetected = false;
    }        
    
    /**
     * Returns false for unhandled packets and annotations, passes through the BDC generator's
     * result, and returns true after any SAP packet. After a SAP packet, an open transaction with
     * no name or a purely numeric name gets the separator name built from its number and the
     * current screen's name.
     */
    @Override
    public boolean process(IRecorderPacket packet) throws CoreException {
        if (packet instanceof SapConnectionPacket) {
            processConnection((SapConnectionPacket) packet);
        } else if (packet instanceof SapScreenPacket) {
            processScreen((SapScreenPacket) packet);
        } else if (packet instanceof SapPngPacket) {
            processPNG((SapPngPacket) packet);
        } else if (packet instanceof SapStartRequestPacket) {
            processStartRequest((SapStartRequestPacket) packet);
        } else if (packet instanceof SapEndRequestPacket) {
            processEndRequest((SapEndRequestPacket) packet);
        } else if (packet instanceof SapChangeEventPacket) {
            processChangeEvent((SapChangeEventPacket) packet);
        } else if (packet instanceof SapTraversePacket) {
            processTraverse((SapTraversePacket) packet);
        } else if (packet instanceof BdcPacketData) {
        	return bdcTestGenerator.processBdcPacketData((BdcPacketData) packet);
        } else if (packet instanceof BdcPacketMessage) {
        	return bdcTestGenerator.processBdcPacketMessage((BdcPacketMessage) packet);
        } else if (packet instanceof RecorderAnnotationPacket) {
			RecorderAnnotation annotation = getContext().resolveAnnotation((RecorderAnnotationPacket) packet);
			// Only the split-test annotation type has an effect; the next screen packet then
			// starts a new transaction.
			if (annotation != null && "com.ibm.rational.test.lt.recorder.core.splitTest".equals(annotation.getType())) { //$NON-NLS-1$
				splitDetected = true;							
			}
			return false;
		} else {
        	return false;
        }
        if (rptTransaction != null &&   // Add a name to the transaction is needed
        	sapScreen != null) {		// in case no Request notifications
            String transactionName = rptTransaction.getName();	// The name is not null for the first packet
            // in the case where a WebGUI recording immediately follows the windows GUI one
            // without any Request notification.
            if (transactionName == null || transactionName.matches("\\d+")) {
                // A numeric name is what createTransaction gives when called with null. Example:
                // transactionNo 3 and name "3" become the separator pattern bound to "3" and the
                // screen's SAP name.
                String str = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator, 
                        String.valueOf(transactionNo), 
                        sapScreen.getSapName());
                rptTransaction.setName(str);
            }
        }
        return true;
    }
   
	/**
	 * Picks the connection's display name by type. Type 0 keeps the logon, types 1 and 2 use the
	 * connection string, types 3 and 6 use fixed messages, and type 4 uses the shortcut file name
	 * without its extension. Any other type is stored as 2, with the connection string used when
	 * the logon is empty.
	 */
	private void processConnection(SapConnectionPacket connectionPacket) {
        long timestamp = getStartTimestamp(connectionPacket);
        int connectionType = connectionPacket.getConnectionType();
        final String connectionLogon = connectionPacket.getConnectionLogon();
        final String connectionString = connectionPacket.getConnectionString();
        final String shortcutFilename = connectionPacket.getConnectionShortcut();
		String name = connectionLogon;
        switch (connectionType) {
        	case 0 :
        		break;
        	case 1 :
        		name = connectionString;
        		break;
        	case 2 :
            	name = connectionString;
        		break;
        	case 3 :
        		name = TestgenMessages.SapTestGen_CurrentSapguiSession;
        		break;
        	case 4 : 
        		if (shortcutFilename != null && shortcutFilename.length() != 0) {
            		File file = new File(shortcutFilename);
            		name = file.getName();
            		// Drops the four characters of ".sap"; for example "dir/PRD.sap" gives "PRD".
            		// A name with any other ending is kept whole.
            		if (name.endsWith(".sap")) //$NON-NLS-1$
            			name = name.substring(0, name.length()-4);
            	}
        		break;
        	case 6 :
        		name = TestgenMessages.SapTestGen_SapPortalSession;
        		break;
    		default :
    			// The type is overwritten, so the model never holds a type outside the cases
    			// handled above.
    			connectionType = 2;
    			if (name == null || name.length() == 0)
    				name = connectionString;
    			break;
        }
        SapConnection sapConnection = new SapConnection(name, connectionLogon, 
        		connectionString, String.valueOf(timestamp), connectionType);
        // The packet's appearance and signature mode fill both the new and the recorded theme and
        // signature fields.
        sapConnection.setSapUseNewVisualDesign(connectionPacket.getEnjoyMode());
        sapConnection.setSapNewVisualDesignTheme(connectionPacket.getAppearance());
        sapConnection.setSapRecVisualDesignTheme(connectionPacket.getAppearance());
        sapConnection.setSapNewVisualDesignSignature(connectionPacket.getSignatureMode());
        sapConnection.setSapRecVisualDesignSignature(connectionPacket.getSignatureMode());
        if (shortcutFilename != null)
        	sapConnection.setSapShortcutFilename(shortcutFilename);
        // Restarts timing so that the first event's think time is measured from the connection.
        lastEventTimeStamp = timestamp;
        serverTimes = 0;
        getContext().getStack().add(sapConnection, timestamp, true);
    }
    
    /**
     * Pops a transaction left on top of the stack so that the new one replaces it instead of
     * nesting inside it. The name argument is only tested for null: null gives the bare number,
     * for example "1", and otherwise the separator pattern is bound to the number and
     * endRequestName.
     */
    private void createTransaction (final String name, final long timestamp) {
        if (getContext().getStack().peek() instanceof CBTransaction) {
            getContext().getStack().pop();
        }
        rptTransaction = BehaviorFactory.eINSTANCE.createCBTransaction();
        transactionNo++;
        String str = name == null ? String.valueOf(transactionNo) :
            NLS.bind (TestgenMessages.SapTestGen_Transaction_Separator,
          		    String.valueOf(transactionNo), endRequestName);
        rptTransaction.setName(str);
        getContext().getStack().push(rptTransaction, timestamp, false);
        // In new recording mode the transaction is also registered with NewSapRecordingMode.
        if (NewSapRecordingMode.isOn()) {
        	NewSapRecordingMode.addTransaction(rptTransaction);
        }
    }
    
    /**
     * Runs once per screen. The first screen sets both request names to a placeholder (a message
     * in new recording mode, otherwise "S000") and opens a transaction. A pending split opens an
     * unnamed transaction. An end name that differs from the start name opens a transaction for
     * SESSION_MANAGER and otherwise renames the current one. Equal names leave the transaction
     * unchanged.
     */
    private void updateTransaction(final long timestamp) {
        if (rptTransaction == null) {  // The packet must have a name
        	startRequestName = endRequestName = NewSapRecordingMode.isOn() ? 
        			TestgenMessages.NewSapRecordingName : "S000"; //$NON-NLS-1$
        	createTransaction(endRequestName, timestamp);
        } else if (splitDetected) {
        	createTransaction(null, timestamp);        	
        } else if (!endRequestName.equals(startRequestName)) { 	// Not WebGUI End request
            if ("SESSION_MANAGER".equals(endRequestName)) { //$NON-NLS-1$
            	createTransaction(null, timestamp);
            } else {
                String str = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator, 
                        String.valueOf(transactionNo), 
                        endRequestName);
                rptTransaction.setName(str);
            }
        }
        splitDetected = false;
    }
            
    /**
     * Pops the previous screen so that screens become siblings. updateTransaction runs before the
     * push, so a newly created transaction becomes the parent of this screen.
     */
    private void processScreen(SapScreenPacket screenPacket) {
        if (getContext().getStack().peek() instanceof SapScreen) {
            getContext().getStack().pop();
        }
        long timestamp = getStartTimestamp(screenPacket);
        updateTransaction(timestamp);
        sapScreen =  new SapScreen(screenPacket.getScreenTitle(), String
                .valueOf(getStartTimestamp(screenPacket)));
        // The screen stays out of statistics unless a later end request reports a positive
        // response time.
        sapScreen.setRemoveFromStats(true);
        getContext().getStack().push(sapScreen, timestamp, false, emptySet, false);
    }
        
    /**
     * Shares the think time gathered since the last start request evenly among those events and
     * gives the remainder to the first. Example: 1003 ms over 4 events gives 250 each and 253 for
     * the first. Forcing the count to 1 avoids division by zero when there were no events; the
     * list is then empty and nothing is set.
     */
    private void processStartRequest(SapStartRequestPacket startRequestPacket)  {
        if (nbSapEvent == 0)
            nbSapEvent = 1;
        long delay = sapDelay / nbSapEvent;
        long mod = sapDelay % nbSapEvent;
        for (SapEvent event : thinktimedSEList) {
            event.setSapDelay(delay);
        }
        if (!thinktimedSEList.isEmpty())
            thinktimedSEList.getFirst().setSapDelay(delay + mod);
        nbSapEvent = 0;
        sapDelay = 0;
        thinktimedSEList.clear();
        this.startRequestName = startRequestPacket.getTransaction();
        // Correction for WebGUI (there is no endRequestPacket for SESSION_MANAGER)
        if (endRequestName.equals(TestgenMessages.NewSapRecordingName)) {
        	endRequestName = startRequestName;
            String str = NLS.bind(TestgenMessages.SapTestGen_Transaction_Separator, 
                    String.valueOf(transactionNo), 
                    endRequestName);
            rptTransaction.setName(str);
            transactionNo++;
        }
    }

    /**
     * Records a request with its server statistics as strings and renames the current screen from
     * the transaction name. A screen must already exist, because sapScreen is used outside the try
     * block.
     */
    private void processEndRequest(SapEndRequestPacket endRequestPacket) {
		long timestamp = getStartTimestamp(endRequestPacket);
        this.endRequestName = endRequestPacket.getTransaction();
        String program = endRequestPacket.getProgram();
        int flushes = endRequestPacket.getFlushes();
        int responseTime = endRequestPacket.getResponseTime();
        int interpretationTime = endRequestPacket.getInterpretationTime();
        int roundTrips = endRequestPacket.getRoundtrips();
        
        SapRequest sapRequest = new SapRequest(endRequestName, program,
        		String.valueOf(flushes), String.valueOf(responseTime), String
                .valueOf(interpretationTime),
                String.valueOf(roundTrips), String.valueOf(timestamp));
        try {
	        // Only a positive response time puts the screen back into statistics.
	        if (responseTime > 0)
	            sapScreen.setRemoveFromStats(false);
	        // The accumulated server time is subtracted from the next event's think time.
	        serverTimes = serverTimes + responseTime + interpretationTime;
        } catch (Exception e) {
        	SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
        }
        getContext().getStack().add(sapRequest, timestamp, false);
        sapScreen.setName(sapScreen.getDefaultLabelName(endRequestName));
    }
    
    /**
     * Think time adds timestamp minus the last event time minus the server time. Example: last
     * event at 10000, server time 300 and this event at 12000 add 1700. An exception is logged and
     * stops the processing of this event's remaining commands.
     */
    private void processChangeEvent(SapChangeEventPacket changeEventPacket)  {
    	long timestamp =  getStartTimestamp(changeEventPacket);
    	try {
	        SapEvent sapEvent = new SapEvent(changeEventPacket.getName(),
	        		changeEventPacket.getType(), changeEventPacket.getId(),
	                String.valueOf(timestamp));
	        // Set only when no connection packet was seen. The first event then adds no think
	        // time.
	        if (lastEventTimeStamp == 0) {
	            lastEventTimeStamp = timestamp - serverTimes;
	        }
	        
	        sapDelay = sapDelay + (timestamp - lastEventTimeStamp - serverTimes);
	        nbSapEvent = nbSapEvent + 1;
	        thinktimedSEList.add(sapEvent);
	        // An event carrying two or more commands is marked as compound.
	        if (changeEventPacket.getCommands().size() >= 2)
	            sapEvent.setSapCompoundEvent(true);
	        lastEventTimeStamp = timestamp;
	        serverTimes = 0;
	        getContext().getStack().add(sapEvent, timestamp, true);
	        for (SapCommandNode commandNode : changeEventPacket.getCommands()) {
	            processCommand(sapEvent, commandNode);
	        }
    	} catch (Exception e) {
    		SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
    	}
    }

    /**
     * Builds one command element per node. Return elements get their type's default value instead
     * of the recorded one. For a password event whose "text" command has a String element, the
     * user is asked for the password, and the answer replaces the value of the last element built
     * once the command is attached.
     */
    private void processCommand(SapEvent parent, SapCommandNode commandNode) {
        SapCommand sapCommand;
        SapCommandElement sapCommandElement = null;
        String passwordValue = null;
        
        LinkedList<SapCommandElement> elemList = new LinkedList<SapCommandElement>();
        for (SapCommandElementNode commandElementNode : commandNode.getElements()) {
        	if (parent.isSapPassword() && 
        			"text".equals(commandNode.getName())  //$NON-NLS-1$
        		&& ("java.lang.String".equals(commandElementNode.getType()))) { //$NON-NLS-1$
        		passwordValue = askForPassword() ;
        	}
            sapCommandElement = new SapCommandElement(commandElementNode
                    .getType(), commandElementNode.getValue());
            if (commandElementNode.getIsReturn()) {
                sapCommandElement.setSapReturn(true);
                sapCommandElement.setSapValue(SapTypeValueUtils
                        .getDefaultValue(commandElementNode.getType()));
            }
            elemList.add(sapCommandElement);
        }
        sapCommand = SapFactory.createSapCommand(commandNode.getName(), commandNode
                .getType(), elemList);
        parent.getElements().add(sapCommand);
        // A null answer (dialog cancelled or preference off) keeps the recorded value.
        if (sapCommandElement != null && passwordValue != null)
        	sapCommandElement.setSapValue(passwordValue);
    }

	/**
	 * Shows the dialog only when the "Password" preference is true; otherwise it returns null. It
	 * uses the calling thread's display or creates one, and disposes only a display it created. A
	 * cancelled dialog also gives null.
	 */
	private String askForPassword() {
		String passwordValue = null;
		if (SapPreferences.getBoolean("Password")) { //$NON-NLS-1$
			Display dlgDisplay = Display.getCurrent();
			boolean ownDisplay = false;
			if  (dlgDisplay == null) {
				dlgDisplay = new Display();
				ownDisplay = true;
			}
			try {
				SapPasswordDialog dlg = new SapPasswordDialog(dlgDisplay.getActiveShell(), true); 
		        if (dlg.open() == Window.OK) {
		        	passwordValue = dlg.getPasswordValue();
		        }	
			} finally {
				if (ownDisplay) {
					dlgDisplay.dispose();
				}
			}
		}
		return passwordValue;
	}
    
    private void processPNG(SapPngPacket pngPacket) {    	
		long timestamp = getStartTimestamp(pngPacket);
        // Stores the packet's bytes as a "png" screenshot at the packet's timestamp.
        SapScreenShot itemPng = new SapScreenShot("png", pngPacket.toByteArray(), String.valueOf(timestamp)); //$NON-NLS-1$
        getContext().getStack().add(itemPng, timestamp, false);
    }

    /**
     * Adds the root element to the stack and attaches its descendants recursively under their
     * parents. Every descendant gets the root packet's timestamp. An exception is logged and
     * leaves the tree partly built.
     */
    private void processTraverse (SapTraversePacket traversePacket) {
		long timestamp = getStartTimestamp(traversePacket);
        try {
	        SapTraverseElementNode traverseElementNode = traversePacket.getRoot();
	    	SapTraverseElement sapTraverseElement = new SapTraverseElement(traverseElementNode.getName(),
	    			traverseElementNode.getType(), traverseElementNode.getId(),
	                textFilter(traverseElementNode.getText()), traverseElementNode.getTooltip(), 
	                traverseElementNode.getBounds(), traverseElementNode.getSubType(), 
	                String.valueOf(timestamp));
	        getContext().getStack().add(sapTraverseElement, timestamp, false);
	        for (SapTraverseElementNode child : traverseElementNode.getChildren()) {
	            processTraverseElement(sapTraverseElement, child, timestamp);
	        }
        } catch (Exception e) {
        	SapRecorderPlugin.log("RPSE0013E_UNEXPECTED_EXCEPTION", e); //$NON-NLS-1$
        }
    }
        
    private void processTraverseElement(SapTraverseElement parent, 
    		SapTraverseElementNode traverseElementNode, long timestamp) {
    	String bounds = traverseElementNode.getBounds();
    	// A GuiShell with a subtype takes its parent's bounds instead of its own.
    	if ("GuiShell".equals(traverseElementNode.getType()) && traverseElementNode.getSubType() != null) { //$NON-NLS-1$
    		bounds = parent.getSapBounds();
    	}
    	// Each Calendar element writes a warning to both the context log and the plugin log.
    	if ("Calendar".equals(traverseElementNode.getSubType())) { //$NON-NLS-1$
    		getContext().logMessage(LogMessageSeverity.WARNING, TestgenMessages.SapCalendarWarning);
    		SapRecorderPlugin.log("RPSE0014W_CALENDAR_WARNING"); //$NON-NLS-1$
    	}
    	SapTraverseElement sapTraverseElement = new SapTraverseElement(traverseElementNode.getName(),
    			traverseElementNode.getType(), traverseElementNode.getId(),
                textFilter(traverseElementNode.getText()), traverseElementNode.getTooltip(), bounds,
                traverseElementNode.getSubType(), String.valueOf(timestamp));
        parent.getElements().add(sapTraverseElement);
        for (SapTraverseElementNode child : traverseElementNode.getChildren()) {
            processTraverseElement(sapTraverseElement, child, timestamp);
        }
    }

    private static final String RPSE0013E_UNEXPECTED_EXCEPTION = "RPSE0013E_UNEXPECTED_EXCEPTION"; //$NON-NLS-1$

    private static final String RPSE0014W_CALENDAR_WARNING = "RPSE0014W_CALENDAR_WARNING"; //$NON-NLS-1$
   
    /**
     * Rejects characters below 32 except tab (9), line feed (10) and carriage return (13).
     */
    private static boolean validChar(final char c) {
		if (c < 32 && c != 10 && c != 9 && c != 13) {
			return false;
		}
		return true;
	}

	private static String textFilter(final String input) {
    	if (input != null) {
    		for (int i=0; i < input.length(); i++) {
    			if (!validChar(input.charAt(i))) {
    				String output = new String();
    				for (int j=0; j < input.length(); j++) {
    					if (validChar(input.charAt(j))) {
    						output += input.charAt(j);
			    		}
    				}
    				return output;
    			}
    		}
    		return input;
    	}
    	return input;
    }
}
