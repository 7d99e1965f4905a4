// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

public interface VersionSet extends Resource {

    PropertyNameList.PropertyName<ResourceList<Version>> VERSION_LIST = new PropertyNameList.PropertyName<ResourceList<Version>>("version-list");

    /** What a comparison reports. */
    enum CompareFlag { ACTIVITIES, NEW_ONLY }

    ResourceList.ResponseIterator<CompareReport> doCompareReport(VersionSet other, CompareFlag[] flags, Feedback feedback) throws WvcmException;

    /** One difference between two version sets. */
    interface CompareReport {
    }

    /** An activity in this set and not the other. */
    interface AddedActivity extends CompareReport {
        Activity getActivity();
    }

    /** An activity in the other set and not this one. */
    interface DeletedActivity extends CompareReport {
        Activity getActivity();
    }

    /** An activity with some of its versions in this set alone. */
    interface PartiallyAddedActivity extends CompareReport {
        Activity getActivity();
    }

    /** An activity with some of its versions in the other set alone. */
    interface PartiallyDeletedActivity extends CompareReport {
        Activity getActivity();
    }

    /** An activity in both sets, with other versions. */
    interface ChangedActivity extends CompareReport {
        Activity getActivity();
    }

    /** A version in this set and not the other. */
    interface AddedVersion extends CompareReport {
        Version getVersion();
    }

    /** A version in the other set and not this one. */
    interface DeletedVersion extends CompareReport {
        Version getVersion();
    }

    /** A version history with another version in each set. */
    interface ChangedVersion extends CompareReport {
        Version getOldVersion();

        Version getNewVersion();
    }
}
