package com.ibm.rational.ttt.common.protocols.ui.message.model;

import com.ibm.rational.ttt.common.protocols.ui.message.IMessage;

/**
 * A message whose visibility and text are computed from the state model of its manager. A message
 * registers with its manager when constructed; among the visible messages the manager shows the
 * one of highest priority, the first registered on a tie.
 */
public abstract class ModelBasedMessage<T extends MessageModel> implements IMessage {

	protected final ModelBasedMessageManager<T> manager;
	protected final String symbol;

	protected ModelBasedMessage(ModelBasedMessageManager<T> manager, String symbol) {
		this.manager = manager;
		this.symbol = symbol;
		manager.add(this);
	}

	protected abstract boolean isVisible(T model);

	protected abstract String getMessage(T model);

	protected abstract int getMessageSeverity(T model);

	/** The tooltip of the message's links; none by default. */
	protected String getLinkMessage(T model) {
		return null;
	}

	/** Whether listeners must hear of this message again although it stays the visible one. */
	protected boolean isUpdateNeeded(T model) {
		return false;
	}

	/** Called when a link of the message is clicked, with the link's reference. */
	protected void takeCorrectiveAction(T model, String linkRef) {
	}

	protected boolean isIgnore(T model) {
		return false;
	}

	public short getPriority() {
		return 0;
	}

	public String getHelpId() {
		return null;
	}

	@Override
	public String getMessage() {
		return getMessage(manager.getStateModel());
	}

	@Override
	public int getSeverity() {
		return getMessageSeverity(manager.getStateModel());
	}

	@Override
	public String getLinkMessage() {
		return getLinkMessage(manager.getStateModel());
	}

	@Override
	public boolean canClose() {
		return false;
	}

	@Override
	public void close() {
	}

	@Override
	public void takeCorrectiveAction(String linkRef) {
		takeCorrectiveAction(manager.getStateModel(), linkRef);
	}

	@Override
	public String toString() {
		return symbol;
	}
}
