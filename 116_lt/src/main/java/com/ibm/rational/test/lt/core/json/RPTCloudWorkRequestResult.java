package com.ibm.rational.test.lt.core.json;

import java.io.IOException;

/**
 * The result of a cloud work request, posted back by the workbench that carried it out.
 */
public class RPTCloudWorkRequestResult extends RPTCloudMessage {

	public RPTCloudWorkRequestResult(String text) throws IOException {
		super(text);
	}
}
