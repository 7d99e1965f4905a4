// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** A version of a configuration. */
public interface Baseline extends Version, VersionSet {

    PropertyName<ResourceList<Baseline>> SUB_BASELINE_LIST = new PropertyName<ResourceList<Baseline>>("sub-baseline-list");
}
