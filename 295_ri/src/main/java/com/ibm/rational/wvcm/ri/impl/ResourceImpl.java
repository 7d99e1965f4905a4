package com.ibm.rational.wvcm.ri.impl;

import com.ibm.rational.wvcm.ri.srvc.SrvcFeedback;
import com.ibm.rational.wvcm.ri.srvc.SrvcProvider;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.wvcm.Feedback;
import javax.wvcm.Location;
import javax.wvcm.PropertyNameList;
import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.PropertyRequestItem.NestedPropertyName;
import javax.wvcm.PropertyRequestItem.PropertyRequest;
import javax.wvcm.Provider;
import javax.wvcm.Resource;
import javax.wvcm.ResourceList;
import javax.wvcm.WvcmException;
import javax.wvcm.WvcmException.ReasonCode;

/**
 * The client proxy of a resource: its location, its provider, and the properties read from the
 * service or set by the client (set ones are sent by the next operation). The operations go to
 * the service through {@link WvcmServiceConverter}.
 */
public class ResourceImpl implements Resource {

	protected final Location location;
	protected final SrvcProvider provider;
	private final Map<PropertyName<?>, PropValue> _propMap = new LinkedHashMap<PropertyName<?>, PropValue>();

	public ResourceImpl(Location aLocation, Provider aProvider) {
		location = aLocation;
		provider = (SrvcProvider) aProvider;
	}

	public Location location() {
		return location;
	}

	public Provider provider() {
		return provider;
	}

	/** The properties that this proxy holds, by name. */
	public Map<PropertyName<?>, PropValue> getPropMap() {
		return _propMap;
	}

	/** Puts a value read from the service on this proxy (not an update to send). */
	public void setPropMapProperty(PropertyName<?> name, Object value) {
		_propMap.put(name, new PropValue(name, value));
	}

	/** Throws the failure of an operation on this resource, naming the resource. */
	public void wrapEx(WvcmException ex) throws WvcmException {
		if (ex.getResource() != null) {
			throw ex;
		}
		throw new WvcmException(ex.getMessage(), this, ex.getReasonCode(), ex);
	}

	/**
	 * Checks that the proxy (or each proxy of a list or map) holds every requested property,
	 * and, for the properties read without failure, the nested ones.
	 */
	public static void validateProxy(Object proxy, PropertyRequest propertyRequest) throws WvcmException {
		if (propertyRequest == null || proxy == null) {
			return;
		}
		if (proxy instanceof List<?>) {
			for (Object o : (List<?>) proxy) {
				validateProxy(o, propertyRequest);
			}
			return;
		}
		if (proxy instanceof Map<?, ?>) {
			for (Object o : ((Map<?, ?>) proxy).values()) {
				validateProxy(o, propertyRequest);
			}
			return;
		}
		if (!(proxy instanceof ResourceImpl)) {
			return;
		}
		ResourceImpl resource = (ResourceImpl) proxy;
		for (NestedPropertyName<?> item : propertyRequest.toArray()) {
			PropertyName<?> name = item.getRoot();
			if (name.equals(ALL_CUSTOM_PROPERTIES)) {
				continue;
			}
			PropValue value = resource._propMap.get(name);
			if (value == null) {
				throw new WvcmException("Requested property " + name + " not retrieved for resource: "
						+ resource.location().string(), ReasonCode.FORBIDDEN);
			}
			if (value.get_exception() == null) {
				validateProxy(value.get_value(), item.getNested());
			}
		}
	}

	// ---------------------------------------------------------------- properties

	public PropertyNameList propertyNameList() {
		return new PropertyNameList(_propMap.keySet().toArray(new PropertyName<?>[_propMap.size()]));
	}

	/**
	 * The value of a property that this proxy holds. A property that wasn't read, was removed or
	 * failed to read throws.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getProperty(PropertyName<T> name) throws WvcmException {
		PropValue value = _propMap.get(name);
		if (value == null || value.is_removed()) {
			throw new WvcmException("Property " + name + " was not read for resource: " + location.string(),
					this, ReasonCode.PROPERTY_NOT_DEFINED_FOR_RESOURCE);
		}
		if (value.get_exception() != null) {
			throw value.get_exception();
		}
		return (T) value.get_value();
	}

	/** The value of a property that this proxy holds, the failure to read it, or null. */
	public Object lookupProperty(PropertyName<?> name) {
		PropValue value = _propMap.get(name);
		if (value == null || value.is_removed()) {
			return null;
		}
		return value.get_exception() != null ? value.get_exception() : value.get_value();
	}

	public <T> void setProperty(PropertyName<T> name, T value) {
		PropValue pv = new PropValue(name, value);
		pv.set_updated(true);
		_propMap.put(name, pv);
	}

