package com.ibm.rational.test.lt.core.citrix.client;

import com.ibm.rational.test.lt.recorder.citrix.activex.listener.AbstractScreenShotLintener;

/**
 * A screen shot of an area of the Citrix session, saved as a bitmap to its file name.
 */
public interface ICitrixScreenShot {
	void setFileName(String fileName);
	void save();
	int getX();
	int getY();
	int getWidth();
	int getHeight();
	String getHashCode();
	void addEventListener(AbstractScreenShotLintener listener);
	void removeEventListener(AbstractScreenShotLintener listener);
	void release();
}
