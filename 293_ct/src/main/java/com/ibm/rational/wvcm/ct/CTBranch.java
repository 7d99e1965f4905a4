package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.StreamImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.wvcm.Activity;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.WvcmException;

import org.eclipse.osgi.util.NLS;

/**
 * CTBranch (CT representation of a stream).
 *
 * A CTBranch is identified by its location, which holds the branch type and
 * (optionally) the label type that make up the branch.
 * Also, see doUnbindAll for a description of what has to be removed when a branch is unbound.
 */
public class CTBranch extends CTStream {

    /**
     * The provider's CCaseLib, taken at construction; every type lookup, attribute read and type
     * removal in this class goes through it.
     */
    private CCaseLib cc = null;
    /**
     * Built on first use by ensureConfigSpecInitialized and stays null until then.
     */
    private CTBaseCCView.ConfigSpec configSpec = null;

    /**
     * Joins the branch type and the label type in getDisplayName, so "main" and "REL2" give
     * "main_REL2".
     */
    public static final String TOKEN_SEP = "_";
    // prefixes of the types created for tests
    private static final String BRANCH_PREFIX = "BR";
    private static final String LABEL_PREFIX  = "BL";

    /**
     * Constructor
     * @param location location of resource
     * @param provider provider this resource belongs to
     */
    public CTBranch(Location location, CTProvider provider) {
        super(location, provider);
        cc = provider.getCCaseLib();
    }

    // ====================================================================
    // Resource services support methods
    // ====================================================================
    @Override
    public Class<?> get_proxyClass() {
        return StreamImpl.class;
    }

