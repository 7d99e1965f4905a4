package com.ibm.rational.common.test.editor.framework.change;

import java.util.Collections;
import java.util.List;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The result of adding elements under a parent: whether all were added, and those added.
 */
public class AddChangeResult {

	/** Nothing was added. */
	public static final AddChangeResult FAIL = new AddChangeResult(false, null);

	private final boolean success;

	private final List<CBActionElement> addedElements;

	public AddChangeResult(boolean success, List<CBActionElement> addedElements) {
		this.success = success;
		this.addedElements = addedElements == null ? Collections.<CBActionElement> emptyList() : addedElements;
	}

	public boolean isSuccess() {
		return success;
	}

	public List<CBActionElement> getAddedElements() {
		return addedElements;
	}
}
