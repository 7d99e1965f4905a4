/*
 * Holds a session's user settings as a tree of serializable objects. UserSettings maps source ids
 * to SourceManagerSettings, and each of those maps presentation ids to SourcePresentationSettings.
 * Every setter stores its input and then calls UserSettings.changed, which runs the store callback
 * if one was given. Children reach that callback through a transient owner field, so setStore must
 * be called on a tree read back from serialized form before any child setter runs; until then a
 * child's owner is null and its setter throws NullPointerException.
 */
package com.ibm.rational.test.lt.execution.stats.core.session.query;

import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.hcl.test.serialization.spec.annotation.SerializationPackage;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.ISourceManagerSettings;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.ISourcePresentationSettings;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.IStatsSessionUserSettings;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The user settings of a session, as they are kept and written: each change is stored at once.
 */
@SerializationPackage
public class SessionUserSettingsPackage {

	@SerializableType("UserSettings")
	public static class UserSettings implements IStatsSessionUserSettings {
		@Attribute
		public List<Integer> timeRanges = new ArrayList<Integer>();

		@Attribute
		public Map<String, SourceManagerSettings> sources = new LinkedHashMap<String, SourceManagerSettings>();

		/**
		 * Transient, so it is not serialized; while it is null, changes stay in memory only.
		 */
		private transient Runnable store;

		/** What stores the settings once changed. */
		public void setStore(Runnable store) {
			this.store = store;
			// Relinks source settings read back from serialized form, whose transient owner was
			// lost; presentations get their owner later, each time getPresentationSettings fetches
			// them.
			for (SourceManagerSettings s : sources.values())
				s.owner = this;
		}

		void changed() {
			if (store != null)
				store.run();
		}

		public List<Integer> getTimeRangeSelection() {
			// The live list is returned, so editing it directly does not call changed and is not
			// stored.
			return timeRanges;
		}

		public void setTimeRangeSelection(List<Integer> selection) {
			// Copied so that later edits to the caller's list cannot change the stored selection
			// without a store.
			timeRanges = new ArrayList<Integer>(selection);
			changed();
		}

		public ISourceManagerSettings getSourceManagerSettings(String id) {
			SourceManagerSettings s = sources.get(id);
			if (s == null) {
				// A missing id creates and keeps empty settings without calling changed, so the
				// new entry is only written with the next change.
				sources.put(id, s = new SourceManagerSettings());
				s.owner = this;
			}
			return s;
		}
	}

	@SerializableType("SourceManagerSettings")
	public static class SourceManagerSettings implements ISourceManagerSettings {
		@Attribute
		public Map<String, SourcePresentationSettings> presentations = new LinkedHashMap<String, SourcePresentationSettings>();

		@Attribute
		public String active;

		@Attribute
		public Boolean compare;

		transient UserSettings owner;

		public ISourcePresentationSettings getPresentationSettings(String id) {
			SourcePresentationSettings s = presentations.get(id);
			if (s == null)
				presentations.put(id, s = new SourcePresentationSettings());
			// Set on every fetch, not only on creation, because presentations read back have lost
			// their owner; it is null if this object's own owner is not yet set.
			s.owner = owner;
			return s;
		}

		public String getActivePresentation() {
			return active;
		}

		public void setActivePresentation(String id) {
			active = id;
			// Needs owner set by setStore or getSourceManagerSettings, else this throws
			// NullPointerException.
			owner.changed();
		}

		public Boolean getCompare() {
			return compare;
		}

		public void setCompare(Boolean compare) {
			this.compare = compare;
			owner.changed();
		}
	}

	@SerializableType("SourcePresentationSettings")
	public static class SourcePresentationSettings implements ISourcePresentationSettings {
		@Attribute
		public List<String> filter = new ArrayList<String>();

		transient UserSettings owner;

		public List<String> getFilter() {
			return filter;
		}

		public void setFilter(List<String> filter) {
			this.filter = new ArrayList<String>(filter);
			owner.changed();
		}
	}
}
