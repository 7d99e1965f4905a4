package com.ibm.rational.ttt.common.protocols.ui.message;

/**
 * Implement this class to create a new kind of WARNING Message. This Message
 * have a state (a T instance) that allow to decide wether or not this Message
 * is visible.
 * 
 * <p>
 * 
 * This state have to be set on the MessageManager.
 * 
 * 
 * 
 */
public abstract class Message<T extends MessageModel> {

	/**
	 * Messages register with this manager at construction; registration order decides which
	 * visible message wins.
	 */
	protected final MessageManager<T> manager;
	protected final String symbol;
	
	/**
	 * Create a new message and add it to the list of message managed by the
	 * MessageManager.
	 * 
	 * <p>
	 * Note that this have to be called in the constructor of child classes, so
	 * the MessageManager should take care of all messages created.
	 * 
	 * @throws IllegalStateException
	 *             if the message is ignorable but the preference store of the
	 *             MessageManager is null
	 */
	protected Message(MessageManager<T> messageManager, String symbol) {
		this.manager = messageManager;
		this.symbol = symbol;
		// Registers this before any subclass constructor body runs. For an IgnorableMessage the
		// manager calls getIgnorePreference here, so that key must not depend on subclass fields.
		// It throws IllegalStateException if the manager has no preference store, and then nothing
		// is registered.
		manager.add(this);
	}

	/**
	 * 
	 * @return true if this state have to be closable by the user. By default,
	 *         messages are not closable.
	 * @see IgnorableMessage
	 */
	public boolean canClose() {
		// Only IgnorableMessage overrides this to allow closing.
		return false;
	}
	
	/**
	 * 
	 * @return the link to an online help. This is useful only when
	 *         {@link #getLinkMessage(MessageModel)} return a non-null value. By default,
	 *         return null.
	 */
	public String getHelpId() {
		return null;
	}
	
	/**
	 * @return true if the message is ignored. Only IgnorableMessage can be
	 *         ignored.
	 * @see IgnorableMessage
	 */
	public boolean isIgnore() {
		return false;
	}
	
	/**
	 * Returns true if this state have to be notified to the user when the state
	 * model is in that state.
	 */
	public abstract boolean isVisible(T t);

	/**
	 * Returns the message to display to the user when this state is currently
	 * visible. Take care that this method is not dynamic.
	 */
	public abstract String getMessage(T t);
	
	/**
	 * @return the severity of the message.
	 */
	public abstract int getMessageSeverity(T t);

	/**
	 * This is for action messages.
	 * 
	 * @return true if this action message is to be updated because the stateModel has changed.
	 */
	public boolean isUpdateNeeded(T stateModel) {
		// Returning true makes the manager notify listeners even when the visible message is
		// unchanged.
		return false;
	}
	
	/**
	 * @return Only called when the {@link #isUpdateNeeded(MessageModel)} returns
	 *         true. The label of the link to display. Return null, no link is
	 *         to be displayed.
	 * @see #takeCorrectiveAction(MessageModel)
	 */
	public String getLinkMessage(T stateModel) {
		return null;
	}

	/**
	 * Only called when the {@link #isUpdateNeeded(MessageModel)} returns true
	 * and the linked message have been clicked.
	 */
	public void takeCorrectiveAction(T model) {
	}
	
}
