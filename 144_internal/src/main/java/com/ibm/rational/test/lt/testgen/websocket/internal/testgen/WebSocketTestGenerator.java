package com.ibm.rational.test.lt.testgen.websocket.internal.testgen;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequest;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestClose;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPing;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequestPong;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseClose;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponseMessage;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePing;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketResponsePong;
import com.ibm.rational.test.lt.core.websocket.model.util.WebSocketUtil;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpWebSocketPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.utils.IConnectionInfoProvider;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.EList;
import org.eclipse.osgi.util.NLS;

public class WebSocketTestGenerator extends BaseTestGenerator  {
	/**
	 * This flag is never changed here; if it were false, every continuation frame would become its
	 * own element.
	 */
	private boolean continueConcatenation = true;

	private static final ModelFactory factory = ModelFactory.eINSTANCE;
	private static final boolean DEFAULT_FORMAT = false;

	private static final String UTF_8 = "UTF-8";

	/**
	 * Newer generator, tried first for each packet; this one handles the packets it does not process.
	 */
	private WebSocketTestGenerator2 newerWebSocketTestGenerator;

	@Override
	public void initialize(ITestGeneratorContext context) throws CoreException {
		super.initialize(context);
		this.newerWebSocketTestGenerator = new WebSocketTestGenerator2(context);
	}

	/**
	 * These maps hold the latest element per connection id and are never cleared during
	 * generation.
	 */
	private final Map<Long, WebSocketRequestMessage> requestMessageMap = new HashMap<Long, WebSocketRequestMessage>();
	private final Map<Long, WebSocketRequestPing> requestPingMap = new HashMap<Long, WebSocketRequestPing>();
	private final Map<Long, WebSocketResponsePing> responsePingMap = new HashMap<Long, WebSocketResponsePing>();
	private final Map<Long, WebSocketRequestClose> requestCloseMap = new HashMap<Long, WebSocketRequestClose>();
	private final Map<Long, WebSocketResponseClose> responseCloseMap = new HashMap<Long, WebSocketResponseClose>();
	private final List<WebSocketElement> missingConnectionList = new ArrayList<WebSocketElement>();
	/** Raw UTF-8 bytes of each text element, so that continuation frames are decoded together. */
	private final Map<WebSocketElement, byte[]> textBytesMap = new HashMap<WebSocketElement, byte[]>();

	/**
	 * Add 'WebSocketElement' at the end of the last HttpPage, or on the test stack if there is no page.
	 *
	 * @param webSocketElement
	 * @param timestamp
	 * @param doContinueRecording not used
	 */
	private void putRequestOnLastPage(WebSocketElement webSocketElement,long timestamp,final boolean doContinueRecording) {

		final ITestStack testStack = getContext().getStack();
		final EList<CBActionElement> eltsOfCurrentTime = testStack.getTest().getElements();

		// Search the HTTP pages from the last one backwards.
		if (eltsOfCurrentTime.size()!=0 ) {
			for (int i=eltsOfCurrentTime.size()-1; i>=0 ; i--) {
				final CBActionElement action = eltsOfCurrentTime.get(i);
				if (WebSocketUtil.isHttpPage(action)) {
					((CBElementHost)action).getElements().add(webSocketElement);	// The new leave is at the last position.
					return;
				}
			}
		}

		testStack.add(webSocketElement, timestamp, false);
	}

	private boolean isLastRequestHttp() {
		final ITestStack testStack = getContext().getStack();
		final EList<CBActionElement> eltsOfCurrentTime = testStack.getTest().getElements();

		if (eltsOfCurrentTime.size()!=0 ) {
			for (int i=eltsOfCurrentTime.size()-1; i>=0 ; i--) {
				final CBActionElement action = eltsOfCurrentTime.get(i);
				if (WebSocketUtil.isHttpPage(action)) {
					final EList<CBActionElement> children = ((CBElementHost)action).getElements();
					// A page with no children does not count as ending with an HTTP request.
					if (children.size()> 0) {
						final CBActionElement lastLeaf=children.get(children.size()-1);
						return WebSocketUtil.isHttpRequest(lastLeaf);
					}
					return false;
				}
			}
		}
		return false;
	}

