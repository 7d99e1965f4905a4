package com.ibm.rational.test.lt.models.demandload.impl;

import com.ibm.rational.test.lt.models.demandload.DemandLoadResourcePlugin;

import java.io.File;
import java.io.IOException;

/**
 * This is the class that determines the behavior of the
 * write file.  It is always only one file.
 */
final class WriteChannelProvider extends FileChannelProvider

{
	private DemandLoadResourceImpl dlr;
	
	
	WriteChannelProvider(DemandLoadResourceImpl dlr)
	{
		this.dlr = dlr;
	}
	
	/**
	 * The write file is never deleted at dump.
	 */
	public boolean deleteAtDump() { return false;}
	
	public File createFile() throws IOException {
		DemandLoadResourcePlugin.getDefault().reportStatus("write file created", 15, null);
		// The write file is the resource's own file, resolved from its URI.
		return dlr.getFile(dlr.getURI());
	}
	
	/**
	 * Writing starts at the beginning of the file.
	 */
	public long getStartingOffset()
	{
		return 0;
	}
}
