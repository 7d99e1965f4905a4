package com.ibm.rational.test.common.schedule.editor.elements.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;

/** The base of the content providers of the elements that features add to schedules. */
public abstract class AbstractScheduleElementContentProvider extends ExtContentProvider {
}
