/*
 * Turns recorded HTTP/2 connection bytes into HttpPacket request/response pairs and
 * HttpSettingsPacket records, and passes everything else through to the owner converter. Payloads
 * of data connection packets are fed into one of two FrameAggregators, one per direction. Each
 * aggregator calls back a listener per decoded frame, and the listener dispatches on the payload
 * type to handlers that fill a per-stream HttpPacket in streamPackets. Before feeding bytes,
 * writeConnectionPacket stores the packet's timestamps and pending time in fields that the
 * handlers read. A stream's packet is flowed when a received frame ends the stream or when the
 * connection closes. An IllegalStateException during parsing switches the connection to
 * pass-through mode.
 */
package com.ibm.rational.test.lt.testgen.http.common.core.internal.converter;

import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.Connection;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ICloseConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.IDataConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.connection.ISendConnectionPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.recorder.proxy.h2.ConnectionSettings;
import com.ibm.rational.test.lt.recorder.proxy.h2.FrameAggregator;
import com.ibm.rational.test.lt.recorder.proxy.h2.IFramePayload;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.Continuation;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.Data;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.HeaderElement;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.Headers;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.PushPromise;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.Settings;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.SettingsParameter;
import com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames.WindowUpdate;
import com.ibm.rational.test.lt.testgen.core.conversion.PerConnectionPacketConverter;
import com.ibm.rational.test.lt.testgen.http.common.core.TestgenHttpCommonCorePlugin;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpRequest;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpResponse;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.HttpSettingsPacket;
import com.ibm.rational.test.lt.testgen.http.common.core.httppacket.impl.NotHttpException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.osgi.util.NLS;

/**
 * The constructor takes one Connection, and all stream and window state below belongs to that
 * connection.
 */
public class Http2FrameConverter implements PerConnectionPacketConverter.LocalConnectionConverter{
	
	private short recorderId;
	
	private Connection connection;
	
	/**
	 * Keyed by HTTP/2 stream id. An entry is created by a sent HEADERS or a received PUSH_PROMISE
	 * and removed when the stream or connection ends. The start timestamps of these entries drive
	 * getMinPendingPacketTime.
	 */
	private Map<Integer,HttpPacket> streamPackets;
	
	/**
	 * Stream-level WINDOW_UPDATE payloads that arrived before their stream had a packet.
	 * handleSendHeaders applies them when the packet is created or updated.
	 */
	private Map<Integer,WindowUpdate> httpSettingsPackets; 
	
	private FrameAggregator sendFrameAggregator;
	
	private FrameAggregator recvFrameAggregator;
	
	boolean flowpacket = false;
	
	private static  String httpVer = "http/2"; //$NON-NLS-1$
	
	// time stamps of the packet being analyzed 
	private long currentStartTS;

	private long currentEndTS;
	
	/**
	 * The minPendingPacketTime given with the packet being parsed. It is combined with
	 * getMinPendingPacketTime whenever a frame handler flows a packet.
	 */
	private long currentMinPendingTime;
	
	/**
	 * Once true it is never reset, so every later data packet is forwarded unparsed and close
	 * packets no longer flush streams.
	 */
	private boolean bypassedConnection;
	
	/**
	 * Receives every flowed packet and supplies the context used for attachments, packet
	 * references and log messages.
	 */
	private ILocalConverter ownerConverter;
	
	private boolean verboseModeToFile;
	/**
	 * Names and values are decoded as UTF-8. Only ":status" is treated specially; any other
	 * header, pseudo-headers included, is added as is. A bad status becomes an
	 * IllegalStateException, which the listeners do not catch.
	 */
	private static void processReceivingHeaders(HttpResponse response, List<HeaderElement> headerElements){
		for(HeaderElement hdr:headerElements) {
			String name= new String(hdr.getName(), StandardCharsets.UTF_8);
			String value= new String(hdr.getValue(), StandardCharsets.UTF_8);
			if(name.equals(":status")) { //$NON-NLS-1$
				try {
					response.setStatusCode(value);
				} catch (NotHttpException e) {
					throw new IllegalStateException("Status code value did not parse: "+value); //$NON-NLS-1$
				}
			}else { 
				response.addHeader(name, value);
			}
				
		}
	}
	
