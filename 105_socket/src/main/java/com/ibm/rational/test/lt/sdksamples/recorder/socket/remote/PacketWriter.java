/*
 * Turns recorder events into serialized trace messages and hands each byte array to the
 * RecorderAgent for the data processor. The constructor first sends a user-defined class
 * definition and then a method definition, and keeps the parameter indexes that
 * writeRecorderMessage fills on every message it sends. Opening a connection sends a Connection
 * message and registers the server socket in GlobalSocketList. Closing it sends a close message,
 * sets the connection number to 0 so writePacket rejects later packets, and removes the entry. The
 * write methods are synchronized on the instance and return true even when an exception stops the
 * send; only writePacket can return false.
 */
package com.ibm.rational.test.lt.sdksamples.recorder.socket.remote;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.rational.test.lt.trace.ConnectionMsg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.test.lt.trace.RecorderMsg;
import com.ibm.rational.test.lt.trace.UDClassDefMsg;
import com.ibm.rational.test.lt.trace.UDMethodDefMsg;
import com.ibm.rational.test.lt.trace.UDMethodInvocationMsg;
import com.ibm.rational.test.lt.trace.Utilities;

import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Properties;

import javax.net.ssl.SSLSocket;

import org.eclipse.hyades.execution.recorder.remote.RecorderAgent;

/**
 * Translates the collected data into trace messages and sends them to the
 * data processor through the RecorderAgent.
 * 
 * Complete data packets are saved in Payload messages; connection and
 * recorder information are saved in Connection and Recorder messages. A user
 * defined class and method are also registered and invoked for every
 * recorder message.
 */
public class PacketWriter
{

    /**
     * Static, so shared by every PacketWriter: the constructor clears it, writeRecorderStopInfo
     * sets it, and writeRecorderStartInfo sends nothing while it is set.
     */
    private static boolean bStopRecording = false;
    private RecorderAgent agent;
    /**
     * Once the system property has turned this on, nothing in this class turns it off again.
     */
    private static boolean RECORDERMSGDEBUG = false; // debugging output of RecorderMsg.
    /**
     * Filled from addparameterDef in the constructor and used by writeRecorderMessage; it stays 0
     * if the method definition throws before the index is returned.
     */
    private static int    udMethod1Parm1Index = 0;
    private static int    udMethod1Parm2Index = 0;
    public PacketWriter(RecorderAgent theAgentController)
    {
        agent = theAgentController;
        // Creating a new writer re-enables start info even after an earlier writer sent stop info.
        bStopRecording = false;

        // Any value of the property, even an empty one, enables debug messages; only its absence
        // leaves them off.
        if (null != System.getProperty("RECORDERMSGDEBUG"))
            RECORDERMSGDEBUG = true;      
		// This creates a UDClassDefMsg with classID of 1 and ClassName of myClass1
		UDClassDefMsg cdm = new UDClassDefMsg("socket", "com.ibm.rational.test.lt.sdksamples", "6.1.2.0", 1, "myClass1");
		// The class definition with ID 1 goes out before the method definition that names class 1
		// as its owner.
		byte[] ba = Utilities.serializeMsg(cdm);
		agent.sendByteDataToDataProcessor(ba, 0, ba.length);
		try
		{
			// This creates a UDMethodDefMsg with methodID and ClassID of 1, and MethodName of myMethod1
			// Parameter1Name is "parm1" and data type is STRING
			// Parameter2Name is "parm2" and data type is STRING
			UDMethodDefMsg mdm = new UDMethodDefMsg("socket", "com.ibm.rational.test.lt.sdksamples", "6.1.2.0", 1,1, "myMethod1");
			// Both parameters are declared before the definition is serialized, so the indexes
			// match what the data processor receives.
			udMethod1Parm1Index = mdm.addparameterDef("parm1", "STRING");
			udMethod1Parm2Index = mdm.addparameterDef("parm2", "STRING");
			byte[] bamdm = Utilities.serializeMsg(mdm);
			agent.sendByteDataToDataProcessor(bamdm, 0, bamdm.length);
		}
		catch (Exception e) {
		}
    }

