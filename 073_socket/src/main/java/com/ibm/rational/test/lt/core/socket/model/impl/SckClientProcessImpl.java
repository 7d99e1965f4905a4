/*
 * Model object that holds how a client process is launched and what was recorded of it:
 * executable, arguments, working directory, process ID and start date. It extends the LT options
 * class rather than a socket test element, and SckConnect refers to it through its client-process
 * feature. Each accessor reads or writes its feature reflectively, using eGet and eSet on the
 * literals of the metaclass that eStaticClass returns.
 */
package com.ibm.rational.test.lt.core.socket.model.impl;

import com.ibm.rational.test.lt.core.socket.model.ModelPackage;
import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.models.behavior.lttest.LTOptions;
import com.ibm.rational.test.lt.models.behavior.lttest.impl.LTOptionsImpl;
import org.eclipse.emf.ecore.EClass;

public class SckClientProcessImpl extends LTOptionsImpl implements SckClientProcess {

	protected SckClientProcessImpl() {
		super();
	}

	@Override
	protected EClass eStaticClass() {
		return ModelPackage.Literals.SCK_CLIENT_PROCESS;
	}

	public String getExecutable() {
		return (String) eGet(ModelPackage.Literals.SCK_CLIENT_PROCESS__EXECUTABLE, true);
	}

	public void setExecutable(String value) {
		eSet(ModelPackage.Literals.SCK_CLIENT_PROCESS__EXECUTABLE, value);
	}

	public String getCommandLineArguments() {
		return (String) eGet(ModelPackage.Literals.SCK_CLIENT_PROCESS__COMMAND_LINE_ARGUMENTS, true);
	}

	public void setCommandLineArguments(String value) {
		eSet(ModelPackage.Literals.SCK_CLIENT_PROCESS__COMMAND_LINE_ARGUMENTS, value);
	}

	public String getWorkingDirectory() {
		return (String) eGet(ModelPackage.Literals.SCK_CLIENT_PROCESS__WORKING_DIRECTORY, true);
	}

	public void setWorkingDirectory(String value) {
		eSet(ModelPackage.Literals.SCK_CLIENT_PROCESS__WORKING_DIRECTORY, value);
	}

	/**
	 * The int is unboxed from the Integer that eGet returns. This process ID is a feature apart
	 * from SckConnect's own process ID, and nothing here keeps the two equal.
	 */
	public int getProcessID() {
		return (Integer) eGet(ModelPackage.Literals.SCK_CLIENT_PROCESS__PROCESS_ID, true);
	}

	public void setProcessID(int value) {
		eSet(ModelPackage.Literals.SCK_CLIENT_PROCESS__PROCESS_ID, value);
	}

	public String getStartDate() {
		return (String) eGet(ModelPackage.Literals.SCK_CLIENT_PROCESS__START_DATE, true);
	}

	public void setStartDate(String value) {
		eSet(ModelPackage.Literals.SCK_CLIENT_PROCESS__START_DATE, value);
	}
}
