/*
 * Defines serializable deltas for partial updates of session user settings: a top delta with time
 * ranges and per-source deltas, each of which holds per-presentation deltas. Map-shaped input is
 * read into lists, and the two parsers copy each map key into the delta's id field. apply walks
 * down this tree, fetching the settings object for each id and changing only what the delta
 * carries. Fields left null or at their sentinel leave the matching setting untouched.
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

    /**
     * Receives a map value already built as a delta and stores its map key as the id; a value of
     * another type fails the cast.
     */
    public static class SourcePresentationSettingsParser implements IMapEntryParser<SourcePresentationSettingsDelta> {

        @Override
        public SourcePresentationSettingsDelta parse(final String key, final Object value) {
            final SourcePresentationSettingsDelta p = (SourcePresentationSettingsDelta) value;
            p.id = key;
            return p;
        }
    }

    public static class SourceManagerSettingsParser implements IMapEntryParser<SourceManagerSettingsDelta> {

        @Override
        public SourceManagerSettingsDelta parse(final String key, final Object value) {
            final SourceManagerSettingsDelta p = (SourceManagerSettingsDelta) value;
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

        /**
         * A null field means the attribute was absent, so the current selection or source settings
         * stay as they are.
         */
        public void apply(final IStatsSessionUserSettings settings) throws PersistenceException {
            if(timeRanges != null) {
                settings.setTimeRangeSelection(timeRanges);
            }
            if(sourceSettings != null) {
                for(SourceManagerSettingsDelta d : sourceSettings) {
                    // The id here is the "sources" map key that SourceManagerSettingsParser copied
                    // in.
                    final ISourceManagerSettings agtSettings = settings.getSourceManagerSettings(d.id);
                    d.apply(agtSettings);
                }
            }
        }
    }

    @SerializableType
    public static class SourceManagerSettingsDelta {

        // Identity sentinels telling an absent attribute apart from an explicit value
        private static final Boolean UNSET_COMPARE = new Boolean(false);
        private static final String UNSET_ACTIVE = new String();
        public String id;

        @Attribute("presentations")
        @AsMap(keyParser = SourcePresentationSettingsParser.class)
        public List<SourcePresentationSettingsDelta> presentationSettings;

        @Attribute
        public Boolean compare = UNSET_COMPARE;

        @Attribute
        public String active = UNSET_ACTIVE;

        /**
         * Presentation deltas are applied first, then the compare flag, then the active
         * presentation.
         */
        public void apply(final ISourceManagerSettings settings) throws PersistenceException {
            if(presentationSettings != null) {
                for(SourcePresentationSettingsDelta d : presentationSettings) {
                    final ISourcePresentationSettings presSettings = settings.getPresentationSettings(d.id);
                    d.apply(presSettings);
                }
            }
            // The comparison is by reference, not equals, so an assigned false Boolean that is a
            // different instance than the sentinel is still applied.
            if(compare != UNSET_COMPARE) {
                settings.setCompare(compare);
            }
            if(active != UNSET_ACTIVE) {
                settings.setActivePresentation(active);
            }
        }
    }

    @SerializableType
    public static class SourcePresentationSettingsDelta {

        /**
         * Sentinel list for an absent filter; the check below is by identity, so any other list
         * instance, even an empty one, replaces the filter.
         */
        private static final List<String> UNDEFINED = new ArrayList<String>(0);
        public String id;

        @Attribute
        public List<String> filter = UNDEFINED;

        public void apply(final ISourcePresentationSettings settings) throws PersistenceException {
            if(filter != UNDEFINED) {
                settings.setFilter(filter);
            }
        }
    }

}
