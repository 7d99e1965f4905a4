package com.ibm.rational.wvcm.ri.repo;

import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.ResourceImpl;
import com.ibm.rational.wvcm.ri.repo.RiRepoIFolder.RepoBinding;
import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;
import com.ibm.rational.wvcm.ri.srvc.SrvcResource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import javax.wvcm.Baseline;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;

/**
 * Provides access to the data that the repository holds for all kinds of resources.
 */
public abstract class RiRepoResource extends SrvcResource {

	/**
	 * The facade of the repository.
	 */
	protected RiRepo _repo;
	protected String _id;

	@Override
	public Class<?> get_proxyClass(){
		// Queries are matched against this class in testForQueryMatch.
		return ResourceImpl.class;
	}

	/*
	 * Per-resource properties are stored in a map from property name to value.
	 */
	private Map<PropertyName<?>, Object> _properties = new HashMap<PropertyName<?>, Object>();

	/**
	 * Immediate content of the resource.
	 */
	protected byte[] _content;
	/**
	 * For when the content is a string
	 */
	protected String _stringContent;

	/**
	 * For use during resource creation.
	 */
	protected boolean _creationInProgress;

	/**
	 * A property for keeping list of bindings to the resource; even a file could be bound to
	 * many places in the repository within a folder.
	 */
	final static PropertyNameList.PropertyName<RepoBinding> PARENT_BINDING_LIST = new PropertyName<RepoBinding>(
			"com.ibm.rational.wvcm.ri", "parent-binding-list");

	// ====================Repository Infrastructure methods ====================

	/**
	 * The common subset of constructor for all file types. Sets up common properties.
	 * 
	 * @param parent
	 *            The folder in which to bind the new resource, or null if no binding is to be
	 *            created.
	 */
	protected RiRepoResource(RiRepoResource parent, String bindingName, SrvcProvider provider,
			RiRepo repo) {
		initialize(parent, bindingName, provider, repo);
	}

	/*
	 * Some common structures that are used many times in creating resource properties.
	 */
	private static List<String> providerList = new ArrayList<String>();
	static {
		// Every resource stores this same list instance as its PROVIDER_LIST value.
		providerList.add(SrvcProvider.class.getName());
	}

	static int contentIdentifierCounter = 0;

	public static final String INTEROP_NAMESPACE = "com.ibm.team.interop";

	/**
	 * When set on a ControllableFolder query, doFind uses this as a member-count threshold.
	 */
	public static final PropertyName<Integer> PN_MAXIMUM_MEMBER_COUNT = new PropertyName<Integer>(
			INTEROP_NAMESPACE, "MAXIMUM_MEMBER_COUNT");

	private static final PropertyName<Byte[]> PN_SHA_256 = new PropertyName<Byte[]>(
			INTEROP_NAMESPACE, "SHA-256");

	/**
	 * @return The actual repository manager object.
	 */
	public RiRepo get_repo() {
		return _repo;
	}

	public String get_id() {
		return _id;
	}

	/**
	 * Initializes basic properties of the resource, so that it can be bound even if some
	 * subtype-specific intialization happens later.
	 */
	private void initialize(RiRepoResource parent, String bindingName, SrvcProvider provider,
			RiRepo repo) {
		_provider = provider;
		_repo = repo;

		// Order matters here. The identifier is needed for the RESOURCE_IDENTIFIER location, and
		// the resource is registered in stableResourceMap before any binding is made, so lookups
		// by id work during the rest of initialization.
		_id = get_repo().getNextResourceIdentifier();
		String resourceId = get_repo().uuidLoc("" + _id).string();
		createProperty(Resource.RESOURCE_IDENTIFIER, resourceId);
		get_repo().stableResourceMap.put(_id, this);

		// can now safely create a location for this resource.
		_location = provider.internalLocation(resourceId);

		Date date = new Date();
		createProperty(Resource.CREATION_DATE, date);
		createProperty(Resource.LAST_MODIFIED, date);
		createProperty(Resource.CONTENT_IDENTIFIER, null);
		createProperty(Resource.CONTENT_LENGTH, new Long(0));
		createProperty(Resource.CONTENT_CHARACTER_SET, null);
		createProperty(Resource.CONTENT_LANGUAGE, null);
		createProperty(Resource.CONTENT_TYPE, null);
		createProperty(Resource.COMMENT, null);
		createProperty(Resource.CREATOR_DISPLAY_NAME, ((RiProvider) provider()).get_userName());
		createProperty(Resource.DISPLAY_NAME, bindingName);
		createProperty(Resource.IS_EXECUTABLE, false);
		createProperty(Resource.PROVIDER_LIST, providerList);

		createProperty(Resource.WORKSPACE_FOLDER_LIST, null);

		// PARENT_BINDING_LIST must exist before setupBinding runs just below, because setupBinding
		// appends to it through getListProperty, and getProperty throws IllegalArgumentException
		// for a key missing from the map.
		createProperty(PARENT_BINDING_LIST, new ArrayList<RepoBinding>());

		if (parent != null) {
			if (!(parent instanceof RiRepoIFolder))
				throw new IllegalStateException(
						"Parent repository resource was expected to be of type Folder");
			parent.setupBinding(bindingName, this);
		}

		// PARENT_LIST is a calculated property, but we need to put this key into the map.
		createProperty(Resource.PARENT_LIST, null);
	}

	/**
	 * Removes this resource from the repository's map of stable resource identifiers.
	 */
	protected void destroy() {
		// Only the stable-identifier entry is removed. Bindings are left untouched.
		get_repo().stableResourceMap.remove(get_id());
	}

	static public Exception[] convertListToExceptionArray(List<WvcmException> exceptions) {
		Exception[] ret = new Exception[exceptions.size()];
		for (int i = 0; i < ret.length; i++)
			ret[i] = exceptions.get(i);
		return ret;
	}

