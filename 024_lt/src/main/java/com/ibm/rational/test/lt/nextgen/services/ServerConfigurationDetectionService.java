/*
 * Works out where a configured server's REST API lives. A persisted ServerInfo is first turned
 * into an RPTServerInfo with defaults filled in and any absolute path context split into host,
 * port and prefix. fixApiPrefix then probes a short list of API prefix variants through the
 * verifier and returns the first one that answers 200. Results are cached under the client URL
 * built from the incoming info, so later calls skip the network. Logging happens only when the
 * debug flag is set.
 */
package com.ibm.rational.test.lt.nextgen.services;

import com.hcl.test.http.client.IServerResponse;
import com.hcl.test.qs.ServerInstance;
import com.ibm.rational.test.lt.core.ISimpleLog;
import com.ibm.rational.test.lt.nextgen.RPTServerInfo;
import com.ibm.rational.test.lt.nextgen.TeamSpaceWorker;
import com.ibm.rational.test.lt.nextgen.config.SecureCommunicationService;
import com.ibm.rational.test.lt.nextgen.model.ServerInfo;
import com.ibm.rational.test.lt.nextgen.util.Cache;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.TimeUnit;

/**
 * Take host name configuration and try to update for new agent
 * controller configurations.
 */
public class ServerConfigurationDetectionService {

	/**
	 * Returns an HTTP-style status for probing one candidate configuration; fixApiPrefix treats
	 * only 200 as a match and an IOException as a reason to stop probing.
	 */
	public interface ServerInstanceVerifier {
		int processStatusCode(ServerInstance client, RPTServerInfo resolvedInfo) throws IOException;
	}

	/**
	 * Default verifier: it sends a GET to the team space resource for the slug, relative to the
	 * client's URL, and reads the whole body before looking at the status.
	 */
	public static final ServerInstanceVerifier TEAM_SPACE_RESOURCE_VALIDATOR = new ServerInstanceVerifier() {

		@Override
		public int processStatusCode(ServerInstance client, RPTServerInfo resolvedInfo) throws IOException {
			String uriStr = String.format("rest/spaces/%s/", resolvedInfo.getSlug());
			IServerResponse resp = client.createRequest(uriStr).method("GET").accept("application/json").send();
			ByteArrayOutputStream replyBuf = new ByteArrayOutputStream();
			try (InputStream inputStream = resp.getInputStream()) {
				byte[] buffer = new byte[1024];
				int length;
				while ((length = inputStream.read(buffer)) != -1) {
					replyBuf.write(buffer, 0, length);
				}
			}

			// A 200 with a JSON content type counts only if a space id can be read from the body;
			// otherwise it is reported as 404 so the prefix is rejected. A 200 without a JSON
			// content type is returned unchanged.
			if (resp.getResponseCode() == 200) {
				String contentType = resp.getHeaderField("Content-Type");
				if (contentType != null && contentType.contains("application/json")) {
					String responseBody = replyBuf.toString(StandardCharsets.UTF_8.name());
					if (TeamSpaceWorker.getSpaceIdFromSpaceResource(responseBody) != null) {
						return resp.getResponseCode();
					}
					return 404;
				}
			}

			return resp.getResponseCode();
		}
	};
	private boolean debug = false;
	private final ISimpleLog log;

	private final SecureCommunicationService connectionFactory;
	private final Cache<URL, RPTServerInfo> cache;
	private final ServerInstanceVerifier verifier;
	private static final String DEFAULT_PORT = "443";

	public ServerConfigurationDetectionService(SecureCommunicationService connectionFactory, ISimpleLog log) {
		this(connectionFactory, log, TEAM_SPACE_RESOURCE_VALIDATOR, false);
	}

	public ServerConfigurationDetectionService(SecureCommunicationService connectionFactory, ISimpleLog log, boolean debug) {
		this(connectionFactory, log, TEAM_SPACE_RESOURCE_VALIDATOR, debug);
	}

	public ServerConfigurationDetectionService(SecureCommunicationService connectionFactory, ISimpleLog log, ServerInstanceVerifier verifier, boolean debug) {
		this.connectionFactory = connectionFactory;
		this.log = log;
		this.cache = new Cache<>();
		this.verifier = verifier;
		this.debug = debug;
	}

	/**
	 * @param spec
	 *            from persisted configuration
	 * @return RPTServerInfo optional with normalized values or empty if invalid
	 */
	public Optional<RPTServerInfo> buildNormalizedRPTServerInfo(ServerInfo spec) {
		// Trimming happens before the empty check, so a host name of only spaces is rejected as
		// well.
		String hostName = getDefaultedTrimmed(spec.getHostName(), null);
		if (hostName == null || hostName.length() == 0) {
			return ignore(spec, "server host name not configured");
		}

		// The port and the defaulted token and slug are taken first, because an absolute path
		// context below may replace the host and port.
		String portStr = getDefaultedPort(spec);
		String offlineToken = getDefaultedTrimmed(spec.getToken(), "NOT_SET");
		String teamSpaceSlug = getDefaultedTrimmed(spec.getSlug(), "Initial");

		/**
		 * The path context may be configured with an absolute URI
		 */
		String urlStr = getDefaultedTrimmed(spec.getPathContext(), null);
		String apiPrefix = "";
		if (urlStr != null) {
			try {
				URI uri = new URI(urlStr);
				if (uri.isAbsolute()) {
					hostName = uri.getHost();
					// An absolute URI without an explicit port falls back to 443, even if the
					// configured port field held another value.
					if (uri.getPort() != -1) {
						portStr = Integer.toString(uri.getPort());
					} else {
						portStr = DEFAULT_PORT;
					}
					apiPrefix = uri.getPath();
				} else {
					// A relative path context is used as the prefix exactly as given, with no
					// leading slash added.
					apiPrefix = urlStr;
				}

			} catch (URISyntaxException e) {
				return ignore(spec, "invalid URL syntax: " + urlStr);
			}
		}

		// Only one trailing slash is removed. For example, an absolute path context with port 9443
		// and path /lt/ gives port "9443" and prefix "/lt".
		if (apiPrefix.endsWith("/")) {
			apiPrefix = apiPrefix.substring(0, apiPrefix.length() - 1);
		}

		return Optional.of(new RPTServerInfo(hostName, portStr, offlineToken, teamSpaceSlug, apiPrefix));
	}

