package com.ibm.rational.test.lt.recorder.core.internal.clients;

import com.ibm.rational.test.lt.recorder.core.session.IRecordingComponent;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * The console of the program itself (its standard streams), used when no other console is
 * contributed or when the component's console is hidden.
 */
public class SystemConsoleProvider implements IExecutableRecordingComponentConsoleProvider {

	public void initialize(IRecordingComponent component) {
	}

	public OutputStream getOutputStream() {
		return System.out;
	}

	public OutputStream getErrorStream() {
		return System.err;
	}

	public InputStream getInputStream() {
		return System.in;
	}

	public void terminate() {
		// the program's own streams stay open
	}

}
