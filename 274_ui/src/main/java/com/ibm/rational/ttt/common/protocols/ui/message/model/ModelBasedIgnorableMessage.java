package com.ibm.rational.ttt.common.protocols.ui.message.model;

/**
 * A message that the user may close: closing discards it in the model (usually by setting a
 * preference), and isIgnore then keeps it hidden.
 */
public abstract class ModelBasedIgnorableMessage<T extends MessageModel> extends ModelBasedMessage<T> {

	protected ModelBasedIgnorableMessage(ModelBasedMessageManager<T> manager, String symbol) {
		super(manager, symbol);
	}

	@Override
	protected abstract boolean isIgnore(T model);

	/** Records in the model that the message is not to be shown any more. */
	protected abstract void discard(T model);

	@Override
	public boolean canClose() {
		return true;
	}

	@Override
	public void close() {
		discard(manager.getStateModel());
	}
}
