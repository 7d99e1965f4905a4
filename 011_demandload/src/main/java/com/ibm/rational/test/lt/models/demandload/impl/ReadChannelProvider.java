/*
 * Channel provider for the resource's own file: it opens the file resolved from the resource URI,
 * reads from offset zero, and never deletes it on dump.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import java.io.File;
import java.io.IOException;

final class ReadChannelProvider extends FileChannelProvider {
	private final DemandLoadResourceImpl demandLoadResourceImpl;
	
	ReadChannelProvider(DemandLoadResourceImpl demandLoadResourceImpl){
		this.demandLoadResourceImpl = demandLoadResourceImpl;
	}

	@Override
	public boolean deleteAtDump() {
		return false;
	}

	@Override
	public File createFile() throws IOException {
		return demandLoadResourceImpl.getFile(demandLoadResourceImpl.getURI());
	}

	@Override
	public long getStartingOffset() {
		return 0;
	}
}
