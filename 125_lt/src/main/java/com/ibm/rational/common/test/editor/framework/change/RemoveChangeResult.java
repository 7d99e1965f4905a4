package com.ibm.rational.common.test.editor.framework.change;

import java.util.Collections;
import java.util.List;

import com.ibm.rational.test.common.models.behavior.CBActionElement;

/**
 * The result of removing children of a parent: whether all were removed, and those removed.
 */
public class RemoveChangeResult {

	private final boolean success;

	private final List<? extends CBActionElement> removedElements;

	public RemoveChangeResult(boolean success, List<? extends CBActionElement> removedElements) {
		this.success = success;
		this.removedElements = removedElements == null ? Collections.<CBActionElement> emptyList() : removedElements;
	}

	public boolean isSuccess() {
		return success;
	}

	public List<? extends CBActionElement> getRemovedElements() {
		return removedElements;
	}
}
