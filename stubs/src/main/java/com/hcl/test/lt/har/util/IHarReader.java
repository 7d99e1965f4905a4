// Stand-in for the maker's HAR library (com.hcl.test.lt.har, which no registry serves): a HAR file
// as read, its entries in time order and the connections they go over.
package com.hcl.test.lt.har.util;

import com.hcl.test.lt.har.model.HarEntry;

import java.util.List;

public interface IHarReader {

	/** The start of the first entry, in milliseconds since the epoch (0 with no entry). */
	long getInitialTime();

	List<HarEntry> getEntries();

	/** The connection of the entry, null until one of its entries has created it. */
	IConnectionInfo getConnection(HarEntry entry);

	IConnectionInfo createConnection(HarEntry entry);

	/**
	 * 5 when the file holds all that HAR requires; one less when the log has no version or creator,
	 * one less when entries lacked parts that the reader made up (message versions, headers, status
	 * texts, response contents, timings, times).
	 */
	int getHarConfidenceLevel();
}
