/*
 * Holds one kernel channel in a settable slot so that socket actions can share a single
 * connection.
 */
package com.ibm.rational.test.lt.sdksamples.protocol.socket.io;

import com.ibm.rational.test.lt.kernel.io.IKernelChannel;

public class Channel
{	
	IKernelChannel	channel;

	public void reset()	{	}

	public void setChannel(IKernelChannel channel) {
		this.channel = channel;
	}

	public IKernelChannel getChannel() {
		return this.channel ;
	}
}