	/**
	 * ":path" and ":method" become request fields and ":scheme" is dropped. Everything else,
	 * including ":authority", is added as a plain header.
	 */
	private static void processSendingHeaders(HttpRequest request, List<HeaderElement> headerElements){
		for(HeaderElement hdr:headerElements) {
			String name= new String(hdr.getName(), StandardCharsets.UTF_8);
			String value= new String(hdr.getValue(), StandardCharsets.UTF_8);
			if(name.equals(":path")) { //$NON-NLS-1$
				request.setRequestURI(value);
			}else if(name.equals(":method")) {	 //$NON-NLS-1$
				request.setMethod(value);
			}else if(name.equals(":scheme")) {	 //$NON-NLS-1$
				//ignore this field;
			}else {
				request.addHeader(name, value);
			}
		}
	}
	
	/**
	 * Entries are removed through the iterator, so the map can be emptied while it is being
	 * walked. With firePacket false, content streams are closed but nothing is flowed.
	 */
	private void processEndConnection(boolean firePacket) throws IOException {
		Iterator<Integer> it = streamPackets.keySet().iterator();
		while(it.hasNext()) {
			int stream = it.next();
			flushStream(stream,firePacket);
			it.remove();
		}
	}
	
	/**
	 * Flushes before removing, so the flushed packet still counts in getMinPendingPacketTime while
	 * it is flowed.
	 */
	private void processEndStream(int stream, boolean firePackets) throws IOException {
		flushStream(stream,firePackets);
		streamPackets.remove(stream);
	}
	
	/**
	 * Both content streams are closed even when the packet is not fired. A stream whose response
	 * never got a start timestamp, for example one with no received HEADERS, is dropped silently.
	 * Example: pending entries started at 1000 and the caller's time is 1500, so the packet flows
	 * with 1000.
	 */
	private void flushStream(int stream, boolean firePackets) throws IOException {
		 HttpPacket packet = streamPackets.get(stream);
		 if(packet == null) 
			 throw new IllegalArgumentException("Packet not found for stream: "+stream+" while ending it."); //$NON-NLS-1$ //$NON-NLS-2$
		 packet.getRequest().getContent().getOutputStream().close();
		 packet.getResponse().getContent().getOutputStream().close();

		 if(firePackets && packet.getResponse().getStartTimestamp()!=0) {
			//calculate the min time for this response regarding all the currently pending packets
			ownerConverter.flowAPacket(ownerConverter.getAContext().createPacketReference(packet),Math.min(getMinPendingPacketTime(), currentMinPendingTime));
		 }
	}

	/**
	 * For a PUSH_PROMISE the packet is keyed by the promised stream id rather than the frame's
	 * stream, so the server's later HEADERS and DATA on that id find it. The payload is cast to
	 * Headers in both cases.
	 */
	void handleSendHeaders(IRecorderFrame frame, boolean pushed) {
		int stream = frame.getStream();
		if(frame.getFramePayload() instanceof PushPromise) {
			stream=((PushPromise)frame.getFramePayload()).getStream();
		}
		Headers headers = (Headers)frame.getFramePayload();
		HttpPacket packet = streamPackets.get(stream);
		// A second HEADERS on an existing stream reuses the packet. It adds headers and overwrites
		// both request timestamps.
		if(packet == null) {
			packet=new HttpPacket(recorderId, connection.getDomainId(), connection.getId());
			packet.getRequest().setHttpVersion(httpVer); 
			packet.getResponse().setHttpVersion(httpVer);	

			packet.getRequest().setContent(ownerConverter.getAContext().createPacketAttachment());		
			packet.getResponse().setContent(ownerConverter.getAContext().createPacketAttachment());	
			packet.getRequest().pushed =pushed;
			streamPackets.put(stream,packet);
		}
		
		// A WINDOW_UPDATE parked for this stream always sets header_windowsize. It stays in the
		// map after use.
		WindowUpdate settings =  httpSettingsPackets.get(stream);
		if(settings!=null) {
			setWindowUpdate(packet,true,settings);
		}
		
		packet.getRequest().setHeaderFrameFlags(headers.padLen,headers.priority,headers.weigth,headers.streamDependency);
		
		processSendingHeaders(packet.getRequest(),headers.getHeaderElements());
		packet.getRequest().setStartTimestamp(currentStartTS);
		packet.getRequest().setEndTimestamp(currentEndTS);
	}


