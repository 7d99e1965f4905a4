package com.ibm.rational.test.lt.models.behavior.moeb.utils;

/** Downloads the driver of a desktop browser (point com.ibm.rational.test.lt.models.behavior.moeb.browserDriverDownloader). */
public interface IBrowserDriverDownloader {

	/** Whether the downloader works on this machine's platform. */
	boolean platformSupport();
}
