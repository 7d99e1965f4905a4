// Stand-in for the TPTP agent controller client's data processor
// (org.eclipse.tptp.platform.execution.client.core.IDataProcessor): receives a process's output.
package org.eclipse.tptp.platform.execution.client.core;

import java.net.InetAddress;

public interface IDataProcessor {
	void incomingData(byte[] value, int length, InetAddress sourceAddress);

	void incomingData(char[] value, int length, InetAddress sourceAddress);

	void invalidDataType(byte[] value, int length, InetAddress sourceAddress);

	void waitingForData();
}
