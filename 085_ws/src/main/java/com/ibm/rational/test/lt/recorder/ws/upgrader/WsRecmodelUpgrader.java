package com.ibm.rational.test.lt.recorder.ws.upgrader;

import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IMsgUpgrader;
import com.ibm.rational.test.lt.recorder.compatibility.upgrade.IRecModelUpgradeLog;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.proxy.options.IProxyOptionDefinitions;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyConnectionTypePacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyOpenSimplePacket;
import com.ibm.rational.test.lt.recorder.ws.Activator;
import com.ibm.rational.test.lt.recorder.ws.core.WSPacketFactory;
import com.ibm.rational.test.lt.recorder.ws.internal.gscpacket.GscConfPacket;
import com.ibm.rational.test.lt.recorder.ws.internal.gscpacket.GscDataPacket;
import com.ibm.rational.test.lt.recorder.ws.testgen.ISoaTestgenOptionDefinitions;
import com.ibm.rational.test.lt.runtime.ws.data.WSRawHttpCallData;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.NotHttpException;
import com.ibm.rational.test.lt.trace.Msg;
import com.ibm.rational.test.lt.trace.PayloadMsg;
import com.ibm.rational.ttt.common.ustc.log.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * WS implementation for {@link IMsgUpgrader}.
 * 
 */
public class WsRecmodelUpgrader implements IMsgUpgrader 
{
	
	/** New line marker used for exchanges. */
	private static final String EOL_MARKER = "\r\n";

	/** Recorder Configuration that will be saved in the recording session. */
	private RecorderConfiguration recorderConfiguration = null;
	
	/** Initial timestamp. */
	private long initialTimestamp = Long.MAX_VALUE;
	
	/** Result WsdlList. */
	private Set<String> WSDLSources = new HashSet<String>();
	
	/** Result XsdList. */
	private Set<String> XSDSources = new HashSet<String>();

	/** Known opened connections. */
	private Set<Long> openedConnection = new HashSet<Long>();
	
	/** Already written ProxyConnectionTypePacket. */
	private Set<ProxyConnectionTypePacket> existingProxyConnectionTypePackets = new HashSet<ProxyConnectionTypePacket>();
	
	/** Connection type number associated with a ProxyConnectionTypePacket. */
	private int connectionTypeNumberCounter = 0;

	/** Upgrade logger. */
	private IRecModelUpgradeLog log;
	
	/** GscDataPacket list. */
	private List<GscDataPacket> gscDataPackets = null;	

	/**
	 * Sets a recorder configuration in the recorder configuration.
	 * 
	 * @param name
	 *            property name
	 * @param value
	 *            property value
	 */
	private void addInRecConf(String name, String value) {
		// A null value is skipped, so an existing setting is kept rather than cleared.
		if (value != null) {
			recorderConfiguration.setString(name, value);
		}
	}
	
	/**
	 * Sets a recorder configuration in the recorder configuration (if the value is greater than zero).
	 * 
	 * @param name
	 *            property name
	 * @param value
	 *            property value
	 */
	private void addInRecConf(String name, int value) {		
		// A zero or negative value, such as a missing port, is not stored.
		if (value > 0) {
			recorderConfiguration.setInteger(name, value);
		}
	}
	