	/**
	 * Gets the binding to the member that has the specified name.
	 * 
	 * @param bindingName
	 *            The name of the binding, not the name of the target resource.
	 * @return The binding with that name, or null if no such binding.
	 */
	public RepoBinding lookupBinding(String bindingName) {

		// Non-folders never have bindings, so they always return null. The first binding with an
		// equal name is returned.
		if (this instanceof RiRepoIFolder) {
			List<RepoBinding> members = getListProperty(RiRepoIFolder.CHILD_BINDING_LIST);
			if (members != null) {
				for (int i = 0; i < members.size(); i++) {
					RepoBinding memberBinding = members.get(i);
					if (bindingName.equals(memberBinding.get_bindingName())) {
						return memberBinding;
					}
				}
				return null;
			}
		}
		return null;
	}

	/**
	 * Gets the member that has the specified binding within a Folder.
	 * 
	 * @param bindingName
	 *            The name of the binding, not the name of the target resource.
	 * @return The member of the folder that bears the binding, or null if no such member.
	 */
	public RiRepoResource lookupBoundMember(String bindingName) {
		RepoBinding binding = lookupBinding(bindingName);
		if (binding != null)
			return binding.get_bindingMember();
		else
			return null;
	}

	/**
	 * Updates the modification-time property in the repository, to be called for every state
	 * transition in the repository.
	 */
	void updateLastModified() {
		// This writes directly to the map and skips setProperty's existence check.
		Date date = new Date();
		// internal method. Caller is responsible for synchronization.
		_properties.put(Resource.LAST_MODIFIED, date);
	}

	/**
	 * @return true if the specified property has no namespace.
	 */
	public static boolean isStandardProperty(PropertyNameList.PropertyName<?> propertyName) {
		if (propertyName.getNamespace() == null)
			return true;
		return false;
	}

	/*
	 * Custom properties always have a non-null namespace other than the repository's own
	 * internal namespace.
	 */
	public static boolean isCustomProperty(PropertyNameList.PropertyName<?> propertyName) {
		String namespace = propertyName.getNamespace();
		// The repository's own namespace is excluded, so internal entries such as
		// PARENT_BINDING_LIST never show up as custom or in property name lists. The interop
		// namespace counts as custom.
		if (namespace != null && !namespace.equals("com.ibm.rational.wvcm.ri"))
			return true;
		return false;
	}

	void setProperty(PropertyNameList.PropertyName<?> propertyName, Object value) {
		// internal method. Caller is responsible for synchronization and folder management.
		if (propertyName.getNamespace() == null && !_properties.containsKey(propertyName)) {
			throw new IllegalArgumentException("No such property " + propertyName
					+ " on repository object type " + this.getClass());
		}
		_properties.put(propertyName, value);
		// Setting LAST_MODIFIED itself must not be overwritten by a fresh timestamp. Any other
		// change bumps it.
		if (!propertyName.equals(Resource.LAST_MODIFIED)) {
			updateLastModified();
		}
	}

	/**
	 * Adds elements to a List-valued property if not already there.
	 */
	@SuppressWarnings("unchecked")
	protected void setProperty_AppendUniqueToList(PropertyNameList.PropertyName<?> propertyName,
			Object resource) {
		List<Object> resources = getListProperty(propertyName);
		// Add a value only if it isn't there already.
		int which = resources.indexOf(resource);
		if (which == -1) {
			resources.add(resource);
		}
		updateLastModified();
	}

	/**
	 * Appends elements to a List-valued property
	 */
	@SuppressWarnings("unchecked")
	protected void setProperty_AppendToList(PropertyNameList.PropertyName<?> propertyName,
			Object resource) {
		List<Object> resources = getListProperty(propertyName);
		// Add a value even if it is there already.
		resources.add(resource);
		updateLastModified();
	}

	/**
	 * Removes a first instace of elements from a List-valued property.
	 */
	protected void setProperty_RemoveFromList(PropertyNameList.PropertyName<?> propertyName,
			Object resource) {

		List<?> resources = (List<?>) getProperty(propertyName);
		// remove first instance of value
		int which = resources.indexOf(resource);
		// Only the first equal element is removed. LAST_MODIFIED is bumped even when nothing
		// matched.
		if (which != -1) {
			resources.remove(which);
		}

		updateLastModified();
	}

	/**
	 * Sets a property on behalf of the client. Properties without a namespace go through
	 * setPropertyEx, all others are stored directly.
	 * 
	 * @param feedback
	 */
	@Override
	public void setPropertyFromClient(PropertyNameList.PropertyName<?> propertyName, Object value,
			boolean initialize, SrvcFeedback feedback) throws WvcmException {

		if (initialize) // not really supported in the repo
		{
			// Only a non-null current value counts as already set. An absent key or a stored null
			// lets the initializing write through.
			if (_properties.get(propertyName) != null)
				throw new WvcmException("Property already set",
						WvcmException.ReasonCode.CANNOT_OVERWRITE);
		}
		if (propertyName.getNamespace() == null) {
			setPropertyEx(propertyName, value);
		} else {
			setProperty(propertyName, value);
		}
	}

	@SuppressWarnings("unchecked")
	protected void setPropertyEx(PropertyNameList.PropertyName<?> propertyName, Object value) {
		Object oldValue = getProperty(propertyName);
		// The map is updated before the hooks run, so postSetPropertyEx already sees the new
		// value. For an ArrayList, every old element is reported as a removal and then every new
		// element as an addition. Any other value, including a non-ArrayList List, is reported as
		// one replacement.
		setProperty(propertyName, value);
		if (value instanceof ArrayList<?>) {
			if (oldValue != null) {
				List<Object> oldValueList = (List<Object>) oldValue;
				for (int i = 0; i < oldValueList.size(); i++) {
					postSetPropertyEx(propertyName, oldValueList.get(i), null);
				}
			}
			List<?> valueList = (List<?>) value;
			for (int i = 0; i < valueList.size(); i++) {
				postSetPropertyEx(propertyName, null, valueList.get(i));
			}
		} else
			postSetPropertyEx(propertyName, oldValue, value);
	}

