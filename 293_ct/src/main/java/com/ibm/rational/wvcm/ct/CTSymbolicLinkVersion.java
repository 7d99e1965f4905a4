package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.SymbolicLinkVersionImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.io.OutputStream;

import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.SymbolicLinkVersion;
import javax.wvcm.Version;
import javax.wvcm.WvcmException;

import org.eclipse.osgi.util.NLS;

/**
 * Client Transport representation of a symbolic link version.
 * 
 * Symbolic link version objects represent symbolic links versions to be
 * returned to the client.
 * 
 * The corresponding provider side element representation is the implementation
 * class associated with the return value from the {@link #get_proxyClass()}
 * method. This proxy element is set in the CTFeedback cache when the server
 * side representation of the element is sent to the client side.
 * 
 */
public class CTSymbolicLinkVersion extends CTVersion {

    CTSymbolicLinkVersion(Location location, CTProvider provider) {
        super(location, provider);
    }

    @Override
    public Class<?> get_proxyClass() {
        return SymbolicLinkVersionImpl.class;
    }

    @Override
    public boolean isImmutable() {
        return false;
    }

    /** Supports LINK_TARGET property discovery **/
    @Override
    public Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, SrvcResource configuration, SrvcFeedback feedback) throws WvcmException {
        if (propertyName.equals(Version.VERSION_HISTORY)) {

            CTLocation myLoc = location();
            // A non-null result means this version lies inside a sub-VOB component and needs its
            // context location.
            CTLocation baseCcSubVobComponentLoc = lookupBaseCcSubVobcomponentLoc(myLoc);
            if (baseCcSubVobComponentLoc != null) {
                // Handle sub-vobcomponent version histories
                myLoc = myLoc.getContextLocation(CTLocation.Kind.SYMBOLIC_LINK_VERSION);
            }

            String myDisplayName = myLoc.getDisplayName();
            CTLocation resultLoc;
            // Outside a sub-VOB component the element location comes straight from the display
            // name; inside one it is joined to the component location.
            if (baseCcSubVobComponentLoc == null) {
                resultLoc = CTLocation.valueOf(myDisplayName);
            } 
            else {
                // locations from within vobs are nested elements
                resultLoc = CTLocation.createJoinedLocation(CTLocation.Kind.ELEMENT_IN_SVC, myDisplayName, baseCcSubVobComponentLoc);
            }
            return new CTElement(resultLoc, this.provider());
        } 
        else if (propertyName.equals(SymbolicLinkVersion.LINK_TARGET)) {
            return getLinkTarget(feedback);
        }
        return super.getThisProperty(propertyName, configuration, feedback);
    }    
        
    
    /**
     * Null means "not read yet"; if describeGetSLink ever returns null, the target is read again
     * on every call.
     */
    private String _linkTarget = null;
    
    /**
     * Returns the link target of the symbolic link version object, read once
     * from the backend and cached afterwards.
     * 
     * @param feedback the SrvcFeedback object
     * @return the link target pathname
     * @throws WvcmException when the symbolic link version location is missing
     */
    public String getLinkTarget(SrvcFeedback feedback) throws WvcmException {
        if (_linkTarget == null) {
            CTLocation location = location();
            CTLocation symLinkVersLoc = location.lookupContextLocation(CTLocation.Kind.SYMBOLIC_LINK_VERSION);

            // Without a symbolic link version context the target cannot be described, reported as
            // FORBIDDEN.
            if (symLinkVersLoc == null) {
                throw new WvcmException(NLS.bind(Messages.CTSymbolicLinkVersion_ERROR_SYMLINK_VER_LOC_IS_MISSING, location), WvcmException.ReasonCode.FORBIDDEN);
            }
            _linkTarget = cc.describeGetSLink(symLinkVersLoc.getDisplayName(), feedback);
        }
        return _linkTarget;        
    }

    @Override
    public void doReadContent(OutputStream content, Resource accept, SrvcFeedback feedback) throws WvcmException {
        // Content reads are always refused; the link target is only available through LINK_TARGET.
        throw new WvcmException(Messages.CTSymbolicLinkVersion_SYMLINK_READ_CONTENT_ERROR, WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
    }
}
