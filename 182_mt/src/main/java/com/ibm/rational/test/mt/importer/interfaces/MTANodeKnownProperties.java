package com.ibm.rational.test.mt.importer.interfaces;

/**
 * Known property name strings; a HashMap lookup matches keys exactly, including case, so use these
 * constants.
 */
public class MTANodeKnownProperties 
{
	// Node's name
	public static final String PROPERTY_NAME = "Name";
	// Node's description
	public static final String PROPERTY_DESCRIPTION = "Description";
	// Attachment content
	public static final String PROPERTY_ATTACHMENTCONTENT = "AttachmentContent";
	// Attachment original source (file location)
	public static final String PROPERTY_FILESOURCE = "FileSource";
	// User name 
	public static final String PROPERTY_USERNAME = "UserName";
	// Password
	public static final String PROPERTY_PASSWD = "Password";
	// Project location
	public static final String PROPERTY_PROJECTPATH = "ProjectPath";	
}
