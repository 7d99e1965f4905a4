package com.ibm.rational.wvcm.ri.srvc;

import com.ibm.rational.wvcm.ri.impl.BaselineImpl;
import com.ibm.rational.wvcm.ri.impl.PropValue;
import com.ibm.rational.wvcm.ri.impl.ResourceImpl;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.wvcm.Activity;
import javax.wvcm.Baseline;
import javax.wvcm.Configuration;
import javax.wvcm.ControllableFolder;
import javax.wvcm.ControllableResource;
import javax.wvcm.ControllableSymbolicLink;
import javax.wvcm.Folder;
import javax.wvcm.FolderVersion;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.NestedPropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Resource;
import javax.wvcm.Stream;
import javax.wvcm.SymbolicLinkVersion;
import javax.wvcm.Task;
import javax.wvcm.Version;
import javax.wvcm.VersionHistory;
import javax.wvcm.VersionSet;
import javax.wvcm.Workspace;
import javax.wvcm.WorkspaceProvider;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

/**
 * A resource on the service side. A provider's subclass says what the resource holds
 * (getThisProperty, setPropertyFromClient) and does the operations that it supports; the others
 * fail with METHOD_NOT_SUPPORTED. This class turns what the service holds into client proxies:
 * service resources become proxies whose requested properties are read in turn.
 * <p>
 * Each operation comes in two forms: the plain one, and one that first writes the property
 * updates that the client set on its proxy, listing in <code>updated</code> the names written.
 */
public abstract class SrvcResource {

	protected SrvcProvider _provider;
	protected Location _location;

	/**
	 * The properties that a version records of its resource: a checkout is needed to change
	 * them on a checked-in resource.
	 */
	protected static final Set<PropertyName<?>> controlledProperties = new HashSet<PropertyName<?>>(Arrays.<PropertyName<?>>asList(
			Resource.CONTENT_CHARACTER_SET, Resource.CONTENT_LANGUAGE, Resource.CONTENT_TYPE, Resource.IS_EXECUTABLE,
			ControllableSymbolicLink.LINK_TARGET));

	/** The class of the value of each property of the API, from the type of its name. */
	protected static final Map<PropertyName<?>, Class<?>> propertyValueType = new HashMap<PropertyName<?>, Class<?>>();
	static {
		for (Class<?> type : new Class<?>[] { Resource.class, Folder.class, ControllableResource.class,
				ControllableFolder.class, ControllableSymbolicLink.class, Workspace.class, Version.class,
				FolderVersion.class, SymbolicLinkVersion.class, VersionHistory.class, VersionSet.class, Baseline.class,
				Configuration.class, Activity.class, Stream.class, Task.class }) {
			for (Field field : type.getFields()) {
				if (field.getType() == PropertyName.class && field.getGenericType() instanceof ParameterizedType) {
					Type value = ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
					try {
						propertyValueType.put((PropertyName<?>) field.get(null),
								(Class<?>) (value instanceof ParameterizedType ? ((ParameterizedType) value).getRawType() : value));
					} catch (IllegalAccessException e) {
						throw new IllegalStateException(e);
					}
				}
			}
		}
	}

	protected SrvcResource() {
	}

	protected SrvcResource(SrvcProvider provider, Location location) {
		_provider = provider;
		_location = location;
	}

	public SrvcProvider provider() {
		return _provider;
	}

	public void set_provider(SrvcProvider provider) {
		_provider = provider;
	}

	public Location location() {
		return _location;
	}

	/** The location at which a resource just created is to be read. */
	public Location calculateLocation() {
		return location();
	}

	/** The proxy class whose interfaces this resource answers to. */
	public Class<?> get_proxyClass() {
		return ResourceImpl.class;
	}

	/** Whether the provider's versions know the folder they are bound in. */
	public boolean versionKnowsParent() {
		return _provider != null && _provider.initArgs() != null
				&& Boolean.parseBoolean(_provider.initArgs().get(SrvcProvider.IA_VERSION_KNOWS_PARENT));
	}

