/*
 * A process-wide singleton records which workbenches have been assigned to each server, with an
 * expiry time for each record. Servers are keyed by lower-cased host, port and slug. Each server
 * has a TreeSet of entries, ordered and de-duplicated by the workbench's lower-cased host and
 * port. Records can be dropped when expired or when they are absent from a fresh list of
 * workbenches. A server's map entry is removed once its set is empty. Each public instance method
 * is synchronized because the TreeSets inside the map are not thread-safe.
 */
package com.ibm.rational.test.lt.nextgen.services;

import com.hcl.test.qs.agents.Workbench;
import com.ibm.rational.test.lt.nextgen.RPTServerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Cached data for checking if agent has been already allocated to server.
 */
public class ServerWorkbenchService {

	/**
	 * The expiry is stored as an absolute time in milliseconds. It plays no part in ordering or
	 * equality, which use only the key.
	 */
	public static class ServerEntry implements Comparable<ServerEntry> {
		private long expiresAt;
		private Workbench workbench;

		public ServerEntry(Workbench workbench, long expiresAt) {
			this.expiresAt = expiresAt;
			this.workbench = workbench;
		}

		@Override
		public int compareTo(ServerEntry o) {
			return getKey().compareTo(o.getKey());
		}

		public String getKey() {
			// Keyed by lower-cased host name and port, in the same "::" format as buildServerInfoKey.
			return workbench == null ? "null" : String.valueOf(workbench.hostName).toLowerCase() + "::" + String.valueOf(workbench.port);
		}

		/**
		 * An entry is still live at exactly its expiry millisecond.
		 */
		public boolean isExpired() {
			if (System.currentTimeMillis() > expiresAt) {
				return true;
			}
			return false;
		}

		public Workbench getWorkbench() {
			return workbench;
		}

	}

	private static final ServerWorkbenchService instance = new ServerWorkbenchService();

	private final Map<String, Set<ServerEntry>> serverWorkbenchMap = new ConcurrentHashMap<>();

	public synchronized boolean onServerWorkbench(RPTServerInfo serverInfo, Workbench serverWb, long expiresIn) {
		// The set orders by host and port, so a workbench already recorded for this server is not
		// added again.
		Set<ServerEntry> serverEntries = serverWorkbenchMap.computeIfAbsent(buildServerInfoKey(serverInfo), k -> new TreeSet<>(SERVER_ENTRY_MATCHER));
		// Only the host and port are copied, since those are the only fields the key and matching
		// read.
		Workbench copy = new Workbench();
		copy.hostName = serverWb.hostName;
		copy.port = serverWb.port;
		// Returns false for a duplicate; the existing entry keeps its original expiry and is not
		// refreshed.
		return serverEntries.add(new ServerEntry(copy, System.currentTimeMillis() + expiresIn));
	}

	public synchronized void syncCacheServerVersionUpdate(RPTServerInfo serverInfo, List<Workbench> recentServersResource) {
		Predicate<Workbench> tester = createNonMatchTester(recentServersResource);
		String key = buildServerInfoKey(serverInfo);
		Set<ServerEntry> entries = serverWorkbenchMap.get(key);
		if (entries != null) {
			// Keeps only entries whose host and port appear in the given list; for example, an
			// empty list clears the server's entries completely.
			entries.removeIf(t -> tester.test(t.workbench));
			if (entries.isEmpty()) {
				serverWorkbenchMap.remove(key);
			}
		}
	}

	public synchronized List<Workbench> dropExpired(RPTServerInfo serverInfo) {
		String key = buildServerInfoKey(serverInfo);

		Set<ServerEntry> entries = serverWorkbenchMap.get(key);
		if (entries == null) {
			return Collections.emptyList();
		}

		List<Workbench> removed = new ArrayList<>();
		// An explicit iterator lets expired workbenches be collected and removed in one pass.
		Iterator<ServerEntry> iter = entries.iterator();
		while (iter.hasNext()) {
			ServerEntry entry = iter.next();
			if (entry.isExpired()) {
				removed.add(entry.workbench);
				iter.remove();
			}
		}

		if (entries.isEmpty()) {
			serverWorkbenchMap.remove(key);
		}

		return removed;
	}

	public synchronized List<ServerEntry> getLocalState(RPTServerInfo serverInfo) {
		String key = buildServerInfoKey(serverInfo);
		Set<ServerEntry> entries = serverWorkbenchMap.get(key);
		if (entries == null) {
			return Collections.emptyList();
		}
		// Returns a copy in key order, so the caller can change it without touching the shared
		// set.
		return entries.stream().collect(Collectors.toList());
	}

	public static ServerWorkbenchService getInstance() {
		return instance;
	}

	public static String buildServerInfoKey(RPTServerInfo o) {
		// Unlike ServerEntry.getKey, this key includes the slug, so one host and port can have
		// separate records per team space.
		return String.valueOf(o.getHostName()).toLowerCase() + "::" + o.getPort() + "::" + o.getSlug();
	}

	/**
	 * Removes from the stream every workbench whose host and port match any workbench in the given
	 * list.
	 */
	public static Stream<Workbench> filterOut(Stream<Workbench> incoming, List<Workbench> filterOut) {
		return incoming.filter(createNonMatchTester(filterOut));
	}

	private static Predicate<Workbench> createNonMatchTester(List<Workbench> recentServersResource) {
		// Each workbench is wrapped in a ServerEntry with expiry 0 only so that its key can be
		// compared; the expiry is never read here.
		List<ServerEntry> mainResources = recentServersResource.stream().map(wb -> new ServerEntry(wb, 0)).collect(Collectors.toList());
		Predicate<Workbench> tester = (testWb) -> {
			ServerEntry testKey = new ServerEntry(testWb, 0);
			return mainResources.stream().noneMatch(known -> {
				if (SERVER_ENTRY_MATCHER.compare(testKey, known) == 0) {
					return true;
				}
				return false;
			});
		};
		return tester;
	}

	private static Comparator<ServerEntry> SERVER_ENTRY_MATCHER = Comparator.comparing(ServerEntry::getKey);

}
