/*
 * EMF object that pairs a string UID with an LTAnnotation, each with its own getter and setter.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.test;

import com.ibm.rational.test.lt.models.behavior.common.LTAnnotation;

import org.eclipse.emf.ecore.EObject;

public interface MoebAnnotation extends EObject
{
	public String getAnnotationUID() ;
	
	public void setAnnotationUID(String uid) ;

	public LTAnnotation getAnnotation() ;
	
	public void setAnnotation(LTAnnotation information) ;
}
