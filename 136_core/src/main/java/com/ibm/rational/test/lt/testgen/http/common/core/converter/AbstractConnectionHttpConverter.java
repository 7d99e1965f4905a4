package com.ibm.rational.test.lt.testgen.http.common.core.converter;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IDataConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IReceiveConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ISendConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.conversion.BasePacketConverter;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketReferenceOutputStream;
import com.ibm.rational.test.lt.testgen.core.store.ConvertedAttachmentOutputStream;
import com.ibm.rational.test.lt.testgen.core.store.IPacketReferenceStore;
import com.ibm.rational.test.lt.testgen.http.common.core.TestgenHttpCommonCorePlugin;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.Http100Exception;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.NotHttpException;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.BasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpPacket;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.CoreException;

/**
 * This converter converts the send and receive packets of a connection into packets based on the Http Packet implementation.
 * Packets of a connection that are not recognized as http are passed through unchanged.
 */
abstract public class AbstractConnectionHttpConverter extends BasePacketConverter {
	protected interface IConnection {

		public short getRecorderId();
		public long getConnectionId();		
	}

	/**
	 * Initial is only left by an open packet; a send or receive then moves through sending and
	 * Receiving, and Rejecting holds until the next send.
	 */
	private enum ConnectionState {
		Initial ,
		sending ,
		Receiving ,
		Rejecting;
	}

	static private final String HTTP_SEND_KEYWORDS = "@HEAD@GET@POST@PUT@DELETE@TRACE@OPTIONS@CONNECT@";
	static private final String HTTP_RECEIVE_KEYWORDS = "HTTP/";
	static private final String HTTP_END_HEADER = "\r\n\r\n";
	static private final String HTTP_END_HEADER2 = "\n\n";
	private boolean verboseMode ;
	
	private interface PacketChecker {
		public int lgCheck();
		public void checkHeader(StringBuilder s) throws NotHttpException, Http100Exception;

	}
	
	private static class SendChecker implements PacketChecker {
		/**
		 * 10 chars are enough to hold the longest method name followed by a space.
		 */
		public static final int lgCheck = 10;

		public void checkHeader(StringBuilder s) throws NotHttpException {
			String str = s.toString();
			if (str.indexOf(SPACESEPARATOR) == -1) {
				throw new NotHttpException("No whitespace in the first 10 chars");				
			}
			String[] arr = str.split(SPACESEPARATOR);
			// The first token is looked up as a whole entry of the '@'-delimited method list.
			if (HTTP_SEND_KEYWORDS.indexOf("@" + arr[0] + "@") == -1) {
				throw new NotHttpException("Failure parsing the method");				
			}
		}

		public int lgCheck() {
			return lgCheck;
		}
	};
	
	private SendChecker sendChecker= new SendChecker(); 
	
	private static class ReceiveChecker implements PacketChecker {
		/**
		 * 14 chars cover the status line up to the start of the reason phrase.
		 */
		public static final int lgCheck = 14;

		public void checkHeader(StringBuilder s) throws NotHttpException, Http100Exception {
			if (s.indexOf(HTTP_RECEIVE_KEYWORDS) != 0) {
				throw new NotHttpException("No keyword in the first 10 chars");				

			}
			String str = s.toString();

			String[] arr = str.split(SPACESEPARATOR);
			if (arr.length == 1) {
					throw new NotHttpException("No whitespace in the first 15 chars");				
			}
			// A 14-char prefix such as "HTTP/1.1 100 C" splits into "HTTP/1.1", "100" and "C", so
			// the status code is the second token and a 100 Continue is reported rather than
			// rejected.
			if ("100".equals(arr[1])) {
				throw new Http100Exception("Receive Continue Message");
			}
		}

		public int lgCheck() {
			return lgCheck;
		}
	};
	
	private ReceiveChecker receiveChecker = new ReceiveChecker(); 
	