	private WvcmException notSupported(String method) {
		return new WvcmException(method + " is not supported by " + getClass().getSimpleName(),
				ReasonCode.METHOD_NOT_SUPPORTED);
	}

	// ---------------------------------------------------------------- proxies

	/** An empty proxy of this resource at the location. */
	public ResourceImpl buildProxy(Location location) throws WvcmException {
		@SuppressWarnings("unchecked")
		Class<Resource> type = (Class<Resource>) get_proxyClass();
		return (ResourceImpl) _provider.buildProxy(type, location);
	}

	/** A proxy at the location holding the requested properties, read in the configuration. */
	public Resource buildProxy(Location location, PropertyRequest propertyRequest,
			SrvcResource configuration, SrvcFeedback feedback) throws WvcmException {
		ResourceImpl proxy = buildProxy(location);
		feedback.setResourceCache(location, proxy);
		readProperties(proxy, configuration, propertyRequest, feedback);
		return proxy;
	}

	public Resource buildProxy(PropertyRequest propertyRequest, SrvcFeedback feedback)
			throws WvcmException {
		return buildProxy(location(), propertyRequest, this, feedback);
	}

	/**
	 * Puts the requested properties on the proxy. A property that can't be read is put there
	 * as its failure, which the proxy throws when the property is asked for.
	 */
	protected void readProperties(ResourceImpl resource, SrvcResource configuration,
			PropertyRequest propertyRequest, SrvcFeedback feedback) throws WvcmException {
		if (propertyRequest == null) {
			return;
		}
		for (NestedPropertyName<?> item : propertyRequest.toArray()) {
			PropertyName<?> name = item.getRoot();
			if (name.equals(Resource.ALL_CUSTOM_PROPERTIES)) {
				List<PropertyName<String>> names = new ArrayList<PropertyName<String>>();
				doGetAllCustomPropertyNames(names, feedback);
				for (PropertyName<String> custom : names) {
					readThisProperty(resource, custom, new PropertyRequest(), configuration, feedback);
				}
				continue;
			}
			readThisProperty(resource, name, item.getNested(), configuration, feedback);
		}
	}

	/**
	 * Puts one property on the proxy, with the request for the resources that its value names
	 * (may be null).
	 */
	protected void readThisProperty(ResourceImpl resource, PropertyName<?> name, PropertyRequest nested,
			SrvcResource configuration, SrvcFeedback feedback) throws WvcmException {
		try {
			Object value = getThisProperty(name, configuration, feedback);
			boolean isResourceList = value instanceof List<?> && isResourceList((List<?>) value);
			resource.setPropMapProperty(name, convertPropValueToClient(_provider, value,
					isResourceList, nested, configuration, feedback));
		} catch (WvcmException e) {
			resource.getPropMap().put(name, new PropValue(name, e));
		}
	}

