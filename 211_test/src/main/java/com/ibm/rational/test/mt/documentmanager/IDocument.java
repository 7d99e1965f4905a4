package com.ibm.rational.test.mt.documentmanager;

import com.ibm.rational.test.mt.infrastructure.misc.IReversible;

import java.util.List;

/**
 * This interface represents the recording document used during the load/saving of documents
 * together with its available operations for handling statements.
 *
 */
public interface IDocument extends IReversible
{
	// This first part describes some public constants used at several locations
	// It's a good practice to keep them here in order to assert that no conflicts may in the future appear

	final String PROPERTY_DOCUMENTVERSION = "__DocumentVersion__";
	
	/**
	 * The string value, not the constant name, is the property key. Changing a value makes
	 * existing properties stored under the old key unreachable.
	 */
	final String PROPERTY_LIBRARYDISPLAYNAME = "__LibraryDisplayName__";

	final String PROPERTY_LIBRARYDESCRIPTION = "__LibraryDescription__";

	/**
	 * Property keys are matched as exact strings, so case and the underscores count.
	 */
	final String PROPERTY_DATAPOOLNAME = "__DatapoolName__";

	/**
	 * Unlike its neighbours, this key is all upper case. It must be used exactly as written.
	 */
	final String PROPERTY_DATAPOOLCOLUMNMAPPING = "__DPCOLUMNMAPPING__";

	/**
	 * The value is the lookup key and must stay distinct from the other reserved names above.
	 */
	final String PROPERTY_AUTOMATIONINFO = "__RFTAUTOMATIONINFO__";

	/**
	 * Returns the path where the recorded document is being stored.
	 * @return the path where the recorded document is being stored
	 */
	public String getPath();
	
	/**
	 * Return the tags text of this recorded document
	 * @return The tags text
	 */
	public String getTags();
	
	/**
	 * Sets the tags
	 * @param tags The tags
	 */
	public void setTags(String tags);
	
	/**
	 * Sets the name of the current document
	 * @param name new name for the document
	 */
	public void setName(String name);
	/**
	 * Returns the document name
	 * @return the document name
	 */
	public String getName();	
	/**
	 * Returns the root statement associated to this document.
	 * @return a IStatement object representing the root statement 
	 */
	public IStatement getRootStatement();
	
	/**
	 * Loads the document
	 * @return true if it was successfully loaded, false if otherwise 
	 */
	public boolean load()
		throws DocumentException;
		
	/**
	 * Saves the current document
	 * @return true if it was successfully saved, false if otherwise
	 */
	public boolean save()
		throws DocumentException;
	/**
	 * Saves the current document into a new location
	 * @return true if it was successfully saved, false if otherwise
	 */
	public boolean saveAs(String newLocation)
		throws DocumentException;
	/**
	 * Returns the open mode for this document
	 * @return open mode for this document (read-only or read-write)
	 */
	public int getOpenMode();
	/**
	 * Returns the version number associated with the document 
	 * @return the document version number
	 */
	public String getVersion();
	/**
	 * Returns the latest version number associated with the document
	 * @return the latest recording document version number
	 */
	public String getLatestVersion();
	/**
	 * Returns the list of all the top level group statements
	 * @return a list of all the statements contained in the recording document	
	 */
	public List getAllStatements();
	/**
	 * Locates a statement having a particular unique id
	 * @param id the needed statement unique id
	 * @return IStatement the found statement, null if no statement was found 
	 */
	public IStatement getStatementByUniqueId(String id);
	/**
	 * Locates a statement having a particular id
	 * @param id the needed statement id
	 * @return IStatement the found statement, if no statement was found null
	 */
	public IStatement getStatementById(String id);
	/**
	 * Creates a statement instance for the current document
	 * @param type the type of statement which will be created
	 * @return IStatement the created statement instance
	 */
	public IStatement createStatement(int type);
	
	/**
	 * Creates a deep copy of the specified statement
	 * @param originalStatement the statement which needs to be copied
	 * @return IStatement the created statement copy
	 */
	public IStatement createStatement(IStatement originalStatement);
	
	/**
	 * Creates an attachment instance for the current document
	 * @param attachmentPath the path (file system / URI) where the attachment is located
	 * @param internal specifies whether this attachment is internal (content is stored inside the document) or external (attachment content is located on the file system)
	 * @return the created attachment
	 */
	public IAttachment createAttachment(String attachmentPath, boolean internal);
	
	/**
	 * Returns the unique id of this IDocument instance
	 * @return String the unique id of this IDocument instance
	 */
	public String getUniqueId();
	
	/**
	 * Sets the unique id for this document instance   
	 * @param id the required unique id
	 */
	public void setUniqueId(String id);
	
	/**
	 * Starts tracking changes which would be applied to the recording document
	 */
	public void startTrackingChanges();
	
	/**
	 * Stops tracking changes which are applied to the recording document
	 */
	public void stopTrackingChanges();
}
