package com.ibm.rational.wvcm.ri.impl;

import javax.wvcm.PropertyNameList.PropertyName;
import javax.wvcm.WvcmException;

/**
 * A property value as the client proxy and the service pass it: the name, the value (or the
 * failure to read it) and whether the client set, initialized or removed it.
 */
public class PropValue {

	private final PropertyName<?> _propertyName;
	private Object _value;
	private WvcmException _exception;
	private boolean _updated;
	private boolean _initialized;
	private boolean _removed;

	public PropValue(PropertyName<?> propertyName, Object value) {
		_propertyName = propertyName;
		_value = value;
	}

	/** A property that could not be read: reading it on the proxy throws the exception. */
	public PropValue(PropertyName<?> propertyName, WvcmException exception) {
		_propertyName = propertyName;
		_exception = exception;
	}

	public PropertyName<?> get_propertyName() {
		return _propertyName;
	}

	public Object get_value() {
		return _value;
	}

	public void set_value(Object value) {
		_value = value;
	}

	public WvcmException get_exception() {
		return _exception;
	}

	/** True when the client set the value and the service has not applied it yet. */
	public boolean is_updated() {
		return _updated;
	}

	public void set_updated(boolean updated) {
		_updated = updated;
	}

	/** True when the client set the value as an initial value (it must not exist yet). */
	public boolean is_initialized() {
		return _initialized;
	}

	public void set_initialized(boolean initialized) {
		_initialized = initialized;
	}

	/** True when the client removed the property and the service has not applied it yet. */
	public boolean is_removed() {
		return _removed;
	}

	public void set_removed(boolean removed) {
		_removed = removed;
	}

	@Override
	public String toString() {
		return _propertyName + "=" + (_exception != null ? _exception : _value);
	}
}
