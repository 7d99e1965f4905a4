/*
 * Reports whether a custom code element's class name fails Java type-name validation. A warning or
 * error is recorded on the element through the inherited checker methods.
 */
package com.ibm.rational.test.lt.testeditor.main.providers;

import com.ibm.rational.common.test.editor.framework.extensions.ModelErrorChecker;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.data.Arbitrary;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jdt.core.JavaConventions;

public class CustomCodeErrorChecker extends ModelErrorChecker {

	/**
	 * Always passes true, so an empty class name is never exempted and goes through syntax
	 * validation.
	 */
	public boolean hasErrors(CBActionElement cbelement) {
		// If useCustomNames is enabled we need to validate the ClassName
		return checkName((Arbitrary)cbelement, true);
	}
	
	protected boolean checkName(Arbitrary arbitrary, boolean useCustomNames) {
		String name = arbitrary.getClassName();  
		// With custom names off, an empty name returns true without validation or any recorded
		// marker.
		if (!useCustomNames && name.length()==0) {
			 return true;
		}
		// check the class name syntax
		 IStatus status = JavaConventions.validateJavaTypeName(name);
		 switch (status.getSeverity()) {
		 case IStatus.OK:
		 case IStatus.INFO:
			 return false;

		 case IStatus.WARNING:
			 createWarning(arbitrary, status.getMessage());
			 return true;
		 
		 case IStatus.ERROR:
			 createError(arbitrary, status.getMessage());
			 return true;
		 }
		 // Severities not listed, such as CANCEL, count as no errors.
		 return false;
	}
	
}
