package com.ibm.rational.ttt.common.protocols.ui.message;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;

/**
 * This is the counter part of the {@link Message} class. This manager is
 * responsible to keep track of all message declared on it and to display the
 * right message to the user.
 * 
 * <p>
 * 
 * This class is not writen to be extended. It doesn't have to be very dynamic.
 * 
 * @param <T>
 */
public class MessageManager<T extends MessageModel> implements
		IPropertyChangeListener, IMessageModelListener {

	private final IPreferenceStore preferenceStore;
	/**
	 * Order of registration is priority order. The first non-ignored, visible entry is shown.
	 */
	private final List<Message<T>> messages = new ArrayList<Message<T>>();

	private T stateModel;
	private Message<T> currentMessage;
	private List<IMessageManagerListener<T>> listeners = new ArrayList<IMessageManagerListener<T>>();

	/**
	 * Creates a MessageManager for the given {@link IPreferenceStore}.
	 * <p>
	 * 
	 * The preferenceStore is used to store the ignorable message
	 * {@link IgnorableMessage}.
	 * 
	 * @param preferenceStore
	 *            the store to read/write ignore message state.
	 */
	public MessageManager(IPreferenceStore preferenceStore) {
		this.preferenceStore = preferenceStore;
		if (preferenceStore != null) {
			preferenceStore.addPropertyChangeListener(this);
		}
	}

	/**
	 * Call this method to stop listening on the stateModel, on the
	 * preferenceStore and freeing all resources.
	 */
	public void dispose() {
		if (preferenceStore != null) {
			preferenceStore.removePropertyChangeListener(this);
		}
		if (stateModel != null) {
			stateModel.removeListener(this);
		}
	}

	/**
	 * Specify the stateModel that will be observed by the MessageManager. The
	 * registered {@link IMessageManagerListener}s are notified of the new
	 * current {@link Message}.
	 */
	public void setStateModel(T model) {
		// Detach from the previous model so its changes no longer trigger updates here.
		if (this.stateModel != null) {
			stateModel.removeListener(this);
		}
		this.stateModel = model;
		if (stateModel != null) {
			model.addListener(this);
		}
		// Listeners hear only if the result differs or requests an update.
		updateCurrentMessage();
	}

	/**
	 * Register a new message to be managed. The ignore state of an
	 * {@link IgnorableMessage} is read from the preference store.
	 */
	protected void add(Message<T> message) {
		// Checked before adding, so a rejected message never enters the list.
		if (message instanceof IgnorableMessage && preferenceStore == null) {
			throw new IllegalStateException(
					"preferenceStore must be set when using ignorable messages");
		}
		messages.add(message);
		if (message instanceof IgnorableMessage) {
			IgnorableMessage im = (IgnorableMessage) message;
			// No recompute here, so the message can only appear after the next model change or
			// setStateModel.
			updateFromPref(im, false);
		}
	}

	private void updateFromPref(IgnorableMessage<T> im, boolean notify) {
		// A key with no stored value reads as false, so the message is shown.
		boolean ignore = preferenceStore.getBoolean(im.getIgnorePreference());
		im.protectedSetIgnore(ignore);

		if (notify)
			updateCurrentMessage();
	}

	void commitIgnore(IgnorableMessage<T> ignorableMessage, boolean ignore) {
		// The ignore flag is updated only once the store fires propertyChange for this key.
		preferenceStore.setValue(ignorableMessage.getIgnorePreference(), ignore);
	}

	public Message<T> getVisibleMessage() {
		return currentMessage;
	}

	private void updateCurrentMessage() {
		Message<T> oldMessage = currentMessage;
		currentMessage = computeCurrentMessage();

		// Identity comparison. The same message stays silent unless isUpdateNeeded(stateModel) is
		// true.
		if (oldMessage != currentMessage
				|| (currentMessage != null && currentMessage
						.isUpdateNeeded(stateModel))) {
			notifyMessageChanged();
		}
	}

	/**
	 * Search for a visible message. Return the first message that is not
	 * ignored and visible given the state model.
	 * 
	 * @return the visible {@link Message} or null if none is found.
	 */
	private Message<T> computeCurrentMessage() {
		T t = this.stateModel;
		// Without a model no message is visible, and model-changed callbacks stop.
		if (t == null) {
			return null;
		}
		for (Message<T> m : messages) {
			if (!m.isIgnore() && m.isVisible(t)) {
				return m;
			}
		}
		return null;
	}

	public void propertyChange(PropertyChangeEvent event) {
		for (Message<T> m : messages) {
			if (m instanceof IgnorableMessage) {
				IgnorableMessage<T> im = (IgnorableMessage<T>) m;
				if (event.getProperty().equals(im.getIgnorePreference())) {
					updateFromPref(im, true);
					// Only the first registered message using this preference key is refreshed.
					break;
				}
			}
		}
	}

	public void addMessageListener(IMessageManagerListener<T> l) {
		listeners.add(l);
	}

	public void removeMessageListener(IMessageManagerListener<T> l) {
		listeners.remove(l);
	}

	private void notifyMessageChanged() {
		// Listeners must not add or remove listeners from within messageChanged, because the list
		// is iterated directly.
		for (IMessageManagerListener<T> l : listeners) {
			l.messageChanged(currentMessage);
		}
	}

	public void modelChanged() {
		updateCurrentMessage();
	}

	/**
	 * Get the state model.
	 * 
	 * @return current state model, or null if none.
	 */
	public T getStateModel() {
		return stateModel;
	}
}
