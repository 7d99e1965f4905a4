// Stand-in for the team server (a host program) whose application pieces 359 holds:
// a mapping of a permanent (JPI) URI, the source, to the public URL that it stands for, the target.
package com.ibm.team.jfs.app.util.jpimapping;

import java.util.Objects;

public class URIPair {

	public final String sourceUri;
	public final String targetUri;

	public URIPair(String sourceUri, String targetUri) {
		this.sourceUri = sourceUri;
		this.targetUri = targetUri;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof URIPair && Objects.equals(sourceUri, ((URIPair) o).sourceUri)
				&& Objects.equals(targetUri, ((URIPair) o).targetUri);
	}

	@Override
	public int hashCode() {
		return Objects.hash(sourceUri, targetUri);
	}

	@Override
	public String toString() {
		return sourceUri + " -> " + targetUri; //$NON-NLS-1$
	}
}
