/*
 * Turns recorded WebSocket frames into test elements on the generator's test stack. process
 * filters frames by opcode and passes each one to handle, which routes it by direction. A send
 * replaces the request on top of the stack. A receive is added under that request, and a dummy
 * request is pushed first when none is on top. createElement builds each element, computeName
 * names it with a per-connection counter, and updateContent fills it, deriving think time from
 * lastEndTime and linking the element to its HTTP connection record. Elements whose record is not
 * yet known wait in missingConnectionList until a later frame on the same channel finds one.
 */
package com.ibm.rational.test.lt.testgen.websocket.internal.testgen;

import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.lt.core.websocket.model.ModelFactory;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketElement;
import com.ibm.rational.test.lt.core.websocket.model.WebSocketRequest;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.IHttpWebSocketPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.utils.IConnectionInfoProvider;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

public class WebSocketTestGenerator2 {

    private ITestGeneratorContext context;

	/**
	 * Read once from the configuration; when false, process declines every packet.
	 */
	private boolean useNewTestGenerator;

    private static final ModelFactory factory = ModelFactory.eINSTANCE;

	/**
	 * Passed unchanged to every stack push made by this generator.
	 */
	private boolean breakableTestgen;

    /**
     * Elements built before their channel had a connection record; updateContent fills them in and
     * removes them once a record appears for the same channel id.
     */
    private final List<WebSocketElement> missingConnectionList = new ArrayList<>();
    
    /**
     * Latest end time, in absolute milliseconds, of any element filled so far on any connection; 0
     * means none yet, so the first element gets no think time.
     */
    private long lastEndTime = 0;
    
    public WebSocketTestGenerator2(ITestGeneratorContext context) {
        this.context = context;
        this.useNewTestGenerator = context.getConfiguration().getBoolean("newerWebSocketTestGenerator",true);
        // The returned Boolean is unboxed into a primitive, so a value must be registered before
        // the generator is built.
        this.breakableTestgen = context.getSharedComponent("breakableTestgen", Boolean.class);
    }

    /**
     * Converts the packet's recorder timestamp to absolute milliseconds through the context's time
     * reference; these values feed think time and lastEndTime.
     */
    private long getStartTime(IRecorderPacket packet) {
        return context.getTimeReference().toAbsoluteMilliseconds(packet.getStartTimestamp());
    }

    private long getEndTime(IRecorderPacket packet) {
        return context.getTimeReference().toAbsoluteMilliseconds(packet.getEndTimestamp());
    }

    
    /**
     * Copies the frame's timing, flags, payload and description into the element, advances the
     * shared lastEndTime, and either links the element to its connection record or queues it.
     */
    private void updateContent(WebSocketElement websocketElement, IHttpWebSocketPacket websocketPacket) {
    	
        websocketElement.setChannelId(websocketPacket.getConnectionId());
        if (websocketElement instanceof WebSocketRequest) 
        	((WebSocketRequest)websocketElement).setDummy(false);
        
        websocketElement.setStartTime(getStartTime(websocketPacket));
        websocketElement.setEndTime(getEndTime(websocketPacket));
        websocketElement.setThinkTimeDuration(0);
        websocketElement.setThinkTimeActivated(false);
        // for fixed thinktime
        if (lastEndTime != 0)
        	if (websocketElement.getStartTime() > lastEndTime)
        		websocketElement.setThinkTimeDuration((int) (websocketElement.getStartTime() - lastEndTime));
        
        // lastEndTime only moves forward, so a frame that ends earlier than an earlier one does
        // not pull it back.
        if (websocketElement.getEndTime() > lastEndTime)
        	lastEndTime = websocketElement.getEndTime(); 
   
        // A 240000 ms timeout is stored but left deactivated.
        websocketElement.setTimeoutDuration(240000L);
        websocketElement.setTimeoutActivated(false);
        
        websocketElement.setPacketTicket(websocketPacket.getPacketIndex());    
        websocketElement.setRsv1( websocketPacket.hasRsv1() );
        websocketElement.setRsv2( websocketPacket.hasRsv2() );
        websocketElement.setRsv3( websocketPacket.hasRsv3() );
        websocketElement.setWebSocketExtensions( websocketPacket.getWebSocketExtensions() );
        websocketElement.setHeaderCode( websocketPacket.getHeaderCode() );
        
        // Payload bytes, cut off once the size limit in WebSocketTestGeneratorUtils is passed.
        byte[] data = WebSocketTestGeneratorUtils.getWebSocketPacketBinaryMessage(websocketPacket);
        // Exactly one of text or binary data carries the payload, and the other gets an empty
        // string or the Base64 of an empty array, so neither field is left unset.
        if (websocketElement.isTextFormat()) {
        	websocketElement.setTextData( new String(data, StandardCharsets.UTF_8) );
        	websocketElement.setBinaryData( Base64.getEncoder().encodeToString(new byte[0]) );
        }
        else {
        	websocketElement.setBinaryData( Base64.getEncoder().encodeToString(data) );
        	websocketElement.setTextData("");
        }
        
        String description = WebSocketTestGeneratorUtils.getWebSocketPacketDescription(websocketPacket);
        websocketElement.setDescription(description);
        
    	// Null when no provider is registered or the provider has no record for this connection id
    	// yet.
    	ConnectionRecord httpConnectionRecord = getConnectionRecord( websocketPacket.getConnectionId() );
		if (httpConnectionRecord != null) {
			websocketElement.setConnectionInfo( httpConnectionRecord.getId() );
			
            // process elements waiting for a connectionInfo update 
            List<WebSocketElement> removeList = new ArrayList<>();
            for (WebSocketElement missingConnectionItem : missingConnectionList) {
            	// Only pending elements that still lack connection info and share this element's
            	// channel are filled.
            	if (missingConnectionItem.getConnectionInfo() == null  &&  missingConnectionItem.getChannelId() == websocketElement.getChannelId()) {
            		missingConnectionItem.setConnectionInfo( httpConnectionRecord.getId() );
                	removeList.add(missingConnectionItem);
            	}
            }
            for (WebSocketElement removeItem : removeList) {
            	missingConnectionList.remove(removeItem);
            }			
		} else {
			// Stays queued until a later frame on the same channel finds a record; if the channel
			// never gets one, the element keeps no connection info.
			missingConnectionList.add(websocketElement);
		}

    }

