package com.ibm.rational.test.rtw.webgui.recorder;

import com.ibm.rational.test.lt.recorder.core.extensibility.IRecorderMonitorContext;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IBouncedMessage;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IProxyRequestBouncer;
import com.ibm.rational.test.lt.recorder.proxy.modifiers.IRequestContext;
import com.ibm.rational.test.lt.recorder.proxy.proxydata.IHttpRequestHeaders;

import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

/**
 * Bounces requests addressed to <code>com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService</code>
 * and answers them with a "no task for client" response.
 */
public class KnownWebUiBouncers implements IProxyRequestBouncer {
	@Override
	public void initialize(IRecorderMonitorContext monitorContext) {
	}

	/**
	 * Only requests whose first line names the recorder service are bounced. Any other request, or
	 * one with no first line, gets null.
	 */
	@Override
	public IBouncedMessage matchesForBounce(IHttpRequestHeaders headers, IRequestContext context) {
		String headerFirstLine = headers.getFirstLine();
		if (headerFirstLine != null && headerFirstLine.contains("com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService")) { 
			return new KnownWebUiBouncedMessage(getClientTask(headerFirstLine));
		}
		return null;
	}
	
	/**
	 * Extracts client_task from the given header line. The first header line contains a url like so:
	 * /com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService/getTaskForClient?client_task={"requestId":0,"uniqueClientId":1782,"command":"invoke_script","value":"fixGinormousPage"}&type=json
	 * so we need to extract the value up to its last closing brace:
	 * 
	 * {"requestId":0,"uniqueClientId":1782,"command":"invoke_script","value":"fixGinormousPage"}
	 * 
	 * unfortunately, this is not a valid URL parameter and characters such as [,} can be encoded and that breaks our string.
	 * 
	 * @param headerLine of the given header. 
	 * @return value of client_task as a String
	 */
	private static String getClientTask(String headerLine) {
		// A null or empty line gives null.
		if(headerLine != null && !headerLine.isEmpty()) {
			try {
				// The query part of the first line is handed to the parser, which splits it into
				// name/value pairs and decodes them as UTF-8.
				int queryStart = headerLine.indexOf('?');
				if (queryStart < 0)
					return null;
				int queryEnd = headerLine.lastIndexOf(' ');
				String query = queryEnd > queryStart ? headerLine.substring(queryStart + 1, queryEnd) : headerLine.substring(queryStart + 1);
				List<NameValuePair> params = URLEncodedUtils.parse(query, Charset.forName("UTF-8")); //$NON-NLS-1$
				if (params == null)
					return null;
				for (NameValuePair nvp : params) {
					if ("client_task".equalsIgnoreCase(nvp.getName())) { //$NON-NLS-1$
						String retVal = nvp.getValue();
						// Everything after the last '}' is dropped. A value with no '}' gives -1
						// here and becomes the empty string.
						int lastIndex = retVal.lastIndexOf("}");   //$NON-NLS-1$
						retVal = retVal.substring(0,lastIndex+1);
						retVal = retVal.trim();
						return retVal;
					}
				}
			} catch (Exception ee) {
				// Any parse failure, including a pair with a null value, is printed and ends in
				// null.
				ee.printStackTrace();
			}
		}
		return null;
	}
}
