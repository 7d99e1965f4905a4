package com.ibm.rational.test.lt.execution.stats.store.value;

/**
 * The verdict of a run's performance requirements: of the requirements evaluated, how many
 * passed. Its text form is "V:passed/evaluated".
 */
public class RequirementVerdictValue extends Value {
	private final long passCount;
	private final long evaluatedCount;

	public RequirementVerdictValue(long passCount, long evaluatedCount) {
		this.passCount = passCount;
		this.evaluatedCount = evaluatedCount;
	}

	public int getPassCount() {
		return (int) passCount;
	}

	/** The requirements evaluated that didn't pass. */
	public int computeFailCount() {
		return (int) (evaluatedCount - passCount);
	}

	@Override
	public char getKind() {
		return ValueKind.REQUIREMENT_VERDICT;
	}

	@Override
	public String valueString() {
		return passCount + "/" + evaluatedCount; //$NON-NLS-1$
	}
}
