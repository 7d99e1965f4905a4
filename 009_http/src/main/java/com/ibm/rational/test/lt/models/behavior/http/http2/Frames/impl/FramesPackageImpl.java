/*
 * Builds the metamodel of the HTTP/2 frame flags and registers it under the Frames namespace URI.
 * init() makes or reuses the single instance and touches the http package, which builds its group,
 * this package included. createPackageContents() makes the three classes and their five
 * attributes, using the ids from FramesPackage. initializePackageContents() then names the
 * package, puts FrameFlags under HTTPBlock and the two concrete classes under FrameFlags, and
 * fills in types, defaults and bounds. The attribute getters read each class's own feature list by
 * position, so they only work once the contents have been created.
 */
package com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

import com.ibm.rational.test.lt.models.behavior.http.HttpPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesFactory;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.FramesPackage;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.HeaderFrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.PostFrameFlags;
import com.ibm.rational.test.lt.models.behavior.http.impl.HttpPackageImpl;

/**
 * The frame flags metamodel. Its contents are created and initialized together with the http
 * package, whose init() builds the whole group (this package's init() starts it).
 */
public class FramesPackageImpl extends EPackageImpl implements FramesPackage {

	private EClass postFrameFlagsEClass = null;

	private EClass frameFlagsEClass = null;

	private EClass headerFrameFlagsEClass = null;

	private FramesPackageImpl() {
		// Reading FramesFactory.eINSTANCE here runs FramesFactoryImpl.init(), so the factory
		// exists before the package.
		super(eNS_URI, FramesFactory.eINSTANCE);
	}

	private static boolean isInited = false;

	public static FramesPackage init() {
		if (isInited)
			return (FramesPackage) EPackage.Registry.INSTANCE.getEPackage(FramesPackage.eNS_URI);
		Object registered = EPackage.Registry.INSTANCE.get(eNS_URI);
		FramesPackageImpl theFramesPackage = registered instanceof FramesPackageImpl ? (FramesPackageImpl) registered
				: new FramesPackageImpl();
		// Set before the http package is touched, so a re-entrant call to init() returns the
		// registry's entry instead of recursing.
		isInited = true;
		// the http package builds the group, this package with it, unless it is building it now
		if (!(EPackage.Registry.INSTANCE.getEPackage(HttpPackage.eNS_URI) instanceof HttpPackageImpl))
			HttpPackage.eINSTANCE.eClass();
		return theFramesPackage;
	}

	public EClass getPostFrameFlags() {
		return postFrameFlagsEClass;
	}

	public EClass getFrameFlags() {
		return frameFlagsEClass;
	}

	public EAttribute getFrameFlags_Padded() {
		// Index 0 is local to FrameFlags, while the feature id is 5 because the five HTTPBlock
		// features come first; the index follows the order of the createEAttribute calls below.
		return (EAttribute) frameFlagsEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getFrameFlags_PadLength() {
		return (EAttribute) frameFlagsEClass.getEStructuralFeatures().get(1);
	}

	public EClass getHeaderFrameFlags() {
		return headerFrameFlagsEClass;
	}

	public EAttribute getHeaderFrameFlags_Priority() {
		// The own attributes of HeaderFrameFlags sit at indices 0 to 2 but carry ids 7 to 9, after
		// the five of HTTPBlock and the two of FrameFlags.
		return (EAttribute) headerFrameFlagsEClass.getEStructuralFeatures().get(0);
	}

	public EAttribute getHeaderFrameFlags_StreamDependencyGuid() {
		return (EAttribute) headerFrameFlagsEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getHeaderFrameFlags_StreamDependencyWeight() {
		return (EAttribute) headerFrameFlagsEClass.getEStructuralFeatures().get(2);
	}

	public FramesFactory getFramesFactory() {
		return (FramesFactory) getEFactoryInstance();
	}

	private boolean isCreated = false;

	public void createPackageContents() {
		if (isCreated)
			return;
		isCreated = true;
		// Classes are created with ids 0, 1 and 2, and attributes in id order; changing this order
		// shifts the indices that the getters above read.
		postFrameFlagsEClass = createEClass(POST_FRAME_FLAGS);
		frameFlagsEClass = createEClass(FRAME_FLAGS);
		createEAttribute(frameFlagsEClass, FRAME_FLAGS__PADDED);
		createEAttribute(frameFlagsEClass, FRAME_FLAGS__PAD_LENGTH);
		headerFrameFlagsEClass = createEClass(HEADER_FRAME_FLAGS);
		createEAttribute(headerFrameFlagsEClass, HEADER_FRAME_FLAGS__PRIORITY);
		createEAttribute(headerFrameFlagsEClass, HEADER_FRAME_FLAGS__STREAM_DEPENDENCY_GUID);
		createEAttribute(headerFrameFlagsEClass, HEADER_FRAME_FLAGS__STREAM_DEPENDENCY_WEIGHT);
	}

	private boolean isInitialized = false;

	public void initializePackageContents() {
		if (isInitialized)
			return;
		isInitialized = true;
		setName(eNAME);
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// The http package must be in the registry by now, since theHttpPackage is used just
		// below.
		HttpPackage theHttpPackage = (HttpPackage) EPackage.Registry.INSTANCE.getEPackage(HttpPackage.eNS_URI);
		postFrameFlagsEClass.getESuperTypes().add(getFrameFlags());
		// This makes every frame flag an HTTPBlock: FrameFlags has 5 inherited and 2 own features,
		// so PostFrameFlags counts 7 and HeaderFrameFlags 7 plus 3, which is 10.
		frameFlagsEClass.getESuperTypes().add(theHttpPackage.getHTTPBlock());
		headerFrameFlagsEClass.getESuperTypes().add(getFrameFlags());

		initEClass(postFrameFlagsEClass, PostFrameFlags.class, "PostFrameFlags", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// FrameFlags is abstract, which matches the factory having no case for it.
		initEClass(frameFlagsEClass, FrameFlags.class, "FrameFlags", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		// The default literals "false" and "0" match the EDEFAULT constants in FrameFlagsImpl;
		// each attribute is optional and single-valued.
		initEAttribute(getFrameFlags_Padded(), ecorePackage.getEBoolean(), "padded", "false", 0, 1, FrameFlags.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEAttribute(getFrameFlags_PadLength(), ecorePackage.getEInt(), "padLength", "0", 0, 1, FrameFlags.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		initEClass(headerFrameFlagsEClass, HeaderFrameFlags.class, "HeaderFrameFlags", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS); //$NON-NLS-1$
		initEAttribute(getHeaderFrameFlags_Priority(), ecorePackage.getEBoolean(), "priority", "false", 0, 1, HeaderFrameFlags.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		// The stream dependency id has no default, so it stays null until it is set.
		initEAttribute(getHeaderFrameFlags_StreamDependencyGuid(), ecorePackage.getEString(), "streamDependencyGuid", null, 0, 1, HeaderFrameFlags.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$
		initEAttribute(getHeaderFrameFlags_StreamDependencyWeight(), ecorePackage.getEInt(), "streamDependencyWeight", "0", 0, 1, HeaderFrameFlags.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED); //$NON-NLS-1$ //$NON-NLS-2$
		// Declares getRequestFromGUID on HeaderFrameFlags as an operation with no parameters that
		// returns zero or one HTTPRequest.
		addEOperation(headerFrameFlagsEClass, theHttpPackage.getHTTPRequest(), "getRequestFromGUID", 0, 1, IS_UNIQUE, !IS_ORDERED); //$NON-NLS-1$
	}
}