	/** End time of the last processed packet. */
	private long lastEndTime=0;

	private long getStartTime(IRecorderPacket packet) {
		return  getContext().getTimeReference().toAbsoluteMilliseconds(packet.getStartTimestamp());
	}
	private long getEndTime(IRecorderPacket packet) {
		return  getContext().getTimeReference().toAbsoluteMilliseconds(packet.getEndTimestamp());
	}

	/**
	 * Update members of WebSocketElement that are common to all packets.
	 *
	 * @param webSocketElement
	 * @param packet
	 * 				IMPORTANT only IHttpWebSocketPacket is allowed, not WebSocketPacket as it does not
	 * 				have all methods (ie getConnectionId)
	 */
	private void updateContent(final WebSocketElement webSocketElement,IHttpWebSocketPacket packet) {

		webSocketElement.setChannelId(packet.getConnectionId());

		// Every request passed here is real; only dummy requests keep the dummy flag.
		if (webSocketElement instanceof WebSocketRequest) {
			((WebSocketRequest)webSocketElement).setDummy(false);
		}

		// Set start and end time
		webSocketElement.setStartTime(getStartTime(packet));
		webSocketElement.setEndTime(getEndTime(packet));

		// ThinkTime and Timeout
		webSocketElement.setThinkTimeDuration(0);
		webSocketElement.setThinkTimeActivated(false);
		// Think time is the gap since the previous packet's end, across all connections; e.g. last
		// end 1000 ms and start 1350 ms gives 350. It stays 0 for the first packet and for
		// overlapping packets.
		if (lastEndTime!=0 && webSocketElement.getStartTime()>lastEndTime) {
			webSocketElement.setThinkTimeDuration((int)(webSocketElement.getStartTime()-lastEndTime));
		}
		// lastEndTime only moves forward, so an overlapping shorter packet does not pull it back.
		if (webSocketElement.getEndTime()>lastEndTime) lastEndTime=webSocketElement.getEndTime();			// Always update end time

		// Timeout is 240000 ms (240 s) and starts deactivated.
		webSocketElement.setTimeoutDuration(240000);
		webSocketElement.setTimeoutActivated(false);

		// RECORDING INFO
		webSocketElement.setPacketTicket(packet.getPacketIndex());

		webSocketElement.setRsv1(packet.hasRsv1());
		webSocketElement.setRsv2(packet.hasRsv2());
		webSocketElement.setRsv3(packet.hasRsv3());

		webSocketElement.setWebSocketExtensions(packet.getWebSocketExtensions());
		webSocketElement.setHeaderCode(packet.getHeaderCode());
		final byte[] data=WebSocketTestGeneratorUtils.getWebSocketPacketBinaryMessage(packet);
		// Exactly one of textData and binaryData holds the payload; the other is set to an empty
		// string, which is also the Base64 form of an empty array.
		if (webSocketElement.isTextFormat()){
			try {
				webSocketElement.setTextData(new String(data,UTF_8));
				textBytesMap.put(webSocketElement, data);
				webSocketElement.setBinaryData(Base64.getEncoder().encodeToString(new byte[0]));
			} catch (UnsupportedEncodingException e1) {
				webSocketElement.setBinaryData(Base64.getEncoder().encodeToString(data));
				webSocketElement.setTextData(""); //$NON-NLS-1$
				webSocketElement.setTextFormat(false); // force text format set to FALSE
				System.err.println(e1.getMessage());
			}
		} else {
			webSocketElement.setBinaryData(Base64.getEncoder().encodeToString(data));
			webSocketElement.setTextData(""); //$NON-NLS-1$
		}
		final String desc=WebSocketTestGeneratorUtils.getWebSocketPacketDescription(packet);
		webSocketElement.setDescription(desc);

		// Connection Record(ID)
		final ConnectionRecord connectionRecord=getConnectionRecord(packet.getConnectionId());
		// Elements created before their connection record exists are kept in missingConnectionList
		// and get the record id once a later packet on the same channel finds it.
		if (connectionRecord != null) {
			webSocketElement.setConnectionInfo(connectionRecord.getId());
			// For previous requests without connectionRecord, set it
			final List<WebSocketElement> removeList = new ArrayList<>();
			for (WebSocketElement item : missingConnectionList) {
				if (item.getConnectionInfo() == null && item.getChannelId() == webSocketElement.getChannelId() ) {
					item.setConnectionInfo(connectionRecord.getId());
					removeList.add(item);
				}
			}
			for (WebSocketElement item : removeList)
				missingConnectionList.remove(item);
		} else {
			missingConnectionList.add(webSocketElement);
		}
	}


