/*
 * Stand-in for a script of the functional tester (a host program's, see rational_ft): a class of the
 * deployed project that the tester's stand-in makes and runs with the arguments of its command.
 * Each verification point is reported to the test log as it is checked: passed where the actual
 * value equals the expected one, else failed, which fails the script.
 */
package com.bravoria.test.ft;

import java.util.Objects;
import java.util.Queue;

public abstract class FtScript {

	Queue<String> log;
	boolean failed;

	public abstract void run(String[] args) throws Exception;

	/** @return whether the verification point holds */
	protected boolean verify(String name, Object expected, Object actual) {
		boolean holds = Objects.equals(expected, actual);
		failed |= !holds;
		log.add(rational_ft.event(rational_ft.VP, holds ? rational_ft.PASS : rational_ft.FAIL, name, "expected", String.valueOf(expected),
				"actual", String.valueOf(actual)));
		return holds;
	}
}
