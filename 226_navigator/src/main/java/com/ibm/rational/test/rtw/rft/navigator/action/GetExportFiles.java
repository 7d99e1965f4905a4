/*
 * Sends the dependants query for a given test path and keeps the reply when it is a list of
 * strings.
 */
package com.ibm.rational.test.rtw.rft.navigator.action;

import java.util.ArrayList;

import org.eclipse.ui.actions.ActionContext;

public class GetExportFiles extends AbstractFtActions {

	private final static String GET_FT_SCRIPT_DEPENDANTS = "getFtScriptDependants";
	private String tPath;
	private ArrayList<String> dependantFiles;

	public GetExportFiles(ActionContext ac, String testPath) {
		actionContext = ac;
		tPath = testPath;
	}

	@Override
	public void run() {
		Object retVal = sendCommand(GET_FT_SCRIPT_DEPENDANTS, tPath);

		if (retVal instanceof ArrayList) {
			dependantFiles = (ArrayList<String>) retVal;
		}
	}

	/**
	 * Null until run has been called and the handler has returned an ArrayList.
	 */
	public ArrayList<String> getDependantList() {
		return dependantFiles;
	}

}
