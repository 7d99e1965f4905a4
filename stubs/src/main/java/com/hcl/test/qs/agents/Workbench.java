// Stand-in for the test server's workbench entry (com.hcl.test.qs.agents): a workbench that an
// agent serves, by host and port.
package com.hcl.test.qs.agents;

public class Workbench {
	public String hostName;
	public String port;
}
