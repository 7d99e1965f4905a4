/*
 * Turns recorded connection traffic that follows an HTTP upgrade to WebSocket into one
 * HttpWebSocketPacket per decoded frame, and passes every other packet through unchanged.
 * initialize reads the "debugFile" and "junit" configuration entries and builds the error handler
 * used for tracing. The base converter then creates a SingleRecorderConverter per recorder, which
 * creates a WebSocketPerConnectionConverter per connection. Each connection converter keeps its
 * own decoder, upgrade flag, pending-frame flag and timestamp counter across calls, so one
 * connection's packets must arrive in order.
 */
package com.ibm.rational.test.lt.testgen.websocket.internal.converter;

import com.ibm.rational.test.lt.execution.websocket.internal.IWebSocketErrorHandler;
import com.ibm.rational.test.lt.execution.websocket.internal.WebSocketElement;
import com.ibm.rational.test.lt.execution.websocket.internal.WebSocketFrameDecoder;
import com.ibm.rational.test.lt.execution.websocket.internal.WebSocketJUnitFileErrorHandler;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IOpenConnectionPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxyDataPacket;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.impl.ProxySendPacket;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.conversion.IPacketConverterContext;
import com.ibm.rational.test.lt.testgen.core.conversion.PerConnectionPacketConverter;
import com.ibm.rational.test.lt.testgen.core.store.IConvertedPacketAttachment;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpResponse;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpWebSocketPacket;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;

public class WebSocketConverter extends PerConnectionPacketConverter {
	
	/**
	 * Stays null until initialize finds a configuration, and trace calls are skipped while it is
	 * null.
	 */
	private IWebSocketErrorHandler errorHandler = null;
	
	private void trace(String msg){
		if (msg != null && errorHandler!=null){
			errorHandler.trace(msg);
		}
	}

	private void trace(String msg,boolean junit){
		if (msg != null && errorHandler!=null){
			errorHandler.trace(msg, junit);
		}
	}

	/**
	 * Also passed to trace for each emitted web socket packet.
	 */
	boolean junit = false; 
	@Override
	public void initialize(IPacketConverterContext context)  throws CoreException {
		super.initialize(context);
		this.context = context;
		if (context != null){
			PacketConverterConfiguration conf = context.getConfiguration();
			if (conf!=null){
				String dbgFileName = null;
				junit = false;
				Object val = context.getConfiguration().get("debugFile");
				// A value that is not a String is ignored, leaving dbgFileName null.
				if (val !=null && val instanceof String){
					dbgFileName = (String)val;
				}
				val = context.getConfiguration().get("junit");
				if (val !=null && val instanceof String){
					// parseBoolean yields true only for "true" in any letter case; any other
					// string gives false.
					junit = Boolean.parseBoolean((String)val);
				}				
				errorHandler = new WebSocketJUnitFileErrorHandler(dbgFileName, junit);
				
			}			
		}
	}
	/**
	 * Used by analyzeRecorderPacket to create attachments, so initialize has to run before any
	 * packet is converted.
	 */
	private IPacketConverterContext context;


	@Override
	protected LocalRecorderInformation createSingleRecorderConverter(short recorderId, long minPendingPacketTime)
			throws IOException {
		return new SingleRecorderConverter(recorderId);
	}
	/**
	 * Converts packets from the same recorder.
	 * Creates a web socket converter for each connection.
	 */
	private class SingleRecorderConverter extends LocalRecorderInformation {

		public SingleRecorderConverter(short recorderId) {
			super(recorderId);
		}

		@Override
		protected LocalConnectionConverter createLocalConnectionConverter(
				Connection connection, IOpenConnectionPacket openPacket)  throws IOException {
			return new WebSocketPerConnectionConverter(recorderId, connection);
		}	
	}

	/**
	 * Converts the packets of one connection into web socket packets. Called by a SingleRecorderConverter.
	 */
	private class WebSocketPerConnectionConverter implements LocalConnectionConverter {
		private WebSocketFrameDecoder decoder;
		private short recorderId;
		private Connection connection;
		private boolean websocketConnectionEnabled;
		private HttpWebSocketPacket newWebSocketPacket= null;
		

