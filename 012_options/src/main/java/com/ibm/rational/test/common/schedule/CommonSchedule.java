package com.ibm.rational.test.common.schedule;

import com.ibm.rational.test.common.models.behavior.CBTest;

/**
 * What the schedules have in common: a test of its test suite whose elements (its user groups, each
 * typed by its interface's name) the schedule's utilities search.
 */
public interface CommonSchedule extends CBTest {
}
