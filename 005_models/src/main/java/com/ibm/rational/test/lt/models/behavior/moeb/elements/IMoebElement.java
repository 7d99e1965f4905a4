package com.ibm.rational.test.lt.models.behavior.moeb.elements;

import java.io.Serializable;
import java.util.Collection;

/**
 * A behavior model element, such as Node, transition, shortcut, ...
 * 
 */
public interface IMoebElement extends Serializable {

	/**
	 * Get most important element property JSON representation.
	 * 
	 * @return A JSON representation of some most important element property.
	 */
	String getJSONProperties();

	/**
	 * MoebElement returns itself here, so changes to the result change the element.
	 */
	public Geometry getGeometry();
	
	public IMoebContainer getParent();
	
	/**
	 * MoebElement adds synthetic "<reachable>" and "<visible>" entries to its stored properties.
	 */
	public java.util.List<IMoebProperty> getProperties();
	
	/**
	 * MoebElement searches stored properties only, so the synthetic entries are not found here.
	 */
	public IMoebProperty getProperty(String identifier);
	
	public String getGrammarId();
	
	/**
	 * Return the MoeB element kind.
	 * 
	 * @return The MoeB element kind, null if none.
	 */
	public String getKind();
	
	/**
	 * Return the key.
	 * 
	 * @return The key, null if none.
	 */
	public String getKey();
	
	/**
	 * Return <code>true</code> if the element is visible.
	 * 
	 * @return <code>true</code> if the element is visible.
	 */
	public boolean isVisible();
	
	/**
	 * Return <code>true</code> if the element is reachable.
	 * 
	 * @return <code>true</code> if the element is reachable.
	 */
	public boolean isReachable();
	
}
