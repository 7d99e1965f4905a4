package com.ibm.rational.test.lt.workspace.model.event;

import com.ibm.rational.test.lt.workspace.model.ITestResource;

import java.util.Set;

import org.eclipse.core.runtime.IPath;

/**
 * The change of one test resource and of its affected members in a test workspace change.
 * <p>
 * Change flags: 1 existence changed, 2 members added or removed, 4 content changed, 8 upgrade mark
 * changed, 0x10 existence of a member changed, 0x20 upgradable changed, 0x40 primary changed, 0x80
 * missing changed, 0x100 a member's primary changed, 0x200 a member's missing changed.
 */
public interface ITestResourceDelta {

	enum Kind { ADDED, REMOVED, CHANGED, NO_CHANGE }

	Kind getKind();

	int getChangeFlags();

	/** @return the model resource; null for a resource added by this change until it is committed */
	ITestResource getResource();

	ResourceStatus getResourceStatus();

	IPath getMovedFrom();

	IPath getMovedTo();

	ITestResourceDelta[] getAffectedChildren();

	/** @return the delta of the file at this path below this delta, or null */
	ITestResourceDelta getChildFileDelta(IPath path);

	/** @return the delta of the container at this path below this delta, or null */
	ITestResourceDelta getChildContainerDelta(IPath path);

	void accept(ITestResourceDeltaVisitor visitor);

	Set<String> getAddedResourceTypes(boolean withMissing);

	Set<String> getRemovedResourceTypes(boolean withMissing);

	Set<String> getAddedMissingResourceTypes();

	Set<String> getRemovedMissingResourceTypes();
}
