package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.hcl.test.serialization.spec.annotation.SerializationPackage;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSessionMetadata;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSourceList;
import com.ibm.rational.test.lt.execution.stats.core.util.FeatureSet;
import com.ibm.rational.test.lt.execution.stats.core.util.IFeatureSet;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.override.IOverrideDefinition;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The attributes of a session as a request creates or changes it: its metadata (only at creation),
 * label, comment, tags, assets, how its live data is written, and the stores sent with it.
 */
@SerializationPackage
public class SessionAttributesPackage {

	/** The kinds of stores sent with a session. */
	public enum StoreType {
		RAW, PACED, CACHE
	}

	@SerializableType("Metadata")
	public static class SessionMetadata implements IStatsSessionMetadata {
		@Attribute
		public String testName;

		@Attribute
		public long startTime;

		@Attribute
		public String testType;

		/** The counters that the run declared, as its raw store holds them (not sent). */
		public transient IDescriptor<IOverrideDefinition> overrides;

		/** By feature id, its version. */
		@Attribute
		public Map<String, Object> features = new LinkedHashMap<String, Object>();

		public IFeatureSet getFeatures() {
			Map<String, Integer> m = new LinkedHashMap<String, Integer>();
			for (Map.Entry<String, Object> e : features.entrySet())
				m.put(e.getKey(), e.getValue() instanceof Number ? ((Number) e.getValue()).intValue() : Integer.parseInt(String.valueOf(e.getValue())));
			return new FeatureSet(m);
		}

		public String getTestName() {
			return testName;
		}

		public long getStartTime() {
			return startTime;
		}

		public String getTestType() {
			return testType;
		}

		public IDescriptor<IOverrideDefinition> getOverrideDescriptors() {
			return overrides;
		}
	}

	@SerializableType("LiveDataStrategy")
	public static class LiveDataStrategy {
		@Attribute
		public String strategy;
	}

	@SerializableType("SessionAttributes")
	public static class SessionAttributes {
		@Attribute
		public SessionMetadata metadata;

		@Attribute
		public String label;

		@Attribute
		public String comment;

		@Attribute
		public List<String> tags;

		@Attribute
		public Map<String, Object> assets;

		@Attribute
		public LiveDataStrategy liveDataStrategy;

		@Attribute
		public SourceList sources;

		public IStatsSessionMetadata getMetadata() {
			return metadata;
		}

		public SourceList getSourceList() {
			return sources;
		}

		public void apply(IStatsSession session) throws PersistenceException {
			if (label != null)
				session.setLabel(label);
			if (comment != null)
				session.setUserComment(comment);
			if (tags != null)
				session.setTags(tags);
			if (assets != null) {
				for (Map.Entry<String, Object> e : assets.entrySet())
					session.setAssetPath(e.getKey(), String.valueOf(e.getValue()));
			}
			if (sources != null)
				sources.session = session;
		}
	}

	@SerializableType("StoreReference")
	public static class StoreReference {
		@Attribute
		public String name;

		@Attribute
		public StoreType storeType;

		@Attribute
		public String source;

		transient SourceList list;

		/** Where the store sent under this name is kept: beside the session's file. */
		public Object assignPersistenceHandle() {
			File f = (File) list.session.getPersistenceHandle();
			String suffix = storeType == StoreType.RAW ? ".raw" : "." + storeType.name().toLowerCase(); //$NON-NLS-1$ //$NON-NLS-2$
			return new File(f.getPath() + "." + name.replaceAll("[^A-Za-z0-9_-]", "_") + suffix); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
	}

	@SerializableType("SourceList")
	public static class SourceList {
		/** By source id, its label. */
		@Attribute
		public Map<String, Object> labels = new LinkedHashMap<String, Object>();

		@Attribute
		public List<StoreReference> stores = new ArrayList<StoreReference>();

		transient IStatsSession session;

		public StoreReference findStore(String name) {
			for (StoreReference r : stores) {
				if (r.name.equals(name)) {
					r.list = this;
					return r;
				}
			}
			return null;
		}

		/** Records the sources of the stores sent. */
		public void applyAgents() throws PersistenceException {
			for (StoreReference r : stores) {
				if (r.source != null)
					session.setAssetPath("source." + r.source, r.name); //$NON-NLS-1$
			}
		}

		/** Checks that the sources named exist. */
		public void apply(IStatsSourceList list) {
			for (String id : labels.keySet()) {
				if (list.getSource(id) == null)
					throw new IllegalArgumentException("No source " + id); //$NON-NLS-1$
			}
		}
	}
}
