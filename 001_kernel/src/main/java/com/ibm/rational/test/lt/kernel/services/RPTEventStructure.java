package com.ibm.rational.test.lt.kernel.services;

/**
 * Ties a condition (the event raised) to the behavior that answers it (the event then thrown) and to
 * whether it counts as a health failure: 0 not defined here, 1 a health failure, 2 never one.
 */
public class RPTEventStructure implements Cloneable {
	private RPTEvent condition;
	private RPTEvent behavior;
	private int health;

	public RPTEventStructure(RPTEvent condition, RPTEvent behavior, int health) {
		this.condition = condition;
		this.behavior = behavior;
		this.health = health;
	}

	public RPTEvent getCondition() {
		return condition;
	}

	public RPTEvent getBehavior() {
		return behavior;
	}

	public int getHealth() {
		return health;
	}

	/** An error condition (severity 1) is severe. */
	public boolean isSevere() {
		return condition != null && condition.getSeverity() == 1;
	}

	/** The condition's message, or "" without a condition. */
	public String getMessage() {
		if (condition == null || condition.getMessage() == null)
			return ""; //$NON-NLS-1$
		return condition.getMessage();
	}

	/** A copy whose events are copies, so that the copy's behavior can be changed. */
	@Override
	public RPTEventStructure clone() throws CloneNotSupportedException {
		RPTEventStructure s = (RPTEventStructure) super.clone();
		if (condition != null)
			s.condition = condition.clone();
		if (behavior != null)
			s.behavior = behavior.clone();
		return s;
	}
}