	/**
	 * For all operations that accept 'continuation', set additional 'WebSocketElement' fields, concat binary/text.
	 *
	 * @param webSocketElement
	 * @param packet
	 * @return true if the packet has been merged into the element
	 */
	private boolean mergeContinue(WebSocketElement webSocketElement, IHttpWebSocketPacket packet) {


		// No concatenation option
		if (!continueConcatenation) return false;

		if (webSocketElement==null) return false;

		final byte[] data=WebSocketTestGeneratorUtils.getWebSocketPacketBinaryMessage(packet);

		// Concat message
		if (webSocketElement.isTextFormat()) {
			String textData="";
			try {
				byte[] oldText=textBytesMap.get(webSocketElement);
				if (oldText==null) oldText=(webSocketElement.getTextData()==null?"":webSocketElement.getTextData()).getBytes(UTF_8); //$NON-NLS-1$
				final byte[] allText=new byte[oldText.length+data.length];
				System.arraycopy(oldText,0,allText,0,oldText.length);
				System.arraycopy(data,0,allText,oldText.length,data.length);
				textData=new String(allText,UTF_8);
				textBytesMap.put(webSocketElement, allText);
			} catch (UnsupportedEncodingException e) {
				System.err.println(e.getMessage());
				return false;
			}
			webSocketElement.setTextData(textData);
		} else {
			// Binary continuation: decode the stored Base64, append the new frame and re-encode;
			// e.g. "AQI=" (bytes 01 02) plus byte 03 gives "AQID".
			final ByteArrayOutputStream stream = new ByteArrayOutputStream();
			final byte[] oldData=Base64.getDecoder().decode(webSocketElement.getBinaryData());

			try {
				stream.write(oldData);
				stream.write(data);
				stream.close();
			} catch (IOException e) {
				System.err.println(e.getMessage());
				return false;
			}

			final byte[] write=stream.toByteArray();
			webSocketElement.setBinaryData(Base64.getEncoder().encodeToString(write));
		}

		// Set field that need to be updated again (at least isFinalMessage)
		webSocketElement.setFinalMessage(packet.isFinalMessage());
		final String desc=WebSocketTestGeneratorUtils.getWebSocketPacketDescription(packet);
		webSocketElement.setDescription(webSocketElement.getDescription()+' '+desc);
		webSocketElement.setEndTime(getEndTime(packet));
		if (webSocketElement.getEndTime()>lastEndTime) lastEndTime=webSocketElement.getEndTime();			// Always update end time

		return true;
	}

	/** Per message and connection, the last index used in element names. */
	private Map<String,Long> mapIndex = new HashMap<String,Long>();

	/**
	 * Indexes count per message and binding pair, starting at 1; the second text request on
	 * connection "c1" gets index 2. In the message, {0} is the binding and {1} the index.
	 */
	private String nlsBindWithIndex(String message, String binding) {
		Long index =mapIndex.get(message+binding);
		if (index==null) index=1L; else index++;
		mapIndex.put(message+binding,index);
		return NLS.bind(message,new String[]{binding,String.valueOf(index)});

	}

