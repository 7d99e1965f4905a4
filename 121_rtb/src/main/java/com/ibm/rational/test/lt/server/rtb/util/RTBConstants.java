/*
 * Path keys for the service, each paired with the text that getDesc returns.
 */
package com.ibm.rational.test.lt.server.rtb.util;

public enum RTBConstants {
	
	PAGES				("pages"),
	PAGE_ELEMENTS		("pageelements"),
	SHOW_STATS			("showstats"),
	;
	
	private String desc;
	
	RTBConstants(String desc) {
		this.desc = desc;
	}

	public String getDesc() {
		return desc;
	}
}
