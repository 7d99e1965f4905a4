/*
 * Declares the EMF model type for one context file: build and instrumentation flags, a portable
 * path, a stub flag and a list of stubbed symbols.
 */
package com.ibm.rational.testrt.model.testsuite;

import com.ibm.rational.testrt.model.testasset.Symbol;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * @model
 */
public interface ContextFile extends EObject {

	/**
	 * @model
	 */
	public Boolean getIsBuild();
	public void setIsBuild(Boolean newIsBuild);
	
	/**
	 * @model
	 */
	public Boolean getIsInstrumented();
	public void setIsInstrumented(Boolean newIsInstrumented);
	
	/**
	 * @model
	 */
	public String getPortablePath();
	public void setPortablePath(String newPortablePath);
	
		
	/**
	 * @model default="false"
	 */
	public Boolean getIsStub();
	/**
	 * The implementation's getter turns a null stub flag into false, so a stored null reads back
	 * as false.
	 */
	public void setIsStub(Boolean newIsStub);
	
	/**
	 * @model
	 */
	public EList<Symbol> getStubbedSymbols(); 
	
		
} // ContextFile
