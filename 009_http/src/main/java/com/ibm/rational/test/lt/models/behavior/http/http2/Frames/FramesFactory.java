/*
 * Declares the factory for the two concrete frame flag classes; eINSTANCE is fixed when the
 * interface loads, from FramesFactoryImpl.init().
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.Frames;

import org.eclipse.emf.ecore.EFactory;

import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl.FramesFactoryImpl;

/**
 * Creates the frame flags of a request.
 */
public interface FramesFactory extends EFactory {

	FramesFactory eINSTANCE = FramesFactoryImpl.init();

	PostFrameFlags createPostFrameFlags();

	HeaderFrameFlags createHeaderFrameFlags();

	FramesPackage getFramesPackage();
}
