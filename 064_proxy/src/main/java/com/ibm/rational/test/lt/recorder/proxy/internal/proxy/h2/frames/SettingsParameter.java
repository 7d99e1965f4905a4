/*
 * Holds one SETTINGS entry and, while being built, pushes its value into the connection settings
 * of the parent frame; unknown identifiers are kept and written out but change no setting.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2.frames;

import com.ibm.rational.test.lt.http.common.util.BufferUtils;
import com.ibm.rational.test.lt.recorder.proxy.h2.IConnectionSettings;
import com.ibm.rational.test.lt.recorder.proxy.h2.IRecorderFrame;
import com.ibm.rational.test.lt.recorder.proxy.h2.IToB;

import java.io.IOException;
import java.io.OutputStream;

public class SettingsParameter implements IToB {
	
	public int identifier; //16
	public int value; // 32 unsigned
	
	/**
	 * Because the setting is applied in the constructor, creating a parameter changes connection
	 * state even if it is never written out.
	 */
	public SettingsParameter (int identifier, int value, IRecorderFrame parent) throws IOException {
		this.identifier = identifier;
		this.value = value;
		IConnectionSettings cs = parent.getConnectionSettings();
		switch (identifier) {
		// Identifiers 1 to 6 map in turn to header table size, enable push, max concurrent
		// streams, initial window size, max frame size and header list size.
		case 1: 
			cs.setHeaderTableSize(value);
			break;
		case 2:
			cs.setEnablePush(value);
			break;
		case 3: 
			cs.setMaxConcurrentStreams(value);
			break;
		case 4: 
			cs.setInitialWindowSize(value);
			break;
		case 5: 
			cs.setMaxFrameSize(value);
			break;
		case 6: 
			cs.setHeaderListSize(value);
			break;
		default:
			break;
		}
	}

	@Override
	public String toString() {
		// Known identifiers print their name, e.g. 4 prints values[3],
		// SETTINGS_INITIAL_WINDOW_SIZE; 0, 7 or any other value prints the number.
		if (this.identifier < 1 || this.identifier-1 >= values.length) {
			return new StringBuilder().append("\tSetingsParameter: ").append("Identifier: ").append(Integer.toString(identifier))
			.append(" Value: ").append(this.value).append("\n").toString();
		} else {
			return new StringBuilder().append("\tSetingsParameter: ").append("Identifier: ").append(values[this.identifier-1])
				.append(" Value: ").append(this.value).append("\n").toString();
		}
	}

	@Override
	public void toBuffer(OutputStream os) throws IOException {
		// 2 + 4 bytes, matching the 6 bytes Settings reads per parameter; values above 2^31 are
		// stored as negative ints but written with the same bits.
		BufferUtils.writeInt16(os, this.identifier);
		BufferUtils.writeInt32(os, this.value);		
	}

	/**
	 * Indexed by identifier minus 1, so the order must follow identifiers 1 to 6.
	 */
	private final String[] values = {
			"SETTINGS_HEADER_TABLE_SIZE",
			"SETTINGS_ENABLE_PUSH", 
			"SETTINGS_MAX_CONCURRENT_STREAMS",
			"SETTINGS_INITIAL_WINDOW_SIZE",
			"SETTINGS_MAX_FRAME_SIZE",
			"SETTINGS_HEADER_LIST_SIZE"
	};
}
