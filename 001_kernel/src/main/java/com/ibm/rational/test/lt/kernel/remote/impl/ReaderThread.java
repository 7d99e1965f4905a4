package com.ibm.rational.test.lt.kernel.remote.impl;

import com.ibm.rational.test.lt.kernel.remote.RemoteFactory;
import com.ibm.rational.test.lt.kernel.remote.RemoteTrace;

import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;

//----------------------------------------------------------------------------
//Copy output/errout as necessary

class ReaderThread extends Thread {

	private final InputStream		inputStream;
	private final IRemoteDisplay	remoteDisplay;
	
	private final boolean 			needToDisplay;
//Note that we take the trace/console mode at construction time. Dynamic changes to either mode
//will not be detected after this point.


	public ReaderThread(InputStream input, String name, IRemoteDisplay display) {
		super(name);
		
		this.inputStream = input;
		this.remoteDisplay = display;
		
		needToDisplay =  RemoteFactory.consoleMode || RemoteTrace.traceMode;
	}
	
	public void run() {
		final int bufferSize = 256;
		final byte[] b = new byte[bufferSize];
		int n = 0;
		// Runs until end of stream or a read error. A pipe's read fails while its last writer
		// thread is dead, yet another thread may still write, so a pipe is read again.
		while (n != -1) {
			try {
				n = inputStream.read(b,0,bufferSize);

				// The stream is drained even when nothing is displayed, so the writing side does
				// not block on a full buffer.
				if ( needToDisplay && n > 0) {
					remoteDisplay.display(new String(b, 0, n));
				}
			} catch (Exception e) {
				if (e instanceof IOException && !(inputStream instanceof PipedInputStream)) {
					n = -1;
				}
			}
		}
	}
}