    /**
     * Unique index per name.
     */
    private Map<String,Long> mapIndex = new HashMap<>();
    
    /**
     * Binds key with the connection name as {0} and a 1-based counter as {1}. The counter is kept
     * per key plus connection name, so the first text send on connection c1 gets 1 and the next
     * gets 2, while its text responses count separately from 1.
     */
    private String nlsBindWithIndex(String key, String connectionName) {
        Long index = mapIndex.get(key+connectionName);
        if (index == null) {
            index = Long.valueOf(1L);
        } else {
            index = Long.valueOf(index+1);
        }
        mapIndex.put(key+connectionName, index);
        return NLS.bind(key, new String[] {connectionName, String.valueOf(index)});
    }

    /**
     * Returns true only when the packet was a WebSocket frame with one of the six RFC 6455 opcodes
     * and became an element. Returns false when the generator is disabled, when the packet is of
     * another kind, or when the opcode is reserved.
     */
    public boolean process(IRecorderPacket packet) {
    	if ( ! useNewTestGenerator )
    		return false;

    	if (packet instanceof IHttpWebSocketPacket) {
            IHttpWebSocketPacket websocketPacket = (IHttpWebSocketPacket) packet;
            switch (websocketPacket.getOpCode()) {
            case 0: // continuation
            case 1: // text
            case 2: // binary
            case 8: // close
            case 9: // ping
            case 10: // pong
                handle(websocketPacket);
                return true;
            default:
                System.err.println("WebSocketTestGenerator: WebSocketPacket.getOpCode()=" + websocketPacket.getOpCode() + "?");
                return false;
            }
        }
        return false;
    }

    private void handle(IHttpWebSocketPacket websocketPacket) {
        if (websocketPacket.isSend()) {
            handleSend(websocketPacket);
        } else {
            handleReceive(websocketPacket);
        }
    }

    /**
     * Receives attach to the request on top of the stack; when the top is not a request, for
     * example when the server sends first, a dummy request is pushed to hold them.
     */
    private void handleReceive(IHttpWebSocketPacket websocketPacket) {
        ITestStack stack = context.getStack();
        if (! (stack.peek() instanceof WebSocketRequest) ) {
            /*
             * Generate a WebSocketRequest (a "dummy") in order to reference the
             * WebSocketResponse.
             */
            WebSocketElement dummy = createSend(websocketPacket, true);
            stack.push(dummy, websocketPacket.getEndTimestamp(), false, Collections.emptySet(), breakableTestgen);
        }
        WebSocketElement receive = createReceive(websocketPacket);
        // Added rather than pushed, one tick after the end timestamp used for a dummy pushed for
        // this same frame, so the request stays on top for later receives.
        stack.add(receive, websocketPacket.getEndTimestamp()+1, false);
    }

    /**
     * A new send pops the previous request, so following receives go under this send instead.
     */
    private void handleSend(IHttpWebSocketPacket websocketPacket) {
        WebSocketElement send = createSend(websocketPacket, false);
        ITestStack stack = context.getStack();
        if (stack.peek() instanceof WebSocketRequest) {
            stack.pop();
        }
        stack.push(send, websocketPacket.getEndTimestamp(), false, Collections.emptySet(), breakableTestgen);
    }

    private WebSocketElement createReceive(IHttpWebSocketPacket websocketPacket) {
        WebSocketElement receive = createElement(websocketPacket, false);
        receive.setFinalMessage(websocketPacket.isFinalMessage());
        // Continuation frames are flagged here, but text format is set only for opcode 1, so later
        // fragments of a text message are stored as binary.
        receive.setContinue(websocketPacket.getOpCode() == 0);
        receive.setName(computeName(websocketPacket, false));
        receive.setTextFormat(websocketPacket.getOpCode() == 1);
        updateContent(receive, websocketPacket);
        return receive;
    }

