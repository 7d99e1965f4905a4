// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.client;

import com.hcl.onetest.results.log.attachment.IAttachmentStorage;
import com.hcl.onetest.results.log.write.ILog;

import java.util.function.UnaryOperator;

/** A log that a client opened, with its attachment storage. */
public interface IClientLog extends ILog {
	IAttachmentStorage getAttachmentStorage();

	/** This log seen through the adapter; the attachments stay this log's. */
	IClientLog adapt(UnaryOperator<ILog> adapter);
}
