package com.ibm.rational.ttt.common.protocols.ui.message.model;

import com.ibm.rational.ttt.common.protocols.ui.message.IMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProvider;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProviderListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the messages registered on it and computes, from its state model, the one to show: the
 * visible, not ignored message of highest priority. Listeners hear when it changes, or when it
 * asks for an update.
 */
public class ModelBasedMessageManager<T extends MessageModel> implements IMessageProvider, IMessageModelListener {

	private final List<ModelBasedMessage<T>> messages = new CopyOnWriteArrayList<ModelBasedMessage<T>>();
	private final List<IMessageProviderListener> listeners = new CopyOnWriteArrayList<IMessageProviderListener>();
	private T stateModel;
	private IMessage current;

	void add(ModelBasedMessage<T> message) {
		messages.add(message);
	}

	/** Any model: a manager taken as ModelBasedMessageManager<?> is given its model too. */
	@SuppressWarnings("unchecked")
	public void setStateModel(MessageModel model) {
		if (stateModel != null) {
			stateModel.removeListener(this);
		}
		stateModel = (T) model;
		if (model != null) {
			model.addListener(this);
		}
		modelChanged();
	}

	public T getStateModel() {
		return stateModel;
	}

	public void dispose() {
		if (stateModel != null) {
			stateModel.removeListener(this);
		}
		listeners.clear();
	}

	@Override
	public synchronized IMessage getMessage() {
		return current;
	}

	private ModelBasedMessage<T> compute() {
		T model = stateModel;
		if (model == null) {
			return null;
		}
		ModelBasedMessage<T> ret = null;
		for (ModelBasedMessage<T> m : messages) {
			if ((ret == null || m.getPriority() > ret.getPriority()) && !m.isIgnore(model) && m.isVisible(model)) {
				ret = m;
			}
		}
		return ret;
	}

	@Override
	public void modelChanged() {
		ModelBasedMessage<T> message;
		boolean changed;
		synchronized (this) {
			message = compute();
			changed = message != current || (message != null && message.isUpdateNeeded(stateModel));
			current = message;
		}
		if (changed) {
			for (IMessageProviderListener l : listeners) {
				l.messageChanged(message);
			}
		}
	}

	@Override
	public void addMessageListener(IMessageProviderListener l) {
		listeners.add(l);
	}

	@Override
	public void removeMessageListener(IMessageProviderListener l) {
		listeners.remove(l);
	}
}
