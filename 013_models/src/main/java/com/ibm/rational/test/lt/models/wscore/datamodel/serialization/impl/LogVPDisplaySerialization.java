/*
 * Serializes an XmlElement tree as display text controlled by three constructor flags: namespace
 * declarations, attributes, and line breaks with indentation each appear only when their flag is
 * set. The superclass builds the tags; these overrides decide what goes into them.
 */
package com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl;

import com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement;

public class LogVPDisplaySerialization extends UISoapPrettyxmlSerializer {
	
	private boolean withNameSpace = false;
	private boolean withAttributes = false;
	private boolean withReturn = false;

	public LogVPDisplaySerialization(boolean withNameSpace, boolean withAttributes, boolean withReturn) {
		super();
		this.withAttributes = withAttributes;
		this.withNameSpace = withNameSpace;
		this.withReturn = withReturn;
	}

	@Override /* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.UISoapPrettyxmlSerializer#getCurrentIndentation()
	 */
	protected String getCurrentIndentation()
	{
		// Indentation also depends on withReturn, so single-line output gets no spaces. Otherwise
		// there is one space per level of the inherited stackIndex, so a stackIndex of 2 gives two
		// spaces.
		if (withReturn) {
			StringBuffer buffer = new StringBuffer();
			for (int index=0; index<stackIndex; index++) {
				buffer.append(SPACE);
			}
			return buffer.toString();
		}
		return EMPTY;
	}
	
	
	@Override
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.UISoapPrettyxmlSerializer#getReturnString()
	 */
	protected String getReturnString() {
		// When withReturn is false, every line break requested during serialization becomes an
		// empty string.
		if (withReturn) {
			return RETURN;
		}
		return EMPTY;
		
	}
	
	@Override
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.UISoapPrettyxmlSerializer#getAttributes(com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement, java.lang.String)
	 */
	protected String getAttributes(XmlElement element, String indent) {
		// When this flag is off, attributes are dropped entirely, including the line break and
		// indent written before each one.
		if (withAttributes) {
			return super.getAttributes(element, indent);			
		}
		return EMPTY;
	}
	
	@Override
	/* (non-Javadoc)
	 * @see com.ibm.rational.test.lt.models.wscore.datamodel.serialization.impl.UISoapPrettyxmlSerializer#getNameSpaces(com.ibm.rational.test.lt.models.wscore.datamodel.XmlElement, java.lang.String)
	 */
	protected String getNameSpaces(XmlElement element, String indent) {
		if (withNameSpace) {
			return super.getNameSpaces(element, indent);
		}
		return EMPTY;
	}
}
