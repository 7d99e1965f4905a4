// Stand-in for the maker's results log library (com.hcl.onetest.results.log), which the test kernel
// writes its structured results log through.
package com.hcl.onetest.results.log.attachment;

/** The content type of an attachment, such as text/plain. */
public interface IAttachmentContentType {
	String getMimeType();

	static IAttachmentContentType staticType(String mimeType) {
		return () -> mimeType;
	}
}
