package com.ibm.rational.test.lt.recorder.core.session;

import com.ibm.rational.test.lt.recorder.core.config.RecordingSessionConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IPacketOutputStream;

import java.io.IOException;

import org.eclipse.core.resources.IFile;

/** A recording session producer.
 *  It is used to store some information by generating a file */
public interface IRecordingSessionProducer {

	/**
	 * get session configuration 
	 * @return configuration
	 */
	public RecordingSessionConfiguration getConfiguration();
	
	/**
	 * set session configuration
	 * @param cfg
	 */
	public void setConfiguration(RecordingSessionConfiguration cfg);
	
	/**
	 * Gets a Packet writer.
	 */
	public IPacketOutputStream getPacketWriter() throws IOException;
	
	/**
	 * Sets the session's initial time. 
	 */
	public void setInitialTime(long initialTime);
	
	/**
	 * Gets the produced files.
	 */
	public IFile[] getProducedFiles();

}