	/**
	 * Dispatches one trace message by payload type and returns true only when the type is known
	 * and was handled; non-payload and unknown messages are logged and yield false. Types 13 and
	 * 31 are accepted without writing anything.
	 */
	@Override
	public boolean convertMessage(Msg msg, IPacketOutputStream writer, RecordingSessionConfiguration configuration) 
	throws IOException
	{
		boolean res = false;
		if (msg instanceof PayloadMsg) {
			PayloadMsg plMsg = (PayloadMsg)msg;			
			long timestamp = plMsg.getTimestamp();
			// The first payload seen writes the DIRECT connection type packet one tick before
			// itself, so the initial time becomes that packet's time. For example, a first message
			// at 1000 gives a packet and initial time of 999. A later message at 998 only lowers
			// the initial time to 998 and writes nothing.
			if (timestamp < initialTimestamp) {
				if (initialTimestamp == Long.MAX_VALUE) {
					initialTimestamp = writeDirectConnectionTypePacket(writer, timestamp);
				} else {
					initialTimestamp = timestamp;
				}
			}
			
			switch (plMsg.getType()) {
				// WSDL source path
				case 11 :
					try {
						String path = new String(plMsg.getBytes(), "UTF-8");
						WSDLSources.add(path);
						res = true;
					} catch (UnsupportedEncodingException e) {
						log.logWarning(e.getLocalizedMessage());
					}
					break;
					
				// XSD source path
				case 12 :
					try {
						String path = new String(plMsg.getBytes(), "UTF-8");
						XSDSources.add(path);
						res = true;
					} catch (UnsupportedEncodingException e) {
						log.logWarning(e.getLocalizedMessage());
					}
					break;
					
				case 13 : res = true;   break;
				case 31 : res = true;   break;
				// WS configuration messages
				case 44 : res = conv_WS_CONF(writer, plMsg);   break;
				case 45 : res = conv_WS_CONF(writer, plMsg);break;
				case 46 : res = conv_WS_CONF(writer, plMsg);   break;
				// Cached XSD source
				case 47 : 
	                // This uses the platform default charset, while the source paths of types 11
	                // and 12 are decoded as UTF-8.
	                String s = new String(plMsg.getBytes());                    
					XSDSources.add(s);
					res = true;   
					break;
				case 41 : res = conv_WS_REQUEST(writer, plMsg);   break;
				case 42 : res = conv_WS_RESPONSE(writer, plMsg);  break;
				case 43 : res = conv_WS_NULL_RESPONSE(writer, plMsg);  break;
				// RawHttp call data
				case 21 : 
					res = conv_WS_RAW_HTTP_CALL_DATA(writer, plMsg);
					break;					

				default: 
					log.logWarning("Unknow PayloadMsg"); //$NON-NLS-1$
			}
			
		} else {
			log.logWarning("Not a PayloadMsg"); //$NON-NLS-1$
		}
		return res;
	}

	/**
	 * Handles a WSCONF packet.
	 * @param writer packet output stream where the packet must be written
	 * @param plMsg the originating PayloadMsg.
	 * @return true if everything's went right
	 * @throws IOException 
	 */
	private boolean conv_WS_CONF(IPacketOutputStream writer, PayloadMsg plMsg) throws IOException {		
		// A configuration packet is a single instant, so the entering and leaving dates are both
		// set to the message timestamp.
		GscConfPacket p = new GscConfPacket((short)1);
		
		IPacketAttachment contents = writer.createPacketAttachment();
		OutputStream os = contents.getOutputStream();
		os.write(plMsg.getBytes());
		os.close();
		p.setContent(contents, plMsg.getBytes().length);

		p.setEnteringDate(plMsg.getTimestamp());
		p.setConnectionId(plMsg.getConnectionNumber());
		p.setLeavingDate(plMsg.getTimestamp());
		writer.writePacket(p);
		
		return true;
	}
	
	/**
	 * Handles a WSREQUEST packet.
	 * @param writer packet output stream where the packet must be written
	 * @param plMsg the originating PayloadMsg.
	 * @return true if everything's went right
	 * @throws IOException 
	 */	
	private boolean conv_WS_REQUEST(IPacketOutputStream writer, PayloadMsg plMsg) throws IOException {		
		GscDataPacket p = new GscDataPacket((short)1);
		
		if (gscDataPackets == null) {
			gscDataPackets = new ArrayList<GscDataPacket>();
		}
		gscDataPackets.add(p);
		
		IPacketAttachment contents = writer.createPacketAttachment();
		OutputStream os = contents.getOutputStream();
		os.write(plMsg.getBytes());
		os.close();
		p.setRequest(contents, plMsg.getBytes().length);
		
		// The request packet is only queued here; it is written once its response or null response
		// arrives, so it carries both dates.
		p.setEnteringDate(plMsg.getTimestamp());
		p.setConnectionId(plMsg.getConnectionNumber());
		
		// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
		// Leaving time is set in conv_WS_(NULL_)RESPONSE
		// !!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!
		return true;
	}
	
