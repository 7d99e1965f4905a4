/*
 * Watches proxied HTTP responses for ICA content and turns the response body into a temporary .ica
 * file that starts a Citrix recording session. createModifiedMessage checks the content type and
 * stores per-response state in fields: the chunked flag, the content encoding and a reset of
 * nbPassage. It then wraps this object in a CitrixProxyModifiedResponse, and contentsCaptured
 * later receives the body bytes. toIcaFile de-chunks, decompresses and patches the text, and the
 * resulting file goes into a session amendment sent to the context given to initialize. Because
 * that state lives in fields, a body is decoded with whatever the most recent ICA headers set, and
 * initialize must run before contentsCaptured.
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

import java.awt.Dimension;
import java.awt.HeadlessException;
import java.awt.Toolkit;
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

public class CitrixProxyMessageModifier implements IProxyMessageModifier<IHttpResponseHeaders>, IContentsSubscriber {

	private final static String citrixHeader = "application/x-ica"; //$NON-NLS-1$
	private final static String CHUNKED = "chunked"; //$NON-NLS-1$
	private final static String CONTENT_ENCODING = "Content-Encoding";
	private final static String GZIP = "gzip"; //$NON-NLS-1$
	private final static String DEFLATED = "deflate"; //$NON-NLS-1$
	
	private IRecorderMonitorContext context;
	/**
	 * Set from the transfer-encoding header of the latest ICA response; false when that header is
	 * absent.
	 */
	private boolean chunked = false;
	/**
	 * Counts ICA files written since the last ICA headers; toIcaFile hands back a file only when
	 * this reaches 1.
	 */
	private int nbPassage = 0;
	private enum ENCODING_TYPE { NO_ENCODE,ZIPED,DEFLATED };
	/**
	 * Set for each ICA response by getcontentEncoding and read by toIcaFile to choose gzip,
	 * inflate or no decoding.
	 */
	ENCODING_TYPE encode;

	
	@Override
	public void initialize(IRecorderMonitorContext context) {
		this.context = context;
	}


	
/**
 * Only the first Content-Encoding header is used, matched without regard to case and with its
 * value trimmed. Values other than gzip or deflate, for example "br" or "gzip, deflate", give
 * NO_ENCODE, and the body is then read as-is.
 */
