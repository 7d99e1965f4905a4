/*
 * Declares the operations an exporter offers: receiving the application and project, testing
 * whether a class element can be exported, and exporting it to a folder.
 */
package com.ibm.rhapsody.sm;

import com.torlavex.rhapsody.core.IRPApplication;
import com.torlavex.rhapsody.core.IRPClass;
import com.torlavex.rhapsody.core.IRPProject;

public interface IFmuExport {
	public abstract void setApplication(IRPApplication application);

	public abstract void setProject(IRPProject project);

	/**
	 * Both declared exceptions are checked only by implementations; IllegalArgumentException is
	 * listed explicitly though unchecked.
	 */
	public abstract void exportElement(IRPClass element, String meFolder)
			throws Exception, IllegalArgumentException;

	public abstract boolean canExport(IRPClass element) throws Exception;
}
