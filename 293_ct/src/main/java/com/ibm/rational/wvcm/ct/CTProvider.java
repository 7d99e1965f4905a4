/*
 * Turns location strings into ClearCase resource objects and keeps them for reuse. location()
 * parses a string into a CTLocation with a kind, using a ClearCase query only for universal
 * selectors. get() then tries the provider-wide proxy cache, then the cache of the current
 * CTFeedback, and otherwise has create() pick a class by kind, asking ClearCase for the object's
 * description when the kind alone can't decide. The proxy cache, sub-VOB maps, notice keys, view
 * flag and the lazily made CCaseLib are shared state, and every access to them is done under the
 * provider's lock.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.ProviderFactory;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

import org.eclipse.osgi.util.NLS;

/**
 * The ClearCase provider: the resources of the views, VOBs and UCM objects that cleartool
 * reaches, through one {@link CCaseLib}. Its settings are the init args that
 * {@link CTInitArgUtils} reads (view tag, project VOB, component VOB tag or prefix, character
 * set). It keeps the resources that it has built, by location, until its cache is cleared.
 */
public class CTProvider extends SrvcProvider {

	/** Joins a branch type and a label type in the name of a base ClearCase stream. */
	public static final char BASECC_CHAR = '_';

	/**
	 * Returned by getDefaultCharacterSet when the init args name no character set.
	 */
	public static final String EMPTY_STRING = "";

	public static final PropertyName<String> FULLY_QUALIFIED_DISPLAY_NAME = new PropertyName<String>(
			CTInitArgUtils.CLEARCASE_NAMESPACE, "FULLY_QUALIFIED_DISPLAY_NAME");

	public static final PropertyName<String> PN_ACTIVITY_NAME = new PropertyName<String>(
			CTInitArgUtils.CLEARCASE_NAMESPACE, "ACTIVITY_NAME");

	public static final PropertyName<String> PN_BRTYPE_DISPLAYNAME = new PropertyName<String>(
			CTInitArgUtils.CLEARCASE_NAMESPACE, "BRTYPE_DISPLAYNAME");

	/**
	 * The feedback of a ClearCase operation: it also keeps the resources built during the
	 * operation, which the feedbacks nested from it share.
	 */
	public static class CTFeedback extends SrvcFeedback {
		/**
		 * Keyed by location string. The same map object is handed to every feedback nested from
		 * this one, so its entries last as long as that feedback chain.
		 */
		private final Map<String, CTResource> _ctResourceCache;

		/**
		 * A top-level feedback starts with its own empty resource cache.
		 */
		public CTFeedback(Feedback feedback) {
			super(feedback);
			_ctResourceCache = new HashMap<String, CTResource>();
		}

		/**
		 * Reuses the parent's map by reference, so a resource cached while reading nested
		 * properties is visible to the outer operation, and the reverse.
		 */
		private CTFeedback(Feedback feedback, PropertyRequest request, CTFeedback shareWith) {
			super(feedback, request, shareWith);
			_ctResourceCache = shareWith._ctResourceCache;
		}

		/**
		 * Without this override the nested feedbacks would not be CTFeedbacks, and get() would
		 * skip their resource cache.
		 */
		@Override
		protected SrvcFeedback nested(Feedback feedback, PropertyRequest request) {
			return new CTFeedback(feedback, request, this);
		}

		/**
		 * Two locations with equal strings share one entry; a second put for the same string
		 * replaces the first.
		 */
		public void setCTResourceCache(Location location, CTResource resource) {
			_ctResourceCache.put(location.string(), resource);
		}

		public CTResource lookupCTResourceCache(Location location) {
			return _ctResourceCache.get(location.string());
		}
	}

	/**
	 * Null until getCCaseLib first succeeds; read it only through that method.
	 */
	private CCaseLib _ccaseLib;
	/**
	 * Filled by get and createAndCacheCTResource, emptied by clearCache; keyed by location string.
	 */
	private final Map<String, CTResource> _proxyCache = new HashMap<String, CTResource>();
	/**
	 * Emptied by clearCache along with the proxy cache.
	 */
	private final Map<String, BaseCcSubVobCompRootInfoMap> _subVobMaps = new HashMap<String, BaseCcSubVobCompRootInfoMap>();
	/**
	 * Unlike the maps above, clearCache leaves these keys in place, so each notice is given at
	 * most once per provider.
	 */
	private final Set<String> _notified = new HashSet<String>();
	/**
	 * Set only after startView succeeds, so a failed start leaves it false and the next call tries
	 * again.
	 */
	private boolean _viewActivated;

