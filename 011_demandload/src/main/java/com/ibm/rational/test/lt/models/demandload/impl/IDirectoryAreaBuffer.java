/*
 * Receives directory entries, each an id paired with its file offset.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import java.io.IOException;

public interface IDirectoryAreaBuffer {
	public void recordDirectoryEntry(String href, long offset) throws IOException;
}
