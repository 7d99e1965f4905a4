package com.ibm.rational.test.lt.core.moeb.crossplugin;

/**
 * A plug-in's implementation of a service that other plug-ins, which can't see its classes, ask
 * through {@link CrossPluginServiceResolver}; registered at the point
 * {@code com.ibm.rational.test.lt.core.moeb.crossPluginService}.
 */
public interface ICrossPluginServiceProvider<T> {

	T getServiceImplementation(Object... parameters);
}