	/**
	 * Outside headers handling, a GET whose header_windowsize is still 0 takes the increment as
	 * its header window; any other case sets post_windowsize. Example: the first update of 65535
	 * on a GET sets header_windowsize, and a second update goes to post_windowsize.
	 */
	private void setWindowUpdate(HttpPacket packet, boolean fromHeaders, WindowUpdate settings) {
		if(settings!=null) {
			if(fromHeaders) {
				packet.getRequest().header_windowsize = settings.windowsSizeIncrement;
			}else {
				if(packet.getRequest().getMethod().equalsIgnoreCase("GET") && packet.getRequest().header_windowsize==0) { //$NON-NLS-1$
					packet.getRequest().header_windowsize = settings.windowsSizeIncrement;
				}else {
					packet.getRequest().post_windowsize = settings.windowsSizeIncrement;
				}
			}
		}
	}
	
	
	/**
	 * Adds further request headers and extends only the end timestamp, leaving the start set by
	 * the HEADERS frame. A missing stream packet throws, which ends parsing for the connection.
	 */
	void handleSendContinuation(IRecorderFrame frame) {
		int stream = frame.getStream();
		Continuation continuation = (Continuation)frame.getFramePayload();
		HttpPacket packet = streamPackets.get(stream);
		
		if(packet == null)
			throw new IllegalStateException("Packet not found for stream: "+stream+" while handling sending continuation frame"); //$NON-NLS-1$ //$NON-NLS-2$
		
		processSendingHeaders(packet.getRequest(), continuation.getHeaderElements());
		
		packet.getRequest().setEndTimestamp(currentEndTS);
	}
	
	/**
	 * Appends the frame's data bytes to the request body and records the padding length. The end
	 * timestamp moves to the current data packet.
	 */
	void handleSendData(IRecorderFrame frame) throws IOException {
		int stream = frame.getStream();
		Data data = (Data)frame.getFramePayload();
		HttpPacket packet = streamPackets.get(stream);

		if(packet == null) 
			throw new IllegalStateException("Packet not found for stream: "+stream+" while handling sending data frame"); //$NON-NLS-1$ //$NON-NLS-2$
		
		packet.getRequest().setEndTimestamp(currentEndTS);
		packet.getRequest().setPostFrameFlags(data.padLen);
		data.toBuffer(packet.getRequest().getContent().getOutputStream());
	}

	/**
	 * Called only by SendFrameListener, so only SETTINGS sent by the client are flowed. Each one
	 * is flowed at once as its own packet, and a flow failure is only logged.
	 */
	private void handleSettings(IRecorderFrame frame) {
		//if its an ACKNOWLEDGEMENT
		if(((Settings)frame.getFramePayload()).getSettings().size()==0) {
			return;
		}
		HttpSettingsPacket packet = new HttpSettingsPacket(recorderId, connection,frame.getStream(),currentStartTS,currentEndTS );
		Iterator<SettingsParameter> it = ((Settings)frame.getFramePayload()).getSettings().iterator();
		while(it.hasNext()) {
			SettingsParameter p = it.next();
			packet.addSetting(p.identifier, p.value);
		}
		try {
			ownerConverter.flowAPacket(ownerConverter.getAContext().createPacketReference(packet),Math.min(getMinPendingPacketTime(), currentMinPendingTime));
		} catch (IOException e) {
			ownerConverter.getAContext().logMessage(LogMessageSeverity.ERROR,"Error passing settings frame: "+e.getLocalizedMessage()); //$NON-NLS-1$
			e.printStackTrace();
		}
	}
	
	/**
	 * A stream-level update goes to the stream's packet or is parked until its headers arrive. A
	 * connection-level update, on stream 0, is flowed as a settings packet under the fixed
	 * identifier 999.
	 */
	private  void handleWindowUpdate(IRecorderFrame frame) {
		if(frame.getStream()!=0) {
			HttpPacket pkt = streamPackets.get(frame.getStream());
			if(pkt!=null) {
				setWindowUpdate(pkt,false,(WindowUpdate) frame.getFramePayload());
			}else {
				httpSettingsPackets.put(frame.getStream(), (WindowUpdate) frame.getFramePayload());
			}
			return;
		}

		HttpSettingsPacket packet = new HttpSettingsPacket(recorderId, connection,frame.getStream(),currentStartTS,currentEndTS );
		packet.addSetting(999, ((WindowUpdate)frame.getFramePayload()).windowsSizeIncrement);
		
		try {
			// Always true here, because non-zero streams returned above.
			if(frame.getStream()==0) 
				ownerConverter.flowAPacket(ownerConverter.getAContext().createPacketReference(packet),Math.min(getMinPendingPacketTime(), currentMinPendingTime));
		} catch (IOException e) {
			ownerConverter.getAContext().logMessage(LogMessageSeverity.ERROR,"Error passing window update frame: "+e.getLocalizedMessage()); //$NON-NLS-1$
			e.printStackTrace();
		}
		
	}
	
