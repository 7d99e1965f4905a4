/*
 * Describes the metadata of a test file that has been deleted: it has no resource type and is not
 * upgradable. Each dependency of the old file comes back as a REMOVED delta, and the counts the
 * old file added to the stats are subtracted.
 */
package com.ibm.rational.test.lt.workspace.internal.model.change;

import com.ibm.rational.test.lt.workspace.internal.model.TestDependency;
import com.ibm.rational.test.lt.workspace.internal.model.TestFile;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatsChange;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;

import java.util.ArrayList;
import java.util.List;

public class RemoveFileMetadataChange extends AbstractTestFileMetadataChange {
	public RemoveFileMetadataChange(long modificationStamp) {
		super(modificationStamp);
	}

	@Override
	public void commitMetadata(TestFile file, boolean isRemoved) {
		// Metadata is cleared only when the file is really gone, but the stamp is recorded in both
		// cases.
		if (isRemoved) {
			file.resetMetadata();
		}
		file.setLastModificationStamp(modificationStamp);
	}

	@Override
	public List<TestDependencyDelta> computeDependencyDeltas(TestFile oldFile) {
		// Each dependency keeps its type, target path and target kind; unlike computeChangedStats,
		// oldFile must not be null here.
		ArrayList<TestDependencyDelta> ret = new ArrayList<TestDependencyDelta>();
		for (TestDependency dep : oldFile.getDependencies(null, 5)) {
			ret.add(new TestDependencyDelta(ITestResourceDelta.Kind.REMOVED, dep.getInternalType(), dep.getTargetPath(), dep.getTargetKind()));
		}
		return ret;
	}

	@Override
	public StatsChange computeChangedStats(TestWorkspaceRoot root, TestFile oldFile) {
		StatsChange ret = new StatsChange();
		// A null old file was never counted, so the change stays empty. For example, an upgradable
		// file with a type gives PRIMARY -1, its type's used stat -1 and UPGRADABLE -1.
		if (oldFile != null) {
			if (oldFile.getResourceType() != null) {
				ret.addStat(StatObjects.PRIMARY, -1);
				ret.addStat(root.getResourceType(oldFile.getResourceType()).getUsedStat(), -1);
			}
			if (oldFile.isUpgradable()) {
				ret.addStat(StatObjects.UPGRADABLE, -1);
			}
		}
		return ret;
	}

	@Override
	public boolean isUpgradable() {
		return false;
	}

	@Override
	public String getNewResourceType() {
		return null;
	}
}
