/*
 * Declares a pending change to one test file's metadata, stamped with the modification stamp it
 * belongs to. Subclasses report the dependency deltas and stat changes relative to the old file,
 * give the new resource type and upgradable state, and apply the metadata in commitMetadata.
 */
package com.ibm.rational.test.lt.workspace.internal.model.change;

import com.ibm.rational.test.lt.workspace.internal.model.TestFile;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatsChange;

import java.util.List;

public abstract class AbstractTestFileMetadataChange {
	/**
	 * Stamp this change was taken for; the removal subclass writes it to the file when committing.
	 */
	protected final long modificationStamp;

	protected AbstractTestFileMetadataChange(long modificationStamp) {
		this.modificationStamp = modificationStamp;
	}

	public abstract List<TestDependencyDelta> computeDependencyDeltas(TestFile oldFile);

	public abstract StatsChange computeChangedStats(TestWorkspaceRoot root, TestFile oldFile);

	public abstract void commitMetadata(TestFile file, boolean isRemoved);

	public abstract boolean isUpgradable();

	public abstract String getNewResourceType();
}
