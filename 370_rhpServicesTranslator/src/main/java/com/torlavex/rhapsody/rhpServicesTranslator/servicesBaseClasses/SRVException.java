/*
 * Checked exception that keeps its message both as the standard exception message and in a
 * separate settable errorMessage field.
 */
package com.torlavex.rhapsody.rhpServicesTranslator.servicesBaseClasses;

public class SRVException extends Exception
{
	protected String errorMessage = "";
	
	private static final long serialVersionUID = 1L;
	public SRVException( String p_errorMessage)
	{
		super(p_errorMessage);
		errorMessage = p_errorMessage;
	}

	/**
	 * Leaves errorMessage as the empty string, while getMessage() returns null.
	 */
	public SRVException( )
	{
	}

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String p_errorMessage) {
		errorMessage = p_errorMessage;
	}
	
	public final static long getSerialVersionUID()
	{
		return serialVersionUID;
	}
}
