package com.ibm.team.jfs.app.util.jpimapping.internal;

import java.util.Objects;

/**
 * One change that a mapping event makes to the mappings: a pair added or removed, or a pair whose
 * public URL is updated from the previous one.
 */
public class URIPairOperation {

	public enum OperationAction {
		ADD, UPDATE, REMOVE
	}

	public final String sourceUri;
	public final String targetUri;
	/** The public URL before an update; null for an add or a remove. */
	public final String previousUri;
	public final OperationAction action;

	public URIPairOperation(String sourceUri, String targetUri, OperationAction action) {
		this(sourceUri, targetUri, null, action);
	}

	public URIPairOperation(String sourceUri, String targetUri, String previousUri, OperationAction action) {
		this.sourceUri = sourceUri;
		this.targetUri = targetUri;
		this.previousUri = previousUri;
		this.action = action;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof URIPairOperation))
			return false;
		URIPairOperation other = (URIPairOperation) o;
		return action == other.action && Objects.equals(sourceUri, other.sourceUri)
				&& Objects.equals(targetUri, other.targetUri) && Objects.equals(previousUri, other.previousUri);
	}

	@Override
	public int hashCode() {
		return Objects.hash(sourceUri, targetUri, previousUri, action);
	}
}
