/*
 * Rewrites the recorded socket traffic of selected connections as TN3270 test steps by splitting
 * each enabled send or receive into one step per decoded Telnet, TN3270 or TN3270E message. For
 * each connection, receives feed one appendable byte stream and sends feed another, so bytes one
 * action leaves undecoded are decoded together with the next action's bytes in the same direction.
 * Both directions share a negotiating flag and a TN3270E flag: Telnet negotiation is decoded
 * first, and once a receive ends negotiation, later bytes are decoded as 3270 records in the
 * dialect the negotiation chose. Each split original is disabled and its pieces are inserted right
 * after it in the same parent.
 */
package com.ibm.rational.test.lt.tn3270.testgen.testgen;

import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.core.socket.model.SckConnectedAction;
import com.ibm.rational.test.lt.core.socket.model.SckReceive;
import com.ibm.rational.test.lt.core.socket.model.SckReceivePolicy;
import com.ibm.rational.test.lt.core.socket.model.SckSend;
import com.ibm.rational.test.lt.core.socket.model.SckTesterAction;
import com.ibm.rational.test.lt.core.socket.model.util.ModelCreationUtils;
import com.ibm.rational.test.lt.core.socket.model.util.ModelLookupUtils;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.telnet.runtime.TelnetDefinitions;
import com.ibm.rational.test.lt.telnet.runtime.TelnetMessage;
import com.ibm.rational.test.lt.telnet.runtime.TelnetNegotiationCommand;
import com.ibm.rational.test.lt.telnet.runtime.TelnetNegotiationVerb;
import com.ibm.rational.test.lt.telnet.runtime.TelnetSubNegotiationCommand;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Definitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270EMessage;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270Message;
import com.ibm.rational.test.lt.tn3270.utils.AppendableByteArrayInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Tn3270UpgradeFromSocketToSocket
{
	/**
	 * Returns, for every action that was split, the disabled original followed by its new pieces,
	 * in processing order. An empty list means nothing changed. Connections are processed
	 * independently, because the streams and flags are reset for each connection.
	 */
	public static final List<SckTesterAction> UpgradeFromSocket(LTTest test, List<SckConnect> selectedConnections) 
	{
		List<SckTesterAction> results = new ArrayList<SckTesterAction>();

		// traverse the connections and their sends/receives, and identify telnet negotiation and sub-negotiations
		for(SckConnect connection : selectedConnections)
		{
			// Bytes are fed into the streams in the order this lookup returns the actions, and
			// decoding relies on that order to rebuild messages that span several actions.
			List <SckConnectedAction> connectedActions = ModelLookupUtils.getAllReferencesToConnection(connection);
	        AppendableByteArrayInputStream incomingInputStream = null;
	        AppendableByteArrayInputStream outcomingInputStream = null;
	        // Starts true for each connection, so traffic is first decoded as Telnet negotiation;
	        // only the receive path ever clears it.
	        boolean negotiating = true;
	        // Set by a send that carries DO for option 40, or by a receive carrying any command
	        // for option 40; on the receive side a command other than WILL clears it again.
	        boolean isTN3270Extended = false;
	        for(SckConnectedAction connectedAction: connectedActions)
	        {
	            // Disabled actions add no bytes to either stream, so originals already disabled by
	            // insertInTest are ignored.
	            if(!connectedAction.isEnabled())
	                continue;
				if(connectedAction instanceof SckReceive)
				{
		            SckReceive receive = (SckReceive)connectedAction;
			        // A one-element array lets the creation helpers give the recorded think time
			        // to the first piece and zero it for the rest; e.g. a receive with think time
			        // 500 split into three messages yields pieces with 500, 0 and 0.
			        Long[] currentThinkTime = new Long[]{receive.getThinkTime()};
		            List<SckReceive> splitReceives = new ArrayList<SckReceive>();
		        	// process receives
		        	byte[] bytes = receive.getData().getBytes();
		        	// The stream is created on the first receive and only appended to afterwards,
		        	// so bytes left unconsumed by earlier receives stay ahead of the new ones.
		        	if(incomingInputStream == null)
		        		incomingInputStream = new AppendableByteArrayInputStream(bytes);
		        	else
		        		incomingInputStream.appendData(bytes);
		    		try
		    		{
		            	if(negotiating)
		            	{
		                    // Each message decoded here becomes a negotiation piece, and option 40
		                    // messages also update the TN3270E flag or the connection's device
		                    // properties along the way.
		                    List<TelnetMessage> list = TelnetDefinitions.decodeTelnetMessages(incomingInputStream, true);
		                    for(TelnetMessage message : list)
		                    {
		                    	SckReceive splitReceive = createNegotiationSplitReceive(connection, currentThinkTime, message);
		                    	if(message instanceof TelnetNegotiationCommand)
		                    	{
		                    		TelnetNegotiationCommand command = (TelnetNegotiationCommand)message;
		                    		// option 40 is TN3270E, command -3 (251) is WILL
		                    		if(command.getOption() == 40)
		                    			isTN3270Extended = command.getCommand() == -3;
		                    	}
		                    	else
		                    	if(message instanceof TelnetSubNegotiationCommand)
		                    	{
		                    		TelnetSubNegotiationCommand command = (TelnetSubNegotiationCommand)message;
		                    		if(command.getOption() == 40)
		                    			checkTn3270ENegotiatedDeviceType(connection, command);
		                    	}
		                        splitReceives.add(splitReceive);
		                    }
		                    // Negotiation ends when this receive yields no Telnet message or
		                    // leaves bytes the Telnet decoder did not consume; those leftover
		                    // bytes are then decoded as 3270 data in the same pass.
		                    if(list.isEmpty() || incomingInputStream.available() > 0)
		                    	negotiating = false;
		            	}
		        		// Reached either because negotiation ended earlier or because it ended
		        		// just above; with an empty stream no 3270 pieces are made.
		        		if(!negotiating && incomingInputStream.available() > 0)
		            	{
		        			if(isTN3270Extended)
		        			{
		        				List<TN3270EMessage> list = TN3270Definitions.decodeTN3270ECommands(incomingInputStream);
			                    for(TN3270EMessage message : list)
			                    {
			                    	SckReceive splitReceive = createTN3270SplitReceive(connection, currentThinkTime, message);
			                        // In a TN3270E header, data type 0 means the record carries
			                        // 3270 data rather than another record type.
			                        if(message.getDataType() == 0)
			                        	splitReceive.setProperty("is3270DataType", true);
			                        splitReceives.add(splitReceive);
			                    }
		        			}
		        			else
		        			{
		        				List<TN3270Message> list = TN3270Definitions.decodeTN3270Commands(incomingInputStream);
			                    for(TN3270Message message : list)
			                    {
			                    	SckReceive splitReceive = createTN3270SplitReceive(connection, currentThinkTime, message);
		                            // Plain TN3270 records carry no TN3270E header, so every piece
		                            // is flagged as not extended instead of being flagged by data
		                            // type.
		                            splitReceive.setProperty("is3270NotExtended", true);
			                        splitReceives.add(splitReceive);
			                    }
		        			}
		            	}
		    		}
		    		catch(IOException e)
		    		{
		    			// A decoding failure is only printed; pieces already collected for this
		    			// action are still inserted below.
		    			e.printStackTrace();
		    		}
		    		// An action that yields no pieces is left unchanged and stays enabled.
		    		if(!splitReceives.isEmpty())
	                    insertInTest(results, receive, splitReceives);
				}
				else
				if(connectedAction instanceof SckSend)
				{
		            SckSend send = (SckSend)connectedAction;
			        Long[] currentThinkTime = new Long[]{send.getThinkTime()};
		            List<SckSend> splitSends = new ArrayList<SckSend>();
		        	// process sends
		        	byte[] bytes = send.getData().getBytes();
		        	if(outcomingInputStream == null)
		        		outcomingInputStream = new AppendableByteArrayInputStream(bytes);
		        	else
		        		outcomingInputStream.appendData(bytes);
		    		try
		    		{
		            	// Sends never end negotiation themselves: they are decoded as Telnet until
		            	// a receive clears the flag, and bytes the Telnet decoder leaves are not
		            	// decoded as 3270 in this pass.
		            	if(negotiating)
		            	{
		            		List<TelnetMessage> list = TelnetDefinitions.decodeTelnetMessages(outcomingInputStream, true);
		                    for(TelnetMessage message : list)
		                    {
		                    	SckSend splitSend = createNegotiationSplitSend(connection, currentThinkTime, message);
		                    	if(message instanceof TelnetNegotiationCommand)
		                    	{
		                    		TelnetNegotiationCommand command = (TelnetNegotiationCommand)message;
		                    		// command -5 (253) is DO, option 40 is TN3270E
		                    		if(command.getCommand() == -5)
		                    			if(command.getOption() == 40)
		                    			{
	                					    // Only a DO for option 40 changes the flag here, so a
	                					    // DONT or WONT sent by the client does not clear it.
	                					    isTN3270Extended = true;
		                    			}
		                    	}
		                        splitSends.add(splitSend);
		                    }
		            	}
		        		if(!negotiating && outcomingInputStream.available() > 0)
		            	{
		        			if(isTN3270Extended)
		        			{
		        				List<TN3270EMessage> list = TN3270Definitions.decodeTN3270ECommands(outcomingInputStream);
			                    for(TN3270EMessage message : list)
			                    {
			                    	SckSend splitSend = createTN3270SplitSend(connection, currentThinkTime, message);
			                        if(message.getDataType() == 0)
			                        	splitSend.setProperty("is3270DataType", true);
			                        splitSends.add(splitSend);
			                    }
		        			}
		        			else
		        			{
		        				List<TN3270Message> list = TN3270Definitions.decodeTN3270Commands(outcomingInputStream);
			                    for(TN3270Message message : list)
			                    {
			                    	SckSend splitSend = createTN3270SplitSend(connection, currentThinkTime, message);
		                            splitSend.setProperty("is3270NotExtended", true);
			                        splitSends.add(splitSend);
			                    }
		        			}
		        			// If no 3270 record could be decoded from the outgoing bytes after
		        			// negotiation, the same bytes are decoded as Telnet messages instead.
		        			if(splitSends.isEmpty())
		        			{
			            		List<TelnetMessage> list = TelnetDefinitions.decodeTelnetMessages(outcomingInputStream, true);
			                    for(TelnetMessage message : list)
			                    {
			                    	SckSend splitSend = createNegotiationSplitSend(connection, currentThinkTime, message);
			                        splitSends.add(splitSend);
			                    }
		        			}
		            	}
		    		}
		    		catch(IOException e)
		    		{
		    			e.printStackTrace();
		    		}
		    		if(!splitSends.isEmpty())
		                insertInTest(results, send, splitSends);
				}
	        }
		}
        if(results.size() > 0)
        {
            test.getResources().getAnnotationFile().setDirty(true);
        }
		return results; 
	}

	/**
	 * Records the negotiated device type and optional device name on the connection only when the
	 * subnegotiation's children have the expected shape; any other shape leaves the connection
	 * unchanged.
	 */
	private static void checkTn3270ENegotiatedDeviceType(SckConnect connection, TelnetSubNegotiationCommand command) 
	{
        // expects verbs 2 and 4 followed by the device type, then optionally verb 1 and the device name
        List<TelnetMessage> childs = command.getChildren();
        if(childs != null && childs.size() >= 3)
        {
            if(childs.get(0) instanceof TelnetNegotiationVerb)
            {
                TelnetNegotiationVerb verb0 = (TelnetNegotiationVerb)childs.get(0);
                if(verb0.getCode() == 2)
                {
                    if(childs.get(1) instanceof TelnetNegotiationVerb)
                    {
                        TelnetNegotiationVerb verb1 = (TelnetNegotiationVerb)childs.get(1);
                        if(verb1.getCode() == 4)
                        {
                            // The type and name are taken from the children's toString, so their
                            // text form is what ends up in the connection properties.
                            String deviceType = childs.get(2).toString();
                            String deviceName = null;
                            if(childs.size() >= 5)
                            {
                                if(childs.get(3) instanceof TelnetNegotiationVerb)
                                {
                                    TelnetNegotiationVerb verb3 = (TelnetNegotiationVerb)childs.get(3);
                                    if(verb3.getCode() == 1)
                                    {
                                        deviceName = childs.get(4).toString();
                                    }
                                }
                            }
                            extractDeviceTypeInfo(connection, deviceType, deviceName);
                        }
                    }
                }
            }
        }
	}

    /**
     * Stores the device type together with the row and column counts getGeometry returns as its
     * first and second elements. The device name property is written only when a name was
     * negotiated, so any earlier value stays otherwise.
     */
    private static void extractDeviceTypeInfo(SckConnect connection, String deviceType, String deviceName)
    {
        int[] geometry = TN3270Definitions.getGeometry(deviceType);
        connection.setProperty("3270DeviceType", deviceType);
        connection.setProperty("3270Rows", geometry[0]);
        connection.setProperty("3270Columns", geometry[1]);
        if(deviceName != null)
            connection.setProperty("3270DeviceName", deviceName);
    }

	/**
	 * Uses the first line of the message's text form as a step name, e.g. "A\nB" becomes "A"; text
	 * without a line feed is used whole.
	 */
	private static String getShortName(TelnetMessage message) 
	{
    	String name = message.toString();
    	int indexOfLineFeed = name.indexOf("\n");
    	if(indexOfLineFeed >= 0)
    		name = name.substring(0, indexOfLineFeed);
        return name;
	}

	/**
	 * Shared by both receive factories: binds the piece to the connection, copies the message
	 * bytes, and consumes the think time held in the array, so later pieces of the same action get
	 * zero.
	 */
	private static SckReceive createSplitReceive(SckConnect connection, Long[] currentThinkTime, TelnetMessage message)
    {
        SckReceive splitReceive = ModelCreationUtils.createDefaultSckReceive();
        splitReceive.setConnection(connection);
        splitReceive.setThinkTime(currentThinkTime[0]);
        currentThinkTime[0] = new Long(0);
        splitReceive.getData().setBytes(message.getBytes());
        return splitReceive;
    }

    private static SckReceive createNegotiationSplitReceive(SckConnect connection, Long[] currentThinkTime, TelnetMessage message)
    {
    	SckReceive splitReceive = createSplitReceive(connection, currentThinkTime, message);
        // Exact-size matching waits for precisely as many bytes as the recorded message; e.g. a
        // three-byte negotiation command waits for three bytes.
        splitReceive.setPolicy(SckReceivePolicy.EXACT_SIZE);
        splitReceive.setExpectedSize(splitReceive.getData().getBytes().length);
        splitReceive.setName(getShortName(message));
        splitReceive.setEncoding(ANSI_ENCODING_IANA_NAME);
        splitReceive.setOverrideEncoding(true);
        return splitReceive;
    }

    private static SckReceive createTN3270SplitReceive(SckConnect connection, Long[] currentThinkTime, TelnetMessage message)
    {
    	SckReceive splitReceive = createSplitReceive(connection, currentThinkTime, message);
        // 3270 records end in IAC EOR, so the receive waits for that byte pair instead of a fixed
        // size.
        splitReceive.setPolicy(SckReceivePolicy.STRING_MATCHING);
        splitReceive.setStringToMatch(IAC_EOR_STRING_TO_MATCH);
        try
        {
        	// If rendering the message as text throws, the failure is printed and its class and
        	// message become the name, so the piece is still created.
        	splitReceive.setName(getShortName(message));
        }
        catch(Throwable t)
        {
			t.printStackTrace();
        	splitReceive.setName(""+t.getClass().getSimpleName()+ " " + t.getMessage());
        }
        splitReceive.setEncoding(EBCDIC_ENCODING_IANA_NAME);
        splitReceive.setOverrideEncoding(true);
        return splitReceive;
    }

    /**
     * Disables the original and inserts the pieces right after it, in order; e.g. an original at
     * index 4 with three pieces leaves them at 5, 6 and 7. The original is added to results before
     * its pieces.
     */
    private static void insertInTest(List<SckTesterAction> results, SckReceive receive, List<SckReceive> splitReceives)
    {
		CBElementHost parent = (CBElementHost)receive.getParent();
		int index = parent.getElements().indexOf(receive);
		receive.setEnabled(false);
		results.add(receive);
		for(SckReceive splitReceive : splitReceives)
			parent.getElements().add(++index, splitReceive);
        results.addAll(splitReceives);
    }

    private static SckSend createSplitSend(SckConnect connection, Long[] currentThinkTime, TelnetMessage message)
    {
        SckSend splitSend = ModelCreationUtils.createDefaultSckSend();
        splitSend.setConnection(connection);
        splitSend.setThinkTime(currentThinkTime[0]);
        currentThinkTime[0] = new Long(0);
        splitSend.getData().setBytes(message.getBytes());
        return splitSend;
    }

    /**
     * Unlike receives, sends get no matching policy; only the name and the ASCII encoding are set.
     */
    private static SckSend createNegotiationSplitSend(SckConnect connection, Long[] currentThinkTime, TelnetMessage message)
    {
    	SckSend splitSend = createSplitSend(connection, currentThinkTime, message);
        splitSend.setName(getShortName(message));
        splitSend.setEncoding(ANSI_ENCODING_IANA_NAME);
        splitSend.setOverrideEncoding(true);
    	return splitSend;
    }

    private static SckSend createTN3270SplitSend(SckConnect connection, Long[] currentThinkTime, TelnetMessage message)
    {
    	SckSend splitSend = createSplitSend(connection, currentThinkTime, message);
        try
        {
        	splitSend.setName(getShortName(message));
        }
        catch(Throwable t)
        {
			t.printStackTrace();
        	splitSend.setName(""+t.getClass().getSimpleName() +" "+ t.getMessage());
        }
        splitSend.setEncoding(EBCDIC_ENCODING_IANA_NAME);
        splitSend.setOverrideEncoding(true);
        return splitSend;
    }

    /**
     * Mirrors the receive overload: the original is disabled and the pieces follow it at
     * consecutive indexes.
     */
    private static void insertInTest(List<SckTesterAction> results, SckSend receive, List<SckSend> splitSends)
    {
		CBElementHost parent = (CBElementHost)receive.getParent();
		int index = parent.getElements().indexOf(receive);
		receive.setEnabled(false);
		results.add(receive);
		for(SckSend splitSend : splitSends)
			parent.getElements().add(++index, splitSend);
        results.addAll(splitSends);
    }
    
	/**
	 * IBM285 is an EBCDIC code page, used for the 3270 pieces.
	 */
	private static final String EBCDIC_ENCODING_IANA_NAME = "IBM285";
	/**
	 * IANA name of US-ASCII, used for the Telnet negotiation pieces.
	 */
	private static final String ANSI_ENCODING_IANA_NAME = "ANSI_X3.4-1968";
	/**
	 * Escaped text form of the bytes 0xFF 0xEF, which is Telnet IAC followed by EOR.
	 */
	private static final String IAC_EOR_STRING_TO_MATCH = "\\xff\\xef";
}
