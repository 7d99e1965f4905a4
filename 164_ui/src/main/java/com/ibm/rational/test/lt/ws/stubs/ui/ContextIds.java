package com.ibm.rational.test.lt.ws.stubs.ui;

/**
 * Help context IDs handed to the workbench help system, for example SelectServer in
 * StubEditorDeployAction.run. Each string is a lookup key, so changing a value detaches its
 * control from the matching help page.
 */
public interface ContextIds {
	/**
	 * Context ID for 'Location' page used in the deployment wizard
	 */
	public String	StubLocationPage	= "com.ibm.rational.test.lt.ws.stubs.ui.wssw0010";
	
	/**
	 * Context ID for 'WSDL Selection' page used in the deployment wizard
	 */
	public String	WSDLSelectionPage	= "com.ibm.rational.test.lt.ws.stubs.ui.wssw0020";
	
	/**
	 * Context ID for 'Stub Monitoring' view
	 */
	public String StubMonitorView = "com.ibm.rational.test.lt.ws.stubs.ui.wssm0010";
	
	/**
	 * Context ID for 'New Stub Server' wizard
	 */
	public String NewStubServer = "com.ibm.rational.test.lt.ws.stubs.ui.wsss0010";

	/**
	 * Context ID for 'Server Selection' dialog
	 */
	public String SelectServer = "com.ibm.rational.test.lt.ws.stubs.ui.wsss0020";
	
	/*
	 * Context ID for the 'Web Stub Deploy' dialog
	 */
	public String DeployStub = "com.ibm.rational.test.lt.ws.stubs.ui.wsst0010";

	/*
	 * Context ID for the 'Configure Log' dialog
	 */
	public String LogConfiguration = "com.ibm.rational.test.lt.ws.stubs.ui.wssl0010";
}
