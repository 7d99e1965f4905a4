package com.ibm.rational.test.mt.documentmanager;

import java.util.HashMap;

/**
 * The factory interface responsible for producing implementations of IDocument interface
 * having a particular parts or extending the capabilities of the default implementations.
 *
 */
public interface IDocumentFactory
{
	/**
	 * String constants used for configuring the document factories with user preferences
	 */
	public final static String ARGUMENT_LOGIN = "login";
	/**
	 * These are keys for the HashMap given to configure() and to the options arguments. A factory
	 * reads entries by the string value, not by the constant name.
	 */
	public final static String ARGUMENT_PASSWORD = "password";
	public final static String ARGUMENT_OWNER = "owner";
	/**
	 * The key string is "groupsToStatements" whatever the constant is called, and callers must put
	 * exactly that string.
	 */
	public final static String ARGUMENT_GROUPSTOSTATMENTS = "groupsToStatements";
	public final static String ARGUMENT_DATAPOOLURL = "";
	/**
	 * The keys vpAsExpected and vpAsExpectedText are separate entries. Setting one does not set
	 * the other.
	 */
	public final static String ARGUMENT_VPASEXPECTED = "vpAsExpected";
	public final static String ARGUMENT_VPASEXPECTEDTEXT = "vpAsExpectedText";

	/**
	 * Opens an existing document
	 * @param fileLocation the document's location 
	 * @param openMode the way to open the document (read-write or read-only)
	 * @return IDocument the document if it was successfully loaded, null if otherwise
	 */
	public IDocument openDocument(String fileLocation, int openMode)
		throws DocumentException;
		
	/**
	 * Creates a document in the given file location
	 * @param fileLocation the document's location 
	 * @return IDocument the document if it was successfully created, null if otherwise
	 */
	public IDocument createDocument(String fileLocation)
		throws DocumentException;
	
	/**
	 * Returns true if this factory can handle the specified file location
	 * @param fileLocation the file location that the factory supports
	 * @return boolean true if the factory can handle the specified file location, false if otherwise
	 */
	boolean supportsLocation(String fileLocation);
	
	/**
	 * Opens a log document
	 * @param documentLocation The location
	 * @return The log document
	 */
	public ILogDocument openLogDocument(String documentLocation, HashMap options)
		throws DocumentException;
	
	/**
	 * Creates a log document
	 * @param documentLocation The location
	 * @return The log document
	 */
	public ILogDocument createLogDocument(String documentLocation, HashMap options)
		throws DocumentException;

	/**
	 * Opens a datapool
	 * @param path The full path, with extension
	 * @return The datapool, or null
	 */
	public IDatapool openDatapool(String path, HashMap options)
		throws DocumentException;

	/**
	 * Creates a datapool
	 * @param path The full path, with extension
	 * @return The datapool, or null
	 */
	public IDatapool createDatapool(String path, HashMap options)
		throws DocumentException;

	/**
	 * Reconfigures the factory
	 * @param configurationData - the new configuration data
	 */
	public void configure(HashMap configurationData);
}
