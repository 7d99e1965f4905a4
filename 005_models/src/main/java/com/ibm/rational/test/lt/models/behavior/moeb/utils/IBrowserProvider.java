package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusLevel;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;

import org.eclipse.swt.graphics.Image;

/** A provider of desktop browsers that run web UI tests (point com.ibm.rational.test.lt.models.behavior.moeb.browserProvider). */
public interface IBrowserProvider {

	/** Whether the id names one of this provider's browsers. */
	boolean isBrowserId(String id);

	/** The ids of the browsers that can run the application. */
	String[] getBrowserFor(Application app);

	boolean isBrowserFor(Application app, String browserId);

	/** Whether the browser of that id can run tests now (Ok), with a warning, or not (Error). */
	StatusLevel getBrowserStatusLevel(String browserId);

	/** Why the browser's status is what it is, to show the user; null when it is Ok. */
	String getBrowserStatusTranslatedMessage(String browserId);

	/** The browser's name, to show the user. */
	String getBrowserTranslatedName(String browserId);

	/** The browser's name with its status (available, not installed...), to show the user. */
	String getBrowserTranslatedNameForCurrentStatus(String browserId);

	/** The browser's icon. */
	Image getBrowserImage(String browserId);
}
