package com.ibm.rational.ttt.common.protocols.ui.binaryeditor;

/**
 * Told of each edit of a binary editor's bytes before it is made, and may refuse it.
 */
public interface BinaryVerifyListener {
	void verifyBytes(BinaryVerifyEvent event);
}
