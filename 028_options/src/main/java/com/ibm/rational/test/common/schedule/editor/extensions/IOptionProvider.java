package com.ibm.rational.test.common.schedule.editor.extensions;

import com.ibm.rational.test.common.schedule.Schedule;

/**
 * Gives a new schedule the default values of its options.
 */
public interface IOptionProvider {

	void setDefaultOptionValues(Schedule schedule);
}
