/*
 * Represents one immutable version of an element, built by static factories and answered through
 * property lookups. The factories turn object info or a version-history entry into a CTLocation.
 * That location is a symbolic-link-version or version location, wrapped in a VERSION_IN_SVC joined
 * location with a vobcomponent context when a base view has a sub-VOB component for the path. The
 * provider then creates and caches the resource. getThisProperty sends each property either to a
 * lazily computed value fetched through the cc library (pathname, comment, version history,
 * activity, digest, attributes) or to a value that a setter must store first. Reading a
 * setter-backed value before it is set throws a FORBIDDEN WvcmException. The pathname and
 * version-history location are cached per instance, and clearPathname drops the pathname cache.
 */
package com.ibm.rational.wvcm.ct;

import com.ibm.rational.wvcm.interop.InteropUtilities;
import com.ibm.rational.wvcm.ri.impl.VersionImpl;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.Location;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Resource;
import javax.wvcm.Version;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

import org.eclipse.core.runtime.Path;
import org.eclipse.osgi.util.NLS;

public class CTVersion extends CTResource {

	/**
	 * Library handle taken from the provider at construction; every lookup and update below goes
	 * through it.
	 */
	final CCaseLib cc;

	CTVersion(Location location, CTProvider provider) {
		super(location, provider);
		this.cc = provider.getCCaseLib();
	}

	/******************************************************************************************************************
	 * CTVersion Factory Methods
	 ******************************************************************************************************************/

	public static CTVersion valueOf(CTProvider p, CCaseObjInfo versInfo, SrvcFeedback feedback) throws WvcmException {
		// Throws FORBIDDEN rather than returning null, so a view-private object never yields a
		// version from this factory.
		CTLocation versLoc = getVersionLocation(versInfo);
		return valueOf(p, versLoc, versInfo, feedback);
	}

	private static CTLocation getVersionLocation(CCaseObjInfo versInfo) throws WvcmException {
		CTLocation result = lookupVersionLocation(versInfo);
		if (result == null) {
			throw new WvcmException(NLS.bind(Messages.CTVersion_ERROR_COULD_NOT_GET_VERSION_LOC, versInfo.getUniversalSelector(), versInfo.getMtype()),
					ReasonCode.FORBIDDEN);
		}
		return result;
	}

	/**
	 * Treats the view as a base view only when it is a CTBaseCCView; other view types never get a
	 * VERSION_IN_SVC location.
	 */
	public static CTVersion valueOf(CTProvider p, CCaseObjInfo versInfo, CTView view, String pname, SrvcFeedback feedback) throws WvcmException {
		boolean isBaseCcView = view instanceof CTBaseCCView;
		String viewTag = view.getViewTag();
		return valueOf(p, versInfo, pname, isBaseCcView, viewTag, feedback);
	}

	public static CTVersion valueOf(CTProvider p, CCaseObjInfo versInfo, String pname, boolean isBaseCcView, String viewTag, SrvcFeedback feedback)
			throws WvcmException {
		// A null location here is possible only for a view-private object, and the private valueOf
		// rejects that mtype before the location is used.
		CTLocation versLoc = lookupVersionLocation(p, isBaseCcView, viewTag, pname, versInfo, feedback);
		return valueOf(p, versLoc, versInfo, feedback);
	}

	/**
	 * Mtypes the private factory accepts; "view private object" is absent, which is what rejects
	 * the only case where the location lookup returns null.
	 */
	private static Set<String> VERSION_MTYPES = new HashSet<String>(Arrays.asList(new String[] { "directory version", "symbolic link", "version",
			"derived object version" }));

	private static CTVersion valueOf(CTProvider p, CTLocation versLoc, CCaseObjInfo versInfo, SrvcFeedback feedback) throws WvcmException {

		String mtype = versInfo.getMtype();

		// 1: Verify that the location is supported.
		if (!VERSION_MTYPES.contains(mtype)) {
			throw new IllegalArgumentException(String.format("unexpected version mtype: %s", mtype));
		}

		// The provider builds and caches the resource, so repeated calls for the same location
		// share one instance.
		SrvcResource result = p.createAndCacheCTResource(versLoc, versInfo, feedback);

		if (result == null) {
			throw new IllegalArgumentException("lookup of version selector \"" + versInfo.getUniversalSelector() + "\" returned null");
		} else if (!(result instanceof CTVersion) && !(result instanceof CTSymbolicLinkVersion)) { // HACK
			throw new IllegalStateException(" lookup of versionSelector returned an instance of class: " + result.getClass().getName()
					+ " for location: " + versLoc.toString());
		}
		return (CTVersion) result;
	}

