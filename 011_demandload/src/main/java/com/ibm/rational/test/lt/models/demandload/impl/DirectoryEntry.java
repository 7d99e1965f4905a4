package com.ibm.rational.test.lt.models.demandload.impl;

import java.util.Comparator;

/**
 * An entry of the directory area of a demand load resource: the id of an object and its offset in
 * the data area. Entries are written sorted by id.
 */
public class DirectoryEntry {

	private final String id;

	private final long offset;

	public DirectoryEntry(String id, long offset) {
		this.id = id;
		this.offset = offset;
	}

	public String getId() {
		return id;
	}

	public long getOffset() {
		return offset;
	}

	/** Orders the entries by id. */
	public static class DirectoryEntryComparator implements Comparator<DirectoryEntry> {

		public static final DirectoryEntryComparator INSTANCE = new DirectoryEntryComparator();

		public int compare(DirectoryEntry a, DirectoryEntry b) {
			return a.id.compareTo(b.id);
		}
	}
}