    /**
     * Order matters here. FULLY_QUALIFIED_DISPLAY_NAME is tested before the namespace check. After
     * that, any namespaced property is read as a custom attribute of the branch type. Only
     * non-namespaced properties reach the standard names or super.
     */
    @Override
    public Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, SrvcResource configuration,
            SrvcFeedback feedback) throws WvcmException {

        Object propertyValue = null;

        if (propertyName.equals(CTProvider.FULLY_QUALIFIED_DISPLAY_NAME)) {
            propertyValue = getFQName(feedback);
        } else if (propertyName.getNamespace() != null) {
            // With no branch type in the location the value is null rather than an exception,
            // unlike getBrtypeSelector.
            String brtypeSelector = lookupBrtypeSelector();
            if (brtypeSelector != null) {
                propertyValue = cc.getAttr(getCustomAttName(propertyName), brtypeSelector, feedback);
            }
        } else if (propertyName.equals(Resource.DISPLAY_NAME)) {
            propertyValue = getDisplayName(false, feedback);
        } else if (propertyName.equals(Resource.RESOURCE_IDENTIFIER)) {
            propertyValue = location().string();
        } else if (propertyName.equals(Resource.PATHNAME_LOCATION)) {
            propertyValue = location();
        } else if (propertyName.equals(Activity.LATEST_VERSION_LIST)) {
            propertyValue = doGetBaselines(feedback);
        } else {
            propertyValue = super.getThisProperty(propertyName, configuration, feedback);
        }

        return propertyValue;
    }

    // ====================================================================
    // Stream services support methods
    // ====================================================================

    @Override
    protected String getSelectorToLock(SrvcFeedback feedback) throws WvcmException {
        return getBrtypeSelector();
    }

    @Override
    protected String getObjectSelectorHoldingAttr() throws WvcmException {
        return getBrtypeSelector();
    }

    /**
     * The branch type is required. It is taken from the location without a CCaseLib call, and a
     * missing one throws FORBIDDEN naming the location.
     */
    private String getBrtypeSelector() throws WvcmException {

        String result = lookupBrtypeSelector();
        if (result == null)
            throw new WvcmException(NLS.bind(Messages.CTBranch_ERROR_NO_BRTYPE,
                    location().toString()), WvcmException.ReasonCode.FORBIDDEN);
        return result;
    }

    /**
     * delete the branch type and label type
     */
    @Override
    public void doUnbindAll(SrvcFeedback feedback) throws WvcmException {

        // The branch type is resolved and removed first. With no branch type this throws before
        // anything is removed, so the label type is never removed on its own.
        String brtype = getBrtypeSelector();
        cc.removeType(brtype, feedback);

        // The label type is optional; with none, only the branch type is removed.
        String lbtype = lookupLbtypeSelector();
        if (lbtype != null)
            cc.removeType(lbtype, feedback);

        // flush the cached state of this resource
        flush(feedback);
    }

    /**
     * Update this stream from sourceList.  We validate the new <code>sourceList</code>
     * by comparing the config spec of each view in it with this stream's configspec.
     * @param sourceList New sources for this stream
     * @throws WvcmException if this stream can not be successfully updated.
     */
    @Override
    public <T extends SrvcResource> void doUpdate(List<T> sourceList, SrvcFeedback feedback) throws WvcmException {

        // Only CTView sources are checked; other sources are skipped but still cause a flush. Each
        // view config spec line must equal the branch line at the same index, ignoring case. The
        // view may have fewer lines than the branch but not more. For example, a branch with 3
        // lines accepts 2 matching view lines and rejects a 4th view line.
        for (Object source : sourceList) {
            if (source instanceof CTView) {
                String viewCS;
                viewCS = ((CTView) source).getConfigSpec(feedback);
                // Re-read for every source because the flush at the end of the previous pass drops
                // the cached copy.
                String[] branchCS = getConfigSpec(feedback);
                String[] tokens = viewCS.split("\n");
                if (tokens == null)
                    throw new WvcmException(NLS.bind(Messages.CTBranch_INVALID_VIEW_CS_ERROR,
                            viewCS), WvcmException.ReasonCode.FORBIDDEN);

                for (int i = 0; i < tokens.length; i++) {
                    String token = tokens[i];
                    // The view has more lines than the branch config spec.
                    if (branchCS.length <= i)
                        throw new WvcmException(NLS.bind(Messages.CTBranch_BRANCH_CS_ERROR,
                                token), WvcmException.ReasonCode.FORBIDDEN);

                    if (!token.equalsIgnoreCase(branchCS[i]))
                        throw new WvcmException(NLS.bind(Messages.CTBranch_MISMATCH_CS_ERROR,
                                token, branchCS[i]), WvcmException.ReasonCode.FORBIDDEN);
                }
            }
            // reading the config spec caches it, so force a flush so that
            // the config spec is re-evaluated next time it is read.
            flush(feedback);
        }
    }

    // ====================================================================
    // CTBranch methods
    // ====================================================================

    // Fully qualified name built from the branch type and label type selectors
    private String getFQName(SrvcFeedback feedback) throws WvcmException {

        // A missing branch type leaves the name part empty, so the result then starts with
        // BASECC_CHAR.
        String brtype = "";
        String brtypeSel = lookupBrtypeSelector();
        if (brtypeSel == null)
            brtypeSel = "";
        else
            brtype = ObjSelUtils.formatSelectorNoKind(brtypeSel);

        // BASECC_CHAR is always present. The label type is appended after it only when present,
        // e.g. "main" + BASECC_CHAR + "REL2".
        String fqName = new String(brtype + CTProvider.BASECC_CHAR);

        String lbtype = lookupLbtypeSelector();
        if (lbtype != null) {
            lbtype = ObjSelUtils.formatSelectorNoKind(lbtype);
            fqName += lbtype;
        }
        return fqName;
    }

    /**
     * fullName true uses the raw selectors from the location; false resolves names through
     * CCaseLib. Either part may be missing, but not both: that throws FORBIDDEN. Results look like
     * "main_REL2", "main" or "REL2".
     */
    public String getDisplayName(boolean fullName, SrvcFeedback feedback) throws WvcmException {

        String displayName = null;
        String brtype = fullName ? lookupBrtypeSelector() : lookupType(CTLocation.Kind.BRTYPE, feedback);
        String lbtype = fullName ? lookupLbtypeSelector() : lookupType(CTLocation.Kind.LBTYPE, feedback);

        if (brtype != null) {
            displayName = brtype;
            if (lbtype != null)
                displayName += TOKEN_SEP + lbtype;
        } else {
            if (lbtype == null)
                throw new WvcmException(NLS.bind(Messages.CTBranch_ERROR_NO_BRTYPE_OR_LBTYPE,
                        location().toString()), WvcmException.ReasonCode.FORBIDDEN);

            displayName = lbtype;
        }
        return displayName;
    }

    /**
     * Returns a new array each call, built from the cached ConfigSpec.
     */
    public String[] getConfigSpec(SrvcFeedback feedback) throws WvcmException {

        ensureConfigSpecInitialized(feedback);

        List<String> strings = configSpec.toStrings(null, feedback);
        return strings.toArray(new String[strings.size()]);
    }

    /**
     * A selector is passed only when its name resolved, so each name and selector pair reaching
     * ConfigSpec is either both null or both set.
     */
    private void ensureConfigSpecInitialized(SrvcFeedback feedback) throws WvcmException {
        if (configSpec == null) {
            String brtype = lookupType(CTLocation.Kind.BRTYPE, feedback);
            String lbtype = lookupType(CTLocation.Kind.LBTYPE, feedback);
            String brtypeSelector = (brtype == null) ? null : lookupBrtypeSelector();
            String lbtypeSelector = (lbtype == null) ? null : lookupLbtypeSelector();

            this.configSpec = new CTBaseCCView.ConfigSpec(cc, brtype, lbtype, brtypeSelector, lbtypeSelector,
                    feedback);
        }
    }

    /**
     * Set the baselines of the config spec for the view.
     */
    public List<String> setBaselines(CTBaseCCView view, Map<String, CTBranchBaseline.BaselineInfo> updateBaselines,
            SrvcFeedback feedback) throws WvcmException {
        
        // Shares the lazily built ConfigSpec with getConfigSpec.
        ensureConfigSpecInitialized(feedback);
        return configSpec.setBaselines(view, updateBaselines, feedback);
    }
    
    public static String getBranchPrefixForTests() {
        return BRANCH_PREFIX;
    }

    public static String getLabelPrefixForTests() {
        return LABEL_PREFIX;
    }
    
   /**
     * Creates a branch from a newly made branch type and label type in the admin vob, for tests.
     * 
     * @param location   location of new resource
     * @param provider   provider new resource belongs to
     * @param updates    update property commands
     * @param updated    list of updated property names
     * @param feedback   for logging exceptions
     * @return new resource
     * @throws WvcmException on an error
     */
    public static CTBranch doCreateGeneratedResourceForTests(CTProvider provider, CTLocation location,
            Map<PropertyNameList.PropertyName<?>, PropValue> updates,
            List<PropertyNameList.PropertyName<?>> updated, SrvcFeedback feedback)
            throws WvcmException {

        // Makes a new branch type and label type in the admin VOB tied to the component VOB tag.
        // They are not removed here; doUnbindAll removes both.
        CCaseLib cc = provider.getCCaseLib();
        String compVobTag = CTInitArgUtils.getCompVobTag(provider.initArgs());
        String adminVobTag = cc.getAdminVobTagForTests(compVobTag, feedback);

        String branchType = cc.mkBrType(BRANCH_PREFIX, adminVobTag, feedback);
        String labelType = cc.mkLbType(LABEL_PREFIX, adminVobTag, feedback);
        CTLocation brtypeLocation = CTLocation.valueOf(CTLocation.Kind.BRTYPE,
                branchType);
        CTLocation lbtypeLocation = CTLocation.valueOf(CTLocation.Kind.LBTYPE,
                labelType);
        CTLocation branchLocation = CTLocation.createBranchLocation(brtypeLocation,
                lbtypeLocation);
        return new CTBranch(branchLocation, provider);
    }

    // ====================================================================
    // Support methods
    // ====================================================================
    private String lookupType(CTLocation.Kind kind, SrvcFeedback feedback) throws WvcmException {

        String type = null;
        CTLocation typeLocation = location().lookupContextLocation(kind);

        if (typeLocation != null) {
            type = cc.getDisplayName(typeLocation.getDisplayName(), feedback);
        }
        return type;
    }

    /**
     * Raw selector from the location; no CCaseLib call.
     */
    private String lookupTypeSelector(CTLocation.Kind kind) throws WvcmException {

        String selector;
        CTLocation typeLocation = location().lookupContextLocation(kind);
        selector = typeLocation == null ? null : typeLocation.getDisplayName();
        return selector;
    }

    private String lookupBrtypeSelector() throws WvcmException {
        return lookupTypeSelector(CTLocation.Kind.BRTYPE);
    }

    private String lookupLbtypeSelector() throws WvcmException {
        return lookupTypeSelector(CTLocation.Kind.LBTYPE);
    }

    /**
     * Always throws; a branch is reached through its type selectors instead.
     */
    @Override
    public synchronized CCaseObjInfo getObjInfo(SrvcFeedback feedback) throws WvcmException {
        throw new IllegalArgumentException("getObjInfo() is not suported for CTBranch");
    }

    /**
     * Requires a label type in the location, which becomes the backstop baseline (FORBIDDEN
     * otherwise). The result holds the backstop first, then one baseline per other label type of
     * the component, so its size is at most labelTypes.size() + 1.
     */
    public List<SrvcResource> doFindAllBaseCcBaselines(String componentSelector,
            BaseCcComponentInfo info, SrvcFeedback feedback) throws WvcmException {

        //
        // Set up the "backstop" baseline, whose lbtype is the label type of this branch.
        //
        CTLocation vobLocation = CTLocation
                .valueOf(CTLocation.Kind.VOBCOMPONENT, componentSelector);
        String backstopLbtypeSelector = lookupLbtypeSelector();
        if (backstopLbtypeSelector == null)
            throw new WvcmException(NLS.bind(Messages.CTBranch_ERROR_NO_LBTYPE,
                    location().toString()), WvcmException.ReasonCode.FORBIDDEN);
        CTLocation lbtypeLocation = CTLocation.valueOf(CTLocation.Kind.LBTYPE,
                backstopLbtypeSelector);

        CTLocation blLocation = CTLocation.createBaseCCImporterBaselineLocation(lbtypeLocation,
                vobLocation);
        CTProvider provider = provider();
        CTBranchBaseline backstopBaseline = (CTBranchBaseline) provider.lookup(blLocation,
                feedback);

        //
        // Find all the *other* baselines of this component.
        //  
        String vobtag = ObjSelUtils.isUniversalSelector(componentSelector)
                ? cc.computeVobTagFromVobFamilyUuid(ObjSelUtils.vobOidSubstring(componentSelector),
                        feedback)
                : componentSelector;

        String viewTag = provider.getTagForDefaultView();
        // The sub-VOB map comes from the default view. It narrows the label types to this sub-VOB
        // component among all the others.
        BaseCcSubVobCompRootInfoMap map = getSubVobPathMap(provider, viewTag, vobtag, feedback);
        String baseCcSubVobCompName = map.lookupSubVobCompName(info);
        List<String> allbaseCcSubVobCompNames = map.getComponentNames();

        List<String> labelTypes = cc.getAllLabelTypes(vobtag, baseCcSubVobCompName,
                allbaseCcSubVobCompNames, feedback);

        // the backstop baseline comes first, followed by the other baselines
        List<SrvcResource> results = new ArrayList<SrvcResource>(labelTypes.size() + 1);

        results.add(backstopBaseline);
        for (String labelType : labelTypes) {
            // Exact string match against the backstop selector keeps the backstop from being
            // listed twice.
            if (labelType.equals(backstopLbtypeSelector))
                continue;
            lbtypeLocation = CTLocation.valueOf(CTLocation.Kind.LBTYPE, labelType);
            blLocation = CTLocation.createBaseCCImporterBaselineLocation(lbtypeLocation, vobLocation);
            CTBranchBaseline result = (CTBranchBaseline) provider.lookup(blLocation, feedback);
            results.add(result);
        }

        return results;
    }
}
