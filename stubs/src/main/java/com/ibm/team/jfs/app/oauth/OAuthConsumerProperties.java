// Stand-in for the team server (a host program) whose application pieces 359 holds: an application's
// key and secret as an OAuth consumer.
package com.ibm.team.jfs.app.oauth;

public class OAuthConsumerProperties {

	public final String consumerKey;
	public final String consumerSecret;

	public OAuthConsumerProperties(String consumerKey, String consumerSecret) {
		this.consumerKey = consumerKey;
		this.consumerSecret = consumerSecret;
	}
}