	/**
	 * Builds a version from a history entry by concatenating the element path and version name.
	 * For example, elemPname "/vobs/a/foo.c@@" with versionName "/main/br/3" gives pathName
	 * "/vobs/a/foo.c@@/main/br/3", branch type "br" and version name "/main/br/3".
	 */
	public static CTVersion valueOf(CTProvider p, CCaseLib.VersionHistoryEntry e, String elemUSel, String elemPname, String viewTag, SrvcFeedback feedback)
			throws WvcmException {
		@SuppressWarnings("hiding")
		boolean isDirectory = e.mtype.startsWith("directory");
		String versionName = e.versionName;
		String pathName = new StringBuffer(elemPname).append(versionName).toString();
		CCaseVerInfo versInfo = new CCaseVerInfo(p.getCCaseLib(), e.universalSelector, isDirectory, pathName, e.mtype, e.creationDate, elemPname,
				e.comment, e.groupUser);
		// History entries are always resolved as if in a base view, so a VERSION_IN_SVC location
		// results when the view has a sub-VOB component for pathName.
		CTVersion v = valueOf(p, versInfo, pathName, true, viewTag, feedback);
		// Presetting the element selector fixes the version-history location, so getVersionHistory
		// skips its own selector lookups.
		if (elemUSel != null) {
			v.setElemUSel(elemUSel);
		}
		// Drops the version number and keeps the branch segment, e.g. "/main/br/3" becomes
		// "/main/br" and then "br".
		String brtypeName = Path.fromOSString(versionName).removeLastSegments(1).lastSegment();
		v.setBrtypeName(brtypeName);
		v.setActivityName(e.activityName);
		// Takes the text after the first "@@" in forward-slash form; pathName must contain "@@" or
		// indexing [1] throws.
		String portableVersionName = new Path(pathName).toPortableString().split("@@")[1];
		v.setVersionName(portableVersionName, feedback);
		return v;
	}

	/**
	 * Maps an mtype to a location kind: symbolic links get SYMBOLIC_LINK_VERSION, view-private
	 * objects get null, and every other mtype gets VERSION.
	 */
	private static CTLocation lookupVersionLocation(CCaseObjInfo versInfo) {

		String mtype = versInfo.getMtype();
		CTLocation versLoc = null;

		if (mtype.equals("symbolic link")) {
			versLoc = CTLocation.valueOf(CTLocation.Kind.SYMBOLIC_LINK_VERSION, versInfo.getUniversalSelector());
		} else if (mtype.equals("view private object")) {
			// View-private objects have no version location
			return null;
		} else {
			versLoc = CTLocation.valueOf(CTLocation.Kind.VERSION, versInfo.getUniversalSelector());
		}

		return versLoc;
	}

	/******************************************************************************************************************
	 * CTVersion instance methods.
	 ******************************************************************************************************************/

	@Override
	public Class<?> get_proxyClass() {
		return VersionImpl.class;
	}

	@Override
	public boolean isImmutable() {
		// Versions never change once created, so callers may cache their properties.
		return true;
	}

	public void doReadContent(OutputStream content, Resource accept, SrvcFeedback feedback) throws WvcmException {

		// Content is read from the file at this version's pathname, not fetched by selector.
		String pathName = getPathname(feedback);
		readContentInternalUsingPathname(pathName, content, feedback);
	}

	/*
	 * Caching the pathname for this version per clearcase.
	 */
	private String _pathname = null;

