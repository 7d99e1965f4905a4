package com.ibm.rational.test.lt.testgen.core.conversion;

import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.config.RecorderConfiguration;
import com.ibm.rational.test.lt.recorder.core.io.IRecorderPacketReference;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachmentFactory;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.configuration.PacketConverterConfiguration;
import com.ibm.rational.test.lt.testgen.core.store.IConvertedPacketAttachment;
import com.ibm.rational.test.lt.testgen.core.store.IPacketReferenceStore;

import java.io.IOException;

/**
 * An interface that provides additional services required for packet
 * conversion, such as the generation of temporary stores, and the
 * log of pipeline messages.
 */
public interface IPacketConverterContext extends IPacketAttachmentFactory {

	/**
	 * Return the individual converter configuration parameters.
	 * @return the configuration for the current converter.
	 */
	public PacketConverterConfiguration getConfiguration();

	/**
	 * Return the recorder time reference.
	 * @return the recorder time reference.
	 */
	public ITimeReference getTimeReference();

	/**
	 * Returns the packet output stream used by the converter.
	 * @return the packet output stream used by the converter.
	 */
	public IPacketReferenceOutputStream getOutputStream();

	/**
	 * Create a new temporary store for packet references.
	 * @return a new temporary store for packet references.
	 * @throws IOException
	 */
	public IPacketReferenceStore createPacketStore() throws IOException;

	/**
	 * Create a new packet reference for a given decoded packet.
	 * @param packet A decoded packet.
	 * @return a new packet reference for a given decoded packet.
	 */
	public IRecorderPacketReference createPacketReference(IRecorderPacket packet);

	/**
	 * Create a new attachment for storing converted information.
	 * @return a new attachment for storing converted information.
	 */
	@Override
	public IConvertedPacketAttachment createPacketAttachment();

	/**
	 * Log a message to the standard converter logger.
	 * @param severity The severity of the message.
	 * @param message The text of the message.
	 */
	public void logMessage(LogMessageSeverity severity, String message);

	/**
	 * Returns the recorder configuration for a given recorder ID,
	 * or null if no recorder configuration is available.
	 * @param recorderId The recorder ID to be used.
	 * @return The recorder configuration (or null) associated to the
	 * given recorder ID.
	 */
	public RecorderConfiguration getRecorderConfiguration(short recorderId);

}