	/**
	 * The response start timestamp set here is what lets flushStream fire the packet. Frames for
	 * an unknown stream are logged as unsupported push and dropped.
	 */
	void handleReceiveHeaders(IRecorderFrame frame) throws IOException {
		int stream = frame.getStream();
		Headers headers = (Headers)frame.getFramePayload();
		HttpPacket packet = streamPackets.get(stream);
		
		if(packet == null) {
			ownerConverter.getAContext().logMessage(LogMessageSeverity.WARNING,NLS.bind(ConverterMessages.PUSH_NOT_SUPPORTED, "Headers")); //$NON-NLS-1$
			return; 
		}
		
		processReceivingHeaders(packet.getResponse(),headers.getHeaderElements());
		packet.getResponse().setStartTimestamp(currentStartTS);
		packet.getResponse().setEndTimestamp(currentEndTS);
		// END_STREAM on the server side completes the exchange, and the packet is flowed now.
		if(frame.isEndStream())
			processEndStream(stream,true);
	}
	
	/**
	 * Adds response headers split across CONTINUATION frames; only the end timestamp moves.
	 */
	void handleReceiveContinuation(IRecorderFrame frame) throws IOException {
		int stream = frame.getStream();
		Continuation continuation = (Continuation)frame.getFramePayload();
		HttpPacket packet = streamPackets.get(stream);

		if(packet == null) {
			ownerConverter.getAContext().logMessage(LogMessageSeverity.WARNING,NLS.bind(ConverterMessages.PUSH_NOT_SUPPORTED, "Continuation")); //$NON-NLS-1$
			return; 
		}

		processReceivingHeaders(packet.getResponse(), continuation.getHeaderElements());
		packet.getResponse().setEndTimestamp(currentEndTS);
		if(frame.isEndStream())
			processEndStream(stream,true);
	}
	
	/**
	 * Response body bytes are appended as they arrive. DATA with END_STREAM flows the packet, but
	 * only if response HEADERS already set its start timestamp.
	 */
	void handleReceiveData(IRecorderFrame frame) throws IOException {
		int stream = frame.getStream();
		Data data = (Data)frame.getFramePayload();
		HttpPacket packet = streamPackets.get(stream);

		if(packet == null) {
			ownerConverter.getAContext().logMessage(LogMessageSeverity.WARNING,NLS.bind(ConverterMessages.PUSH_NOT_SUPPORTED, "Data")); //$NON-NLS-1$
			return; 
		}

		packet.getResponse().setEndTimestamp(currentEndTS);
		data.toBuffer(packet.getResponse().getContent().getOutputStream());
		
		if(frame.isEndStream()) {
			processEndStream(stream,true);
		}
	}
	
	/**
	 * Handles client-to-server frames. Payload types not listed here are ignored, and only
	 * IOException is caught, so IllegalStateException leaves newFrame.
	 */
	private class SendFrameListener implements FrameAggregator.IFrameListener{

