package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

/**
 * Citrix annotation event.
 */
public class AnnotationEvent extends AbstractEvent {

	private static final long serialVersionUID = 9152078335724113564L;
	// code for annotation event - will be used on xml marshalling
	public static final String CODE					= "ANN";
	// xml attribute for annotation value
	private static final String COMMENT_ATTRIBUTE	= "comment";

	// annotation value
	private String 				comment;

	/**
	 * @return Returns the coment.
	 */
	public String getComment() {
		return comment;
	}

	/**
	 * @param aComment The comment to set.
	 */
	public void setComment(String aComment) {
		this.comment = aComment;
	}

	/**
	 * @return Kind code of this event.
	 */
	public int getKind() {
		// Must equal the case number CitrixEventFactory uses to create this class.
		return 1;
	}

	/**
	 * Static cache, built on the first request and shared by every AnnotationEvent. The same list
	 * is returned each time, so callers must not change it.
	 */
	private static List xmlAttributeNames = null;
	protected List getXmlAttributeNames() {
		if (xmlAttributeNames==null) {
			xmlAttributeNames = buildXmlAttributeNames();
		}
		return xmlAttributeNames;
	}
	
	/**
	 * @return XML attribute names for this event.
	 */
	protected List buildXmlAttributeNames() {
		@SuppressWarnings("unchecked")
		List list = super.buildXmlAttributeNames();

		list.add(COMMENT_ATTRIBUTE);
		
		return list;
	}
	
	/**
	 * @return List of XML attribute values for this event.
	 */
	protected List getXmlAttributeValues() {
		@SuppressWarnings("unchecked")
		List list = super.getXmlAttributeValues();
		
		// comment may be null; CitrixMsgUtilities.serialize writes a null as the text null.
		list.add(comment);
		
		return list;
	}
	
	/**
	 * @return Code for this event. It will be used in the xml output.
	 */
	public String getXmlName() {
		return CODE;
	}
	
	/**
	 * Initialize object state from an iterator of Strings.
	 * @param iterator iterator of type String
	 */
	@SuppressWarnings("unchecked")
	protected void initializeProperties(Iterator iterator) {
		super.initializeProperties(iterator);
		
		// Taken as text without parsing, so a null entry stays null.
		this.comment = (String) iterator.next();
	}
}
