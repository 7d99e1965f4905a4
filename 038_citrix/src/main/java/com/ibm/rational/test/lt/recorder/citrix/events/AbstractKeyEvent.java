package com.ibm.rational.test.lt.recorder.citrix.events;

import java.util.Iterator;
import java.util.List;

/**
 * Abstract Key Event class.
 */
public abstract class AbstractKeyEvent extends AbstractEvent {

	private static final long	serialVersionUID = 8752826650215843143L;
	// xml attribute for key identifier
	private static final String KEY_ID_ATTRIBUTE         = "keyId";
	// xml attribute for modifier state
	private static final String MODIFIER_STATE_ATTRIBUTE = "modifierState";
	
	// key identifier
	private int 				keyId;
	// modifier state
	private int 				modifierState;
	
	/**
	 * @return Returns the keyId.
	 */
	public int getKeyId() {
		return keyId;
	}
	/**
	 * @param aKeyId The keyId to set.
	 */
	public void setKeyId(int aKeyId) {
		this.keyId = aKeyId;
	}
	/**
	 * @return Returns the modifierState.
	 */
	public int getModifierState() {
		return modifierState;
	}
	/**
	 * @param aModifierState The modifierState to set.
	 */
	public void setModifierState(int aModifierState) {
		this.modifierState = aModifierState;
	}
	/**
	 * @return XML attribute names for this event.
	 */
	protected List buildXmlAttributeNames() {
		@SuppressWarnings("unchecked")
		List list = super.buildXmlAttributeNames();
		
		// Subclass attributes follow the inherited ones; this order must match
		// getXmlAttributeValues and initializeProperties.
		list.add(KEY_ID_ATTRIBUTE);

		list.add(MODIFIER_STATE_ATTRIBUTE);
		
		return list;
	}
	/**
	 * @return List of XML attribute values for this event.
	 */
	protected List getXmlAttributeValues() {
		@SuppressWarnings("unchecked")
		List list = super.getXmlAttributeValues();
		
		// Values go in the same order as the names, keyId then modifierState.
		list.add(Integer.toString(this.keyId));

		list.add(Integer.toString(this.modifierState));

		return list;
	}
	/**
	 * Initialize object state from an iterator of Strings.
	 * @param iterator iterator of type String
	 */
	@SuppressWarnings("unchecked")
	protected void initializeProperties(Iterator iterator) {
		// Inherited values are consumed first, then keyId and modifierState. A null or non-numeric
		// value throws NumberFormatException, and too few values make next() throw.
		super.initializeProperties(iterator);
		
		this.keyId = Integer.parseInt((String) iterator.next());
		
	    this.modifierState = Integer.parseInt((String) iterator.next());
	}
}
