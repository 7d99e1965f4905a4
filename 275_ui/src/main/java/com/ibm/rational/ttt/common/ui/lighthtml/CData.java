package com.ibm.rational.ttt.common.ui.lighthtml;

/**
 * Text between tags, its escapes already decoded.
 */
public class CData extends Node {
	private final String text;

	public CData(String text) {
		this.text = text;
	}

	public String getText() {
		return text;
	}
}