	/**
	 * Resolves the pathname first from the cached object info, then through cc by display name.
	 * The result is kept until clearPathname runs, and an empty string is treated the same as
	 * null.
	 */
	protected synchronized String getPathname(SrvcFeedback feedback) throws WvcmException {

		if (_pathname == null) {

			// First, check to see if we have this information cached on the info instance.
			_pathname = getObjInfo(feedback).getPathName();

			if ((_pathname == null) || (_pathname.length() == 0)) {
				// Ask ClearCase for the pathname directly.
				_pathname = cc.getPathname(this.location().getDisplayName(), feedback);
			}
			if ((_pathname == null) || (_pathname.length() == 0)) {
				// Ask ClearCase for the pathname directly.
				_pathname = cc.getPathname(this.location().getDisplayName(), feedback);
			}
		}

		// Assert that we computed the pathname.
		if (_pathname == null || _pathname.length() == 0) {
			// An unchecked exception, so it passes callers that handle only WvcmException.
			throw new RuntimeException("pathname is null or nullstring for location: " + this.location()); // TODO: What exception type?
		}

		return _pathname;
	}

	/**
	 * When the object info is not already a CCaseVerInfo, fetches one by display name and stores
	 * it as the object info, so later calls take the fast branch.
	 */
	protected synchronized String getComment(SrvcFeedback feedback) throws WvcmException {

		String comment = null;
		CCaseVerInfo verInfo = null;

		// First check to see if we have this information on the ObjInfo.
		CCaseObjInfo objInfo = getObjInfo(feedback);
		if (objInfo instanceof CCaseVerInfo) {
			verInfo = (CCaseVerInfo) objInfo;
		} else {

			// Otherwise look up the version info in the VOB.

			String name = this.location().getDisplayName();
			// getVerInfos returns a map keyed by the names passed in, so the single display name
			// retrieves its own entry.
			verInfo = CCaseVerInfo.getVerInfos(cc, Collections.singletonList(name), feedback).get(name);

			// Cache the version info as the ObjInfo.
			setObjInfo(verInfo);
		}

		// Extract the comment from the ver info.
		comment = verInfo.getComment();
		return comment;
	}

	@Override
	public Object getThisProperty(PropertyName<?> propertyName, SrvcResource configuration, SrvcFeedback feedback) throws WvcmException {

		// Only VERSION_IN_SVC locations report their own joined location string; all others use
		// the superclass identifier.
		if (propertyName.equals(Resource.RESOURCE_IDENTIFIER)) {
			CTLocation myLoc = this.location();
			CTLocation baseCcSubVobComponentLoc = lookupBaseCcSubVobcomponentLoc(myLoc);
			if (baseCcSubVobComponentLoc != null) {
				// Return location strings such as: version_in_svc(v1.txt@@v/elem$,vobcomponent(ExampleComponent))
				return myLoc.string();
			} else {
				// Otherwise, return location strings such as version(v1.txt@@v/elem$)
				return super.getThisProperty(propertyName, configuration, feedback);
			}
		} else if (propertyName.equals(Resource.DISPLAY_NAME)) {
			// The display name is the version's full pathname rather than the location's display
			// name.
			return getPathname(feedback);
		} else if (propertyName.equals(Version.VERSION_HISTORY)) {
			return getVersionHistory(feedback);
		} else if (propertyName.equals(Version.COMMENT)) {
			return getComment(feedback);
		} else if (propertyName.equals(Version.ACTIVITY)) {
			return lookupActivity(feedback);
		} else if (VERSION_HISTORY_PROPERTIES.contains(propertyName)) {
			// These properties belong to the element, so they are read from the version-history
			// element rather than from this version.
			return getVersionHistory(feedback).getThisProperty(propertyName, configuration, feedback);
		} else if (propertyName.equals(InteropUtilities.PN_SHA_256)) {
			// Hashes the file content on each request; the result is not cached.
			return computeSha256Digest(feedback);
		} else if (propertyName.equals(Version.PREDECESSOR_LIST)) {
			return getPredecessorList(feedback);
		} else if (propertyName.equals(CTProvider.PN_BRTYPE_DISPLAYNAME)) {
			return getBrtypeName(feedback);
		} else if (propertyName.equals(CTProvider.PN_ACTIVITY_NAME)) {
			return getActivityName(feedback);
		} else if (propertyName.equals(Version.VERSION_NAME)) {
			return getVersionName(feedback);
		} else if (propertyName.equals(Resource.CREATOR_DISPLAY_NAME)) {
			return getOwner(feedback);
		} else if (propertyName.equals(InteropUtilities.PN_ATTRIBUTES)) {
			return getAttributes(feedback);
		} else if (propertyName.equals(InteropUtilities.PN_IS_OBSOLETE)) {
			return getIsObsolete(feedback);
		}

		// Any property not matched above falls through to the superclass.
		return super.getThisProperty(propertyName, configuration, feedback);
	}

