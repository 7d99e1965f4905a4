package com.ibm.rational.test.common.schedule;

import org.eclipse.emf.ecore.EFactory;

import com.ibm.rational.test.common.schedule.impl.ScheduleFactoryImpl;

/**
 * Creates the objects of the schedule model.
 */
public interface ScheduleFactory extends EFactory {

	ScheduleFactory eINSTANCE = ScheduleFactoryImpl.init();

	Schedule createSchedule();

	ScheduleOptions createScheduleOptions();
}
