/*
 * Turns proxied ICA launch responses into a Citrix recording session amendment.
 * createModifiedMessage selects responses whose Content-Type starts with application/x-ica, stores
 * their chunked flag and content encoding in instance fields, and returns a
 * CitrixProxyModifiedResponse that routes the body back here. contentsCaptured decodes that body
 * using those fields, writes an adjusted .ica temp file, and asks the monitor context to amend the
 * session. The two calls share this state, so createModifiedMessage must run for a response before
 * its body is handled, and initialize must run before both.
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

public class CitrixProxyMessageModifier implements IProxyMessageModifier<IHttpResponseHeaders>, IContentsSubscriber {
	private static final String citrixHeader = "application/x-ica"; //$NON-NLS-1$
	private static final String CHUNKED = "chunked"; //$NON-NLS-1$
	private static final String CONTENT_ENCODING = "Content-Encoding"; //$NON-NLS-1$
	private static final String GZIP = "gzip"; //$NON-NLS-1$
	private static final String DEFLATED = "deflate"; //$NON-NLS-1$

	private enum ENCODING_TYPE {
		NO_ENCODE, ZIPED, DEFLATED
	};

	private IRecorderMonitorContext context;
	private boolean chunked = false;
	/**
	 * Counts the non-empty bodies decoded since the last ICA response header.
	 * createModifiedMessage resets it to 0, so only the first such body yields a file.
	 */
	private int nbPassage = 0;
	ENCODING_TYPE encode;

	public void initialize(IRecorderMonitorContext context) {
		this.context = context;
	}

	/**
	 * Only the first Content-Encoding header is used, trimmed and compared case-insensitively. For
	 * example " GZIP " gives ZIPED and "deflate" gives DEFLATED; a missing header or any other
	 * value gives NO_ENCODE.
	 */
	public ENCODING_TYPE getcontentEncoding(IHttpResponseHeaders headers) {
		ENCODING_TYPE ret = ENCODING_TYPE.NO_ENCODE;
		String contentEncoding = null;
		List<IHttpHeader> httpHeaders = headers.getHeaders();
		for (int i = 0; i < httpHeaders.size(); i++) {
			IHttpHeader h = httpHeaders.get(i);
			if (h.getKey().equalsIgnoreCase(CONTENT_ENCODING)) {
				contentEncoding = h.getValue().trim();
				break;
			}
		}
		if (contentEncoding != null) {
			if (contentEncoding.equalsIgnoreCase(GZIP))
				ret = ENCODING_TYPE.ZIPED;
			else if (contentEncoding.equalsIgnoreCase(DEFLATED))
				ret = ENCODING_TYPE.DEFLATED;
		}
		return ret;
	}

	public IModifiedMessage<IHttpResponseHeaders> createModifiedMessage(IHttpResponseHeaders headers,
			IConnectionContext connectionContext) {
		String contentType = headers.getHeader("Content-Type"); //$NON-NLS-1$
		if (contentType != null && contentType.startsWith(citrixHeader)) {
			nbPassage = 0;
			String transferEncoding = headers.getHeader("transfer-encoding"); //$NON-NLS-1$
			// The match is exact and case-sensitive, so a value such as Chunked leaves chunked
			// false and the body is read as raw bytes.
			chunked = transferEncoding != null ? transferEncoding.equals(CHUNKED) : false;
			encode = getcontentEncoding(headers);
			return new CitrixProxyModifiedResponse(headers, this);
		}
		return null;
	}

	/**
	 * Builds a configuration holding one Citrix recorder and one Citrix client bound together. The
	 * recorder uses remote deployment mode. The client opens the given .ica file with the web
	 * interface, compression and reliability on, queued input off, encryption level Encrypt, and 0
	 * for resolution and color.
	 */
	private RecordingSessionConfiguration createRecordingSessionAmendment(File icaFile) {
		RecordingSessionConfiguration rsc = new RecordingSessionConfiguration();

		RecorderConfiguration rc = new RecorderConfiguration(CitrixRecorderDelegate.ID);
		rsc.getRecorderConfigurations().add(rc);

		ClientConfiguration cc = new ClientConfiguration(CitrixClientDelegate.ID);
		rsc.getClientConfigurations().add(cc);

		RecorderClientBindingConfiguration bc = new RecorderClientBindingConfiguration(cc, rc);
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

		clientOptions.setWindowTitle(CitrixRecorderPlugin.getResourceString("RECORDING_SESSION")); //$NON-NLS-1$
		clientOptions.setWindowIconPath(CitrixPlugin.getDefault().getDLLPath() + "\\icons\\obj16\\"); //$NON-NLS-1$
		clientOptions.setPreviewEnabled(PreferenceCst.GetBoolean("previewEnabled")); //$NON-NLS-1$
		clientOptions.setVirtualKeyboardDllPath(CitrixPlugin.getDefault().getDLLPath() + "\\VirtualKeyboard.dll");
		
		return rsc;
	}

	/**
	 * Reads one chunk-size line, skipping whitespace. A newline seen before any digit is ignored,
	 * so the CRLF that ends the previous chunk is consumed. After ';' the rest is dropped and the
	 * remainder is parsed as hex: "\r\n1a;x=y\r\n" gives 26, and an empty line or end of stream
	 * gives 0.
	 */
	private static int readNextChunkSize(InputStream in) throws IOException {
		StringBuilder sb = new StringBuilder();
		int c;
		while ((c = in.read()) > -1 && (c != '\n' || sb.length() == 0)) {
			if (c != '\r' && c != '\n' && c != ' ' && c != '\t')
				sb.append((char) c);
		}
		String s = sb.toString();
		if (s.contains(";"))
			s = s.substring(0, s.indexOf(";"));
		return s.equals("") ? 0 : Integer.parseInt(s, 16);
	}

	private File toIcaFile(byte[] content) throws IOException {
		InputStream in = new ByteArrayInputStream(content);
		if (encode == ENCODING_TYPE.ZIPED)
			try {
				in = new GZIPInputStream(in);
			} catch (IOException e) {
				throw e;
			}
		else if (encode == ENCODING_TYPE.DEFLATED) {
			// Passing true selects raw deflate data with no zlib header or checksum.
			Inflater inflater = new Inflater(true);
			in = new InflaterInputStream(in, inflater);
		}
		int chunkSize = 0;
		int c = -1;
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		// The first size line is read here on its own. Blanks are dropped and any extension after
		// ';' is cut. A value that does not parse sets chunkSize to -1, which sends the body below
		// to the raw-read branch.
		if (chunked) {
			try {
				do {
					c = in.read();
					if (c > -1 && c != '\r' && c != '\n' && c != ' ' && c != '\t')
						bos.write(c);
				} while (c > -1 && c != '\n');
				String sbuf = new String(bos.toByteArray(), "utf-8");
				if (sbuf.contains(";"))
					sbuf = sbuf.substring(0, sbuf.indexOf(";"));
				sbuf = sbuf.trim();
				if (!sbuf.equals(""))
					chunkSize = Integer.parseInt(sbuf, 16);
			} catch (Exception e) {
				chunkSize = -1;
			}
		}
		bos.close();
		String chunkContent = null;
		bos = new ByteArrayOutputStream();
		// A chunked body is read chunk by chunk up to the zero chunk; otherwise everything left
		// in the stream is kept. NUL bytes are dropped. chunkSize is then replaced by the
		// character count of the decoded text.
		try {
			if (chunked && chunkSize > 0) {
				while (chunkSize > 0) {
					for (int i = 0; i < chunkSize && (c = in.read()) > -1; i++)
						if (c != 0)
							bos.write(c);
					// End of stream inside a chunk stops the loop. Otherwise the next size line is
					// read, and a zero size ends the loop.
					chunkSize = c > -1 ? readNextChunkSize(in) : 0;
				}
			} else {
				do {
					c = in.read();
					if (c > -1 && c != 0) {
						bos.write(c);
					}
				} while (c > -1);
			}
			chunkContent = new String(bos.toByteArray(), "utf-8");
			chunkSize = chunkContent.length();
		} catch (Exception e) {
			chunkSize = -1;
			chunkContent = null;
		}

		File file = null;

		if (chunkSize > 0) {
			nbPassage++;
			// change webinterface parameters
			chunkContent = chunkContent.replace("ConnectionBar=1", "ConnectionBar=0");
			chunkContent = chunkContent.replace("DesiredHRES=0", "DesiredHRES=800");
			chunkContent = chunkContent.replace("DesiredVRES=0", "DesiredVRES=600");

			file = File.createTempFile("wi-", ".ica"); //$NON-NLS-1$ //$NON-NLS-2$
			OutputStream stream = new FileOutputStream(file);
			stream.write(chunkContent.getBytes("utf-8"));
			stream.close();
		}
		// A file is returned only for the first non-empty body since the last ICA response header.
		// A later body still writes its temp file but returns null.
		return nbPassage == 1 ? file : null;
	}

	// Contents subscriber
	public void contentsCaptured(byte[] bytes) {
		// Decodes the given body bytes. When a file comes back, the session is amended with the
		// annotation text. An IOException from decoding or from writing the file is logged, not
		// thrown.
		try {
			File f = toIcaFile(bytes);
			if (f != null) {
				RecordingSessionConfiguration amendment = createRecordingSessionAmendment(f);
				context.amendSession(CitrixRecorderPlugin.getResourceString("CITRIX_WI_SESSION_ANNOTATION"), amendment); //$NON-NLS-1$
			}
		} catch (IOException e) {
			context.getLog().logError(e);
		}
	}

	public IRecorderMonitorContext getContext() {
		return this.context;
	}
}
