package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract Window Event.
 */
public abstract class AbstractWindowEvent extends AbstractEvent {

	private static final long	serialVersionUID = -4145351996271044079L;

	// xml attribute for window identifier
	private static final String WINDOW_ID_ATTRIBUTE = "windowId";
	
	// window identifier
	private int 				windowId;
	
	/**
	 * @return Returns the windowId.
	 */
	public int getWindowId() {
		return windowId;
	}
	/**
	 * @param aWindowId The windowId to set.
	 */
	public void setWindowId(int aWindowId) {
		this.windowId = aWindowId;
	}
	/**
	 * @return XML attribute names for this event.
	 */
	protected List buildXmlAttributeNames() {
		@SuppressWarnings("unchecked")
		List list = super.buildXmlAttributeNames();
		
		// windowId comes after every inherited attribute, at the same position as its value in
		// getXmlAttributeValues.
		list.add(WINDOW_ID_ATTRIBUTE);
		
		return list;
	}
	/**
	 * @return List of XML attribute values for this event.
	 */
	protected List getXmlAttributeValues() {
		@SuppressWarnings("unchecked")
		List list = super.getXmlAttributeValues();
		
		// Written as decimal text so initializeProperties can parse it back.
		list.add(Integer.toString(this.windowId));
		
		return list;
	}
	/**
	 * Initialize object state from an iterator of Strings.
	 * @param iterator iterator of type String
	 */
	@SuppressWarnings("unchecked")
	protected void initializeProperties(Iterator iterator) {
		super.initializeProperties(iterator);
		
		// The single value after the inherited ones; a null or non-numeric entry throws
		// NumberFormatException.
		this.windowId = Integer.parseInt((String) iterator.next());
	}
}
