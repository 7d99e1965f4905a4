// Stand-in for the test-management server's adapter library (host code): the identity under
// which an adapter registers with the test-management server (its id once registered, its name,
// the script type that it runs, how often it polls).
package com.ibm.rqm.adapter.library.data;

public class AdapterInformation {
	private String id;
	private final String name;
	private final String type;
	private String description;
	private int pollingInterval = 10;
	private boolean registered;

	public AdapterInformation(String id, String name, String type) {
		this.id = id;
		this.name = name;
		this.type = type;
	}

	public String getId() { return id; }
	void setId(String id) { this.id = id; }
	public String getName() { return name; }
	public String getType() { return type; }
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	public int getPollingInterval() { return pollingInterval; }
	public void setPollingInterval(int pollingInterval) { this.pollingInterval = pollingInterval; }
	public boolean isRegistered() { return registered; }
	public void setRegistered(boolean registered) { this.registered = registered; }
}
