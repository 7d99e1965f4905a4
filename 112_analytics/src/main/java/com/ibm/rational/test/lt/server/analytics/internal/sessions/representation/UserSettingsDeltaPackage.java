/*
 * Describes partial updates to a session's user settings as serializable types and applies only
 * the parts the payload set. A UserSettingsDelta holds time ranges and a map of per-source deltas,
 * and each source delta holds compare, the active presentation and a map of per-presentation
 * filter deltas. The key parsers copy each map key into the delta's id, and apply walks the tree,
 * fetching the matching settings object by that id at each level. Unset fields are recognised by
 * identity against sentinel objects, so a payload value such as false or an empty string is still
 * applied.
 */
package com.ibm.rational.test.lt.server.analytics.internal.sessions.representation;

import com.hcl.test.serialization.spec.IMapEntryParser;
import com.hcl.test.serialization.spec.annotation.AsMap;
import com.hcl.test.serialization.spec.annotation.Attribute;
import com.hcl.test.serialization.spec.annotation.SerializableType;
import com.hcl.test.serialization.spec.annotation.SerializationPackage;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.ISourceManagerSettings;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.ISourcePresentationSettings;
import com.ibm.rational.test.lt.execution.stats.core.session.settings.IStatsSessionUserSettings;

import java.util.ArrayList;
import java.util.List;

@SerializationPackage
public class UserSettingsDeltaPackage {
	public static class SourceManagerSettingsParser implements IMapEntryParser<SourceManagerSettingsDelta> {
		@Override
		public SourceManagerSettingsDelta parse(String key, Object attributes) {
			// The attributes object is already the deserialized delta; the parser only stores the
			// map key as its id and returns the same object.
			SourceManagerSettingsDelta p = (SourceManagerSettingsDelta) attributes;
			p.id = key;
			return p;
		}
	}
	
	public static class SourcePresentationSettingsParser implements IMapEntryParser<SourcePresentationSettingsDelta> {
		@Override
		public SourcePresentationSettingsDelta parse(String key, Object attributes) {
			SourcePresentationSettingsDelta p = (SourcePresentationSettingsDelta) attributes;
			p.id = key;
			return p;
		}
	}
	
	@SerializableType
	public static class UserSettingsDelta {
		@Attribute
		public List<Integer> timeRanges;
		
		@Attribute("sources")
		@AsMap(keyParser = SourceManagerSettingsParser.class)
		public List<SourceManagerSettingsDelta> sourceSettings;
		
		public void apply(IStatsSessionUserSettings settings) throws PersistenceException {
			// Here null means the payload left the field out, unlike the sentinel-based fields of
			// the nested deltas.
			if (timeRanges != null) {
				settings.setTimeRangeSelection(timeRanges);
			}
			
			if (sourceSettings != null) {
				for (SourceManagerSettingsDelta d : sourceSettings) {
					ISourceManagerSettings agtSettings = settings.getSourceManagerSettings(d.id);
					d.apply(agtSettings);
				}
			}
		}
	}
	
	@SerializableType
	public static class SourceManagerSettingsDelta {
		/**
		 * apply tests this with !=, so only this exact object means unset; any other Boolean
		 * object, including another false, is passed to setCompare.
		 */
		private static final Boolean UNSET_COMPARE = new Boolean(false); // always a distinct instance
		/**
		 * Compared the same way: only this object means unset, so an active value from the
		 * payload, even an empty one held in another String object, is passed to
		 * setActivePresentation.
		 */
		private static final String UNSET_ACTIVE = new String(); // always different from the interned one
		
		public String id;
		
		@Attribute("presentations")
		@AsMap(keyParser = SourcePresentationSettingsParser.class)
		public List<SourcePresentationSettingsDelta> presentationSettings;
		
		@Attribute
		public Boolean compare = UNSET_COMPARE;
		
		@Attribute
		public String active = UNSET_ACTIVE;
		
		public void apply(ISourceManagerSettings settings) throws PersistenceException {
			if (presentationSettings != null) {
				for (SourcePresentationSettingsDelta d : presentationSettings) {
					ISourcePresentationSettings presSettings = settings.getPresentationSettings(d.id);
					d.apply(presSettings);
				}
			}
			
			if (compare != UNSET_COMPARE) {
				settings.setCompare(compare);
			}
			
			if (active != UNSET_ACTIVE) {
				settings.setActivePresentation(active);
			}
		}
	}
	
	@SerializableType
	public static class SourcePresentationSettingsDelta {
		@SuppressWarnings("unchecked")
		private static final List<String> UNDEFINED = (List<String>) new ArrayList<String>(0);
		
		public String id;
		
		@Attribute
		public List<String> filter = UNDEFINED;
		
		public void apply(ISourcePresentationSettings settings) throws PersistenceException {
			if (filter != UNDEFINED) {
				settings.setFilter(filter);
			}
		}
	}
}