		public WebSocketPerConnectionConverter(short recorderId, Connection connection) throws IOException {
			this.recorderId = recorderId;
			this.connection = connection;
			websocketConnectionEnabled = false;
			storedStartTime = 0;
			// Each connection gets its own decoder, so a frame left incomplete on one connection
			// cannot mix with another connection's bytes.
			decoder = new WebSocketFrameDecoder(errorHandler);
			trace("create converter for connection : "+connection.getId());
		}

		@Override
		public void writeOpenPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
			// Reports the earlier of the caller's time and storedStartTime, with 0 meaning unset.
			// For example, 500 and 301 give 301, while 500 and 0 give 500.
			flowPacket(ref,storedStartTime!=0?Math.min(minPendingPacketTime,storedStartTime):minPendingPacketTime);
		}


		@Override
		public void writeConnectionPacket(IRecorderPacketReference ref,	long minPendingPacketTime) throws IOException {
			
			// A null result means the packet was consumed: either it was already flowed as the
			// upgrade response, or its bytes became web socket packets.
			IRecorderPacketReference analyzedpacket = analyzeRecorderPacket(ref,minPendingPacketTime);
			if ( analyzedpacket!=null){
				flowPacket(analyzedpacket,storedStartTime!=0?Math.min(minPendingPacketTime,storedStartTime):minPendingPacketTime);
			}			
		}

		@Override
		public void writeClosePacket(IRecorderPacketReference ref,long minPendingPacketTime) throws IOException {
			flowPacket(ref,storedStartTime!=0?Math.min(minPendingPacketTime,storedStartTime):minPendingPacketTime);
		}

		@Override
		public void complete() throws IOException {
		}

		@Override
		public long getMinPendingPacketTime() {
			// Long.MAX_VALUE means this connection holds no timestamp that would limit others.
			return (storedStartTime==0?Long.MAX_VALUE:storedStartTime);
		}

		/**
		 * pending packet properties
		 */
		private boolean pendingPacket = false;
		/**
		 * Holds the timestamp for the next synthetic packet. pendingPacket is true when the
		 * decoder kept part of a frame for the next packet.
		 */
		private long storedStartTime = 0;
		
		
		/**
		 * Gives the decoder the direction: client-to-server packets are ProxySendPacket instances.
		 */
		private boolean isSendPacket(IConnectionPacket packet){
			return ProxySendPacket.class.isInstance(packet);
		}
		
