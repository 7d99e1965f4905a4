/*
 * Decides whether a header is a system include by comparing the folder holding it with each
 * include reference path of the C project; a model error is logged and treated as no match.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.viewers.core.Log;

import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IIncludeReference;
import org.eclipse.core.runtime.IPath;

public class CDTModelUtil {
	public static boolean isSystemIncludeHeaderFile(IPath path, ICProject cproject) {
		// Drops the file name, so /usr/include/stdio.h becomes /usr/include, which must equal a
		// reference path exactly.
		IPath d = path.removeLastSegments(1);
		try {
			for (IIncludeReference ref : cproject.getIncludeReferences()) {
				if (ref.getPath().equals(d)) {
					return true;
				}
			}
		} catch (CModelException e) {
			Log.log(Log.TSVC0001E_UNEXPECTED_EXCEPTION, e);
		}
		return false;
	}
}
