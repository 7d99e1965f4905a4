package com.ibm.rational.test.lt.models.behavior.http.http2.Frames;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

import com.ibm.rational.test.lt.models.behavior.http.http2.Frames.impl.FramesPackageImpl;

/**
 * Metadata of the HTTP/2 frame flags of a request: the flags of its HEADERS frame and of its DATA
 * frame. A subpackage of the http package, built with it.
 */
public interface FramesPackage extends EPackage {

	String eNAME = "Frames";

	String eNS_URI = "http:///com/ibm/rational/test/lt/models/behavior/http/http2/Frames.ecore";

	String eNS_PREFIX = "com.ibm.rational.test.lt.models.behavior.http.http2.Frames";

	FramesPackage eINSTANCE = FramesPackageImpl.init();

	/** Classifier ids. The features of HTTPBlock take ids 0 to 4 in each class. */
	int POST_FRAME_FLAGS = 0;

	int FRAME_FLAGS = 1;

	int HEADER_FRAME_FLAGS = 2;

	int FRAME_FLAGS__PADDED = 5;

	int FRAME_FLAGS__PAD_LENGTH = 6;

	int FRAME_FLAGS_FEATURE_COUNT = 7;

	int POST_FRAME_FLAGS_FEATURE_COUNT = 7;

	int HEADER_FRAME_FLAGS__PRIORITY = 7;

	int HEADER_FRAME_FLAGS__STREAM_DEPENDENCY_GUID = 8;

	int HEADER_FRAME_FLAGS__STREAM_DEPENDENCY_WEIGHT = 9;

	int HEADER_FRAME_FLAGS_FEATURE_COUNT = 10;

	EClass getPostFrameFlags();

	EClass getFrameFlags();

	EAttribute getFrameFlags_Padded();

	EAttribute getFrameFlags_PadLength();

	EClass getHeaderFrameFlags();

	EAttribute getHeaderFrameFlags_Priority();

	EAttribute getHeaderFrameFlags_StreamDependencyGuid();

	EAttribute getHeaderFrameFlags_StreamDependencyWeight();

	FramesFactory getFramesFactory();

	/** The classifiers; reading one initializes the package. */
	interface Literals {

		EClass POST_FRAME_FLAGS = eINSTANCE.getPostFrameFlags();

		EClass FRAME_FLAGS = eINSTANCE.getFrameFlags();

		EClass HEADER_FRAME_FLAGS = eINSTANCE.getHeaderFrameFlags();
	}
}
