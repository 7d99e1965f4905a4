package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.util.URLSetupContainer;
import com.ibm.rational.test.lt.models.wscore.datamodel.util.SOAPConstant;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Asks a service for its metadata (its policies) through WS-MetadataExchange: a GetMetadata
 * request posted to the service's address.
 */
public class MEXUtils {

	private static final String MEX_ACTION = "http://schemas.xmlsoap.org/ws/2004/09/mex/GetMetadata/Request"; //$NON-NLS-1$

	private static final MEXUtils INSTANCE = new MEXUtils();

	public static MEXUtils instance() {
		return INSTANCE;
	}

	/**
	 * @param url the address of the service
	 * @param soap12 whether the request is a SOAP 1.2 message (else SOAP 1.1)
	 * @return the metadata that the service answers
	 */
	public String getPolicyFromMEX(String url, boolean soap12) throws Exception {
		String envelope = "<s:Envelope xmlns:s=\"" + (soap12 ? SOAPConstant.SOAP12_ENV_URI : SOAPConstant.SOAP_ENV_URI) + "\" xmlns:a=\"http://www.w3.org/2005/08/addressing\">" //$NON-NLS-1$ //$NON-NLS-2$
				+ "<s:Header><a:Action>" + MEX_ACTION + "</a:Action><a:To>" + escapeXml(url) + "</a:To></s:Header>" //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
				+ "<s:Body><GetMetadata xmlns=\"http://schemas.xmlsoap.org/ws/2004/09/mex\"/></s:Body></s:Envelope>"; //$NON-NLS-1$
		HttpURLConnection connection = URLSetupContainer.INSTANCE.getURLConnection(new URL(url));
		if (connection == null) {
			throw new IllegalArgumentException(url);
		}
		connection.setDoOutput(true);
		connection.setRequestMethod("POST"); //$NON-NLS-1$
		connection.setRequestProperty("Content-Type", soap12 //$NON-NLS-1$
				? "application/soap+xml; charset=UTF-8; action=\"" + MEX_ACTION + "\"" //$NON-NLS-1$ //$NON-NLS-2$
				: "text/xml; charset=UTF-8"); //$NON-NLS-1$
		if (!soap12) {
			connection.setRequestProperty("SOAPAction", '"' + MEX_ACTION + '"'); //$NON-NLS-1$
		}
		OutputStream out = connection.getOutputStream();
		try {
			out.write(envelope.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
		int status = connection.getResponseCode();
		if (status >= 400) {
			throw new IOException(status + " " + connection.getResponseMessage()); //$NON-NLS-1$
		}
		InputStream in = connection.getInputStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static String escapeXml(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
	}
}
