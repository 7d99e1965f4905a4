package com.ibm.rational.test.lt.workspace.internal.model.change;

import com.ibm.rational.test.lt.workspace.internal.model.TestContainer;
import com.ibm.rational.test.lt.workspace.internal.model.TestResource;
import com.ibm.rational.test.lt.workspace.internal.model.TestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.internal.model.stat.IStat;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects.MissingResourceTypeStat;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects.ResourceTypeStat;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatObjects.UsedResourceTypeStat;
import com.ibm.rational.test.lt.workspace.internal.model.stat.StatsChange;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ResourceStatus;

import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IPath;

/**
 * Tracks changes to resources.
 * <p>
 * Provides information about existence changes, status changes, upgrade marking changes, resource references and
 * workspace statistics.
 */
public abstract class TestResourceChange implements ITestResourceDelta {

	/**
	 * Constant empty array of resource deltas.
	 * 
	 * @see #getAffectedChildren()
	 */
	protected static final TestResourceChange[] NO_CHILDREN = new TestResourceChange[] {};

	/**
	 * name of the resource
	 */
	protected final String name;

	/**
	 * path this resource was moved from, <code>null</code> if not a move
	 */
	private IPath movedFrom;

	/**
	 * path this resource was moved to, <code>null</code> if not a move
	 */
	private IPath movedTo;

	/**
	 * new status of the resource, may be <code>null</code>
	 */
	private ResourceStatus resourceStatus;

	/**
	 * new resource exists flag
	 */
	protected boolean newExists;

	/**
	 * new mark upgrade value of this resource, may be <code>null</code>
	 */
	protected UpgradeMark upgradeMark;

	/**
	 * changes to the number of references to the resource, negative values count references being deleted
	 */
	private int referenceCountDelta;

	/**
	 * changes to the number of mandatory references to the resource, negative values count references being deleted
	 */
	private int mandatoryDependentsDelta;

	/**
	 * kind of resource change
	 */
	private Kind kind;

	/**
	 * statistics changes of this resource and its children
	 */
	private StatsChange statsChange;

	/**
	 * boolean flags to track changes
	 */
	protected int changeFlags;

	/**
	 * Creates a new resource delta for the resource with the given name
	 * 
	 * @param name resource name
	 */
	protected TestResourceChange(String name) {
		this.changeFlags = 0;
		this.name = name;
	}

