package com.ibm.rational.ttt.common.protocols.ui.encodings;

/**
 * Told before a binary editor changes its encoding, and may refuse the change.
 */
public interface CharacterEncodingListener {
	void encodingChange(CharacterEncodingEvent event);
}
