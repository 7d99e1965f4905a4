package com.ibm.rational.test.lt.models.wscore.datamodel.message.mime;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.utils.IStream;

/** The content of a DIME attachment: a workspace resource, whose bytes its stream reads. */
public interface DimeContent extends IStream {

	ResourceProxy getResourceProxy();

	void setResourceProxy(ResourceProxy value);
}
