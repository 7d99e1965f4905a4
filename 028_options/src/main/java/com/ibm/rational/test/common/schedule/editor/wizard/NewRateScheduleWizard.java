package com.ibm.rational.test.common.schedule.editor.wizard;

import com.ibm.rational.test.common.schedule.RateRunnerGroup;
import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.common.schedule.SchedulePackage;
import com.ibm.rational.test.common.schedule.UserGroup;
import com.ibm.rational.test.common.schedule.editor.elements.content.UserGroupContentProvider;

/**
 * The wizard that makes a new rate schedule: each user group of the new schedule runs a rate
 * runner group, which {@link #newRateRunnerGroupAdded} fills with what it runs.
 */
public class NewRateScheduleWizard extends NewScheduleWizard {

	public NewRateScheduleWizard() {
		setWindowTitle("New Rate Schedule");
	}

	@Override
	protected void newUserGroup(Schedule theSchedule, ScheduleOptionsPage optionsPage, UserGroup theGroup, int i, int userGroups, UserGroupContentProvider cp) {
		super.newUserGroup(theSchedule, optionsPage, theGroup, i, userGroups, cp);
		RateRunnerGroup group = (RateRunnerGroup) ScheduleFactory.eINSTANCE.create(SchedulePackage.eINSTANCE.getRateRunnerGroup());
		group.setType(RateRunnerGroup.class.getName());
		group.setName(theGroup.getName());
		cp.getChildrenAsList(theGroup).add(group);
		newRateRunnerGroupAdded(group);
	}

	/** Runs for each rate runner group added to the new schedule; nothing by default. */
	protected void newRateRunnerGroupAdded(RateRunnerGroup group) {
	}
}
