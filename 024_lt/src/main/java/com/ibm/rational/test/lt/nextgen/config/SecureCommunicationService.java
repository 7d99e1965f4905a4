/*
 * Builds the two network clients the agent uses. One is a ServerInstance for the server API: its
 * HTTPS endpoint comes from the server info, and it carries the offline token with certificate
 * checks left on. The other is an RPTHttpClient for the workbench that does not verify
 * certificates. Both use the 30-second timeouts below.
 */
package com.ibm.rational.test.lt.nextgen.config;

import com.hcl.test.qs.ServerInstance;
import com.hcl.test.qs.ServerOptions;
import com.ibm.rational.test.lt.http.client.RPTHttpClient;
import com.ibm.rational.test.lt.nextgen.RPTServerInfo;
import com.ibm.rational.test.lt.nextgen.logging.IEasyReadLog;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.client.config.RequestConfig;

public class SecureCommunicationService {
	
	public static final int SO_TIMEOUT_MS = 30 * 1000;
	public static final int CONNECTION_TIMEOUT_MS = 30 * 1000;
	
	public ServerInstance createDevOptsClient(RPTServerInfo serverInfo) throws URISyntaxException {
		try {
			// Integer.parseInt throws NumberFormatException for a port like "80a" or null. The
			// catch turns that, and a failed URL conversion, into a URISyntaxException that
			// carries the attempted address.
			URI apiEndpoint = new URI("https", null, serverInfo.getHostName(), Integer.parseInt(serverInfo.getPort()), serverInfo.getApiPrefix(), null, null);

			// Normalize erroneous paths
			apiEndpoint = apiEndpoint.normalize();

			return new ServerInstance(apiEndpoint.toURL(), 
					new ServerOptions().offlineToken(serverInfo.getToken()).timeout(SO_TIMEOUT_MS).disableCertificateChecks(false));
		} catch (MalformedURLException | NumberFormatException e) {
			throw new URISyntaxException("https://" + serverInfo.getHostName() + ":" + serverInfo.getPort() + serverInfo.getApiPrefix(), e.toString());
		}
	}
	
	public RPTHttpClient createWorkbenchHttpClient(IEasyReadLog log) {
		return new RPTHttpClient(  
				RPTHttpClient.ProxyPolicy.OPT_IN_IF_SET,
				RPTHttpClient.TrustPolicy.DONT_VERIFY,
				true,
				log,
				RequestConfig.custom().setConnectTimeout(CONNECTION_TIMEOUT_MS).setSocketTimeout(SO_TIMEOUT_MS).build()
		);
	}
	
}