	/**
	 * Handles a WSRESPONSE packet.
	 * @param writer packet output stream where the packet must be written
	 * @param plMsg the originating PayloadMsg.
	 * @return true if everything's went right
	 * @throws IOException 
	 */	
	private boolean conv_WS_RESPONSE(IPacketOutputStream writer, PayloadMsg plMsg) throws IOException {		
		// Responses are paired with requests in arrival order: each response takes the oldest
		// pending request from the queue. A response therefore needs an earlier unmatched request.
		GscDataPacket p = gscDataPackets.remove(0);
		if (p!=null) {
			IPacketAttachment contents = writer.createPacketAttachment();
			OutputStream os = contents.getOutputStream();
			os.write(plMsg.getBytes());
			os.close();
			p.setResponse(contents, plMsg.getBytes().length);
			
			p.setLeavingDate(plMsg.getTimestamp());
			writer.writePacket(p);
		}
		return true;
	}	
	
	/**
	 * Handles a WSNULLRESPONSE packet.
	 * @param writer packet output stream where the packet must be written
	 * @param plMsg the originating PayloadMsg.
	 * @return true if everything's went right
	 * @throws IOException 
	 */	
	private boolean conv_WS_NULL_RESPONSE(IPacketOutputStream writer, PayloadMsg plMsg) throws IOException {		
		// A null response completes the oldest pending request with only a leaving date and no
		// response content.
		GscDataPacket p = gscDataPackets.remove(0);
		if (p!=null) {
			p.setLeavingDate(plMsg.getTimestamp());
			writer.writePacket(p);
		}
		return true;
	}	
	
