package com.ibm.rational.test.common.schedule.editor.elements.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Schedule;

import java.util.List;

/** The children of a schedule in its editor: its user groups. */
public class ScheduleContentProvider extends ExtContentProvider {

	@Override
	public List<? extends CBActionElement> getChildrenAsList(Object parentElement) {
		return parentElement instanceof Schedule ? ((Schedule) parentElement).getGroups() : super.getChildrenAsList(parentElement);
	}
}
