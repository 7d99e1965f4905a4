package com.ibm.rational.test.lt.recorder.ui.extensibility;

/**
 * The {@link IPacketTesterProvider} Context.
 * <p>
 * This contract helps the {@link IPacketTesterProvider} to interact
 *  with the container widget.
 */
public interface IPacketTesterProviderContext {
	
	/**
	 * Report that the configuration has changed.
	 * <p>
	 * {@link IPacketTesterProvider#getConfiguration()} may have changed,
	 *  and so all its fields must be read again to update the view, so
	 *  as subject, verb, complement.
	 */
	void configurationChanged();
	
	/**
	 * Set a message about the packet tester that is edited.
	 * @param message a message to be displayed to the user
	 * @param newMessageType the type of the message
	 */
	void setMessage(String message, int newMessageType);

}
