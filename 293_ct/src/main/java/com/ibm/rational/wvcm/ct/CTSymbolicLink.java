package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.interop.InteropUtilities;
import com.ibm.rational.wvcm.ri.impl.ControllableSymbolicLinkImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.io.File;
import java.util.List;
import java.util.Map;

import javax.wvcm.ControllableSymbolicLink;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.SymbolicLinkVersion;
import javax.wvcm.WvcmException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

/**
 * Client Transport representation of a symbolic link .
 * 
 * CTSymbolicLink objects represent symbolic links to be returned to the client.
 * 
 * The corresponding provider side element representation is the implementation
 * class associated with the return value from the {@link #get_proxyClass()}
 * method. This proxy element is set in the CTFeedback cache when the server
 * side representation of the element is sent to the client side.
 * 
 */
public class CTSymbolicLink extends CTControllableFolder {
    private final CCaseLib cc;

    CTSymbolicLink(Location location, CTProvider provider) throws WvcmException {
        super(location, provider);
        // The ClearCase library is taken once from the provider at construction and used for every
        // target lookup.
        cc = provider.getCCaseLib();
    }

    @Override
    public Class<?> get_proxyClass() {
        return ControllableSymbolicLinkImpl.class;
    }

    @Override
    public Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, SrvcResource configuration, SrvcFeedback feedback) throws WvcmException {

        if (propertyName.equals(InteropUtilities.PN_SYMLINK_TARGET_IS_DIR)) {
            return getSymLinkTargetIsDirValue(feedback);
        }

        if (propertyName.equals(ControllableSymbolicLink.LINK_TARGET)) {
            return getSymLinkTarget(feedback);
        }

        return super.getThisProperty(propertyName, configuration, feedback);
    }

    /**
     * Returns <code>true</code> if the symlink's target is a directory,
     * <code>false</code> otherwise.
     * 
     * @param feedback -
     *            the SrvcFeedback object.
     * @return - <code>true</code> if the symlink's target is a directory,
     *         <code>false</code> otherwise.
     * @throws WvcmException
     *             when an error occurs
     */
    private Boolean getSymLinkTargetIsDirValue(SrvcFeedback feedback) throws WvcmException {
        String target = getSymLinkTarget(feedback);

        // A relative target is resolved against the parent's display name, e.g. parent "/vobs/src"
        // and target "lib" give "/vobs/src/lib".
        IPath targetPath = new Path(target);
        if (!targetPath.isAbsolute()) {
            IPath relativePath = targetPath;
            CTLocation parentLocation = location().parent();
            String workingDirectory = parentLocation.getDisplayName();
            targetPath = new Path(workingDirectory);
            targetPath = targetPath.append(relativePath);
        }

        // Checked on the local file system; a target that does not exist or is not reachable
        // yields false, not an error.
        File targetFile = new File(targetPath.toOSString());
        return targetFile.isDirectory();
    }

    /**
     * gets the symbolic link's target.
     * 
     * @return a string with the symlinks target.
     * @param feedback
     *            the SrvcFeedback object.
     * @throws WvcmException
     *             when an error occurs
     */
    private String getSymLinkTarget(SrvcFeedback feedback) throws WvcmException {
        String myPathname = getPathname(feedback);
        String target = cc.describeGetSLink(myPathname, feedback);
        return target;
    }

    /**
     * Main creation controller for symbolic link objects
     * 
     * @param provider
     *            CTProvider object
     * @param location
     *            the symbolic link Location object
     * @param updates
     *            map that contains the properties to be updated
     *            (SymbolicLinkVersion.LINK_TARGET property in this case)
     * @param updated
     *            list of updated properties
     * @param feedback
     *            SrvcFeedback
     * @return the symbolic link CTResource
     * @throws WvcmException
     *             when an error occurs
     */
    static public CTSymbolicLink doCreateSymbolicLink(CTProvider provider, Location location, Map<PropertyNameList.PropertyName<?>, PropValue> updates, List<PropertyNameList.PropertyName<?>> updated,
            SrvcFeedback feedback) throws WvcmException {
        CCaseLib cc = provider.getCCaseLib();
        // The parent folder is built directly from the parent location rather than looked up.
        CTControllableFolder parentFolder = new CTControllableFolder(location.parent(), provider);
        String myNewParentPathname = parentFolder.getPathname(feedback);

        // Joined with '/' regardless of platform separator.
        String myNewPathname = myNewParentPathname + '/' + location.lastSegment();

        // Before attempting any operation, prepare the view for a write operation
        parentFolder.prepareToWrite(feedback);

        // updates must contain LINK_TARGET; if it is absent, pval is null and this throws a
        // NullPointerException.
        PropValue pval = updates.get(SymbolicLinkVersion.LINK_TARGET);
        String linkTarget = (String) pval.get_value();
        cc.symLink(linkTarget, myNewPathname, feedback);

        // The new link is obtained by a fresh lookup after creation; the cast assumes the provider
        // maps this location to a CTSymbolicLink.
        CTSymbolicLink result = (CTSymbolicLink) provider.lookup(location, feedback);
        updated.add(SymbolicLinkVersion.LINK_TARGET);

        return result;
    }

    /**
     * Child maps are not supported for symbolic links.
     * 
     * @param feedback the SrvcFeedback object
     */
    @Override
    protected Map<String, SrvcResource> getChildMap(SrvcFeedback feedback) throws WvcmException {
        // Always throws, so no children are ever listed under a symbolic link.
        throw new WvcmException(NLS.bind(Messages.CTControllableResource_CHILD_MAP_NYI, location().string()),
                WvcmException.ReasonCode.PROPERTY_NOT_DEFINED_FOR_RESOURCE);

    }
}
