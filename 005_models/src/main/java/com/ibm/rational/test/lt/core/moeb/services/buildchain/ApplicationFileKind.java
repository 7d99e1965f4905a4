package com.ibm.rational.test.lt.core.moeb.services.buildchain;

/** The packages that the build of an application leaves: the original and those built from it. */
public enum ApplicationFileKind {
	Original, RecordingReady, PlaybackReady, TestPackage,
	iOS_OriginalForDevice, iOS_OriginalForSimulator, iOS_InstrumentedForDevice, iOS_InstrumentedForSimulator
}
