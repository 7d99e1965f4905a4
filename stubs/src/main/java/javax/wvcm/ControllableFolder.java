// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** A folder that can be put under version and baseline control. */
public interface ControllableFolder extends Folder, ControllableResource {

    PropertyName<Boolean> IS_BASELINE_CONTROLLABLE = new PropertyName<Boolean>("is-baseline-controllable");
    PropertyName<Boolean> IS_BASELINE_CONTROLLED = new PropertyName<Boolean>("is-baseline-controlled");
    PropertyName<Configuration> ROOT_FOLDER_OF = new PropertyName<Configuration>("root-folder-of");

    Configuration getRootFolderOf() throws WvcmException;

    ControllableFolder doBaselineControl(Feedback feedback) throws WvcmException;

    ControllableFolder doCreateBaselineControlledFolder(Baseline baseline, Feedback feedback) throws WvcmException;
}
