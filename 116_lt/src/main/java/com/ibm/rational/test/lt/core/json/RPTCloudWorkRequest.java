package com.ibm.rational.test.lt.core.json;

import java.io.IOException;

/**
 * A piece of work that a cloud workbench hands to the workbench polling it for work.
 */
public class RPTCloudWorkRequest extends RPTCloudMessage {

	public RPTCloudWorkRequest(String text) throws IOException {
		super(text);
	}
}
