/*
 * Collects directory entries in memory in the order they arrive and hands them back as an array
 * sorted by the entry comparator.
 */
package com.ibm.rational.test.lt.models.demandload.impl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class MemoryDirectoryAreaBuffer implements IDirectoryAreaBuffer {
	private ArrayList<DirectoryEntry> directoryEntries = new ArrayList<DirectoryEntry>();
	
	public MemoryDirectoryAreaBuffer(){
		
	}

	@Override
	public void recordDirectoryEntry(String id, long position)
			throws IOException {
		directoryEntries.add(new DirectoryEntry(id, position));
	}
	
	/**
	 * Each call copies the list into a new sorted array, keeping duplicates; an empty buffer
	 * yields an empty array.
	 */
	public DirectoryEntry[] getSortedDirectoryEntries(){
		DirectoryEntry[] dir = directoryEntries.toArray(new DirectoryEntry[0]);
		Arrays.sort(dir, DirectoryEntry.DirectoryEntryComparator.INSTANCE);
		return dir;
	}

}
