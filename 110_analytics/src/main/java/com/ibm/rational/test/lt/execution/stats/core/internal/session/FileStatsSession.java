/*
 * Serves every view of one session from two places on disk: the raw store, read from the session
 * file and its numbered writer files, and a properties file for metadata, label, tags, ranges,
 * sources and per-user settings. Property getters read through SessionProperties on each call and
 * setters write it back at once, so views returned here reflect later changes. Live state sits in
 * a static map keyed by the absolute file, so separate FileStatsSession instances of one file
 * share a single LiveStatsData. While that entry exists, the raw store is reread on every access.
 */
package com.ibm.rational.test.lt.execution.stats.core.internal.session;

import com.google.gson.Gson;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.internal.descriptor.SessionDescriptors;
import com.ibm.rational.test.lt.execution.stats.core.internal.query.QueryableSource;
import com.ibm.rational.test.lt.execution.stats.core.session.ILiveStatsData;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionDescriptors;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionMetadata;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSource;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSourceList;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRange;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsTimeRangeList;
import com.ibm.rational.test.lt.execution.stats.core.session.query.IQueryBuilder;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionAttributesPackage;
import com.ibm.rational.test.lt.execution.stats.core.session.query.SessionUserSettingsPackage;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.IStatsSessionUserSettings;
import com.ibm.rational.test.lt.execution.stats.core.util.FeatureSet;
import com.ibm.rational.test.lt.execution.stats.store.IRescalablePacedStore;
import com.ibm.rational.test.lt.execution.stats.store.MemoryRawStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.PacedStatsStore;
import com.ibm.rational.test.lt.execution.stats.store.time.TimeBand;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session of a statistics file: its raw store is the file (the records that the kernel writes,
 * see StatsRecords) and the files of its live writers beside it (&lt;name&gt;.stats.&lt;n&gt;.raw),
 * read as one store; its paced store is that raw store at the preferences' pace. Its properties are
 * kept by SessionProperties. A session is loaded for each use; its live data lasts until closed.
 */
public class FileStatsSession implements IStatsSession {
	/**
	 * Shared by all instances and keyed by absolute file, so relative and absolute handles of one
	 * path find the same entry; the LiveStatsData close callback removes it.
	 */
	private static final Map<File, LiveStatsData> LIVE = new ConcurrentHashMap<File, LiveStatsData>();
	private static final Gson GSON = new Gson();

	private final File file;
	private final ExecutionStatsCore core;
	private final SessionProperties properties;
	/**
	 * Cached raw store: null until first read, and replaced on each read while the session is
	 * live.
	 */
	private MemoryRawStatsStore raw;

	public FileStatsSession(File file, ExecutionStatsCore core) {
		this.file = file;
		this.core = core;
		this.properties = new SessionProperties(file);
	}

	/** The files of the session's raw store: the session file, then its writers' files. */
	List<File> rawFiles() {
		List<File> l = new ArrayList<File>();
		l.add(file);
		File[] w = file.getAbsoluteFile().getParentFile().listFiles(f -> f.getName().startsWith(file.getName() + ".") && f.getName().endsWith(".raw")); //$NON-NLS-1$ //$NON-NLS-2$
		if (w != null) {
			Arrays.sort(w);
			l.addAll(Arrays.asList(w));
		}
		return l;
	}

	/** The raw store as it is now. */
	public synchronized MemoryRawStatsStore getRawStore() throws PersistenceException {
		// When not live, the store is read once and cached; while live, every call rereads all
		// files so new records appear.
		if (raw == null || isLive())
			raw = MemoryRawStatsStore.read(rawFiles());
		return raw;
	}

	public File getFile() {
		return file;
	}

	SessionProperties getProperties() {
		return properties;
	}

	public String getPersistentId() {
		// The core's driver derives the id, with the file as handle.
		return core.getDriver().getId(file);
	}

	public Object getPersistenceHandle() {
		return file;
	}

	public String getShortId() {
		return file.getName();
	}

	public IStatsSessionMetadata getMetadata() {
		SessionAttributesPackage.SessionMetadata m = new SessionAttributesPackage.SessionMetadata();
		m.testName = properties.getTestName();
		m.startTime = properties.getStartTime();
		m.testType = properties.get("testType"); //$NON-NLS-1$
		try {
			m.overrides = getRawStore().getOverrides();
		} catch (PersistenceException e) {
			// a store that can't be read declares no counters
		}
		// The features property holds comma-separated "id:version" pairs as setMetadata writes
		// them: "http:3,web" gives http→3 and web→0. A non-numeric version throws
		// NumberFormatException.
		String f = properties.get("features"); //$NON-NLS-1$
		if (f != null && !f.isEmpty()) {
			for (String s : f.split(",")) { //$NON-NLS-1$
				int i = s.indexOf(':');
				m.features.put(i < 0 ? s : s.substring(0, i), i < 0 ? 0 : Integer.parseInt(s.substring(i + 1)));
			}
		}
		return m;
	}

