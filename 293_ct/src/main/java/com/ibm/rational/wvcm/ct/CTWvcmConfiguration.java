package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.interop.InteropUtilities;
import com.ibm.rational.wvcm.ri.impl.ConfigurationImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.wvcm.Configuration;
import javax.wvcm.ControllableResource;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.Resource;
import javax.wvcm.Stream;
import javax.wvcm.Workspace;
import javax.wvcm.WvcmException;

import org.eclipse.osgi.util.NLS;

public class CTWvcmConfiguration extends CTControllableResource {

	public static final String VOBCOMP_ATTR_NAMESPACE = "com.ibm.team.interop";
	public static final String VOBCOMP_ATTR_NAME = "VobComponent";
	public static final String VOBCOMP_ATTR = "com.ibm.team.interop_VobComponent";


	CTWvcmConfiguration(Location loc, CTProvider provider) throws WvcmException {
		super(loc, provider);

		CTLocation myLoc = (CTLocation)loc;
		CTLocation.Kind kind = myLoc.getKind();

		// Except for workspace configurations, the component context must be given as a universal
		// selector, which getLatestBaseline also checks.
		if (!CTLocation.Kind.WORKSPACE_CONFIGURATION.equals(kind)) {
			if (!ObjSelUtils.isUniversalSelector(getComponentLocation().getDisplayName()))
				throw new IllegalArgumentException("Component location must be universal selector");
		}

	}

	/** Returns the configuration of the given component in the given view */
	public static CTWvcmConfiguration valueOf(CTView view, CTComponent component,
			SrvcFeedback feedback) throws WvcmException {
		CTLocation myLoc = CTLocation.createConfigurationLoc(view.location(), component.location());
		return (CTWvcmConfiguration) view.provider().get(myLoc, feedback);
	}




	/**
	 * Retrieves resource class type
	 */
	@Override
	public Class<?> get_proxyClass() { return ConfigurationImpl.class; }





	public void doCheckin(ControllableResource.CheckinFlag[] flags,
			Map<PropertyNameList.PropertyName<?>, PropValue> updates,
			List<PropertyNameList.PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		String nameHint = null;
		// DISPLAY_NAME is taken out of the updates so it serves only as the baseline name hint and
		// does not also reach the baseline creation below as an ordinary property update. Without
		// it, the hint stays null.
		PropValue pval = updates.remove(Resource.DISPLAY_NAME);
		if (pval != null) {
			nameHint = (String)pval.get_value();
		}

		CTLocation myLoc = location();
		// Workspace configurations check in as a composite baseline of the view; all other kinds
		// make a single baseline.
		if (myLoc.hasKind(CTLocation.Kind.WORKSPACE_CONFIGURATION)) {
			// Workspace configuration
			CTView view = CTView.getWorkspaceConfigurationWorkspace(provider(), myLoc, feedback);
			view.doCreateCompositeBaseline(myLoc, nameHint, flags, updates, updated, feedback);
		} else {
			// VOB Configuration or Base CC
			createBaseline(nameHint, feedback);
		}

	}

	// perform per-Resource doCheckout operations

	public void doCheckout(ControllableResource.CheckoutFlag[] flags,
			Map<PropertyNameList.PropertyName<?>, PropValue> updates,
			List<PropertyNameList.PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		// nothing to do
	}

