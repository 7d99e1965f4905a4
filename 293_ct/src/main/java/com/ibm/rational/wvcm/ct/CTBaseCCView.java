package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.wvcm.ControllableResource;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

import org.eclipse.core.runtime.IPath;
import org.eclipse.osgi.util.NLS;

/*
 * Configuration spec for base ClearCase view consists of following parts ---
 * Preamble 
 * - always includes a comment containing the unique label BASECC_CS
 * - for each of branch type or label type selector that is given, include a line of information:
 * 		#BRANCH=<brtypeSelector>#BRANCH=, #LABEL=<lbtypeSelector>#LABEL=
 * Component rules
 * - for each component that is part of the configuration, a component rule as described below.
 * General rules
 * - branch or backstop label type can be present as well as a rule that binds everything else to 
 * backstop baseline or to the main branch
 * 
 * GENERAL ELEMENT RULES FOR DIFFERENT SCENARIOS
 * 1. No branch type (label type is used)
 * 		a.	element * <lbtypeName> -nocheckout  
 * 		b.	element * /<mainBranchName>/0
 * 2. Branch type exists
 * 		a.	element * CHECKEDOUT	
 * 		b.	element * .../<brtypeName>/LATEST
 * 		c.	element * <lbtypeName> -mkbranch <brtypeName>   (only if a label type is given)
 * 		d.	element * /<mainBranchName>/0 -mkbranch <brtypeName>
 * 
 * COMPONENT RULES. 
 * One rule per component of interest in the following format:
 * 
 * element "[<vob uuid without dots and colons>=<vob tag>]<relative path>/..." <lbtype>  -nocheckout # <crdvms usel>
 * 
 */
public class CTBaseCCView extends CTView {

	private final CCaseLib cc;

	static public class ConfigSpec {

		private static final String COMMENT_CHAR = String.valueOf('#');
		public static final String BRANCH_INFO = COMMENT_CHAR + "BRANCH=";
		public static final String LABEL_INFO = COMMENT_CHAR + "LABEL=";
		private static final String BASECC_CS = COMMENT_CHAR + "BaseCCIntegration";
		private static final String ELEMENT_STAR_SPACE = "element * ";
		private static final String ELEMENT_STAR_SPACE_3DOT = "element * ...";
		private static final String MKBRANCH = " -mkbranch ";
		private static final String ZERO_MKBRANCH = "0 -mkbranch ";
		private static final String NOCHECKOUT = " -nocheckout";

		/**
		 * Holds the BASECC_CS marker plus at most the branch and label selector lines.
		 */
		List<String> preamble = new ArrayList<String>(3);
		Map<String, CTBranchBaseline.BaselineInfo> componentRules;
		List<String> generalRules;

		public ConfigSpec(CCaseLib cc, String brtype /* branch type name */, String lbtype /* label type name */,
				String brtypeSelector /* branch type extended selector */,
				String lbtypeSelector /* label type extended selector */, SrvcFeedback feedback) throws WvcmException {

			preamble.add(BASECC_CS);
			if (brtypeSelector != null) {
				// The selector is placed between two identical markers so it can be read back from
				// the comment line.
				preamble.add(BRANCH_INFO + brtypeSelector + BRANCH_INFO);
			}
			if (lbtypeSelector != null) {
				preamble.add(LABEL_INFO + lbtypeSelector + LABEL_INFO);
			}

			// Rules
			componentRules = new HashMap<String, CTBranchBaseline.BaselineInfo>();
			// Holds at most four rules, the branch case with a label type.
			generalRules = new ArrayList<String>(4);

			// Label-only layout. lbtype is written into the rule as given, and the main branch
			// name is looked up in the vob of lbtypeSelector.
			if (brtype == null) {
				// No branch -- label type and backstop baseline
				generalRules.add(ELEMENT_STAR_SPACE + lbtype + NOCHECKOUT);
				generalRules.add(ELEMENT_STAR_SPACE + CommonUtils.FWDSLASH
						+ cc.getMainBranchName(ObjSelUtils.getObjSelVobSel(lbtypeSelector), feedback)
						+ CommonUtils.FWDSLASH + '0');
			} else {
				// With branch and (optionally) label type
				generalRules.add("element * CHECKEDOUT");
				// For example, "element * .../dev/LATEST" for brtype "dev".
				generalRules.add(ELEMENT_STAR_SPACE_3DOT + CommonUtils.FWDSLASH + brtype + CommonUtils.FWDSLASH
						+ "LATEST");
				if (lbtype != null) {
					generalRules.add(ELEMENT_STAR_SPACE + lbtype + MKBRANCH + brtype);
				}
				// With main branch "main" and brtype "dev" this gives "element * /main/0 -mkbranch
				// dev".
				generalRules.add(ELEMENT_STAR_SPACE + CommonUtils.FWDSLASH
						+ cc.getMainBranchName(ObjSelUtils.getObjSelVobSel(brtypeSelector), feedback)
						+ CommonUtils.FWDSLASH + ZERO_MKBRANCH + brtype);
			}
		}

