/*
 * A kernel thread to which kernel channels are added and from which they are removed.
 */
package com.ibm.rational.test.lt.kernel.io;

import com.ibm.rational.test.lt.kernel.engine.IKThread;

public interface IKernelPeerCloseMonitor extends IKThread {
	public void add( IKernelChannel kch);
	public IKernelChannel remove( IKernelChannel kch);
  

}