	public CTProvider() {
	}

	public CTProvider(ProviderFactory.Callback callback, Map<String, String> initArgs) {
		// The superclass is never handed a null map; a missing one becomes an empty map.
		super(callback, initArgs == null ? new HashMap<String, String>() : initArgs);
	}

	/** The ClearCase library of this provider, made on first use. */
	public synchronized CCaseLib getCCaseLib() {
		// The lock makes concurrent first calls build a single library. If construction fails,
		// nothing is stored, so the next call tries again.
		if (_ccaseLib == null) {
			try {
				_ccaseLib = new CCaseLib(new CommandProvider(CommandProvider.FEEDBACK_DELAY_NONE, initArgs()),
						initArgs(), true);
			} catch (WvcmException e) {
				// Rethrown unchecked because this getter declares no WvcmException.
				throw new IllegalStateException(e.getMessage(), e);
			}
		}
		return _ccaseLib;
	}

	@Override
	public SrvcFeedback srvcFeedback(Feedback fb) throws WvcmException {
		// The superclass is still called, but its result is dropped and a CTFeedback is returned,
		// so that get() can use the per-operation resource cache.
		super.srvcFeedback(fb);
		return new CTFeedback(fb);
	}

	/** Starts the provider's default view, once, so that its files can be reached. */
	public synchronized void activateView() {
		String viewTag = getTagForDefaultView();
		// With no view tag there is nothing to start; the flag is read under the same lock that
		// sets it.
		if (_viewActivated || viewTag == null) {
			return;
		}
		try {
			// A CTFeedback over a null client feedback, with a fresh resource cache of its own.
			getCCaseLib().startView(viewTag, new CTFeedback(null));
			_viewActivated = true;
		} catch (WvcmException e) {
			// a view that can't be started is reported by the first command that needs it
		}
	}

	// ---------------------------------------------------------------- settings

	public String getTagForDefaultView() {
		return CTInitArgUtils.getViewTag(initArgs());
	}

	public String getDefaultPvobTag() {
		return CTInitArgUtils.getPvobTag(initArgs());
	}

	public String lookupCompVobTagValue() {
		return CTInitArgUtils.getCompVobTag(initArgs());
	}

	public String lookupCompVobTagPrefixValue() {
		return CTInitArgUtils.getCompVobTagPrefix(initArgs());
	}

	/** The component VOB tag of the settings; it must be given, and absolute. */
	public String getDefaultCompVobTag(SrvcFeedback feedback) throws WvcmException {
		String tag = lookupCompVobTagValue();
		// Null and empty both count as missing.
		if (tag == null || tag.length() == 0) {
			throw new WvcmException(Messages.CTProvider_MUST_DEFINE_COMPVOBTAG, ReasonCode.CONFLICT);
		}
		if (!isAbsolute(tag)) {
			throw new WvcmException(NLS.bind(Messages.CTProvider_COMPVOBTAG_MUST_BE_ABSOLUTE, tag), ReasonCode.CONFLICT);
		}
		return tag;
	}

	/** The component VOB tag prefix of the settings; it must be given, and absolute. */
	public String getDefaultCompVobTagPrefix(SrvcFeedback feedback) throws WvcmException {
		String prefix = lookupCompVobTagPrefixValue();
		if (prefix == null || prefix.length() == 0) {
			// A missing prefix reports the same message as a missing component VOB tag.
			throw new WvcmException(Messages.CTProvider_MUST_DEFINE_COMPVOBTAG, ReasonCode.CONFLICT);
		}
		if (!isAbsolute(prefix)) {
			throw new WvcmException(NLS.bind(Messages.CTProvider_COMPVOBTAGPREFIX_MUST_BE_ABSOLUTE, prefix), ReasonCode.CONFLICT);
		}
		return prefix;
	}

	private static boolean isAbsolute(String tag) {
		// "/vobs/comp" and "\\comp" pass; "vobs/comp" fails.
		return tag.startsWith("/") || tag.startsWith("\\");
	}

	/** The character set of the settings, or "" for the VM's own. */
	public String getDefaultCharacterSet() {
		// Guards against init args that are absent altogether.
		String charset = initArgs() == null ? null : initArgs().get(CTInitArgUtils.CHARACTER_SET_FOR_COMMANDS);
		return charset == null ? EMPTY_STRING : charset;
	}