	/**
	 *  Retrieves the specified property of this Configuration.
	 *
	 *  @param  propertyName Name of the property to retrieve
	 *  @param  configuration resource passed on to the superclass
	 *  @param  feedback common callback; may be <code>null</code>
	 */
	@Override
	public Object getThisProperty(PropertyNameList.PropertyName<?> propertyName, SrvcResource configuration, SrvcFeedback feedback)
	throws WvcmException {
		
		if (propertyName.equals(Configuration.RESOURCE_IDENTIFIER)) {
				return location().string();
		
		} else if (propertyName.equals(Configuration.CHECKED_IN)) {
			CTLocation myLoc = location();
			// For a workspace configuration, the checked-in version is the view's latest composite
			// baseline rather than a per-component baseline.
			if (CTLocation.Kind.WORKSPACE_CONFIGURATION.equals(myLoc.getKind())) {
				CTLocation resultViewLoc = myLoc.getContextLocation(CTLocation.Kind.WORKSPACE);
				CTProvider p = provider();
				CTView resultView = (CTView) p.get(resultViewLoc, feedback);
				return resultView.getLatestCompositeBaseline(feedback);
			} else {
				return getLatestBaseline(feedback);
			}
	
		} else if (propertyName.equals(Configuration.IS_CHECKED_OUT)) {
				// no Working resources are directly modeled, and by definition are not Checked Out
				return Boolean.valueOf(false);
	
		} else if (propertyName.equals(Configuration.VERSION_HISTORY)) {
			// VersionHistory resources are directly modeled with proxy objects
			CTLocation compLoc = getComponentLocation();
			if (compLoc.hasKind(CTLocation.Kind.VOBCOMPONENT)) {
				return new CTVOB(compLoc, provider());
			} else {
				return new CTComponent(compLoc, provider());
			}
	
		} else if (propertyName.equals(Configuration.ROOT_FOLDER)) {
			// Root filesystem CT folder Resources are directly modeled with bound proxy objects
			CTProvider p = provider();
			CTLocation myLoc = location();
	
			String compPathname = null;
	
			CTLocation viewLoc = myLoc.lookupContextLocation(CTLocation.Kind.WORKSPACE);
			if (viewLoc != null) {
				// UCM view: ask the view for the component pathname
	
				CTUcmView view = (CTUcmView)p.get(viewLoc, feedback);
				// The root folder location must be a real pathname, so a selector returned by the
				// view is rejected.
				compPathname = view.getComponentPathname(myLoc.getContextLocation(CTLocation.Kind.COMPONENT), feedback);
				if (ObjSelUtils.isUniversalSelector(compPathname))
					throw new IllegalStateException("Need component pathname, not universal selector: " + compPathname);
	
			} else {
				// Base CC view: the component pathname must be derived
				//      from the vob-object's selector.
				

				viewLoc = myLoc.lookupContextLocation(CTLocation.Kind.BASE_CC_VIEW);
				if (viewLoc == null)
					throw new IllegalArgumentException("Configuration location for Base CC has no view context");
				CTLocation vobLocation = myLoc.getContextLocation(CTLocation.Kind.VOBCOMPONENT);
				if (vobLocation == null)
					throw new IllegalArgumentException("Configuration location for Base CC has no VOB context");
	
				// Fetch the object info for the VOB component, and access the pathname and universal selector
				CCaseObjInfo info = CCaseObjInfo.getObjInfo(p.getCCaseLib(), vobLocation.getDisplayName(), feedback);
				String mtype = info.getMtype();
				// The pathname is built by mtype. A VOB maps to its tag under the view root, a
				// component to its root directory, and a directory version to its own controllable
				// folder, returned directly.
				if (mtype.equals("versioned object base")) {
					String vobTag = p.getCCaseLib().computeVobTagFromVobFamilyUuid(info.getPathName(), feedback);
					String pathIntoView = CCaseLib.getPathIntoView(viewLoc.getViewTag());
					// The VOB tag is appended to the view-root path with no separator added, and
					// only then canonicalized.
					pathIntoView += vobTag;
					compPathname = CommonUtils.canonicalizePathname(pathIntoView);
	
				} else if (mtype.equals("directory version")) {
					// Version that is a folder
					CTBaseCCView view = (CTBaseCCView) p.get(viewLoc, feedback);
					CTVersion version = CTVersion.valueOf(p, info, view, info.getPathName(), feedback);
					CTElement element = version.getVersionHistory(feedback);
					// A null here means the element has no controllable resource in this view. It
					// is reported as FORBIDDEN.
					CTLocation crLoc = element.lookupMyControllableResourceLoc(view, feedback);
					if (crLoc == null) {
						throw new WvcmException(NLS.bind("internal error: could not find controllable resource location for {0}", 
							vobLocation.getDisplayName()), WvcmException.ReasonCode.FORBIDDEN);
					} else {
						return new CTControllableFolder(crLoc, provider());
					}
					
				} else if (mtype.equals("component")) {
					// Component root directory
					String componentRootDirPathname = p.getCCaseLib().getComponentRootDirPathname(
						info.getUniversalSelector(), viewLoc.getViewTag(), feedback);
					compPathname = CommonUtils.canonicalizePathname(componentRootDirPathname);
					
				} else
					throw new IllegalStateException("Unexpected mtype for component: " + mtype);
	
			}
	
			CTLocation location = CTLocation.valueOf(CTLocation.Kind.CONTROLLABLE_RESOURCE, compPathname);
			return new CTControllableFolder(location, provider());
		}

		return super.getThisProperty(propertyName, configuration, feedback);
		
	}

	/**
	 *  Computes the pathname of the configuration, which is its location string.
	 *
	 *  @return the location string
	 */
	@Override
	protected String computePathname(SrvcFeedback feedback) throws WvcmException {
		
		return location().string();
	}

	private CTLocation getComponentLocation() throws WvcmException {
		// The UCM COMPONENT context wins, and the Base CC VOBCOMPONENT context is the fallback.
		CTLocation compLoc = location().lookupContextLocation(CTLocation.Kind.COMPONENT);
		if (compLoc != null)
			return compLoc;

		return location().getContextLocation(CTLocation.Kind.VOBCOMPONENT);
	}


