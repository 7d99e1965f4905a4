/*
 * Creates PostFrameFlagsImpl and HeaderFrameFlagsImpl objects, either through typed methods or
 * reflectively from an EClass whose classifier id picks the class. init() supplies the shared
 * instance.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EFactory;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesFactory;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.HeaderFrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.PostFrameFlags;

/**
 * Creates the frame flags; the factory registered for the package URI is reused when there is one.
 */
public class FramesFactoryImpl extends EFactoryImpl implements FramesFactory {

	/**
	 * Reuses any factory already registered for the Frames URI that implements FramesFactory, and
	 * makes a new one otherwise.
	 */
	public static FramesFactory init() {
		EFactory registered = EPackage.Registry.INSTANCE.getEFactory(FramesPackage.eNS_URI);
		return registered instanceof FramesFactory ? (FramesFactory) registered : new FramesFactoryImpl();
	}

	public FramesFactoryImpl() {
		super();
	}

	@Override
	public EObject create(EClass eClass) {
		switch (eClass.getClassifierID()) {
		case FramesPackage.POST_FRAME_FLAGS:
			return createPostFrameFlags();
		case FramesPackage.HEADER_FRAME_FLAGS:
			return createHeaderFrameFlags();
		// FRAME_FLAGS (id 1) is abstract and ends up here, so create(getFrameFlags()) throws
		// IllegalArgumentException, as does any id other than 0 and 2.
		default:
			throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier"); //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	public PostFrameFlags createPostFrameFlags() {
		return new PostFrameFlagsImpl();
	}

	public HeaderFrameFlags createHeaderFrameFlags() {
		return new HeaderFrameFlagsImpl();
	}

	public FramesPackage getFramesPackage() {
		// Casts the package this factory belongs to, which FramesPackageImpl's constructor sets by
		// passing eINSTANCE to it.
		return (FramesPackage) getEPackage();
	}
}