	// ------------------------------------------------------------------------

	private String VersionName = null;

	public void setVersionName(String name, SrvcFeedback feedback) {
		VersionName = name;
	}

	/**
	 * The version name has no lazy source; it is set only by setVersionName, for example by the
	 * history-entry factory.
	 */
	public String getVersionName(SrvcFeedback feedback) throws WvcmException {
		if (VersionName == null) {
			throw new WvcmException(NLS.bind(Messages.CTVersion_ERROR_VER_NAME_NOT_INITIALIZED, this.location()), ReasonCode.FORBIDDEN);
		}
		return VersionName;
	}

	// ------------------------------------------------------------------------

	private List<CTVersion> predecessorList = null;

	public void setPredecessorList(List<CTVersion> preds, SrvcFeedback feedback) throws WvcmException {
		predecessorList = preds;
	}

	/**
	 * Nothing computes this list lazily; setPredecessorList must run before the property is read.
	 */
	private List<CTVersion> getPredecessorList(SrvcFeedback feedback) throws WvcmException {
		if (predecessorList == null) {
			throw new WvcmException(NLS.bind(Messages.CTVersion_ERROR_PRED_LIST_NOT_INITIALIZED, this.location()), ReasonCode.FORBIDDEN);
		}
		return predecessorList;
	}

	// ------------------------------------------------------------------------

	private String brtypeName = null;

	public void setBrtypeName(String name) {
		brtypeName = name;
	}

	/**
	 * The branch type name is set by the history-entry factory; other factories leave it null, so
	 * this throws for them.
	 */
	public String getBrtypeName(SrvcFeedback feedback) throws WvcmException {
		if (brtypeName == null) {
			throw new WvcmException(NLS.bind(Messages.CTVersion_ERROR_BRTYPE_NOT_INITIALIZED, this.location()), ReasonCode.FORBIDDEN);
		}
		return brtypeName;
	}

	// ------------------------------------------------------------------------

	private String _activityName = null;

	public void setActivityName(String name) {
		_activityName = name;
	}

	/**
	 * Distinguishes two states: null means never set and throws, while an empty string means the
	 * version has no activity and is reported as null.
	 */
	public String getActivityName(SrvcFeedback feedback) throws WvcmException {
		if (_activityName == null) {
			throw new WvcmException(NLS.bind(Messages.CTVersion_ERROR_ACTIVITY_NOT_INITIALIZED0, this.location()), ReasonCode.FORBIDDEN);
		}
		return _activityName.isEmpty() ? null : _activityName;
	}

	// ------------------------------------------------------------------------

	private Object computeSha256Digest(SrvcFeedback feedback) throws WvcmException {
		// Streams the file in 32 KB chunks, so memory use does not grow with file size.
		String pathName = getPathname(feedback);
		try {
			MessageDigest md = MessageDigest.getInstance("SHA-256");
			FileInputStream src = new FileInputStream(pathName);
			try {
				// Buffer size 32KB (2^15)
				byte[] bytes = new byte[1 << 15];
				int len = 0;
				// read returns -1 at end of file, which ends the loop; a zero-length read simply
				// skips the update.
				while (len > -1) {
					// fill the buffer with data
					len = src.read(bytes);
					// read method returns -1 at end of file. So check first
					if (len > 0) {
						// update the digest to hash the sequence of bytes
						// passed from index 0 to length read
						md.update(bytes, 0, len);
					}
				}
			} finally {
				// Closing in finally releases the file even when a read throws.
				src.close();
			}
			byte[] digestBytes = md.digest();
			int length = digestBytes.length;
			// The 32 digest bytes are boxed one by one into a Byte[] for the property value.
			Byte[] resultBytes = new Byte[length];
			for (int i = 0; i < length; i++) {
				resultBytes[i] = digestBytes[i];
			}
			return resultBytes;

		} catch (IOException exception) {
			// throw IO exception as WvcmException
			throw new WvcmException(NLS.bind(Messages.CTResource_READ_FILE_FAILED_ERROR, pathName, pathName), null, ReasonCode.READ_FAILED, exception);
		} catch (NoSuchAlgorithmException exception) {
			// throw NoSuchAlgorithmException as WvcmException
			throw new WvcmException("Could not get Message Digest for SHA 256", ReasonCode.FORBIDDEN, exception);
		}
	}

