package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.grammar.webgui.javascripts.MoebJavascriptsSourceAccessor;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.streams.ByteArrayXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.streams.IXOutputStream;
import com.ibm.rational.test.lt.recorder.proxy.util.Tracer;
import com.ibm.rational.test.rtw.webgui.recorder.util.JSUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

public class WGJavaScriptBouncedMessage implements IBouncedMessage {
	private ByteArrayXOutputStream requestContents;
	private static final String JAVASCRIPT_PATH = "js/"; //$NON-NLS-1$

	private static final String[] javascriptPrefixFiles = { JAVASCRIPT_PATH
			+ "desktopVariables.js" };  //$NON-NLS-1$

	private static final String[] javascriptFiles = {
			JAVASCRIPT_PATH + "WebGUIDialogs.js"  //$NON-NLS-1$
			, JAVASCRIPT_PATH + "WebGUIRecorderMain.js"   //$NON-NLS-1$
	};
         
	private static final String NEW_LINE_FEED = "\r\n";  //$NON-NLS-1$
	private static final String HTTP_200JS_HEADER = "HTTP/1.1 200 OK\r\n" + "Connection: Keep-Alive\r\n" //$NON-NLS-1$ //$NON-NLS-2$
			+ "Content-Type: application/javascript\r\n"; //$NON-NLS-1$

	private static final String CONTENT_LENGTH = "Content-Length: ";  //$NON-NLS-1$

	private static final Charset CHARSET = Charset.forName("UTF-8"); //$NON-NLS-1$

	public static final byte[] HIGHLIGHT_DISABLED = ("\r\nhighlight = 0;") //$NON-NLS-1$
			.getBytes(CHARSET);
	public static final byte[] HIGHLIGHT_ENABLED = ("\r\nhighlight = 1;") //$NON-NLS-1$
			.getBytes(CHARSET);
		
	private byte[] jsHighlightVar;

	WGJavaScriptBouncedMessage(boolean highlight) {
		jsHighlightVar = highlight ? HIGHLIGHT_ENABLED : HIGHLIGHT_DISABLED;
	}

	@Override
	public IXOutputStream createRequestDataOutputStream() {
		requestContents = new ByteArrayXOutputStream(new ByteArrayOutputStream());
		return requestContents;
	}

	@Override
	public void sendResponse(OutputStream browserSocketOutputStream) throws IOException {
		sendJavascript(browserSocketOutputStream, jsHighlightVar, true);
	}

	public static void sendJavascript(OutputStream os,byte jsHighlightVar[], boolean includeHeader) {

		long jsRequestReceiptTime = System.currentTimeMillis();
		byte[] jsResponse = null;
		byte[] jsHeaders = null;
		if (jsResponse == null) { // Initialize
			StringBuilder jsContents = new StringBuilder();
			try {

				for (String jsFile : javascriptPrefixFiles) {
					jsContents = jsContents.append(JSUtils.getJSFileContents(jsFile));
				}

				jsContents.append(MoebJavascriptsSourceAccessor.getJavascriptsSource("recorder")); //$NON-NLS-1$

				for (String jsFile : javascriptFiles) {
					jsContents = jsContents.append(JSUtils.getJSFileContents(jsFile));
				}
				jsContents.append(NEW_LINE_FEED);
				String unsupportMessage = getUnicodeString(Messages.DTL_ERROR_UNSUPPORTED_CONTROL);
				String jsUnSupportMessage = "var messageUnsupport = \'" + unsupportMessage + "\';";
				jsContents.append(jsUnSupportMessage);
				jsResponse = jsContents.toString().getBytes(CHARSET);
				StringBuilder sb = new StringBuilder();
				sb.append(HTTP_200JS_HEADER);
				sb.append(CONTENT_LENGTH + (jsResponse.length + jsHighlightVar.length) + NEW_LINE_FEED);
				sb.append(NEW_LINE_FEED);

				jsHeaders = sb.toString().getBytes(CHARSET);
			} catch (IOException e) {
				if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
					PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0008E_RECORDER_JSEXCEPTION", //$NON-NLS-1$
							69, e);
				}
			}
		}
		try {
			Tracer.trace(1, "Writing WG response"); //$NON-NLS-1$
			if (includeHeader)
				os.write(jsHeaders);
			os.write(jsResponse);
			os.write(jsHighlightVar);
			os.flush();
			Tracer.trace(1, "Written WG response"); //$NON-NLS-1$
		} catch (Exception e) {
			if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 69)) {
				PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0008E_RECORDER_JSEXCEPTION", //$NON-NLS-1$
						69, e);
			}
		}

		if (PDLog.INSTANCE.wouldLog(RecorderActivator.INSTANCE, 11)) {
			String ttRespond = Long.toString(System.currentTimeMillis() - jsRequestReceiptTime);
			final String[] subs = { ttRespond };
			PDLog.INSTANCE.log(RecorderActivator.INSTANCE, "CRRTWW0003I_RECORDER_JSRESPOND", 11, subs);
		}
	}

	// Escapes every character as a four-digit \\uXXXX sequence for use in a JS string literal
	private static String getUnicodeString(String st) {
		if (st != null && !st.isEmpty()) {
			StringBuffer sb = new StringBuffer();
			char[] ch = st.toCharArray();
			String hexCode = null;
			int len = -1;
			for (int i = 0; i < ch.length; i++) {
				hexCode = Integer.toHexString(ch[i]);
				len = hexCode.length();
				if (len == 1) {
					hexCode = "\\u000" + hexCode; //$NON-NLS-1$
				} else if (len == 2) {
					hexCode = "\\u00" + hexCode; //$NON-NLS-1$
				} else if (len == 3) {
					hexCode = "\\u0" + hexCode; //$NON-NLS-1$
				} else {
					hexCode = "\\u" + hexCode; //$NON-NLS-1$
				}
				sb.append(hexCode);
			}
			return sb.toString();
		}
		return st;
	}

}