		private static String COMPONENT_RULE_IN_CONFIG_SPEC_FMT = "element \"[%s=%s]%s/...\" %s %s # %s";
		/**
		 * The pattern must stay in step with COMPONENT_RULE_IN_CONFIG_SPEC_FMT. NOCHECKOUT starts
		 * with a space, so both the written and the parsed form have two spaces between the label
		 * type and -nocheckout. Group 1 accepts only lowercase hex, so a uuid survives a round
		 * trip only if it is lowercase hex once dots and colons are removed. Groups 5 and 6 are
		 * the optional "# <usel>" tail, and group 6 is the usel itself.
		 */
		private static Pattern COMPONENT_RULE_IN_CONFIG_SPEC_PATTERN = Pattern
				.compile("element \\\"\\[([0-9a-f]+)=(\\S+)\\](\\S*)/...\\\" (\\S+) " + NOCHECKOUT + "( " + COMMENT_CHAR
						+ " " + "(\\S+))?");

		List<String> toStrings(CTBaseCCView view, // needed to get component
				// path
				SrvcFeedback feedback) throws WvcmException {
			int componentRulesCount = componentRules.size();
			// Is the set non-empty and view or feedback null?
			if (componentRulesCount > 0 && (view == null || feedback == null)) {
				throw new IllegalStateException("Cannot generate a configuration specification "
						+ "with component rules without being given a view");
			}

			int initialCapacity = preamble.size() + componentRulesCount + generalRules.size();
			List<String> results = new ArrayList<String>(initialCapacity);
			results.addAll(preamble); // copy the preamble part

			// Format each component rule before adding it to config spec
			for (String crdvmsUsel : componentRules.keySet()) {
				CTBranchBaseline.BaselineInfo blInfo = componentRules.get(crdvmsUsel);
				BaseCcComponentInfo compInfo = blInfo.compInfo;
				// Strips separators so the uuid fits the hex-only group of the parse pattern. For
				// example, "ab12.cd34:ef56" becomes "ab12cd34ef56".
				String uuid = compInfo.vobUuid.replaceAll("\\.", CTProvider.EMPTY_STRING).replaceAll("\\:",
						CTProvider.EMPTY_STRING);
				String relativePath = compInfo.getRelativePath(view, feedback);
				String line = String.format(COMPONENT_RULE_IN_CONFIG_SPEC_FMT, uuid, compInfo.vobTag, relativePath,
						blInfo.lbtypeName, NOCHECKOUT, crdvmsUsel);
				results.add(line.toString());
			}

			results.addAll(generalRules); // copy the general rule part
			return results;
		}

