package com.ibm.rational.test.lt.ws.stubs.core.manager;

import com.ibm.rational.test.lt.models.wscore.datamodel.xml.XmlElement;
import com.ibm.rational.test.lt.models.wscore.datamodel.xml.serialization.impl.SerializationUtil;
import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.ws.stubs.server.agent.IStubServerCommand;
import com.ibm.rational.test.lt.ws.stubs.server.agent.StubServerCommand;
import com.ibm.rational.test.lt.ws.stubs.server.logger.LoggingLevelAndOptions;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The client of a stub server's commands: each is a SOAP request posted to the server's command
 * service (rtsqStubs, on its HTTP port), whose response holds the command's results. A server that
 * can't be reached answers nothing: the results are then empty or false.
 */
public class StubServerCommandManager implements IStubServerCommand {

	private static final int TIMEOUT = 10000;

	private StubServerCommandManager() {
	}

	/** @return the ids of the stubs that the server has loaded */
	public static List<String> getStubs(StubServerLink link) {
		XmlElement res = send(link, LIST_STUBS_CMD, null);
		return res == null ? new ArrayList<String>() : StubServerCommand.getResponseElements(res, LIST_STUBS_CMD, PARAM_STUB_ID);
	}

	/** Loads the stub of the test data file (a path on the server), with the link's log options. */
	public static boolean loadStub(StubServerLink link, String file, long size) {
		LoggingLevelAndOptions log = link.getlogConfiguration();
		String params = StubServerCommand.createTextElement(PARAM_FILE, file)
				+ StubServerCommand.createTextElement(PARAM_SIZE, Long.toString(size))
				+ StubServerCommand.createTextElement(PARAM_LOG_LEVEL, Integer.toString(log.getLogLevel()))
				+ StubServerCommand.createTextElement(PARAM_LOG_SERIALIZE_XML, Boolean.toString(!log.withXMLCarriage()))
				+ StubServerCommand.createTextElement(PARAM_LOG_KEEP_PREVIOUS, Boolean.toString(log.preservePreviousFile()));
		return result(send(link, LOAD_STUB_CMD, params), LOAD_STUB_CMD);
	}

	public static boolean unloadStub(StubServerLink link, String stubID) {
		return result(send(link, UNLOAD_STUB_CMD, StubServerCommand.createTextElement(PARAM_STUB_ID, stubID)), UNLOAD_STUB_CMD);
	}

	/** @return the stub's details, null when the server doesn't hold the stub */
	public static StubDetails getStubDetails(StubServerLink link, String stubID) {
		XmlElement res = send(link, GET_STUB_DETAILS_CMD, StubServerCommand.createTextElement(PARAM_STUB_ID, stubID));
		if (!result(res, GET_STUB_DETAILS_CMD))
			return null;
		long start = 0;
		try {
			start = Long.parseLong(StubServerCommand.getResponseElement(res, GET_STUB_DETAILS_CMD, PARAM_STUB_START));
		} catch (NumberFormatException e) {
			// no start date
		}
		return new StubDetails(StubServerCommand.getResponseElement(res, GET_STUB_DETAILS_CMD, PARAM_STUB_NAME),
				StubServerCommand.getResponseElement(res, GET_STUB_DETAILS_CMD, PARAM_STUB_WSDL), start,
				StubServerCommand.getResponseElement(res, GET_STUB_DETAILS_CMD, PARAM_STUB_LOG_URL));
	}

	public static boolean isStubServerRunning(StubServerLink link) {
		return result(send(link, IS_STUB_SERVER_RUNNING_CMD, null), IS_STUB_SERVER_RUNNING_CMD);
	}

	/** @return true when the server holds the whole file (a path on the server) of the given size */
	public static boolean checkFileCompleteness(StubServerLink link, String file, long size) {
		String params = StubServerCommand.createTextElement(PARAM_FILE, file)
				+ StubServerCommand.createTextElement(PARAM_SIZE, Long.toString(size));
		return result(send(link, CHECK_FILE_COMPLETENESS, params), CHECK_FILE_COMPLETENESS);
	}

	/** Sets the server's keystore (a file name in its root directory; null for its default one). */
	/**
	 * The SSL configuration of a stub server as the SSL dialog shows it: the server's own certificate
	 * when no key store file is named, else that key store; double authentication when the clients
	 * must give their certificate.
	 */
	public static WSSSLConfiguration createSSLConfiguration(String ksFile, String ksPwd, boolean doubleAuth) {
		WSSSLConfiguration configuration = new WSSSLConfiguration();
		configuration.setUseSoaCertificate(ksFile == null || ksFile.length() == 0);
		configuration.setServerKeystorePath(ksFile);
		configuration.setServerKeystorePassword(ksPwd);
		configuration.setDoubleAuth(doubleAuth);
		return configuration;
	}

	public static boolean setSSLConfig(StubServerLink link, String ksName, String ksPwd, boolean clientAuth) {
		String params = StubServerCommand.createTextElement(PARAM_KEYSTORE_NAME, ksName)
				+ StubServerCommand.createTextElement(PARAM_KEYSTORE_PWD, ksPwd)
				+ StubServerCommand.createTextElement(PARAM_CLIENT_AUTH, Boolean.toString(clientAuth));
		return result(send(link, SET_SSL_CONFIGURATION, params), SET_SSL_CONFIGURATION);
	}

	private static boolean result(XmlElement response, String command) {
		return response != null && Boolean.parseBoolean(StubServerCommand.getResponseElement(response, command, PARAM_RES));
	}

	/** Posts the command to the server: @return the response's envelope, null when none came */
	private static XmlElement send(StubServerLink link, String command, String params) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(link.getHttpURL() + '/' + CMD_TAG).openConnection();
			c.setConnectTimeout(TIMEOUT);
			c.setReadTimeout(TIMEOUT);
			c.setDoOutput(true);
			c.setRequestMethod("POST"); //$NON-NLS-1$
			c.setRequestProperty("Content-Type", "text/xml; charset=utf-8"); //$NON-NLS-1$ //$NON-NLS-2$
			c.setRequestProperty("SOAPAction", "\"\""); //$NON-NLS-1$ //$NON-NLS-2$
			try (OutputStream out = c.getOutputStream()) {
				out.write(StubServerCommand.prepareRequest(command, params).getBytes(StandardCharsets.UTF_8));
			}
			try (InputStream in = c.getInputStream()) {
				return SerializationUtil.deserialize(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			} finally {
				c.disconnect();
			}
		} catch (Exception e) {
			LoggingUtil.INSTANCE.warning("stub server command " + command + " failed: " + e, StubServerCommandManager.class); //$NON-NLS-1$ //$NON-NLS-2$
			return null;
		}
	}
}
