package com.ibm.rational.testrt.test.ui.utils;

import org.eclipse.jface.fieldassist.IContentProposal;

/**
 * A proposal of text for a field: its content, its description, the label that the list shows,
 * and where the cursor goes once it is inserted (-1: after the content).
 */
public class TextContentProposal implements IContentProposal {

	private final String content;
	private final String description;
	private final String label;
	private final int cursorPosition;

	public TextContentProposal(String content, String description, String label, int cursorPosition) {
		this.content = content;
		this.description = description;
		this.label = label;
		this.cursorPosition = cursorPosition;
	}

	public String getContent() {
		return content;
	}

	public int getCursorPosition() {
		return cursorPosition < 0 ? content.length() : cursorPosition;
	}

	public String getLabel() {
		return label;
	}

	public String getDescription() {
		return description;
	}
}
