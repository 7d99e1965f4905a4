package com.ibm.rational.test.rqm.documentmodel.impl;

import com.ibm.rational.test.mt.documentmanager.DocumentException;
import com.ibm.rational.test.mt.documentmanager.IAttachment;
import com.ibm.rational.test.mt.documentmanager.IDocument;
import com.ibm.rational.test.mt.documentmanager.IStatement;
import com.ibm.rational.test.mt.documentmanager.context.DocumentUtil;
import com.ibm.rational.test.mt.infrastructure.debug.Assert;
import com.ibm.rational.test.mt.infrastructure.misc.HtmlUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * This class implements the <code>IStatement</code> interface for RQMDocuments.  
 * It contains the structure information for a Document.  It also serializes a 
 * test plan to the correct format for RQM when updating a Document.
 *
 */
public class RQMStatement implements IStatement {
	// Max number of characters to store in display text
	private static final int DISPLAY_TEXT_LENGTH = 32;

	private int m_type = IStatement.TYPE_STEP;
	private RQMDocument m_document = null;
	private RQMStatement m_parent = null;
	private ArrayList m_children = new ArrayList();
	private String m_uniqueId = null;
	private Properties m_properties = new Properties();
	private ArrayList m_attachments = new ArrayList();
	private String m_richText = null;
	private String m_path = null;
	private String m_title = null;

	private static final String CRLF = "\r\n";	//$NON-NLS-1$
	
	RQMStatement(RQMDocument document, int type) {
		super();
		Assert.Validate(document != null);
		this.m_document = document;
		this.m_type = type;
		// The statement starts with the document's path, so isLocal() is true until setPath
		// changes it.
		this.m_path = this.m_document.getPath();
	}
	
	public String getTitle() {
		return m_title;
	}