    /**
     * Writes a data packet as a Payload message. Packets on a connection
     * whose number is 0 are rejected.
     */
    public synchronized boolean writePacket(boolean bSecure,
            boolean bFromClient, ConnectionObj iConnection, byte[] buffer,
            int bufLength)
    {
        // A connection number of 0 marks a connection already closed by writeCloseConnectionInfo,
        // so a late packet produces a type 3 recorder message instead of a payload.
        if (iConnection.getConnectionNumber() == 0)
        {
            writeRecorderMessage(3,
                    "REJECTED writePacket - connection number is 0");
            return false;
        }
        try
        {
            // Direction is encoded as 1 for data from the client and 2 for everything else.
            PayloadMsg m = new PayloadMsg("socket", "com.ibm.rational.test.lt.sdksamples",
                    "6.1.2.0", (bFromClient ? 1 : 2), iConnection
                            .getConnectionNumber(), buffer, bufLength);
            byte[] ba = Utilities.serializeMsg(m);
            agent.sendByteDataToDataProcessor(ba, 0, ba.length);
        }
        catch (Exception e)
        {
        }
        // True is returned even if serialization or sending threw.
        return true;
    }
    
    public synchronized boolean writeOpenConnectionInfo(boolean bSecure, int iConnection,
            String strServer, int port,  java.net.Socket client, java.net.Socket server, SSLSocket sslClient, SSLSocket sslServer)
    {
    	try
        {
    		// Only the client socket is read here, so it must be non-null; a null client ends the
    		// method inside the try, with no message sent and nothing registered.
    		InetAddress tempaddr = client.getInetAddress();
    		String tempStr = tempaddr.toString();
    		String prtString = "";
    		prtString = removeLeadingSlash(tempStr);
    		String recorderInfo =
                    "servername" + "=" + strServer + ";" + "port" + "="
                            + Integer.toString(port) + ";" + "clientInetAddress" + "="
                            + prtString + ";" + "clientPort"
                            + "=" + Integer.toString(client.getPort()) + ";";

            ConnectionMsg m = new ConnectionMsg("socket", "com.ibm.rational.test.lt.sdksamples",
                    "6.1.2.0", 1, iConnection, recorderInfo);
            
            byte[] ba = Utilities.serializeMsg(m);
            agent.sendByteDataToDataProcessor(ba, 0, ba.length);
            
            // The server socket is registered under the connection number as a string, the same
            // key writeCloseConnectionInfo later removes.
            String thisconn = Integer.toString(iConnection);
            CleanupObj clean = new CleanupObj();
            clean.setThisSocket(server);
            clean.setThisWriter(this);
            clean.setThisConnection(thisconn);
            GlobalSocketList.add(thisconn, clean);
            
        }
        catch (Exception e)
        {
        }

        return true;
    }
    
    /**
     * Write Close Connection Info
     */
    public synchronized boolean writeCloseConnectionInfo(ConnectionObj iConnection)
    {
    	// Captured before the number is reset to 0 below, because the removal key must be the
    	// original number.
    	String originalConnectionNumber = Integer.toString(iConnection.getConnectionNumber());
        try
        {
            ConnectionMsg m = new ConnectionMsg("socket", "com.ibm.rational.test.lt.sdksamples",
                    "6.1.2.0", 3, iConnection.getConnectionNumber());
            byte[] ba = Utilities.serializeMsg(m);
            agent.sendByteDataToDataProcessor(ba, 0, ba.length);
            
            // Only reached when the close message was sent; afterwards writePacket rejects this
            // connection.
            iConnection.setConnectionNumber(0);
            
        }
        catch (Exception e)
        {
        }
        // Runs outside the try, so the entry is removed even when sending the close message
        // failed.
        GlobalSocketList.remove(originalConnectionNumber, this);
 
        return true;
    }

