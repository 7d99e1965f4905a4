/*
 * Builds execution events with the test profile model's factory and checks the text two test log
 * label classes give them. ScheduleStop takes the name of the result whose history holds the
 * event; an event placed under another event has no history, so its own name is used, or the
 * default message when it has none. VariableAssign puts the event's name into its text.
 */
package com.ibm.rational.test.lt.testlog.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.rational.test.lt.testlog.ui.internal.label.Messages;
import com.ibm.rational.test.lt.testlog.ui.internal.label.ScheduleStop;
import com.ibm.rational.test.lt.testlog.ui.internal.label.VariableAssign;

import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.junit.jupiter.api.Test;

/** The labels that the test log UI gives the execution events of a test log. */
class TestLogLabelsTest {

	static final Common_TestprofileFactory F = Common_TestprofileFactory.eINSTANCE;

	@Test
	void scheduleStopIsNamedAfterTheRunThenTheEventThenByDefault() {
		TPFExecutionResult result = F.createTPFExecutionResult();
		result.setName("Nightly run");
		TPFExecutionHistory history = F.createTPFExecutionHistory();
		result.setExecutionHistory(history);
		TPFExecutionEvent stop = F.createTPFExecutionEvent();
		stop.setName("stopped");
		history.getExecutionEvents().add(stop);
		// The stop event lies in the history of a result named "Nightly run", so that name wins
		// over the event's own "stopped".
		ScheduleStop label = new ScheduleStop();
		assertEquals("Nightly run", label.getText(stop));

		// a nested event belongs to no history of its own: its name, else the default text
		TPFExecutionEvent nested = F.createTPFExecutionEvent();
		stop.getChildren().add(nested);
		assertEquals(Messages.TL_SCHEDULE_STOP, label.getText(nested));
		nested.setName("inner stop");
		assertEquals("inner stop", label.getText(nested));
	}

	@Test
	void variableAssignmentNamesTheVariable() {
		TPFExecutionEvent event = F.createTPFExecutionEvent();
		VariableAssign label = new VariableAssign();
		// With no name the text drops the variable: "Variable set", then "Variable sessionId set".
		assertEquals("Variable set", label.getText(event));
		event.setName("sessionId");
		assertEquals("Variable sessionId set", label.getText(event));
	}
}
