package com.ibm.rational.test.lt.nextgen.services;

import com.ibm.rational.test.lt.nextgen.RPTServerInfo;
import com.ibm.rational.test.lt.nextgen.util.Cache;

import java.util.concurrent.TimeUnit;

/**
 * Services content stored locally for deciding when remote agent sync checks are due
 */
public class AgentResourceCheckService {

	private final long cacheIntervalMs;
	private final Cache<String, Boolean> cacheMap = new Cache<>();

	public AgentResourceCheckService(long cacheInterval, TimeUnit timeUnit) {
		this.cacheIntervalMs = timeUnit.toMillis(cacheInterval);
	}

	/**
	 * @return boolean indicating whether a sync check is required
	 */
	public boolean isRemoteSyncCheckRequired(RPTServerInfo serverInfo) {
		String key = ServerWorkbenchService.buildServerInfoKey(serverInfo);
		// Only the presence of a cached entry matters; no entry for this host, port and slug means
		// a check is due.
		Boolean expiresAt = cacheMap.get(key);
		if (expiresAt == null) {
			return true;
		}
		return false;
	}

	/**
	 * Push back the next sync state check time
	 */
	public void syncCheckOccurred(RPTServerInfo serverInfo) {
		String key = ServerWorkbenchService.buildServerInfoKey(serverInfo);
		// The interval given at construction becomes this entry's lifetime, so the next check
		// falls due that long after this one.
		cacheMap.put(key, Boolean.TRUE, cacheIntervalMs, TimeUnit.MILLISECONDS);
	}
}
