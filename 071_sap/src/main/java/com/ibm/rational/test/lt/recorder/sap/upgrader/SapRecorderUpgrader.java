/*
 * Converts recorded trace messages into SAP recorder packets while a recording session is
 * upgraded. initializeUpgrade clears the per-instance state and registers a SAP client, a SAP
 * recorder and a binding between them on the session configuration. convertMessage is then called
 * once per message: it switches on the payload type to a converter that builds a packet stamped
 * with the message time, and writes that packet to the output stream. The connection converter
 * stores the connection type and parameter in fields, and completeUpgrade copies them into the
 * registered client configuration, so it has to run after all messages are converted.
 */
package com.ibm.rational.test.lt.recorder.sap.upgrader;

import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IMsgUpgrader;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IRecModelUpgradeLog;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapAppearance;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapCommandElementRec;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapCommandRec;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapEventRec;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapPacketFactory;
import com.ibm.rational.test.lt.runtime.sap.recorder.SapTraverseRec;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapChangeEventPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandElementNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapCommandNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapConnectionPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapEndRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapPngPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapScreenPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapStartRequestPacket;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraverseElementNode;
import com.ibm.rational.test.lt.runtime.sap.recorder.packet.SapTraversePacket;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SapRecorderUpgrader implements IMsgUpgrader {

	/**
	 * Stays -1 while no usable connection type is known, and completeUpgrade writes nothing in
	 * that case; convertConnection sets it from the message and puts it back to -1 for a type it
	 * does not map.
	 */
	private int connectionType = -1;
	/**
	 * Holds the connection detail that convertConnection picks for the recorded type; types 3, 6
	 * and -1 leave whatever value it already had.
	 */
	private String connectionParam = "none";
	

    
    public void initializeUpgrade(IPacketOutputStream writer,
            RecordingSessionConfiguration config, IRecModelUpgradeLog log)
    {

    	// Resets the state of any earlier session on this instance.
    	connectionType = -1;
    	connectionParam = "none";
    	// Cleared so that the first payload message of this session, not of an earlier one, sets
    	// the recording start time.
    	initialTime = -1;
    	
        // add client & recorder configuration to the config object

        ClientConfiguration clientConfig = new ClientConfiguration(
                "com.ibm.rational.test.lt.runtime.sap.sapClient");
        // completeUpgrade later looks this client up again by the same id to store the connection
        // settings.
        config.getClientConfigurations().add(clientConfig);

        RecorderConfiguration recorderConfig = new RecorderConfiguration(
                "com.ibm.rational.test.lt.runtime.sap.sapRecorder");
        config.getRecorderConfigurations().add(recorderConfig);

        RecorderClientBindingConfiguration bindingConfig = new RecorderClientBindingConfiguration(
                clientConfig, recorderConfig);
        config.getRecorderClientBindings().add(bindingConfig);
    }
        

	@Override
	public void completeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration config) {
		
		// Only a connection message with a mapped type gets here; the lookup relies on the client
		// that initializeUpgrade added under this id.
		if(connectionType != -1){
			ClientConfiguration clientConfig = config.getClientConfiguration("com.ibm.rational.test.lt.runtime.sap.sapClient");
			clientConfig.setInteger("connectionType", connectionType);
			clientConfig.setString("connectionParam", connectionParam);
		}
		
	}

	/**
	 * An IOException from writing a packet is passed to the caller. Any other Throwable, including a
	 * parse error in a converter, is printed and reported as false, so one bad message never stops
	 * the upgrade. A converter that throws writes no packet for that
	 * message.
	 */
	@Override
    public boolean convertMessage(Msg msg, IPacketOutputStream out, RecordingSessionConfiguration config) throws IOException
    {
    	try {
        // Messages that are not payloads produce no packet and do not count toward the initial
        // time.
        if (!(msg instanceof PayloadMsg)){
            return false;
        }
        
        // to get the initial idle time
        setRecordingInitialTime(msg.getTimestamp());
        
        PayloadMsg pMsg = (PayloadMsg)msg;
        // Type 2 and any type outside 0 to 7 return false and write nothing.
        switch (pMsg.getType()) {
		case 0: // CONNECTION
	        out.writePacket(convertConnection(pMsg));
	        return true;
		case 1:
	        out.writePacket(convertTraverse(pMsg));
	        return true;
		case 2:
			return false;
		case 3:
	        out.writePacket(convertChangedEvent(pMsg));
	        return true;
		case 4: // STARTREQUEST
	        out.writePacket(convertStartRequest(pMsg));
	        return true;
		case 5: // ENDREQUEST
	        out.writePacket(convertEndRequest(pMsg));
	        return true;
		case 6:
	        out.writePacket(convertScreen(pMsg));
	        return true;
		case 7: // PNG
	        // The PNG converter takes the stream because the image bytes go into an attachment
	        // that the stream creates.
	        out.writePacket(convertPNG(out, pMsg));
	        return true;
		}
        return false;
    	}
    	catch(IOException e ){throw e;}
    	catch(Throwable t ){t.printStackTrace();}
    	return false;
    }

    private SapPacket convertConnection(PayloadMsg pMsg)
    {
    	String connectionLogon = SapPacketFactory.getMsgProperty(pMsg, "sapConnectionLogon");
    	String connectionShortcut = SapPacketFactory.getMsgProperty(pMsg, "sapConnectionShortcut");
    	String connectionString = SapPacketFactory.getMsgProperty(pMsg, "sapConnectionString");
    	// A missing or non-numeric type property throws NumberFormatException here; convertMessage
    	// catches it, so no packet is written for this message.
    	connectionType = Integer.parseInt(SapPacketFactory.getMsgProperty(pMsg, "sapConnectionType"));
    	// The appearance settings come from the SapAppearance singleton as it is at conversion
    	// time, not from the recorded message.
    	boolean isClassic = SapAppearance.getInstance().getActive();
    	String theme = SapAppearance.getInstance().getTheme();
    	boolean signature = SapAppearance.getInstance().getSignature();
    	
        
        // The packet is built before the switch below, so it keeps the recorded type even when
        // that switch resets the field to -1.
        SapPacket packet = new SapConnectionPacket(connectionLogon, connectionShortcut, connectionString, connectionType, isClassic, signature, theme);
        packet.setTimeStamp(pMsg.getTimestamp());
        
		// Picks the parameter for the type: 0 takes the logon, 1 and 2 the connection string, 4
		// the shortcut. Types 3, 6 and -1 keep their type but leave the parameter unchanged, and
		// any other value, for example 5, sets the type to -1 so completeUpgrade stores nothing.
		switch (connectionType) {
		case 0:
			connectionParam = connectionLogon;
			break;
		case 1:
			connectionParam = connectionString;
			break;
		case 2:
			connectionParam = connectionString;
			break;
		case 4:
			connectionParam = connectionShortcut;
			break;
		case 3:
			break;
		case 6:
		case -1:
			break;
		default:
			connectionType = -1;
			break;
		}
		
        
        return packet;
    }
    
    private SapPacket convertStartRequest(PayloadMsg pMsg)
    {
    	String name = SapPacketFactory.getMsgProperty(pMsg, "NAME");  
        SapPacket packet = new SapStartRequestPacket(name,null);
        packet.setTimeStamp(pMsg.getTimestamp());
        return packet;
    }

    private SapPacket convertEndRequest(PayloadMsg pMsg)
    {
    	String name = SapPacketFactory.getMsgProperty(pMsg, "NAME");  
    	String program = SapPacketFactory.getMsgProperty(pMsg, "PROGRAM");  
    	// Each of the four counters has to parse as an int; a failure throws and is caught in
    	// convertMessage, so no end packet is written.
    	int roundtrips = Integer.parseInt(SapPacketFactory.getMsgProperty(pMsg, "ROUNDTRIPS"));  
    	int flushes = Integer.parseInt(SapPacketFactory.getMsgProperty(pMsg, "FLUSHES"));  
    	int interpretationTime = Integer.parseInt(SapPacketFactory.getMsgProperty(pMsg, "INTERPRETATIONTIME"));  
    	int responseTime = Integer.parseInt(SapPacketFactory.getMsgProperty(pMsg, "RESPONSETIME"));
        
        SapPacket packet = new SapEndRequestPacket(name, program, roundtrips, flushes, interpretationTime, responseTime);
        packet.setTimeStamp(pMsg.getTimestamp());
        return packet;
    }

    private SapPacket convertScreen(PayloadMsg pMsg)
    {
    	String title = SapPacketFactory.getMsgProperty(pMsg, "NAME");  
        SapPacket packet;
        packet = new SapScreenPacket(title);
        packet.setTimeStamp(pMsg.getTimestamp());
        return packet;
    }

    private SapPacket convertTraverse(PayloadMsg pMsg)
    {
    	byte[] array = pMsg.getBytes();
    	SapTraverseElementNode traverseNode = null;
		// A failed deserialization or cast is only printed, and the packet is still written with a
		// null root node.
		try {
			SapTraverseRec traverseRec = (SapTraverseRec) SapPacketFactory.deserialize(array);
			traverseNode = convertTraverseElement(traverseRec);
		} catch (Throwable t) {
			t.printStackTrace();
		}
        SapPacket packet = new SapTraversePacket(traverseNode);
        packet.setTimeStamp(pMsg.getTimestamp());
        return packet;
    }

	/**
	 * Rebuilds the tree depth-first, keeping the child order, with one recursive call per level of
	 * nesting.
	 */
	private SapTraverseElementNode convertTraverseElement(SapTraverseRec traverseRec) {
        
    	List<SapTraverseElementNode> childlist = new ArrayList<SapTraverseElementNode>();

    	String name = traverseRec.name;
    	String type = traverseRec.type;
    	String id = traverseRec.id;
    	String text = traverseRec.text;
    	String tooltip = traverseRec.tooltip;
    	String bounds = traverseRec.bounds;
    	String subType = traverseRec.subtype;

    	for (SapTraverseRec traverseElementRec : traverseRec.children) {
			childlist.add(convertTraverseElement(traverseElementRec));
		}
    	
    	SapTraverseElementNode traverseElementNode = new SapTraverseElementNode(name, type, id, text, tooltip, bounds, subType, childlist);
		return traverseElementNode;
	}

    private SapPacket convertChangedEvent(PayloadMsg msg) {
    	SapEventRec eventRec = null;
		String name = null;
		String type = null;
		String id = null;
		List<SapCommandNode> messageList = new ArrayList<SapCommandNode>();
		// If anything here throws, the packet is still built from whatever was read before the
		// failure: null name, type or id, and only the commands converted so far.
		try {
			eventRec = (SapEventRec) SapPacketFactory.deserialize(msg.getBytes());
			name = eventRec.name;
			type = eventRec.type;
			id = eventRec.id;

			for (SapCommandRec commandRec : eventRec.commands) {
				List<SapCommandElementNode> eventMessageList = new ArrayList<SapCommandElementNode>();
				for (SapCommandElementRec eventMessageRec : commandRec.elements) {
					eventMessageList.add(new SapCommandElementNode(eventMessageRec.type, eventMessageRec.value, eventMessageRec.isReturn));
				}
				SapCommandNode eventNode = new SapCommandNode(commandRec.name, commandRec.type, eventMessageList);
				messageList.add(eventNode);
			}

		} catch (Throwable t) {
			t.printStackTrace();
		}

        
        SapPacket packet = new SapChangeEventPacket(name, type, id, messageList);
        packet.setTimeStamp(msg.getTimestamp());
        
        return packet;
    }
    
    private SapPacket convertPNG(IPacketOutputStream out, PayloadMsg pMsg)
    {
    	byte[] png = pMsg.getBytes();
    	IPacketAttachment attachment = out.createPacketAttachment();
    	 // A failed write is printed, the stream is closed in any case, and the packet still
    	 // refers to the attachment.
    	 try {
			attachment.getOutputStream().write(png);
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				attachment.getOutputStream().close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
        SapPacket packet = new SapPngPacket(attachment);
        packet.setTimeStamp(pMsg.getTimestamp());
        return packet;
    }
    
    /**
     * -1 means no payload message has been seen yet.
     */
    private long initialTime = -1;
    // to get the time when the recording started
	public long getRecordingInitialTime() {
		// Falls back to 0 before any message; for payload timestamps 1000 then 2000 it returns
		// 1000.
		return initialTime == -1 ? 0 : initialTime;
	}
	public void setRecordingInitialTime(long recordedTime) {
		if(initialTime == -1)
			initialTime = recordedTime;
	}
}
