package com.ibm.rational.test.mt.documentmanager;

import com.ibm.rational.test.mt.infrastructure.misc.IReversible;

import java.util.List;
import java.util.Properties;

/**
 * This interface represents a single statement from a recording document together with the supported
 * operations on actual statement.
 *
 */
public interface IStatement extends IReversible
{
	// This first part describes some public constants used at several locations
	// It's a good practice to keep them here in order to assert that no conflicts may in the future appear

	/**
	 * The value used by this IStatement instance if it's a step statement
	 */
	final int TYPE_STEP = 0x0001;

	/**
	 * The value used by this IStatement instance if it's a Functional Verification Point statement
	 */
	final int TYPE_VP = 0x0002;

	/**
	 * The value used by this IStatement instance if it's a group statement
	 */
	final int TYPE_GROUP = 0x0004;
	
	/**
	 * The value used by this IStatement instance if it's a recorded Performance Verification Point
	 */
	final int TYPE_RP = 0x0008;
	
	/**
	 * Each type uses its own bit (0x0001, 0x0002, 0x0004, 0x0008, 0x0010), so flags can be
	 * combined and tested with a mask. A new type must take an unused bit such as 0x0040.
	 */
	final int TYPE_DELETED = 0x0010;
	
	/**
	 * The value used by this IStatement instance if it's a statement stored in the local section
	 */
	final int SCOPE_LOCAL = 0x0000;
	
	/**
	 * The value used by this IStatement instance if it's a statement stored in the non-local section
	 */
	final int SCOPE_NONLOCAL = 0x0020;
	
	/**
	 * The bits do not overlap, so addition equals bitwise OR: 0x0004 + 0x0020 = 0x0024. A keyword
	 * therefore is not equal to TYPE_GROUP. Test with (type & TYPE_GROUP) != 0 for groups and
	 * (type & SCOPE_NONLOCAL) != 0 for non-local statements. SCOPE_LOCAL is 0, so local means that
	 * the 0x0020 bit is absent.
	 */
	final int TYPE_KEYWORD = TYPE_GROUP + SCOPE_NONLOCAL;
	
	// The below constants are used for working directly with the properties of this statement
	
	/**
	 * Statement's property holding the statement type
	 */
	final String PROPERTY_TYPE = "Type";

	/**
	 * Statement's property holding the statement title 
	 */
	final String PROPERTY_NAME = "Name";

	/**
	 * Statement's property holding the statement description
	 */
	final String PROPERTY_DESCRIPTION = "Description";

	/**
	 * Statement's property holding the statement's execution comment
	 */
	final String PROPERTY_EXECUTION_COMMENT = "Execution Comment";

	/**
	 * Statement's property holding the statement's execution comment attachment path 
	 * (if the unique id is not empty, then this statement has attachment
	 * otherwise, it doesn't, and the value of the attachment is a file system path if external or the attachment content if internal)
	 */
	final String PROPERTY_EXECUTION_ATTACHMENT = "Execution Attachment";

	/**
	 * This key is separate from "Execution Attachment". Changing one of them does not touch the
	 * other.
	 */
	final String PROPERTY_ATTACHMENTS = "Attachments";

	/**
	 * Keys in java.util.Properties are case-sensitive, so "TestCaseID" must be used exactly as
	 * written.
	 */
	final String PROPERTY_TCID = "TestCaseID";
	
	/**
	 * The leading dot is part of the key, shared with .PasteData, .Result and .Defects.
	 * ".CompareData" and "CompareData" are different properties.
	 */
	final String PROPERTY_COMPAREDATA = ".CompareData";

	/**
	 * Test object's data used when pasting it to the export template 
	 */
	final String PROPERTY_PASTEDATA = ".PasteData";

	/**
	 * Statement's property holding linkage with the performance result file
	 */
	final String PROPERTY_RESULT = ".Result";

	/**
	 * Statement's property holding linkage with the defect files
	 */
	final String PROPERTY_DEFECTS = ".Defects";

	
	/**
	 * Returns the statement title text (the value stored in the "Title" tag
	 * @return statement title text stored in the "Title" tag
	 */
	public String getPlainText();

	/**
	 * Returns the statement title
	 * @return statement title
	 */
	public String getTitle();

	/**
	 * Sets the statement title
	 * @param title the new statement title
	 */
	public void setTitle(String title);

	/**
	 * Returns the entire text as stored in the "value" tag
	 * @return the entire text as stored in the "value" tag
	 */
	public String getRichText();
	
	/**
	 * Changes the text as stored in the "value" tag
	 * @param text the new entire text
	 * @throws DocumentException
	 */
	public void setRichText(String text)
		throws DocumentException;
	
