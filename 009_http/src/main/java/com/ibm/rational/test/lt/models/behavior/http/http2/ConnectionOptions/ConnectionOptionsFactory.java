/*
 * Declares the factory for the seven HTTP/2 connection-setting model types, with one creation
 * method per EClass. It also exposes the shared factory singleton.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions;

import com.ibm.rational.test.lt.models.behavior.http.http2.ConnectionOptions.impl.ConnectionOptionsFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface ConnectionOptionsFactory extends EFactory {
	
	/**
	 * Resolved when the interface is first used. init returns the factory registered for the
	 * package namespace URI and builds a fresh one only when none is found.
	 */
	ConnectionOptionsFactory eINSTANCE = ConnectionOptionsFactoryImpl
			.init();

	HeaderTableSize createHeaderTableSize();

	MaxConcurrentStreams createMaxConcurrentStreams();

	InitialWindowSize createInitialWindowSize();

	MaxFrameSize createMaxFrameSize();

	MaxHeaderListSize createMaxHeaderListSize();

	EnablePush createEnablePush();

	WindowUpdateSize createWindowUpdateSize();

	ConnectionOptionsPackage getConnectionOptionsPackage();

}
