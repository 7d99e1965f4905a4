package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.Version;
import javax.wvcm.VersionSet;
import javax.wvcm.WvcmException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

/**
 * CTBranchBaseline
 *   Represents a baseline of a branch
 *   The resource has two separate representations depending on its location:
 *     <br>lbtype - a label type baseline of a single component
 *     <br>timestamp-based baseline - a baseline given by a branch and a time.
 * 
 */
public class CTBranchBaseline extends CTBaseline {

    /**
     * The provider's CCaseLib, taken at construction.
     */
    private CCaseLib cc = null;

    // ====================================================================
    // Constructor(s)
    // ====================================================================

    public CTBranchBaseline(Location location, CTProvider provider) {
        super(location, provider);
        cc = provider.getCCaseLib();
    }

    // ====================================================================
    // CTBaseline abstract method implementation
    // ====================================================================

    /**
     * All branch baselines are mutable.
     * 
     * @see com.ibm.rational.wvcm.ct.CTBaseline#isImmutable()
     */
    @Override
    public boolean isImmutable() {
        return false;
    }

    // ====================================================================
    // CTResource Services support methods
    // ====================================================================

    @Override
    public List<SrvcResource.SrvcCompareReport> doCompareReport(SrvcResource wsContainingNewBaseline,
            VersionSet.CompareFlag[] flags, SrvcFeedback feedback) throws WvcmException {

    	// Lists versions changed since this baseline, below the component root in the given view.
    	// It makes one report per version, in the order the search returned them, and returns an
    	// empty list when none are found. Only CTBaseCCView arguments are accepted; anything else
    	// throws IllegalArgumentException.
    	List<String> findResult = new ArrayList<String>();
        if (!(wsContainingNewBaseline instanceof CTBaseCCView))
            throw new IllegalArgumentException("doCompareReport is only supported when the argument is a View");

        CTProvider provider = provider();
        CTBaseCCView view = (CTBaseCCView) wsContainingNewBaseline;
        CTLocation oldBlLocation = location();
        String viewTag = view.getViewTag();
        String searchRoot = CCaseLib.getPathIntoView(viewTag);

        //---------------------------------------------------------------------------------------------------------
        // Create the searchRoot argument to findNewVersions()/findNewVersionsForImporter()
        //    searchRoot is the pathnameIntoView(viewTag)/crdPathname
        //---------------------------------------------------------------------------------------------------------
        CTLocation vobComponentLocation = oldBlLocation.getContextLocation(CTLocation.Kind.VOBCOMPONENT);
        // The location must carry a VOBCOMPONENT context.
        String componentDisplayname = vobComponentLocation.getDisplayName();
        CCaseObjInfo compObjInfo = CCaseObjInfo.getObjInfo(cc, componentDisplayname, feedback);
        BaseCcComponentInfo info = BaseCcComponentInfo.valueOf(compObjInfo, feedback);
        String crdPathname = info.getViewRelativePath(view, feedback);
        // searchRoot is the view path followed by the component root path relative to the view.
        searchRoot += crdPathname;

        CTLocation oldTimeLocation = oldBlLocation.lookupContextLocation(CTLocation.Kind.TIMESTAMP);
        // A TIMESTAMP context selects the branch-and-time search; otherwise the location must
        // carry an LBTYPE.
        if (oldTimeLocation != null) {
            // timestamp baseline: find all the versions on the branch newer than the time
            String oldTime = oldTimeLocation.getDisplayName();
            // The BRTYPE selector is resolved to a name before the search.
            String branchOid = oldBlLocation.getContextLocation(CTLocation.Kind.BRTYPE).getDisplayName();
            String branch = cc.getDisplayName(branchOid, feedback);

            findResult = cc.findNewVersions(searchRoot, oldTime, branch, feedback);
        } else {
            // lbtype baseline: find the versions that differ between the old label type
            // and the label type the view selects for this component
            String oldLabelType = oldBlLocation.getContextLocation(CTLocation.Kind.LBTYPE).getDisplayName();
            String newLabelTypeSelector = view.getLabelTypeSelectorForComponent(info, feedback);

            findResult = cc.findNewVersionsForImporter(searchRoot, oldLabelType, newLabelTypeSelector, feedback);
        }

        // keep only the versions below the search root
        IPath searchRootPath = CommonUtils.getIPathWithoutVerExt(searchRoot);
        // The iterator's own remove drops entries while traversing. Both paths lose their version
        // extension before the prefix test.
        ListIterator<String> iter = findResult.listIterator();
        while (iter.hasNext()) {
            IPath path = CommonUtils.getIPathWithoutVerExt(iter.next());
            if (!searchRootPath.isPrefixOf(path)) {
                iter.remove();
            }
        }

        // Versions without info are missing from the map and are skipped below.
        Map<String, CCaseVerInfo> verInfoByVersion = CCaseVerInfo.getVerInfos(cc, findResult, feedback);

        List<SrvcResource.SrvcCompareReport> blReports = new ArrayList<SrvcResource.SrvcCompareReport>(
                verInfoByVersion.size());

        if (verInfoByVersion.isEmpty())
            return blReports;

        // Create the CTVersion objects in the same order as the findResult strings
        List<CTVersion> versions = new ArrayList<CTVersion>(verInfoByVersion.size());

        // only add the versions that have version info
        for (String versionString : findResult) {
            CCaseVerInfo verInfo = verInfoByVersion.get(versionString);
            if (verInfo != null) {
                CTVersion version = CTVersion.valueOf(provider, verInfo, view, versionString, feedback);
                versions.add(version);
            }
        }

        // create an individual compare report for each version
        for (CTVersion version : versions) {
            DiffBLInfo diffBLInfo = new DiffBLInfo(null, version, provider);
            SrvcResource.SrvcCompareReport baselineReport = computeBlReport(diffBLInfo);
            blReports.add(baselineReport);
        }
        return blReports;
    }

