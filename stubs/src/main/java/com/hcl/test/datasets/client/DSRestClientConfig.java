// Stand-in for the maker's data set service client (com.hcl.test.datasets.client): where the
// service is (a folder of this machine here, as no service is at hand) and the data sets' passwords.
package com.hcl.test.datasets.client;

import java.util.Map;

public class DSRestClientConfig {
	private final String serviceLocation;
	private final Map<String, String> passwords;

	public DSRestClientConfig(String serviceLocation, Map<String, String> passwords) {
		this.serviceLocation = serviceLocation;
		this.passwords = passwords;
	}

	public String getServiceLocation() { return serviceLocation; }
	public Map<String, String> getPasswords() { return passwords; }
}
