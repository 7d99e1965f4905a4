package com.ibm.rational.test.common.schedule.editor;

import com.ibm.rational.test.common.schedule.Schedule;

/**
 * The schedule editor: the type of the elements that it edits.
 */
public class ScheduleEditorPlugin {

	/** @return the type of the schedules (the interface name of their class) */
	public static String getScheduleType() {
		return Schedule.class.getName();
	}
}
