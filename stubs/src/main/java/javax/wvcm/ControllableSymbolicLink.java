// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** A symbolic link that can be put under version control. */
public interface ControllableSymbolicLink extends ControllableResource {

    PropertyName<String> LINK_TARGET = new PropertyName<String>("link-target");

    void setLinkTarget(String linkTarget);
}