	/**
	 * This class represents an http packet in construction during a socket exchange process
	 *
	 */
	private class TempHttpPacket {
		private IConnection connection; // socket connection used for all the packets
		private ConnectionState connectionState; // indicate if we are receiving or sending the http packet
		private IPacketReferenceStore sendPackets; // keep the send packets used to create the http packet
		private IPacketReferenceStore receivePackets; // keep the receive packets used to create the http packet
		private HttpPacket newHttpPacket; // the http packet in construction
		private StringBuilder sendHeaderAccumulation; // intermediate store the characters used to get the send headers
		private StringBuilder receiveHeaderAccumulation; // intermediate store the characters used to get the receive headers
		private boolean sendHeaderMode = false; // indicates that we are currently identifying send headers 
		private boolean receiveHeaderMode = false; // indicates that we are currently identifying receive headers
		private long minTime;	// the minimum timestamp for the packet not consumed yet 
		private Http100Exception http100Occur ;
		private int domainId; // failover group of the connection, from its open packet
		/**
		 * Constructs an instance of TempHttpPacket.
		 * @param c the Socket connection used for all the packets of this exchange
		 * @throws IOException
		 */
		public TempHttpPacket(IConnection c) throws IOException{
			connection = c;
			connectionState = ConnectionState.Initial;
			sendPackets = getContext().createPacketStore();
			receivePackets = getContext().createPacketStore();
			sendHeaderAccumulation = new StringBuilder();
			receiveHeaderAccumulation = new StringBuilder();
			sendHeaderMode =  true;
			receiveHeaderMode = true;
			http100Occur = null;
		}

		/**
		 * Take the characters to fill the header part first then put the rest in the attachment
		 * @throws IOException 
		 */
		private boolean takeBytes( IDataConnectionPacket dataPacket , BasicHttpMessage packet,
				StringBuilder headerAccumulation, boolean headerMode, PacketChecker controler, Http100Exception http100occur) throws NotHttpException, IOException, Http100Exception {
			
			packet.setEndTimestamp(dataPacket.getEndTimestamp());
			if (headerAccumulation.length() == 0){
				// The entering date comes from the first packet of the message only; the leaving
				// date above is overwritten by every packet, so it ends as the last packet's end
				// time.
				packet.setStartTimestamp(dataPacket.getStartTimestamp());
			}
			InputStream is = dataPacket.createInputStream();
			try {
			ConvertedAttachmentOutputStream os = (ConvertedAttachmentOutputStream) packet.getContent().getOutputStream();
			while (headerMode){
				int x = is.read();
				if (x==-1){
					// A pending 100 Continue is rethrown with headerMode still true, so the caller
					// keeps it in http100Occur and passes it back for the next receive packet.
					if (http100occur != null) {
						http100occur.setHeaderMode(headerMode);
						throw http100occur;						
					}
					return headerMode; // no more byte to read
				}
				headerAccumulation.append((char) x);			
				try {
					// The check runs exactly once, when the accumulated header reaches the
					// checker's length, so a header shorter than that is never checked.
					if (headerAccumulation.length() == controler.lgCheck()) {
						controler.checkHeader(headerAccumulation);			
					}
				} catch (Http100Exception e){
					// A 100 Continue is not fatal here: the header is still read to its blank
					// line, but it is not parsed into the packet.
					http100occur = e;
				}
				if (x == '\r' || x == '\n'){
					// A bare "\n\n" is also accepted as the end of the headers. The search only
					// runs on a CR or LF byte, since only those can complete the terminator.
					if (headerAccumulation.indexOf(HTTP_END_HEADER) >= 0 || headerAccumulation.indexOf(HTTP_END_HEADER2) >= 0){
						headerMode = false;
						// store the headers in the packet
						if (http100occur == null) {
							try {
								packet.setHeaderAsString(headerAccumulation.toString());
							} catch (com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.NotHttpException e) {
								throw new NotHttpException("Headers extraction didn't succeed");					
							}
						}
					}
				}			
			}
			if (http100occur != null) {
				http100occur.setHeaderMode(headerMode);
				throw http100occur;
			}
			// Bytes left in the stream after the header terminator are body content and are copied
			// into the message's attachment.
			os.write(dataPacket.getPacketAttachment(),is);			
			return headerMode;
			
			} finally {
				is.close();
			}
		}

		/**
		 * Disposes the stores of the previous exchange before replacing them, and starts a new
		 * HttpPacket on the connection.
		 */
		private void reInitStateMachine()throws IOException {
			if (sendPackets != null) {
				sendPackets.dispose();
			}
			sendPackets = getContext().createPacketStore();
			if (receivePackets != null) {
				receivePackets.dispose();
			}
			receivePackets = getContext().createPacketStore();			
			sendHeaderMode =  true;
			receiveHeaderMode = true;
			sendHeaderAccumulation = new StringBuilder();
			receiveHeaderAccumulation = new StringBuilder() ;
			newHttpPacket = new HttpPacket(connection.getRecorderId(), domainId, connection.getConnectionId());
			newHttpPacket.getRequest().setContent(getContext().createPacketAttachment());
			newHttpPacket.getResponse().setContent(getContext().createPacketAttachment());
			http100Occur = null;
			minTime = 0;
		}

