package com.torlavex.rhapsody.rhpTransFramework;

/**
 * Call exportFromRhapsody on all elements before resolveInTargetModel, so references can reach
 * every created object.
 */
public interface Exportable<E> extends TransformationalModelElement<E>
{
	/**
	 * @return the element in the "other" model which represents this element
	 *         after the exporting transformation
	 */
	public E exportFromRhapsody(E p_E);

	/**
	 * This is a post processing step that has to resolve references that have
	 * been previously established, after all objects of the exported model
	 * have been created.
	 */
	public abstract void resolveInTargetModel();

}
