package com.ibm.rational.test.lt.ws.stubs.server.agent;

public class StubServerACMain {

	/**
	 * Starts the stub server along with the Agent controller. 
	 */
	public static void main(String[] args) {
		StubServerMain ssm=new StubServerMain(args);
		new StubServerAC(ssm.getStubServerAgent());
		ssm.start();
	}

}
