package com.ibm.rational.test.mt.documentmanager;

import java.util.HashMap;

/**
 * Provides methods to open and create documents according to the supported document type.
 * An IDocument is used for any kind of log. A specific type of log cannot be specified
 * when creating a document. So, for log, there are specific methods to create
 * a specific type of document. The createDocument method will be used when for other
 * usages.
 * However, when creating a log document, some configuration arguments may be needed.
 * Thus, the argument map will be used as input for cration of document.
 *
 */
public interface IDocumentFactory {
	/**
	 * These are map keys for configure and the log and datapool methods, not values. Interface
	 * fields are implicitly public static final, so implementers and callers use them unqualified.
	 */
	final static String ARGUMENT_LOGIN 		= "login";
	/**
	 * Credentials travel in the same untyped HashMap as every other argument, and a HashMap
	 * returns null for a missing key, so an absent login or password reaches the factory as null.
	 */
	final static String ARGUMENT_PASSWORD 	= "password";
	final static String ARGUMENT_OWNER		= "owner";
	final static String ARGUMENT_GROUPSTOSTATMENTS = "false";
	final static String ARGUMENT_DATAPOOLURL = "";

	/**
	 * opens a document at the given location.
	 * @param location the full document path.
	 * @param mode the open mode.
	 * @return a document.
	 * @throws DocumentException
	 */
	IDocument openDocument(String location, int mode) throws DocumentException;
	
	/**
	 * creates a document at the given location.
	 * @param location the full document path.
	 * @return a document.
	 * @throws DocumentException
	 */
	IDocument createDocument(String location) throws DocumentException;
	
	/**
	 * Determines wether the factory supports the kind of location.
	 * @param location the location, ie the selected managed component
	 * @return true or false
	 */
	boolean supportsLocation(String location);
	
	/**
	 * opens a log document object. The specific log type should be supported by the
	 * document factory.
	 * @param location the full document path.
	 * @param arguments the log creation arguments
	 * @return an ILogDocument.
	 * @throws DocumentException
	 * @see ILogDocument
	 */
	ILogDocument openLogDocument(String location, HashMap arguments) throws DocumentException;

	/**
	 * creates a log document object. The specific log type should be supported by the
	 * document factory.
	 * @param location the full document path.
	 * @param arguments the log creation arguments
	 * @return an ILogDocument.
	 * @throws DocumentException
	 * @see ILogDocument
	 */
	ILogDocument createLogDocument(String location, HashMap arguments) throws DocumentException;
	
	/**
	 * Open a datapool document from an existing source.
	 * @param location the document id to open.
	 * @param arguments the datapool creation arguments.
	 * @return an IDatapool.
	 * @throws DocumentException
	 */
	IDatapool openDatapool(String location, HashMap arguments) throws DocumentException;
	
	/**
	 * Create a datapool document.
	 * @param location the document id to create.
	 * @param arguments the datapool creation arguments.
	 * @return an IDatapool.
	 * @throws DocumentException
	 */
	IDatapool createDatapool(String location, HashMap arguments) throws DocumentException;
	
	/**
	 * Configures the document factory
	 */
	void configure(HashMap arguments);
	
}
