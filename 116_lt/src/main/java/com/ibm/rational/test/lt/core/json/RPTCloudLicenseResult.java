package com.ibm.rational.test.lt.core.json;

import java.io.IOException;

/**
 * The result of a licence request that a cloud workbench handed to the workbench driving it.
 */
public class RPTCloudLicenseResult extends RPTCloudMessage {

	public RPTCloudLicenseResult(String text) throws IOException {
		super(text);
	}
}
