package com.ibm.rational.test.lt.models.wscore.transport.mqn.impl;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSSL;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mqn.MQNProtocolSettings;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.utils.util.StringUtil;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Reaches the queue manager of an MQ native configuration. The MQ client that would open the
 * queue manager itself is not part of the program: a configuration is tested as far as this machine
 * can, by connecting to the queue manager's listener.
 */
public class MQNQUEUEMANAGERCreator {

	/** How long a connection to the queue manager's listener may take, in milliseconds. */
	private static final int CONNECT_TIMEOUT = 5000;

	/**
	 * True when the configuration names a queue manager, its channel and address (a local queue
	 * manager is on this machine), its SSL settings (when used) name an SSL configuration of the
	 * store, and the queue manager's listener (address and port) accepts a connection.
	 */
	public static boolean isConfigurationWorking(MQNProtocolConfiguration configuration, SSLConfigurationManager sslStore) {
		MQNProtocolSettings settings = configuration.getSettings();
		if (StringUtil.emptyString(settings.getQueueManagerName()) || StringUtil.emptyString(settings.getQueueManagerChannel()))
			return false;
		MQNProtocolSSL ssl = configuration.getSsl();
		if (ssl != null && ssl.isUseSSLConfiguration()
				&& (ssl.getSSLConnection() == null || sslStore == null || sslStore.getSSLConfiguration(ssl.getSSLConnection().getStoreAlias()) == null))
			return false;
		String host = settings.isUseLocalQueueManager() ? "localhost" : settings.getQueueManagerAdress(); //$NON-NLS-1$
		if (StringUtil.emptyString(host))
			return false;
		try (Socket socket = new Socket()) {
			socket.connect(new InetSocketAddress(host, settings.getQueueManagerPort()), CONNECT_TIMEOUT);
			return true;
		} catch (IOException | IllegalArgumentException e) {
			LoggingUtil.INSTANCE.error(MQNQUEUEMANAGERCreator.class, e);
			return false;
		}
	}
}
