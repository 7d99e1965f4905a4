// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.attachment;

import java.io.IOException;

/** Where a log keeps its attachments. */
public interface IAttachmentStorage {
	ISequentialAttachmentBuilder newSequentialBuilder(IAttachmentContentType type) throws IOException;
}
