package com.ibm.rational.testrt.viewers.core.pvi.tpf;

import java.util.ArrayList;

/**
 * Collection of objects TPFRoutine: a call stack, innermost routine first.
 */
public class TPFRoutineList extends ArrayList<TPFRoutine> {
	private static final long serialVersionUID = 1L;

	/**
	 * Two stacks are the same when they hold as many routines, equal one by one (same model and
	 * line offset).
	 */
	public static boolean compareStacks(TPFRoutineList a, TPFRoutineList b) {
		if (a.size() != b.size())
			return false;
		for (int i = 0; i < a.size(); i++) {
			if (!a.get(i).equals(b.get(i)))
				return false;
		}
		return true;
	}
}
