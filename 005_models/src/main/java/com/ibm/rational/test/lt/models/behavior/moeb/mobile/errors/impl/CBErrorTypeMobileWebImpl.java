/*
 * Abstract base for the mobile web error types. Every instance reports itself as an error
 * generator and gives the mobile web feature id. By default it imports the whole execution
 * services package.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.impl;

import com.ibm.rational.test.common.models.behavior.errors.impl.CBErrorTypeImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.CBErrorTypeMobileWeb;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsPackage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.emf.ecore.EClass;

public abstract class CBErrorTypeMobileWebImpl extends CBErrorTypeImpl implements CBErrorTypeMobileWeb{
     
  protected EClass eStaticClass(){
      return ErrorsPackage.Literals.CB_ERROR_TYPE_MOBILE_WEB;  
  }
  public List<String> getExecImport() {
		List<String> imports= new ArrayList<>();
		// Both shown subclasses override this with one named class.
		imports.add("import com.ibm.rational.test.lt.execution.moeb.services.*;");
		return imports;
	}
  public boolean isErrorGenerator(){
  	return true;
  }
  public String getFeature(){
  	return "com.ibm.rational.test.lt.feature.mobileweb";
  }
}
