/*
 * Creates instances of the connection-setting classes, either by a typed method or generically
 * from an EClass. init supplies the singleton, preferring the factory already held in the global
 * package registry. The generic create maps a classifier ID to the matching typed method. The
 * package this factory serves is whatever package it was bound to when the package implementation
 * was built.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl;

import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsFactory;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.ConnectionOptionsPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.EnablePush;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.HeaderTableSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.InitialWindowSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxConcurrentStreams;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxFrameSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.MaxHeaderListSize;
import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.WindowUpdateSize;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

public class ConnectionOptionsFactoryImpl extends EFactoryImpl implements ConnectionOptionsFactory {
	
	/**
	 * Reached through the eINSTANCE constant. A registered factory is reused so that every caller
	 * shares one instance per namespace URI.
	 */
	public static ConnectionOptionsFactory init() {
		try {
			// Any failure here, including a ClassCastException from an unexpected registered
			// factory, falls through to the catch block instead of propagating.
			ConnectionOptionsFactory theConnectionOptionsFactory = (ConnectionOptionsFactory) EPackage.Registry.INSTANCE
					.getEFactory("http:///com/ibm/rational/test/lt/models/behavior/http/http2/ConnectionOptions.ecore");
			// A null result means no package is registered yet under this URI, which is the normal
			// case on first load.
			if (theConnectionOptionsFactory != null) {
				return theConnectionOptionsFactory;
			}
		}
		catch (Exception exception) {
			// The error is logged rather than rethrown, so init still returns a usable,
			// unregistered factory.
			EcorePlugin.INSTANCE.log(exception);
		}
		return new ConnectionOptionsFactoryImpl();
	}

	/**
	 * Dispatches on the classifier ID alone and never checks which package owns the EClass.
	 * Callers must pass EClasses from this package. For example, getEnablePush() has ID 5 and
	 * yields an EnablePushImpl.
	 */
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
			case ConnectionOptionsPackage.HEADER_TABLE_SIZE:
				return createHeaderTableSize();
			case ConnectionOptionsPackage.MAX_CONCURRENT_STREAMS:
				return createMaxConcurrentStreams();
			case ConnectionOptionsPackage.INITIAL_WINDOW_SIZE:
				return createInitialWindowSize();
			case ConnectionOptionsPackage.MAX_FRAME_SIZE:
				return createMaxFrameSize();
			case ConnectionOptionsPackage.MAX_HEADER_LIST_SIZE:
				return createMaxHeaderListSize();
			case ConnectionOptionsPackage.ENABLE_PUSH:
				return createEnablePush();
			case ConnectionOptionsPackage.WINDOW_UPDATE_SIZE:
				return createWindowUpdateSize();
			// Any ID outside 0 to 6 ends here, and the exception message names the class so the
			// bad input is visible.
			default:
				throw new IllegalArgumentException(
						"The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Each typed creator returns a new instance with no fields set, so the inherited setting
	 * values start at their defaults.
	 */
	public HeaderTableSize createHeaderTableSize() {
		HeaderTableSizeImpl headerTableSize = new HeaderTableSizeImpl();
		return headerTableSize;
	}

	public MaxConcurrentStreams createMaxConcurrentStreams() {
		MaxConcurrentStreamsImpl maxConcurrentStreams = new MaxConcurrentStreamsImpl();
		return maxConcurrentStreams;
	}

	public InitialWindowSize createInitialWindowSize() {
		InitialWindowSizeImpl initialWindowSize = new InitialWindowSizeImpl();
		return initialWindowSize;
	}

	public MaxFrameSize createMaxFrameSize() {
		MaxFrameSizeImpl maxFrameSize = new MaxFrameSizeImpl();
		return maxFrameSize;
	}

	public MaxHeaderListSize createMaxHeaderListSize() {
		MaxHeaderListSizeImpl maxHeaderListSize = new MaxHeaderListSizeImpl();
		return maxHeaderListSize;
	}

	public EnablePush createEnablePush() {
		EnablePushImpl enablePush = new EnablePushImpl();
		return enablePush;
	}

	public WindowUpdateSize createWindowUpdateSize() {
		WindowUpdateSizeImpl windowUpdateSize = new WindowUpdateSizeImpl();
		return windowUpdateSize;
	}

	/**
	 * Cast is sound only because the package implementation's constructor hands this factory to
	 * its EPackageImpl superclass, which links the factory back to the package.
	 */
	public ConnectionOptionsPackage getConnectionOptionsPackage() {
		return (ConnectionOptionsPackage) getEPackage();
	}

	/**
	 * Static path to the package singleton that needs no factory instance.
	 */
	@Deprecated
	public static ConnectionOptionsPackage getPackage() {
		return ConnectionOptionsPackage.eINSTANCE;
	}

}