	/** Records that the user was told about the key; true if it was the first time. */
	public synchronized boolean notified(String key) {
		// Set.add returns false for a key already present, so the first call with "x" returns true
		// and every later call returns false.
		return _notified.add(key);
	}

	public synchronized boolean alreadyNotified(String key) {
		return _notified.contains(key);
	}

	public synchronized BaseCcSubVobCompRootInfoMap lookupMap(String key) {
		return _subVobMaps.get(key);
	}

	public synchronized void setMap(String key, BaseCcSubVobCompRootInfoMap map) {
		_subVobMaps.put(key, map);
	}

	// ---------------------------------------------------------------- locations and resources

	@Override
	public CTLocation rootLocation() {
		return CTLocation._rootLoc;
	}

	/**
	 * The location that the string names: a location string (KIND|name||...), an object selector
	 * (kind:name@vob, or a universal one, whose kind ClearCase tells), or else a pathname.
	 */
	@Override
	public CTLocation location(String string) throws WvcmException {
		// Null or empty strings are rejected before any parsing.
		if (string == null || string.length() == 0) {
			throw new WvcmException(NLS.bind(Messages.CTProvider_UNSUPPORTED_FOR_LOCATION, string),
					ReasonCode.ILLEGAL_LOCATION_SYNTAX);
		}
		CTLocation loc = CTLocation.valueOf(string);
		// A location string already carries its kind, so no classification is needed.
		if (loc.getKind() != null) {
			return loc;
		}
		CTLocation.Kind kind;
		if (ObjSelUtils.isUniversalSelector(string)) {
			// Costs a ClearCase query, because a universal selector does not name its kind.
			kind = kindOfMtype(CCaseObjInfo.getObjInfo(getCCaseLib(), string, new CTFeedback(null)).getMtype());
		} else if (ObjSelUtils.isFullyQualifiedSelector(string)) {
			// The kind is taken from the selector text itself, with no ClearCase query.
			kind = kindOfMtype(ObjSelUtils.getObjSelKind(string));
		} else {
			// Anything else is taken as a pathname; create() later uses ClearCase's description to
			// choose the actual resource class.
			kind = CTLocation.Kind.CONTROLLABLE_RESOURCE;
		}
		// An mtype that kindOfMtype doesn't map is reported as bad syntax.
		if (kind == null) {
			throw new WvcmException(NLS.bind(Messages.CTProvider_UNSUPPORTED_FOR_LOCATION, string),
					ReasonCode.ILLEGAL_LOCATION_SYNTAX);
		}
		return CTLocation.valueOf(kind, string);
	}

	/**
	 * Checks run in order and the first match wins. The equals tests are called on the constants,
	 * so a null mtype reaches the last line and returns null; the suffix tests guard against null
	 * themselves.
	 */
	private static CTLocation.Kind kindOfMtype(String mtype) {
		if (ObjSelUtils.ACTIVITY.equals(mtype))
			return CTLocation.Kind.ACTIVITY;
		if (ObjSelUtils.BASELINE.equals(mtype))
			return CTLocation.Kind.BASELINE;
		if (ObjSelUtils.COMPONENT.equals(mtype))
			return CTLocation.Kind.COMPONENT;
		if (ObjSelUtils.STREAM.equals(mtype))
			return CTLocation.Kind.STREAM;
		if (ObjSelUtils.FOLDER.equals(mtype))
			return CTLocation.Kind.FOLDER;
		// Accepts the selector keyword and also the spelled-out form.
		if (ObjSelUtils.BRTYPE.equals(mtype) || "branch type".equals(mtype))
			return CTLocation.Kind.BRTYPE;
		if (ObjSelUtils.LBTYPE.equals(mtype) || "label type".equals(mtype))
			return CTLocation.Kind.LBTYPE;
		if (ObjSelUtils.VOB.equals(mtype) || ObjSelUtils.VERSIONED_OBJECT_BASE.equals(mtype))
			return CTLocation.Kind.VOBCOMPONENT;
		if (mtype != null && (mtype.endsWith(ObjSelUtils.VERSION) || ObjSelUtils.SYMBOLIC_LINK.equals(mtype)))
			return CTLocation.Kind.VERSION;
		if (mtype != null && mtype.endsWith(ObjSelUtils.ELEMENT))
			return CTLocation.Kind.ELEMENT_IN_SVC;
		return null;
	}

	@Override
	public CTResource lookup(Location location, SrvcFeedback feedback) throws WvcmException {
		try {
			return get(location, feedback);
		} catch (WvcmException e) {
			// Only NOT_FOUND becomes a null result; every other failure propagates.
			if (e.getReasonCode() == ReasonCode.NOT_FOUND) {
				return null;
			}
			throw e;
		}
	}