public ENCODING_TYPE getcontentEncoding(IHttpResponseHeaders headers) {
	ENCODING_TYPE ret = ENCODING_TYPE.NO_ENCODE;
	String contentEncoding = null;
	List<IHttpHeader> x = headers.getHeaders();
	for (int i = 0; i < x.size(); i++) {
		IHttpHeader h = x.get(i);
		if( h.getKey().equalsIgnoreCase(CONTENT_ENCODING)) {
			contentEncoding = h.getValue().trim();
			break;
		}
	}
	if( contentEncoding != null ) {
		if( contentEncoding.equalsIgnoreCase(GZIP)) {
			ret = ENCODING_TYPE.ZIPED;
		} else {
			if( contentEncoding.equalsIgnoreCase(DEFLATED)) {
				ret = ENCODING_TYPE.DEFLATED;
			}
		}
	}
	return ret;
}

	@Override
	public IModifiedMessage<IHttpResponseHeaders> createModifiedMessage(IHttpResponseHeaders headers, IConnectionContext connectionContext) {
		String contentType = headers.getHeader("Content-Type");
		// startsWith also accepts a type with parameters, such as "application/x-ica;
		// charset=utf-8"; other responses get null and leave the fields untouched.
		if ((contentType != null) && contentType.startsWith(citrixHeader)) {
			nbPassage=0;
			String transferEncoding = headers.getHeader("transfer-encoding"); //$NON-NLS-1$
			chunked = (transferEncoding!=null)?transferEncoding.equalsIgnoreCase(CHUNKED):false;
			encode = getcontentEncoding(headers);
			return new CitrixProxyModifiedResponse(headers, this);
		}
		return null;
	}

	/**
	 * Builds one recorder configuration and one client configuration, binds them to each other and
	 * sets remote deployment. The session options point at the ICA file and mark it as a
	 * web-interface session.
	 */
	private RecordingSessionConfiguration createRecordingSessionAmendment(File icaFile) {
		RecordingSessionConfiguration rsc = new RecordingSessionConfiguration();
	
		RecorderConfiguration rc = new RecorderConfiguration(CitrixRecorderDelegate.ID);
		rsc.getRecorderConfigurations().add(rc);
	
		ClientConfiguration cc = new ClientConfiguration(CitrixClientDelegate.ID);
		rsc.getClientConfigurations().add(cc);
	
		RecorderClientBindingConfiguration bc = new RecorderClientBindingConfiguration(cc,rc);
		rsc.getRecorderClientBindings().add(bc);
		
		rc.setEnum("deploymentMode", DeploymentMode.REMOTE); //$NON-NLS-1$
	
		CitrixClientOptions clientOptions = new CitrixClientOptions(cc);
	
		CXSessionOptions sessionOptions = new CXSessionOptions();
	
		sessionOptions.icaFile = icaFile.getAbsolutePath();
		sessionOptions.webInterface = true;
		sessionOptions.desiredHres = 0;
		sessionOptions.desiredVres = 0;
		sessionOptions.desiredColor = 0;
		sessionOptions.compression = true;
		sessionOptions.queueInput = false;
		sessionOptions.reliable = true; 
		sessionOptions.encryptionLevel = "Encrypt"; //$NON-NLS-1$
		
		clientOptions.setSessionOptions(sessionOptions);
		clientOptions.setWindowTitle(CitrixRecorderPlugin.getResourceString("RECORDING_SESSION"));
		// Both paths are joined to the plugin's DLL path with Windows backslash separators.
		clientOptions.setWindowIconPath(CitrixPlugin.getDefault().getDLLPath()+"\\icons\\obj16\\");
		clientOptions.setPreviewEnabled(PreferenceCst.GetBoolean("previewEnabled")); //$NON-NLS-1$
		clientOptions.setVirtualKeyboardDllPath(CitrixPlugin.getDefault().getDLLPath()+ "\\VirtualKeyboard.dll");
		
		return rsc;
	}

	/**
	 * Tests for a zlib header: the low nibble of the first byte must be 8, and the first two bytes
	 * read as a big-endian number must divide by 31. For example, 0x78 0x9C gives 0x789C = 30876 =
	 * 31 × 996, so it passes.
	 */
	private static boolean isZlibWrapped(byte[] content) {
		return content.length > 1 && (content[0] & 0x0F) == 8
				&& ((((content[0] & 0xFF) << 8) | (content[1] & 0xFF)) % 31) == 0;
	}

	/**
	 * Returns null when the body decodes to nothing, when decoding fails, or when a file was
	 * already produced since the last headers. IOException from the gzip header or from writing
	 * the temp file goes to the caller.
	 */
	private File toIcaFile(byte[] content) throws IOException {
		InputStream in = new ByteArrayInputStream(content);

		int chunkSize = 0;
		int c = -1;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// Each chunk-size line is read up to its LF, skipping CR, LF, space and tab. For
		// example, "1a3;ext" parses as 0x1a3 = 419. The chunk data is collected up to the
		// zero-size chunk, before any decoding. chunkSize is replaced below by the decoded
		// text length.
		if (chunked) {
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			try {
				do {
					bos.reset();
					chunkSize = 0;
					do {
						c = in.read();
						if (c > -1) {
							// Whitespace is skipped, so "1A \r\n" is read as "1A".
							if ((c == 13) || (c == 10) || (c == 32) || (c == 9)) {
								continue;
							}
	
							bos.write(c);
						}
	
					} while ((c > -1) && (c != 10));
					String sbuf = new String(bos.toByteArray(), "utf-8"); //$NON-NLS-1$
					// Remove chunk extensions
					if (sbuf.contains(";")) { //$NON-NLS-1$
						sbuf = sbuf.substring(0, sbuf.indexOf(";")); //$NON-NLS-1$
					}
					sbuf = sbuf.trim();
					if (!sbuf.equals("")) { //$NON-NLS-1$
						// A malformed size throws NumberFormatException and lands in the catch
						// below, which ends de-chunking but keeps the data already collected.
						chunkSize = Integer.parseInt(sbuf, 16);
					}
					// Copy the chunk data, then skip the CR LF that ends it.
					for (int i = 0; (i < chunkSize) && ((c = in.read()) > -1); i++) {
						body.write(c);
					}
					// After the zero-size chunk nothing more is read, so any trailer headers are
					// left unread.
					if (chunkSize > 0) {
						do {
							c = in.read();
						} while ((c > -1) && (c != 10));
					}
				} while (chunkSize > 0);
			} catch (Exception e) {
				// This -1 is always overwritten by the decoding step below, so a bad chunk only
				// shortens the body.
				chunkSize = -1;
			}
			// The de-chunked bytes replace content so that isZlibWrapped tests the body's first
			// bytes, not the chunk-size line.
			content = body.toByteArray();
			in = new ByteArrayInputStream(content);
		} 
		bos.close();
		// If the gzip header cannot be read, the exception is passed on and no file is written.
		if(encode == ENCODING_TYPE.ZIPED) {
			try {
				in = new GZIPInputStream(in);
			} catch (IOException e) {
				throw e;
			}
		} else {
			if(encode == ENCODING_TYPE.DEFLATED) {
				// nowrap is set only when the data has no zlib header.
				Inflater inflater = new Inflater(!isZlibWrapped(content));
				in = new InflaterInputStream (in, inflater);
			}
		}
		String chunkContent = null;
		bos = new ByteArrayOutputStream();
		try {
			// The decoded body becomes the ICA text with NUL bytes dropped.
			do {
				// Decompression happens inside these reads, so corrupt compressed data is caught
				// below and produces no file.
				c = in.read();
				if (c > -1) {
					if(c == 0) {
						continue;
					}
					bos.write(c);
				}
			} while (c > -1);
			chunkContent = new String(bos.toByteArray(), "utf-8"); //$NON-NLS-1$
			// chunkSize is reused as the decoded character count; an empty body gives 0 and no
			// file.
			chunkSize = chunkContent.length();
		} catch (Exception e) {
			chunkSize = -1;
			chunkContent = null;
		}
		File file = null;		
		if (chunkSize > 0) {
			// A second body after the same headers raises this to 2, so null is returned for it.
			nbPassage ++;
			String tmpStr = "ConnectionBar=1"; //$NON-NLS-1$
			// Every occurrence of ConnectionBar=1 in the text is changed.
			chunkContent = chunkContent.replace(tmpStr, "ConnectionBar=0"); //$NON-NLS-1$
			chunkContent = checkScreenSizeParameters(chunkContent);
			file = File.createTempFile("wi-", ".ica");
			OutputStream stream = new FileOutputStream(file);
			stream.write(chunkContent.getBytes("utf-8"));
			stream.close();
		}
		// Only the first ICA file of a response is handed out
		return (nbPassage == 1 ? file : null);
	}
	
	/**
	 * Lowers DesiredHRES and DesiredVRES to the screen size. The finally block runs in every case,
	 * including after HeadlessException, so remaining zero values become 1024 and 768 whether or
	 * not a screen was found.
	 */
	private String checkScreenSizeParameters(String icaFile) {
		String ret = new String(icaFile);
		
		try {
			// This is a JVM-wide system property, set before the toolkit is asked for the screen
			// size.
			System.setProperty("java.awt.headless", "false"); //$NON-NLS-1$ //$NON-NLS-2$
			Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize(); 
			int screenW = screenSize.width;
			int screenH = screenSize.height;
			
			//check DesiredHRES parameter
			ret = adjustDimension(ret, "DesiredHRES", screenW); //$NON-NLS-1$
			//check DesiredVRES parameter
			ret = adjustDimension(ret, "DesiredVRES", screenH); //$NON-NLS-1$
		} catch (HeadlessException e) {
			ret = ret.replace("DesiredHRES=0", "DesiredHRES=1024"); //$NON-NLS-1$ //$NON-NLS-2$
			ret = ret.replace("DesiredVRES=0", "DesiredVRES=768"); //$NON-NLS-1$ //$NON-NLS-2$
		} finally {
			ret = ret.replace("DesiredHRES=0", "DesiredHRES=1024"); //$NON-NLS-1$ //$NON-NLS-2$
			ret = ret.replace("DesiredVRES=0", "DesiredVRES=768"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		
		return ret;
	}
	
	/**
	 * Lowers the value of param to dim when it is larger. The offset 12 is the length of
	 * "DesiredHRES=" and "DesiredVRES=". The value ends at CR LF, a bare LF or the end of the text. For example,
	 * "DesiredHRES=1920\r\n" on a 1280-wide screen becomes "DesiredHRES=1280".
	 */
	private String adjustDimension(String ret,String param, int dim) {
		int index = ret.indexOf(new StringBuilder(param).append("=").toString()); //$NON-NLS-1$
		if( index  != -1) {
			int lastPos = ret.indexOf((char)0x0A,index);
			if (lastPos == -1) {
				lastPos = ret.length();
			}
			if (ret.charAt(lastPos - 1) == (char)0x0D) {
				lastPos--;
			}
			String stH = ret.substring(index+12,lastPos);
			// A non-numeric value makes Long.valueOf throw NumberFormatException, which is not
			// caught in this class and leaves through toIcaFile and contentsCaptured.
			long H = Long.valueOf(stH);
			if( H > dim) {
				String oldDim = new String(ret.substring(index, lastPos));
				String newDim = new String(new StringBuilder(param).append("=").append(String.valueOf(dim)).toString()); //$NON-NLS-1$
				// String.replace changes every occurrence of the old assignment, not only the one
				// found at index.
				ret = ret.replace(oldDim, newDim);
			}
		}
		return ret;
	}
	@Override
	public void contentsCaptured(byte[] bytes) {
		try {
			File f = toIcaFile(bytes);
			
			if( f != null ) {
			
				RecordingSessionConfiguration amendment = createRecordingSessionAmendment(f);
	
				context.amendSession(CitrixRecorderPlugin.getResourceString("CITRIX_WI_SESSION_ANNOTATION"), amendment);
			}
			
		} catch (IOException e) {
			context.getLog().logError(e);
		}
	}

	/**
	 * Null until initialize has been called.
	 */
	public IRecorderMonitorContext getContext() {
		return context;
	}

	
}
