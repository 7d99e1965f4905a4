package com.ibm.rational.ttt.common.protocols.ui.encodings;

/**
 * Bytes read one at a time by an encoding's decoder.
 */
public interface IByteProvider {

	/** @return whether a byte remains to be read */
	boolean canRead();

	/** @return the next byte; the index moves past it */
	byte read();

	/** @return the index of the next byte to read */
	int getIndex();
}
