package com.ibm.rational.ttt.common.protocols.ui.message;

/**
 * Notifies that the model changed in a way that the currently displayed message
 * could change.
 * 
 */
public interface IMessageModelListener {

	/**
	 * MessageManager responds by recomputing the visible message and notifying its own listeners
	 * if needed.
	 */
	public abstract void modelChanged();

}
