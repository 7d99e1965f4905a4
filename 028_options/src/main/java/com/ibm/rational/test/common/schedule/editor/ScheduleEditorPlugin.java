package com.ibm.rational.test.common.schedule.editor;

import com.ibm.rational.test.common.schedule.Schedule;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The schedule editor: the type of the elements that it edits.
 */
public class ScheduleEditorPlugin {

	/** @return the type of the schedules (the interface name of their class) */
	public static String getScheduleType() {
		return Schedule.class.getName();
	}

	/** @return the editor's string of the key (ScheduleEditor.properties), the key itself when it has none */
	public static String getResourceString(String key) {
		try {
			return ResourceBundle.getBundle("com.ibm.rational.test.common.schedule.editor.ScheduleEditor").getString(key); //$NON-NLS-1$
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
