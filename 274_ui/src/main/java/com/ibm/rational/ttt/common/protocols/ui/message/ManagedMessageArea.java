package com.ibm.rational.ttt.common.protocols.ui.message;

import com.ibm.rational.ttt.common.protocols.ui.widget.MessageAreaComposite;

import org.eclipse.swt.widgets.Display;

/**
 * Shows the visible message of a provider in a message area composite, and sends the clicks on its
 * links and on its close button back to the message.
 */
public class ManagedMessageArea implements IMessageProviderListener {

	private final MessageAreaComposite composite;
	private final IMessageProvider manager;
	private IMessage shown;

	public ManagedMessageArea(MessageAreaComposite composite, IMessageProvider manager) {
		this.composite = composite;
		this.manager = manager;
		composite.setMessageArea(this);
		manager.addMessageListener(this);
		composite.addDisposeListener(e -> manager.removeMessageListener(this));
		show(manager.getMessage());
	}

	public IMessageProvider getManager() {
		return manager;
	}

	public MessageAreaComposite getComposite() {
		return composite;
	}

	@Override
	public void messageChanged(final IMessage message) {
		// Providers may change from any thread; the area is updated on the display thread.
		Display display = composite.getDisplay();
		if (display.getThread() == Thread.currentThread()) {
			show(message);
		} else {
			display.asyncExec(() -> show(message));
		}
	}

	private void show(IMessage message) {
		if (composite.isDisposed()) {
			return;
		}
		shown = message;
		if (message == null) {
			composite.setMessage(null, 0, null, false);
		} else {
			composite.setMessage(message.getMessage(), message.getSeverity(), message.getLinkMessage(), message.canClose());
		}
	}

	/** Called by the composite when a link of the shown message is clicked. */
	public void linkActivated(String linkRef) {
		if (shown != null) {
			shown.takeCorrectiveAction(linkRef);
		}
	}

	/** Called by the composite when the shown message is closed. */
	public void closeActivated() {
		if (shown != null && shown.canClose()) {
			shown.close();
		}
	}
}
