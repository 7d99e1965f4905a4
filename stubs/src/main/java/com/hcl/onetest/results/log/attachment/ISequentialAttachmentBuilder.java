// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.attachment;

import java.io.IOException;

/** Writes one attachment piece after piece; build() ends it and returns its id. */
public interface ISequentialAttachmentBuilder {
	void append(byte[] data) throws IOException;

	String build() throws IOException;
}
