/*
 * Builds a JSON description of imported streams, components and activities for later import.
 * Entries form a tree: a stream holds configurations, and each configuration holds a component, an
 * initial baseline and a timeline of initial, baseline and change-set entries. Each Entry's toJSON
 * writes its common fields and then calls its subclass's addFields, which nests child entries
 * through the static addField overloads, using FieldTags strings as the keys. Callers fill the map
 * with addStream and addActivities, then call toJSON, which emits components, activities and
 * streams as three arrays.
 */
package com.ibm.rational.wvcm.interop;

import com.ibm.team.repository.common.json.JSONArray;
import com.ibm.team.repository.common.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wvcm.WvcmException;

public class UcmImporterMetadataMap {

	/**
	 * Kinds of entries, written as the "kind" field of each entry's JSON.
	 */
	public static enum EntryKinds {
		STREAM ("stream"),
		COMPONENT ("component"),
		CONFIGURATION ("configuration"),
		INITIAL_TIMELINE_ENTRY ("initialTimelineEntry"),
		BASELINE ("baseline"),
		ACTIVITY ("activity"),
		CHANGESET ("changeset");

		private static EnumSet<EntryKinds> allKinds = EnumSet.<EntryKinds>allOf(EntryKinds.class);
		private static Map<String, EntryKinds> byName = new HashMap<String, EntryKinds>(allKinds.size());
		static {
			for (EntryKinds kind : allKinds) {
				byName.put(kind.displayName(), kind);
			}
		}

		static EntryKinds lookupByName(String name) {
			return byName.get(name);
		}

		private final String printedAs;

		EntryKinds(String printAs) {
			this.printedAs = printAs;
		}

		public String displayName() { return printedAs; }
	}

	/**
	 * Keys used in the JSON output; every printed name here is distinct, so tagsByName keeps one
	 * tag per name.
	 */
	public static enum FieldTags {
	    RES_ID ("resourceId"),
		DISPLAY_NAME ("displayName"),
		KIND ("kind"),
		STREAMS ("streams"),
		STREAM ("stream"),
		COMPONENTS ("components"),
		ACTIVITIES ("activities"),
		CONFIGURATIONS("configurations"),
		COMPONENT ("component"),
		TIMELINE ("timeline"),
		BASELINE ("baseline"),
		ACTIVITY ("activity"),
		CHANGESET ("changeset"),
		VERSIONS("versions");

		private final String printedAs;
		FieldTags(String printAs) {
			printedAs = printAs;
		}
		public String printedAs() { return printedAs; }

		final static EnumSet<FieldTags> tagsEnumSet = EnumSet.allOf(FieldTags.class);
		final static Map<String, FieldTags>tagsByName = new HashMap<String, FieldTags>(tagsEnumSet.size());
		static {
			for (FieldTags t : tagsEnumSet) {
				tagsByName.put(t.printedAs(), t);
			}
		}
		static FieldTags lookupByName(String name) {
			return tagsByName.get(name);
		}
	}

	/**
	 * The entry must be non-null, since its toJSON is called to build the nested object.
	 */
	public static void addField(final JSONObject o, final FieldTags tag, final Entry e) {
		o.put(tag.printedAs(), e.toJSON());
	}
	public static void addField(final JSONObject o, final FieldTags tag, final String s) {
		o.put(tag.printedAs(), s);
	}
	public static void addField(final JSONObject o, final FieldTags tag, final JSONObject value) {
		o.put(tag.printedAs(), value);
	}
	public static void addField(final JSONObject o, final FieldTags tag, final JSONArray a) {
		o.put(tag.printedAs(), a);
	}
	/**
	 * The collection must be non-null because its size is read. Each entry becomes a nested
	 * object, in the collection's iteration order.
	 */
	public static void addField(final JSONObject o, final FieldTags tag, final Collection<? extends Entry> entries) {
		JSONArray fieldValues = new JSONArray(entries.size());
		for (Entry e : entries) {
			fieldValues.add(e.toJSON());
		}
		o.put(tag.printedAs(), fieldValues);
	}
	/**
	 * Like the entry-collection overload, but stores the strings themselves; the collection must
	 * be non-null.
	 */
	public static void addStringCollectionField(final JSONObject o, final FieldTags tag, final Collection<String> values) {
		JSONArray fieldValues = new JSONArray(values.size());
		for (String v : values) {
			fieldValues.add(v);
		}
		o.put(tag.printedAs(), fieldValues);
	}