	public void setTitle(String title) {
		Assert.Validate(title != null);
		this.m_title = title;
	}
	
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#addChild(com.ibm.rational.test.mt.documentmanager.IStatement)
     */
    public void addChild(IStatement child) {
		Assert.Validate(child != null);
    	Assert.Validate(m_children != null);
    	addChild(child, m_children.size());	
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#addChild(com.ibm.rational.test.mt.documentmanager.IStatement, int)
     */
    public void addChild(IStatement child, int index) {
		Assert.Validate(child != null);
    	Assert.Validate(index >= 0);
    	Assert.Validate(m_children != null);
    	Assert.Validate(child instanceof RQMStatement);
    	int nrChildren = m_children.size();
    	// An index past the end appends instead of throwing. An index equal to the size also lands
    	// at the end through add(index).
    	if (index > nrChildren) {
    		m_children.add(child);
    	}
    	else {
    		m_children.add(index, child);
    	}
    	// The cast relies on the instanceof assertion above. The parent link is set only after the
    	// child is in the list.
    	RQMStatement rqmStatement = (RQMStatement)child;
    	rqmStatement.setParent(this);
    }
	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getAttachments()
     */
    public List getAttachments() {
    	return m_attachments;
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getChild(int)
     */
    public IStatement getChild(int index) {
		Assert.Validate(index >= 0);
		Assert.Validate (m_children != null);
		IStatement statement = null;
		int nrChildren = m_children.size();
		// An index at or past the end returns null instead of throwing.
		if (index < nrChildren) {
			statement = (IStatement)m_children.get(index);
		}
		return statement;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getChildren()
     */
    public List getChildren() {
		return m_children;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getChildrenCount()
     */
    public int getChildrenCount() {
		Assert.Validate (m_children != null);
		return m_children.size();
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getDisplayText()
     */
    public String getDisplayText() {
		String text = getPlainText();
	    if (text != null) {
			// Keeps at most 32 UTF-16 characters. A 40-character plain text keeps characters 0 to
			// 31.
			if (text.length() > DISPLAY_TEXT_LENGTH)
				text = text.substring(0, DISPLAY_TEXT_LENGTH);
		}
	    return text;
	}

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getDocument()
     */
    public IDocument getDocument() {
		return m_document;
   }

	public String getId() {
		return null;
	}


	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getIndentLevel()
     */
    public int getIndentLevel() {
		// Level 0 is the root level, return object graph level
		IStatement current = m_parent;
		// Starts at -1 so the count equals ancestors minus one. A statement with no parent gives
		// -1, a direct child of it gives 0, and a grandchild gives 1.
		int level = -1;
		while ( current != null ) {
			current = current.getParent();
			level++;
		}
		return level;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getLocalChildren()
     */
    public List getLocalChildren() {
    	return null;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getParent()
     */
    public IStatement getParent() {
		return m_parent;
    }
    
	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getPath()
     */
    public String getPath() {
		Assert.Validate(m_path != null);
		return m_path;
    }
    
	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#setPath(java.lang.String)
     */
    public void setPath(String path) {
		Assert.Validate(path != null);
		m_path = path;
    }
    
	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getPlainText()
     */
    public String getPlainText() {
    	String plainText = getRichText();
    	// Null rich text stays null here, so getDisplayText also returns null.
    	if (plainText != null)
    		plainText = HtmlUtil.StripHtml(plainText, true );
	    return plainText;
	}

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getProperties()
     */
    public Properties getProperties() {
		Assert.Validate(m_properties != null); 
		return m_properties;
    }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getProperty(java.lang.String)
     */
    public String getProperty(String name) {
		Assert.Validate(name != null);
		String propValue = null;
		// An absent name gives null, and defaults of the Properties object are not consulted
		// because of the containsKey check.
		if (m_properties.containsKey(name)) {
			propValue = m_properties.getProperty(name);
		}
		return propValue;
   }

    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getRichText()
     */
    public String getRichText() {
		return m_richText;
	}

	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getRootStatement()
     */
    public IStatement getRootStatement() {
		Assert.Validate(m_document != null);
		return m_document.getRootStatement();
   }

    public List getStatementHierarchyAsList() {
    	return null;
    }
    
    public String getTargetStatementId() {
    	return null;
    }
	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#getType()
     */
    public int getType() {
		return m_type;
	}

	public String getUniqueId() {
	   return null;
	}

	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#hasAttachments()
     */
    public boolean hasAttachments() {
		Assert.Validate(m_attachments != null); 
		if (m_attachments.size() > 0)
			return true;
		return false;
    }
  	
	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#isLocal()
     */
    public boolean isLocal() {
		Assert.Validate(m_document != null);
		boolean local = false;
		// Equality is case-sensitive. The constructor copies the document path, so a new statement
		// is local until setPath gives it a different path.
		String thisPath = this.getPath();
		String documentPath = this.m_document.getPath();
		if (thisPath != null && documentPath != null) {
			local = documentPath.equals(thisPath);
		}
		return local;
   }
  	
  	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#removeChild(com.ibm.rational.test.mt.documentmanager.IStatement)
     */
    public void removeChild(IStatement child) {
		Assert.Validate(child != null);
		Assert.Validate(m_children != null);
		m_children.remove(child);
		if (child instanceof RQMStatement) {
			RQMStatement rqmStatement = (RQMStatement) child;
			rqmStatement.setParent(null);
		}
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#removeProperty(java.lang.String)
     */
    public void removeProperty(java.lang.String name) {
		Assert.Validate(name != null);
		Assert.Validate(m_properties != null);
		if (m_properties.containsKey(name)) {
			m_properties.remove(name);
		}
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#setProperty(java.lang.String, java.lang.String)
     */
    public void setProperty(String name, String value) {
		Assert.Validate(name != null);
		Assert.Validate(value != null);
		// Any earlier value for the name is replaced, so each name appears at most once in the XML
		// properties.
		removeProperty(name);
		m_properties.put(name, value);
    }

 	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#setRichText(java.lang.String)
     */
    public void setRichText(String richText) throws DocumentException {
		Assert.Validate(richText != null);
        m_richText = richText;
	}
    
	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#setType(int)
     */
    public void setType(int type) {
    	// A local keyword reference becomes a group
    	if (m_type == IStatement.TYPE_KEYWORD && isLocal()) {
    		m_type = IStatement.TYPE_GROUP;
    	} else {
            m_type = type;
    	}
    }
   
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#addAttachment(com.ibm.rational.test.mt.documentmanager.IAttachment)
     */
    public void addAttachment(IAttachment attachment) {
		Assert.Validate(attachment != null);
		if (m_attachments != null) {
			m_attachments.add(attachment);
		}
    }
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#removeAttachment(java.lang.String)
     */
    public void removeAttachment(String attachmentPath) {
		Assert.Validate(attachmentPath != null);
		for (int i = 0; m_attachments != null && i < m_attachments.size(); i++) {
			// Every entry must be an RQMAttachment or this cast fails. Path matching below ignores
			// case.
			RQMAttachment attachment = (RQMAttachment)m_attachments.get(i);
			String attachmentPath1 = attachment.getAttachmentPath();
        	if (attachmentPath1.equalsIgnoreCase(attachmentPath)) {
        		m_attachments.remove(i);
        		i--;
        	}
        }
    }

	/* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#canRedo()
     */
    public boolean canRedo() {
		return false;
	}
    
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#canUndo()
     */
    public boolean canUndo() {
		return false;
	}
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#redo()
     */
    public void redo() {
		// Not implemented
    }
   
    /* (non-Javadoc)
     * @see com.ibm.rational.test.mt.documentmanager.IStatement#undo()
     */
    public void undo() {
		// Not implemented
   }

    /**
     * Utility method to convert the current type to a string for RQM XML
     * @return String
     */
    private String convertTypeToTypeString(boolean local) {
	    String typeString = null;
	    switch (m_type) {
		    case IStatement.TYPE_STEP:
		    	typeString = "simple";	//$NON-NLS-1$
				break;
		    case IStatement.TYPE_GROUP:
		    	typeString = "group";	//$NON-NLS-1$
				break;
		    case IStatement.TYPE_VP:
		    	typeString = "vp";		//$NON-NLS-1$
				break;
		    case IStatement.TYPE_RP:
		    	typeString = "rp";	//$NON-NLS-1$
				break;
		    case IStatement.TYPE_KEYWORD:
		    	// The same type is written as a group when local and as a keyword reference
		    	// otherwise.
		    	typeString = (local) ? "group" : "keyword";  //$NON-NLS-1$  //$NON-NLS-2$
				break;
		    default:
		    	// Every type not listed above is written as "step".
		    	typeString = "step";	//$NON-NLS-1$
				break;
	    }
	    return typeString;
    }

    /**
     * Utility routine to determine if the current statement type is a VP or RP
     * @return true for a VP or RP statement
     */
    private boolean isVpOrRp() { 
    	return (m_type == IStatement.TYPE_RP || m_type == IStatement.TYPE_VP);
    }
      
    String toXmlString() {
		// Every fragment begins with one CRLF and ends with two, so fragments from siblings and
		// children can be concatenated directly.
		String xmlStatement = CRLF;
    	int indent = getIndentLevel();
    	// Two tabs are added past the hierarchy depth. For indent 0 the step tag gets 2 tabs, its
    	// name and title get 3, and rich text inside z:div gets 5.
    	int indentLevel = indent + 2;
    	// Because of the -1 start in getIndentLevel, "root" here means a direct child of the
    	// parentless top statement, not the top statement itself.
    	boolean isRootStatement = (indent == 0);
    	// This factory setting decides both where children are written and whether VP/RP rich text
    	// becomes a list on the root.
    	boolean groupToStatements = m_document.m_documentFactory.getGroupToStatements();
    	if (this.isLocal()) { 
	    	// Add the step tag for the statement
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel);
		    	
		    	String typeString = "step type=\"" + convertTypeToTypeString(true) + "\"";  //$NON-NLS-1$  //$NON-NLS-2$
		    	xmlStatement += HtmlUtil.MakeStartTag(typeString);
		    	xmlStatement += CRLF;
	    	
	    	// Add the name and title tags
	    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
	    	xmlStatement += HtmlUtil.MakeStartTag("name");	//$NON-NLS-1$
	    	xmlStatement += DocumentUtil.transformHtmlTags(getPlainText());
	    	xmlStatement += HtmlUtil.MakeEndTag("name");	//$NON-NLS-1$
	    	xmlStatement += CRLF;

	    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
	    	xmlStatement += HtmlUtil.MakeStartTag("title");	//$NON-NLS-1$
	    	xmlStatement += DocumentUtil.transformHtmlTags(getDisplayText());
	    	xmlStatement += HtmlUtil.MakeEndTag("title");	//$NON-NLS-1$
	    	xmlStatement += CRLF;
	    	
	    	// Add the VP or RP contents if there are any using expected result or description tag
	    	String contentTag = "description";
	    	boolean isExpectedResult = false;
	    	// Only for VP and RP statements, and only when the factory option is on. The fixed
	    	// factory text is written without transformHtmlTags.
	    	if (isVpOrRp() && m_document.m_documentFactory.getVpAsExpected()) {
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
		    	xmlStatement += HtmlUtil.MakeStartTag(contentTag);
		    	xmlStatement += CRLF;
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 2);
		    	xmlStatement += m_document.m_documentFactory.getVpAsExpectedText();
		    	xmlStatement += CRLF;
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
		    	xmlStatement += HtmlUtil.MakeEndTag(contentTag);
		    	xmlStatement += CRLF;
		    	contentTag = "expectedResult";
		    	isExpectedResult = true;
	    	}

	    	// Add the rich text for the statement if there is any
			// If not a root statement and a VP or RP and not supposed to convert rich text tags of VPs
			// and RPs to statements, then don't need to add the rich text here - done below with the list.
	    	if (!isExpectedResult || isRootStatement || groupToStatements) {
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
		    	xmlStatement += HtmlUtil.MakeStartTag(contentTag);
		    	xmlStatement += CRLF;
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 2);
		    	xmlStatement += HtmlUtil.MakeStartTag("z:div xmlns:z=\"http://www.w3.org/1999/xhtml\"");	//$NON-NLS-1$
		    	xmlStatement += CRLF;
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 3);
		    	xmlStatement += DocumentUtil.transformHtmlTags(getRichText());
		    	xmlStatement += CRLF;
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 2);
		    	xmlStatement += HtmlUtil.MakeEndTag("z:div");
		    	xmlStatement += CRLF;
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
		    	xmlStatement += HtmlUtil.MakeEndTag(contentTag);
		    	xmlStatement += CRLF;
	    	}
	    	
	    	// If this is a root statement and it has children statements, then need to add
	    	// the following expected results content:  list the rich text of the VPs & RPs.
	    	// If we are able to convert the child statements to actual statements, then don't need to add the html for the children.
	    	if (isRootStatement && getChildrenCount() > 0 && !groupToStatements) {
	    		String expectedResults = getChildRichText(this, indentLevel + 3);
	    		if (expectedResults.length() > 0) {
	    	    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
	    	    	xmlStatement += HtmlUtil.MakeStartTag("expectedResult");	//$NON-NLS-1$
			    	xmlStatement += CRLF;
			    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 2);
			    	xmlStatement += HtmlUtil.MakeStartTag("z:div xmlns:z=\"http://www.w3.org/1999/xhtml\"");	//$NON-NLS-1$
			    	xmlStatement += CRLF;
			    	xmlStatement += expectedResults;
			    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 2);
			    	xmlStatement += HtmlUtil.MakeEndTag("z:div");
			    	xmlStatement += CRLF;
			    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
			    	xmlStatement += HtmlUtil.MakeEndTag("expectedResult");	//$NON-NLS-1$
			    	xmlStatement += CRLF;
	    		}
	    	}
	    	
	    	// Add properties tags for all the properties
	    	Set keys = m_properties.keySet();
	    	Iterator keyIterator = keys.iterator();
	    	while (keyIterator.hasNext()) {
	    		String key = (String)keyIterator.next();
	    		String value = m_properties.getProperty(key);
		    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
		    	xmlStatement += HtmlUtil.MakeStartTag("property name=\"" + key + "\"");	 //$NON-NLS-1$
		    	xmlStatement += DocumentUtil.transformHtmlTags(value);
		    	xmlStatement += HtmlUtil.MakeEndTag("property");	//$NON-NLS-1$
		    	xmlStatement += CRLF;
	    	}
	    	
	    	// Add attachment tags for all the attachments
	    	if (hasAttachments()) {
		    	for (int i = 0; m_attachments != null && i < m_attachments.size(); i++) {
					IAttachment attachment = (IAttachment)m_attachments.get(i);
			    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
			    	String attachmentString = "attachment href=\"" + attachment.getAttachmentPath() + "\"";	//$NON-NLS-1$  //$NON-NLS-2$
			    	xmlStatement += HtmlUtil.MakeStartTag(attachmentString);
			    	xmlStatement += HtmlUtil.MakeEndTag("attachment");	//$NON-NLS-1$
			    	xmlStatement += CRLF;
		    	}
	    	}
	
	    	//Add all the children statements if supposed to
	    	if (!groupToStatements) {
		    	int nrChildren = getChildrenCount();
		    	for (int i = 0; i < nrChildren; i++) {
		    		RQMStatement child = (RQMStatement)getChild(i);
		    		xmlStatement += child.toXmlString();
		    	}
	    	}
	    	// Close the step tag for the statement
	    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel);
	    	xmlStatement += HtmlUtil.MakeEndTag("step");	//$NON-NLS-1$
	    	xmlStatement += CRLF;
	    	// A blank line separates consecutive step fragments.
	    	xmlStatement += CRLF;

	    	// If converting root statement VPs and RPs to children statements and there are children, then add
	    	// the children from the list version of the statements
	    	if (groupToStatements) {
		    	int nrChildren = getChildrenCount();
		    	for (int i = 0; i < nrChildren; i++) {
		    		RQMStatement child = (RQMStatement)getChild(i);
		    		xmlStatement += child.toXmlString();
		    	}
	    	}
    	} else {
    		// Not local so just need a reference to it
	    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel);
	    	String typeString = "step type=\"" + convertTypeToTypeString(false) + "\"";  //$NON-NLS-1$  //$NON-NLS-2$
	    	xmlStatement += HtmlUtil.MakeStartTag(typeString);
	    	xmlStatement += CRLF;

	    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel + 1);
	    	// A null title gives an empty keywordname attribute. The title passes through
	    	// transformHtmlTags, while the path is inserted as it stands.
	    	String linkString = "link href=\"" + getPath() + "\" keywordname=\"" + ((m_title != null) ? DocumentUtil.transformHtmlTags(m_title) : "")  + "\"";  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
	    	xmlStatement += HtmlUtil.MakeStartTag(linkString);
	    	xmlStatement += HtmlUtil.MakeEndTag("link");	//$NON-NLS-1$
	    	xmlStatement += CRLF;
	    	
	    	xmlStatement += HtmlUtil.MakeNrTabs(indentLevel);
	    	xmlStatement += HtmlUtil.MakeEndTag("step");	//$NON-NLS-1$
	    	xmlStatement += CRLF;
	    	xmlStatement += CRLF;
    	}
    	