	/**
 	 * Generate a test element for a specific packet data.
 	 *
	 * @param packet Packet data, not <code>null</code>
	 * @return <code>true</code> if operation succeeds
	 */
	@Override
	public boolean process(final IRecorderPacket packet) throws CoreException {

		// Only packets the newer generator rejects reach the per-frame generation below.
		if (this.newerWebSocketTestGenerator.process(packet)) return true;

		return process2(packet);
	}

	/**
	 * Older generation path: one test element per frame, continuation frames
	 * being merged into the previous element when possible.
	 *
	 * @param packet
	 * @return true if the packet has been processed
	 * @throws CoreException
	 */
	private boolean process2(final IRecorderPacket packet) throws CoreException {

		// Returning false leaves packets of other types to other generators.
		if (! (packet instanceof IHttpWebSocketPacket)) return false;
		final IHttpWebSocketPacket webSocketPacket=(IHttpWebSocketPacket) packet;

		final long timestamp	= webSocketPacket.getEndTimestamp();
		final Long id 			= webSocketPacket.getConnectionId();
		// The numeric connection id names elements until a connection record is available.
		String connectionName=String.valueOf(id); // Protoccole connection id

		// Get ConnectionRecord
		ConnectionRecord connectionRecord = getConnectionRecord(webSocketPacket.getConnectionId());
		if (connectionRecord != null) {
			connectionName=connectionRecord.getName();
		}

		// Opcodes of RFC 6455: 0 continuation, 1 text, 2 binary, 8 close, 9 ping, 10 pong.
		switch(webSocketPacket.getOpCode()) {
		case 0:		// CONTINUATION_OPCODE
			if (webSocketPacket.isSend()) {
				WebSocketRequestMessage requestMessage;
				// When the last leaf of the last HTTP page is an HTTP request, the stored message
				// for this connection is ignored so the continuation starts a new element after
				// that request instead of merging into an older one.
				if (isLastRequestHttp()) {
					requestMessage=null;
				} else {
					requestMessage=requestMessageMap.get(id);
				}
				// The format is read from the previous request before the map entry is replaced;
				// with no previous request the new continuation element is binary.
				final boolean textFormat = (requestMessage!=null)?requestMessage.isTextFormat():false;
				// mergeContinue returns false when concatenation is off or the payload cannot be
				// converted, and a separate continuation element is then created.
				if (requestMessage != null && mergeContinue(requestMessage, webSocketPacket)) {
					break;								// continuation is managed: break
				}
				// NEW message: (first message, or append on/off)
				requestMessage = factory.createWebSocketRequestMessage();
				// Replacing the map entry makes later continuations and received frames on this
				// connection attach to this element.
				requestMessageMap.put(id,requestMessage);			// add it to the current map

				requestMessage.setFinalMessage(webSocketPacket.isFinalMessage());
				requestMessage.setContinue(true);						// the only difference with NEW message
				requestMessage.setName(nlsBindWithIndex(WebSocketTestGeneratorMessages.CONTINUE_REQUEST_NAME_2, connectionName));
				// setTextFormat must run before updateContent, which reads isTextFormat to decide
				// whether the payload goes into textData or Base64 binaryData.
				requestMessage.setTextFormat(textFormat);

				// update common content: MUST BE HERE
				updateContent(requestMessage,webSocketPacket);

				// add it to the current page
				putRequestOnLastPage(requestMessage,timestamp,false);
			 } else {
				WebSocketRequestMessage requestMessage;
		 		if (isLastRequestHttp()) {
		 			requestMessage=null;
		 		} else {
		 			requestMessage=requestMessageMap.get(id);
		 		}
				if (requestMessage == null) {
					// send request : dummy -- NEED it for response
					requestMessage = factory.createWebSocketRequestMessage();
					requestMessageMap.put(id,requestMessage);			// add it to the current map
					// The dummy request is placed at the received packet's end timestamp.
					long start=timestamp;
					//just to let understand this is a request generated
					requestMessage.setFinalMessage(true);
					requestMessage.setContinue(false);
					requestMessage.setName(NLS.bind(WebSocketTestGeneratorMessages.DUMMY_REQUEST_NAME, connectionName));
					requestMessage.setTextFormat(false);
					// Dummy requests never go through updateContent, so the channel id is set here
					// and the dummy flag stays true.
					requestMessage.setChannelId(id);
					requestMessage.setDummy(true);
					// add it to the current page
					putRequestOnLastPage(requestMessage,start,false);
				}

				// try to append to the last response of the request
				WebSocketResponseMessage responseMessage = null;
				if (requestMessage.getElements().size() > 0) {
					// In this class only response messages are added under a request message, so
					// the last child is the response to extend.
					responseMessage = (WebSocketResponseMessage) requestMessage.getElements().get(requestMessage.getElements().size()-1);
				}
				if (responseMessage != null && mergeContinue(responseMessage, webSocketPacket)) {
					break;								// continuation is managed: break
				}

				responseMessage = factory.createWebSocketResponseMessage();
				responseMessage.setFinalMessage(webSocketPacket.isFinalMessage());
				responseMessage.setContinue(true);
				responseMessage.setName(nlsBindWithIndex(WebSocketTestGeneratorMessages.CONTINUE_RESPONSE_NAME_2, connectionName));
				// A continuation response that cannot be merged starts out binary.
				responseMessage.setTextFormat(DEFAULT_FORMAT);

				// update common content
				updateContent(responseMessage,webSocketPacket);

				// add it to the current message
				requestMessage.getElements().add(responseMessage);
			}
			break;
		case 1: //TEXT_OPCODE
			if (webSocketPacket.isSend()) {
				final WebSocketRequestMessage requestMessage = factory.createWebSocketRequestMessage();
				// Each sent text or binary frame becomes the new parent for frames received on the
				// connection afterwards.
				requestMessageMap.put(id,requestMessage);

				requestMessage.setFinalMessage(webSocketPacket.isFinalMessage());
				requestMessage.setContinue(false);							// 'continue' only for CONTINUATION packet
				requestMessage.setName(nlsBindWithIndex(WebSocketTestGeneratorMessages.TEXT_REQUEST_NAME_2, connectionName));
				requestMessage.setTextFormat(true);

				// update common content
				updateContent(requestMessage,webSocketPacket);

				// add it to the current page
				putRequestOnLastPage(requestMessage,timestamp,false);
			} else {
				WebSocketRequestMessage requestMessage;
		 		if (isLastRequestHttp()) {
		 			requestMessage=null;
		 		} else {
		 			requestMessage=requestMessageMap.get(id);
		 		}
				if (requestMessage == null) {
					// send request : dummy -- NEED it for response
					requestMessage = factory.createWebSocketRequestMessage();
					requestMessageMap.put(id,requestMessage);			// add it to the current map
					long start=timestamp;
					//just to let understand this is a request generated
					requestMessage.setFinalMessage(true);
					requestMessage.setContinue(false);
					requestMessage.setName(NLS.bind(WebSocketTestGeneratorMessages.DUMMY_REQUEST_NAME, connectionName));
					// Unlike the other dummy requests, the one created for a text response is
					// marked as text.
					requestMessage.setTextFormat(true);
					requestMessage.setChannelId(id);
					requestMessage.setDummy(true);
					// add it to the current page
					putRequestOnLastPage(requestMessage,start,false);
				}

				final WebSocketResponseMessage responseMessage = factory.createWebSocketResponseMessage();
				responseMessage.setFinalMessage(webSocketPacket.isFinalMessage());
				responseMessage.setContinue(false);							// 'continue' only for CONTINUATION packet
				responseMessage.setName(nlsBindWithIndex(WebSocketTestGeneratorMessages.TEXT_RESPONSE_NAME_2, connectionName));
				responseMessage.setTextFormat(true);

				// update common content
				updateContent(responseMessage,webSocketPacket);

				//add to the current message
				requestMessage.getElements().add(responseMessage);
			}
			break;
		case 2: //BINARY_OPCODE
			if (webSocketPacket.isSend()) {
				final WebSocketRequestMessage requestMessage = factory.createWebSocketRequestMessage();
				requestMessageMap.put(id,requestMessage);

				requestMessage.setFinalMessage(webSocketPacket.isFinalMessage());
				requestMessage.setContinue(false);
				requestMessage.setName(nlsBindWithIndex(WebSocketTestGeneratorMessages.BINARY_REQUEST_NAME_2, connectionName));
				requestMessage.setTextFormat(false);

				// update common content
				updateContent(requestMessage,webSocketPacket);

				putRequestOnLastPage(requestMessage,timestamp,false);
			} else {
				WebSocketRequestMessage requestMessage;
		 		if (isLastRequestHttp()) {
		 			requestMessage=null;
		 		} else {
		 			requestMessage=requestMessageMap.get(id);
		 		}
				if (requestMessage == null) {
					// send request : dummy -- NEED it for response
					requestMessage = factory.createWebSocketRequestMessage();
					requestMessageMap.put(id,requestMessage);			// add it to the current map
					long start=timestamp;
					//just to let understand this is a request generated
					requestMessage.setFinalMessage(true);
					requestMessage.setContinue(false);
					requestMessage.setName(NLS.bind(WebSocketTestGeneratorMessages.DUMMY_REQUEST_NAME, connectionName));
					requestMessage.setTextFormat(false);
					requestMessage.setChannelId(id);
					requestMessage.setDummy(true);
					// add it to the current page
					putRequestOnLastPage(requestMessage,start,false);
				}
				final WebSocketResponseMessage responseMessage = factory.createWebSocketResponseMessage();
				responseMessage.setFinalMessage(webSocketPacket.isFinalMessage());
				responseMessage.setContinue(false);							// 'continue' only for CONTINUATION packet
				responseMessage.setName(nlsBindWithIndex(WebSocketTestGeneratorMessages.BINARY_RESPONSE_NAME_2, connectionName));
				responseMessage.setTextFormat(false);

				// update common content
				updateContent(responseMessage,webSocketPacket);

				// add it to the current message
				requestMessage.getElements().add(responseMessage);
			}
			break;
		case 9: //PING_OPCODE
			if (webSocketPacket.isSend())
			{
				final WebSocketRequestPing ping = factory.createWebSocketRequestPing();
				requestPingMap.put(id,ping);

				ping.setFinalMessage(webSocketPacket.isFinalMessage());
				ping.setContinue(false);
				ping.setName(NLS.bind(WebSocketTestGeneratorMessages.PING_REQUEST_NAME, connectionName));
				ping.setTextFormat(false);

				// update common content
				updateContent(ping,webSocketPacket);

				putRequestOnLastPage(ping,timestamp,false);
			} else {
				final WebSocketResponsePing pong = factory.createWebSocketResponsePing();
				responsePingMap.put(id,pong);

				// A received ping is kept in the test but disabled.
				pong.setEnabled(false);
				pong.setFinalMessage(webSocketPacket.isFinalMessage());
				pong.setContinue(false);
				pong.setName(NLS.bind(WebSocketTestGeneratorMessages.PING_RESPONSE_NAME, connectionName));
				pong.setTextFormat(false);

				// update common content
				updateContent(pong,webSocketPacket);

				putRequestOnLastPage(pong,timestamp,false);
			}
			break;
		case 10: //PONG_OPCODE
			if (webSocketPacket.isSend()){
				final WebSocketRequestPong pong = factory.createWebSocketRequestPong();

				// A sent pong is created disabled, like the received ping it answers.
				pong.setEnabled(false);
				pong.setFinalMessage(webSocketPacket.isFinalMessage());
				pong.setContinue(false);
				pong.setName(NLS.bind(WebSocketTestGeneratorMessages.PONG_REQUEST_NAME, connectionName));
				pong.setTextFormat(false);

				// update common content
				updateContent(pong,webSocketPacket);

				// A sent pong is nested under the latest received ping on the same connection, or
				// placed on the page when there is none; the map is never cleared, so that ping
				// may be from much earlier.
				final WebSocketResponsePing ping = responsePingMap.get(id);
				if (ping!=null)
					ping.getElements().add(pong);
				else
					putRequestOnLastPage(pong,timestamp,false);
			} else {
				final WebSocketResponsePong pong = factory.createWebSocketResponsePong();

				pong.setFinalMessage(webSocketPacket.isFinalMessage());
				pong.setContinue(false);
				pong.setName(NLS.bind(WebSocketTestGeneratorMessages.PONG_RESPONSE_NAME, connectionName));
				pong.setTextFormat(false);

				// update common content
				updateContent(pong,webSocketPacket);

				// A received pong is nested under the latest sent ping on the same connection,
				// otherwise placed on the page.
				final WebSocketRequestPing ping = requestPingMap.get(id);
				if(ping!=null)
					ping.getElements().add(pong);
				else
					putRequestOnLastPage(pong,timestamp,false);
			}
			break;
		case 8: //CONNECTION_CLOSE_OPCODE
			if(webSocketPacket.isSend())
			{
				final WebSocketRequestClose close = factory.createWebSocketRequestClose();
				requestCloseMap.put(id,close);

				close.setFinalMessage(webSocketPacket.isFinalMessage());
				close.setContinue(false);
				close.setName(NLS.bind(WebSocketTestGeneratorMessages.CLOSE_REQUEST_NAME, connectionName));
				close.setTextFormat(false);

				// update common content
				updateContent(close,webSocketPacket);

				// A sent close is nested under a close already received on the connection,
				// otherwise placed on the page; a received close follows the same rule against
				// sent closes.
				final WebSocketResponseClose response=responseCloseMap.get(id);
				if (response != null)
					response.getElements().add(close);
				else
					putRequestOnLastPage(close,timestamp,false);
			} else {
				final WebSocketResponseClose close = factory.createWebSocketResponseClose();
				responseCloseMap.put(id,close);

				close.setFinalMessage(webSocketPacket.isFinalMessage());
				close.setContinue(false);
				close.setName(NLS.bind(WebSocketTestGeneratorMessages.CLOSE_RESPONSE_NAME, connectionName));
				close.setTextFormat(false);

				// update common content
				updateContent(close,webSocketPacket);

				final WebSocketRequestClose response = requestCloseMap.get(id);
				if (response != null)
					response.getElements().add(close);
				else
					putRequestOnLastPage(close,timestamp,false);
			}
			break;
		default: //ERROR
			// Unknown opcodes add no element and report the packet as not processed.
			System.err.println("WebSocketTestGenerator: WebSocketPacket.getOpCode()="+webSocketPacket.getOpCode()+"?"); //$NON-NLS-1$ //$NON-NLS-2$
			return false;
		}
		return true;
	}

	/**
	 * Get the ConnectionRecord for the specified ID
	 * <br>Items of connection record are used to generate websocket descriptions of flows
	 *
	 *
	 * @param connectionId
	 * @return 'ConnectionRecord' or null if it is not yet available
	 */
	private ConnectionRecord getConnectionRecord(long connectionId) {
		IConnectionInfoProvider provider = getConnectionInfoProvider();
		if (provider != null)
			return provider.getConnectionInfo(connectionId);
		else
			return null;
	}

	private IConnectionInfoProvider getConnectionInfoProvider() {
		// The provider is looked up on each call, so a record that appears later in the recording
		// is still found.
		final IConnectionInfoProvider provider=getContext().getSharedComponent("com.ibm.rational.test.lt.testgen.http.common.coreConnectionRecordIds", IConnectionInfoProvider.class); //$NON-NLS-1$
		return provider;
	}
}
