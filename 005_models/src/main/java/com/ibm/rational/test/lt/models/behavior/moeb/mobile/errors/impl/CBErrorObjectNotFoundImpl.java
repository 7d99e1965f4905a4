/*
 * Concrete error type whose EMF class is the object-not-found literal and whose execution type is
 * MobileWebObjectNotFoundEvent. Its import list holds only that one class.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.CBErrorObjectNotFound;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class CBErrorObjectNotFoundImpl extends CBErrorTypeMobileWebImpl implements CBErrorObjectNotFound{
	
	protected EClass eStaticClass(){
		return ErrorsPackage.Literals.CB_ERROR_OBJECT_NOT_FOUND;
	}
	public String getExecType() {
		return "MobileWebObjectNotFoundEvent";
	}
	@Override
	public List<String> getExecImport() {
  		// Each call builds a fresh list, so callers may change it without affecting later calls.
  		List<String> imports= new ArrayList<>();
  		imports.add("import com.ibm.rational.test.lt.execution.moeb.services.MobileWebObjectNotFoundEvent;");
  		return imports;
	}

}
