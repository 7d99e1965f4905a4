/*
 * Option set holding apply and remove flags for data transforms, a list of transform id strings,
 * and an implied-rules flag.
 */
package com.ibm.rational.test.lt.models.behavior.lttest;

import com.ibm.rational.test.common.models.behavior.value.CBValueString;

import org.eclipse.emf.common.util.EList;

public interface DataTransformOptions extends LTOptions  
{
	public boolean isApplyDataTransform();
	public void setApplyDataTransform(boolean apply);
	
	public boolean isRemoveDataTransform();
	public void setRemoveDataTransform(boolean remove);

	
	/**
	 * No setter is declared, so the id list is reached only through this getter.
	 */
	public EList<CBValueString> getDataTransformIds();

	
	public boolean isDoImpliedRules();

	
	public void setDoImpliedRules(boolean value);
	
}
