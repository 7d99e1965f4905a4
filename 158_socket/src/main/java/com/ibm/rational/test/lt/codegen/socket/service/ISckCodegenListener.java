package com.ibm.rational.test.lt.codegen.socket.service;

import java.util.List;

/**
 * Told when the socket code generation has generated a test, with the features of that test.
 */
public interface ISckCodegenListener {

	void onCodegenEvent(List<String> features);
}
