/*
 * Carries a code and an array of parameters alongside the base packet. The code is also stored as
 * the packet contents.
 */
package com.ibm.rational.test.lt.models.moeb.packet.impl;

public class MoebCommentPacket extends MoebPacket {
	private static final long serialVersionUID = -7996688669607936171L;
	private String code;
	private String[] params;

	public MoebCommentPacket(short recorderId, long recordedTime, String grammar, String code, String[] params) {
		super(recorderId, recordedTime, grammar);
		this.code = code;
		// The constructor copies the caller's array and turns null into an empty array, so
		// getParams is non-null after construction. setParams stores its argument as given, null
		// included.
		if (params != null) {
			int l = params.length;
			this.params = new String[l];
			for (int i = 0 ; i < l ; i++) {
				this.params[i] = params[i];
			}
		} else {
			this.params = new String[0];
		}
		setContens(code);
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String[] getParams() {
		return params;
	}

	public void setParams(String[] params) {
		this.params = params;
	}
}