	/**
	 * Set either lazily by getVersionHistory or eagerly by setElemUSel; once set, no further
	 * selector lookups happen.
	 */
	private CTLocation _versionHistoryLocation = null;

	/**
	 * Finds the element owning this version. It gets the VOB selector by parsing a universal
	 * selector or asking cc for a pathname, then the element selector, then builds an element
	 * location carrying the vobcomponent context if there is one. The provider is asked on every
	 * call; only the location is cached.
	 */
	public synchronized CTElement getVersionHistory(SrvcFeedback feedback) throws WvcmException {

		CTProvider provider = this.provider();
		CTLocation myLoc = this.location();
		CTLocation baseCcSubVobComponentLoc = lookupBaseCcSubVobcomponentLoc(myLoc);
		CTElement vh;

		if (this._versionHistoryLocation == null) {
			String myLocString = myLoc.getDisplayName();
			String myVobSel = null;
			// A universal selector already contains its VOB selector, which avoids a cc call.
			if (ObjSelUtils.isUniversalSelector(myLocString)) {
				myVobSel = ObjSelUtils.getObjSelVobSel(myLocString);
			} else {
				myVobSel = cc.getVobuuid(myLocString, feedback);
			}

			String elemUsel = cc.getElementUsel(myLocString, myVobSel, feedback);

			if (elemUsel == null) {
				throw new IllegalStateException("Unexpected null value for element selector of version");
			}

			this._versionHistoryLocation = CTElement.createElemLocation(baseCcSubVobComponentLoc, elemUsel);
		}

		// Must call get here and then createAndCacheCTResource below to augment variant element's description properties
		vh = (CTElement) provider.get(this._versionHistoryLocation, feedback);

		if (baseCcSubVobComponentLoc != null) {
			// For configurable versions (e.g., version_in_svc) in base CC views,
			// make sure that the element in the returned vohi is also configurable
			// by caching the simple element originally returned by get(..) using a configurable location
			vh = (CTElement) provider.createAndCacheCTResource(this._versionHistoryLocation, vh.getObjInfo(feedback), feedback);
		}

		return vh;
	}

	// ------------------------------------------------------------------------

	private String _activityUSel = null;

	public void setActivityUSel(String uSel) {
		this._activityUSel = uSel;
	}

	/**
	 * Uses the stored activity selector when present; otherwise it looks up the activity name by
	 * display name. After the first successful lookup it stores the universal selector, so later
	 * calls skip the name lookup.
	 */
	public CTActivity lookupActivity(SrvcFeedback feedback) throws WvcmException {
		CTActivity result = null;
		CTProvider p = this.provider();
		String activityId;
		if (this._activityUSel == null) {
			String name = this.location().getDisplayName();
			activityId = cc.lookupVersionActivityName(name, feedback);
		} else {
			activityId = this._activityUSel;
		}
		result = CTActivity.valueOf(p, activityId, feedback);
		if (result != null && this._activityUSel == null) {
			this._activityUSel = result.getUniversalSelector(feedback);
		}
		return result;
	}

	// ------------------------------------------------------------------------

	protected CTLocation lookupBaseCcSubVobcomponentLoc(CTLocation myLoc) throws WvcmException {

		CTLocation baseCcSubVobComponentLoc = null;
		// Only VERSION_IN_SVC locations carry a vobcomponent context; every other kind yields
		// null, which createElemLocation receives unchanged.
		if (CTLocation.Kind.VERSION_IN_SVC.equals(myLoc.getKind())) {
			baseCcSubVobComponentLoc = myLoc.getContextLocation(CTLocation.Kind.VOBCOMPONENT);
		}
		return baseCcSubVobComponentLoc;
	}

	public void setElemUSel(String elemUSel) throws WvcmException {
		CTLocation myLoc = this.location();
		// Replaces any earlier history location, so the element selector supplied here wins over a
		// lazily computed one.
		this._versionHistoryLocation = CTElement.createElemLocation(lookupBaseCcSubVobcomponentLoc(myLoc), elemUSel);
	}