	/**
	 * Adds an element to a List-valued property if not already there, then notifies
	 * postSetPropertyEx.
	 */
	protected void setPropertyEx_AppendUniqueToList(PropertyNameList.PropertyName<?> propertyName,
			Object resource) {
		setProperty_AppendUniqueToList(propertyName, resource);
		postSetPropertyEx(propertyName, null, resource);
	}

	/**
	 * Adds elements to a List-valued property
	 */
	protected void setPropertyEx_AppendToList(PropertyNameList.PropertyName<?> propertyName,
			Object resource) {
		setProperty_AppendToList(propertyName, resource);
		postSetPropertyEx(propertyName, null, resource);
	}

	/**
	 * Removes elements from a List-valued property
	 */
	protected void setPropertyEx_RemoveFromList(PropertyNameList.PropertyName<?> propertyName,
			Object resource) {
		setProperty_RemoveFromList(propertyName, resource);
		postSetPropertyEx(propertyName, resource, null);
	}

	// Hook for subclasses, called after a property value was replaced, added or removed.
	protected void postSetPropertyEx(PropertyNameList.PropertyName<?> propertyName, Object oldValue,
			Object value) {
	}

	/**
	 * Removes the specified property from the resource
	 * 
	 * @throws WvcmException
	 */
	@Override
	public void removePropertyFromClient(PropertyNameList.PropertyName<?> propertyName,
			SrvcFeedback feedback) throws WvcmException {
		// Any checked in content that is initialized is automatically checked out
		if (controlledProperties.contains(propertyName)) {
			// Removing a controlled property first checks out a checked-in resource. Afterwards, a
			// namespace-less property cannot be set again, because setProperty requires its key to
			// exist.
			autoCheckoutControlledContent();
		}
		_properties.remove(propertyName);
		updateLastModified();
	}

	protected void autoCheckoutControlledContent() throws WvcmException {

		// Checkout happens only for a controllable resource that has a CHECKED_IN value and is not
		// already checked out.
		if (this instanceof RiRepoControllableResource && (getProperty(ControllableResource.CHECKED_IN) != null)
				&& !getPropertyAsBoolean(ControllableResource.IS_CHECKED_OUT)) {
			RiRepoControllableResource r = (RiRepoControllableResource) this;
			r.doCheckout(null, null);
		}
	}

	/**
	 * Puts the property and its initial value into the map without updating the
	 * modification time.
	 */
	void createProperty(PropertyNameList.PropertyName<?> propertyName, Object value) {
		// No existence check and no LAST_MODIFIED update. It is meant for setting up initial keys.
		_properties.put(propertyName, value);
	}

	/**
	 * Gets a property from the repository.
	 * 
	 * @return The value of the property.
	 * @throws IllegalArgumentException
	 *             if the property is not present and is not calculated.
	 */
	public Object getProperty(PropertyNameList.PropertyName<?> propertyName) {
		Object calculatedValue[] = new Object[1];
		if (handleCalculatedProperties(propertyName, calculatedValue)) {
			return calculatedValue[0];
		}
		if (!_properties.containsKey(propertyName))
			throw new IllegalArgumentException("No such property " + propertyName
					+ " on repository object type " + getClass().getName());
		return _properties.get(propertyName);
	}

	/*
	 * This method deals with the properties the repository supports which are not stored with
	 * the resource but somehow derived, in form, contents, or both
	 */
	@SuppressWarnings("unchecked")
	protected boolean handleCalculatedProperties(PropertyNameList.PropertyName<?> propertyName,
			Object[] calculatedValue) {
		if (propertyName.equals(Resource.PATHNAME_LOCATION)) {
			try {
				// If the path cannot be turned into a location, this falls through to
				// getProperty's map lookup. That lookup throws unless a PATHNAME_LOCATION value
				// was stored.
				calculatedValue[0] = provider().location(calculatePath());
				return true;
			} catch (WvcmException e) {
				// fall through to not-found;
			}
			return false;
		} else if (propertyName.equals(Resource.PARENT_LIST)) {
			List<RepoBinding> pbl = getListProperty(PARENT_BINDING_LIST);
			List<RiRepoIFolder> pl = new ArrayList<RiRepoIFolder>();
			for (int i = 0; i < pbl.size(); i++) {
				RepoBinding binding = pbl.get(i);
				RiRepoIFolder parentFolder = binding.get_bindingFolder();
				pl.add(parentFolder);
			}
			calculatedValue[0] = pl;
			return true;
		} else if (propertyName.equals(Resource.WORKSPACE_FOLDER_LIST)) {
			calculatedValue[0] = get_repo().getWorkspaceFolderList();
			return true;
		} else if (propertyName.equals(PN_SHA_256)) {
			// The digest is boxed into Byte[] to match the PN_SHA_256 type. It is computed on
			// every read and never stored in the map.
			calculatedValue[0] = computeSha256Digest(_content != null ? _content : new byte[0]);
			return true;        
		}

  return false;
  }
  
  private Object computeSha256Digest(byte[] content){
    try {
      MessageDigest md = MessageDigest.getInstance("SHA-256");
      byte[] digestBytes = md.digest(content);
      Byte[] resultBytes = new Byte[digestBytes.length];
      for (int i = 0, n = digestBytes.length; i < n; i++){
        resultBytes[i] = digestBytes[i];
      }
      return resultBytes;
    } 
    catch (NoSuchAlgorithmException e) {
      // The exception is returned as the property value, not thrown.
      return new WvcmException("Could not get MessageDigest for SHA-256", WvcmException.ReasonCode.FORBIDDEN, e);
    }
  }

	/**
	 * Gets a property from the repository and casts it as a Boolean.
	 * 
	 * @return The value of the property as a boolean.
	 */
	public boolean getPropertyAsBoolean(PropertyNameList.PropertyName<?> propertyName) {
		// The property must hold a non-null Boolean.
		Boolean obj = (Boolean) getProperty(propertyName);
		return obj.booleanValue();
	}