	/**
	 * Looks only at the provider-wide cache, not at any feedback's cache.
	 */
	public synchronized CTResource lookupLocationInPersistentProxyCache(CTLocation location) {
		return _proxyCache.get(location.string());
	}

	/** The resource at the location: the one already built, or a new one. */
	public CTResource get(Location location, SrvcFeedback feedback) throws WvcmException {
		CTLocation loc = toCTLocation(location);
		CTResource result = lookupLocationInPersistentProxyCache(loc);
		// The feedback cache is consulted only when the feedback is a CTFeedback.
		if (result == null && feedback instanceof CTFeedback) {
			result = ((CTFeedback) feedback).lookupCTResourceCache(loc);
		}
		if (result == null) {
			result = create(loc, null, feedback);
			// A newly built resource goes into the provider-wide cache, not into the feedback's.
			cache(loc, result);
		}
		return result;
	}

	/** A new resource at the location, holding the ClearCase description already read. */
	public CTResource createAndCacheCTResource(CTLocation location, CCaseObjInfo info, SrvcFeedback feedback)
			throws WvcmException {
		// Passing info lets describe() skip the ClearCase query.
		CTResource result = create(location, info, feedback);
		// Set here as well, because most branches of create() don't store the description.
		result.setObjInfo(info);
		cache(location, result);
		return result;
	}

	public List<CTResource> getResources(List<CTLocation> locations, SrvcFeedback feedback) throws WvcmException {
		// Results keep the order of the locations. A failure on any one throws, and no partial
		// list is returned.
		List<CTResource> result = new ArrayList<CTResource>(locations.size());
		for (CTLocation location : locations) {
			result.add(get(location, feedback));
		}
		return result;
	}

	private synchronized void cache(CTLocation location, CTResource resource) {
		_proxyCache.put(location.string(), resource);
	}

	private CTLocation toCTLocation(Location location) throws WvcmException {
		// Other Location types are re-parsed from their string, which can query ClearCase for
		// universal selectors.
		return location instanceof CTLocation ? (CTLocation) location : location(location.string());
	}

	private CTResource create(CTLocation loc, CCaseObjInfo info, SrvcFeedback feedback) throws WvcmException {
		CTLocation.Kind kind = loc.getKind();
		// A location with no kind can't be built and is reported as METHOD_NOT_SUPPORTED.
		if (kind == null) {
			throw unsupported(loc);
		}
		switch (kind) {
		case ACTIVITY:
			return new CTActivity(loc, this);
		case TASK:
			return new CTTask(loc, this);
		case CQTASK:
			return new CQTask(loc, this);
		case STREAM:
			return new CTStream(loc, this);
		case BASELINE:
			return new CTBaseline(loc, this);
		case BASE_CC_BASELINE:
			return new CTBranchBaseline(loc, this);
		case COMPONENT:
			return new CTComponent(loc, this);
		case VOBCOMPONENT:
			return new CTVOB(loc, this);
		case BRANCH:
			return new CTBranch(loc, this);
		case FOLDER:
			return new CTFolder(loc, this);
		case CONFIGURATION:
		// Both configuration kinds share one class.
		case WORKSPACE_CONFIGURATION:
			return new CTWvcmConfiguration(loc, this);
		case WORKSPACE:
			return new CTUcmView(loc, this);
		case BASE_CC_VIEW:
			return new CTBaseCCView(loc, this);
		case ELEMENT_IN_SVC:
			return new CTElement(loc, this);
		case SYMBOLIC_LINK_VERSION:
			return new CTSymbolicLinkVersion(loc, this);
		case VERSION:
		case VERSION_IN_SVC: {
			// A version's class depends on its mtype: DIRECTORY_VERSION gives CTFolderVersion,
			// SYMBOLIC_LINK gives CTSymbolicLinkVersion, and anything else gives CTVersion.
			String mtype = describe(loc, info, feedback).getMtype();
			if (ObjSelUtils.DIRECTORY_VERSION.equals(mtype))
				return new CTFolderVersion(loc, this);
			if (ObjSelUtils.SYMBOLIC_LINK.equals(mtype))
				return new CTSymbolicLinkVersion(loc, this);
			return new CTVersion(loc, this);
		}
		case CONTROLLABLE_RESOURCE: {
			CCaseObjInfo objInfo = describe(loc, info, feedback);
			CTControllableResource result;
			// The symbolic-link test comes before the directory test, so a link that isDirectory
			// also reports is still built as CTSymbolicLink.
			if (ObjSelUtils.SYMBOLIC_LINK.equals(objInfo.getMtype()))
				result = new CTSymbolicLink(loc, this);
			else if (objInfo.isDirectory())
				result = new CTControllableFolder(loc, this);
			else
				result = new CTControllableResource(loc, this);
			// Keeps the description so the resource can use it without asking ClearCase again.
			result.setObjInfo(objInfo);
			return result;
		}
		default:
			throw unsupported(loc);
		}
	}

