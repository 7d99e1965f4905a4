package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;

import java.io.IOException;

import org.eclipse.core.resources.IFile;

/**
 * An object that does the definition of a recording session configuration
 * @see IRecordingSession
 * @see RecordingSessionConfiguration
 */
public interface IRecordingSessionProducer {
	
	/**
	 * Returns the recording session configuration of this producer.
	 */
	public RecordingSessionConfiguration getConfiguration();
	
	/**
	 * Returns the packet writer this producer will use to generate the packets.
	 * @throws IOException if an I/O error occurs
	 */
	public IPacketOutputStream getPacketWriter() throws IOException;
	
	/**
	 * Sets the initial time of this producer. 
	 * <p>Some producers may not expose this method and 
	 * ignore it.</p>
	 * @param time the initial time of this producer
	 */
	public void setInitialTime(long time);
	
	/**
	 * Returns all files that will be produced by this producer. This information can
	 * be used to determine whether the associated session has to be deleted with all its files.
	 * @see RecordingSessionConfiguration#setPersistChangesInResources(boolean)
	 */
	public IFile[] getProducedFiles();

}
