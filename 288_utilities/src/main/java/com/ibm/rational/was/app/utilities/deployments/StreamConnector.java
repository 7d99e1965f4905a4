/*
 * Copies an input stream to an output stream one byte at a time on its own thread, until the input
 * ends.
 */
package com.ibm.rational.was.app.utilities.deployments;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class StreamConnector extends Thread {
	InputStream input;
	OutputStream output;

	public StreamConnector(InputStream is, OutputStream os) {
		this.input = is;
		this.output = os;
	}

	public void run() {
		try {
			int currByte = 0;
			while ((currByte = input.read()) != -1) {
				// With a null output, the input is still read to its end and the bytes are
				// discarded.
				if (output != null) {
					output.write(currByte);
				}
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