	/**
	 * Base of all entries; subclasses add their own fields through addFields.
	 */
	public static abstract class Entry {
		final EntryKinds myKind;
		final String resId;
		final String name;

		Entry(EntryKinds kind, String resId, String name) {
			this.myKind = kind;
			this.resId = resId;
	        this.name = name;
		}

		public final String getResourceIdentifier() { return resId; }

		protected abstract void addFields(JSONObject o);

		/**
		 * Writes kind first, then resourceId and displayName only when non-null, then the subclass
		 * fields. For example, ComponentEntry("c1", "Comp") gives
		 * {"kind":"component","resourceId":"c1","displayName":"Comp"}.
		 */
		public JSONObject toJSON() {
			JSONObject result = new JSONObject();

			addField(result, FieldTags.KIND, myKind.displayName());
			if (resId != null) {
				addField(result, FieldTags.RES_ID, resId);
			}
			if (name != null) {
				addField(result, FieldTags.DISPLAY_NAME, name);
			}
			addFields(result);

			return result;
		}
	}

	/**
	 * Streams and activities keep duplicates, but components are keyed by resource id.
	 */
	final List<StreamEntry> streams = new ArrayList<StreamEntry>();
	final Map<String, ComponentEntry> componentsByResId = new HashMap<String, ComponentEntry>();
	final List<ActivityEntry> activities = new ArrayList<ActivityEntry>();

	public UcmImporterMetadataMap() {
	}

	/**
	 * A component already stored under the same resId is replaced, so each component id appears
	 * once in the output even when several streams share it.
	 */
	public void addStream(final StreamEntry s, Collection<ComponentEntry> componentEntries) {
		streams.add(s);
		for (ComponentEntry componentEntry : componentEntries) {
			componentsByResId.put(componentEntry.resId, componentEntry);
		}
	}

	/**
	 * A null list is ignored rather than treated as an error.
	 */
	public void addActivities(final List<ActivityEntry> moreActivities) {
		if (moreActivities != null) {
			activities.addAll(moreActivities);
		}
	}

	public JSONObject toJSON() throws WvcmException {
		JSONObject result = new JSONObject();
		// Components are listed from the map's values, so their order follows the HashMap, not the
		// order in which they were added.
		addField(result, FieldTags.COMPONENTS, componentsByResId.values());
		addField(result, FieldTags.ACTIVITIES, activities);
		addField(result, FieldTags.STREAMS, streams);
		return result;
	}

	// A stream with its list of configuration entries.
	public static class StreamEntry extends Entry {

		/**
		 * Never null: the constructor turns a null list into an empty copy, so the
		 * "configurations" array is always written.
		 */
		final List<ConfigurationEntry> configurations;

		StreamEntry(String resId, String name, List<ConfigurationEntry> configurations) {
			super(EntryKinds.STREAM, resId, name);
			this.configurations = (configurations != null) ? new ArrayList<ConfigurationEntry>(configurations) : new ArrayList<ConfigurationEntry>();
		}

		protected void addFields(JSONObject o) {
			addField(o, FieldTags.CONFIGURATIONS, configurations);
		}
	}

	public static class ComponentEntry extends Entry {

		ComponentEntry(String resId, String name) {
			super(EntryKinds.COMPONENT, resId, name);
		}

		/**
		 * Components carry only the common kind, id and name fields.
		 */
		protected void addFields(JSONObject o) {
			// no-op
		}

	}

	public static class ActivityEntry extends Entry {

		ActivityEntry(String resId, String name) {
			super(EntryKinds.ACTIVITY, resId, name);
		}

		/**
		 * Activities also carry only the common fields.
		 */
		protected void addFields(JSONObject o) {
		}

	}