    /**
     * A dummy is a placeholder request: always final, never a continuation, and skipped by
     * updateContent, so it gets no content, times or connection info. Its channel id is set
     * directly for that reason.
     */
    private WebSocketElement createSend(IHttpWebSocketPacket websocketPacket, boolean isDummy) {
        WebSocketElement send = createElement(websocketPacket, isDummy);
        send.setFinalMessage(isDummy ? true : websocketPacket.isFinalMessage());
        send.setContinue(isDummy ? false : (websocketPacket.getOpCode() == 0));
        send.setName(computeName(websocketPacket, isDummy));
        send.setTextFormat(websocketPacket.getOpCode() == 1);
        send.setChannelId(websocketPacket.getConnectionId());
        send.setDummy(isDummy);
        if (! isDummy) {
        	updateContent(send, websocketPacket);
        }
        return send;
    }

    private String computeName(IHttpWebSocketPacket websocketPacket, boolean isDummy) {
    	// Falls back to the decimal connection id as the name when no connection record is known.
    	Long connectionId = websocketPacket.getConnectionId();
    	String connectionName = String.valueOf(connectionId);
    	ConnectionRecord httpConnectionRecord = getConnectionRecord(websocketPacket.getConnectionId());
		if (httpConnectionRecord != null) {
			connectionName = httpConnectionRecord.getName();
		} 
    	
        // Dummy names take no index, so every dummy on one connection gets the same name.
        if (isDummy)
            return NLS.bind(WebSocketTestGeneratorMessages.DUMMY_REQUEST_NAME, connectionName);
        switch (websocketPacket.getOpCode()) {
        case 0: // continuation
            return websocketPacket.isSend() ? 
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.CONTINUE_REQUEST_NAME_2, connectionName) :
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.CONTINUE_RESPONSE_NAME_2, connectionName);
        case 1: // text
            return websocketPacket.isSend() ? 
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.TEXT_REQUEST_NAME_2, connectionName) :
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.TEXT_RESPONSE_NAME_2, connectionName);
        case 2: // binary
            return websocketPacket.isSend() ? 
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.BINARY_REQUEST_NAME_2, connectionName) :
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.BINARY_RESPONSE_NAME_2, connectionName);
        case 8: // close
            return websocketPacket.isSend() ? 
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.CLOSE_REQUEST_NAME, connectionName) :
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.CLOSE_RESPONSE_NAME, connectionName);
        case 9: // ping
            return websocketPacket.isSend() ? 
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.PING_REQUEST_NAME, connectionName) :
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.PING_RESPONSE_NAME, connectionName);
        case 10: // pong
            return websocketPacket.isSend() ? 
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.PONG_REQUEST_NAME, connectionName) :
                    nlsBindWithIndex(WebSocketTestGeneratorMessages.PONG_RESPONSE_NAME, connectionName);
        // Not reached through process, which accepts only the opcodes above before calling handle.
        default:
            System.err.println("WebSocketTestGenerator: WebSocketPacket.getOpCode()=" + websocketPacket.getOpCode() + "?");
            return "WebSocketTestGenerator: Unknown WebSocket OpCode: " + websocketPacket.getOpCode();
        }
    }

    /**
     * Chooses the model type from direction and opcode: close, ping and pong get their own types,
     * and every other opcode, including text, binary and continuation, becomes a message; a dummy
     * is always a request message.
     */
    private WebSocketElement createElement(IHttpWebSocketPacket websocketPacket, boolean isDummy) {
        if (isDummy)
            return factory.createWebSocketRequestMessage();
        if (websocketPacket.isSend()) {
         // for Request
            if (websocketPacket.getOpCode() == 8) 
              return factory.createWebSocketRequestClose();

            else if (websocketPacket.getOpCode() == 9) 
              return factory.createWebSocketRequestPing();
            
            else if (websocketPacket.getOpCode() == 10) 
          	return factory.createWebSocketRequestPong();
            
              return factory.createWebSocketRequestMessage();
        } else { 
         // for Response 	
            if (websocketPacket.getOpCode() == 8) 
              return factory.createWebSocketResponseClose();

            else if (websocketPacket.getOpCode() == 9) 
              return factory.createWebSocketResponsePing();
            
            else if (websocketPacket.getOpCode() == 10) 
          	  return factory.createWebSocketResponsePong();

            else
              return factory.createWebSocketResponseMessage();
        }
        
    }
    
    private ConnectionRecord getConnectionRecord(long connectionId) {
        IConnectionInfoProvider connectionInfoProvider = getConnectionInfoProvider();
        if (connectionInfoProvider != null) {
        	return connectionInfoProvider.getConnectionInfo(connectionId);
        }
        return null;
    }
    
    /**
     * Looks the provider up under a fixed shared-component key on every call, so a provider
     * registered partway through generation is still found.
     */
    private IConnectionInfoProvider getConnectionInfoProvider() {
        return context.getSharedComponent("com.ibm.rational.test.lt.testgen.http.common.coreConnectionRecordIds", IConnectionInfoProvider.class);
    }
    
}
