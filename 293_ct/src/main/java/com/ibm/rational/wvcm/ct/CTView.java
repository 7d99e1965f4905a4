package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.interop.InteropCore;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.WorkspaceImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.wvcm.ControllableResource;
import javax.wvcm.ControllableResource.CheckinFlag;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

/**
 * View exposed as a workspace. getStreamSelector and prepareToWrite throw here, so subclasses must
 * override them.
 */
public class CTView extends CTControllableFolder {

	public static final String NEWLINE = "\n";

	CTView(Location location, CTProvider provider) throws WvcmException {
		super(location, provider);
	}

	/******************************************************************************************************************
	 * CTView instance methods.
	 ******************************************************************************************************************/

	@Override
	public Class<?> get_proxyClass() {
		return WorkspaceImpl.class;
	}

	@Override
	public Object getThisProperty(PropertyName<?> propertyName, SrvcResource configuration, SrvcFeedback feedback) throws WvcmException {

		// A view always reports itself as version-controlled.
		if (propertyName.equals(ControllableResource.IS_VERSION_CONTROLLED)) {
			return true;
		}

		return super.getThisProperty(propertyName, configuration, feedback);
	}

	@Override
	protected Map<String, SrvcResource> getChildMap(SrvcFeedback feedback) throws WvcmException {
		final Map<String, SrvcResource> childBindings = new HashMap<String, SrvcResource>();
		final CTProvider provider = provider();
		final CCaseLib cc = provider.getCCaseLib();
		String pathName = getPathname(feedback);

		// strip the "vob:" protocol specifier from the pathname
		pathName = pathName.startsWith("vob:") ? pathName.substring("vob:".length()) : pathName;

		Map<String, Boolean> dir = cc.getFSDirectory(pathName, feedback);
		for (String leafname : dir.keySet()) {
			Location loc = this.location().child(leafname);
			Boolean isDirectory = dir.get(leafname);
			CTControllableResource cr = isDirectory ? new CTControllableFolder(loc, provider) : new CTControllableResource(loc, provider);
			childBindings.put(leafname, cr);
		}
		return childBindings;
	}

	public synchronized String getStreamSelector(SrvcFeedback feedback) throws WvcmException {
		throw new IllegalStateException("getStreamSelector() must be implemented in subclasses");
	}

	/**
	 * Taken from the location; no ClearCase call is made.
	 */
	public String getViewTag() throws WvcmException {
		return this.location().getViewTag();
	}

	/**
	 * Does nothing in this class.
	 */
	public <T extends SrvcResource> void doUpdate(List<T> sourceList, SrvcFeedback feedback) throws WvcmException {
	}

	@Override
	public CTLocation getPathnameLocation(SrvcFeedback feedback) throws WvcmException {
		return this.location();
	}

	@Override
	protected String computePathname(SrvcFeedback feedback) throws WvcmException {
		String name;
		name = location().getDisplayName();
		name = CCaseLib.getPathIntoView(name);
		return name;
	}

	public CTActivity lookupCurrentActivity(SrvcFeedback feedback) throws WvcmException {
		throw new WvcmException(Messages.CTView_UNSUPPORTED_LOOKUP_ACTIVITY_ERROR, ReasonCode.METHOD_NOT_SUPPORTED);
	}

	/**
	 * The view is removed by tag before the flush, so cached state for it is dropped.
	 */
	public void doUnbindAll(SrvcFeedback feedback) throws WvcmException {
		CTProvider provider = provider();
		CCaseLib cc = provider.getCCaseLib();
		cc.removeView(getViewTag(), feedback);
		flush(feedback); // client caching (defensive)
	}

	@Override
	public void setPropertyFromClient(PropertyName<?> propertyName, Object value, boolean initialize, SrvcFeedback feedback) throws WvcmException {

		// The task IDs are stored in a system property
		if (propertyName.equals(InteropCore.PN_TASK_IDS)) {
			// TODO do not use system property as a state workaround
			System.setProperty(InteropCore.PN_TASK_IDS.toString(), (String) value);
			return;
		}

		super.setPropertyFromClient(propertyName, value, initialize, feedback);

	}

	public void prepareToWrite(String pathname, SrvcFeedback feedback) throws WvcmException {
		throw new IllegalStateException("prepareToWrite() must be implemented in subclasses");
	}

	public String getConfigSpec(SrvcFeedback feedback) throws WvcmException {
		final CCaseLib cc = provider().getCCaseLib();
		String viewTag = this.getViewTag();
		return cc.getViewConfigSpec(viewTag, feedback);
	}

	public void setConfigSpec(String[] configSpec, SrvcFeedback feedback) throws WvcmException {
		final CTProvider p = provider();
		final CCaseLib cc = p.getCCaseLib();
		cc.setViewConfigSpec(getViewTag(), configSpec, feedback);
	}

	/**
	 * The view pathname and vobTag are joined with no separator in between. For example,
	 * "/view/v1" and "/vobs/src" give "/view/v1/vobs/src" before canonicalization. The separator
	 * must therefore come from one of the two parts.
	 */
	public CTControllableFolder computeConfigRootFolderHome(String vobTag, SrvcFeedback feedback) throws WvcmException {
		// Return a folder location of the form "<view-path><vob-tag>"
		// TODO Assuming the view root is a view-tag. However, is this
		// the view root always the view tag in all view types? What if it is
		// a location-tag instead, or an OID or UUID value instead?
		String defaultCompVobTag = this.getPathname(feedback) + vobTag;
		String path = CommonUtils.canonicalizePathname(defaultCompVobTag);
		CTLocation crfLocation = CTLocation.createJoinedLocation(CTLocation.Kind.CONTROLLABLE_RESOURCE, path, this.location());
		return new CTControllableFolder(crfLocation, this.provider());
	}

	public CTBaseline getLatestCompositeBaseline(SrvcFeedback feedback) throws WvcmException {
		throw new WvcmException("getLatestCompositeBaseline() : Not yet implemented", ReasonCode.FORBIDDEN); // TODO : Implement get latest composite baseline.
	}

	/**
	 * Return the UCM workspace which underlies the configurable context of the specified 'loc'.
	 * 
	 * @param provider
	 *            the provider.
	 * @param loc
	 *            non-null configurable context location.
	 * @param feedback
	 *            the feedback.
	 * @return the UCM workspace which underlies the context 'loc'.
	 */
	public static CTView getWorkspaceConfigurationWorkspace(CTProvider provider, CTLocation loc, SrvcFeedback feedback) throws WvcmException {
		// loc must carry a WORKSPACE context. The resource fetched for it is returned as a CTView.
		CTLocation wsLoc = loc.getContextLocation(CTLocation.Kind.WORKSPACE);
		return (CTView) provider.get(wsLoc, feedback);
	}

	public void doCreateCompositeBaseline(CTLocation myLoc, String nameHint, CheckinFlag[] flags, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		// TODO : Implement createCompositeBaseline.
		throw new WvcmException("doCreateCompositeBaseline() : Not yet implemented", ReasonCode.FORBIDDEN);
	}
}
