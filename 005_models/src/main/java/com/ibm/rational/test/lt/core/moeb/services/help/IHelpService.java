package com.ibm.rational.test.lt.core.moeb.services.help;

import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StringConstant;
import com.ibm.rational.test.lt.core.moeb.services.transfer.annotations.UrlEncodedAction;

import java.io.IOException;

/** The help service: the address of a page's help topic. */
public interface IHelpService {
	/** Its parameters (topic, OS) are named by the implementation. */
	@UrlEncodedAction("help")
	public StringConstant getTopicAddress(String topic, String os) throws IOException;
}
