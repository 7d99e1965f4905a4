/*
 * Adds the TN3270 parts of a connection holder: the requested LU name, screen rows and columns,
 * and the device buffer as a string, char array, code points, or a slice by offset, length and
 * base field address.
 */
package com.ibm.rational.test.lt.tn3270.execution.custom;

import com.ibm.rational.test.lt.execution.socket.custom.ISckConnectionHolder;

public interface ITn3270ConnectionHolder extends ISckConnectionHolder {
	public String getRequestedLUName();
	public void setRequestedLUName(String luName);
	public int getRows();
	public int getColumns();
	
	public String getDeviceBuffer();
	public char[] getDeviceBufferAsCharArray();
	public int[] getDeviceBufferAsCodePointArray();
	public String getDeviceBuffer(int offset, int length, int baseFieldAddress);
}