	/**
	 * Finds the RepoBinding object that names this resource in its parent, given the name and
	 * parent folder.
	 */
	protected RepoBinding getParentBinding(Location loc) throws WvcmException {
		RiRepoResource parent = getParentResource(loc);
		String bindingName = loc.lastSegment();
		RepoBinding binding = null;
		List<RepoBinding> parentBindings = getListProperty(PARENT_BINDING_LIST);
		for (int i = 0; i < parentBindings.size(); i++) {
			RepoBinding parentBinding = parentBindings.get(i);
			RiRepoResource parentFolder = (RiRepoResource) parentBinding.get_bindingFolder();
			// The folder is compared by identity and the name by equals. If several bindings
			// match, the last one wins.
			if (parent == parentFolder && bindingName.equals(parentBinding.get_bindingName())) {
				binding = parentBinding;
			}
		}
		if (binding == null) {
			throw new IllegalStateException("doUnbind: Parent binding not found");
		}
		return binding;
	}

	/*
	 * Returns the folder of the first parent binding, or null if there is none.
	 */
	RiRepoResource getParentResource() {
		RiRepoResource res = null;
		List<RepoBinding> parentBindings = getListProperty(PARENT_BINDING_LIST);
		if (parentBindings.size() > 0) {
			RepoBinding binding = parentBindings.get(0);
			res = (RiRepoResource) binding.get_bindingFolder();
		}
		return res;
	}

	/**
	 * Get the parent folder of the resource at the specified URL.
	 * 
	 * @throws WvcmException
	 */
	RiRepoResource getParentResource(Location loc) throws WvcmException {
		return RiRepoResource.getParentResource(provider(), loc);
	}
	public static RiRepoResource getParentResource(SrvcProvider provider, Location loc) throws WvcmException {

		// Use url to derive parent
		Location parentLoc = loc.parent();
		// A location without a parent is resolved through the resource's own first parent binding.
		// If nothing exists at that location, the result is null.
		if (parentLoc != null)
			return (RiRepoResource) provider.lookup(parentLoc, null);

		// Without a parent location, look up the resource itself and take its first parent.
		RiRepoResource res = (RiRepoResource) provider.lookup(loc, null);
		if (res == null) {
			return null;
		}
		return res.getParentResource();
	}

	/**
	 * @return the property map of this resource.
	 */
	Map<PropertyNameList.PropertyName<?>, Object> get_properties() {
		return _properties;
	}

	byte[] get_content() {
		return _content;
	}

