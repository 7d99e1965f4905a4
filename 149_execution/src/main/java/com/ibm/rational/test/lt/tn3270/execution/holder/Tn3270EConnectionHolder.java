package com.ibm.rational.test.lt.tn3270.execution.holder;

import com.ibm.rational.test.lt.telnet.runtime.TelnetDefinitions;
import com.ibm.rational.test.lt.tn3270.runtime.TN3270EMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * <code>Tn3270EConnectionHolder</code> contains information specific to 3270E. The default
 * <code>Tn3270ConnectionHolder</code> implementation should work fine for 3270 but
 * 3270E has extra functions such as DATA-TYPE and SEQ-NUMBER so we provide that
 * extra functionality here.
 */
public class Tn3270EConnectionHolder extends Tn3270ConnectionHolder {

	/**
	 * Bit set of the functions agreed during TN3270E negotiation, tested through
	 * TelnetDefinitions.
	 */
	private int negotiatedFunctions;
	private short inboundSeqNumber;
	
	/**
	 * Constructor
	 * 
	 * @param name
	 * @param hostName
	 * @param port
	 * @param rows
	 * @param columns
	 * @param encoding
	 * @param _negotiatedFunctions
	 */
	public Tn3270EConnectionHolder(String name, String hostName, int port, int rows, int columns, String encoding, int _negotiatedFunctions) {
		super(name, hostName, port, rows, columns, encoding);
		this.negotiatedFunctions = _negotiatedFunctions;
	}
	
	/**
	 * Returns TRUE if the Contention-Resolution function was negotiated.
	 * 
	 * @return boolean
	 */
	public boolean isContentionResolution() {
		// 5 is the Contention-Resolution function code
		return TelnetDefinitions.isTn3270EFunctionSet(this.negotiatedFunctions, (byte) 5);
	}
	
	public short getAnInboundSeqNumber() {
		// Returns the current number and then advances it, starting from 0. After 32767 it wraps
		// to -32768.
		return this.inboundSeqNumber++;
	}

	/**
	 * Creates a TN3270E positive response and sends it to the
	 * server.
	 * 
	 * @param seqNumber
	 * @throws IOException
	 */
	public void sendPositiveResponse(short seqNumber) throws IOException {
		// Data type 2 is RESPONSE
		TN3270EMessage responseData = new TN3270EMessage((byte) 2, (byte) 0, (byte) 0, seqNumber, new byte[1]);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		
		// Closing a ByteArrayOutputStream has no effect on its contents, so toByteArray below
		// still returns the encoded message.
		try {
			responseData.encode(baos);
		} finally {
			baos.close();
		}

		this.send(baos.toByteArray());
	}

}
