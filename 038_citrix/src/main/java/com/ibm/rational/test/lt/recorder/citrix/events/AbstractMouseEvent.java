package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract Mouse Event class.
 */
public abstract class AbstractMouseEvent extends AbstractEvent {

	private static final long	serialVersionUID	= 848027693376484261L;

	// xml attribute for button idendifier
	private static final String BUTTON_ID_ATTRIBUTE	= "buttonId";
	// xml attribute for position X
	private static final String POS_X_ATTRIBUTE		= "posX";
	// xml attribute for position Y
	private static final String POS_Y_ATTRIBUTE		= "posY";
	
	// button idendifier
	private int					buttonId;
	// position X
	private int					posX;
	// position Y
	private int					posY;
	
	/**
	 * @return Returns the buttonId.
	 */
	public int getButtonId() {
		return buttonId;
	}
	/**
	 * @param aButtonId The buttonId to set.
	 */
	public void setButtonId(int aButtonId) {
		this.buttonId = aButtonId;
	}
	/**
	 * @return Returns the posX.
	 */
	public int getPosX() {
		return posX;
	}
	/**
	 * @param aPosX The posX to set.
	 */
	public void setPosX(int aPosX) {
		this.posX = aPosX;
	}
	/**
	 * @return Returns the posY.
	 */
	public int getPosY() {
		return posY;
	}
	/**
	 * @param poxY The posY to set.
	 */
	public void setPosY(int poxY) {
		this.posY = poxY;
	}
	/**
	 * @return XML attribute names for this event.
	 */
	protected List buildXmlAttributeNames() {
		@SuppressWarnings("unchecked")
		List list = super.buildXmlAttributeNames();
		
		// The order is buttonId, posX, posY after the inherited names, and must stay in step with
		// getXmlAttributeValues and initializeProperties.
		list.add(BUTTON_ID_ATTRIBUTE);
		
		list.add(POS_X_ATTRIBUTE);
		
		list.add(POS_Y_ATTRIBUTE);
		
		return list;
	}
	/**
	 * @return List of XML attribute values for this event.
	 */
	protected List getXmlAttributeValues() {
		@SuppressWarnings("unchecked")
		List list = super.getXmlAttributeValues();
		
		// Integers are written as decimal text, e.g. a posX of -5 becomes "-5", which
		// initializeProperties parses back.
		list.add(Integer.toString(this.buttonId));
		
		list.add(Integer.toString(this.posX));
		
		list.add(Integer.toString(this.posY));


		return list;
	}
	
	/**
	 * Initialize object state from an iterator of Strings.
	 * @param iterator iterator of type String
	 */
	@SuppressWarnings("unchecked")
	protected void initializeProperties(Iterator iterator) {
		super.initializeProperties(iterator);
		
		// Reads three values after the inherited ones, in the order they were written; any value
		// that is not an int throws NumberFormatException.
		this.buttonId = Integer.parseInt((String) iterator.next());
		
	    this.posX = Integer.parseInt((String) iterator.next());
		
	    this.posY = Integer.parseInt((String) iterator.next());
	    
	}
}