	/** The description given, or the one ClearCase gives; none is NOT_FOUND. */
	private CCaseObjInfo describe(CTLocation loc, CCaseObjInfo info, SrvcFeedback feedback) throws WvcmException {
		// A description the caller already has always wins, with no query.
		if (info != null) {
			return info;
		}
		CCaseObjInfo result = CCaseObjInfo.lookupObjInfo(getCCaseLib(), loc.getDisplayName(), feedback);
		if (result == null) {
			// NOT_FOUND here is what lets lookup() return null for a missing object.
			throw new WvcmException(NLS.bind(Messages.CTProvider_ERROR_RESOURCE_NOT_FOUND_BY_LOCATION, loc.string()),
					ReasonCode.NOT_FOUND);
		}
		return result;
	}

	private static WvcmException unsupported(CTLocation loc) {
		return new WvcmException(NLS.bind(Messages.CTProvider_UNSUPPORTED_FOR_LOCATION, loc.string()),
				ReasonCode.METHOD_NOT_SUPPORTED);
	}

	/** Forgets the pathnames that the resources built so far have read. */
	public synchronized void flushPathnameCacheEntries(SrvcFeedback feedback) {
		// The resources stay cached and only their pathnames are dropped; feedback caches are left
		// alone.
		for (CTResource resource : _proxyCache.values()) {
			resource.clearPathname();
		}
	}

	@Override
	public void clearCache(Feedback feedback) {
		int count;
		// The count and both clears happen under one lock; the notice is sent after the lock is
		// released.
		synchronized (this) {
			count = _proxyCache.size();
			_proxyCache.clear();
			_subVobMaps.clear();
		}
		if (feedback != null) {
			feedback.notifyActive(NLS.bind(Messages.CTProvider_MSG_CLEARED_CACHE_WITH_COUNT, Integer.valueOf(count)));
		}
	}

	// ---------------------------------------------------------------- creation

	@Override
	public SrvcResource doCreateControllableResource(Location location, SrvcFeedback feedback) throws WvcmException {
		return CTControllableResource.doCreate(this, toCTLocation(location), feedback);
	}

	@Override
	public SrvcResource doCreateControllableFolder(Location location, SrvcFeedback feedback) throws WvcmException {
		return CTControllableFolder.doCreate_2(this, toCTLocation(location), feedback);
	}

	@Override
	public SrvcResource doCreateVersionControlledResource(Location location, Location versionLoc,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		return CTControllableResource.doCreateVersionControlledResource(this, toCTLocation(location),
				toCTLocation(versionLoc), updates, updated, feedback);
	}

	@Override
	public SrvcResource doCreateGeneratedWorkspace(Location location, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		// BASE_CC_VIEW locations go to the base ClearCase view; any other kind, including none,
		// goes to the UCM view.
		if (toCTLocation(location).getKind() == CTLocation.Kind.BASE_CC_VIEW) {
			return CTBaseCCView.doCreateGeneratedResource(this, location, updates, updated, feedback);
		}
		return CTUcmView.doCreateGeneratedResource(this, location, updates, updated, feedback);
	}

	@Override
	public SrvcResource doCreateGeneratedActivity(Location location, boolean isStream,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated, SrvcFeedback feedback)
			throws WvcmException {
		// Only plain activities can be generated here; a stream-backed request is refused.
		if (isStream) {
			throw new WvcmException(NLS.bind(Messages.CTProvider_UNSUPPORTED_FOR_LOCATION, location.string()),
					ReasonCode.METHOD_NOT_SUPPORTED);
		}
		return CTActivity.doCreateGeneratedActivity(false, this, toCTLocation(location), updates, updated, feedback);
	}

	@Override
	public SrvcResource doCreateGeneratedTask(Location location, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		// Uses the same helper as activities, with the flag set to true for a task.
		return CTActivity.doCreateGeneratedActivity(true, this, toCTLocation(location), updates, updated, feedback);
	}
}