	/**
	 * Returns the displayText parameter, which is taken already with
	 * the variable names if present in the current step
	 * @return the displayText parameter, which is taken already with
	 * the variable names if present in the current step
	 */
	public String getDisplayText();

	/**
	 * Returns the statement type
	 * @return statement type
	 */
	public int getType();

	/**
	 * Sets the statement type
	 * @param type the new statement type
	 */
	public void setType(int type);
	
	/**
	 * Returns whether the statement is local
	 * @return true if the statement is local, otherwise false.
	 */
	public boolean isLocal();
	
	/**
	 * Returns the id of this statement instance
	 * @return String containing the id of this statement instance
	 */
	public String getId();
	
	/**
	 * Returns the unique id of this statement instance
	 * @return String the unique id of this statement
	 */
	public String getUniqueId();

	/**
	 *  Returns the id of the recorder element which this statement is a copy of
	 *  (same unique id in case of non-local statements)
	 * @return the id of the recorder element which this statement is a copy of
	 */
	public String getTargetStatementId();
	
	/**
	 * Returns the statement path in the recording document
	 * @return the statement path in the recording document
	 */
	public String getPath();

	/**
	 * Sets the statement path in the recording document
	 * @param path the new statement path
	 */
	public void setPath(String path);
	
	/**
	 * Returns the parent statement of this statement instance
	 * @return a parent instance of IStatement
	 */
	public IStatement getParent();
	
	/**
	 * Returns the children statements of the current statement (if there are any).
	 * @return a List instance containing all the statements children of
	 * the current instance.
	 */
	public List getChildren();

	/**
	 * Tell how many children there are.
	 * @return the number of children.
	 */
	public int getChildrenCount();

	/**
	 * Returns the local children statements of the current statement (if there are any).
	 * @return a List instance containing all the local statements children of
	 * the current instance.
	 */
	public List getLocalChildren();

	/**
	 * Adds a statement as a child of the current statement instance 
	 * @param statement the statement instance which needs to be be added as child
	 */
	public void addChild(IStatement statement);
	
	/**
	 * Adds a statement as a child of the current statement at the specified index. 
	 * @param statement the statement instance which needs to be be added as child
	 * @param index determines the position of the child within the children list
	 */
	public void addChild(IStatement statement, int index);

	/**
	 * Removes the specified statement from the children collection managed by the current statement.
	 * @param statement the statement which needs to be removed
	 */
	public void removeChild(IStatement statement);
	 
	/**
	 * Returns the child statement from the specified index 
	 * @param index the position from the children list
	 * @return IStatement the child statement instance from the specified index
	 */
	public IStatement getChild(int index);

	/**
	 * Returns the root statement of the current statement hierarchy
	 * @return IStatement the root statement of the current statement hierarchy
	 */
	public IStatement getRootStatement();

	/**
	 * This method returns the whole statement hierarchy as a list flattened to the first level
	 * @return a list containing the whole statement hierarchy
	 */
	public List getStatementHierarchyAsList();

	/**
	 * Returns the document instance to which the current statement belongs to (if it belongs to any document).
	 * @return IDocument the recording document instance to which the current statement belongs to
	 */
	public IDocument getDocument();
	
	/**
	 * Returns the level to which the statement is placed from the root's perspective.
	 * @return the level to which the statement is placed from the root's perspective
	 */
	public int getIndentLevel();

	/**
	 * This method returns all the properties of this statement.
	 */
	public Properties getProperties();

	/**
	 * Gets the value of a statement property
	 * @param name The name of the property to retrieve
	 * @return the value of the property.
	 */
	public String getProperty(String name);
	
	/**
	 * Sets a new value for a statement property
	 * @param name The name of the property to change its value
	 * @param value The new value of the specified property
	 */
	public void setProperty(String name, String value);

	/**
	 * Removes the specified property from the statement properties collection
	 * @param name The name of the property which needs to be removed
	 */
	public void removeProperty(String name);
	
	/**
	 * Returns true if the statement has attachments
	 * @return true if the statement has attachments
	 */
	public boolean hasAttachments();
	
	/**
	 * Returns the attachments if there are any
	 * @return a List with the attachments if there are any
	 */
	public List getAttachments();
	
	/**
	 * Adds an attachment to this statement
	 * @param attachment The attachment to be added
	 */
	public void addAttachment(IAttachment attachment);
	
	/**
	 * Removes an attachment from this statement
	 * @param attachmentId the id of the attachment which needs to be removed
	 */
	public void removeAttachment(String attachmentId);
}