	/**
	 * @param content
	 *            byte array for the contents.
	 */
	void set_content(byte[] content) {
		_content = content;
		// A null content leaves _stringContent at its previous value. The string is decoded with
		// the platform default charset.
		if (content != null) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {
				out.write(content);
				_stringContent = out.toString();
			} catch (Exception e) {
				// don't set _stringContent if there's an exception.
			}
		}
	}

	/**
	 * Sets the content of the file and assigns a new content identifier. If the provided
	 * identifier is not null, it must match the identifier saved in the repository.
	 * 
	 * @param content
	 * @param contentIdentifier
	 * @throws WvcmException
	 *             if the provided identifier doesn't match the identifier saved in repo.
	 */
	void setContent(byte[] content, String contentIdentifier) throws WvcmException {
		if (this instanceof RiRepoVersion)
			throw new WvcmException("Cannot modify the content of a Version",
					WvcmException.ReasonCode.CANNOT_MODIFY_VERSION);
		// Checked-in content is checked out before the identifier comparison below.
		autoCheckoutControlledContent();

		if (contentIdentifier != null) {
			String oldContentIdentifier = (String) getProperty(Resource.CONTENT_IDENTIFIER);
			if (oldContentIdentifier != null && !oldContentIdentifier.equals(contentIdentifier)) {
				throw new WvcmException(
						"Cannot write content because new content identifier does not match old one",
						WvcmException.ReasonCode.CONFLICT);
			}
		}
		// The counter is static, so content identifiers are unique across all resources in the
		// process. For example, the first write anywhere stores "0" and the next stores "1". The
		// check above passes when either the caller's or the stored identifier is null.
		setProperty(Resource.CONTENT_IDENTIFIER, contentIdentifierCounter++ + "");
		set_content(content);

		// With null content, CONTENT_LENGTH keeps its previous value and only the identifier
		// changes.
		if (content != null)
			setProperty(Resource.CONTENT_LENGTH, new Long(content.length));
	}

	public String calculatePath() {
		List<String> segments = new ArrayList<String>();
		RiRepoResource parent;
		// Only the first parent binding is followed at each level, so a resource bound in several
		// folders always gets the path through its first binding. Segments are gathered from the
		// child up to the root and then reversed. For example, a.txt bound in docs under the root
		// gives root + "/docs/a.txt".
		for (List<RepoBinding> parentBindings = getParentBindingList(); parentBindings != null
				&& !parentBindings.isEmpty(); parentBindings = parent.getParentBindingList()) {
			RepoBinding parentBinding = parentBindings.get(0);
			parent = (RiRepoResource) parentBinding.get_bindingFolder();
			String childName = parentBinding.get_bindingName();
			segments.add(childName);
		}
		StringBuffer pathBuffer = new StringBuffer();
		pathBuffer.append(get_repo().rootFolderLocation.string());
		for (int i = segments.size() - 1; i >= 0; i--) {
			pathBuffer.append("/");
			pathBuffer.append(segments.get(i));
		}
		String path = pathBuffer.toString();
		// This case is reached only when the root location string is empty and the resource has no
		// parent binding.
		if (path.equals("")) {
			path = "/";
		}
		return path;
	}

	public Location calculatePathLocation() throws WvcmException {
		return provider().location(calculatePath());
	}

	/**
	 * Checks that the parent of the copy destination is a controllable resource within a
	 * workspace.
	 * 
	 * @param destination
	 * @return the parent resource of the destination.
	 * @throws WvcmException
	 */
	private RiRepoResource checkValidCRDestination(Location destination) throws WvcmException {
		RiRepoResource parent = getParentResource(destination);
		if (parent == null) {
			throw new WvcmException("Not a valid location; resource must be within a workspace",
					WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
		} else if (!(parent instanceof RiRepoControllableResource)
				|| ((RiRepoControllableResource) parent).getProperty(ControllableResource.WORKSPACE) == null) {
			throw new WvcmException("Not a valid location; resource must be within a workspace",
					WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
		}
		return parent;
	}

	// =============== QUERY HANDLING METHODS ================

	/**
	 * Set up an initial scan over the query.
	 * 
	 * Resource-valued query properties (alone or in lists) that carry a pathname location are
	 * replaced by the repository resources at those locations; others are scanned recursively.
	 * 
	 * @return a stream or workspace found in the query, to be used as context, or null.
	 */
	@SuppressWarnings("unchecked")
	private static SrvcResource prepareQuery(Resource query) throws WvcmException {
		SrvcResource context = null;

		RiProvider provider = (RiProvider) query.provider();

		// This rewrites the query's own property values in place: client proxies that carry a
		// pathname location are swapped for the repository resources at that location. A stream or
		// workspace found directly in a list replaces any earlier context. A nested one is used
		// only if no context was found yet.
		Iterator<Entry<PropertyName<?>, PropValue>> iter = ((ResourceImpl) query).getPropMap()
				.entrySet().iterator();

		while (iter.hasNext()) {
			Entry<PropertyName<?>, PropValue> entry = iter.next();
			PropertyName<?> propName = entry.getKey();
			PropValue propValue = entry.getValue();
			Object value = propValue.get_value();
			if (value instanceof ArrayList<?>) {
				List<Object> queryList = (List<Object>) value;
				for (int i = 0; i < queryList.size(); i++) {
					if (queryList.get(i) instanceof ResourceImpl) {
						ResourceImpl resourceValue = (ResourceImpl) queryList.get(i);
						Object locValue = resourceValue.lookupProperty(Resource.PATHNAME_LOCATION);
						if (locValue instanceof Location) {
							Location location = (Location) locValue;
							RiRepoResource resource = (RiRepoResource) provider.lookup(location,
									null);
							if (resource == null)
								throw new WvcmException("query location not found: " + location,
										WvcmException.ReasonCode.NOT_FOUND);
							if (resource instanceof RiRepoStream
									|| resource instanceof RiRepoWorkspace)
								context = resource;
							queryList.set(i, resource);
						} else {
							SrvcResource nestedContext = prepareQuery(resourceValue);
							if (context == null)
								context = nestedContext;
						}
					}
				}
			} else if (value instanceof ResourceImpl) {
				ResourceImpl resourceValue = (ResourceImpl) value;
				Object locValue = resourceValue.lookupProperty(Resource.PATHNAME_LOCATION);
				if (locValue instanceof Location) {
					Location location = (Location) locValue;
					// A single proxy value is replaced only when the property's declared value
					// type is a Resource type. Otherwise it is left as the proxy.
					if (Resource.class.isAssignableFrom(propertyValueType.get(propName))) {
						RiRepoResource resource = (RiRepoResource) provider.lookup(location, null);
						if (resource instanceof RiRepoStream
								|| resource instanceof RiRepoWorkspace)
							context = resource;
						if (resource == null)
							throw new WvcmException("query location not found: " + location,
									WvcmException.ReasonCode.NOT_FOUND);
						propValue.set_value(resource);
					}
				} else {
					SrvcResource nestedContext = prepareQuery(resourceValue);
					if (context == null)
						context = nestedContext;
				}
			}
		}
		return context;
	}

	private void recurseExecuteQuery(Resource query, Set<SrvcResource> results, SrvcResource context,
			boolean all, SrvcFeedback feedback) throws WvcmException {
		// When all is false, the search stops at the first match, including a match on this
		// resource itself. Results are a Set, so a member reached through several bindings is
		// counted once.
		if (testForQueryMatch(query)) {
			results.add(this);
			if (!all)
				return;
		}
		// FolderVersions are not descended into
		if (!(this instanceof RiRepoIFolder) || (this instanceof RiRepoFolderVersion)) {
			return;
		}
		List<RepoBinding> bindings = getListProperty(RiRepoIFolder.CHILD_BINDING_LIST);
		for (int i = 0; i < bindings.size(); i++) {
			RepoBinding binding = bindings.get(i);
			RiRepoResource member = binding.get_bindingMember();
			member.recurseExecuteQuery(query, results, context, all, feedback);
			if (!all && results.size() > 0)
				return;
		}
	}

	/**
	 * A utility method for doing queries on existing properties. The query parameter is used to
	 * do the test. Note that query may be an actual repository resource, which then matches
	 * only itself. Otherwise every property of the query must match the corresponding property
	 * of this resource.
	 * 
	 * @param query
	 *            Must be a resource of the same subclass as this, or else an out-of-repository
	 *            query object.
	 */
	private boolean testForQueryMatch(Object query) {
		if (query instanceof RiRepoResource) {
			// The query object is a bonafide repository object.
			return equals(query);
		}
		// A non-repository query matches only if its class is ResourceImpl or a supertype of it.
		if (!query.getClass().isAssignableFrom(this.get_proxyClass()))
			return false;

		Iterator<Entry<PropertyName<?>, PropValue>> queryIter = ((ResourceImpl) query).getPropMap()
				.entrySet().iterator();
		while (queryIter.hasNext()) {
			Entry<PropertyName<?>, PropValue> entry = queryIter.next();
			PropertyName<?> propName = entry.getKey();
			PropValue queryPropValue = entry.getValue();
			Object queryValue = null;
			Object rPropValue = null;
			try {
				queryValue = queryPropValue.get_value();
				// A property this resource does not have makes the whole query fail to match
				// instead of throwing.
				rPropValue = getProperty(propName);
			} catch (Exception e) {
				return false;
			}
			if (queryValue instanceof ResourceList<?>) {
				ResourceList<?> queryList = (ResourceList<?>) queryValue;
				if (!testForQueryMatch(rPropValue, queryList))
					return false;
			} else if (queryValue instanceof Resource) {
				if (rPropValue instanceof RiRepoResource) {
					if (!((RiRepoResource) rPropValue).testForQueryMatch(queryValue))
						return false;
				} else if (rPropValue instanceof List<?>) {
					if (!testForQueryMatch((List<?>) rPropValue, queryValue))
						return false;
				} else {
					return false;
				}
			} else if (queryValue instanceof List<?>) {
				List<?> vList = (List<?>) queryValue;
				if (!(rPropValue instanceof List<?>))
					return false;
				List<?> rList = (List<?>) rPropValue;
				// for lists we accept any elements in rList
				if (!rList.containsAll(vList))
					return false;
			} else if (rPropValue instanceof ArrayList<?>) {
				List<?> rList = (List<?>) rPropValue;
				if (!rList.contains(queryValue))
					return false;
			} else if (!queryValue.equals(rPropValue)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Check if an member of list matches a query object.
	 * 
	 * @param query
	 *            An object to use as the template for the query search.
	 */
	private boolean testForQueryMatch(List<?> list, Object query) {
		for (int i = 0; i < list.size(); i++) {
			Object val = list.get(i);
			if (val instanceof RiRepoResource && ((RiRepoResource) val).testForQueryMatch(query))
				return true;
		}
		return false;
	}

	/**
	 * Check if any object in the query list matches val, or a member of val if it is a list.
	 * 
	 * @param queryList
	 *            A list of objects to use as templates for a query search.
	 */
	private boolean testForQueryMatch(Object val, List<?> queryList) {
		for (int i = 0; i < queryList.size(); i++) {
			Object query = queryList.get(i);
			if (val instanceof RiRepoResource) {
				if (((RiRepoResource) val).testForQueryMatch(query))
					return true;
			} else if (val instanceof List<?>) {
				if (testForQueryMatch((List<?>) val, query))
					return true;
			}
		}
		return false;
	}

	/**
	 * @return Returns True if resource creation is already started.
	 */
	public boolean is_creationInProgress() {
		return _creationInProgress;
	}

	/**
	 * @param creationInProgress
	 *            Sets to True if resource creation is already started; False else.
	 */
	public void set_creationInProgress(boolean creationInProgress) {
		_creationInProgress = creationInProgress;
	}

	/**
	 * Adds the names of all custom properties of this resource to the given list.
	 * 
	 * @param customPNL
	 *            the List to return the names in
	 */
	@Override
	protected void doGetAllCustomPropertyNames(List<PropertyName<String>> customPNL,
			SrvcFeedback sfb) throws WvcmException {
		Iterator<PropertyName<?>> iter = _properties.keySet().iterator();
		while (iter.hasNext()) {
			PropertyName<?> propertyName = iter.next();// localName, namespace
			if (isCustomProperty(propertyName)) {
				@SuppressWarnings("unchecked")
				PropertyName<String> customPN = (PropertyName<String>) propertyName;
				customPNL.add(customPN);
			}
		}
	}

	// ————— BINDING STUFF ————————

	/**
	 * Binds a child into this folder.
	 * 
	 * @param bindingName
	 *            The name in the folder for the binding.
	 * @param child
	 *            The resource to be bound.
	 */
	RepoBinding setupBinding(String bindingName, RiRepoResource child) {
		// Binding names are unique within a folder. The same child may still be bound again under
		// another name or in another folder, so plain append is used on both sides.
		if (lookupBoundMember(bindingName) != null)
			throw new RuntimeException("folder " + calculatePath()
					+ " already has child named " + bindingName);

		// The cast requires this resource to be a folder. The binding is recorded in both the
		// folder's child list and the child's parent list.
		RepoBinding binding = new RepoBinding((RiRepoIFolder) this, child, bindingName);

		setProperty_AppendToList(RiRepoIFolder.CHILD_BINDING_LIST, binding);
		child.setProperty_AppendToList(PARENT_BINDING_LIST, binding);

		return binding;
	}

	/**
	 * The base class supports no version maps or lists. Subclasses that have versions override
	 * these methods.
	 */
	public Map<RiRepoVersionHistory, RiRepoVersion> getVersionMap() {
		throw new RuntimeException("getVersionMap() not supported by this resource");
	}

	public Map<RiRepoVersionHistory, RiRepoVersion> getVersionMap(RiRepoVersionHistory component) {
		throw new RuntimeException(
				"getVersionMap(RiRepoVersionHistory component) not supported by this resource");
	}

	public List<RiRepoVersion> getVersionList() {
		throw new RuntimeException("getVersionList() not supported by this resource");
	}

	public List<RiRepoVersion> getVersionList(RiRepoVersionHistory component) {
		throw new RuntimeException(
				"getVersionList(RiRepoVersionHistory component) not supported by this resource");
	}

	/**
	 * @return Map from version history to version
	 */
	protected Map<RiRepoVersionHistory, RiRepoVersion> getVersionMapImpl() {
		List<RiRepoVersion> versions = getVersionList();
		// Build map from versions
		return computeVersionMap(versions);
	}

	protected Map<RiRepoVersionHistory, RiRepoVersion> getVersionMapImpl(
			RiRepoVersionHistory component) {
		List<RiRepoVersion> versions = getVersionList(component);

		// Build map from versions
		return computeVersionMap(versions);
	}

	Map<RiRepoVersionHistory, RiRepoVersion> computeVersionMap(List<RiRepoVersion> versions) {
		Map<RiRepoVersionHistory, RiRepoVersion> map = new HashMap<RiRepoVersionHistory, RiRepoVersion>(
				versions.size());
		for (RiRepoVersion version : versions) {
			// If two versions share a version history, the later one in the list wins.
			map.put(version.getVersionHistory(), version);
		}
		return map;
	}

	// ======= EXTERNALS ====================

	/**
	 * Gets a property of this resource in the given configuration. For folder versions whose
	 * parent is known, the child map and child list are taken from the configuration.
	 */
	@Override
	protected Object getThisProperty(PropertyNameList.PropertyName<?> propertyName,
			SrvcResource configuration, SrvcFeedback feedback) throws WvcmException {
		// For a folder version that knows its parent, child-map and child-list come from the
		// configuration, not from this resource's map.
		if (versionKnowsParent() && propertyName.getNamespace() == null
				&& this instanceof RiRepoFolderVersion) {
			RiRepoFolderVersion fv = (RiRepoFolderVersion) this;
			if (propertyName.getName().equals("child-map")) {
				return configuration.getFolderVersionChildMap(fv, feedback);
			} else if (propertyName.getName().equals("child-list")) {
				return configuration.getFolderVersionChildList(fv, feedback);
			}
		}
		try {
			return getProperty(propertyName);
		} catch (Exception e) {
			throw new WvcmException("Property not defined on this resource.  "
					+ propertyName.toString(),
					WvcmException.ReasonCode.PROPERTY_NOT_DEFINED_FOR_RESOURCE);
		}
	}

	/**
	 * Build list of all existing standard and custom property names.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public PropertyNameList doGetPropertyNameList() throws WvcmException {
		List<PropertyName<?>> propNameList = new ArrayList<PropertyName<?>>();
		// go through the resource's RESOURCE_PROPERTIES,
		Iterator<PropertyName<?>> iter = _properties.keySet().iterator();
		while (iter.hasNext()) {
			PropertyName<?> propertyName = iter.next();// localName, namespace
			if (isStandardProperty(propertyName) || isCustomProperty(propertyName)) {
				propNameList.add(propertyName);
			}
		}
		PropertyName<?>[] propNameArray = new PropertyName<?>[propNameList.size()];
		for (int i = 0; i < propNameList.size(); i++) {
			propNameArray[i] = propNameList.get(i);
		}
		return new PropertyNameList(propNameArray);
	}

	@Override
	@SuppressWarnings("unchecked")
	public PropertyNameList doGetPropertyNameList(String namespace) throws WvcmException {
		List<PropertyName<?>> propNameList = new ArrayList<PropertyName<?>>();
		Iterator<PropertyName<?>> iter = _properties.keySet().iterator();
		while (iter.hasNext()) {
			PropertyName<?> propertyName = iter.next();
			if (isStandardProperty(propertyName) || isCustomProperty(propertyName)) {
				// A null namespace selects only the standard properties.
				if ((namespace != null && namespace.equals(propertyName.getNamespace()))
						|| (namespace == null && propertyName.getNamespace() == null)) {
					propNameList.add(propertyName);
				}
			}
		}
		PropertyName<?>[] propNameArray = new PropertyName<?>[propNameList.size()];
		for (int i = 0; i < propNameList.size(); i++) {
			propNameArray[i] = propNameList.get(i);
		}
		return new PropertyNameList(propNameArray);
	}

	/**
	 * Writes the binary content of this resource, if any, to the stream and closes it.
	 */
	@Override
	public void doReadContent(OutputStream content, Resource accept,
			SrvcFeedback feedback) throws WvcmException {
		byte[] bytes = _content;
		try {
			if (bytes != null) {
				content.write(bytes);
			}
		} catch (IOException ex) {
			throw new WvcmException("IOException writing content to output stream: "
					+ ex.getMessage(), null, WvcmException.ReasonCode.WRITE_FAILED, ex);
		} finally {
			// The output stream is closed even when there is no content to write.
			try {
				content.close();
			} catch (IOException e) {
			}
		}

	}

	/**
	 * Writes the given property updates, then reads the whole stream as the new content.
	 */
	public void doWriteContent(InputStream content, String contentIdentifier,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		// Property updates are applied before the stream is read. If reading fails, those updates
		// remain in place.
		doWriteProperties(updates, updated, feedback);
		try {
			byte[] allBytes = new byte[0];
			int numRead = 0;
			byte[] buf = new byte[8192];
			// The array is regrown on every read. For example, 20000 bytes arrive as 8192, 8192
			// and 3616, leaving an array of exactly 20000 bytes.
			while ((numRead = content.read(buf)) != -1) {
				byte[] prevBytes = allBytes;
				allBytes = new byte[prevBytes.length + numRead];
				System.arraycopy(prevBytes, 0, allBytes, 0, prevBytes.length);
				System.arraycopy(buf, 0, allBytes, prevBytes.length, numRead);
			}
			setContent(allBytes, contentIdentifier);
		} catch (IOException ex) {
			throw new WvcmException("IOException reading content from input stream: "
					+ ex.getMessage(), null, WvcmException.ReasonCode.READ_FAILED, ex);
		} finally {
			// The input stream is closed whether or not reading succeeded.
			try {
				content.close();
			} catch (IOException e) {
			}
		}
	}

	// ======================================================

	// ====================================================== COPY
	/**
	 * Copies this resource to the destination location.
	 * 
	 * @throws WvcmException
	 */
	@Override
	public void doCopy(Location destination, Resource.CopyFlag[] flags, SrvcFeedback feedback)
			throws WvcmException {
		boolean overwrite = false;
		if (flags != null)
			for (int i = 0; i < flags.length; i++) {
				if (flags[i] == Resource.CopyFlag.OVERWRITE) {
					overwrite = true;
				}
			}
		RiRepoResource destinationResource = (RiRepoResource) provider()
				.lookup(destination, feedback);
		boolean destinationExists = (destinationResource != null) ? true : false;
		// The overwrite check runs before the type checks, so an existing destination is reported
		// even for resource types that cannot be copied.
		if (destinationExists && !overwrite)
			throw new WvcmException(
					"There already is a resource at the destination, and overwrite is false",
					WvcmException.ReasonCode.CANNOT_OVERWRITE);

		if (this instanceof RiRepoFolderVersion)
			throw new WvcmException("Cannot copy resource type FolderVersion",
					WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
		else if (this instanceof RiRepoVersionHistory)
			throw new WvcmException("Cannot copy resource type VersionHistory",
					WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
		else if (this instanceof RiRepoConfiguration || this instanceof RiRepoBaseline
				|| this.getClass() == RiRepoFolder.class)
			throw new WvcmException("Cannot copy this resource type: " + this.getClass(),
					WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);

		/*
		 * If the source is a Version, we create a controllable resource with the version's
		 * content.
		 */
		else if (this instanceof RiRepoVersion) {
			RiRepoResource parent = checkValidCRDestination(destination);
			if (parent instanceof RiRepoControllableFolder) {
				RiRepoVersion version = (RiRepoVersion) this;
				// Will match the destination URL so we can overwrite a file there.
				RiRepoControllableResource resource = (RiRepoControllableResource) provider().lookup(
						destination, feedback);
				// If nothing there, create new resource from version.
				if (resource == null) {
					resource = RiRepoControllableResource
							.doCreateControllableResource(provider(), destination, null, null,
									feedback);
				}
				// The stored identifier is passed back, so the content-identifier check in
				// setContent always passes for this write.
				resource.setContent(version.get_content(),
						(String) resource.getProperty(Resource.CONTENT_IDENTIFIER));
			} else
				throw new WvcmException("Destination location is invalid: " + destination,
						WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
		} else if (this instanceof RiRepoControllableResource) {
			/*
			 * Only does copy if destination is within workspace.
			 */
			RiRepoResource parent = checkValidCRDestination(destination);

			if (this.getClass() == RiRepoControllableResource.class) {
				if (!(parent instanceof RiRepoControllableFolder))
					throw new WvcmException("Destination location is invalid: " + destination,
							WvcmException.ReasonCode.CANNOT_CREATE_AT_THIS_LOCATION);
			}
			RiRepoControllableResource resource = (RiRepoControllableResource) this;
			resource.copyControllableResourceContent(destination);
		} else
			throw new WvcmException("Cannot copy this type of resource." + destination,
					WvcmException.ReasonCode.METHOD_NOT_SUPPORTED);
	}

	// ================== FIND ===================================
	// Runs the query over the repository and registers context proxies for the results.
	public static List<SrvcResource> doFind(Resource query, boolean all, SrvcFeedback feedback)
			throws WvcmException {
		RiProvider p = (RiProvider) query.provider();
		RiRepo repo = RiRepo.get_Repo(query.location(), p);
		Set<SrvcResource> set = new HashSet<SrvcResource>();

		// Retrieve the root folder repo resource
		RiRepoResource topRes = repo.getRootFolder();
		SrvcResource context = RiRepoResource.prepareQuery(query);
		Object countValue = query.lookupProperty(RiRepoResource.PN_MAXIMUM_MEMBER_COUNT);
		Object activityValue = query.lookupProperty(Baseline.ACTIVITY);
		Object vhValue = query.lookupProperty(Baseline.VERSION_HISTORY);
		// A ControllableFolder query with an Integer MAXIMUM_MEMBER_COUNT is not matched property
		// by property. It searches from the query's own location, not the repository root, for
		// folders over the threshold.
		if (query instanceof ControllableFolder && countValue != null
				&& countValue instanceof Integer) {
			int threshold = ((Integer) countValue).intValue();
			RiRepoControllableFolder root = (RiRepoControllableFolder) p.lookup(query.location(),
					feedback.nest(10));
			List<RiRepoControllableFolder> results = new ArrayList<RiRepoControllableFolder>();
			root.findBigFolders(threshold, results, feedback.nest(20));
			set.addAll(results);
		} else if (query instanceof Baseline && activityValue instanceof RiRepoStream
				&& !(vhValue instanceof RiRepoVersionHistory)) {
			Set<SrvcResource> unfiltered = new HashSet<SrvcResource>();
			topRes.recurseExecuteQuery(query, unfiltered, context, all, feedback);

			// For a Baseline query with a stream activity and no version history, only baselines
			// with a non-null SUB_BASELINE_LIST are kept.
			for (SrvcResource candidate : unfiltered) {
				RiRepoBaseline b = (RiRepoBaseline) candidate;
				Object subs = b.getProperty(Baseline.SUB_BASELINE_LIST);
				if (subs != null)
					set.add(candidate);
			}
		} else {
			topRes.recurseExecuteQuery(query, set, context, all, feedback);
		}
		List<SrvcResource> results = new ArrayList<SrvcResource>(set.size());
		results.addAll(set);
		// Context proxies are created and cached by location only for results that answer
		// versionKnowsParent. The rest are returned as they are.
		for (SrvcResource sr : results) {
			if (sr.versionKnowsParent()) {
				Location loc = sr.location();
				Resource r = p.createContextProxy(sr, loc, context, feedback);
				feedback.setResourceCache(loc, r);
			}
		}
		return results;
	}

	@Override
	public void doUnbindAll(SrvcFeedback feedback) throws WvcmException {

		// Careful, as bindings get removed the parent bindings list changes!
		List<RepoBinding> origBindings = getListProperty(PARENT_BINDING_LIST);
		// doUnbindChild removes entries from the live PARENT_BINDING_LIST, so the loop walks a
		// copy to avoid skipping bindings.
		List<RepoBinding> parentBindings = new ArrayList<RepoBinding>(origBindings);
		for (int i = 0; i < parentBindings.size(); i++) {
			RepoBinding parentBinding = parentBindings.get(i);
			RiRepoIFolder parentFolder = parentBinding.get_bindingFolder();
			parentFolder.doUnbindChild(parentBinding.get_bindingName(), feedback);
		}
	}

	// ============================== CONVENIENCE
	// ====================================
	public List<RepoBinding> getParentBindingList() {
		return getListProperty(PARENT_BINDING_LIST);
	}

	@SuppressWarnings("unchecked")
	public <T, U> Map<T, U> getMapProperty(PropertyNameList.PropertyName<?> propertyName) {
		return (Map<T, U>) getProperty(propertyName);
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> getListProperty(PropertyNameList.PropertyName<?> propertyName) {
		return (List<T>) getProperty(propertyName);
	}

	/**
	 * @return the resource identifier property
	 */
	public String getResourceIdentifier() {
		return (String) getProperty(Resource.RESOURCE_IDENTIFIER);
	}
}
