package com.ibm.rational.test.common.schedule.editor.elements;

import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;

import java.util.ArrayList;
import java.util.List;

/**
 * The actions that add the elements of one type (that a feature adds to schedules) to a schedule:
 * each is an action of that type, made when the group is first asked for its actions.
 */
public abstract class AbstractScheduleElementActionGroup {

	private final String m_type;
	private List<NewModelElementAction> m_actions;

	protected AbstractScheduleElementActionGroup(String type) {
		m_type = type;
	}

	/** Adds the group's actions (addAction). */
	protected abstract void addActions();

	protected void addAction(NewModelElementAction action) {
		if (action.getId() == null)
			action.setId(m_type);
		m_actions.add(action);
	}

	public List<NewModelElementAction> getActions() {
		if (m_actions == null) {
			m_actions = new ArrayList<NewModelElementAction>();
			addActions();
		}
		return m_actions;
	}
}
