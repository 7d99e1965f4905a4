/*
 * Saves test-run results (execution histories) to .executiondlr files in a workspace project and
 * reads them back in fresh resource sets. It checks that the file loads as a demand-load resource
 * whose event list is filled on access, and that values, children and ids survive. It also checks
 * a loop event's flag, adding a root after loading, and refusal of a damaged file. A running
 * Eclipse workspace is needed, hence the tag. The @BeforeAll method must create and open the
 * shared project before any test resolves a platform URI.
 */
package com.ibm.rational.test.lt.models.demandload;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.common.util.WrappedException;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.resource.impl.ResourceSetImpl;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofileFactory;
import org.eclipse.hyades.models.common.testprofile.Common_TestprofilePackage;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionEvent;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionHistory;
import org.eclipse.hyades.models.common.testprofile.TPFExecutionResult;
import org.eclipse.hyades.models.common.testprofile.TPFLoopEvent;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The demand load resource of a test run (an execution history) inside Eclipse: saved, then read
 * back in parts.
 */
@Tag("eclipse")
public class DemandLoadResourceTest {

	/**
	 * The shared project that every platform URI below points into; it is set once before all
	 * tests.
	 */
	private static IProject project;

	@BeforeAll
	static void project() throws Exception {
		// The project may be left from an earlier run, so it is created only when missing and then
		// opened either way.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("DemandLoadTests");
		if (!project.exists())
			project.create(null);
		project.open(null);
	}

	@Test
	void aSavedRunIsReadBackInParts() throws Exception {
		Common_TestprofileFactory f = Common_TestprofileFactory.eINSTANCE;
		URI uri = URI.createPlatformResourceURI("/DemandLoadTests/Run.executiondlr", true);
		Resource saved = new ResourceSetImpl().createResource(uri);
		TPFExecutionResult result = f.createTPFExecutionResult();
		result.setName("run 1");
		TPFExecutionHistory history = f.createTPFExecutionHistory();
		result.setExecutionHistory(history);
		saved.getContents().add(result);
		// Two hundred top-level events, each with one child, give a list long enough to read from
		// the middle.
		for (int i = 0; i < 200; i++) {
			TPFExecutionEvent event = f.createTPFExecutionEvent();
			event.setText("page " + i);
			// Timestamps run from 1000 up, so event 137 must read back as 1137.
			event.setTimestamp(1000L + i);
			TPFExecutionEvent child = f.createTPFExecutionEvent();
			child.setText("request of page " + i);
			event.getChildren().add(child);
			history.getExecutionEvents().add(event);
		}
		saved.save(null);

		// A new resource set holds nothing from the save, so the contents below come from the
		// file.
		Resource read = new ResourceSetImpl().getResource(uri, true);
		// The resource made for this extension must be the demand-load kind, not a plain XMI
		// resource.
		assertTrue(read instanceof ExecutionDemandLoadResourceExtended);
		TPFExecutionResult loaded = (TPFExecutionResult) read.getContents().get(0);
		assertEquals("run 1", loaded.getName());
		EList<TPFExecutionEvent> events = loaded.getExecutionHistory().getExecutionEvents();
		assertTrue(events instanceof DemandLoadVirtualEObjectList);
		assertEquals(200, events.size());
		// Index 137 is read without touching the earlier events, and its text, timestamp and child
		// must still be right.
		TPFExecutionEvent event = events.get(137);
		assertEquals("page 137", event.getText());
		assertEquals(1137L, event.getTimestamp());
		assertEquals("request of page 137", event.getChildren().get(0).getText());
		// The read event must carry the same id as the event built in memory at the same index.
		assertEquals(result.getExecutionHistory().getExecutionEvents().get(137).getId(), event.getId());
	}

	@Test
	void aLoopKeepsItsFlag() throws Exception {
		Common_TestprofileFactory f = Common_TestprofileFactory.eINSTANCE;
		URI uri = URI.createPlatformResourceURI("/DemandLoadTests/Loop.executiondlr", true);
		Resource saved = new ResourceSetImpl().createResource(uri);
		TPFExecutionResult result = f.createTPFExecutionResult();
		result.setExecutionHistory(f.createTPFExecutionHistory());
		saved.getContents().add(result);
		// The loop event is created through the generic create call with its EClass.
		TPFLoopEvent loop = (TPFLoopEvent) f.create(Common_TestprofilePackage.eINSTANCE.loopEvent);
		loop.setId("loop");
		loop.setAsynchronous(true);
		result.getExecutionHistory().getExecutionEvents().add(loop);
		saved.save(null);

		TPFExecutionResult loaded = (TPFExecutionResult) new ResourceSetImpl().getResource(uri, true).getContents().get(0);
		assertTrue(((TPFLoopEvent) loaded.getExecutionHistory().getExecutionEvents().get(0)).isAsynchronous());
	}

	@Test
	void aRootIsAddedToALoadedRun() throws Exception {
		URI uri = URI.createPlatformResourceURI("/DemandLoadTests/Roots.executiondlr", true);
		Resource saved = new ResourceSetImpl().createResource(uri);
		saved.getContents().add(Common_TestprofileFactory.eINSTANCE.createTPFExecutionResult());
		saved.save(null);

		Resource read = new ResourceSetImpl().getResource(uri, true);
		TPFExecutionResult second = Common_TestprofileFactory.eINSTANCE.createTPFExecutionResult();
		read.getContents().add(second);
		// A root added after loading must sit after the loaded one, at index 1.
		assertSame(second, read.getContents().get(1));
	}

	@Test
	void aDamagedRunFileIsRefused() throws Exception {
		IFile file = project.getFile("Damaged.executiondlr");
		// Sixty-four bytes all set to 7 stand for a file that is not a saved run.
		byte[] damaged = new byte[64];
		java.util.Arrays.fill(damaged, (byte) 7);
		// The file may remain from an earlier run, so its contents are replaced instead of
		// creating it a second time.
		if (file.exists())
			file.setContents(new ByteArrayInputStream(damaged), true, false, null);
		else
			file.create(new ByteArrayInputStream(damaged), true, null);
		ResourceSetImpl set = new ResourceSetImpl();
		URI uri = URI.createPlatformResourceURI("/DemandLoadTests/Damaged.executiondlr", true);
		// Loading with demand load on must fail with EMF's WrappedException.
		assertThrows(WrappedException.class, () -> set.getResource(uri, true));
		// After the failed load, the resource remains in the set, and asking for it without
		// loading gives it with empty contents.
		assertTrue(set.getResource(uri, false).getContents().isEmpty());
	}
}