	/**
	 * Checks if this change can still be modified.
	 * <p>
	 * Can't be modified after being frozen.
	 * <p>
	 * This is used to track invalid change sequences.
	 */
	protected final void checkModifiable() {
		// A non-null kind marks the change as frozen, so it is the only state these two checks
		// look at.
		if (this.kind != null) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Checks if this change is frozen.
	 * <p>
	 * Can be queried only after being frozen.
	 * <p>
	 * This is used to track invalid change sequences.
	 */
	protected final void checkFrozen() {
		if (this.kind == null) {
			throw new IllegalStateException();
		}
	}

	/**
	 * Freezes this change, preventing further data from being stored.
	 * <p>
	 * The only remaining operations on the change are queries.
	 * <p>
	 * This method must be called only once.
	 * 
	 * @param parentResource container containing this resource
	 * @param root root of the workspace
	 */
	protected void freeze(IContainer parentResource, TestWorkspaceRoot root) {
		// A second call is rejected because statsChange is already set. This guard depends on
		// computeStatsChange never returning null.
		if (this.statsChange != null) {
			throw new IllegalStateException();
		}
		// Kind must be set before the stats are computed, because computeUpgradeMarkStatsChange
		// calls getKind, which throws while kind is null. The flag update below needs both values.
		this.kind = computeKind(root);
		this.statsChange = computeStatsChange(root);
		updateChangeFlagsAccordingToChangedStats();
	}

	/**
	 * Updates {@linkplain TestResourceChange#changeFlags change flags} depending on value changes of workspace stats
	 * contained in {@linkplain #statsChange}.
	 * <p>
	 * {@linkplain #statsChange} and {@linkplain #kind} must have been set before calling this method.
	 */
	private void updateChangeFlagsAccordingToChangedStats() {
		// For added or removed resources the whole flag word is cleared, including bits set before
		// freeze, not only the stat bits below.
		if ((this.kind == Kind.ADDED) || (this.kind == Kind.REMOVED)) {
			// excluded change flags for added and removed resources
			this.changeFlags = 0;
		} else {
			// include change flags for remaining resources
			if (this.statsChange.isStatSetOrUnset(StatObjects.UPGRADABLE)) {
				this.changeFlags |= 0x20;
			}
			if (this.statsChange.isStatSetOrUnset(StatObjects.PRIMARY)) {
				this.changeFlags |= 0x40;
			}
			if (this.statsChange.isStatSetOrUnset(StatObjects.MISSING)) {
				this.changeFlags |= 0x80;
			}

			// update changed status if necessary
			if ((this.kind == Kind.NO_CHANGE) && (this.changeFlags != 0)) {
				this.kind = Kind.CHANGED;
			}
		}
	}

	/**
	 * Sets the {@linkplain #resourceStatus} affected by this change.
	 * 
	 * @param status resource status, may be {@code null}
	 */
	public void setResourceStatus(ResourceStatus status) {
		// Unlike the move setters, this does not call checkModifiable.
		this.resourceStatus = status;
	}

	/**
	 * Marks this resource as moved from the specified path.
	 * <p>
	 * Must be called before {@linkplain #freeze(IContainer, TestWorkspaceRoot) freeze}.
	 * 
	 * @param movedFrom old resource path of resource
	 */
	public void setMovedFrom(IPath movedFrom) {
		checkModifiable();
		this.movedFrom = movedFrom;
	}

	/**
	 * Marks this resource as moved to the specified path.
	 * <p>
	 * Must be called before {@linkplain #freeze(IContainer, TestWorkspaceRoot) freeze}.
	 * 
	 * @param movedTo new resource path of resource
	 */
	public void setMovedTo(IPath movedTo) {
		checkModifiable();
		this.movedTo = movedTo;
	}

	/**
	 * Sets the new upgrade mark of the resource.
	 * 
	 * @param markUpgrade new upgrade mark, or {@code null} if not changed
	 */
	public void setMarkUpgrade(UpgradeMark markUpgrade) {
		this.upgradeMark = markUpgrade;
	}

	/**
	 * Adds to the current delta its effect on the number of references.
	 * <p>
	 * This method must be called before {@linkplain #freeze(IContainer, TestWorkspaceRoot) freeze}.
	 * 
	 * @param optional indicate whether the addition / removal is an optional reference
	 */
	public void incrementDependenciesCount(boolean optional) {
		// Every reference counts toward referenceCountDelta, but only non-optional ones also count
		// toward mandatoryDependentsDelta.
		checkModifiable();
		this.referenceCountDelta++;
		if (!optional) {
			this.mandatoryDependentsDelta++;
		}
	}

	/**
	 * Adds to the current delta its effect on the number of references.
	 * <p>
	 * This method must be called before {@linkplain #freeze(IContainer, TestWorkspaceRoot) freeze}.
	 * 
	 * @param optional indicate whether the addition / removal is an optional reference
	 */
	public void decrementDependenciesCount(boolean optional) {
		checkModifiable();
		this.referenceCountDelta--;
		if (!optional) {
			this.mandatoryDependentsDelta--;
		}
	}

	public String getName() {
		return name;
	}

	@Override
	public Kind getKind() {
		checkFrozen();
		return kind;
	}

	@Override
	public ResourceStatus getResourceStatus() {
		return resourceStatus;
	}

	@Override
	public IPath getMovedFrom() {
		return movedFrom;
	}

	@Override
	public IPath getMovedTo() {
		return movedTo;
	}

	@Override
	public int getChangeFlags() {
		return changeFlags;
	}

	/**
	 * Computes the kind of this change.
	 * 
	 * @param root root of the workspace
	 * @return kind of delta according which kind of resource changed
	 * @see #getKind()
	 */
	protected abstract Kind computeKind(TestWorkspaceRoot root);

	/**
	 * Computes the statistical changes effect on workspace.
	 * 
	 * @param root root of the workspace
	 * @see #getStatsChange()
	 */
	protected abstract StatsChange computeStatsChange(TestWorkspaceRoot root);

	/**
	 * Returns whether this resource will have dependents after modification.
	 * 
	 * @param initialInst initial instance of this resource or <code>null</code> if not defined
	 * @return <code>true</code> if the resource will be referenced
	 */
	protected boolean willHaveReferences(TestResource initialInst) {
		// Without an initial instance only the pending delta counts, so a newly added resource is
		// referenced only if more references were added than removed.
		if (initialInst == null) {
			if (this.referenceCountDelta > 0) {
				return true;
			}
			return false;
		}
		// The result is the current count plus the pending delta. For example, 2 existing
		// references and a delta of -2 give 0, so the method returns false.
		int initialReferenceCount = initialInst.getDependencies(null, 6).size();
		if ((initialReferenceCount + this.referenceCountDelta) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns whether this resource will have mandatory dependents after modification.
	 * 
	 * @param initialInst initial instance of this resource or <code>null</code> if not defined
	 * @return <code>true</code> if the resource will have mandatory references
	 */
	protected boolean willHaveMandatoryDependents(TestResource initialInst) {
		// This follows the same rule as willHaveReferences, applied to mandatory dependents.
		if (initialInst == null) {
			if (this.mandatoryDependentsDelta > 0) {
				return true;
			}
			return false;
		}
		int initialReferenceCount = initialInst.getDependencies(null, 10).size();
		if ((initialReferenceCount + this.mandatoryDependentsDelta) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Adds to the stats changes the upgrade mark effect on the workspace.
	 * 
	 * @param testResource affected resource, or <code>null</code> if addition
	 * @param statsChange stats changes to write to
	 */
	protected final void computeUpgradeMarkStatsChange(TestResource testResource, StatsChange statsChange) {
		// A missing resource, as in an addition, counts as DO_NOT_UPGRADE. A removed resource ends
		// as DO_NOT_UPGRADE, and a null pending mark keeps the old one.
		final UpgradeMark oldUpgradeMark = (testResource != null) ? testResource.getUpgradeMark() : UpgradeMark.DO_NOT_UPGRADE;
		final UpgradeMark newUpgradeMark = (getKind() != Kind.REMOVED) ? (this.upgradeMark != null) ? this.upgradeMark : oldUpgradeMark
				: UpgradeMark.DO_NOT_UPGRADE;
		// Must only run after kind is set, since getKind throws before freeze.
		if (oldUpgradeMark != newUpgradeMark) {
			// something changed
			switch (newUpgradeMark) {
			// UPGRADE falls through, so it counts in both MARK_UPGRADE and MARK_UPGRADE_IGNORE.
			// IGNORE counts only in the latter, and DO_NOT_UPGRADE in neither. For example, IGNORE
			// to UPGRADE nets MARK_UPGRADE +1 and MARK_UPGRADE_IGNORE 0.
			case UPGRADE:
				statsChange.addStat(StatObjects.MARK_UPGRADE, 1);
				//$FALL-THROUGH$
			case IGNORE:
				statsChange.addStat(StatObjects.MARK_UPGRADE_IGNORE, 1);
				break;
			}
			switch (oldUpgradeMark) {
			case UPGRADE:
				statsChange.addStat(StatObjects.MARK_UPGRADE, -1);
				//$FALL-THROUGH$
			case IGNORE:
				statsChange.addStat(StatObjects.MARK_UPGRADE_IGNORE, -1);
				break;
			}
		}
	}

	/**
	 * @return statistical variations induced by this change on the workspace, encoded as a {@link StatsChange}
	 */
	protected StatsChange getStatsChange() {
		// Null until freeze has run.
		return this.statsChange;
	}

	/**
	 * Commits the additions.
	 * 
	 * @param newInst container the change applies to
	 */
	public abstract void commitAdditions(TestContainer newInst);

	/**
	 * Commits the metadata changes.
	 */
	public abstract void commitMetadata();

	/**
	 * Commits the removals.
	 */
	public abstract void commitRemovals();

	/**
	 * Returns whether this change contains no changes.
	 * 
	 * @return <code>true</code> if the change specifies no changes
	 */
	public abstract boolean isEmpty();

	@Override
	public abstract TestResourceChange[] getAffectedChildren();

	@Override
	public abstract TestResource getResource();

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		toString(sb, 0);
		return sb.toString();
	}

	/**
	 * Writes one line per change, indented by one space per nesting level, then recurses into the
	 * affected children.
	 */
	private void toString(StringBuilder sb, int indent) {
		for (int i = 0; i < indent; i++) {
			sb.append(' ');
		}
		sb.append(getClass().getSimpleName());
		sb.append('[');
		sb.append(getName());
		sb.append("]{");
		appendFlags(sb);
		sb.append("}\n");
		for (final TestResourceChange c : getAffectedChildren()) {
			c.toString(sb, indent + 1);
		}

	}

	/**
	 * Appends to the provided <code>StringBuilder</code> information about this delta, except for children changes, for
	 * debug purposes
	 * 
	 * @param sb destination for flags
	 */
	protected void appendFlags(StringBuilder sb) {
		// Kind and statsChange are null before freeze, so a change that is not yet frozen prints
		// without them.
		if (this.kind != null) {
			sb.append("kind=");
			sb.append(this.kind);
			sb.append(',');
		}
		if (this.referenceCountDelta != 0) {
			sb.append("referenceCountDelta=");
			sb.append(this.referenceCountDelta);
			sb.append(" (mandatory=");
			sb.append(this.mandatoryDependentsDelta);
			sb.append("),");
		}
		if (this.upgradeMark != null) {
			sb.append("markUpgrade=");
			sb.append(this.upgradeMark);
			sb.append(',');
		}
		if (this.resourceStatus != null) {
			sb.append("resourceStatus=");
			sb.append(this.resourceStatus);
			sb.append(',');
		}
		if (this.movedFrom != null) {
			sb.append("movedFrom=");
			sb.append(this.movedFrom.toPortableString());
			sb.append(',');
		}
		if (this.movedTo != null) {
			sb.append("movedTo=");
			sb.append(this.movedTo.toPortableString());
			sb.append(',');
		}
		sb.append("newExists=");
		sb.append(this.newExists);
		sb.append(',');
		if (this.statsChange != null) {
			this.statsChange.toString(sb);
		}

		// print changeFlags
		if ((changeFlags & 2) > 0) {
			sb.append("CHILDREN_CHANGED");
			sb.append(',');
		}
		if ((changeFlags & 4) > 0) {
			sb.append("CONTENT_CHANGED");
			sb.append(',');
		}
		if ((changeFlags & 1) > 0) {
			sb.append("EXISTS_CHANGED");
			sb.append(',');
		}
		if ((changeFlags & 0x20) > 0) {
			sb.append("UPGRADABLE_CHANGED");
			sb.append(',');
		}
		if ((changeFlags & 8) > 0) {
			sb.append("MARK_UPGRADE_CHANGED");
			sb.append(',');
		}
		if ((changeFlags & 0x40) > 0) {
			sb.append("PRIMARY_CHANGED");
			sb.append(',');
		}
		if ((changeFlags & 0x80) > 0) {
			sb.append("MISSING_CHANGED");
			sb.append(',');
		}
		if ((changeFlags & 0x100) > 0) {
			sb.append("CHILDREN_PRIMARY_CHANGED");
			sb.append(',');
		}
		if ((changeFlags & 0x200) > 0) {
			sb.append("CHILDREN_MISSING_CHANGED");
			sb.append(',');
		}
	}

	@Override
	public Set<String> getAddedResourceTypes(boolean withMissing) {
		checkFrozen();
		final Set<String> ret = new HashSet<String>();
		if (withMissing) {
			// With missing types, a type both set and unset in the same change cancels out and is
			// not reported.
			for (final IStat s : getStatsChange().getSetStats()) {
				if (s instanceof ResourceTypeStat) {
					ret.add(((ResourceTypeStat) s).resourceType.getId());
				}
			}
			for (final IStat s : getStatsChange().getUnsetStats()) {
				if (s instanceof ResourceTypeStat) {
					ret.remove((((ResourceTypeStat) s).resourceType.getId()));
				}
			}
		} else {
			// Without missing types, only used-type stats are read and nothing is subtracted.
			for (final IStat s : getStatsChange().getSetStats()) {
				if (s instanceof UsedResourceTypeStat) {
					ret.add(((UsedResourceTypeStat) s).resourceType.getId());
				}
			}
		}
		return ret;
	}

	@Override
	public Set<String> getRemovedResourceTypes(boolean withMissing) {
		checkFrozen();
		final Set<String> ret = new HashSet<String>();
		if (withMissing) {
			for (final IStat s : getStatsChange().getUnsetStats()) {
				if (s instanceof ResourceTypeStat) {
					ret.add(((ResourceTypeStat) s).resourceType.getId());
				}
			}
			// This mirrors getAddedResourceTypes: a type that is also set again is dropped from
			// the removed set.
			for (final IStat s : getStatsChange().getSetStats()) {
				if (s instanceof ResourceTypeStat) {
					ret.remove((((ResourceTypeStat) s).resourceType.getId()));
				}
			}
		} else {
			for (final IStat s : getStatsChange().getUnsetStats()) {
				if (s instanceof UsedResourceTypeStat) {
					ret.add((((UsedResourceTypeStat) s).resourceType.getId()));
				}
			}
		}
		return ret;
	}

	@Override
	public Set<String> getAddedMissingResourceTypes() {
		checkFrozen();
		final Set<String> ret = new HashSet<String>();
		for (final IStat s : getStatsChange().getSetStats()) {
			if (s instanceof MissingResourceTypeStat) {
				ret.add(((MissingResourceTypeStat) s).resourceType.getId());
			}
		}
		return ret;
	}

	@Override
	public Set<String> getRemovedMissingResourceTypes() {
		checkFrozen();
		final Set<String> ret = new HashSet<String>();
		for (final IStat s : getStatsChange().getUnsetStats()) {
			if (s instanceof MissingResourceTypeStat) {
				ret.add(((MissingResourceTypeStat) s).resourceType.getId());
			}
		}
		return ret;
	}
}
