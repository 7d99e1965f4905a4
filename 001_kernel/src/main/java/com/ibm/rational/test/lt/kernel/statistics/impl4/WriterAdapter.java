package com.ibm.rational.test.lt.kernel.statistics.impl4;

import com.ibm.rational.test.lt.kernel.logging.IWriter;

import java.io.IOException;
import java.io.Writer;

/**
 * A Writer over a kernel IWriter (the channel to the workbench's statistics agent): what is written
 * is kept and handed to the IWriter as one piece at each flush.
 */
public class WriterAdapter extends Writer {

	protected final StringBuilder buffer = new StringBuilder();
	private final IWriter out;

	public WriterAdapter(IWriter out) {
		this.out = out;
	}

	@Override
	public void write(char[] cbuf, int off, int len) throws IOException {
		synchronized (lock) {
			buffer.append(cbuf, off, len);
		}
	}

	@Override
	public void flush() throws IOException {
		synchronized (lock) {
			if (buffer.length() > 0) {
				out.write(buffer.toString());
				buffer.setLength(0);
			}
		}
	}

	@Override
	public void close() throws IOException {
		flush();
	}
}
