package com.ibm.rational.ttt.common.protocols.ui.message;

/**
 * An {@link IgnorableMessage} can be ignored using a preference. The
 * {@link MessageManager} have to access the preference store to dynamically
 * update the ignore state.
 * 
 * When set to true, the message will not be displayed.
 * 
 *
 * @param <T>
 */
public abstract class IgnorableMessage<T extends MessageModel> extends Message<T> {
	
	private boolean ignore;

	/**
	 * Just init the Message symbol. The message ignore state is read in the
	 * preferenceStore given by the {@link MessageManager}.
	 * 
	 * @param messageManager
	 *            the messageManager that will manage this Message.
	 * @param symbol
	 */
	protected IgnorableMessage(MessageManager<T> messageManager, String symbol) {
		// The super constructor registers this message, which already calls getIgnorePreference,
		// before subclass fields are initialised.
		super(messageManager, symbol);
	}

	public boolean canClose() {
		return true;
	}
	
	public boolean isIgnore() {
		return ignore;
	}
	
	/**
	 * Package-private so that only MessageManager sets it, from the preference value.
	 */
	void protectedSetIgnore(boolean ignore) {
		this.ignore = ignore;
	}
	
	/**
	 * Change the value of the preference. The ignore state itself is updated
	 * when the preference store notifies the change.
	 */
	public void setIgnore(boolean ignore) {
		// Throws IllegalStateException if no preference store is set.
		manager.commitIgnore(this, ignore);
	}
	

	/**
	 * Implements this to return the key of the preference adapted to this message.
	 */
	public abstract String getIgnorePreference();

}