	/**
	 * Convert a WS Raw Http call data.
	 * @param writer packet output stream where the packet must be written
	 * @param plMsg the originating PayoadMsg
	 * @return true if everything's went right
	 * @throws IOException 
	 */
	private boolean conv_WS_RAW_HTTP_CALL_DATA(IPacketOutputStream writer, PayloadMsg plMsg) throws IOException {
		// Reconstruct Raw Http call Data
		WSRawHttpCallData callData = null;
		try {
			callData = (WSRawHttpCallData)WSPacketFactory.convertFromByteArray(plMsg.getBytes()); 
		} catch (Exception e) {
			log.logWarning("Conversion from byte array failed: " + e.getLocalizedMessage()); //$NON-NLS-1$ 
			return false;
		}
		
		URL url;
		try {
			url = new URL(callData.getUrl());
		} catch (MalformedURLException e) {
			Log.log(
					Activator.getDefault(),
					"RPWF0072E_EXCEPTION_MALFORMED_URL", //$NON-NLS-1$
					e);
			return false;
		}
		
		// This is the first call data packet for this socket. Write a ProxyOpenSimplePacket
		if (! openedConnection.contains(Long.valueOf(callData.getSocketMarker()))) {
			// Zero is the DIRECT connection type id written with the first message, so calls
			// without a proxy host use it.
			int connectionTypeNumber = 0;
			// We try to find or create a ProxyConnectionTypePacket for callData's proxy host/port
			if (callData.getProxyHost() != null) {	
				boolean found = false;
				for (Iterator<ProxyConnectionTypePacket> iterator = existingProxyConnectionTypePackets.iterator(); iterator.hasNext();) {
					ProxyConnectionTypePacket p = iterator.next();
					// Hosts match case-insensitively and ports exactly. The loop does not stop at
					// a match, so if several packets matched, the last one iterated would supply
					// the id.
					if (p.getHost().equalsIgnoreCase(callData.getProxyHost()) && p.getPort() == callData.getProxyPort()) {
						found = true;
						connectionTypeNumber = p.getConnectionTypeId();
					}
				}
				if (! found) {
					// We need to write a ProxyConnectionTypePacket for this proxy host/port
					ProxyConnectionTypePacket newConnectionTypePacket = new ProxyConnectionTypePacket(
							(short) 1, 
							Proxy.Type.HTTP,
							callData.getProxyHost(), 
							callData.getProxyPort(),
							connectionTypeNumberCounter);
					// The times are staggered so that the connection type, the open and the
					// request are ordered. With entering time 5000, the type packet is at 4998,
					// the open at 4999 and the request at 5000.
					newConnectionTypePacket.setTime(callData.getTimestampEntering() - 2);
					writer.writePacket(newConnectionTypePacket);

					// We save this packet into the existingProxyConnectionTypePackets for further search
					existingProxyConnectionTypePackets.add(newConnectionTypePacket);
					// Proxy ids continue from 1, because the DIRECT packet has already taken 0 and
					// moved the counter on.
					connectionTypeNumberCounter++;
					connectionTypeNumber = newConnectionTypePacket.getConnectionTypeId();
				}
			}
			
			// Write a ProxyOpenSimplePacket
			ProxyOpenSimplePacket p = new ProxyOpenSimplePacket(
					callData.getSocketMarker(),
					connectionTypeNumber,
					(short) 1,
					url.getHost(),
					url.getPort());
			
			p.setStartTime(callData.getTimestampEntering() - 1);
			p.setEndTime(callData.getTimestampEntering() - 1);		
			writer.writePacket(p);
			
			openedConnection.add(Long.valueOf(callData.getSocketMarker()));
		}

		// Write an HTTP packet.
		HttpPacket packet = new HttpPacket((short) 1, 0, callData.getSocketMarker());

		packet.getRequest().setStartTimestamp(callData.getTimestampEntering());
		packet.getRequest().setEndTimestamp(callData.getTimestampEntering());
		
		// Read the headers			
		String[] headers = callData.getRequestHeaders().split(EOL_MARKER);
		try {
			packet.getRequest().setFirstLine(headers[0]);
		} catch (NotHttpException e) {
			log.logWarning("Packet request is not HTTP: " + e.getLocalizedMessage()); //$NON-NLS-1$
			return false;
		}
		// Every request header line must contain a colon and have a non-empty name and value.
		// Otherwise the IllegalStateException propagates out of convertMessage instead of
		// returning false.
		for (int i = 1; i < headers.length; i++) {
			int colonIndex = headers[i].indexOf(':');
			if (colonIndex < 0) {
				throw new IllegalStateException();
			} else {
				String fieldName = headers[i].substring(0, colonIndex).trim();
				if (fieldName == null || fieldName.length() == 0) {
					throw new IllegalStateException();
				}
				String value = headers[i].substring(colonIndex + 1).trim();
				if (value == null || value.length() == 0) {
					throw new IllegalStateException();
				}
				packet.getRequest().addHeader(fieldName, value);
			}
		}

		// Read raw request content
		if (callData.getRequestContents().length > 0) {
			IPacketAttachment contents = writer.createPacketAttachment();
			contents.getOutputStream().write(callData.getRequestContents());
			contents.getOutputStream().close();
			packet.getRequest().setContent(contents, callData.getRequestContents().length);
		}

		// Read response
		packet.getResponse().setStartTimestamp(callData.getTimestampLeaving());
		packet.getResponse().setEndTimestamp(callData.getTimestampLeaving());
		
		// Read the headers
		headers = callData.getResponseHeaders().split(EOL_MARKER);
		try {
			packet.getResponse().setFirstLine(headers[0]);
		} catch (NotHttpException e) {
			log.logWarning("Packet response is not HTTP: " + e.getLocalizedMessage()); //$NON-NLS-1$ 
			return false;
		}
		
		for (int i = 1; i < headers.length; i++) {
			int colonIndex = headers[i].indexOf(':');
			if (colonIndex < 0) {
				throw new IllegalStateException();
			} else {
				String fieldName = headers[i].substring(0, colonIndex).trim();
				if (fieldName == null || fieldName.length() == 0) {
					throw new IllegalStateException();
				}
				String value = headers[i].substring(colonIndex + 1).trim();
				// Unlike request headers, a response header may have an empty value, because only
				// a missing colon or an empty name is rejected.
				if (value == null) {
					value = ""; //$NON-NLS-1$
				}
				packet.getResponse().addHeader(fieldName, value);
			}
		}

		// Read raw response
		if (callData.getResponseContents().length > 0) {
			IPacketAttachment contents = writer.createPacketAttachment();
			contents.getOutputStream().write(callData.getResponseContents());
			contents.getOutputStream().close();
			packet.getResponse().setContent(contents, callData.getResponseContents().length);
		}

		writer.writePacket(packet);
		
		// set recorder configurations
		addInRecConf(IProxyOptionDefinitions.inPlaceHttpProxyHost, callData.getProxyHost());
		addInRecConf(IProxyOptionDefinitions.inPlaceHttpProxyPort, callData.getProxyPort());
		addInRecConf("SSLAliasName:",callData.getSSLAliasName()); //$NON-NLS-1$
		addInRecConf("SSLClientKeyStorePassword:",callData.getSSLClientKeyStorePassword()); //$NON-NLS-1$
		addInRecConf("SSLClientKeyStorePath:",callData.getSSLClientKeyStorePath()); //$NON-NLS-1$
		addInRecConf("SSLTrustStorePassword:",callData.getSSLTrustStorePassword()); //$NON-NLS-1$
		addInRecConf("SSLTrustStorePath:",callData.getSSLTrustStorePath()); //$NON-NLS-1$

		return true;
	}