		/**
		 * Given map of baselines, update the baselines in cs struct and return
		 * result as list of cs lines.
		 * 
		 * @param updateBaselines
		 *            assumed non-empty and not null
		 */
		public List<String> setBaselines(CTBaseCCView view, Map<String, CTBranchBaseline.BaselineInfo> updateBaselines,
				SrvcFeedback feedback) throws WvcmException {
			// Copy the baselines that we have to update
			for (String crdvmsUsel : updateBaselines.keySet()) {
				// A rule for a usel already present is replaced. Other rules stay, and
				// componentRules keeps the result for later calls.
				componentRules.put(crdvmsUsel, updateBaselines.get(crdvmsUsel));
			}
			return toStrings(view, feedback);
		}

		/**
		 * This method parses the configSpecLines to return back the map of
		 * baselines used for branching, keyed by crdvms usel. A component rule
		 * line in the config spec is of the form
		 * element "[<vob uuid>=<vob tag>]<relative path>/..." <lbtype>  -nocheckout # <crdvms usel>
		 * 
		 * assumptions: 1. intermediate directories are not relevant 2. we
		 * support "-nocheckout" type of rules only
		 */
		public static Map<String, CTBranchBaseline.BaselineInfo> parse(CCaseLib cc, List<String> configSpecLines,
				SrvcFeedback feedback) throws WvcmException {

			Map<String, CTBranchBaseline.BaselineInfo> results = new HashMap<String, CTBranchBaseline.BaselineInfo>();

			for (String line : configSpecLines) {
				// find() accepts the rule anywhere in the line. Lines that do not match, such as
				// general rules and the preamble, are skipped.
				Matcher m = COMPONENT_RULE_IN_CONFIG_SPEC_PATTERN.matcher(line);
				if (m.find()) {
					String vobUuid = m.group(1); // extract vob uuid
					String vobTag = m.group(2); // extract vob tag
					String relativePath = m.group(3); // extract relative path
					String lbtypeName = m.group(4); // extract label type
					String crdvmsUsel;
					if (m.group(6) != null) {
						crdvmsUsel = m.group(6); // extract crdvmsUsel
					} else {
						//
						// If the crdvms usel is not encoded in the config spec
						// as a comment, derive it from the component root path,
						// or fall back to the vob uuid.
						//
						if (relativePath != null && relativePath.length() > 0) {
							crdvmsUsel = cc.getComponentSelectorFromComponentRoot(
									vobTag + CommonUtils.FWDSLASH + relativePath, feedback);
						} else {
							crdvmsUsel = vobUuid;
						}
					}
					BaseCcComponentInfo compInfo = new BaseCcComponentInfo(null, // leave empty
							vobTag, vobUuid, crdvmsUsel, relativePath);
					String lbTypeSelector = cc.getExtendedName(null,
							ObjSelUtils.formatSelector("lbtype", lbtypeName, vobTag), feedback);
					CTBranchBaseline.BaselineInfo blInfo = new CTBranchBaseline.BaselineInfo(lbTypeSelector,
							lbtypeName, compInfo);
					// If two lines carry the same usel, the later line wins.
					results.put(crdvmsUsel, blInfo); // add to the baseline map
				}
			}
			return results;
		}
	}

	CTBaseCCView(Location location, CTProvider provider) throws WvcmException {
		super(location, provider);
		this.cc = provider.getCCaseLib();
	}