	/**
	 * A null test name or type, or a start time of zero or less, leaves the stored value or its
	 * default in place. The features property is always rewritten, as an empty string when there
	 * are none. Each set call rewrites the whole properties file.
	 */
	void setMetadata(IStatsSessionMetadata metadata) throws PersistenceException {
		if (metadata.getTestName() != null)
			properties.set("testName", metadata.getTestName()); //$NON-NLS-1$
		if (metadata.getStartTime() > 0)
			properties.set("startTime", Long.toString(metadata.getStartTime())); //$NON-NLS-1$
		if (metadata.getTestType() != null)
			properties.set("testType", metadata.getTestType()); //$NON-NLS-1$
		StringBuilder sb = new StringBuilder();
		for (com.ibm.rational.test.lt.execution.stats.core.util.IFeature f : metadata.getFeatures().getFeatureInfos())
			sb.append(sb.length() > 0 ? "," : "").append(f.getId()).append(':').append(f.getVersion()); //$NON-NLS-1$ //$NON-NLS-2$
		properties.set("features", sb.toString()); //$NON-NLS-1$
	}

	public String getLabel() {
		return properties.getLabel();
	}

	public void setLabel(String label) throws PersistenceException {
		// Each set rewrites the properties file; a null value removes the key, so getLabel falls
		// back to the file name.
		properties.set("label", label); //$NON-NLS-1$
	}

	public String getUserComment() {
		return properties.get("comment"); //$NON-NLS-1$
	}

	public void setUserComment(String comment) throws PersistenceException {
		properties.set("comment", comment); //$NON-NLS-1$
	}

	public List<String> getTags() {
		String t = properties.get("tags"); //$NON-NLS-1$
		// Splits on commas, as setTags joins them; an absent or empty value gives an empty list.
		return t == null || t.isEmpty() ? Collections.<String> emptyList() : Arrays.asList(t.split(",")); //$NON-NLS-1$
	}

	public void setTags(List<String> tags) throws PersistenceException {
		// Null removes the key; an empty list stores an empty string, which reads back as no tags.
		properties.set("tags", tags == null ? null : String.join(",", tags)); //$NON-NLS-1$ //$NON-NLS-2$
	}

	public Map<String, String> getAssetPaths() {
		Map<String, String> m = new LinkedHashMap<String, String>();
		// Asset paths are keys "asset.<type>"; substring(6) drops the 6-character prefix, so
		// "asset.test" gives "test".
		for (String k : properties.keys()) {
			if (k.startsWith("asset.")) //$NON-NLS-1$
				m.put(k.substring(6), properties.get(k));
		}
		return m;
	}

	public void setAssetPath(String assetType, String assetPath) throws PersistenceException {
		properties.set("asset." + assetType, assetPath); //$NON-NLS-1$
	}

