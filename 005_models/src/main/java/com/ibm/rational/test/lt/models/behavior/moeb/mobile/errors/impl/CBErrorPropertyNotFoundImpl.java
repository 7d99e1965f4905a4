/*
 * Concrete error type whose EMF class is the property-not-found literal and whose execution type
 * is MobileWebPropertyNotFoundEvent. Its import list holds only that one class.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl;

import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.CBErrorPropertyNotFound;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public class CBErrorPropertyNotFoundImpl extends CBErrorTypeMobileWebImpl implements CBErrorPropertyNotFound{
	
	protected EClass eStaticClass(){
		return ErrorsPackage.Literals.CB_ERROR_PROPERTY_NOT_FOUND;
	}
	public String getExecType() {
		return "MobileWebPropertyNotFoundEvent";
	}
	@Override
	public List<String> getExecImport() {
  		// Each call builds a fresh list, replacing the base class's wildcard import with this
  		// single class.
  		List<String> imports= new ArrayList<>();
  		imports.add("import com.ibm.rational.test.lt.execution.moeb.services.MobileWebPropertyNotFoundEvent;");
  		return imports;
	}

}