		public SendFrameListener() {
		}
		@Override
		public void newFrame(IRecorderFrame frame) {
			log("Sending frame: "+frame); //$NON-NLS-1$
			IFramePayload payload = frame.getFramePayload();
			try {
				if(payload instanceof Headers) {
					handleSendHeaders(frame,false);
				}else if(payload instanceof Continuation) {
					handleSendContinuation(frame);
				}else if(payload instanceof Data) {
					handleSendData(frame);
				}else if(payload instanceof Settings) {
					handleSettings(frame);
				}else if(payload instanceof WindowUpdate){
					handleWindowUpdate(frame);
				}
			} catch (IOException e) {
				ownerConverter.getAContext().logMessage(LogMessageSeverity.ERROR,"Error receiving frame: "+e.getLocalizedMessage()); //$NON-NLS-1$
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Handles server-to-client frames. PushPromise is tested before Headers, so a promise opens a
	 * new request instead of being read as response headers. Server SETTINGS and WINDOW_UPDATE
	 * frames are not handled.
	 */
	private class RecvFrameListener implements FrameAggregator.IFrameListener{

		public RecvFrameListener() {}

		@Override
		public void newFrame(IRecorderFrame frame) {
			log("Receiving frame: "+frame); //$NON-NLS-1$
			IFramePayload payload = frame.getFramePayload();
			try {
				if(payload instanceof PushPromise) {
					handleSendHeaders(frame,true);
				}else
				if(payload instanceof Headers) {
					handleReceiveHeaders(frame);
				}else if(payload instanceof Continuation) {
					handleReceiveContinuation(frame);
				}else if(payload instanceof Data) {
					handleReceiveData(frame);
				}
			} catch (IOException e) {
				ownerConverter.getAContext().logMessage( LogMessageSeverity.ERROR,"Error receiving frame: "+e.getLocalizedMessage()); //$NON-NLS-1$
				e.printStackTrace();
			}
		}
	}

	public Http2FrameConverter(short recorderId, Connection connection, ILocalConverter ownerConverter) {
		super();
		this.ownerConverter =ownerConverter;
		// The debug option is read once, so changing it later does not affect this instance.
		this.verboseModeToFile=TestgenHttpCommonCorePlugin.isDebugEnabled("Http2FrameConverter");
		// Each direction gets its own aggregator and ConnectionSettings, so partial frames from
		// the two sides never mix.
		sendFrameAggregator = new FrameAggregator(new ConnectionSettings() , new SendFrameListener());
		recvFrameAggregator = new FrameAggregator(new ConnectionSettings() , new RecvFrameListener());
		this.recorderId=recorderId;
		this.connection=connection;
		this.streamPackets = new HashMap<Integer, HttpPacket>();
		this.httpSettingsPackets = new HashMap<Integer, WindowUpdate>();
		this.bypassedConnection = false;
	}

	/**
	 * The open packet passes through unchanged, but its time is still capped by the oldest pending
	 * stream.
	 */
	@Override
	public void writeOpenPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		ownerConverter.flowAPacket(ref,Math.min(getMinPendingPacketTime(), minPendingPacketTime));
	}

	@Override
	public void writeConnectionPacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		IRecorderPacket pf = ref.getRecorderPacket();
		if(pf instanceof IDataConnectionPacket){
			IDataConnectionPacket p = (IDataConnectionPacket)pf;
			if(!bypassedConnection) {
				FrameAggregator aggregator = recvFrameAggregator;
				if(p instanceof ISendConnectionPacket)	aggregator = sendFrameAggregator;
				// Frame handlers read these fields while the aggregator is called below, so they
				// must be set before any byte is written.
				currentStartTS = p.getStartTimestamp();
				currentEndTS = p.getEndTimestamp();
				currentMinPendingTime = minPendingPacketTime;
				InputStream is = p.createInputStream();
				try {
					// The payload is fed in chunks of at most 1024 bytes until the stream reports
					// -1.
					byte[] buf = new byte[1024];
					int l = is.read(buf);
					while(l != -1){
						aggregator.write(buf,0, l);
						l = is.read(buf);
					}	
				}catch (IllegalStateException e) {
					//Here we have an illegal state, which means we cannot parse Http anymore.
					//Internally, remove all packets from the streams, and close the streams.
					processEndConnection(false);
					//Set the bypass option to just pass the next packets down.
					ownerConverter.flowAPacket(ref,Math.min(getMinPendingPacketTime(), minPendingPacketTime));
					// Set after forwarding, so later data packets take the pass-through branch
					// below.
					bypassedConnection  = true;
				}finally{
					is.close();
				}
			}else{
				//bypassed connection: just let the packet through
				ownerConverter.flowAPacket(ref, Math.min(getMinPendingPacketTime(), minPendingPacketTime));
			}
		}else{
			// Connection packets other than data packets pass through unchanged.
			ownerConverter.flowAPacket(ref, Math.min(getMinPendingPacketTime(), minPendingPacketTime));
		}			
	}

	@Override
	public void writeClosePacket(IRecorderPacketReference ref, long minPendingPacketTime) throws IOException {
		IRecorderPacket p = ref.getRecorderPacket();
		// Pending streams are flowed before the close packet itself, so their HTTP packets come
		// first. Streams without a response are discarded.
		if(p instanceof ICloseConnectionPacket && !bypassedConnection) {
			currentMinPendingTime = minPendingPacketTime;
			processEndConnection(true);
		}
		ownerConverter.flowAPacket(ref,Math.min(getMinPendingPacketTime(), minPendingPacketTime));
	}
	/**
	 * No end-of-input work is done; only writeClosePacket flushes pending streams.
	 */
	@Override
	public void complete() throws IOException {
	}
	
	/**
	 * Returns Long.MAX_VALUE when no stream is pending, so Math.min leaves the caller's time
	 * unchanged. Example: streams started at 500 and 800 with a caller time of 600 give 500.
	 */
	public long getMinPendingPacketTime() {
		long ret = Long.MAX_VALUE;
		for(HttpPacket p:streamPackets.values()) {
			if(p.getStartTimestamp()<ret)
				ret = p.getStartTimestamp();
		}
		return ret;
	}
	
	/**
	 * Always prints to standard output. When the debug option is on, it also appends the line to a
	 * file, opening and closing the writer on each call.
	 */
	private void log(String s) {
		try {
			if(this.verboseModeToFile) {
				PrintWriter printWriter = new PrintWriter(new FileWriter(new File("c:\\httpv2.txt"),true)); //$NON-NLS-1$
				printWriter.println(s);
				printWriter.close();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		System.out.println(s);
	}
}