		/**
		 * Shuts down the work on this temporary Http Packet. 
		 * @throws IOException 
		 */
		public void shutdown(long minPendingPacketTime) throws IOException {
			newHttpPacket.getRequest().getContent().getOutputStream().close();
			newHttpPacket.getResponse().getContent().getOutputStream().close();
			if (connectionState == ConnectionState.Receiving && !receiveHeaderMode){
				// the last http packet has been received completely
				fireHttpPacket(minPendingPacketTime);		
			} else if (connectionState != ConnectionState.Rejecting){
				// it is the moment to drop off socket packets because we don't have enough information for writing an http packet
				dropOff(minPendingPacketTime);
			}
		
		}
		
		private void dropOff(long minPendingPacketTime) throws IOException{
			newHttpPacket.getRequest().getContent().getOutputStream().close();
			newHttpPacket.getResponse().getContent().getOutputStream().close();
			verbose("Dropping off " +sendPackets.size() + " send packets and  " +receivePackets.size() + " of receive packets" );
			IPacketReferenceOutputStream outputStream = getContext().getOutputStream();
			sendPackets.flush(outputStream, getMinPendingPacketTime(minPendingPacketTime));
			receivePackets.flush(outputStream, getMinPendingPacketTime(minPendingPacketTime));				
			minTime = 0;
		}

		private void drop100(long minPendingPacketTime) throws IOException{
			verbose("Dropping http100 off number of socket packets: " +receivePackets.size());
			IPacketReferenceOutputStream outputStream = getContext().getOutputStream();
			// Only the receive packets of the 100 Continue are flushed; the send packets stay held
			// for the request still being built.
			receivePackets.flush(outputStream, getMinPendingPacketTime(minPendingPacketTime));				
			if (receivePackets != null) {
				receivePackets.dispose();
			}
			receivePackets = getContext().createPacketStore ();
		}

		private void fireHttpPacket(long minPendingPacketTime) throws IOException {
			newHttpPacket.getRequest().getContent().getOutputStream().close();
			newHttpPacket.getResponse().getContent().getOutputStream().close();
			String u = newHttpPacket.getRequest().getRequestURI();
			verbose("Firing an HttpPacket: # "+getContext().getTimeReference().toAbsoluteMilliseconds(newHttpPacket.getRequest().getStartTimestamp())
					+ " url: " +u+" retCode: " + newHttpPacket.getResponse().getStatusCode());
			
			flowPacket(getContext().createPacketReference(newHttpPacket),minPendingPacketTime);
			
			
			// reset
			minTime = 0;
		}

