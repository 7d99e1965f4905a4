package com.ibm.rational.test.mt.documentmanager;

/**
 * Represents a general contract for a file attachment to a statement
 *
 */
public interface IAttachment
{
	/**
	 * Returns the unique attachment id
	 * @return The unique attachment id
	 */
	public String getId();
	
	/**
	 * This is the path given to IDocument.createAttachment, either a file system path or a URI.
	 */
	public String getAttachmentPath();
	
	public String getURI();
	
	/**
	 * Tells whether this is an external attachment (file system path) or an internal attachment (attachment stored inside the document)
	 * @return true if it's an internal attachment, false if otherwise
	 */
	public boolean isInternalAttachment();
}
