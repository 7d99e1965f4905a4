/*
 * Checked exception for a type that cannot be resolved; one constructor builds a localized message
 * naming the C project, the other wraps an earlier instance as its cause.
 */
package com.ibm.rational.testrt.test.model;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.osgi.util.NLS;

public class UnknownTypeDef extends Exception {

	private static final long serialVersionUID = 4377311859646338646L;

	public UnknownTypeDef(ICProject project) {
		super(NLS.bind(MSG.TVA_UNRESOLVED_TYPE_IN_CODE_SOURCE, project.getElementName()));
	}

	public UnknownTypeDef(String message, UnknownTypeDef cause) {
		super(message, cause);
	}

}