		/**
		 * Update this temporary Http Packet with the given socket packet
		 * @throws IOException 
		 */
		public void add(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
			try{
				IConnectionPacket newpacket =  (IConnectionPacket) ref.getRecorderPacket();
				// In Rejecting, a send restarts parsing on the same connection.
				// Any other packet is passed through unchanged.
				if (connectionState == ConnectionState.Rejecting){
					if (newpacket instanceof ISendConnectionPacket){
						// A new http connection seems to start.
						ISendConnectionPacket sendPacket = (ISendConnectionPacket) newpacket;
						reInitStateMachine();
						sendPackets.add(ref, minPendingPacketTime);
						// Set after reInitStateMachine, which resets minTime to 0.
						minTime = sendPacket.getStartTimestamp() ;
						connectionState = ConnectionState.sending ;
						sendHeaderMode = takeBytes(sendPacket,newHttpPacket.getRequest(),sendHeaderAccumulation, sendHeaderMode, sendChecker, null);
						return;
					} else {
						// the exchange was not recognized as http: pass the packet through unchanged
						verbose("Rejecting a "+getEventType((IConnectionPacket) ref.getRecorderPacket()));
						flowPacket(ref, minPendingPacketTime);
						return;
					}
				}
				if (newpacket instanceof IOpenConnectionPacket){
					// we assume that a socket connection can never be opened while it is already opened.
					// this is checked in writePacket, because it is possible that a close event has not been logged
					flowPacket(ref, minPendingPacketTime);
					IOpenConnectionPacket openPacket = (IOpenConnectionPacket) newpacket;
					domainId = openPacket.getDomainId();
					reInitStateMachine();
	
					connectionState = ConnectionState.sending;
				} else if (newpacket instanceof ICloseConnectionPacket ){
					flowPacket(ref, minTime != 0? Math.min(minPendingPacketTime, minTime): minPendingPacketTime );
					if (connectionState == ConnectionState.Receiving){
						fireHttpPacket(Math.min(minPendingPacketTime, minTime)); // If a close is received while we are receiving, the packet is fired even if we were waiting for more bytes					
					} else {
						// Caught below: the held packets are dropped off unchanged and the
						// connection goes to Rejecting.
						throw new NotHttpException("Close Received while headermode = "+ sendHeaderMode+", connection state = " + connectionState );
					}
				} else if (newpacket instanceof ISendConnectionPacket){
					sendPackets.add(ref, minPendingPacketTime);				
					if (minTime == 0){
						minTime = newpacket.getStartTimestamp();
					}
	
					ISendConnectionPacket sendPacket = (ISendConnectionPacket) newpacket;					
					if (connectionState == ConnectionState.sending){
							sendHeaderMode = takeBytes(sendPacket,newHttpPacket.getRequest(),sendHeaderAccumulation,sendHeaderMode, sendChecker, null);
					}else if (connectionState == ConnectionState.Receiving) {
						if (receiveHeaderMode){ // we haven't finished to process all the data received from the server.
							throw new NotHttpException("Send event while receiving and headerMode=true");	
						} else {
							fireHttpPacket(minPendingPacketTime);					
							reInitStateMachine();
							minTime = newpacket.getStartTimestamp();					
							sendPackets.add(ref, minPendingPacketTime);
							connectionState = ConnectionState.sending;
							sendHeaderMode = takeBytes(sendPacket,newHttpPacket.getRequest(),sendHeaderAccumulation,sendHeaderMode, sendChecker,null);
						}
					} else {
						throw new IllegalStateException("Illegal connection state: "+connectionState);
					}
				} else if (newpacket instanceof IReceiveConnectionPacket){
					if (minTime == 0){						
						minTime = newpacket.getStartTimestamp();
					}
					receivePackets.add(ref, minPendingPacketTime);
	
					IReceiveConnectionPacket receivePacket = (IReceiveConnectionPacket) newpacket;					
					if (connectionState == ConnectionState.sending){
						if (sendHeaderMode){ // the headers of the send packet have not been read yet when a receive packet comes
							throw new NotHttpException("Receive event while sending and headerMode=true: connectionNb: " + newpacket.getConnectionId());
						}
						receiveHeaderMode = takeBytes(receivePacket,newHttpPacket.getResponse(),receiveHeaderAccumulation,receiveHeaderMode,receiveChecker, this.http100Occur);
						if (receiveHeaderMode == false) {
							connectionState = ConnectionState.Receiving;	
						}
					}	else if (connectionState == ConnectionState.Receiving) {
						receiveHeaderMode = takeBytes(receivePacket,newHttpPacket.getResponse(),receiveHeaderAccumulation,receiveHeaderMode,receiveChecker, this.http100Occur);				}
						else {
						throw new IllegalStateException("Illegal connection state: "+connectionState);
					}
				} else {
					throw new IllegalStateException("Unknown packet type");
				}
			} catch (NotHttpException e) {
				verbose("No Http Exception: "+ e.getMessage());
				dropOff(minTime != 0? Math.min(minPendingPacketTime, minTime) : minPendingPacketTime);
				connectionState = ConnectionState.Rejecting;
			} catch (Http100Exception e) {
				// headerMode true means the 100 response header is still incomplete. Otherwise its
				// packets are flushed unchanged and the receive header starts over.
				// receiveHeaderMode was not reassigned, so it stays true for the real response.
				if (e.isHeaderMode()){
					http100Occur = e;
				} else { // reject http100 occurrence
					http100Occur = null;
					receiveHeaderAccumulation = new StringBuilder(); // prepare to start the next http header
					drop100(minTime != 0? Math.min(minPendingPacketTime, minTime) : minPendingPacketTime);
				}
			}
		}
	}

	// http packets in construction, by connection
	private Map<IConnection, TempHttpPacket> temppackets = new HashMap<IConnection, TempHttpPacket>();
	
	// set of incoming connections. Packets coming from incoming connections are passed through unchanged
	private Set<IConnection> incomingConnections = new HashSet<IConnection>();
	