    	return xmlStatement;
    }
    
    /**
     * Utility method to get the rich text of all the children to put as a list for the expectedResult for root statements with
     * VPs and RPs as children.
     * @param step - this statement
     * @param indent - current indent level
     * @return
     */
    private String getChildRichText(RQMStatement step, int indent) {
    	String xmlStatement = "";	//$NON-NLS-1$
    	int nrChildren = step.getChildrenCount();
    	// A VP/RP child contributes its own rich text and its children are not searched. Any other
    	// child with children is searched one tab deeper. Children with neither add nothing.
    	for (int i = 0; i < nrChildren; i++) {
    		RQMStatement child = (RQMStatement)step.getChild(i);
    		if (child.isVpOrRp()) {
    			// The separator goes only between entries, never before the first one.
    			if (xmlStatement.length() > 0) {
    				xmlStatement += "<br/><br/>";	//$NON-NLS-1$
    			}
	    		xmlStatement += HtmlUtil.MakeNrTabs(indent);
	    		xmlStatement += DocumentUtil.transformHtmlTags(child.getRichText());
		    	xmlStatement += CRLF;
    		} else if (child.getChildrenCount() > 0) {
    			String childText = getChildRichText(child, indent+1);
    			// A subtree that yields no text adds no separator.
    			if (xmlStatement.length() > 0 && childText.length() > 0) {
    				xmlStatement += "<br/><br/>";	//$NON-NLS-1$
    			}
    			xmlStatement += childText;
    		}
    	}
    	return xmlStatement;
    }
    
	/**
	 * Set the parent statement from the statement hierarchy
	 * @param parentStatement
	 */
	private void setParent(RQMStatement parentStatement) {
		m_parent = parentStatement;
	}

	/** 
	 * Replace all instances of sFind in sToReplace with sReplacement
	 * 
	 * @param sFind - the string to find 
	 * @param sReplacement - the string to replace it with
	 * @param sToReplace - the string to apply the replace
	 * 
	 * @return sToReplace with all occurrences of sFind replaced by sReplacement
	 */
	public static String replaceAll(String sFind, String sReplacement, String sToReplace) {
        String sReplaced = sToReplace;
        int i = sReplaced.indexOf(sFind, 0);
        int iLen = sFind.length();
        while (i > -1) {
            sReplaced = sReplaced.substring(0, i) + sReplacement + sReplaced.substring(i + iLen);
            // The search resumes after the inserted text, so a replacement containing sFind is not
            // matched again. replaceAll("a", "aa", "aa") returns "aaaa".
            i = sReplaced.indexOf(sFind, i + sReplacement.length());
        }
        return sReplaced;
    }
}