	@Override
	public void clearPathname() {
		// Clears this class's own pathname cache as well as the inherited one, so the next
		// getPathname resolves again.
		super.clearPathname();
		_pathname = null;
	}

	public static CTResource lookupInSVC(CTLocation loc, CTProvider ctProvider, SrvcFeedback feedback) throws WvcmException {

		// A symbolic-link version context takes precedence; otherwise the plain version context is
		// used.
		CTLocation symLinkVersLoc = loc.lookupContextLocation(CTLocation.Kind.SYMBOLIC_LINK_VERSION);
		CTLocation versionLoc = symLinkVersLoc != null ? symLinkVersLoc : loc.getContextLocation(CTLocation.Kind.VERSION);

		CTResource version = ctProvider.get(versionLoc, feedback);
		// Reuses the plain version's object info to build and cache a version at the joined
		// location loc.
		return CTVersion.valueOf(ctProvider, loc, version.getObjInfo(feedback), feedback);
	}

	// ------------------------------------------------------------------------

	public static CTLocation getVersionLocation(CTProvider p, boolean isBaseCc, String viewTag, String pathname, CCaseVerInfo verInfo, SrvcFeedback feedback)
			throws WvcmException {
		CTLocation result = lookupVersionLocation(p, isBaseCc, viewTag, pathname, verInfo, feedback);
		if (result == null) {
			throw new WvcmException(NLS.bind(Messages.CTVersion_ERROR_COULD_NOT_GET_VERSION_LOC, verInfo.getUniversalSelector(), verInfo.getMtype()),
					ReasonCode.FORBIDDEN);
		}
		return result;
	}

	public static CTLocation lookupVersionLocation(CTProvider p, boolean isBaseCc, String viewTag, String pathname, CCaseObjInfo objInfo, SrvcFeedback feedback)
			throws WvcmException {
		CTLocation result = lookupVersionLocation(objInfo);
		if (result != null) {
			// Sub-VOB components are looked up only for base views; otherwise the plain location
			// is returned.
			String baseCcSubVobComponentPath = isBaseCc ? lookupBaseCcSubVobComponent(p, viewTag, pathname, feedback) : null;
			if (baseCcSubVobComponentPath != null) {
				// Wraps the plain location in a VERSION_IN_SVC joined location with the component
				// as context.
				CTLocation compLoc = CTLocation.valueOf(CTLocation.Kind.VOBCOMPONENT, baseCcSubVobComponentPath);
				result = createVersionInBaseCcSubVobComponentLocation(result, compLoc);
			}
		}
		return result;
	}

	private static CTLocation createVersionInBaseCcSubVobComponentLocation(CTLocation versionLocation, CTLocation compLoc) {
		// The joined location keeps the plain version's display name, so pathname lookups by
		// display name still work.
		return CTLocation.createJoinedLocation(CTLocation.Kind.VERSION_IN_SVC, versionLocation.getDisplayName(), versionLocation, compLoc);
	}

	// ------------------------------------------------------------------------

	@Override
	public void setPropertyFromClient(PropertyName<?> propertyName, Object value, boolean initialize, SrvcFeedback feedback) throws WvcmException {

		if (Resource.COMMENT.equals(propertyName)) {
			// Only String values update the comment; any other value for this property is ignored
			// without error.
			if (value instanceof String) {
				String comment = (String) value;
				cc.setComment(this.location().getDisplayName(), comment, feedback);
				// Flushes after writing the comment so that cached values are not read back
				// unchanged.
				flush(feedback);
			}
		} else {
			super.setPropertyFromClient(propertyName, value, initialize, feedback);
		}
	}

	// ------------------------------------------------------------------------

	private Map<String, String> getAttributes(SrvcFeedback feedback) throws WvcmException {
		String pathname = getPathname(feedback);
		// Attributes are read from the version's pathname on each request.
		return cc.getRawAttributesForGpath(pathname, feedback);
	}

	// ------------------------------------------------------------------------

	private boolean _isObsolete;

	public void setIsObsolete(Boolean isObsolete) {
		// Unboxing a null argument throws NullPointerException.
		this._isObsolete = isObsolete;
	}

	public Boolean getIsObsolete(SrvcFeedback feedback) throws WvcmException {
		// Returns false until setIsObsolete is called.
		return _isObsolete;
	}
}