	/**
	 * Look for the most likely base api path for REST calls.
	 * 
	 * @return initial if unable to contact server with API.
	 */
	public RPTServerInfo fixApiPrefix(RPTServerInfo serverInfo) {
		try {
			// The client URL built from the unprobed info is the cache key, so different inputs
			// that produce the same URL share one cached result.
			ServerInstance client = connectionFactory.createDevOptsClient(serverInfo);
			URL apiUrlKey = client.getUrl();
			RPTServerInfo cache_result = cache.get(apiUrlKey);
			if (cache_result != null) {
				// A copy is returned so callers never get the cached instance itself.
				return cloneRPTServerInfo(cache_result);
			}

			return tryAlternatives(buildAlternatives(serverInfo), apiUrlKey);
		} catch (URISyntaxException e) {
			if (debug) {
				log.log("autoconfigure encountered URISyntaxException " + serverInfo.getHostName() + ", " + e.toString());
			}
			// If no client URL can be built, the input is returned as it is and nothing is cached.
			return serverInfo;
		}
	}

	/**
	 * Probes candidates in list order. The first 200 is cached for a day and returned. An
	 * IOException returns that candidate at once without caching it. If no candidate matches, the
	 * first one, a copy of the input, is cached for an hour.
	 */
	private RPTServerInfo tryAlternatives(List<RPTServerInfo> alternatives, URL apiUrlKey) throws URISyntaxException {
		for (RPTServerInfo serverInfo : alternatives) {

			ServerInstance client = connectionFactory.createDevOptsClient(serverInfo);

			try {

				int statusCode = verifier.processStatusCode(client, serverInfo);

				if (statusCode == 200) {
					cache.put(apiUrlKey, serverInfo, 1, TimeUnit.DAYS);
					return serverInfo;
				}

				if (debug) {
					log.log("autoconfigure attempted " + client.getUrl().toString() + " - " + statusCode);
				}

			} catch (IOException e) {
				// bail if can't perform basic test
				if (debug) {
					log.log("Unable to contact team space with prefix " + serverInfo.getApiPrefix());
				}
				return serverInfo;
			}
		}

		// Let user sort it out...
		if (debug) {
			log.log("autoconfigure failed to detect agent resource");
		}
		// buildAlternatives always puts at least two entries in the list, so index 0 always
		// exists.
		RPTServerInfo originalServer = alternatives.get(0);
		cache.put(apiUrlKey, originalServer, 1, TimeUnit.HOURS);
		return originalServer;
	}

	private Optional<RPTServerInfo> ignore(ServerInfo spec, String reason) {
		if (debug) {
			log.log(reason);
		}
		return Optional.empty();
	}

	/**
	 * For prefix "/lt" the order is "/lt", "/lt/test", "", "/test". For an empty prefix it is "",
	 * "/test", so the configured value is always tried first.
	 */
	private static List<RPTServerInfo> buildAlternatives(RPTServerInfo serverInfo) {
		String apiPrefix = serverInfo.getApiPrefix();
		List<RPTServerInfo> alternatives = new ArrayList<>();
		alternatives.add(cloneRPTServerInfo(serverInfo));
		alternatives.add(cloneWithApiPrefix(serverInfo, apiPrefix + "/test"));

		if (apiPrefix.length() > 0) {
			alternatives.add(cloneWithApiPrefix(serverInfo, ""));
			alternatives.add(cloneWithApiPrefix(serverInfo, "/test"));
		}

		return alternatives;
	}

	private static RPTServerInfo cloneWithApiPrefix(RPTServerInfo serverInfo, String apiPrefix) {
		return new RPTServerInfo(serverInfo.getHostName(), serverInfo.getPort(), serverInfo.getToken(), serverInfo.getSlug(), apiPrefix);
	}

	private static RPTServerInfo cloneRPTServerInfo(RPTServerInfo serverInfo) {
		return new RPTServerInfo(serverInfo.getHostName(), serverInfo.getPort(), serverInfo.getToken(), serverInfo.getSlug(), serverInfo.getApiPrefix());
	}

	private static String getDefaultedPort(ServerInfo spec) {
		String portStr = getDefaultedTrimmed(spec.getPort(), DEFAULT_PORT);
		try {
			// The port is parsed and printed again, so " 0443 " becomes "443". A value that is not
			// a number becomes 443.
			return String.valueOf(Integer.parseInt(portStr));
		} catch (NumberFormatException e) {
			return DEFAULT_PORT;
		}
	}

	/**
	 * Returns the trimmed value, which may be empty. Only null gets the default.
	 */
	private static String getDefaultedTrimmed(String value, String defaultValue) {
		if (value == null) {
			return defaultValue;
		}
		return value.trim();
	}
}
