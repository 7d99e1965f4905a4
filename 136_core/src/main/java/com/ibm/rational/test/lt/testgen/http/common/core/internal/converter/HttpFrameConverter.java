/*
 * Rebuilds HTTP request/response exchanges from the raw send and receive packets of one recorded
 * connection. Raw packets are buffered in a send store and a receive store while their bytes are
 * parsed. takeBytes collects header characters until a blank line, checks the first characters
 * against a request-line or status-line checker, and copies the remaining bytes into the message
 * body. When a response is complete, because a new send or the close arrives, fireHttpPacket emits
 * one HttpPacket instead of the buffered raw packets. When parsing fails, dropOff flushes the raw
 * packets unchanged and the connection stays in Rejecting until the next send; writeOpenPacket
 * must come first, since it creates the HttpPacket that the other methods fill.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IDataConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IReceiveConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ISendConnectionPacket;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketReferenceOutputStream;
import com.ibm.rational.test.lt.testgen.core.conversion.PerConnectionPacketConverter;
import com.ibm.rational.test.lt.testgen.core.store.ConvertedAttachmentOutputStream;
import com.ibm.rational.test.lt.testgen.core.store.IPacketReferenceStore;
import com.ibm.rational.test.lt.testgen.http.common.core.TestgenHttpCommonCorePlugin;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.BasicHttpMessage;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.NotHttpException;

import java.io.IOException;
import java.io.InputStream;

public class HttpFrameConverter implements PerConnectionPacketConverter.LocalConnectionConverter {
	
	
	/**
	 * Header terminators: the CRLF blank line, the bare-LF blank line, and a CR LF CR prefix,
	 * which is accepted when the byte after it is not a line break or when the response begins
	 * while the request header ends that way.
	 */
	private static final String HTTP_END_HEADER        = ("\r\n\r\n");
	private static final String HTTP_END_HEADER3        = ("\r\n\r");
	private static final String HTTP_END_HEADER2       = ("\n\n");
	
	
		/**
		 * Validates the start of a header once, at the moment the accumulated header reaches
		 * exactly lgCheck() characters; a header that ends before that length is never checked.
		 */
		private static interface PacketChecker {
			public int lgCheck();
			public void checkHeader(StringBuilder hdr) throws NotHttpException,Http100Exception;
		}
		/**
		 * Set from the plugin's HttpFrameConverter debug option and read only by log.
		 */
		private boolean verboseMode;
	
	private static final String SPACESEPARATOR			= " " ;
	/**
	 * Initial until the open packet; sending while request bytes arrive; Receiving once the
	 * response header is complete; Rejecting after the traffic is found not to be HTTP, in which
	 * case packets pass through untouched until the next send.
	 */
	private static enum ConnectionState {
	Initial,
	sending,
	Receiving,
	Rejecting
	}

	private static class SendChecker implements PacketChecker {
		public static final int lgCheck = 10;
		public void checkHeader(StringBuilder hdr) throws NotHttpException {
			String key =hdr.toString();
			int index = key.indexOf(SPACESEPARATOR);
			if (index == -1) throw new NotHttpException("No whitespace in the first 10 chars");
			String [] names = key.split(SPACESEPARATOR);
			if ("@HEAD@GET@POST@PUT@PATCH@DELETE@TRACE@OPTIONS@CONNECT@".indexOf("@"+names[0]+"@")==-1) throw new NotHttpException("Failure parsing the method");
		}
		public int lgCheck() {return lgCheck;}
	}
	private SendChecker sendChecker = new SendChecker();
	/**
	 * Read from the configuration key below; when true, takeBytes stamps each message's end time
	 * with the packet's start time instead of its end time.
	 */
	private boolean httpTestgenBugMode=false;
	
	private final static String JUNIT_TEST_GEN_HTTP_BUG_TIME = "JunitTestgenHttpBugTime";
	/**
	 * Runs on the first 14 response characters, which must start with "HTTP/" and contain a space;
	 * a status token of "100", as in "HTTP/1.1 100 C", is reported through Http100Exception so the
	 * interim response can be dropped instead of being kept as the real one.
	 */
	private static class ReceiveChecker implements PacketChecker {
		public static final int lgCheck = 14;
		public void checkHeader(StringBuilder hdr) throws NotHttpException,Http100Exception {
			int index = hdr.indexOf("HTTP/");
			if (index !=0) throw new NotHttpException("No keyword in the first 10 chars");
			String key =hdr.toString();
		  String [] names = key.split(SPACESEPARATOR);
		  
		  if (names.length==1) throw new NotHttpException("No whitespace in the first 15 chars");
		  else {
		  	if ("100".equals(names[1])) {
		  		throw new Http100Exception("Receive Continue Message");
		  	}
		  }
		}
		public int lgCheck() {return lgCheck;}
	}
	private ReceiveChecker receiveChecker = new ReceiveChecker();
	private short recorderId;
  private Connection connection;
  
  
   private ConnectionState connectionState;
   private IPacketReferenceStore sendPackets;
   private IPacketReferenceStore receivePackets;
   private HttpPacket newHttpPacket;
   private StringBuilder sendHeaderAccumulation;
   private StringBuilder receiveHeaderAccumulation;
   private boolean sendHeaderMode = false;
   private boolean receiveHeaderMode = false;
   /**
    * Start timestamp of the first packet buffered since the last reset; 0 means nothing is
    * buffered, and a set value lowers the pending time passed downstream.
    */
   private long minTime;
   
	 /**
	  * Holds a 100 Continue whose header had not ended when its packet ran out, so the next
	  * receive packet resumes it; null otherwise.
	  */
	 private Http100Exception http100Occur;
   private ILocalConverter ownerConverter;
	/**
	 * Stores are created here, but newHttpPacket is only created by reInitStateMachine, so
	 * writeOpenPacket must run before any data packet.
	 */
	public HttpFrameConverter(short recorderId, Connection connection, ILocalConverter ownerConverter) throws IOException {
		this.recorderId = recorderId;
		this.connection = connection;
		this.ownerConverter = ownerConverter;
		verboseMode =  TestgenHttpCommonCorePlugin.isDebugEnabled("HttpFrameConverter");
		this.httpTestgenBugMode = ownerConverter.getAContext().getConfiguration().getBoolean(JUNIT_TEST_GEN_HTTP_BUG_TIME,
				false);

		connectionState = ConnectionState.Initial;
		sendPackets = ownerConverter.getAContext().createPacketStore();
		receivePackets = ownerConverter.getAContext().createPacketStore();
		
		this.sendHeaderAccumulation =  new StringBuilder();
		this.receiveHeaderAccumulation =  new StringBuilder();
		this.sendHeaderMode = true;
		this.receiveHeaderMode = true;
		
		this.http100Occur  = null;
	}
	
	
	/**
	 * Reads the packet one byte at a time while headerMode is true and returns whether the header
	 * is still unfinished; once it ends, the rest of the stream goes to msg's content. Because the
	 * accumulator and the returned flag live in fields, a header split over several packets
	 * resumes on the next call. A pending 100 Continue is rethrown with its header mode recorded,
	 * either when the packet runs out or after its header ends, and its header is never stored on
	 * msg.
	 */
	private boolean takeBytes(IDataConnectionPacket packet,BasicHttpMessage msg,StringBuilder  headerAccumulation,
			boolean headerMode,PacketChecker controler,Http100Exception Http100occur) throws NotHttpException,IOException,Http100Exception {
		// the end tstamp is updated on every packet, the start tstamp only once per header
		msg.setEndTimestamp(packet.getEndTimestamp());
		if (this.httpTestgenBugMode) msg.setEndTimestamp(packet.getStartTimestamp());
		if (headerAccumulation.length() == 0) msg.setStartTimestamp(packet.getStartTimestamp());
		InputStream is = packet.createInputStream();
		try {
		  // Stream receiving the message body
		  ConvertedAttachmentOutputStream os = (ConvertedAttachmentOutputStream) msg.getContent().getOutputStream();
		  // Separate the header from the data
      while(headerMode) {
		  	int value=is.read();
		  	
		  	// The packet ended inside the header, so return true and keep header mode for the next
		  	// packet.
		  	if (value == -1) {
		  		if (Http100occur != null) {
		  		 Http100occur.setHeaderMode(headerMode);
		  		 throw Http100occur;
		  		}
		  		return headerMode;
		  	}
		  	// header ended with CR LF CR followed by a character that is not a line break
		  	if ((value != '\r' && value != '\n') && (headerAccumulation.indexOf(HTTP_END_HEADER3) >= 10) ) {
		  		headerMode = false;
		  		if (Http100occur == null) {
		  		  msg.setHeaderAsString(headerAccumulation.toString());
		  		}
		  		continue;
		  	}
		  	headerAccumulation.append((char)value);
		  	try {
		  	if (headerAccumulation.length()== controler.lgCheck()) {
		  	   controler.checkHeader(headerAccumulation);
		  	}
		  	} catch (Http100Exception exx) { //remind that the infos are in the exception, don't create the header
		  		Http100occur = exx;
		  	}
		  	// On each line break, a blank-line terminator at index 10 or more ends the header; one
		  	// found earlier, such as "\r\n\r\n" at index 0, means the first line is too short to
		  	// be HTTP.
		  	if (value == '\r' || value == '\n') {
		  		if ((headerAccumulation.indexOf(HTTP_END_HEADER) >= 10) || 
		  		    (headerAccumulation.indexOf(HTTP_END_HEADER2) >= 10 )) {
		  			headerMode = false;
		  			if (Http100occur == null) {
		  			 msg.setHeaderAsString(headerAccumulation.toString());
		  			}
		  		} else {
		  			if ((headerAccumulation.indexOf(HTTP_END_HEADER) >= 0 ) || 
				  		    (headerAccumulation.indexOf(HTTP_END_HEADER2) >= 0 )) {
		  			 throw new NotHttpException("not enough character to extract the 1st line");
		  			}
		  		}
		  	}
		  }
		  // The header of a 100 Continue has ended, so the exception carries headerMode false and
		  // the caller drops the interim response.
		  if (Http100occur != null) {
		  	Http100occur.setHeaderMode(headerMode);
		  	throw Http100occur;
		  }
		  
		  
		  // The bytes after the header are still in the stream and become the message body.
		  os.write(packet.getPacketAttachment(), is);
		  return headerMode;
		} finally {
			is.close();
		}	
	}
	/**
	 * Starts a fresh exchange: disposes both raw stores, discarding any packets still in them, and
	 * creates a new HttpPacket whose request and response get new content attachments.
	 */
	private void reInitStateMachine() throws IOException {
		if (this.sendPackets != null) this.sendPackets.dispose();
		this.sendPackets = ownerConverter.getAContext().createPacketStore();
		if (this.receivePackets != null) this.receivePackets.dispose();
		this.receivePackets = ownerConverter.getAContext().createPacketStore();
		this.sendHeaderMode = true;
		this.receiveHeaderMode = true;
		this.sendHeaderAccumulation =  new StringBuilder();
		this.receiveHeaderAccumulation =  new StringBuilder();
		
		this.newHttpPacket = new HttpPacket(recorderId, connection.getDomainId(), connection.getId());
		this.newHttpPacket.getRequest().setContent(ownerConverter.getAContext().createPacketAttachment());
		this.newHttpPacket.getResponse().setContent(ownerConverter.getAContext().createPacketAttachment()); 
		this.http100Occur = null;
		this.minTime = 0;
	}
	/**
	 * At completion, a response whose header was fully read is emitted as an HttpPacket; otherwise
	 * the raw packets are flushed, except in Rejecting, where they were already flushed or passed
	 * through.
	 */
	private void shutdown(long minPendingPacketTime) throws IOException {
		this.newHttpPacket.getRequest().getContent().getOutputStream().close();
		this.newHttpPacket.getResponse().getContent().getOutputStream().close();
		if (connectionState == ConnectionState.Receiving && !this.receiveHeaderMode) {
			  fireHttpPacket(minPendingPacketTime);
		} else {
			if (connectionState != ConnectionState.Rejecting) dropOff(minPendingPacketTime);
		}
	}
	/**
	 * Abandons HTTP conversion by writing every buffered raw packet, send store first and then
	 * receive store, to the context output stream, with the pending time adjusted by the owner.
	 */
	private  void dropOff(long minPendingPacketTime) throws IOException {
		this.newHttpPacket.getRequest().getContent().getOutputStream().close();
		this.newHttpPacket.getResponse().getContent().getOutputStream().close();
		log("Dropping off connecttion "+connection.toString()+": "+this.sendPackets.size()+
		    " send packets and  "+this.receivePackets.size()+ " of receive packets");
		IPacketReferenceOutputStream os;
		os = ownerConverter.getAContext().getOutputStream();
		this.sendPackets.flush(os,ownerConverter.getMinPendingPacketTime(minPendingPacketTime));
		this.receivePackets.flush(os,ownerConverter.getMinPendingPacketTime(minPendingPacketTime));
		this.minTime = 0;
  }

	/**
	 * Flushes the pending receive packets of an HTTP 100 response and starts a new receive store.
	 * @param minPendingPacketTime
	 * @throws IOException
	 */
	private  void drop100(long minPendingPacketTime) throws IOException {
		
		
		log("Dropping http100 off connection "+connection.toString()+": number of socket packets: "+this.receivePackets.size());
		IPacketReferenceOutputStream os;
		os = ownerConverter.getAContext().getOutputStream();
		this.receivePackets.flush(os,ownerConverter.getMinPendingPacketTime(minPendingPacketTime));

		// Only the receive store is replaced; the request stays buffered in the send store for the
		// final response.
		if (this.receivePackets != null) this.receivePackets.dispose();
		this.receivePackets = ownerConverter.getAContext().createPacketStore();
		
	}
	/**
	 * Closes both body streams, then passes one reference to the finished HttpPacket to the owner;
	 * the URI, status code and absolute start time are read only for the log line. The raw packets
	 * in the stores are not written here; reInitStateMachine or the close disposes them later.
	 */
	private void fireHttpPacket(long minPendingPacketTime) throws IOException {
		this.newHttpPacket.getRequest().getContent().getOutputStream().close();
		this.newHttpPacket.getResponse().getContent().getOutputStream().close();
		String uri;
		int retCode;
		long stamp;
		
		uri = this.newHttpPacket.getRequest().getRequestURI();
		
		retCode = this.newHttpPacket.getResponse().getStatusCode();

		
		stamp = this.ownerConverter.getAContext().getTimeReference().toAbsoluteMilliseconds(this.newHttpPacket.getRequest().getStartTimestamp());
		
		log("Firing an HttpPacket connection "+connection.toString()+": # "+stamp+" url: "+uri+" retCode: "+retCode);
		
		ownerConverter.flowAPacket(ownerConverter.getAContext().createPacketReference(this.newHttpPacket), minPendingPacketTime);
	  this.minTime = 0;
	}
	/**
	 * Passes the open packet through and prepares the first exchange in the sending state.
	 */
	public void writeOpenPacket(IRecorderPacketReference packet,long minPendingPacketTime) throws IOException {
		ownerConverter.flowAPacket(packet, minPendingPacketTime);
		reInitStateMachine();
		this.connectionState = ConnectionState.sending;
	}

	
 	public void writeConnectionPacket(IRecorderPacketReference packet, long minPendingPacketTime) throws IOException {
 		IConnectionPacket newpacket = (IConnectionPacket) packet.getRecorderPacket();
 		// In Rejecting, only a send packet can start a new exchange; every other packet goes
 		// straight to the owner.
 		if (connectionState == ConnectionState.Rejecting) {
			if ( !( newpacket instanceof ISendConnectionPacket)) {
				// cannot reject open/close tcpudp/connection
				log("Rejecting a "+getEventType((IConnectionPacket) packet.getRecorderPacket()));
				ownerConverter.flowAPacket(packet, minPendingPacketTime);
				return;
			}
			reInitStateMachine();
			this.connectionState = ConnectionState.sending;
		}
 		try
 		{
 			
 		if (newpacket instanceof ISendConnectionPacket) {
 			this.sendPackets.add(packet,minPendingPacketTime);
 			// Only the first buffered packet sets minTime.
 			if (this.minTime == 0) this.minTime = newpacket.getStartTimestamp();;
 			ISendConnectionPacket  p = (ISendConnectionPacket) newpacket;
 			if (this.connectionState == ConnectionState.sending) {
 	 		this.sendHeaderMode = takeBytes(p,this.newHttpPacket.getRequest() ,this.sendHeaderAccumulation,
 	 				this.sendHeaderMode,sendChecker,null);   				
 			} else 
 			if (this.connectionState == ConnectionState.Receiving) {
 				// A send while the response header is still unfinished means the stream is not
 				// HTTP.
 				if (this.receiveHeaderMode) {
 				 throw new NotHttpException("Send event while receiving and headerMode=true");	
 			  } else {
 				 // A send after a complete response starts the next request. The current exchange
 				 // is emitted first, then reInitStateMachine disposes the stores, including the
 				 // packet added above, so that packet is added again to the fresh store.
 				 fireHttpPacket(minPendingPacketTime);
 				 reInitStateMachine();
 				 this.minTime = newpacket.getStartTimestamp();
 				 this.sendPackets.add(packet,minPendingPacketTime);
 				 this.connectionState = ConnectionState.sending;
 	 	 		 this.sendHeaderMode = takeBytes(p,this.newHttpPacket.getRequest() ,this.sendHeaderAccumulation,
 	 	 				this.sendHeaderMode,sendChecker,null);   				
 			  }
 			} else {
 				// Initial has no HttpPacket yet, so data before the open packet is refused.
 				throw new IllegalStateException("Illegal connection state: "+this.connectionState);
 			}
 					
 		} else if (newpacket instanceof IReceiveConnectionPacket) {
 			
 			if (this.minTime == 0) this.minTime = newpacket.getStartTimestamp();
 			this.receivePackets.add(packet,minPendingPacketTime);
 			
 			IReceiveConnectionPacket  p = (IReceiveConnectionPacket) newpacket;
 			if (this.connectionState == ConnectionState.sending) {
 				
 				// A request header that ended in CR LF CR when its packet ran out is accepted once
 				// the response begins.
 				if (this.sendHeaderMode && (this.sendHeaderAccumulation.indexOf(HTTP_END_HEADER3)>= 10)) {
 	  			 this.sendHeaderMode = false;
 	  			 this.newHttpPacket.getRequest().setHeaderAsString(this.sendHeaderAccumulation.toString());
 	  			}
 				if (this.sendHeaderMode) {
 		 	 		throw new NotHttpException("Receive event while sending and headerMode=true: connection: "+this.connection);
 				}
 				
  	 		this.receiveHeaderMode = takeBytes(p,this.newHttpPacket.getResponse() ,this.receiveHeaderAccumulation,
  	 				this.receiveHeaderMode,receiveChecker,this.http100Occur); 
  	 		// Only a complete response header moves the state to Receiving; until then, later
  	 		// receives continue the header here.
  	 		if (!this.receiveHeaderMode ) {this.connectionState = ConnectionState.Receiving;} 
 			} else 
 			if (this.connectionState == ConnectionState.Receiving) {
 				// append the data to the response
 				this.receiveHeaderMode = takeBytes(p,this.newHttpPacket.getResponse(),this.receiveHeaderAccumulation,
 	 				this.receiveHeaderMode ,receiveChecker,this.http100Occur);   				
 			  
 			} else {
 				throw new IllegalStateException("Illegal connection state: "+this.connectionState);
 			}
 			 
 		
 		}
 		else {
 			// any other connection packet: pass it through
 			ownerConverter.flowAPacket(packet, minPendingPacketTime);
 		}
 		} catch (NotHttpException exx) {
 			
 			log("No Http Exception: "+exx.getMessage());
 			// The flushed packets get the earlier of the caller's pending time and minTime, when
 			// minTime is set.
 			dropOff(this.minTime != 0 ? Math.min(minPendingPacketTime,minTime) : minPendingPacketTime);
 			this.connectionState = ConnectionState.Rejecting;
 		} catch (Http100Exception exx) {
 			// With header mode true, the 100 header goes on in the next packet, so the exception
 			// is kept for takeBytes. Otherwise the interim header has ended: its raw packets are
 			// flushed and the receive header restarts, while receiveHeaderMode stays true and the
 			// state is unchanged, so the real response is parsed next.
 			if (exx.isHeaderMode()) {
 				this.http100Occur = exx; 
 			} else { //drop off 
 				this.http100Occur = null;
 				// drop off the packets of the 100 response and reset the receive header
 				receiveHeaderAccumulation = new StringBuilder();
 				drop100(this.minTime != 0 ? Math.min(minPendingPacketTime,minTime) : minPendingPacketTime);
 				
 			}
 		}
		
	}

	public void writeClosePacket(IRecorderPacketReference packet, long minPendingPacketTime) throws IOException {
		 // A Rejecting connection gets fresh, empty stores; it stays Rejecting, so the check below
		 // leads to a dropOff with nothing to flush.
		 if (connectionState == ConnectionState.Rejecting) {
			reInitStateMachine();
		}
	    try
 		{
		  // The close is passed on first, with the pending time bounded by minTime when set.
		  ownerConverter.flowAPacket(packet, 
 			this.minTime != 0 ? Math.min(minPendingPacketTime,this.minTime) : minPendingPacketTime);
 		  // Only a connection in Receiving, whose response header is complete, holds an exchange
 		  // that can be emitted.
 		  if (this.connectionState != ConnectionState.Receiving) {  
 			
 			  throw new NotHttpException("Close Received while headermode = "+sendHeaderMode+", connection "+this.connection.toString()+" state = "+this.connectionState);
 			}
 			fireHttpPacket(Math.min(minPendingPacketTime,this.minTime));
 			// The exchange has been fired; nothing remains buffered for shutdown to emit.
 			this.connectionState = ConnectionState.Rejecting;
 		
 		} catch (NotHttpException exx) {
 			log("No Http Exception: "+exx.getMessage());
 			dropOff(this.minTime != 0 ? Math.min(minPendingPacketTime,this.minTime) : minPendingPacketTime);
 			this.connectionState = ConnectionState.Rejecting;
 		}
		// Both stores are released on every path through this method.
		this.sendPackets.dispose();
		this.receivePackets.dispose();
	}

	public void complete() throws IOException {
		shutdown(Long.MAX_VALUE );
	}
	
	/**
	 * Reports the start of the earliest buffered packet, or Long.MAX_VALUE when minTime is 0 and
	 * nothing is buffered.
	 */
	public long getMinPendingPacketTime() {
		return this.minTime == 0 ? Long.MAX_VALUE :this.minTime;
	}
	
	private String getEventType(IConnectionPacket p) {
		if (p instanceof IOpenConnectionPacket) {
			return "Open";
		}
		if (p instanceof ISendConnectionPacket) {
			return "Send";
		}
		if (p instanceof IReceiveConnectionPacket) {
			return "Receive";
		}
		if (p instanceof ICloseConnectionPacket) {
			return "Close";
		}
		return "Unknown";
	
	}
	/**
	 * Output goes to standard out, and only when the debug option was enabled at construction.
	 */
	private void log(String message) {
		if (this.verboseMode) System.out.println(message);
	}

}
