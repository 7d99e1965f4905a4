package com.ibm.rational.test.lt.workspace.internal.model.stat;

import com.ibm.rational.test.lt.workspace.internal.model.TestResourceType;

/**
 * The stats counted over the test workspace model.
 */
public final class StatObjects {

	private static final class NamedStat implements IStat {
		private final String name;

		NamedStat(String name) {
			this.name = name;
		}

		@Override
		public String toString() {
			return name;
		}
	}

	/** Resources with a resource type (files), sticky containers and test projects. */
	public static final IStat PRIMARY = new NamedStat("PRIMARY"); //$NON-NLS-1$
	/** Files that do not exist but are the target of mandatory dependencies. */
	public static final IStat MISSING = new NamedStat("MISSING"); //$NON-NLS-1$
	/** Resources that can be upgraded. */
	public static final IStat UPGRADABLE = new NamedStat("UPGRADABLE"); //$NON-NLS-1$
	/** Resources marked UPGRADE. */
	public static final IStat MARK_UPGRADE = new NamedStat("MARK_UPGRADE"); //$NON-NLS-1$
	/** Resources marked UPGRADE or IGNORE. */
	public static final IStat MARK_UPGRADE_IGNORE = new NamedStat("MARK_UPGRADE_IGNORE"); //$NON-NLS-1$

	/** A stat about one resource type; each type holds its own instances. */
	public abstract static class ResourceTypeStat implements IStat {
		public final TestResourceType resourceType;

		protected ResourceTypeStat(TestResourceType resourceType) {
			this.resourceType = resourceType;
		}
	}

	/** Existing resources of the type. */
	public static class UsedResourceTypeStat extends ResourceTypeStat {
		public UsedResourceTypeStat(TestResourceType resourceType) {
			super(resourceType);
		}

		@Override
		public String toString() {
			return "USED[" + resourceType.getId() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	/** Missing resources whose name suggests the type. */
	public static class MissingResourceTypeStat extends ResourceTypeStat {
		public MissingResourceTypeStat(TestResourceType resourceType) {
			super(resourceType);
		}

		@Override
		public String toString() {
			return "MISSING[" + resourceType.getId() + "]"; //$NON-NLS-1$ //$NON-NLS-2$
		}
	}

	private StatObjects() {
	}
}
