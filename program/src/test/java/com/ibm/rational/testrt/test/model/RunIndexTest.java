/*
 * Creates a project, saves a KO run file in it, and registers an IRunListener. It then adds the
 * run to the project's run index through RunAccess and fires the added event. Finally it reads the
 * ".RunIndex" file back to check that a campaign entry with the run's path and status was written.
 * The project field is assigned in the test and deleted by the @AfterEach method.
 */
package com.ibm.rational.testrt.test.model;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.ibm.rational.testrt.model.datatypes.CheckStatus;
import com.ibm.rational.testrt.model.run.RunIndex;
import com.ibm.rational.testrt.model.run.RunIndexEntry;
import com.ibm.rational.testrt.model.run.TestCampaignRunIndex;
import com.ibm.rational.testrt.model.testresource.Run;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * A merged run goes into the project's run index file, and the run listeners hear of it.
 */
@Tag("eclipse")
class RunIndexTest {

	private IProject project;

	@AfterEach
	void deleteProject() throws Exception {
		project.delete(true, true, null);
	}

	@Test
	void aMergedRunIsKeptInTheIndexFileAndAnnounced() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("RunIndexC");
		project.create(null);
		project.open(null);
		Run run = ModelAccess.createRun(project.getFile("merged.testapp_results"));
		run.setStatus(CheckStatus.KO);
		run.save();
		List<RunIndexEntry> heard = new ArrayList<RunIndexEntry>();
		// Only testRunAdded records what it hears; the suite run events are ignored.
		IRunListener listener = new IRunListener() {
			public void testSuiteRunAdded(TestSuiteRunEvent event) {
			}
			public void testSuiteRunRemoved(TestSuiteRunEvent event) {
			}
			public void testRunAdded(RunEvent event) {
				heard.add(event.index);
			}
		};
		// The listener is global to RunService, so it is removed in finally to keep a failed
		// assertion from leaving it registered for other tests.
		RunService.addListener(listener);
		try {
			RunIndex index = RunService.getService().getRunIndex(project);
			TestCampaignRunIndex entry = RunAccess.addTestCampaignRunToRunIndex(index, run);
			// Adding to the index and announcing are separate calls; the listener must hear
			// exactly the entry that the add returned, once.
			RunService.getService().fireRunIndexAdded(entry);
			assertEquals(List.of(entry), heard);
		} finally {
			RunService.removeListener(listener);
		}
		// The index is read back from the project's .RunIndex file, so the checks see what was
		// written rather than the in-memory index.
		RunIndex saved = (RunIndex) ModelAccess.reload(project.getFile(".RunIndex"));
		assertEquals(1, saved.getEntries().size());
		// The entry's EMF class must be the campaign kind, not only the base entry type.
		assertSame(TestCampaignRunIndex.class, saved.getEntries().get(0).eClass().getInstanceClass());
		// The run path is the file's full workspace path, with the project as its first segment.
		assertEquals("/RunIndexC/merged.testapp_results", saved.getEntries().get(0).getRunPath());
		assertEquals(CheckStatus.KO, saved.getEntries().get(0).getStatus());
	}
}
