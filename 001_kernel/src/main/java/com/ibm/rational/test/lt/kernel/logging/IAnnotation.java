/*
 * Contract for an annotation sink that appends raw bytes to a list of files in a working
 * directory, tracks a target event id, and reports file sizes.
 */
package com.ibm.rational.test.lt.kernel.logging;

import java.util.ArrayList;

public interface IAnnotation {
	public boolean isActive();
	public Location write(byte[] bytes);
	public void stopAnnotation();
	public void stopAnnotation(boolean b);
	public void deleteFile();
	public void setTargetEventId(String id);
	public String getTargetEventId();
	public ArrayList<String> getFileNameList();
	public String getWBDirectory();
	public int getFileSize();
	public int getFileSize(int fileNumber);
	
	/**
	 * Position of a written block, given as a file number and an offset.
	 */
	public interface Location	{
		public int getFileNumber();
		public int getOffset();
	}
}
