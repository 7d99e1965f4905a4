package com.ibm.rational.ttt.common.protocols.ui.message.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The state that the messages of a ModelBasedMessageManager are computed from. Subclasses call
 * notifyChange after any change that may show or hide a message; that may happen on any thread.
 */
public class MessageModel {

	private final List<IMessageModelListener> listeners = new CopyOnWriteArrayList<IMessageModelListener>();

	public void addListener(IMessageModelListener l) {
		listeners.add(l);
	}

	public void removeListener(IMessageModelListener l) {
		listeners.remove(l);
	}

	protected void notifyChange() {
		for (IMessageModelListener l : listeners) {
			l.modelChanged();
		}
	}

	/** Releases what the model listens to. */
	public void dispose() {
	}
}
