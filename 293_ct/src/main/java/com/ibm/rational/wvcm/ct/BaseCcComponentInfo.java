/*
 * Describes a base ClearCase component whose kind comes from the metatype of its object info: a
 * versioned object base, a directory version (a sub-VOB component root) or a UCM component.
 * valueOf derives the VOB UUID and tag from the universal selector and stores a null relative
 * path, so the path getters work out their answer from the metatype on each call. A non-null
 * stored relative path short-circuits both getters. Every metatype switch throws
 * IllegalStateException for any other metatype. For a directory version, the root directory
 * pathname is found by resolving the version's element in a given view, and the name is read from
 * an attribute on that element.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;

import javax.wvcm.WvcmException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class BaseCcComponentInfo
{
    /**
     * Every method reads the metatype from this object info, except when a stored relative path
     * lets the two path getters return early.
     */
    final CCaseObjInfo compObjInfo_Optional;
    final String vobTag;
    final String vobUuid;
    /**
     * Universal selector of the component object; BaseCcSubVobCompRootInfoMap compares it with
     * root version selectors to find a sub-VOB component name.
     */
    final String crdvmsUsel;
    /**
     * When non-null, getViewRelativePath and getRelativePath both return it as is; valueOf always
     * passes null.
     */
    final String relativePath_Optional;

    /**
     * Stores the arguments unchanged; the crdeUsel parameter becomes the crdvmsUsel field.
     */
    public BaseCcComponentInfo (CCaseObjInfo compObjInfo,
            String vobTag,
            String vobUuid,
            String crdeUsel,
            String relativePath)
    {
        this.compObjInfo_Optional = compObjInfo;
        this.vobTag = vobTag;
        this.vobUuid = vobUuid;
        this.crdvmsUsel = crdeUsel;
        this.relativePath_Optional = relativePath;
    }

    /**
     * Any metatype other than the three handled throws IllegalStateException before any tag lookup
     * is made.
     */
    public static BaseCcComponentInfo valueOf(CCaseObjInfo compObjInfo, SrvcFeedback feedback) throws WvcmException
    {
        CCaseLib cc = compObjInfo.getCCaseLib();
        String mtype = compObjInfo.getMtype();
        final String crdvmsUsel = compObjInfo.getUniversalSelector();
        String vobUuid;
        String vobTag;
        if (mtype.equals("versioned object base"))
        {
            // For a VOB the UUID is the selector's object-selector name, while the other two kinds
            // take a VOB substring of the selector instead.
            vobUuid = ObjSelUtils.getObjSelName(crdvmsUsel);
            vobTag = cc.computeVobTagFromVobFamilyUuid(vobUuid, feedback);
        }
        else if (mtype.equals("directory version"))
        {
            vobUuid = ObjSelUtils.vobOidSubstring(crdvmsUsel);
            vobTag = cc.computeVobTagFromVobFamilyUuid(vobUuid, feedback);
        }
        else if (mtype.equals("component"))
        {
            vobUuid = ObjSelUtils.vobOidSubstring(crdvmsUsel);
            vobTag = cc.computeVobTagFromVobFamilyUuid(vobUuid, feedback);
        }
        else throw new IllegalStateException("Unexpected mtype for component: " + mtype);
        return new BaseCcComponentInfo(compObjInfo, vobTag, vobUuid, crdvmsUsel, null);
    }

    /**
     * Returns a path seen from the view root: the VOB tag for a VOB, the component root directory
     * for a UCM component, and, for a directory version, the CRD pathname with the view path
     * prefix removed.
     */
    public String getViewRelativePath(final CTBaseCCView view,
                                      final SrvcFeedback feedback)
                                            throws WvcmException
    {
        String result = this.relativePath_Optional;
        if (result != null) return result;

        final String mtype = this.compObjInfo_Optional.getMtype();

        if (mtype.equals("versioned object base"))
        {
            result = this.vobTag;
        }
        else if (mtype.equals("directory version"))
        {
            final IPath crdPath =
                new Path(getCRDPathname(view, feedback));
            final IPath tagPath =
                new Path(CCaseLib.getPathIntoView(view.getViewTag()));
            // makeAbsolute restores the leading separator that makeRelativeTo drops; if the view
            // path were P and the CRD pathname P/vobs/a/src, this gives vobs/a/src and then
            // /vobs/a/src.
            final IPath relativePath = crdPath.makeRelativeTo(tagPath).makeAbsolute();
            result = relativePath.toPortableString();
        }
        else if (mtype.equals("component"))
        {
            final CCaseLib cc = this.compObjInfo_Optional.getCCaseLib();
            result = cc.getComponentRootDir(this.compObjInfo_Optional.getUniversalSelector(), feedback);
        }
        else throw new IllegalStateException("Unexpected mtype for component: " + mtype);
        return result;
    }

    /**
     * Unlike getViewRelativePath, this path excludes the VOB tag: empty for a VOB, the object's
     * own pathname for a UCM component, and for a directory version the CRD pathname relative to
     * view path plus tag.
     */
    public String getRelativePath(final CTBaseCCView view,
                                  final SrvcFeedback feedback)
                                            throws WvcmException
    {
        String result = this.relativePath_Optional;
        if (result != null) return result;

        final String mtype = this.compObjInfo_Optional.getMtype();

        if (mtype.equals("versioned object base"))
        {
            // An empty string, not null, so callers get a usable path for the VOB itself.
            result = new String();
        }
        else if (mtype.equals("directory version"))
        {
            final IPath crdPath =
                new Path(getCRDPathname(view, feedback));
            // The VOB tag is appended directly to the view path string with no separator added; if
            // the view path were P and the tag /vobs/a, a CRD pathname P/vobs/a/src/x yields
            // src/x, and the result is not made absolute.
            final IPath tagPath = new Path(CCaseLib.getPathIntoView(
                                                view.getViewTag())
                                            + vobTag);
            final IPath relativePath = crdPath.makeRelativeTo(tagPath);
            result = relativePath.toPortableString();
        }
        else if (mtype.equals("component"))
        {
            result = this.compObjInfo_Optional.getPathName();
        }
        else throw new IllegalStateException("Unexpected mtype for component: " + mtype);
        return result;
    }

    /**
     * Only the directory version branch uses the view; it throws WvcmException when the element
     * has no location there, whereas the other two kinds ask CCaseLib directly.
     */
    String getCRDPathname (CTBaseCCView view, SrvcFeedback feedback) throws WvcmException
    {
        String result = null;
        final String mtype = compObjInfo_Optional.getMtype();
        final CCaseLib cc = compObjInfo_Optional.getCCaseLib();
        if (mtype.equals("versioned object base"))
        {
            result = cc.computeVobTagFromVobFamilyUuid
                (compObjInfo_Optional.getPathName(), feedback);
        }
        else if (mtype.equals("directory version"))
        {
            result = getBaseCcSubVobCompRootDirPathname(view, feedback);
        }
        else if (mtype.equals("component"))
        {
            result = cc.getComponentRootDir (compObjInfo_Optional.getUniversalSelector(), feedback);
        }
        else throw new IllegalStateException("Unexpected mtype for component: " + mtype);
        return result;
    }

    /**
     * Builds the version in the given view, moves up to its element (version history), and asks
     * for that element's location in the view; returns null when there is no location, otherwise
     * its display name.
     */
    public String lookupBaseCcSubVobCompRootDirPathname(CTBaseCCView view, SrvcFeedback feedback) throws WvcmException
    {
        CTVersion rootVersion =
            CTVersion.valueOf(view.provider(), this.compObjInfo_Optional, view, compObjInfo_Optional.getPathName(), feedback);

        CTElement crde = rootVersion.getVersionHistory(feedback);
        CTLocation crdLoc = crde.lookupMyControllableResourceLoc(view, feedback);

        return ((crdLoc == null) ? null : crdLoc.getDisplayName());
    }

    /**
     * Same lookup, but a null result becomes a WvcmException with reason FORBIDDEN that names the
     * view tag and stored selector, so this method never returns null.
     */
    public String getBaseCcSubVobCompRootDirPathname(CTBaseCCView view, SrvcFeedback feedback) throws WvcmException
    {
        final String result = lookupBaseCcSubVobCompRootDirPathname(view, feedback);
        if (result == null) {
            throw new WvcmException(
                NLS.bind("Could not compute the base CC sub VOB component root directory pathname given view {0} and component root directory main zero version universal selector {1}",
                    view.getViewTag(), this.crdvmsUsel), WvcmException.ReasonCode.FORBIDDEN);
        }
        return result;
    }

    /** Can be null (if no name assigned) */
    public String lookupDisplayName(CTProvider p, SrvcFeedback feedback) throws WvcmException
    {
        // Uses the provider's CCaseLib rather than the one held by the object info.
        String result = null;
        final String mtype = compObjInfo_Optional.getMtype();
        final CCaseLib cc = p.getCCaseLib();
        if (mtype.equals("versioned object base"))
        {
            result = cc.computeVobTagFromVobFamilyUuid
                (compObjInfo_Optional.getPathName(), feedback);
        }
        else if (mtype.equals("directory version"))
        {
            result = lookupSubVobCompName(p, feedback);
        }
        else if (mtype.equals("component"))
        {
            result = cc.getComponentRootDir (compObjInfo_Optional.getUniversalSelector(), feedback);
        }
        else throw new IllegalStateException("Unexpected mtype for component: " + mtype);
        return result;
    }

    /**
     * Returns null for any metatype other than directory version; otherwise it reads the sub-VOB
     * component attribute from the element owning the version, addressed by the element's
     * universal selector.
     */
    public String lookupSubVobCompName(CTProvider p, SrvcFeedback feedback) throws WvcmException
    {
        String result = null;
        String mtype = compObjInfo_Optional.getMtype();
        if ("directory version".equals(mtype))
        {
            CTVersion version = CTVersion.valueOf(p, compObjInfo_Optional, feedback);
            CTElement element = version.getVersionHistory(feedback);
            CCaseLib cc = p.getCCaseLib();
            result = cc.getAttr("com.ibm.rational.interop.ClearCase.subVOB_Component", element.getUniversalSelector(feedback), feedback);
        }
        return result;
    }

    /**
     * Both tests read the metatype, so a versioned object base answers false to each.
     */
    public boolean isSubVobComponent () { return "directory version".equals(this.compObjInfo_Optional.getMtype()); }
    public boolean    isUcmComponent () { return "component".equals(this.compObjInfo_Optional.getMtype()); }
}