	private static boolean isResourceList(List<?> list) {
		for (Object o : list) {
			if (!(o instanceof SrvcResource || o instanceof Resource)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The value of a property as the client gets it: service resources become proxies (with the
	 * nested properties), lists of them resource lists, maps of them maps of proxies.
	 */
	protected Object convertPropValueToClient(WorkspaceProvider provider, Object propValue,
			boolean isResourceList, PropertyRequest propertyRequest, SrvcResource configuration,
			SrvcFeedback sfb) throws WvcmException {
		if (propValue instanceof SrvcResource) {
			SrvcResource r = (SrvcResource) propValue;
			return r._provider.createContextProxy(r, r.location(), configuration, sfb.nest(propertyRequest));
		}
		if (propValue instanceof WvcmException) {
			throw (WvcmException) propValue;
		}
		if (propValue instanceof List<?> && (isResourceList || !((List<?>) propValue).isEmpty()
				&& isResourceList((List<?>) propValue))) {
			List<Resource> list = provider.resourceList();
			for (Object o : (List<?>) propValue) {
				list.add((Resource) convertPropValueToClient(provider, o, false, propertyRequest,
						configuration, sfb));
			}
			return list;
		}
		if (propValue instanceof Map<?, ?>) {
			Map<Object, Object> map = new LinkedHashMap<Object, Object>();
			for (Map.Entry<?, ?> e : ((Map<?, ?>) propValue).entrySet()) {
				map.put(e.getKey(), convertPropValueToClient(provider, e.getValue(), false,
						propertyRequest, configuration, sfb));
			}
			return map;
		}
		return propValue;
	}

	// ---------------------------------------------------------------- properties

	/** The value that the service holds for the property. */
	protected Object getThisProperty(PropertyName<?> propertyName, SrvcResource configuration,
			SrvcFeedback feedback) throws WvcmException {
		throw new WvcmException("Property not defined on this resource: " + propertyName,
				ReasonCode.PROPERTY_NOT_DEFINED_FOR_RESOURCE);
	}

	public void setPropertyFromClient(PropertyName<?> propertyName, Object value,
			boolean initialize, SrvcFeedback feedback) throws WvcmException {
		throw new WvcmException("Property cannot be set on this resource: " + propertyName,
				ReasonCode.PROPERTY_OVERWRITE_FORBIDDEN);
	}

	public void removePropertyFromClient(PropertyName<?> propertyName, SrvcFeedback feedback)
			throws WvcmException {
		throw new WvcmException("Property cannot be removed from this resource: " + propertyName,
				ReasonCode.PROPERTY_OVERWRITE_FORBIDDEN);
	}

	/** Adds the names of the resource's custom properties to the list. */
	protected void doGetAllCustomPropertyNames(List<PropertyName<String>> customPNL,
			SrvcFeedback sfb) throws WvcmException {
	}

	/**
	 * Writes the client's updates: removals and values, in turn; the name of each one written
	 * is added to <code>updated</code>, so that a failure leaves the rest pending.
	 */
	public void doWriteProperties(Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		if (updates == null) {
			return;
		}
		for (Map.Entry<PropertyName<?>, PropValue> e : updates.entrySet()) {
			PropValue value = e.getValue();
			if (value.is_removed()) {
				removePropertyFromClient(e.getKey(), feedback);
			} else {
				setPropertyFromClient(e.getKey(), value.get_value(), value.is_initialized(), feedback);
			}
			updated.add(e.getKey());
		}
	}

	public void doUpdateProperties(Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
	}

	public PropertyNameList doGetPropertyNameList() throws WvcmException {
		throw notSupported("doGetPropertyNameList");
	}

	public PropertyNameList doGetPropertyNameList(String namespace) throws WvcmException {
		throw notSupported("doGetPropertyNameList");
	}

	public PropertyNameList doGetPropertyNameList(Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		return doGetPropertyNameList();
	}

	public PropertyNameList doGetPropertyNameList(String namespace,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		return doGetPropertyNameList(namespace);
	}

	/** The members of a folder version as the configuration binds them. */
	public Object getFolderVersionChildMap(SrvcResource folderVersion, SrvcFeedback feedback)
			throws WvcmException {
		throw notSupported("getFolderVersionChildMap");
	}

	public Object getFolderVersionChildList(SrvcResource folderVersion, SrvcFeedback feedback)
			throws WvcmException {
		throw notSupported("getFolderVersionChildList");
	}

	// ---------------------------------------------------------------- operations

	public void doReadContent(OutputStream content, Resource accept, SrvcFeedback feedback)
			throws WvcmException {
		throw notSupported("doReadContent");
	}

	public void doReadContent(OutputStream content, Resource accept,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doReadContent(content, accept, feedback);
	}

	public void doCopy(Location destination, Resource.CopyFlag[] flags, SrvcFeedback feedback)
			throws WvcmException {
		throw notSupported("doCopy");
	}

	public void doCopy(Location destination, Resource.CopyFlag[] flags,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doCopy(destination, flags, feedback);
	}

	public void doUnbindAll(SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doUnbindAll");
	}

	public void doUnbindAll(Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doUnbindAll(feedback);
	}

	public void doBindChild(String bindingName, Location childLocation, Folder.BindFlag[] flags,
			SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doBindChild");
	}

	public void doBindChild(String bindingName, Location childLocation, Folder.BindFlag[] flags,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doBindChild(bindingName, childLocation, flags, feedback);
	}

	public void doRebindChild(String bindingName, Location sourceFolderLocation,
			String sourceBindingName, Folder.RebindFlag[] flags, SrvcFeedback feedback)
			throws WvcmException {
		throw notSupported("doRebindChild");
	}

	public void doRebindChild(String bindingName, Location sourceFolderLocation,
			String sourceBindingName, Folder.RebindFlag[] flags,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doRebindChild(bindingName, sourceFolderLocation, sourceBindingName, flags, feedback);
	}

	public void doRebindAll(String bindingName, Location sourceLocation, Folder.RebindFlag[] flags,
			SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doRebindAll");
	}

	public void doRebindAll(String bindingName, Location sourceLocation, Folder.RebindFlag[] flags,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doRebindAll(bindingName, sourceLocation, flags, feedback);
	}

	public void doUnbindChild(String bindingName, SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doUnbindChild");
	}

	public void doUnbindChild(String bindingName, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doUnbindChild(bindingName, feedback);
	}

	/** The members of this folder (and of its member folders, if deep). */
	public List<SrvcResource> doReadMemberList(Location location, boolean deep,
			SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doReadMemberList");
	}

	public List<SrvcResource> doReadMemberList(Location location, boolean deep,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		return doReadMemberList(location, deep, feedback);
	}

	/** The members as proxies holding the requested properties. */
	public List<Object> doReadMemberList(Location location, PropertyRequest propertyRequest,
			boolean deep, SrvcFeedback feedback) throws WvcmException {
		List<Object> results = new ArrayList<Object>();
		for (SrvcResource member : doReadMemberList(location, deep, feedback)) {
			results.add(member.buildProxy(member.location(), propertyRequest, member, feedback));
		}
		return results;
	}

	public void doVersionControl(SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doVersionControl");
	}

	public void doVersionControl(Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doVersionControl(feedback);
	}

	/** Puts the resources at the locations under version control in this workspace. */
	public void doVersionControl(List<Location> locations, SrvcFeedback feedback)
			throws WvcmException {
		for (Location location : locations) {
			_provider.getSrvcRes(location, feedback).doVersionControl(feedback);
		}
	}

	public void doVersionControl(List<Location> locations, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doVersionControl(locations, feedback);
	}

	public void doCheckin(ControllableResource.CheckinFlag[] flags, SrvcFeedback feedback)
			throws WvcmException {
		throw notSupported("doCheckin");
	}

	public void doCheckin(ControllableResource.CheckinFlag[] flags,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doCheckin(flags, feedback);
	}

	/** Checks in the resources of this workspace, each with the comment. */
	public void doCheckin(List<SrvcResource> resources, String comment,
			ControllableResource.CheckinFlag[] flags, SrvcFeedback feedback) throws WvcmException {
		for (SrvcResource resource : resources) {
			if (comment != null) {
				resource.setPropertyFromClient(Resource.COMMENT, comment, false, feedback);
			}
			resource.doCheckin(flags, feedback);
		}
	}

	public void doCheckin(List<SrvcResource> resources, String comment,
			ControllableResource.CheckinFlag[] flags, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doCheckin(resources, comment, flags, feedback);
	}

	public void doCheckinAll(String comment, ControllableResource.CheckinFlag[] flags,
			SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doCheckinAll");
	}

	public void doCheckinAll(String comment, ControllableResource.CheckinFlag[] flags,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doCheckinAll(comment, flags, feedback);
	}

	public void doCheckout(ControllableResource.CheckoutFlag[] flags, SrvcFeedback feedback)
			throws WvcmException {
		throw notSupported("doCheckout");
	}

	public void doCheckout(ControllableResource.CheckoutFlag[] flags,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doCheckout(flags, feedback);
	}

	public void doUncheckout(SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doUncheckout");
	}

	public void doUncheckout(Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doUncheckout(feedback);
	}

	/** Puts the label on this version; overwrite moves it from another version of the history. */
	public void doSetLabel(String label, boolean overwrite, SrvcFeedback feedback)
			throws WvcmException {
		throw notSupported("doSetLabel");
	}

	public void doSetLabel(String label, boolean overwrite, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doSetLabel(label, overwrite, feedback);
	}

	public void doRemoveLabel(String label, SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doRemoveLabel");
	}

	public void doRemoveLabel(String label, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doRemoveLabel(label, feedback);
	}

	/** The version that bears the label, or null. */
	public SrvcResource doReadLabelledVersionProperties(String label) throws WvcmException {
		throw notSupported("doReadLabelledVersionProperties");
	}

	public SrvcResource doReadLabelledVersionProperties(String label,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		return doReadLabelledVersionProperties(label);
	}

	/** The version of the activity that this resource selects last, or null. */
	public SrvcResource doLatestActivityVersionReport(Location activityLocation)
			throws WvcmException {
		throw notSupported("doLatestActivityVersionReport");
	}

	public SrvcResource doLatestActivityVersionReport(Location activityLocation,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		return doLatestActivityVersionReport(activityLocation);
	}

	/** The differences between this version set and the other. */
	public List<SrvcCompareReport> doCompareReport(SrvcResource other,
			VersionSet.CompareFlag[] flags, SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doCompareReport");
	}

	/** The differences, with each version and activity as a proxy holding the requested properties. */
	public List<Object> doCompareReport(Location otherLocation, VersionSet.CompareFlag[] flags,
			PropertyRequest propertyRequest, SrvcFeedback feedback) throws WvcmException {
		SrvcResource other = _provider.getSrvcRes(otherLocation, feedback);
		List<Object> results = new ArrayList<Object>();
		for (SrvcCompareReport report : doCompareReport(other, flags, feedback)) {
			results.add(report.toClient(propertyRequest, feedback));
		}
		return results;
	}

	public List<Object> doCompareReport(Location otherLocation, VersionSet.CompareFlag[] flags,
			PropertyRequest propertyRequest, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		return doCompareReport(otherLocation, flags, propertyRequest, feedback);
	}

	/** What merging the sources into this workspace would do, one report per resource. */
	public List<Object> doMergePreviewReport(List<SrvcResource> sources,
			PropertyRequest propertyRequest, SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doMergePreviewReport");
	}

	public List<Object> doMergePreviewReport(List<SrvcResource> sources,
			PropertyRequest propertyRequest, Map<PropertyName<?>, PropValue> updates,
			List<PropertyName<?>> updated, SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		return doMergePreviewReport(sources, propertyRequest, feedback);
	}

	public <T extends SrvcResource> void doMerge(List<T> sources, Workspace.MergeFlag[] flags,
			SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doMerge");
	}

	public <T extends SrvcResource> void doMerge(List<T> sources, Workspace.MergeFlag[] flags,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doMerge(sources, flags, feedback);
	}

	public <T extends SrvcResource> void doUpdate(List<T> sources, SrvcFeedback feedback)
			throws WvcmException {
		throw notSupported("doUpdate");
	}

	public <T extends SrvcResource> void doUpdate(List<T> sources,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		doWriteProperties(updates, updated, feedback);
		doUpdate(sources, feedback);
	}

	public void doWriteContent(InputStream content, String contentIdentifier,
			Map<PropertyName<?>, PropValue> updates, List<PropertyName<?>> updated,
			SrvcFeedback feedback) throws WvcmException {
		throw notSupported("doWriteContent");
	}

	// ---------------------------------------------------------------- compare reports

	/** One difference between two version sets, as the service finds it. */
	public abstract static class SrvcCompareReport {
		/** The report as the client gets it, with proxies holding the requested properties. */
		protected abstract Object toClient(PropertyRequest propertyRequest, SrvcFeedback feedback)
				throws WvcmException;

		protected static Resource proxy(SrvcResource resource, PropertyRequest propertyRequest,
				SrvcFeedback feedback) throws WvcmException {
			return resource.provider().createContextProxy(resource, resource.location(), resource,
					feedback.nest(propertyRequest));
		}
	}

	/** A version in the new set and not in the old. */
	public static class SrvcAddedVersion extends SrvcCompareReport {
		private final SrvcResource _version;

		public SrvcAddedVersion(SrvcResource version) {
			_version = version;
		}

		public SrvcResource getVersion() {
			return _version;
		}

		@Override
		protected Object toClient(PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
			return new BaselineImpl.AddedVersionImpl((javax.wvcm.Version) proxy(_version, pr, feedback));
		}
	}

	/** A version in the old set and not in the new. */
	public static class SrvcDeletedVersion extends SrvcCompareReport {
		private final SrvcResource _version;

		public SrvcDeletedVersion(SrvcResource version) {
			_version = version;
		}

		public SrvcResource getVersion() {
			return _version;
		}

		@Override
		protected Object toClient(PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
			return new BaselineImpl.DeletedVersionImpl((javax.wvcm.Version) proxy(_version, pr, feedback));
		}
	}

	/** A version history with one version in the old set and another in the new. */
	public static class SrvcChangedVersion extends SrvcCompareReport {
		private final SrvcResource _oldVersion;
		private final SrvcResource _newVersion;

		public SrvcChangedVersion(SrvcResource oldVersion, SrvcResource newVersion) {
			_oldVersion = oldVersion;
			_newVersion = newVersion;
		}

		public SrvcResource getOldVersion() {
			return _oldVersion;
		}

		public SrvcResource getNewVersion() {
			return _newVersion;
		}

		@Override
		protected Object toClient(PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
			return new BaselineImpl.ChangedVersionImpl((javax.wvcm.Version) proxy(_oldVersion, pr, feedback),
					(javax.wvcm.Version) proxy(_newVersion, pr, feedback));
		}
	}

	/** An activity whose versions are all in the new set and not in the old. */
	public static class SrvcAddedActivity extends SrvcCompareReport {
		private final SrvcResource _activity;

		public SrvcAddedActivity(SrvcResource activity) {
			_activity = activity;
		}

		public SrvcResource getActivity() {
			return _activity;
		}

		@Override
		protected Object toClient(PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
			return new BaselineImpl.AddedActivityImpl((javax.wvcm.Activity) proxy(_activity, pr, feedback));
		}
	}

	/** An activity whose versions are all in the old set and not in the new. */
	public static class SrvcDeletedActivity extends SrvcCompareReport {
		private final SrvcResource _activity;

		public SrvcDeletedActivity(SrvcResource activity) {
			_activity = activity;
		}

		public SrvcResource getActivity() {
			return _activity;
		}

		@Override
		protected Object toClient(PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
			return new BaselineImpl.DeletedActivityImpl((javax.wvcm.Activity) proxy(_activity, pr, feedback));
		}
	}

	/** An activity with some of its versions in the new set alone. */
	public static class SrvcPartiallyAddedActivity extends SrvcCompareReport {
		private final SrvcResource _activity;

		public SrvcPartiallyAddedActivity(SrvcResource activity) {
			_activity = activity;
		}

		public SrvcResource getActivity() {
			return _activity;
		}

		@Override
		protected Object toClient(PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
			return new BaselineImpl.PartiallyAddedActivityImpl((javax.wvcm.Activity) proxy(_activity, pr, feedback));
		}
	}

	/** An activity with some of its versions in the old set alone. */
	public static class SrvcPartiallyDeletedActivity extends SrvcCompareReport {
		private final SrvcResource _activity;

		public SrvcPartiallyDeletedActivity(SrvcResource activity) {
			_activity = activity;
		}

		public SrvcResource getActivity() {
			return _activity;
		}

		@Override
		protected Object toClient(PropertyRequest pr, SrvcFeedback feedback) throws WvcmException {
			return new BaselineImpl.PartiallyDeletedActivityImpl((javax.wvcm.Activity) proxy(_activity, pr, feedback));
		}
	}
}
