package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.config.ClientConfiguration;

import java.util.List;

/**
 * A recording component that represents a client in a recording session.
 * <p>
 * This interface provides method to control the client operations such as starting and
 * stopping.
 * </p>
 * @see ClientConfiguration
 * @see IClientListener
 * @see IRecordingComponent
 */
public interface IClient extends IRecordingComponent {
	
	/**
	 * Starts this client and waits until the client is done starting and reached the state
	 * <code>RUNNING</code>.
	 * <p>
	 * This method will block until the client stops or fails to start. If this client is already in an
	 * <code>active</code> state, the method still needs to return before any other real operation can be achieved.
	 * </p>
	 * @throws IllegalStateException if the associated recording session is not running.
	 * @see IRecordingSession#start()
	 */
	public void start();
	
	/**
	 * Stops this client and waits until the client stopped.
	 * <p>
	 * This method stops this recording client. To do so, stop notifications are sent
	 * to all associated recorders and the client will stop after all <code>IClientListener.stateChanged(...)</code>
	 * methods have returned. This method will block until the recorders stop. 
	 * </p> 
	 * <p>
	 * If this client is not active, this operation does nothing.
	 * </p>
	 */
	public void stop();

	/**
	 * Stops this client.
	 * <p>
	 * This method will stop this client and all associated recorder immediately.
	 * In would-be <code>async-able</code> implementations of this interface, this method will return 
	 * immediately.
	 * </p>
	 * @see #stop()
	 */
	public void kill();

	/**
	 * Returns the client configuration of this client.
	 * <p>
	 * This configuration is shared among all clients of the same kind.
	 * </p>
	 * @see ClientConfiguration.setSharedClientConfiguration(boolean)
	 */
	public ClientConfiguration getClientConfiguration();
	
	/**
	 * Adds a client listener to this client.
	 * @param listener the listener to add
	 * @see #removeListener(IClientListener)
	 */
	public void addListener(IClientListener listener);

	/**
	 * Removes a listener from this client.
	 * @param listener the listener to remove
	 * @see #addListener(IClientListener)
	 */
	public void removeListener(IClientListener listener);

	/**
	 * Returns the current state of this client.
	 * <p>
	 * The returned state can be used to determine which operation is allowed on this client.
	 * </p>
	 * @return the current client state
	 */
	public ClientState getState();
	
	/**
	 * Returns the list of associated active recorders.
	 * @see IRecorder
	 * @see RecorderState#isActive()
	 */
	public List<IRecorder> getRecorders();
	
}
