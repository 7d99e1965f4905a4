/*
 * Splits written bytes into consecutive segments, one for each numbered state starting at 0. The
 * subclass gives each state's length and sink, and is told when a segment is full before the next
 * state begins. Subclasses must call init() once their own fields are set, because the stream has
 * no sink before that call.
 */
package com.ibm.rational.test.lt.recorder.proxy.internal.proxy.h2;

import java.io.IOException;
import java.io.OutputStream;

public abstract class AbstractStateBufferedOutputStream extends OutputStream {
	private int state = 0;
	private int target;
	private int count;
	private OutputStream os;
	public AbstractStateBufferedOutputStream() {
	}
	protected void init() {
		count = 0;
		target = getTarget(state);
		os = getOutputStream(state);
	}
	protected abstract void stateComplete(int state) throws IOException;
	protected abstract int getTarget(int state);
	protected abstract OutputStream getOutputStream(int state);
	@Override
	public void write(int b) throws IOException {
		byte buf[] = new byte[1];
		buf[0] = (byte) b;
		write(buf, 0, 1);
	}
	@Override
	public void write(byte b[]) throws IOException {
		write(b,0,b.length);
	}
	@Override
	public void write(byte b[], int off, int len) throws IOException {
		int sum=0;
		int l;
		int remainings = len;
		// Example: with targets of 1 then 10, writing 5 bytes sends 1 byte to state 0, completes
		// it, then sends 4 bytes to state 1.
		while(remainings > 0 ) {
			l = consume(b, off+sum, remainings);
			sum+=l;
			remainings -= l;
		}
	}
	// writes as much of the data as the current state still expects, moving to the next state when its target is reached
	private int consume(byte b[], int off, int len) throws IOException {
		int realTarget = target - count;
		int min = Math.min(len, realTarget);
		os.write(b, off, min);
		count+=min;
		if(count == target) {
			stateComplete(state);
			state++;
			init();
		}
		return min;
	}
	
	}