	/**
	 * This must run before any message is converted, since the conversion methods use the log and
	 * the recorder configuration set here.
	 */
	@Override
	public void initializeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration, IRecModelUpgradeLog log)
			throws IOException 
	{
		this.log = log;

		// create the Proxy recorder configuration
		recorderConfiguration = new RecorderConfiguration("com.ibm.rational.test.lt.recorder.proxy.httpProxy"); //$NON-NLS-1$
		configuration.getRecorderConfigurations().add(recorderConfiguration);
	}
	
	/**
	 * Write the Direct ProxyConnectionTypePacket
	 * 
	 * @param writer
	 *            packet output stream where the packet must be written
	 * @param initialTimestamp
	 *            First known timestamp
	 * @return the DirectConnectionType packet timestamp
	 * @throws IOException
	 *             If the write operation fails
	 */
	private long writeDirectConnectionTypePacket(IPacketOutputStream writer, long initialTimestamp) throws IOException {
		// Write a default connection type for DIRECT connections.
		connectionTypeNumberCounter = 0;
		// The DIRECT type always takes id 0, because the counter is reset just before the packet
		// is built.
		ProxyConnectionTypePacket p = new ProxyConnectionTypePacket(
				(short) 1, 
				Proxy.Type.DIRECT, 
				null, 
				-1, 
				connectionTypeNumberCounter);
		p.setTime(initialTimestamp - 1);

		// Increment the counter so that the ProxyConnectionTypePackets created later have different IDs.
		connectionTypeNumberCounter++;
		// Write the packet
		writer.writePacket(p);
		return initialTimestamp - 1;
	}

	/**
	 * The sets collapse duplicate source paths. Their iteration order, and so the list order, is
	 * not defined.
	 */
	@Override
	public void completeUpgrade(IPacketOutputStream writer, RecordingSessionConfiguration configuration) 
	{
		// set WSDL and XSD sources.
		recorderConfiguration.setList(ISoaTestgenOptionDefinitions.wsdlList, new ArrayList<String>(WSDLSources));
		recorderConfiguration.setList(ISoaTestgenOptionDefinitions.xsdList, new ArrayList<String>(XSDSources));
	}

	/**
	 * This stays Long.MAX_VALUE until a payload message has been converted.
	 */
	@Override
	public long getRecordingInitialTime() {
		return initialTimestamp;
	}
}
