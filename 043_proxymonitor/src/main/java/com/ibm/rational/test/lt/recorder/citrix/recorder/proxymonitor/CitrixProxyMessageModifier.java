/*
 * Watches proxied HTTP responses for ICA content and turns a captured response body into a
 * temporary .ica file that amends the recording session with a remote Citrix client.
 * createModifiedMessage inspects each response's headers. For an ICA content type it resets the
 * pass counter, stores the chunking flag and content encoding in fields, and returns a
 * CitrixProxyModifiedResponse that is given this object. contentsCaptured takes the body,
 * toIcaFile undoes the chunking and gzip or deflate coding using those fields, and
 * createRecordingSessionAmendment builds the configuration sent to the context stored by
 * initialize. Because these fields are shared, the header call for a response must come before its
 * contents call.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.proxymonitor;

import com.ibm.rational.test.lt.core.citrix.CitrixPlugin;
import com.ibm.rational.test.lt.core.citrix.kernel.CXSessionOptions;
import com.ibm.rational.test.lt.core.citrix.preferences.PreferenceCst;
import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientDelegate;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixClientOptions;
import com.ibm.rational.test.lt.recorder.citrix.recorder2.agent.CitrixRecorderDelegate;
import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.DeploymentMode;
import com.ibm.rational.test.lt.recorder.core.config.RecorderClientBindingConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IConnectionContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IModifiedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyMessageModifier;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpHeader;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpResponseHeaders;
import com.ibm.rational.test.lt.recorder.proxy.streams.IContentsSubscriber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

public class CitrixProxyMessageModifier implements
		IProxyMessageModifier<IHttpResponseHeaders>, IContentsSubscriber {
	
	private final static String citrixHeader = "application/x-ica";
	private final static String CHUNKED = "chunked";
	private final static String CONTENT_ENCODING = "Content-Encoding";
	private final static String GZIP = "gzip";
	private final static String DEFLATED = "deflate";
	private IRecorderMonitorContext context;
	private boolean chunked = false;
	/**
	 * Counts non-empty bodies written to files since the last ICA header reset. A file is returned
	 * only while it equals 1.
	 */
	private int nbPassage = 0;

	/**
	 * Set for each ICA response. It is null before the first one, and then toIcaFile matches
	 * neither decompression branch.
	 */
	ENCODING_TYPE encode;
	
	private static enum ENCODING_TYPE{ 
		NO_ENCODE, ZIPED, DEFLATED
	};
	
	public CitrixProxyMessageModifier() {
	}

	public void initialize(IRecorderMonitorContext context) {
		this.context = context;
	}
	
	/**
	 * Takes the first header whose key matches Content-Encoding in any case, trimmed. Any other
	 * value, such as "br" or a list like "gzip, deflate", maps to NO_ENCODE.
	 */
	public ENCODING_TYPE getcontentEncoding(IHttpResponseHeaders headers){
		
		ENCODING_TYPE ret = ENCODING_TYPE.NO_ENCODE;
		String contentEncoding = null;
		List<IHttpHeader> headerList = headers.getHeaders();
		for (int i = 0 ; i < headerList.size(); i++) {
			IHttpHeader header = headerList.get(i);
			if (header.getKey().equalsIgnoreCase(CONTENT_ENCODING)) {
				contentEncoding = header.getValue().trim(); 
				break;
			}
		}
		
		if(contentEncoding != null){
			if(contentEncoding.equalsIgnoreCase(GZIP))
				ret = ENCODING_TYPE.ZIPED;
			else if(contentEncoding.equalsIgnoreCase(DEFLATED))
				ret = ENCODING_TYPE.DEFLATED;
		}
		
		return ret;
	}

	public IModifiedMessage<IHttpResponseHeaders> createModifiedMessage(
			IHttpResponseHeaders messageHeaders,
			IConnectionContext connectionContext) {
		final String contentType = messageHeaders.getHeader("Content-Type");
		if (contentType != null) {
			// The prefix test is case-sensitive, so "application/x-ica; charset=x" matches but
			// "Application/X-ICA" does not. Other responses get null and leave the shared fields
			// unchanged.
			if (contentType.startsWith(citrixHeader)) {
				nbPassage = 0;
				String transferEncoding = messageHeaders.getHeader("transfer-encoding");
				// This compare ignores case, so "Chunked" also sets chunked true.
				chunked = transferEncoding != null ? transferEncoding.equalsIgnoreCase("chunked") : false;
				encode = getcontentEncoding(messageHeaders);
				return new CitrixProxyModifiedResponse(messageHeaders, this);
			}
		}
		return null;
	}

	private RecordingSessionConfiguration createRecordingSessionAmendment(File icaFile) {
		RecordingSessionConfiguration rsc = new RecordingSessionConfiguration();
		RecorderConfiguration rc = new RecorderConfiguration(CitrixRecorderDelegate.ID);
		rsc.getRecorderConfigurations().add(rc);
		
		ClientConfiguration cc = new ClientConfiguration(CitrixClientDelegate.ID);
		rsc.getClientConfigurations().add(cc);
		RecorderClientBindingConfiguration bc = new RecorderClientBindingConfiguration(cc, rc);
		rsc.getRecorderClientBindings().add(bc);
		
		rc.setEnum("deploymentMode", DeploymentMode.REMOTE);
		CitrixClientOptions clientOptions = new CitrixClientOptions(cc);
		// The session opens the temp ICA file in web-interface mode with fixed resolution, colour,
		// compression, reliability and encryption values. Only the preview flag comes from
		// preferences.
		CXSessionOptions sessionOptions = new CXSessionOptions();
		sessionOptions.icaFile = icaFile.getAbsolutePath();
		sessionOptions.webInterface  = true; 
		sessionOptions.desiredHres = 1024; 
		sessionOptions.desiredVres = 768; 
		sessionOptions.desiredColor = 4; 
		sessionOptions.compression = true; 
		sessionOptions.queueInput  = false; 
		sessionOptions.reliable = true;
		sessionOptions.encryptionLevel = "Encrypt"; 
		clientOptions.setSessionOptions(sessionOptions);
		clientOptions.setWindowTitle(CitrixRecorderPlugin.getResourceString("RECORDING_SESSION"));
		// Both paths are built by appending backslash-separated parts to the plugin DLL path.
		clientOptions.setWindowIconPath(CitrixPlugin.getDefault().getDLLPath()+"\\icons\\obj16\\");
		clientOptions.setPreviewEnabled(PreferenceCst.GetBoolean("previewEnabled"));
		clientOptions.setVirtualKeyboardDllPath(CitrixPlugin.getDefault().getDLLPath()+"\\VirtualKeyboard.dll");
		return rsc;
	}
	
	/**
	 * Checks for a zlib header: the low nibble of the first byte is 8, and the two bytes read
	 * big-endian are a multiple of 31. For 0x78 0x9C, 0x78 & 0x0F is 8 and 0x789C = 30876 = 31 ×
	 * 996, so the data is wrapped. Input shorter than two bytes counts as raw.
	 */
	private static boolean isZlibWrapped(byte[] content) {
		return content.length > 1 && (content[0] & 0x0F) == 8
				&& ((((content[0] & 0xFF) << 8) | (content[1] & 0xFF)) % 31) == 0;
	}

	private File toIcaFile(byte[] content) throws IOException	{
		
		InputStream in ;
		
		
		int chunkSize = 0;
		int current = -1;
		
		in = new ByteArrayInputStream(content);
		ByteArrayOutputStream bos = new ByteArrayOutputStream(); 
		// Each chunk-size line is read up to LF so it stays out of the file. CR, LF, space and
		// tab are dropped. For "1a3;x\r\n", ";x" is cut off and "1a3" parses as hex 419. The
		// chunk data is collected up to the zero-size chunk, before any decoding.
		if (chunked) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				do {
					bos.reset();
					chunkSize = 0;
					do {
						current = in.read();
						if (current > -1 && current != 13 && current != 10 && current != 32 && current != 9) {
							bos.write(current);
						}
					} while (current > -1 && current != 10);
					String sbuf = new String(bos.toByteArray(), "utf-8"); 

					if (sbuf.contains(";")) {
						sbuf = sbuf.substring(0, sbuf
								.indexOf(";"));
					}

					sbuf = sbuf.trim();
					if (!sbuf.equals("")) {
						chunkSize = Integer.parseInt(sbuf, 16);
					}
					// Copy the chunk data, then skip the CR LF that ends it.
					for (int i = 0; i < chunkSize && (current = in.read()) > -1; i++) {
						body.write(current);
					}
					// A zero-size chunk ends the loop without reading any trailer after it.
					if (chunkSize > 0) {
						do {
							current = in.read();
						} while (current > -1 && current != 10);
					}
				} while (chunkSize > 0);
			} catch (Exception ex) {
				// A size line that is not hex makes parseInt throw. Dechunking then stops and
				// keeps the body collected so far. The -1 is overwritten later.
				chunkSize = -1;
			}
			content = body.toByteArray();
			in = new ByteArrayInputStream(content);
		}		
		if(encode == ENCODING_TYPE.ZIPED){
			try{
				in = new GZIPInputStream(in);
			}
			catch(IOException ex){
				throw ex;
			}
			
		}
		else if(encode == ENCODING_TYPE.DEFLATED){
			// The nowrap flag is set only when the data has no zlib header.
			Inflater inflater = new Inflater(!isZlibWrapped(content));
			in = new InflaterInputStream(in, inflater);
		}
		// The size-line buffer is replaced with an empty one that collects the decoded bytes.
		bos.close();
		bos = new ByteArrayOutputStream();
		String chunkContent ;
		try {
			do {
				current = in.read();
				// NUL bytes are dropped. toString decodes with the platform default charset, while
				// the file is later written as UTF-8.
				if (current > -1 && current != 0) {
					bos.write(current);
				}
			} while (current > -1);
			chunkContent = bos.toString();
			chunkSize = chunkContent.length();
		} catch (Exception ex) {
			chunkSize = -1;
			chunkContent = null;
		}
		File file = null;
		// Empty decoded text also gives no file and does not count as a pass.
		if (chunkSize > 0) {
			nbPassage++;
				
				chunkContent =  chunkContent.replace("ConnectionBar=1","ConnectionBar=0");//Pour ne pas afficher la barre de connection
				
				// The file goes in the default temp directory with a "wi-" prefix and is not
				// deleted here.
				file = File.createTempFile("wi-", ".ica");
				OutputStream stream = new FileOutputStream(file);
				stream.write(chunkContent.getBytes("utf-8"));
				stream.close();
			
		}
		// The first non-empty capture after an ICA header returns its file. A second capture
		// raises the count to 2, still writes a temp file, but returns null.
		return nbPassage == 1 ? file : null;
	}
		
	/**
	 * Only IOException is caught and logged, so other runtime exceptions propagate to the caller.
	 * The session is amended only when a file comes back.
	 */
	public void contentsCaptured(byte[] bytes) {
		try {
			File icaFile = toIcaFile(bytes);
			if (icaFile != null) {
				RecordingSessionConfiguration amendment = createRecordingSessionAmendment(icaFile);
				context.amendSession(CitrixRecorderPlugin.getResourceString("CITRIX_WI_SESSION_ANNOTATION"), amendment);
			}
			
		} catch (IOException e) {
			context.getLog().logError(e);
		}
	}

	public IRecorderMonitorContext getContext() {
		return context;
	}

}
