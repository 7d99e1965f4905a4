package com.ibm.rational.test.lt.models.behavior.webservices.util;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;

/** Makes the problem markers of the web-service elements on their test's file. */
public class MarkerCreation {

	private MarkerCreation() {
	}

	/** @return a new test problem marker on the file, with the message */
	public static IMarker createMarker(IFile file, String message) throws CoreException {
		IMarker marker = file.createMarker(MarkerUtil.TEST_ERROR_MARKER);
		marker.setAttribute(IMarker.MESSAGE, message);
		return marker;
	}
}