    /**
     * Write Recorder Start Information
     */
    public synchronized boolean writeRecorderStartInfo(int iProxyRecorderPort,
            String iProxyAddr, int iProxyPort)
    {
    	try
        {        		
			Properties prop = System.getProperties();

			String recorderInfo ="";

			Date now = new Date();
			// With "kk" the hour runs 1 to 24, so midnight prints as 24 rather than 00.
			SimpleDateFormat militaryTime = new SimpleDateFormat("MM/dd/yyyy kk:mm:ss");
			
			recorderInfo = new    StringBuffer("recorderport" + "=" + Integer.toString(iProxyRecorderPort) + ";" +
							 "date" + "=" + militaryTime.format(now)+";"+
				            "javavmversion" + "=" + prop.getProperty("java.vm.version")+";"+
				            "javavmvendor" + "=" + prop.getProperty("java.vm.vendor")+";"+
							"javahome" + "=" + prop.getProperty("java.home")+";"+
							"osname" + "=" + prop.getProperty("os.name")+";"+
							"osversion" + "=" + prop.getProperty("os.version")+";" 
            				).toString();
			
			// Proxy fields are appended only for a non-empty address; iProxyAddr must not be null.
			if(iProxyAddr.length()>0){
				recorderInfo = new StringBuffer(recorderInfo +
								 "proxyaddress" + "=" + iProxyAddr + ";" +
								 "proxyport" + "=" + iProxyPort + ";").toString();
			}
        
        	// Start info is suppressed once stop info has been sent, until a new writer clears the
        	// flag.
        	if ( agent != null && ! bStopRecording)
            {
                RecorderMsg m = new RecorderMsg("socket", "com.ibm.rational.test.lt.sdksamples",
                        "6.1.2.0", 1, recorderInfo);                
                byte[] ba = Utilities.serializeMsg(m);
                agent.sendByteDataToDataProcessor(ba, 0, ba.length);
            }
        }
        catch (Exception e)
        {
        }
        return true;
    }
    /**
     * Write Recorder Stop Information
     */
    public synchronized boolean writeRecorderStopInfo()
    {       
    	try
        {       		
            RecorderMsg m = new RecorderMsg("socket", "com.ibm.rational.test.lt.sdksamples",
                    "6.1.2.0", 2);
            byte[] ba = Utilities.serializeMsg(m);
            agent.sendByteDataToDataProcessor(ba, 0, ba.length);
            // Set only after the stop message was sent; a failed send leaves start info enabled.
            bStopRecording = true;
        }
        catch (Exception e)
        {
        }
        return true;
    }
    
    /**
     * Write a message to the recorder protocol message stream with the supplied string.
     * Debug messages (type 6) are only written when RECORDERMSGDEBUG is set.
     */
    
    public synchronized boolean writeRecorderMessage(int type, String strMessage)
    {       
    		// Type 6 is the debug type used by the proxy loop; it is dropped, still returning
    		// true, unless debug output is enabled.
    		if ((RECORDERMSGDEBUG == false) && (type == 6))
		{
			return true;
		}
    	try
        {       		
            RecorderMsg m = new RecorderMsg("socket", "com.ibm.rational.test.lt.sdksamples",
                    "6.1.2.0", type, strMessage);
            byte[] ba = Utilities.serializeMsg(m);
            agent.sendByteDataToDataProcessor(ba, 0, ba.length);
            
            // demo of the User Defined Message calling a function.
            UDMethodInvocationMsg mim = new UDMethodInvocationMsg("socket", "com.ibm.rational.test.lt.sdksamples",
                    "6.1.2.0", 1);
			// The numeric type becomes the first string parameter and the text the second, using
			// the indexes saved by the constructor.
			mim.setParameterString(udMethod1Parm1Index, Integer.toString(type));
			mim.setParameterString(udMethod1Parm2Index, strMessage);
            byte[] bamim = Utilities.serializeMsg(mim);
            agent.sendByteDataToDataProcessor(bamim, 0, bamim.length);
          
        }
        catch (Exception e)
        {
		// Unlike the other writers, a failure here is reported to the data processor as a debug
		// message.
		agent.sendDebugMessageToDataProcessor(">> Exception! << "+e.getMessage());
        }
        return true;
    }

    public RecorderAgent getAgentController()
    {
        return agent;
    }
    
    private String removeLeadingSlash(String originalString){
    	String prtString = "";
    	if(originalString.startsWith("/")){
    		prtString = originalString.substring(1);
    	}else{
    		prtString = originalString;
    	}
    	return prtString;
    }

    /**
     * Takes the number as a string and sends only the close message: it neither zeroes a
     * ConnectionObj nor touches GlobalSocketList, and a non-numeric string makes parseInt throw,
     * so nothing is sent.
     */
    public synchronized boolean writeCloseConnectionInfo(String iConnection)
    {
        try
        {
            ConnectionMsg m = new ConnectionMsg("socket", "com.ibm.rational.test.lt.sdksamples",
                    "6.1.2.0", 3, Integer.parseInt(iConnection));
            byte[] ba = Utilities.serializeMsg(m);
            agent.sendByteDataToDataProcessor(ba, 0, ba.length);
        }
        catch (Exception e)
        {
        }
        return true;
    }
}
