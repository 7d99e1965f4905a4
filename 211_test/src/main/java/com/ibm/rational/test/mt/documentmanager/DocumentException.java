package com.ibm.rational.test.mt.documentmanager;

/**
 * Thrown when a document, log document or datapool cannot be opened, created or saved.
 */
public class DocumentException extends Exception
{
	public DocumentException()
	{
		super();
	}

	public DocumentException(String message)
	{
		super(message);
	}
}