	/**
	 * Returns CTLocation of the Workspace this Configuration is going to be found in.
	 *   If there is no Workspace context, return the Base CC View
	 */
	@Override
	public CTLocation getViewLocation(SrvcFeedback feedback) throws WvcmException {
		// The UCM WORKSPACE context wins, and BASE_CC_VIEW is the fallback.
		CTLocation wsLoc = location().lookupContextLocation(CTLocation.Kind.WORKSPACE);
		if (wsLoc != null)
			return wsLoc;

		return location().getContextLocation(CTLocation.Kind.BASE_CC_VIEW);
	}
	@Override
	public CTLocation getPathnameLocation(SrvcFeedback feedback) throws WvcmException {
		CCaseLib cc = provider().getCCaseLib();
		// This needs both COMPONENT and WORKSPACE contexts, so it applies only to UCM
		// configurations.
		return CTLocation.valueOf(CTLocation.Kind.CONFIGURATION, cc.getComponentRootDirPathname(
			location().getContextLocation(CTLocation.Kind.COMPONENT).getDisplayName(),
			location().getContextLocation(CTLocation.Kind.WORKSPACE).getViewTag(),
			feedback));
	}

	//======================================================================
	// BASELINES
	//======================================================================

	private String _latestBaselineSelector = null;

	// Timestamp denoting the time at which the most recent Base CC
	// baseline was made.
	private String _timeNow = null;

	/**
	 * Create a baseline when doCheckIn is called
	 * @param nameHint name hint for the baseline, or null
	 */
	public synchronized void createBaseline(String nameHint, SrvcFeedback feedback) throws WvcmException {
		CTProvider p = provider();
		CTLocation wsLoc = getViewLocation(feedback);
		String viewTag = wsLoc.getViewTag();
		String compName = getComponentLocation().getDisplayName();
		CCaseLib cc = p.getCCaseLib();
		String baselineBasename = null;

		if (!wsLoc.hasKind(CTLocation.Kind.BASE_CC_VIEW)) {
			// UCM baseline creation
			List<String> emptyList = Collections.emptyList();
			baselineBasename =
				cc.makeBaseline(viewTag, compName, nameHint, emptyList, emptyList, feedback);
			// The cached selector is replaced only when makeBaseline returned a name. On null the
			// previously cached selector stays.
			if (baselineBasename != null) {
				// A baseline selector pairs the new basename with the VOB part of the view's
				// stream selector.
				String pVobSelector = ObjSelUtils.getObjSelVobSel(cc.getStreamUniversalSelector(viewTag, feedback));
				_latestBaselineSelector = ObjSelUtils.formatSelector("baseline", baselineBasename, pVobSelector);
			}

		} else {
			// Base CC "baseline" creation -- record VobComponent string on ucm branch type
			
			// refresh the time, since more baselines can be made over the life of this location object
			_timeNow = timeNow();

			CTLocation brtypeLoc = wsLoc.getContextLocation(CTLocation.Kind.BRTYPE);
			// The attribute on the branch type holds component names joined by
			// INFO_SEPARATOR_STRING. A name is appended only if it is not already one of those names.
			String vobComps = cc.getAttr(VOBCOMP_ATTR, brtypeLoc.getDisplayName(), feedback);
			if (vobComps != null) {
				if (!(CTLocation.INFO_SEPARATOR_STRING + vobComps + CTLocation.INFO_SEPARATOR_STRING)
						.contains(CTLocation.INFO_SEPARATOR_STRING + compName + CTLocation.INFO_SEPARATOR_STRING)) {
					vobComps = vobComps + CTLocation.INFO_SEPARATOR_STRING + compName; // append compName
					cc.setAttr(VOBCOMP_ATTR, brtypeLoc.getDisplayName(), vobComps, true, feedback);
				}
			} else {
				vobComps = compName;
				// No attribute exists yet, so this first write passes false, whereas the append
				// above passes true.
				cc.setAttr(VOBCOMP_ATTR, brtypeLoc.getDisplayName(), vobComps, false, feedback);
			}
		}
	}

