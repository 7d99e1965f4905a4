package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;

/**
 * A recording component that represents a recorder in a recording session.
 * <p>
 * This interface provides method to control the recorder operations such as starting and
 * stopping.
 * </p>
 * @see RecorderConfiguration
 * @see RecordedPacket
 * @see IRecorderListener
 * @see IRecordingComponent
 */
public interface IRecorder extends IRecordingComponent {
	
	/**
	 * Starts this recorder and waits until this recorder is done starting.
	 * <p>
	 * This method will block until this recorder reaches a stable state, either
	 * {@link RecorderState#TERMINATED} or {@link RecorderState#RECORDING}.
	 * If this work is already in the <code>RECORDING</code> or <code>PAUSED</code> state, this
	 * method will return immediately.
	 * </p>
	 * <p>
	 * Prior to start, this method will check whether the parent client 
	 * has not been killed. If this work is not started, the method returns immediately.
	 * </p>
	 * @see RecorderState#isActive()
	 */
	public void start();
	
	/**
	 * Stops this recorder and waits until this recorder stopped.
	 * <p>
	 * This method will stop this recorder. To do so, stop notifications
	 * are sent to the recording device. This method will block until this recorder stops.
	 * </p>
	 * <p> 
	 * If this recorder is already stopped, this operation does nothing.
	 * </p>
	 * @see #pause()
	 */
	public void stop();
	
	/**
	 * Pauses this work and waits until the work is paused.
	 * <p>
	 * This method will stop the flow of the recorder temporarily and will block until the work 
	 * recording operations are stopped. To do so, pause notifications
	 * are sent to the recording device. 
	 * </p> 
	 * <p>
	 * If this work is not started or is already paused, this operation does nothing.
	 * </p>
	 * @see #resume()
	 */
	public void pause();
	
	/**
	 * Resumes this work and waits until the work recording operations are fully started.
	 * <p>
	 * This method will resume the flow of the recorder. To do so, resume notifications
	 * are sent to the recording device. The method will block until this work is recording again.
	 * </p> 
	 * <p>
	 * If this work is not in a paused state, this operation does nothing.
	 * </p>
	 * @see #pause()
	 */
	public void resume();
	
	/**
	 * Returns the recorder configuration of this recorder.
	 */
	public RecorderConfiguration getRecorderConfiguration();
	
	/**
	 * Adds a work listener to this work.
	 * @param l the listener to add
	 * @see #removeListener(IRecorderListener)
	 */
	public void addListener(IRecorderListener l);
	
	/**
	 * Removes a work listener from this work.
	 * @param l the listener to remove
	 * @see #addListener(IRecorderListener)
	 */
	public void removeListener(IRecorderListener l);
	
	/**
	 * Returns the state of the recorder.
	 * <p>The returned state can be used to determine
	 * which operations are applicable on this recorder</p>
	 * @return the state of this recorder
	 */
	public RecorderState getState();
	
	/**
	 * Returns <code>true</code> when this recorder supports being in the <code>PAUSED</code> state.
	 */
	public boolean isPauseSupported();
	
}
