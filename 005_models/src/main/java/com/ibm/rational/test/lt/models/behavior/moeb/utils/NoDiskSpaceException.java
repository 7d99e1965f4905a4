/*
 * Checked exception for a lack of disk space at a file; it carries the file, the requested amount
 * and the free space alongside a fixed message, and toString appends all three.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.utils;

import java.io.File;

public class NoDiskSpaceException extends Exception {
	private File file;
	private long requested;
	private long freeSpace;
	public NoDiskSpaceException(File file, long requested, long freeSpace) {
		super(Messages.NOT_ENOUGH_DISK_SPACE );
		this.file = file;
		this.requested = requested;
		this.freeSpace = freeSpace;
	}
	public File getFile() {
		return file;
	}
	public long getRequested() {
		return requested;
	}
	public long getFreeSpace() {
		return freeSpace;
	}
	@Override
	public String toString() {
		return super.toString()+", file: "+file+", requested: "+requested+", free space: "+freeSpace;
	}
}