	protected abstract IConnection createConnection(IConnectionPacket packet);
	/** 
	 * Converts the given packet, or passes it to the next converter in the chain
	 * when it is not part of an outgoing connection.
	 * @param ref The reference to the packet to handle
	 * @throws IOException 
	 */
	public void writePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		IRecorderPacket packet = ref.getRecorderPacket();
		// we need to keep the write order of the converted packets
		if (! (packet instanceof  IConnectionPacket) ){
			// not an http packet, pass it to the next converter in the chain
			flowPacket(ref, minPendingPacketTime);
			return;
		}
		final IConnectionPacket connectionPacket = (IConnectionPacket) packet;
		IConnection connection = createConnection(connectionPacket);
		// createConnection builds a new key for each packet, so the map and set lookups depend on
		// IConnection equals and hashCode.
		if (incomingConnections.contains(connection )){
			flowPacket(ref, minPendingPacketTime);
			if (connectionPacket instanceof ICloseConnectionPacket) {
				// Removed on close so the same connection key can be used by a later outgoing
				// connection.
				incomingConnections.remove(connection); // can be reused after
			}
			return;		
		}
		TempHttpPacket tempHttpPacket;
		if (connectionPacket instanceof IOpenConnectionPacket){
			final IOpenConnectionPacket open = (IOpenConnectionPacket) connectionPacket;
			if (open.isIncoming()){
				incomingConnections.add(connection);
				flowPacket(ref, minPendingPacketTime);
				return;
			}
			// The duplicate open packet is not forwarded, and the exchange already in progress is
			// kept.
			if (temppackets.containsKey(connection)){
				// Maybe an event close has been omitted.
				getContext().logMessage(LogMessageSeverity.DEBUG,"Open Connection event refers to a connection already in the list of opened connections. "
						+ "Id: " + connection);
				return;
			}
			tempHttpPacket = new TempHttpPacket(connection);
			temppackets.put(connection, tempHttpPacket);
		} else {
			if (connectionPacket instanceof ICloseConnectionPacket) {
				// A close removes the exchange from the map before add() runs, so
				// getMinPendingPacketTime no longer sees its minTime; that is why the close branch
				// in add() folds minTime in explicitly.
				tempHttpPacket = temppackets.remove(connection);
			} else {
				tempHttpPacket = temppackets.get(connection);
			}
			if (tempHttpPacket == null){
				// A connection id of -1 is forwarded without logging.
				if (connection.getConnectionId() != -1) {
					getContext().logMessage(LogMessageSeverity.DEBUG,"This connection "+connection+" is not opened and the event is "+getEventType(connectionPacket));
				}
				flowPacket(ref, minPendingPacketTime);	
		
				return;
			}
		}						
		tempHttpPacket.add(ref, minPendingPacketTime);
		if (connectionPacket instanceof ICloseConnectionPacket) {
			tempHttpPacket.sendPackets.dispose();
			tempHttpPacket.receivePackets.dispose();
		}
	}
	public void complete() throws IOException {
		verbose("Completing !!");
		for(TempHttpPacket t: temppackets.values()){
			// Long.MAX_VALUE leaves the bound to the minTimes of the exchanges still pending.
			t.shutdown(Long.MAX_VALUE);
		}
		temppackets.clear();
		super.complete();
	}
	
	public void initialize(IPacketConverterContext context) throws CoreException {
		super.initialize(context);
		verboseMode = TestgenHttpCommonCorePlugin.isDebugEnabled("converterTrace");
	}	
	/**
	 * Every packet passed downstream goes through here, so the reported pending time is never
	 * later than a packet still held by an exchange.
	 */
	protected void flowPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		super.writePacket(ref, getMinPendingPacketTime(minPendingPacketTime));		
	}
	/**
	 * Lowers the given bound to the earliest minTime of any exchange still holding packets,
	 * skipping 0, which marks an exchange with nothing pending. Example: bound 500 with exchange
	 * minTimes 0, 300 and 700 gives 300.
	 */
	protected long getMinPendingPacketTime(long minTime) {
		for(TempHttpPacket tmp: temppackets.values()){
			if (tmp.minTime != 0 && tmp.minTime < minTime) {
				minTime = tmp.minTime;
			}
		}
		return minTime;
	}

	protected abstract boolean isSecuredConnection(IOpenConnectionPacket openPacket);

	private String getEventType(IConnectionPacket packet) {
		if ( packet instanceof IOpenConnectionPacket) {
			return "Open";
		}
		if ( packet instanceof ISendConnectionPacket) {
			return "Send";			
		}
		if ( packet instanceof IReceiveConnectionPacket) {
			return "Receive";			
		}
		if ( packet instanceof ICloseConnectionPacket) {
			return "Close";			
		}
		return "Unknown";
	}

	private void verbose(String s) {
		// Output only appears when the "converterTrace" debug option is enabled.
		if (verboseMode) {
			System.out.println(s);
		}
	}

	private static final String SPACESEPARATOR = " ";
}
