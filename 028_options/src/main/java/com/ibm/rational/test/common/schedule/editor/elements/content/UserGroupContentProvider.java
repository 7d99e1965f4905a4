package com.ibm.rational.test.common.schedule.editor.elements.content;

import com.ibm.rational.common.test.editor.framework.extensions.ExtContentProvider;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.schedule.Scenario;
import com.ibm.rational.test.common.schedule.UserGroup;

import java.util.List;

/** The children of a user group of a schedule: what the group runs, the elements of its default scenario. */
public class UserGroupContentProvider extends ExtContentProvider {

	@SuppressWarnings("unchecked")
	@Override
	public List<CBActionElement> getChildrenAsList(Object parentElement) {
		Scenario scenario = parentElement instanceof UserGroup ? ((UserGroup) parentElement).getDefaultScenario() : null;
		return (List<CBActionElement>) super.getChildrenAsList(scenario != null ? scenario : parentElement);
	}
}