    /**
     * RESOURCE_IDENTIFIER and VERSION_HISTORY only set the value and fall through.
     * Importer-namespace and DISPLAY_NAME return at once. super is asked only when nothing was
     * set.
     */
    @Override
    public Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, SrvcResource configuration,
            SrvcFeedback feedback) throws WvcmException {
        Object propertyValue = null;

        if (propertyName.equals(Resource.RESOURCE_IDENTIFIER)) {
            propertyValue = location().string();
        }

        if (propertyName.equals(Version.VERSION_HISTORY)) {
            // The version history is the VOB component of this baseline, wrapped as a CTVOB.
            propertyValue = new CTVOB(location().getContextLocation(CTLocation.Kind.VOBCOMPONENT), provider());
        }

        // importer attributes are read from the lbtype
        if ("com.ibm.team.importer".equals(propertyName.getNamespace()))
            return getLabelAttribute(propertyName.getName(), feedback);

        if (propertyName.equals(Resource.DISPLAY_NAME)) {
            return getDisplayName(feedback);
        } else {
            if (propertyValue == null) {
                propertyValue = super.getThisProperty(propertyName, configuration, feedback);
            }
        }
        return propertyValue;
    }

    /**
     * returns a custom attribute on the lbtype attached to this "baseline".
     */
    private String getLabelAttribute(String attribute, SrvcFeedback feedback) throws WvcmException {
        // Requires an LBTYPE context in the location.
        return cc.getAttribute(location().getContextLocation(CTLocation.Kind.LBTYPE).getDisplayName(),
                attribute, feedback);
    }

    /**
     * A timestamp baseline uses the raw BRTYPE selector, not a resolved name as in
     * doCompareReport. An lbtype baseline shows its raw LBTYPE selector.
     */
    @Override
    protected String getDisplayName(SrvcFeedback feedback) throws WvcmException {
        String displayName = null;
        CTLocation myLocation = location();

        CTLocation timeLocation = myLocation.lookupContextLocation(CTLocation.Kind.TIMESTAMP);
        if (timeLocation != null) {
            // timestamp-based baseline - make a label-like name from branch and time
            String time = timeLocation.getDisplayName();
            String branch = location().getContextLocation(CTLocation.Kind.BRTYPE).getDisplayName();
            displayName = NLS.bind(Messages.CTBranchBaseline_TIME_BASELINE_DISPLAY_NAME,
                    branch, time);
        } else {
            // lbtype-based baseline
            displayName = myLocation.getContextLocation(CTLocation.Kind.LBTYPE).getDisplayName();
        }

        return displayName;
    }

    /**
     * Returns the label type and component information of this lbtype baseline.
     * @return custom object encoding the info in the baseline....
     */
    public BaselineInfo getInfo(CTBaseCCView view, SrvcFeedback feedback) throws WvcmException {

        // Only lbtype baselines are accepted; a timestamp baseline throws IllegalStateException.
        // Both the selector and its resolved name are kept.
        CTLocation myLocation = location();
        CTLocation timeLocation = myLocation.lookupContextLocation(CTLocation.Kind.TIMESTAMP);
        if (timeLocation != null)
            throw new IllegalStateException(
                    "Cannot get component rule information for a timestamp based baseline");
        String lbtypeSelector = myLocation.getContextLocation(CTLocation.Kind.LBTYPE).getDisplayName();
        String lbtypeName = cc.getDisplayName(lbtypeSelector, feedback);
        String vobComponent = myLocation.getContextLocation(CTLocation.Kind.VOBCOMPONENT)
                .getDisplayName();
        CCaseObjInfo compObjInfo = CCaseObjInfo.getObjInfo(cc, vobComponent, feedback);
        BaseCcComponentInfo info = BaseCcComponentInfo.valueOf(compObjInfo, feedback);

        BaselineInfo result = new BaselineInfo(lbtypeSelector, lbtypeName, info);

        return result;
    }

    /**
     * custom object encoding the label type and component of a baseline
     */
    public static class BaselineInfo {
        final String lbtypeSelector;
        final String lbtypeName;
        final BaseCcComponentInfo compInfo;

        public BaselineInfo(String lbtypeSelector, String lbtypeName, BaseCcComponentInfo info) {
            this.lbtypeSelector = lbtypeSelector;
            this.lbtypeName = lbtypeName;
            this.compInfo = info;
        }
    }

}
