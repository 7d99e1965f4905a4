package com.ibm.rational.test.lt.models.wscore.datamodel.message.content;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;

import java.io.InputStream;

/**
 * The bytes of a message that is neither XML nor text.
 * @model
 */
public interface BinaryContent extends DataContent {

	/** @model */
	byte[] getValue();

	void setValue(byte[] value);

	/** @return a new stream on the content's bytes (none: an empty stream) */
	InputStream getInputStream();

	/** The workspace file that holds the content, if any. */
	ResourceProxy getResourceProxy();

	void setResourceProxy(ResourceProxy value);
}
