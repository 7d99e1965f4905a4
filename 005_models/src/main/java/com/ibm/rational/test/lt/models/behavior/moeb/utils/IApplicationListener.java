package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;

/** Told by the application manager of the applications that it adds, updates and removes. */
public interface IApplicationListener {

	void applicationRemoved(Application[] applications);

	/** @param onBuildFinished whether the application was added when its build ended */
	void applicationAdded(Application application, boolean onBuildFinished);

	void applicationUpdated(Application application, boolean onBuildFinished);
}
