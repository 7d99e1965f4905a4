package com.ibm.rational.test.lt.kernel.io.impl;

import com.ibm.rational.test.lt.kernel.IKSubsystem;

/**
 * Makes the engine's I/O subsystem: the pool of non-blocking I/O threads.
 */
public class KernelIOFactory {
	public IKSubsystem getIO() {
		return new KernelNIOSubsystem("Kernel NIO Subsystem"); //$NON-NLS-1$
	}
}
