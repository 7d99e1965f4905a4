package com.ibm.rational.test.common.schedule.editor.elements.action;

import com.ibm.rational.common.test.editor.framework.extensions.ExtActionHandler;

/** The base of the action handlers of the elements that features add to schedules. */
public abstract class AbstractScheduleElementActionHandler extends ExtActionHandler {
}
