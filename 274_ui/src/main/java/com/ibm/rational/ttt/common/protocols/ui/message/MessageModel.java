package com.ibm.rational.ttt.common.protocols.ui.message;

import java.util.ArrayList;
import java.util.List;

/**
 * This SHOULD be the only state passed to a MessageManager.
 * 
 * <p>
 * 
 * A model should implements a kind of listener for the class that use it (using
 * public interface to decouple the code).
 * 
 * <p>
 * 
 * This model class support multiple listeners.
 * 
 */
public class MessageModel {

	private List<IMessageModelListener> listeners = new ArrayList<IMessageModelListener>();

	public void addListener(IMessageModelListener l) {
		listeners.add(l);
	}

	public void removeListener(IMessageModelListener l) {
		// Removes one occurrence. A listener added twice is notified twice.
		listeners.remove(l);
	}

	/**
	 * Subclasses call this after any state change that could affect Message.isVisible.
	 */
	protected void notifyChange() {
		for (IMessageModelListener l : listeners) {
			l.modelChanged();
		}
	}
}
