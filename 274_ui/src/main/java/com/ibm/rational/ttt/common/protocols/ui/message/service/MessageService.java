/*
 * Combines several message providers, and optionally a parent service's provider, into one
 * provider that exposes the highest-priority message among them. The inner Provider listens to
 * every added provider and to the parent. On any change it recomputes the best message and passes
 * it to its own listeners, and adding or removing a provider recomputes too. dispose unhooks it
 * from all of them.
 */
package com.ibm.rational.ttt.common.protocols.ui.message.service;

import com.ibm.rational.ttt.common.protocols.ui.message.IMessage;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProvider;
import com.ibm.rational.ttt.common.protocols.ui.message.IMessageProviderListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A message service whose provider shows, among the messages of its providers and of its parent
 * service's provider, the one of highest priority (the first added on a tie; the parent's come
 * after this service's own).
 */
public class MessageService implements IMessageService {

	private final IMessageService parent;
	private final List<IMessageProvider> providers = new CopyOnWriteArrayList<IMessageProvider>();
	private final Provider provider = new Provider();

	public MessageService() {
		this(null);
	}

	public MessageService(IMessageService parent) {
		this.parent = parent;
		if (parent != null) {
			// Parent changes reach this service's listeners through Provider.messageChanged.
			parent.getMessageProvider().addMessageListener(provider);
		}
	}

	@Override
	public void addMessageProvider(IMessageProvider p) {
		providers.add(p);
		p.addMessageListener(provider);
		provider.update();
	}

	@Override
	public void removeMessageProvider(IMessageProvider p) {
		providers.remove(p);
		p.removeMessageListener(provider);
		provider.update();
	}

	@Override
	public IMessageProvider getMessageProvider() {
		return provider;
	}

	public void dispose() {
		for (IMessageProvider p : providers) {
			p.removeMessageListener(provider);
		}
		providers.clear();
		if (parent != null) {
			parent.getMessageProvider().removeMessageListener(provider);
		}
	}

	private final class Provider implements IMessageProvider, IMessageProviderListener {
		private final List<IMessageProviderListener> listeners = new CopyOnWriteArrayList<IMessageProviderListener>();

		@Override
		public IMessage getMessage() {
			IMessage ret = null;
			for (IMessageProvider p : providers) {
				ret = higher(ret, p.getMessage());
			}
			if (parent != null) {
				ret = higher(ret, parent.getMessageProvider().getMessage());
			}
			return ret;
		}

		private IMessage higher(IMessage best, IMessage m) {
			// The comparison is strict, so on equal priorities the earlier message wins: with
			// priorities 0, 2, 2 the first 2 is kept.
			return m != null && (best == null || m.getPriority() > best.getPriority()) ? m : best;
		}

		/** Any change among the providers is passed on with the message to show now. */
		@Override
		public void messageChanged(IMessage message) {
			update();
		}

		void update() {
			// The message is recomputed from all providers rather than taken from the notifying
			// provider's argument, so a change in a lower-priority provider still passes on the
			// top message.
			IMessage m = getMessage();
			for (IMessageProviderListener l : listeners) {
				l.messageChanged(m);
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
}
