/*
 * Checks that a schedule's IPOT resource locations follow location files when they move and are
 * dropped when they are deleted. The moved helper builds an update trigger, and a null destination
 * stands for a deletion. The location helper adds a location to the IPOT options. The updater's
 * boolean result tells whether it changed anything.
 */
package com.ibm.rational.test.lt.models.ipot.options;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.schedule.Schedule;
import com.ibm.rational.test.common.schedule.ScheduleFactory;
import com.ibm.rational.test.lt.models.ipot.options.workspace.ScheduleIPOTLocationsUpdater;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;

/** The resource locations monitored by a schedule follow the location files when they move, and go when they are deleted. */
class ScheduleIPOTLocationsUpdaterTest {

	/**
	 * Builds a trigger from two paths; a null destination makes getMovedTo return null, which
	 * marks a deletion.
	 */
	private static ITestResourceUpdateTrigger moved(String from, String to) {
		return new ITestResourceUpdateTrigger() {
			public IPath getMovedFrom() {
				return new Path(from);
			}

			public IPath getMovedTo() {
				return to == null ? null : new Path(to);
			}

			public ITestDependency getAffectedDependency() {
				// No dependency is given, so the updater must work from the paths alone.
				return null;
			}
		};
	}

	private static ResourceLocation location(IPOTOptions ipot, String uri) {
		ResourceLocation l = OptionsFactory.eINSTANCE.createResourceLocation();
		l.setLocationURI(uri);
		ipot.getLocations().add(l);
		return l;
	}

	@Test
	void theLocationsOfTheScheduleFollowAMovedFileAndGoWithADeletedOne() {
		Schedule schedule = ScheduleFactory.eINSTANCE.createSchedule();
		IPOTOptions ipot = OptionsFactory.eINSTANCE.createIPOTOptions();
		schedule.getCBOptions().add(ipot);
		ResourceLocation host1 = location(ipot, "platform:/resource/Perf/host1.location");
		// This location is a bare workspace path, while the first uses the platform:/resource
		// form; both kinds are matched.
		location(ipot, "/Perf/host2.location");
		ScheduleIPOTLocationsUpdater updater = new ScheduleIPOTLocationsUpdater();

		assertTrue(updater.update(null, schedule, moved("/Perf/host1.location", "/Perf/hosts/host1.location")));
		// The moved location keeps its platform:/resource prefix and takes the new path.
		assertEquals("platform:/resource/Perf/hosts/host1.location", host1.getLocationURI());
		assertTrue(updater.update(null, schedule, moved("/Perf/host2.location", null)));
		assertEquals(1, ipot.getLocations().size());
		// A path matching no location gives false and leaves the list alone.
		assertFalse(updater.update(null, schedule, moved("/Perf/other.location", null)));
		// A schedule with no IPOT options gives false as well.
		assertFalse(updater.update(null, ScheduleFactory.eINSTANCE.createSchedule(), moved("/Perf/host1.location", null)));
	}
}
