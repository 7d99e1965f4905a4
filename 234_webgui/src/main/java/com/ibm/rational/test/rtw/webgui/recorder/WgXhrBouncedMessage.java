/*
 * Handles one bounced action or app-info request: the proxy streams its body into an in-memory
 * buffer, and sendResponse answers the browser with an empty 204 and then, if the body parses as
 * JSON, builds a WebGuiMessage and dispatches it to the recorder. The message carries the raw JSON
 * text, the Host header, an application path taken from the Referer or TestPacket-UrlContext
 * header, and the request's first-byte timestamp. When the JSON has a Long actionId with a stored
 * snapshot, the message also carries a JPEG of that snapshot. createRequestDataOutputStream must
 * be called before sendResponse, which reads the buffer it made.
 */
package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpHeader;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.ByteArrayXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;
import com.ibm.rational.test.rtw.webgui.recorder.message.WebGuiMessage;
import com.ibm.team.json.JSONObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

import javax.imageio.ImageIO;

public class WgXhrBouncedMessage implements IBouncedMessage {
	private IRecorderMonitorContext recorderMonitorContext;
	private IRequestContext requestContext;
	private IHttpRequestHeaders headers;
	private ByteArrayXOutputStream requestContents;
	
	/**
	 * Header names below are compared case-insensitively.
	 */
	private static final String HOST = "Host";
	private static final String REFERER = "Referer";
	private static final String APPCONTEXT = "TestPacket-UrlContext";
	
	/**
	 * Wall-clock milliseconds at construction, used by sendResponse to log how long handling took
	 * up to dispatch.
	 */
	private long requestReceivedTime;
	
	public WgXhrBouncedMessage(IRecorderMonitorContext recorderMonitorContext, IRequestContext requestContext, IHttpRequestHeaders headers) {
		this.recorderMonitorContext = recorderMonitorContext;
		this.requestContext = requestContext;
		this.headers = headers;
		requestReceivedTime = System.currentTimeMillis();
	}
	
	@Override
	public IXOutputStream createRequestDataOutputStream() {
        // Replaces any earlier buffer; sendResponse reads whichever one was handed out last.
        requestContents = new ByteArrayXOutputStream(new ByteArrayOutputStream());
        return requestContents;
	}
	
	/**
	 * Decodes the body as UTF-8 and returns true only when it is non-empty and JSONObject.parse
	 * accepts it. Parse failures are logged and give false, so sendResponse skips dispatch instead
	 * of throwing.
	 */
	private boolean isDataIntact(byte[] requestContents) {
		try {
			String content = new String(requestContents, Charset.forName("UTF-8"));
			if (content == null || content.isEmpty())
				return false;
			JSONObject.parse(new StringReader(content));
			return true;
		}  catch (Exception e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0018E_RECORDER_ACTIONJSONEMPTY", 69, e);
			}
			return false;
		}
		
	}

	@Override
	public void sendResponse(OutputStream browserSocketOutputStream) throws IOException {
		// The reply goes out before the message is built, so snapshot lookup and JPEG encoding do
		// not delay the browser.
		byte[] contents = requestContents.getBytes();
		try {
			Tracer.trace(1, "Writing XHR response");
			browserSocketOutputStream.write(("HTTP/1.1 204 No Content\r\n"						// ALL IS OK
					                   + "\r\n").getBytes(Charset.forName("UTF-8")));
			browserSocketOutputStream.flush();
			Tracer.trace(1, "Written XHR response");
		} catch(IOException e) {
			// Error while using the socket.
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0012E_RECORDER_ACTIONEXCEPTION1", 69, e);
			}
		}
		// Socket errors above are only logged, so a valid action is still recorded after a failed
		// reply.
		if (isDataIntact(contents)) {
			WebGuiMessage msg = constructMessage(headers, contents);
			recorderMonitorContext.dispatchMessage(msg);
		}
		
		if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 11)) {
			// Elapsed milliseconds from construction to after dispatch; received at 1000 and
			// finished at 1250 gives "250".
			String ttRespond = Long.toString(System.currentTimeMillis() - requestReceivedTime);
			PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0006I_RECORDER_ACTIONRESPOND", 11, new String[] { ttRespond });
		}
	}

	
	/*****************************************************************
	Builds the recorder message from the request body, attaching the
	snapshot image of the action when one is available
	*****************************************************************/
	private WebGuiMessage constructMessage(IHttpRequestHeaders requestHeaders, byte[] requestContents) throws IOException {
		if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 11)) {
			PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0005I_RECORDER_ACTIONPROCESSSTART", 11);
		}
		
		byte[] contents = requestContents;
		String sContents = new String(contents, Charset.forName("UTF-8"));

		String hostStr = getHost();
		String hostAppContext = getAppContext(hostStr.trim());
		
		// The timestamp comes from the proxy's request context, not from requestReceivedTime.
		WebGuiMessage wgm = new WebGuiMessage(sContents, hostStr, hostAppContext, requestContext.getFirstByteTimestamp());
		// check for notification of actionId in received message
        JSONObject jObject = JSONObject.parse(new StringReader(sContents));
        Object obj = jObject.get("actionId");
		// Only a Long actionId triggers a snapshot lookup, keyed by its decimal text such as "42".
		// Another type or a missing key leaves the message without an image.
		if(obj instanceof Long){
			BufferedImage imageObj = SnapshotManager.getInstance().getBufferedImage(((Long) obj).toString(),true);
			if(imageObj != null){
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Encodes the snapshot as JPEG bytes for the message.
				ImageIO.write(imageObj, "jpeg", baos);
				wgm.setImage(baos.toByteArray());
			}
			
		}
		return wgm;
	}
	
	private String getHost() {
		// find host:port in http headers
		if (headers == null)
			return null;
		
		List<IHttpHeader> httpHds = headers.getHeaders();
		if (httpHds == null)
			return null;

		// The first header named Host wins; null is returned when there is none.
		for (IHttpHeader h : httpHds) {
			if (HOST.equalsIgnoreCase(h.getKey())) {
				return h.getValue();
			}
		}
		return null;
	}
	
	private String getAppContext(String hostUrl) {
		// find url context in http headers
		if (headers == null)
			return new String("");
		
		if (hostUrl == null)
			return new String("");
		
		List<IHttpHeader> httpHds = headers.getHeaders();
		if (httpHds == null)
			return null;

		// The first Referer or TestPacket-UrlContext header whose value parses as a URL supplies
		// the part after its authority. Values that fail to parse are skipped, and the search goes
		// on.
		for (IHttpHeader h : httpHds) {
			if (REFERER.equalsIgnoreCase(h.getKey()) || APPCONTEXT.equalsIgnoreCase(h.getKey()) ) {
				try {
					String urlstr = h.getValue();
					URL url = new URL(urlstr);
					String host = url.getAuthority();
					return urlstr.substring(urlstr.indexOf(host) + host.length());
					
				} catch (Exception e) {
					// ignore-this
				}
				
			}
		}
		// No usable header gives an empty context.
		return new String("");
	}

}
