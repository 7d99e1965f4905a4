/*
 * Converts recorded trace messages into SAP recorder packets for an upgraded recording session.
 * initializeUpgrade resets the per-run state and registers an SAP client, recorder and binding in
 * the session configuration. convertMessage is then called once per message; it picks a converter
 * by payload type, and each converter builds a packet stamped with the message's timestamp, which
 * is then written. completeUpgrade runs last and copies the connection type and parameter captured
 * from connection messages into the client configuration. connectionType, connectionParam and
 * initialTime carry state across these calls, so the order matters.
 */
package com.ibm.rational.test.lt.recorder.sap.internal.upgrader;

import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IMsgUpgrader;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IRecModelUpgradeLog;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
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

public class SapRecorderUpgrader  implements IMsgUpgrader {
	/**
	 * Set only by convertConnection; its default branch turns an unrecognised type back into -1,
	 * and completeUpgrade skips the client config while this is -1.
	 */
	private int connectionType = -1; // the connection type from the last connection packet (-1 if none)

	private String connectionParam = "none";  // the parameter of the connection
	
	public SapRecorderUpgrader(){
	
	}

	/**
	 * Resets all three state fields so that a reused instance does not carry a connection or start
	 * time over from an earlier upgrade.
	 */
	public void initializeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration, IRecModelUpgradeLog log) {
		connectionType = -1;
		connectionParam = "none";
		initialTime = -1;
		// This client id must match the one completeUpgrade looks up, or that lookup will not find
		// this configuration.
		ClientConfiguration clientConfiguration = new ClientConfiguration( "com.ibm.rational.test.lt.runtime.sap.sapClient" );
		configuration.getClientConfigurations().add( clientConfiguration );

		RecorderConfiguration recorderConfiguration = new RecorderConfiguration( "com.ibm.rational.test.lt.runtime.sap.sapRecorder" );
		configuration.getRecorderConfigurations().add( recorderConfiguration );

		RecorderClientBindingConfiguration bindingConfiguration =
			new RecorderClientBindingConfiguration( clientConfiguration, recorderConfiguration );
		configuration.getRecorderClientBindings().add( bindingConfiguration );

	}

	public void completeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration)
	{
		// With no usable connection message, no connection settings are written to the client
		// configuration.
		if(connectionType != -1)
		{
			// update the JCo connection info parameter in the client config
			ClientConfiguration clientConfiguration = configuration.getClientConfiguration( "com.ibm.rational.test.lt.runtime.sap.sapClient" );
	
			// Example: a connection message of type 4 with shortcut "S" leaves connectionType 4
			// and connectionParam "S". When there are several connection messages, the values come
			// from the last one processed.
			clientConfiguration.setInteger("connectionType", connectionType);
			clientConfiguration.setString("connectionParam", connectionParam);
		}
	}

	/**
	 * Returns true only when a packet was written. It returns false for non-payload messages, type
	 * 2, unknown types, and any failure but a failed write, which is printed and not rethrown.
	 */
	public boolean convertMessage(Msg msg, IPacketOutputStream writer, RecordingSessionConfiguration configuration) throws IOException {
		try
		{
			if(! (msg instanceof PayloadMsg))
			{
			// only payload messages are converted
				return false;
			}
			// The timestamp is recorded before the type switch, so type 2 and unknown types still
			// fix the initial time if they come first.
			setRecordingInitialTime(msg.getTimestamp());
			PayloadMsg pmsg = (PayloadMsg)msg;
			
			// A type with no case falls out of the switch and returns false at the end.
			switch(pmsg.getType()) {
				case 0: // connection
					writer.writePacket( convertConnection(pmsg) );
					return true;
				
				case 2: // not converted
					return false;
		
				case 6: // screen
					writer.writePacket( convertScreen( pmsg) );
					return true;
		
				case 4: // start request
					writer.writePacket( convertStartRequest( pmsg) );
					return true;
		
				case 5: // end request
					writer.writePacket( convertEndRequest( pmsg) );
					return true;
		
				case 1: // screen traverse
					writer.writePacket( convertTraverse( pmsg) );
					return true;
				
				case 3: // changed event
					writer.writePacket( convertChangedEvent(pmsg) );
					return true;
		
				case 7: // png image
					// Only the PNG converter needs the writer, because it creates the packet
					// attachment from it.
					writer.writePacket( convertPNG( writer, pmsg) );
					return true;
			}

		}
		catch(IOException e)
		{
			// A converter throws, for example on a bad number, before writePacket is reached, so
			// nothing is written for that message.
			throw e;
		}
		catch(Throwable t)
		{
			t.printStackTrace();
		}
		
		return false;
	}
	
	private SapPacket convertConnection(PayloadMsg pmsg)
	{
		String 	strProperty_sapConnectionLogon     	= SapPacketFactory.getMsgProperty(pmsg, "sapConnectionLogon");
		String 	strProperty_sapConnectionShortcut  	= SapPacketFactory.getMsgProperty(pmsg, "sapConnectionShortcut");
		String 	strProperty_sapConnectionString = SapPacketFactory.getMsgProperty(pmsg, "sapConnectionString");

		String tempconnectionType = SapPacketFactory.getMsgProperty(pmsg, "sapConnectionType");
		// A non-numeric value throws NumberFormatException here, before the assignment, so
		// connectionType keeps its previous value and no packet is written.
		connectionType = Integer.parseInt(tempconnectionType)  ;

		// create the packet...
		SapPacket packet = new SapConnectionPacket(
				strProperty_sapConnectionLogon,
				strProperty_sapConnectionShortcut,
				strProperty_sapConnectionString,
				connectionType,
				false,
				false,
				"");
		packet.setTimeStamp(pmsg.getTimestamp());
		
		// determine the connection parameter for the client config (based on connection type)
		// 'none' is the default
		switch(connectionType)
		{
			case -1:
				break;
				
			case 0: // logon
				connectionParam = strProperty_sapConnectionLogon;
				break;
			
			case 1: // connection string
				connectionParam = strProperty_sapConnectionString;
				break;
				
			case 2: // connection string
				connectionParam = strProperty_sapConnectionString;
				break;
				
			// Types 3 and 6 keep their type but leave connectionParam as it was, either "none" or
			// the value from an earlier connection message.
			case 3:
				break;
				
			case 4: // shortcut
				connectionParam = strProperty_sapConnectionShortcut;
				break;

			case 6:
				break;
			
			// The packet was already built with the parsed type, so it keeps a value such as 5
			// while completeUpgrade ignores it.
			default:
				connectionType = -1;
		}
		return packet;
	}
	
	private SapPacket convertStartRequest(PayloadMsg pmsg)
	{
		String strProperty_Name = SapPacketFactory.getMsgProperty(pmsg, "NAME");
		
		// A start request carries only its name, and the second argument is always null here.
		SapPacket packet = new SapStartRequestPacket(strProperty_Name,null); 
		packet.setTimeStamp(pmsg.getTimestamp());
		return packet;
	}
	
	private SapPacket convertEndRequest(PayloadMsg pmsg)
	{
		String strProperty_endname = SapPacketFactory.getMsgProperty(pmsg, "NAME");
		String strProperty_program = SapPacketFactory.getMsgProperty(pmsg, "PROGRAM");
		
		String strProperty_roundtrips  = SapPacketFactory.getMsgProperty(pmsg, "ROUNDTRIPS");
		// All four counters must parse. If any of them fails, the whole end-request message is
		// dropped.
		int int_roundtrips = Integer.parseInt(strProperty_roundtrips);
		
		String strProperty_flushes  = SapPacketFactory.getMsgProperty(pmsg, "FLUSHES");
		int int_flushes = Integer.parseInt(strProperty_flushes);

		String strProperty_interpretationtime  = SapPacketFactory.getMsgProperty(pmsg, "INTERPRETATIONTIME");
		int int_interpretationtime = Integer.parseInt(strProperty_interpretationtime);

		String strProperty_responsetime  = SapPacketFactory.getMsgProperty(pmsg, "RESPONSETIME");
		int int_responsetime = Integer.parseInt(strProperty_responsetime);

		SapPacket packet = new SapEndRequestPacket(
				strProperty_endname,
				strProperty_program,
				int_roundtrips,
				int_flushes,
				int_interpretationtime,
				int_responsetime);
		packet.setTimeStamp(pmsg.getTimestamp());
		return packet;
	}
	
	private SapPacket convertScreen(PayloadMsg pmsg)
	{
		String 	strProperty_name = SapPacketFactory.getMsgProperty(pmsg, "NAME");

		SapPacket packet = new SapScreenPacket(strProperty_name);
		packet.setTimeStamp(pmsg.getTimestamp());
		return packet;
	}
	
	// converts traverse pkts
    private SapPacket convertTraverse(PayloadMsg pmsg) {
 
		SapTraverseElementNode tree = null;
		byte[] b = pmsg.getBytes();
		try 
		{
			// If deserializing or casting fails, tree stays null, and a traverse packet with a
			// null tree is still written.
			SapTraverseRec tel = (SapTraverseRec)SapPacketFactory.deserialize(b);
			tree =  convertTraverseElement(tel);
		} 
		catch (Throwable t) 
		{
			t.printStackTrace();
		} 
		
		SapPacket packet = new SapTraversePacket( tree);
		packet.setTimeStamp(pmsg.getTimestamp());
		return packet;
    }
    
    
    /**
     * Recursively copies the record tree depth first, keeping the order of the children, so the
     * resulting node tree mirrors tel exactly.
     */
    private SapTraverseElementNode convertTraverseElement(SapTraverseRec tel) 
    {

		String name = tel.name;
		String type = tel.type;
		String id = tel.id;
		String text = tel.text;
		String tooltip = tel.tooltip;
		String bounds = tel.bounds;
		String subType = tel.subtype;
		
		List<SapTraverseElementNode> children = new ArrayList<SapTraverseElementNode>();
		for (SapTraverseRec traverseElementRec : tel.children) 
		{
		    children.add(convertTraverseElement(traverseElementRec ));
		}
		SapTraverseElementNode node = new SapTraverseElementNode(name, type, id, text, tooltip, bounds, subType, children);
		return node;
    }
    
    private SapPacket convertChangedEvent(PayloadMsg pmsg) 
    {
		String name = null;
		String type = null;
		String id = null;
		List<SapCommandNode> commands = new ArrayList<SapCommandNode>();
		
		try 
        {
	        // A failure partway through leaves any fields and commands already copied in place,
	        // and the packet is still built from them.
	        SapEventRec ce = (SapEventRec)SapPacketFactory.deserialize(pmsg.getBytes());   
	        name = ce.name;
	        type = ce.type;
	        id = ce.id;
	        for (SapCommandRec commandRec : ce.commands) 
	        {
			    List<SapCommandElementNode> elements = new ArrayList<SapCommandElementNode>();
	            for (SapCommandElementRec commandElementRec : commandRec.elements) 
	            {
					elements.add( new SapCommandElementNode(
							commandElementRec.type,
							commandElementRec.value,
							commandElementRec.isReturn));
	            }
		        commands.add(new SapCommandNode( commandRec.name, commandRec.type, elements));

	        }

        } 
        catch (Throwable t) 
        {
            t.printStackTrace();
        } 
        
    	SapPacket packet = new SapChangeEventPacket(name, type, id, commands);
    	packet.setTimeStamp(pmsg.getTimestamp());
		return packet;
    }
    
    
    /**
     * The image bytes go into a writer attachment instead of the packet itself. A failed write is
     * printed, close is always attempted, and the packet still refers to the attachment.
     */
    private SapPacket convertPNG(IPacketOutputStream writer, PayloadMsg pmsg)
    {
		byte data[] = pmsg.getBytes();
		
		IPacketAttachment pa = writer.createPacketAttachment();
        try 
        {
            pa.getOutputStream().write(data);
        } 
        catch (Throwable t) 
        {
            t.printStackTrace();
        }
        finally
        {
            try
            {
                pa.getOutputStream().close();
            }
            catch (Throwable t)
            {
                t.printStackTrace();
            }
        }
    	
		SapPacket packet = new SapPngPacket(pa);
		packet.setTimeStamp(pmsg.getTimestamp());
		return packet;
    }
    /**
     * -1 means no payload message has been seen yet.
     */
    private long initialTime = -1;

    public long getRecordingInitialTime(){
    	// Before any payload message has been seen this returns 0 instead of the -1 marker.
    	return initialTime==-1?0:initialTime;
    }

    public void setRecordingInitialTime(long recordedTime){
    	// Only the first call takes effect. Example: calls with 500 and then 800 leave initialTime
    	// at 500.
    	if (initialTime==-1)
    		initialTime = recordedTime; 
    }
}
