/*
 * Holds one dependency change: its kind, such as the REMOVED that RemoveFileMetadataChange gives
 * each dependency of a deleted file, plus the dependency type, the target path and the target's
 * member kind. All fields are final and set only in the constructor; the getters just return them.
 */
package com.ibm.rational.test.lt.workspace.internal.model.change;

import com.ibm.rational.test.lt.workspace.internal.extensibility.TestResourceDependencyType;
import com.ibm.rational.test.lt.workspace.internal.model.TestContainer;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;

import org.eclipse.core.runtime.IPath;

public class TestDependencyDelta {
	private final ITestResourceDelta.Kind kind;
	private final TestResourceDependencyType type;
	private final IPath target;
	private final TestContainer.MemberKind targetKind;
	
	public TestDependencyDelta(ITestResourceDelta.Kind kind, TestResourceDependencyType type, IPath target, TestContainer.MemberKind targetKind) {
		this.kind = kind;
		this.type = type;
		this.target = target;
		this.targetKind = targetKind;
	}

	public ITestResourceDelta.Kind getKind() {
		return kind;
	}
	
	public TestResourceDependencyType getType() {
		return type;
	}
	
	public IPath getTarget() {
		return target;
	}
	
	public TestContainer.MemberKind getTargetKind() {
		return targetKind;
	}
}