	public <T> void initProperty(PropertyName<T> name, T value) {
		PropValue pv = new PropValue(name, value);
		pv.set_updated(true);
		pv.set_initialized(true);
		_propMap.put(name, pv);
	}

	public void removeProperty(PropertyName<?> name) {
		PropValue pv = new PropValue(name, (Object) null);
		pv.set_removed(true);
		_propMap.put(name, pv);
	}

	public String getDisplayName() throws WvcmException {
		return getProperty(DISPLAY_NAME);
	}

	public void setDisplayName(String name) {
		setProperty(DISPLAY_NAME, name);
	}

	public String getComment() throws WvcmException {
		return getProperty(COMMENT);
	}

	public void setComment(String comment) {
		setProperty(COMMENT, comment);
	}

	public String getResourceIdentifier() throws WvcmException {
		return getProperty(RESOURCE_IDENTIFIER);
	}

	public Date getCreationDate() throws WvcmException {
		return getProperty(CREATION_DATE);
	}

	public Location getPathnameLocation() throws WvcmException {
		return getProperty(PATHNAME_LOCATION);
	}

	public String getContentType() throws WvcmException {
		return getProperty(CONTENT_TYPE);
	}

	public void setContentType(String contentType) {
		setProperty(CONTENT_TYPE, contentType);
	}

	public void setContentCharacterSet(String characterSet) {
		setProperty(CONTENT_CHARACTER_SET, characterSet);
	}

	// ---------------------------------------------------------------- operations

	/** A new proxy of this resource holding the properties that the feedback requests. */
	public Resource doReadProperties(Feedback feedback) throws WvcmException {
		SrvcFeedback sfb = provider.srvcFeedback(feedback);
		return read(sfb.getPropertyRequestForResult(), sfb);
	}

	private Resource read(PropertyRequest request, SrvcFeedback sfb) throws WvcmException {
		Resource result = null;
		try {
			result = provider.buildProxy(location, request, sfb);
			validateProxy(result, request);
		} catch (WvcmException ex) {
			wrapEx(ex);
		}
		return result;
	}

	/** Sends the properties set on this proxy; the result holds the requested properties. */
	public Resource doWriteProperties(Feedback feedback) throws WvcmException {
		return WvcmServiceConverter.doUpdateProperties(this, feedback);
	}

	public Resource doReadContent(OutputStream content, Resource accept, Feedback feedback) throws WvcmException {
		return WvcmServiceConverter.doReadContent(this, content, accept, feedback);
	}

	public Resource doWriteContent(InputStream content, String contentIdentifier, Feedback feedback)
			throws WvcmException {
		return WvcmServiceConverter.doWriteContent(this, content, contentIdentifier, feedback);
	}

	public void doUnbindAll(Feedback feedback) throws WvcmException {
		WvcmServiceConverter.doUnbindAll(this, feedback);
	}

	/** The first resource that matches the properties set on this query proxy, or null. */
	@SuppressWarnings("unchecked")
	public <T extends Resource> T doFind(Feedback feedback) throws WvcmException {
		return (T) WvcmServiceConverter.doFind(this, feedback);
	}

	/** The one resource that matches this query; none is NOT_FOUND. */
	@SuppressWarnings("unchecked")
	public <T extends Resource> T doFindOne(Feedback feedback) throws WvcmException {
		return (T) WvcmServiceConverter.doFindOne(this, feedback);
	}

	public <T extends Resource> ResourceList.ResponseIterator<T> doFindAll(Feedback feedback) throws WvcmException {
		return new ResponseIteratorImpl<T>(WvcmServiceConverter.doFindAll(this, feedback));
	}

	/** A proxy of this resource read with no properties, which fails when there is none. */
	public Resource doResolve() throws WvcmException {
		return doReadProperties((Feedback) null);
	}

	public Resource resolve() throws WvcmException {
		return doResolve();
	}

	public Resource readProperties(Feedback feedback) throws WvcmException {
		return doReadProperties(feedback);
	}

	/** Reads the properties named on the request proxy. */
	public Resource readProperties(Resource request, Feedback feedback) throws WvcmException {
		return doReadProperties((Feedback) new PropertyRequest(request.propertyNameList().getPropertyNames()));
	}

	public Resource writeProperties(Feedback feedback) throws WvcmException {
		return doWriteProperties(feedback);
	}

	/** Sets the properties set on the update proxy on this one, and sends them. */
	@SuppressWarnings("unchecked")
	public Resource writeProperties(Resource update, Feedback feedback) throws WvcmException {
		for (PropertyName<?> name : update.propertyNameList().getPropertyNames()) {
			setProperty((PropertyName<Object>) name, update.getProperty(name));
		}
		return doWriteProperties(feedback);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "(" + location + ")";
	}
}
