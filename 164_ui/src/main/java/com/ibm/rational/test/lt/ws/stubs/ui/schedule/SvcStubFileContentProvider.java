/*
 * Supplies children for stub-file nodes in the schedule tree; they are leaves, so an empty
 * immutable list is returned for any parent.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.schedule;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.editor.elements.content.AbstractScheduleElementContentProvider;

import java.util.Collections;
import java.util.List;

public class SvcStubFileContentProvider extends AbstractScheduleElementContentProvider
{
	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		return Collections.emptyList();
	}
}