	/**
	 * Retrieve the most recent baseline in the configuration
	 */
	public synchronized CTBaseline getLatestBaseline(SrvcFeedback feedback) throws WvcmException {

		CTProvider p = provider();
		CTLocation myLoc = location();
		CCaseLib cc = p.getCCaseLib();
		CTLocation viewLocation = myLoc.lookupContextLocation(CTLocation.Kind.WORKSPACE);
		if (viewLocation != null) {
			// UCM
			if (_latestBaselineSelector == null) {
				CTView view = (CTView)p.get(viewLocation, feedback);
				String compPath = myLoc.getContextLocation(CTLocation.Kind.COMPONENT).getDisplayName();
				if (!ObjSelUtils.isUniversalSelector(compPath))
					throw new IllegalStateException("Component location must be universal selector");

				// compute the latest baseline by looking in the stream of the view
				_latestBaselineSelector = cc.lookupLatestBaselineInStreamOfComponent(view.getStreamSelector(feedback), compPath, feedback);
				// If the stream has no baseline of this component yet, the component's initial
				// baseline is used.
				if (_latestBaselineSelector == null)
					_latestBaselineSelector = cc.getInitialBaseline(compPath, feedback);
			}

			return (CTBaseline) p.get(p.location(_latestBaselineSelector), feedback);
		}

		viewLocation = myLoc.getContextLocation(CTLocation.Kind.BASE_CC_VIEW);
		
		//
		// Base CC
		//
		
		// look for a 'branch type' context; if found, build a timestamped baseline location on that ucm branch type;
		// if not, build an importer baseline location from the component's label type.
		CTLocation vobCompLoc = myLoc.getContextLocation(CTLocation.Kind.VOBCOMPONENT);
		CTLocation brtypeLoc = viewLocation.lookupContextLocation(CTLocation.Kind.BRTYPE);
		// With a branch-type context, the baseline is identified by brtype, lbtype, VOB component
		// and a timestamp. Without one, an importer baseline is built from the label type the view
		// uses for the component.
		if (brtypeLoc != null) {
			// Set lazily so that repeated calls return the same timestamped baseline until
			// createBaseline refreshes it.
			if (_timeNow == null) {
				_timeNow = timeNow();
			}
			CTLocation timeStampLoc = CTLocation.valueOf(CTLocation.Kind.TIMESTAMP, _timeNow);
			// UCM Branch type "baseline"
			CTLocation lbtypeLoc = viewLocation.lookupContextLocation(CTLocation.Kind.LBTYPE);
			CTLocation baselineLoc = CTLocation.createBaseCCBaselineLocation(brtypeLoc, lbtypeLoc, vobCompLoc, timeStampLoc);
			return (CTBaseline)p.get(baselineLoc, feedback);

		} else {
			
			String vobComponent = vobCompLoc.getDisplayName();
			CTBaseCCView view = (CTBaseCCView) p.get(viewLocation, feedback);

			// Look up the object info of the VOB component
			CCaseObjInfo compObjInfo = CCaseObjInfo.getObjInfo(cc, vobComponent, feedback);
			
			// Find out what kind of component it is and get its label type from the view
			BaseCcComponentInfo compInfo = BaseCcComponentInfo.valueOf(compObjInfo, feedback);
			CTLocation lbtypeLoc = CTLocation.valueOf(
					CTLocation.Kind.LBTYPE, 
					view.getLabelTypeSelectorForComponent(compInfo, feedback));
			CTLocation baselineLoc = CTLocation.createBaseCCImporterBaselineLocation(lbtypeLoc, vobCompLoc);

			return (CTBaseline)p.get(baselineLoc, feedback);
		}
	}

	/**
	 * Helper method to get the current time in the format recognized
	 * by cleartool.
	 */
	public static String timeNow() {
		// Wait a second so that the timestamp is later than the most
		// recent baseline creation time.
		try { Thread.sleep(1000); } catch(InterruptedException ex) {}

		Calendar calendar = Calendar.getInstance();
		// Locale.ENGLISH keeps month names independent of the JVM default locale, so cleartool
		// always receives the same month spellings.
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATETIME_FMT, Locale.ENGLISH);
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		String date = dateFormat.format(calendar.getTime());
		return date;
	}

	public static void setVobCompAttrForBaseCcTests(CCaseLib cc, String vobTag,
			Stream baseStream, Workspace baseView,
			SrvcFeedback feedback) throws WvcmException {
		PropertyNameList.PropertyName<String> propName = new PropertyNameList.PropertyName<String>(VOBCOMP_ATTR_NAMESPACE, VOBCOMP_ATTR_NAME);
		// A null vobTag removes the VobComponent property instead of setting it.
		if (vobTag==null)
			baseStream.removeProperty(propName);
		else {
			String selector = cc.getVobSelector(vobTag, feedback);
			baseStream.setProperty(propName, selector);
		}
		// The update is issued against the given view, or against an empty resource list when no
		// view is given.
		baseStream.doUpdate((baseView!=null)
				? InteropUtilities.makeList(baseView)
				: baseStream.provider().resourceList(new Resource[0]), null);
	}

	/**
	 * Day, full English month name, four-digit year, then a 24-hour time, with a literal UTC
	 * suffix. This suffix is only truthful because timeNow sets the formatter to the UTC zone.
	 */
	private static final String DATETIME_FMT = "dd-MMMM-yyyy.HH:mm:ss'UTC'";

}
