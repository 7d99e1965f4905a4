// Stand-in for the JSR 147 version-control API (javax.wvcm), which no registry serves: the members that the callers use.
package javax.wvcm;

import javax.wvcm.PropertyNameList.PropertyName;

/** A version of a symbolic link. */
public interface SymbolicLinkVersion extends Version {

    PropertyName<String> LINK_TARGET = new PropertyName<String>("link-target");

    String getLinkTarget() throws WvcmException;
}