	public IStatsSessionDescriptors getDescriptors() {
		try {
			// A raw store read failure is rethrown unchecked.
			return new SessionDescriptors(getRawStore());
		} catch (PersistenceException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The run range, then the ranges set (name:start:end, ms from the run's start, ';' between). */
	public IStatsTimeRangeList getTimeRanges() {
		return new IStatsTimeRangeList() {
			public List<IStatsTimeRange> getTimeRanges() {
				List<IStatsTimeRange> l = new ArrayList<IStatsTimeRange>();
				// The run range always comes first, so any stored ranges start at index 1.
				l.add(getRunRange());
				String s = properties.get("timeRanges"); //$NON-NLS-1$
				if (s != null && !s.isEmpty()) {
					for (String r : s.split(";")) { //$NON-NLS-1$
						String[] f = r.split(":"); //$NON-NLS-1$
						// "Peak:60000:120000" gives a range named Peak from 60000 to 120000 ms. An
						// entry without three fields or with non-numeric bounds throws.
						l.add(range(f[0], Long.parseLong(f[1]), Long.parseLong(f[2])));
					}
				}
				return l;
			}

			public IStatsTimeRange getRunRange() {
				try {
					// Spans the observations' time band shifted to start at 0: a band from 1000 to
					// 61000 gives Run from 0 to 60000.
					TimeBand b = getRawStore().getObservationsTimeBand(true);
					return range("Run", 0, b.getEndTime() - b.getStartTime()); //$NON-NLS-1$
				} catch (PersistenceException e) {
					throw new IllegalStateException(e);
				}
			}

			public void setTimeRanges(List<IStatsTimeRange> ranges) {
				StringBuilder sb = new StringBuilder();
				for (IStatsTimeRange r : ranges)
					sb.append(sb.length() > 0 ? ";" : "").append(r.getName().replace(':', ' ').replace(';', ' ')).append(':').append(r.getStart()).append(':').append(r.getEnd()); //$NON-NLS-1$ //$NON-NLS-2$
				try {
					properties.set("timeRanges", sb.toString()); //$NON-NLS-1$
				} catch (PersistenceException e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	/**
	 * An immutable range value; nothing here checks that start is at most end.
	 */
	public static IStatsTimeRange range(final String name, final long start, final long end) {
		return new IStatsTimeRange() {
			public String getName() {
				return name;
			}

			public long getStart() {
				return start;
			}

			public long getEnd() {
				return end;
			}
		};
	}

	/** The hosts that wrote the session (set by its live writers), else the one that wrote its file. */
	public IStatsSourceList getSourcesList() {
		return new IStatsSourceList() {
			public List<IStatsSource> getSources() {
				List<IStatsSource> l = new ArrayList<IStatsSource>();
				String s = properties.get("sources"); //$NON-NLS-1$
				// With no "sources" property, or an empty one, the list is the single id "local".
				for (final String id : s == null || s.isEmpty() ? new String[] { "local" } : s.split(",")) //$NON-NLS-1$ //$NON-NLS-2$
					l.add(source(id));
				return l;
			}

			// Searches a freshly built list in order; returns null when no id matches.
			public IStatsSource getSource(String id) {
				for (IStatsSource s : getSources()) {
					if (s.getId().equals(id))
						return s;
				}
				return null;
			}

			public IRescalablePacedStore openStatsStore() throws PersistenceException {
				// Paces the current raw store at the preferences' pace and passes whether the
				// session is live.
				return PacedStatsStore.of(getRawStore(), core.getPreferences().getPace(), isLive());
			}
		};
	}

	private IStatsSource source(final String id) {
		return new IStatsSource() {
			public String getId() {
				return id;
			}

			public String getLabel() {
				// A source's label and orchestrator flag live under "source.<id>.label" and
				// "source.<id>.orchestrator"; a missing label falls back to the id, and a missing
				// flag parses as false.
				String l = properties.get("source." + id + ".label"); //$NON-NLS-1$ //$NON-NLS-2$
				return l != null ? l : id;
			}

			public boolean isOrchestrator() {
				return Boolean.parseBoolean(properties.get("source." + id + ".orchestrator")); //$NON-NLS-1$ //$NON-NLS-2$
			}
		};
	}

	/**
	 * Appends the host once, keeping first-seen order; a known id leaves the file untouched.
	 * Synchronized on this session, so concurrent calls on it read and rewrite the list one at a
	 * time.
	 */
	synchronized void addSource(String id) throws PersistenceException {
		String s = properties.get("sources"); //$NON-NLS-1$
		List<String> l = new ArrayList<String>(s == null || s.isEmpty() ? List.of() : Arrays.asList(s.split(","))); //$NON-NLS-1$
		if (!l.contains(id)) {
			l.add(id);
			properties.set("sources", String.join(",", l)); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** The settings of a user, kept as JSON in the properties. */
	public IStatsSessionUserSettings getUserSettings(String userId) {
		// A user's settings are stored as Gson JSON under "settings.<userId>"; absent ones start
		// as a new default object.
		String key = "settings." + userId; //$NON-NLS-1$
		String json = properties.get(key);
		SessionUserSettingsPackage.UserSettings s = json == null ? new SessionUserSettingsPackage.UserSettings()
				: GSON.fromJson(json, SessionUserSettingsPackage.UserSettings.class);
		// The store callback serializes the whole object back under the same key, so changes
		// persist whenever the settings object runs it; a write failure is rethrown unchecked.
		s.setStore(() -> {
			try {
				properties.set(key, GSON.toJson(s));
			} catch (PersistenceException e) {
				throw new IllegalStateException(e);
			}
		});
		return s;
	}

	public IQueryBuilder queryBuilder() {
		// Each query made through the builder wraps this session and the sources it is given in a
		// new QueryableSource.
		return () -> sources -> new QueryableSource(this, sources);
	}

	public ILiveStatsData getLiveData() {
		// Null when no live data is open for this file.
		return LIVE.get(file.getAbsoluteFile());
	}

	/**
	 * Returns the open live data of the file if there is one, so repeated calls share one
	 * instance.
	 */
	public synchronized ILiveStatsData openLiveData(String strategy) throws PersistenceException {
		LiveStatsData d = LIVE.get(file.getAbsoluteFile());
		if (d == null) {
			// The callback removes the map entry when the live data closes, which ends isLive and
			// lets getRawStore cache again.
			d = new LiveStatsData(this, () -> LIVE.remove(file.getAbsoluteFile()));
			LIVE.put(file.getAbsoluteFile(), d);
		}
		return d;
	}

	public boolean isLive() {
		return LIVE.containsKey(file.getAbsoluteFile());
	}

	/**
	 * The raw store is held in memory and live data sits in the static map, so this object holds
	 * nothing to release.
	 */
	public void close() {
	}

	/**
	 * Casts the metadata's features; any other implementation fails with ClassCastException.
	 */
	static FeatureSet features(IStatsSessionMetadata m) {
		return (FeatureSet) m.getFeatures();
	}
}