	// Identified by a descriptive name; the resId is that of the BCF version history.
	public static class ConfigurationEntry extends Entry {

		/**
		 * Component and baseline are written as full nested objects, so both must be non-null when
		 * toJSON runs.
		 */
		final ComponentEntry componentEntry;
		final BaselineEntry initialBaselineEntry;
		final List<TimelineEntry> timelineEntries;

		ConfigurationEntry(String descriptiveName, ComponentEntry componentEntry, BaselineEntry initialBaselineEntry, String bcfVhResId, List<TimelineEntry> timelineEntries) {
			super(EntryKinds.CONFIGURATION, bcfVhResId, descriptiveName);
			this.componentEntry = componentEntry;
			this.initialBaselineEntry = initialBaselineEntry;
			// The timeline list is copied, so later changes to the caller's list do not show up in
			// the output; null stays null.
			this.timelineEntries = (timelineEntries == null) ? null : new ArrayList<TimelineEntry>(timelineEntries);
		}

		protected void addFields(JSONObject o) {
			addField(o, FieldTags.COMPONENT, componentEntry);
			addField(o, FieldTags.BASELINE, initialBaselineEntry);
			addField(o, FieldTags.TIMELINE, timelineEntries);
		}
	}

	// Entries in the timeline of a configuration: the initial entry, baselines and change-sets.
	public static abstract class TimelineEntry extends Entry {
		/**
		 * Stored and written as plain resource-id strings, not as nested entries.
		 */
		final String streamResId;
		final String componentResId;

		TimelineEntry(EntryKinds kind, String resId, String name, String streamResId, String componentResId) {
			super(kind, resId, name);
			this.streamResId = streamResId;
			this.componentResId = componentResId;
		}

		protected void addFields(JSONObject o) {
			addField(o, FieldTags.STREAM, streamResId);
			addField(o, FieldTags.COMPONENT, componentResId);
		}

	}

	// The initial entry in the timeline of a configuration, based on the BCF and its baseline.
	public static class InitialEntry extends TimelineEntry {

		private final BaselineEntry baselineEntry;

		/**
		 * The stream and component ids are taken from the baseline, so baselineEntry must be
		 * non-null.
		 */
		InitialEntry(String bcfResId, String componentName, BaselineEntry baselineEntry) {
			super(EntryKinds.INITIAL_TIMELINE_ENTRY, bcfResId, componentName, baselineEntry.streamResId, baselineEntry.componentResId);
			this.baselineEntry = baselineEntry;
		}

		@Override
		protected void addFields(final JSONObject o) {
			super.addFields(o);
			// After the inherited stream and component ids, the baseline is nested in full under
			// "baseline".
			addField(o, FieldTags.BASELINE, baselineEntry);
		}
	}

	/**
	 * Adds no fields beyond the stream and component ids of TimelineEntry.
	 */
	public static class BaselineEntry extends TimelineEntry {

		BaselineEntry(String resId, String label, String streamResId, String componentResId) {
			super(EntryKinds.BASELINE, resId, label, streamResId, componentResId);
		}

	}

	public static class ChangeSetEntry extends TimelineEntry {

		final ActivityEntry activityEntry;
		final List<String> versionResIds;

		ChangeSetEntry(String name, ActivityEntry activityEntry, String streamResId, String componentResId, List<String> versionResIds) {
			// The change-set uses its activity's resId as its own, so the two share an id;
			// activityEntry must be non-null.
			super(EntryKinds.CHANGESET, activityEntry.resId, name, streamResId, componentResId);
			this.activityEntry = activityEntry;
			// Copied like the timeline list in ConfigurationEntry; null stays null.
			this.versionResIds = (versionResIds == null) ? null : new ArrayList<String>(versionResIds);
		}

		@Override
		protected void addFields(final JSONObject o) {
			super.addFields(o);
			// The activity is nested in full, along with the id already written under
			// "resourceId".
			addField(o, FieldTags.ACTIVITY, activityEntry);
			// The resource ids of the versions in this change-set.
			addStringCollectionField(o, FieldTags.VERSIONS, versionResIds);
		}

	}

}