	/**
	 * Get a property of this workspace.
	 */
	@Override
	public Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, SrvcResource configuration,
			SrvcFeedback feedback) throws WvcmException {
		if (propertyName.equals(Workspace.CONFIGURATION_ROOT_FOLDER_HOME)) {
			return computeCRFH(feedback);
		}
		if (propertyName.equals(Workspace.CURRENT_ACTIVITY_LIST)) {
			// A fresh empty list is returned each time. Client writes to this property are ignored
			// in setPropertyFromClient.
			return new ArrayList<Object>();
		}
		if (propertyName.equals(Workspace.ACTIVITY_FOLDER_LIST)) {
			return null;
		}
		//		
		// We have to override this to return the BCF list instead of empty list
		//
		if (propertyName.equals(Workspace.BASELINE_CONTROLLED_FOLDER_LIST)) {
			return getBaselineControlledFolderList(feedback);
		}
		if (propertyName.equals(Workspace.CONTROLLABLE_RESOURCE_HOME)) {
			return getControllableResourceHome(feedback);
		}
		if (propertyName.equals(Workspace.STREAM)) {
			return getBranch();
		}

		return super.getThisProperty(propertyName, configuration, feedback);
	}

	/**
	 * A component vob tag setting takes precedence over a prefix setting. If neither yields a
	 * default, the view itself is returned.
	 */
	public Object computeCRFH(SrvcFeedback feedback) throws WvcmException {
		// If a component vob tag or vob tag prefix is specified,
		// the CRFH is computed from it.
		CTProvider p = provider();
		String compVobTagValue = p.lookupCompVobTagValue();
		String compVobTagPrefixValue = p.lookupCompVobTagPrefixValue();
		if (compVobTagValue != null && compVobTagValue.length() > 0) {
			String defaultCompVobTag = p.getDefaultCompVobTag(feedback);
			if (defaultCompVobTag != null) {
				CTControllableFolder value = computeConfigRootFolderHome(defaultCompVobTag, feedback);
				return value;
			}
		}
		if (compVobTagPrefixValue != null && compVobTagPrefixValue.length() > 0) {
			String defaultCompVobTagPrefix = p.getDefaultCompVobTagPrefix(feedback);
			if (defaultCompVobTagPrefix != null) {
				CTControllableFolder linuxValue = computeConfigRootFolderHome(defaultCompVobTagPrefix, feedback);
				return linuxValue;
			}
		}
		// If there is no default CRFH, set the declared CRFH to this
		return this;
	}

	/**
	 * Checks in everything checked out on this view's branch type.
	 */
	public void doCheckinAll(String comment, ControllableResource.CheckinFlag[] flags, SrvcFeedback feedback)
			throws WvcmException {
		String brtypeName = location().getContextLocation(CTLocation.Kind.BRTYPE).getDisplayName();

		List<String> vobPaths = cc.getCheckoutVobPathList(brtypeName, feedback);
		if (!vobPaths.isEmpty()) {
			checkinAllHelper(comment, flags, vobPaths, getViewTag(), feedback);
			// The list is cleared only after checkinAllHelper returns. If check-in throws, the
			// recorded paths remain for the next call.
			cc.clearCheckoutVOBPathList(brtypeName, feedback);
		}
	}

	/**
	 * For base CC view, the stream selector is <brtype>_<lbtype>.
	 */
	@Override
	public synchronized String getStreamSelector(SrvcFeedback feedback) throws WvcmException {
		CTLocation location = location();
		CTLocation brtypeLoc = location.getContextLocation(CTLocation.Kind.BRTYPE);
		CTLocation lbtypeLoc = location.lookupContextLocation(CTLocation.Kind.LBTYPE);

		String brtype = brtypeLoc.getDisplayName();
		String lbtype = null;
		if (lbtypeLoc != null) {
			lbtype = lbtypeLoc.getDisplayName();
		}

		if (brtype == null) {
			throw new IllegalStateException("Context location for base CC" + " view is missing branch type");
		}
		String selector = brtype;
		// For example, brtype "dev" and lbtype "BL1" give "dev_BL1". This must equal a source
		// branch's display name in doMerge.
		if (lbtype != null) {
			selector += "_" + lbtype;
		}

		return selector;
	}

	/**
	 * Does server-specific work for
	 * {@link javax.wvcm.ResourceFactory#createGeneratedResource}.
	 * 
	 * @param location
	 *            the context location
	 * @param updates
	 *            the initial values for properties
	 * @param updated
	 *            a list where properties are appended as they are set
	 * @param feedback
	 *            the request context
	 * @return the new resource
	 * @throws WvcmException
	 *             if some error occurs
	 */
	public static CTBaseCCView doCreateGeneratedResource(CTProvider provider, Location location,
			Map<PropertyNameList.PropertyName<?>, PropValue> updates, List<PropertyNameList.PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {

		CTLocation loc = (CTLocation) location;

		//
		// Clean up the location pathname and use cleaned up location when
		// actually creating the view
		//
		String cleanName = CCaseLib.cleanName(loc.getDisplayName());

		// Get the desired target
		if (updates == null) {
			// All checks run before makeView, so invalid input creates no view.
			throw new IllegalArgumentException("A workspace must have either a target" + " or isolated-target property");
		}
		boolean isolatedTarget = false;
		// TARGET takes precedence over ISOLATED_TARGET. Only the property actually used is
		// appended to updated.
		PropValue streamValue = updates.get(Workspace.TARGET);
		if (streamValue != null) {
			updated.add(Workspace.TARGET);
		} else {
			isolatedTarget = true;
			streamValue = updates.get(Workspace.ISOLATED_TARGET);
			if (streamValue == null) {
				throw new IllegalArgumentException("A workspace must have either a target" + " or isolated-target property");
			}
			updated.add(Workspace.ISOLATED_TARGET);
		}
		CTLocation streamLoc = (CTLocation) streamValue.get_value();
		CTLocation brtypeLoc = streamLoc.lookupContextLocation(CTLocation.Kind.BRTYPE);
		CTLocation lbtypeLoc = streamLoc.lookupContextLocation(CTLocation.Kind.LBTYPE);
		// Isolated views are label-only and need a label type but no branch type. Non-isolated
		// views need a branch type.
		if (isolatedTarget) {
			if (brtypeLoc != null) {
				throw new IllegalArgumentException("Isolated workspaces" + " must not have a branch type");
			} else if (lbtypeLoc == null) {
				throw new IllegalArgumentException("Isolated workspaces" + " must have a backstop label type");
			}
		} else if (brtypeLoc == null) {
			throw new IllegalArgumentException("Non-isolated workspaces" + " must have a branch type");
		}
		CTBranch branch = new CTBranch(streamLoc, provider);

		// Create the view
		CCaseLib cc = provider.getCCaseLib();
		// The view exists before its config spec is set, so a failure in setConfigSpec leaves a
		// view behind.
		String viewTag = cc.makeView(cleanName, null, feedback);
		CTLocation resultLoc = CTLocation.createBaseViewLocation(viewTag, brtypeLoc, lbtypeLoc);
		CTBaseCCView result = new CTBaseCCView(resultLoc, provider);

		// Set config spec
		result.setConfigSpec(branch.getConfigSpec(feedback), feedback);
		return result;
	}

	/**
	 * Does server-specific work for {@link javax.wvcm.Workspace#merge}. Each
	 * source must be a branch whose selector matches this view's stream
	 * selector; the view's current config spec is then re-applied.
	 * 
	 * @param sources
	 *            the list of sources to merge
	 * @param flags
	 *            an array of MergeFlag values supported by the provider
	 * @param feedback
	 *            the request context
	 * @exception WvcmException
	 *                if some error occurs
	 */
	public <T extends SrvcResource> void doMerge(List<T> sources, Workspace.MergeFlag[] flags, SrvcFeedback feedback)
			throws WvcmException {
		for (SrvcResource o : sources) {
			if (!(o instanceof CTBranch)) {
				throw new IllegalArgumentException("Can't merge non-branch" + " into base ClearCase view");
			}
			CTBranch source = (CTBranch) o;
			// Merge source's branch into workspace
			String streamSel = source.getDisplayName(true, feedback);
			// The merge only re-applies the current config spec and flushes, once per source. An
			// empty list does nothing.
			String wsStreamSel = getStreamSelector(feedback);
			if (!streamSel.equals(wsStreamSel)) {
				throw new IllegalArgumentException("Branch/view mismatch");
			}
			// Re-apply the view's current config spec
			cc.setcsCurrent(getViewTag(), feedback);
			flush(feedback);
		}
	}

	/*
	 * Normal (non-workspace-overridable) methods
	 */

	/**
	 * Returns the branch backing this stream.
	 * 
	 * @return the branch
	 */
	private CTBranch getBranch() throws WvcmException {
		// Both locations are looked up, so either may be null when the branch location is built.
		CTLocation brtypeLoc = location().lookupContextLocation(CTLocation.Kind.BRTYPE);
		CTLocation lbtypeLoc = location().lookupContextLocation(CTLocation.Kind.LBTYPE);

		CTLocation branchLoc = CTLocation.createBranchLocation(brtypeLoc, lbtypeLoc);

		CTBranch branch = new CTBranch(branchLoc, provider());

		return branch;
	}

	/**
	 * Returns the list of BCFs associated with this workspace.
	 */
	private List<CTControllableFolder> getBaselineControlledFolderList(SrvcFeedback feedback) throws WvcmException {

		List<String> tokens = getVobComponentList(feedback);
		List<CTControllableFolder> result = new ArrayList<CTControllableFolder>();
		for (String comp : tokens) {
			List<CTControllableFolder> bcfs = createBcfsFromVobComponent(comp, feedback);
			result.addAll(bcfs);
		}
		return result;
	}

	/**
	 * Base ClearCase vobs with sub-VOB component roots yield one folder per root that has a path.
	 * If every root lacks a path, the result is empty; it does not fall back to the vob root.
	 */
	private List<CTControllableFolder> createBcfsFromVobComponent(String compUsel, SrvcFeedback feedback)
			throws WvcmException {

		List<CTControllableFolder> results = new ArrayList<CTControllableFolder>();

		CTProvider p = provider();
		CCaseObjInfo compInfo = CCaseObjInfo.getObjInfo(cc, compUsel, feedback);
		BaseCcComponentInfo info = BaseCcComponentInfo.valueOf(compInfo, feedback);

		if (!info.isUcmComponent()) {
			// Base CC component
			String path = info.vobTag;

			// Get the sub-VOB component roots within the vob
			BaseCcSubVobCompRootInfoMap subVOBCompMap = getSubVobPathMap(p, getViewTag(), path, feedback);
			if (subVOBCompMap.size() > 0) {
				for (String elemGPaths : subVOBCompMap.keySet()) {
					BaseCcSubVobCompRootInfo rootInfo = subVOBCompMap.get(elemGPaths);
					IPath iPathWithoutVerExt = rootInfo.iPathWithoutVerExt;
					if (iPathWithoutVerExt == null) {
						continue;
					}
					CTLocation loc = CTLocation.valueOf(CTLocation.Kind.CONTROLLABLE_RESOURCE, iPathWithoutVerExt
							.toString());
					results.add(new CTControllableFolder(loc, p));
				}
				return results; // result exit point
			}

			// Else, case when there is a single vob component rooted in the vob root dir.
			String compPath = CommonUtils.canonicalizePathname(CCaseLib.getPathIntoView(getViewTag()) + path);
			CTLocation bcfLoc = CTLocation.valueOf(CTLocation.Kind.CONTROLLABLE_RESOURCE, compPath);
			results.add(new CTControllableFolder(bcfLoc, p));
		} else {
			// UCM component
			String path = cc.getComponentRootDirPathname(compUsel, getViewTag(), feedback);
			CTLocation bcfLoc = CTLocation.valueOf(CTLocation.Kind.CONTROLLABLE_RESOURCE, path);
			results.add(new CTControllableFolder(bcfLoc, p));
		}

		return results;
	}

	/**
	 * Returns the first BCF of this workspace, or null if there is none.
	 */
	private CTControllableFolder getControllableResourceHome(SrvcFeedback feedback) throws WvcmException {

		CTControllableFolder bcf = null;
		List<CTControllableFolder> bcfs = getBaselineControlledFolderList(feedback);

		// The first BCF follows the order of the VobComponent attribute value.
		if (bcfs.size() >= 1) {
			bcf = bcfs.get(0);
		}
		return bcf;
	}

	/**
	 * Returns the list of component selectors set in the branch type's VobComponent attribute
	 */
	private List<String> getVobComponentList(SrvcFeedback feedback) throws WvcmException {
		CTLocation brtypeLoc = location().getContextLocation(CTLocation.Kind.BRTYPE);
		String vobComps = cc.getAttr("com.ibm.team.interop_VobComponent", brtypeLoc.getDisplayName(), feedback);
		if (vobComps == null) {
			return Collections.emptyList();
		}

		return parseVobCompsAttrValue(vobComps);
	}

	protected List<String> parseVobCompsAttrValue(String vobComps) {
		// Arrays.asList returns a fixed-size list, so callers cannot add to or remove from it.
		List<String> list = Arrays.asList(vobComps.split(CTLocation.INFO_SEPARATOR_REGEX));
		return list;
	}

	/**
	 * Adds the given VOB selector to the branch type's VobComponent attribute
	 * if it is not already listed there.
	 */
	public void addVobComponentToList(String vobSelector, SrvcFeedback feedback) throws WvcmException {
		// Get the current list of components
		// This list contains component selectors for the branch
		CTLocation brtypeLoc = location().getContextLocation(CTLocation.Kind.BRTYPE);
		String vobComps = cc.getAttr("com.ibm.team.interop_VobComponent", brtypeLoc.getDisplayName(), feedback);

		if (vobComps == null) { // no component list
			vobComps = vobSelector;
		} else { // existing list of components in branch
			List<String> currentList = parseVobCompsAttrValue(vobComps);
			// null means the selector is already listed by exact string match, so nothing is
			// written.
			vobComps = currentList.contains(vobSelector) ? null : vobComps + CTLocation.INFO_SEPARATOR_STRING + vobSelector;
		}
		// Update the attribute of the branch
		if (vobComps != null) {
			cc.setAttr("com.ibm.team.interop_VobComponent", brtypeLoc.getDisplayName(), vobComps, true, feedback);
		}
	}

	@Override
	public void setPropertyFromClient(PropertyNameList.PropertyName<?> propertyName, Object value, boolean initialize,
			SrvcFeedback feedback) throws WvcmException {
		if (propertyName.equals(Workspace.CURRENT_ACTIVITY_LIST)) {
			return; // ignore the current activity list
		}
		super.setPropertyFromClient(propertyName, value, initialize, feedback);
	}

	@Override
	public void prepareToWrite(String fnamePathWithVerExt, SrvcFeedback feedback) throws WvcmException {
		// Checkout file or directory with given name
		String viewTag = getViewTag();
		// Checkout comes first. If it throws, the path is not recorded for doCheckinAll.
		cc.checkoutIgnoreExpectedFailures(viewTag, fnamePathWithVerExt, null, feedback);

		// Add the vob root path of the fnamePathWithVerExt to the checkout VOB list
		CTLocation brtypeLoc = location().getContextLocation(CTLocation.Kind.BRTYPE);
		// Records the path so that doCheckinAll for this branch type can find it.
		cc.setCheckoutVOBList(brtypeLoc.getDisplayName(), fnamePathWithVerExt, feedback);
	}

	/**
	 * Sets the baselines used for branching in the workspace
	 * to the baselines specified in the sourceList. All label types
	 * of the given baselines must be locked.
	 */
	@Override
	public <T extends SrvcResource> void doUpdate(List<T> sourceList, SrvcFeedback feedback) throws WvcmException {
		// Returns without reading the config spec when no sources are given.
		if (sourceList == null || sourceList.isEmpty()) {
			// No baseline source specified for update
			return;
		}

		// Get (component, baseline) tuples to add to config spec
		int initialCapacity = sourceList.size();
		String configSpec = getConfigSpec(feedback);
		List<String> configSpecLines = Arrays.asList(configSpec.split("\n"));
		Map<String, CTBranchBaseline.BaselineInfo> componentRules = ConfigSpec.parse(cc, configSpecLines, feedback);
		// This is the same map object, not a copy. Each source put below lands in componentRules
		// as well, so existing rules are kept and a source replaces only the rule with the same
		// usel.
		Map<String, CTBranchBaseline.BaselineInfo> updateBaselines = componentRules; // by default, update baselines are the same as rules
		List<String> lbtypeSelectors = new ArrayList<String>(initialCapacity);

		// Parse baseline tuples
		for (Object source : sourceList) {
			// Sources of any other type are skipped without an error.
			if (source instanceof CTBranchBaseline) {
				CTBranchBaseline baseline = (CTBranchBaseline) source;
				CTBranchBaseline.BaselineInfo info = baseline.getInfo(this, feedback);
				updateBaselines.put(info.compInfo.crdvmsUsel, info); // add to the map
				lbtypeSelectors.add(info.lbtypeSelector);
			}
		}
		// Because the existing rules are included, this is empty only when the config spec had no
		// component rules and no source was a CTBranchBaseline.
		if (updateBaselines.isEmpty()) {
			// no change if we have no baselines to be updated
			return;
		}

		// Verify that all labels are locked
		Map<String, Boolean> lockStatuses = cc.getLockStatus(lbtypeSelectors, feedback);
		List<String> unlockedLabels = new ArrayList<String>();
		for (String labelSel : lockStatuses.keySet()) {
			boolean status = lockStatuses.get(labelSel);
			if (status == false) {
				// NOT locked
				unlockedLabels.add(labelSel);
			}
		}

		// Did we find any unlocked labels?
		if (unlockedLabels.isEmpty()) {
			// Set the new CS that has updated component rules
			CTBranch branch = getBranch();
			configSpecLines = branch.setBaselines(this, updateBaselines, feedback);

			// Set the config spec that includes baselines from all sources
			setConfigSpec(configSpecLines.toArray(new String[configSpecLines.size()]), feedback);
		} else {
			// Unlocked label selectors are listed one per line. The config spec is left unchanged.
			StringBuffer labels = new StringBuffer();
			for (String labelType : unlockedLabels) {
				labels.append(labelType + "\n");
			}
			String exceptionMessage = NLS.bind(Messages.CCaseLib_ERROR_UNLOCKED_LABELS, labels.toString());
			throw new WvcmException(exceptionMessage, WvcmException.ReasonCode.FORBIDDEN);
		}
	}

	private CTBranchBaseline.BaselineInfo lookupBaselineInfo(BaseCcComponentInfo compInfo, SrvcFeedback feedback)
			throws WvcmException {
		String configSpec = getConfigSpec(feedback);
		List<String> configSpecLines = Arrays.asList(configSpec.split("\n"));
		Map<String, CTBranchBaseline.BaselineInfo> componentRules = ConfigSpec.parse(cc, configSpecLines, feedback);
		// A null selector is used as is as the map key.
		String crdvmsUsel = compInfo.crdvmsUsel; // can be null
		return componentRules.get(crdvmsUsel);
	}

	/**
	 * Searches the view's config spec for the component rule of the given
	 * component and returns its label type selector. If there is none, then
	 * returns the backstop lbtype of this view.
	 */
	public String getLabelTypeSelectorForComponent(BaseCcComponentInfo compInfo, SrvcFeedback feedback)
			throws WvcmException {
		CTBranchBaseline.BaselineInfo info = lookupBaselineInfo(compInfo, feedback);
		// Fallback when the config spec has no rule for the component.
		return (info != null) ? info.lbtypeSelector
				: location().getContextLocation(CTLocation.Kind.LBTYPE).getDisplayName();
	}
}
