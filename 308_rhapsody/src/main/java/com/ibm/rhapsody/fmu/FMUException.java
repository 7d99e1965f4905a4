/*
 * Checked exception for FMU generation failures. The two-argument constructor calls
 * getFullPathName on the element, so the element must be non-null; it appends that path in
 * parentheses and keeps the element for getElement.
 */
package com.ibm.rhapsody.fmu;

import com.torlavex.rhapsody.core.IRPModelElement;

public class FMUException extends Exception
{
	public static final String COPY_RIGHT = "(C) Copyright IBM Corp. 2011. All rights reserved.";

	private IRPModelElement element = null;
	
	public FMUException(String message)
	{
		super(message);
	}

	public FMUException(String message, IRPModelElement element)
	{
		super(message + " (" + element.getFullPathName()+")");
		this.element = element;
	}
	
	public IRPModelElement getElement()
	{
		return element;
	}

}
