package com.ibm.rational.test.lt.workspace.internal.model;

import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStat;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;

import org.eclipse.core.runtime.Path;

/** Class representing the type of a test resource. */
public class TestResourceType {

	/** Singleton representing a test resource of unknown type. */
	public static TestResourceType UNKNOWN = new TestResourceType(
		"com.ibm.rational.test.lt.workspace.unknown");

	/**
	 * Get the theoretical resource type for a resource name.
	 *
	 * @param fileName The name of the resource.
	 * @return The id of a theoretical resource type.
	 * @note The returned type may not be usable, but the project upgrader
	 *       considers it could use it.
	 */
	public static String getTheoreticalType(String fileName) {
		// When no contributor claims the file's extension, the id of UNKNOWN is returned, so
		// callers always get a non-null id.
		String ret = LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry()
			.getFirstContributedResourceType(
				new Path(fileName).getFileExtension());
		if (ret == null) {
			ret = "com.ibm.rational.test.lt.workspace.unknown";
		}
		return ret;
	}

	private final String id;

	private IStat usedStat;

	private IStat missingStat;

	/**
	 * Create a new resource type.
	 *
	 * @param id The id of the resource type.
	 */
	public TestResourceType(String id) {
		this.id = id;
	}

	/** @return The id of the resource type. */
	public String getId() {
		return id;
	}

	/** @return Whether this resource type has upgraders available. */
	public boolean hasUpgrader() {
		// The registry is asked on every call, and the answer is not cached here.
		return LtWorkspacePlugin.getDefault().getTestResourceContributorRegistry()
			.hasUpgrader(id);
	}

	/**
	 * @return A statistical element indicating the used resources with this type
	 *         (and only those).
	 */
	public IStat getUsedStat() {
		if (usedStat == null) {
			// Created on the first call and then reused, so repeated calls return the same stat
			// instance. getMissingStat follows the same rule.
			usedStat = new StatObjects.UsedResourceTypeStat(this);
		}

		return usedStat;
	}

	/**
	 * @return A statistical element indicating the missing resources with this
	 *         type (and only those).
	 */
	public IStat getMissingStat() {
		if (missingStat == null) {
			missingStat = new StatObjects.MissingResourceTypeStat(this);
		}

		return missingStat;
	}
}
