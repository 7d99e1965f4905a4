package com.ibm.rational.test.lt.kernel.io;

import java.nio.ByteBuffer;

/**
 * This is the kernel buffer factory interface. It represents the implementation
 * of a buffer factory as required by the kernel.
 */
public interface IKernelBufferFactory {
	/**
	 * Throws InterruptedException if the calling thread is interrupted. Hand each array obtained
	 * here back through returnBuffer.
	 */
	public ByteBuffer[] getBuffer() throws InterruptedException;
	public void returnBuffer(ByteBuffer[] bufs) ;
}