		/**
		 * analyze the recorder packet to find web socket packets inside
		 * @param ref
		 * @param minPendingPacketTime
		 * @return null if the packet has been decoded into web socket packets, otherwise the given reference
		 */
		private IRecorderPacketReference analyzeRecorderPacket(IRecorderPacketReference ref, long minPendingPacketTime) {
			if ( ref == null){
				return ref;
			}
			IConnectionPacket packet = (IConnectionPacket)ref.getRecorderPacket();
			if ( packet == null){
				return ref;
			}
			IPacketAttachment attachment = null;
			long packetSize = 0;
			// Only an HTTP exchange can switch the connection on, through an Upgrade response
			// header.
			if (HttpPacket.class.isInstance(packet)){
				HttpPacket httpPacket = (HttpPacket)packet;
				HttpResponse response = httpPacket.getResponse();
				if (response == null){
					return ref;
				}
				List <String> upgradeList = response.getHeaders("Upgrade");
				if (upgradeList == null ){
					return ref;
				}
				for (String upgrade : upgradeList){
					// The match is case-insensitive. The response body of the upgrade is taken as
					// the first web socket bytes.
					if (upgrade.equalsIgnoreCase("websocket") == false){
						continue;
					}
					trace("connection "+connection.getId()+" upgraded to websocket");
					websocketConnectionEnabled = true;
					if (response != null){
						attachment=  response.getContent();
					}
					break;
				}
				/* Retrieve extension if used*/
				List<String> extentionList = response.getHeaders("Sec-WebSocket-Extensions");
				// Only the first extension header value is used, lowercased, and the decoder keeps
				// it for all later frames.
				if (extentionList != null && extentionList.size() !=0){
					String webSocketExtensionUsed = extentionList.get(0).toLowerCase();
					decoder.setWebSocketExtensionUsed(webSocketExtensionUsed);
					trace("connection "+connection.getId()+" use extension "+webSocketExtensionUsed);
				}
				
				// No websocket upgrade, or an upgrade with no body, leaves the HTTP packet to flow
				// normally.
				if (attachment == null){
					return ref;
				}
				try {
					// The upgrade packet is flowed here so it precedes the frames decoded from its
					// body. Because this method then returns null, the caller does not flow it
					// twice.
					flowPacket(ref,minPendingPacketTime);
				} catch (IOException e) {
					e.printStackTrace();
				}

				try {
					InputStream countStream = attachment.createInputStream();
					try {
						// Measures the body length by skipping to the end of a separate stream.
						packetSize =   countStream.skip(Long.MAX_VALUE);
					} finally {
						countStream.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Until an upgrade is seen, every packet passes through unchanged.
			if ( websocketConnectionEnabled == false){
				return ref;
			}
			
			if (attachment == null) {
				// On an upgraded connection, a packet other than the upgrade response is expected
				// to be a ProxyDataPacket, which supplies both size and bytes.
				ProxyDataPacket dataPacket = (ProxyDataPacket)packet;
				packetSize = dataPacket.getSize();
				attachment = dataPacket.getPacketAttachment();
			}
			// Packets with no data pass through as they are.
			if ( attachment == null || packetSize == 0){
				return ref;
			}
			// The stream is opened only to check that one can be created.
			// WebSocketAttachmentReader opens its own.
			InputStream dataStream = attachment.createInputStream();
			if (dataStream == null){
				return ref;
			}
			try {
				dataStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// When a frame is still pending, the earlier timestamp is kept, so the completed frame
			// keeps its place in the sequence.
			if (pendingPacket == false){
				storedStartTime = packet.getStartTimestamp()+1; // store timestamp after request packet
			}
			/* if on pending packet, don't increase timestamp */
			boolean previousPendingPacket = pendingPacket;
			
			ArrayList<WebSocketElement> decodedList = new ArrayList<WebSocketElement>();
			// The decoder adds finished frames to decodedList, and its boolean result becomes the
			// new pendingPacket.
			pendingPacket  = decoder.decodeFrame( new WebSocketAttachmentReader(attachment,packetSize),isSendPacket(packet),decodedList);
			boolean first = true;
			for(WebSocketElement elem : decodedList){
				// Each frame payload is copied into a fresh attachment owned by the converter
				// context.
				IConvertedPacketAttachment newAttachment = context.createPacketAttachment();
				try {
					newAttachment.getOutputStream().write(elem.getData());
					newAttachment.getOutputStream().close();
				} catch (IOException e) {
				}
				// Frames are stamped storedStartTime as start and the source packet's end as end.
				newWebSocketPacket = new HttpWebSocketPacket(	elem.isSend(),			
						elem.getHeaderCode(), 	
						recorderId,
							connection.getDomainId(),	
							connection.getId(),		
							storedStartTime, 			
							packet.getEndTimestamp(),
							elem.getSize(),
							newAttachment,											
							elem.getWebSocketExtensions());
				trace(newWebSocketPacket.toString(),junit);
				IRecorderPacketReference newref = getContext().createPacketReference(newWebSocketPacket);
				try {
					flowPacket(newref,Math.min(minPendingPacketTime,storedStartTime));
				} catch (IOException e) {
					e.printStackTrace();
				}
				/* increase timestamp */
				if (first && previousPendingPacket ){
					storedStartTime = packet.getStartTimestamp()+1; // store timestamp after request packet
				} else {
					storedStartTime =  storedStartTime +1; 	
				}
				first = false;
			}
			// Also returned when no frame finished: the raw bytes then wait inside the decoder
			// rather than flowing as a packet.
			return null;		
		}
	}

}
