/*
 * Runs the workspace model against a live Eclipse workspace. contribute() must run first: it
 * registers EXTENSIONS in the extension registry once and sets the shared root. Each test then
 * builds its own uniquely named project with project() and waits through await(), because the
 * model follows workspace changes asynchronously. The tests cover model queries, change deltas,
 * the rename, move, copy and delete refactorings, background upgrade, saving and reloading project
 * state, the generated assets.yaml, and a writer interrupted while waiting for the model.
 */
package com.ibm.rational.test.lt.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdateTrigger;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpdater;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceUpgrader;
import com.ibm.rational.test.lt.workspace.internal.LtWorkspacePlugin;
import com.ibm.rational.test.lt.workspace.internal.model.ProjectLoader;
import com.ibm.rational.test.lt.workspace.internal.model.TestProject;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestProject;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;
import com.ibm.rational.test.lt.workspace.model.UpgradeMark;
import com.ibm.rational.test.lt.workspace.model.event.ITestResourceDelta;
import com.ibm.rational.test.lt.workspace.model.event.ITestWorkspaceChangeListener;
import com.ibm.rational.test.lt.workspace.refactor.CopyResourceChange;
import com.ibm.rational.test.lt.workspace.refactor.LtDeleteProcessor;
import com.ibm.rational.test.lt.workspace.refactor.LtMoveProcessor;
import com.ibm.rational.test.lt.workspace.refactor.LtRenameProcessor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.core.runtime.ContributorFactoryOSGi;
import org.eclipse.ltk.core.refactoring.Change;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.participants.ReorgExecutionLog;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.participants.DeleteRefactoring;
import org.eclipse.ltk.core.refactoring.participants.MoveRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;
import org.osgi.framework.FrameworkUtil;

/**
 * The test workspace model over a running Eclipse workspace: a contributor of this class gives
 * ".tst" files the type "test.suite", with a "uses" dependency on each path listed in them (a line
 * "old" makes the file upgradable), and ".dat" files the type "test.data"; an updater rewrites the
 * paths of moved dependencies and an upgrader drops the "old" line.
 */
@Tag("eclipse")
public class WorkspaceModelTest {

	/**
	 * Registered twice in EXTENSIONS, once for each file extension, so one class serves both
	 * resource types.
	 */
	public static class Contributor implements ITestResourceContributor {
		@Override
		public void contribute(IFile file, ITestFileMetadata metadata, Object model) {
			// Data files get only their type and no dependencies, whatever they contain.
			if ("dat".equals(file.getFileExtension())) {
				metadata.setResourceType("test.data", null);
				return;
			}
			metadata.setResourceType("test.suite", null);
			// Each non-empty line is a workspace path: for project "Model" the content
			// "/Model/f/d.dat\n" yields one "uses" dependency on that file. A line "old" sets
			// version "1" and makes the file upgradable.
			for (String line : read(file).split("\n"))
				if (line.equals("old"))
					metadata.setFileVersion("1", true);
				else if (!line.isEmpty())
					metadata.addDependency("uses", ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(line)));
		}
	}

	/**
	 * The updater takes the updated file itself as its scheduling rule and rewrites the old path
	 * in place.
	 */
	public static class Updater implements ITestResourceUpdater {
		@Override
		public ISchedulingRule getUpdateRule(IFile file, ITestResourceUpdateTrigger trigger) {
			return file;
		}

		@Override
		public String getChangeName(IFile file, ITestResourceUpdateTrigger trigger) {
			return "update " + file.getName();
		}

		@Override
		public boolean update(IFile file, Object model, ITestResourceUpdateTrigger trigger) {
			// When getMovedTo is null, the old path is replaced by an empty string. Example: a
			// rename from /Rename/f/d.dat to /Rename/f/e.dat turns "/Rename/f/d.dat\n" into
			// "/Rename/f/e.dat\n", which the rename test asserts.
			String to = trigger.getMovedTo() == null ? "" : trigger.getMovedTo().toString();
			// String.replace changes every occurrence of the old path, including one inside a
			// longer path.
			write(file, read(file).replace(trigger.getMovedFrom().toString(), to));
			return true;
		}
	}

	public static class Upgrader implements ITestResourceUpgrader {
		@Override
		public ISchedulingRule getUpgradeRule(IFile file) {
			// Takes the workspace's own modify rule for the file, so the upgrade is scheduled like
			// any other edit to it.
			return ResourcesPlugin.getWorkspace().getRuleFactory().modifyRule(file);
		}

		@Override
		public IStatus upgrade(IFile file, IProgressMonitor monitor) {
			// Removes each "old" line that ends in a newline; the upgrade test prepends "old\n",
			// so a.tst returns to its single path line.
			write(file, read(file).replace("old\n", ""));
			return Status.OK_STATUS;
		}
	}

	/** The bundle that the harness (InEclipseTest) makes of EXTENSIONS, read before any plug-in starts. */
	public static final String BUNDLE = "workspace.test";

	/**
	 * Both contributors use Contributor and differ only by file extension. Only test.suite
	 * declares the "uses" dependency type, which triggers the updater. The upgrader is declared
	 * with promptUser false, and the upgrade test expects it to run in the background.
	 */
	public static final String EXTENSIONS = "<plugin><extension point=\"com.ibm.rational.test.lt.workspace.testResourceContributor\">"
			+ "<contributor id=\"suite\" contributedResourceType=\"test.suite\" class=\"" + Contributor.class.getName() + "\">"
			+ "<fileExtensionFilter fileExtension=\"tst\"/><contributedDependencyType id=\"uses\"/></contributor>"
			+ "<contributor id=\"data\" contributedResourceType=\"test.data\" class=\"" + Contributor.class.getName() + "\">"
			+ "<fileExtensionFilter fileExtension=\"dat\"/></contributor>"
			+ "<updater resourceType=\"test.suite\" class=\"" + Updater.class.getName() + "\"><dependencyTypeTrigger dependencyType=\"uses\"/></updater>"
			+ "<upgrader resourceType=\"test.suite\" promptUser=\"false\" class=\"" + Upgrader.class.getName() + "\"/>"
			+ "</extension></plugin>";

	/**
	 * Set by contribute() and shared by every test.
	 */
	private static ITestWorkspaceRoot root;

	/**
	 * Stops the contribution from being added twice when both this class and the navigator tests
	 * call contribute(); the method is synchronized for the same flag.
	 */
	private static boolean contributed;

	/** Also called by the tests of the navigator: the workspace reads its contributors once. */
	@BeforeAll
	public static synchronized void contribute() throws Exception {
		// Skips the registry entirely when the harness has already installed BUNDLE from
		// EXTENSIONS.
		if (!contributed && Platform.getBundle(BUNDLE) == null) {
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			// addContribution needs the registry's user token; it is fetched reflectively from the
			// implementation class because the IExtensionRegistry type is not used for it.
			Object token = registry.getClass().getMethod("getTemporaryUserToken").invoke(registry);
			// Adds the contribution as non-persistent under this test bundle's contributor; the
			// assertion fails the setup if the registry rejects it.
			assertTrue(registry.addContribution(new ByteArrayInputStream(EXTENSIONS.getBytes(StandardCharsets.UTF_8)),
					ContributorFactoryOSGi.createContributor(FrameworkUtil.getBundle(WorkspaceModelTest.class)), false,
					"workspace-test", null, token));
			contributed = true;
		}
		// Runs on both paths, so root is set even when the contribution came from the harness.
		root = LtWorkspace.INSTANCE.getRoot();
	}

	static String read(IFile file) {
		// Reads with force true; any failure is rethrown unchecked so that the lambdas passed to
		// await and the extension classes can call this.
		try (InputStream in = file.getContents(true)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static void write(IFile file, String content) {
		try {
			// Overwrites with force true and no local history; a CoreException becomes unchecked
			// for the same callers as read.
			file.setContents(new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), true, false, null);
		} catch (CoreException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Project NAME with f/a.tst using f/d.dat; a test project when it has the natures given. */
	private static IProject project(String name, String... natures) throws CoreException, InterruptedException {
		// The project name must not already exist in the workspace, because create would then
		// fail; each test uses its own name.
		IProject p = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(name);
		description.setNatureIds(natures);
		p.create(description, null);
		p.open(null);
		IFolder f = p.getFolder("f");
		f.create(true, true, null);
		f.getFile("d.dat").create(new ByteArrayInputStream(new byte[0]), true, null);
		// a.tst holds the absolute workspace path of d.dat; for the name "Move" this is
		// "/Move/f/d.dat\n".
		f.getFile("a.tst").create(new ByteArrayInputStream(("/" + name + "/f/d.dat\n").getBytes(StandardCharsets.UTF_8)), true, null);
		// Waits until a.tst has its dependency, not merely exists, so callers start from a model
		// in which the contributor has run.
		await("the model of " + name, () -> {
			ITestFile a = root.findFile(f.getFile("a.tst").getFullPath());
			return a != null && !a.getDependencies(null, 1).isEmpty();
		});
		return p;
	}

	private static RefactoringStatus perform(Refactoring refactoring) throws CoreException {
		// ALL_CONDITIONS checks initial and final conditions, and the change is not performed when
		// they give a fatal error; callers read that outcome from the returned status.
		PerformRefactoringOperation op = new PerformRefactoringOperation(refactoring, CheckConditionsOperation.ALL_CONDITIONS);
		// Runs inside a workspace operation, so resource change notifications come after the
		// refactoring has finished.
		ResourcesPlugin.getWorkspace().run(op, null);
		return op.getConditionStatus();
	}

	private static IPath path(String p) {
		return new Path(p);
	}

	/**
	 * Waits for the model to show a change: the workspace defers its change notifications while
	 * another thread runs an operation that avoids them (the model's refresh and upgrade jobs do).
	 */
	private static void await(String what, BooleanSupplier condition) throws InterruptedException {
		// Polls at most 600 times, 50 ms apart, which is about 30 seconds. The final assertion
		// evaluates the condition once more and reports "what" on failure.
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), what);
	}

	@Test
	void filesFoldersAndDependenciesAreSeenThroughTheModel() throws Exception {
		IProject p = project("Model");
		ITestFile suite = root.findFile(path("/Model/f/a.tst"));
		assertEquals("test.suite", suite.getResourceType());
		List<? extends ITestDependency> uses = suite.getDependencies(null, 1);
		assertEquals(1, uses.size());
		assertEquals(path("/Model/f/d.dat"), uses.get(0).getTargetPath());
		ITestFile data = root.findFile(path("/Model/f/d.dat"));
		// Seen from d.dat, the same "uses" link has a.tst as its owner.
		assertEquals(suite, data.getDependencies("uses", 2).get(0).getOwner());
		assertTrue(root.findContainer(path("/Model/f")).containsResourceTypes(Collections.singleton("test.data"), false));
		assertTrue(LtWorkspaceUtil.isTestResource(p.getFile("f/a.tst")));
		assertEquals(Collections.singleton(p.getFile("f/d.dat")), LtWorkspaceUtil.getDependencyFiles(p.getFile("f/a.tst")));

		// a dependency target that disappears stays in the model as missing
		p.getFile("f/d.dat").delete(true, null);
		// After deletion, findFile still returns an entry for d.dat, but one that reports it no
		// longer exists.
		await("d.dat missing", () -> !root.findFile(path("/Model/f/d.dat")).exists());
		assertTrue(root.findContainer(path("/Model")).containsMissingResources(true, "test.data"));
	}

	@Test
	void listenersAreToldOfAddedResourceTypes() throws Exception {
		List<ITestResourceDelta> deltas = Collections.synchronizedList(new ArrayList<>());
		// Records the delta of every event; the list is synchronized because notifications may
		// arrive on other threads.
		ITestWorkspaceChangeListener listener = e -> deltas.add(e.getDelta());
		LtWorkspace.INSTANCE.addChangeListener(listener);
		try {
			project("Events");
		} finally {
			// Removed in finally so that the listener cannot see later tests' changes, even when
			// project creation fails.
			LtWorkspace.INSTANCE.removeChangeListener(listener);
		}
		// the project gains the type when a.tst comes; the root has it already from other projects
		assertTrue(deltas.stream().map(d -> d.getChildContainerDelta(path("/Events")))
				.anyMatch(d -> d != null && d.getAddedResourceTypes(false).contains("test.suite")));
		// get() throws if no recorded delta mentions d.dat, which fails the test.
		ITestResourceDelta fileDelta = deltas.stream().map(d -> d.getChildFileDelta(path("/Events/f/d.dat")))
				.filter(d -> d != null).findFirst().get();
		assertEquals(ITestResourceDelta.Kind.ADDED, fileDelta.getKind());
	}

	@Test
	void renameThroughTheProcessorUpdatesTheReferences() throws Exception {
		IProject p = project("Rename");
		LtRenameProcessor processor = new LtRenameProcessor(p.getFile("f/d.dat"));
		// A name already taken in the same folder gives a fatal error.
		assertTrue(processor.validateNewElementName("a.tst").hasFatalError());
		processor.setNewResourceName("e.dat");
		processor.setUpdateReferences(true);
		// hasError is true for both errors and fatal errors.
		assertFalse(perform(new RenameRefactoring(processor)).hasError());
		// The updater has already rewritten a.tst once perform returns; only the model's view of
		// the dependency has to be awaited.
		assertEquals("/Rename/f/e.dat\n", read(p.getFile("f/a.tst")));
		await("a.tst using e.dat", () -> path("/Rename/f/e.dat")
				.equals(root.findFile(path("/Rename/f/a.tst")).getDependencies(null, 1).get(0).getTargetPath()));
	}

	@Test
	void moveThroughTheProcessorKeepsTheDependencies() throws Exception {
		// The nature is what makes this project a test project, as the next assertion checks.
		IProject p = project("Move", "com.ibm.rational.test.lt.core.RPTNature");
		assertTrue(((ITestProject) root.findResource(p)).isTestProject());
		IFolder g = p.getFolder("g");
		g.create(true, true, null);
		// Moving a file into the folder that already holds it is fatal.
		assertTrue(perform(new MoveRefactoring(new LtMoveProcessor(new IResource[] { p.getFile("f/a.tst") }, p.getFolder("f"))))
				.hasFatalError());
		assertFalse(perform(new MoveRefactoring(new LtMoveProcessor(new IResource[] { p.getFile("f/a.tst") }, g))).hasError());
		await("g/a.tst", () -> root.findFile(path("/Move/g/a.tst")) != null);
		// test resources only go into test projects
		IProject other = project("NoTestProject");
		// The project from project("NoTestProject") has no natures, so the move is rejected and
		// g/a.tst stays where it is.
		assertTrue(perform(new MoveRefactoring(new LtMoveProcessor(new IResource[] { p.getFile("g/a.tst") }, other))).hasFatalError());
		assertNull(root.findFile(path("/Move/f/a.tst")));
		// d.dat did not move, so the moved suite keeps its dependency on the original path.
		assertEquals(path("/Move/f/d.dat"), root.findFile(path("/Move/g/a.tst")).getDependencies(null, 1).get(0).getTargetPath());
	}

	@Test
	void copyChangeCopiesUnderTheNewNameAndUndoes() throws Exception {
		IProject p = project("Copy");
		ReorgExecutionLog log = new ReorgExecutionLog();
		// The log's new name makes the copy land as c.tst directly under the project, at
		// /Copy/c.tst.
		log.setNewName(p.getFile("f/a.tst"), "c.tst");
		// perform returns the undo change, which is run below to remove the copy.
		Change undo = new CopyResourceChange(p.getFile("f/a.tst"), p, log).perform(null);
		await("c.tst in the model", () -> root.findFile(path("/Copy/c.tst")) != null);
		assertTrue(log.isProcessed(p.getFile("f/a.tst")));
		undo.perform(null);
		assertFalse(p.getFile("c.tst").exists());
	}

	@Test
	void deleteThroughTheProcessorDeletesTheUnusedResources() throws Exception {
		IProject p = project("Delete");
		// A second suite that also uses d.dat, so that deleting a.tst alone must keep d.dat.
		p.getFile("f/b.tst").create(new ByteArrayInputStream("/Delete/f/d.dat\n".getBytes(StandardCharsets.UTF_8)), true, null);
		LtDeleteProcessor processor = new LtDeleteProcessor(new IResource[] { p.getFile("f/a.tst") });
		processor.setDeleteUnusedResources(true);
		// The status is not checked here; only the effect on d.dat is.
		perform(new DeleteRefactoring(processor));
		// b.tst still uses d.dat
		assertTrue(p.getFile("f/d.dat").exists());
		processor = new LtDeleteProcessor(new IResource[] { p.getFile("f/b.tst") });
		processor.setDeleteUnusedResources(true);
		assertFalse(perform(new DeleteRefactoring(processor)).hasError());
		// Once b.tst is deleted no user of d.dat remains, so it is deleted as well.
		assertFalse(p.getFile("f/d.dat").exists());
		await("d.dat gone from the model", () -> root.findFile(path("/Delete/f/d.dat")) == null);
		// Deleting a project together with one of its own folders fails the initial conditions.
		assertTrue(new LtDeleteProcessor(new IResource[] { p, p.getFolder("f") }).checkInitialConditions(null).hasFatalError());
	}

	@Test
	void oldFilesAreUpgradedInTheBackground() throws Exception {
		IProject p = project("Upgrade");
		IFile file = p.getFile("f/a.tst");
		// Prepending "old\n" makes the contributor mark a.tst upgradable, which should start the
		// background upgrader.
		write(file, "old\n" + read(file));
		await("a.tst upgraded", () -> !read(file).isEmpty() && !read(file).startsWith("old")); // not while it is rewritten
		assertEquals("/Upgrade/f/d.dat\n", read(file));
		ITestFile upgraded = root.findFile(file.getFullPath());
		await("the upgraded a.tst", () -> !upgraded.isUpgradable());
		// Once the upgrade is done, the file is marked not to be upgraded again.
		assertEquals(UpgradeMark.DO_NOT_UPGRADE, upgraded.getUpgradeMark());
	}

	@Test
	void projectStateIsSavedAndReloaded() throws Exception {
		project("State");
		TestProject saved = LtWorkspacePlugin.getDefault().getWorkspaceRoot().getProject("State");
		File state = File.createTempFile("state", ".gz");
		// The project is marked modified before its state is written to the temporary gzip file.
		saved.markModified();
		saved.saveState(state);
		// A fresh TestProject with the same name is filled only from the saved file; complete()
		// waits for the load to finish.
		TestProject loaded = new TestProject(LtWorkspacePlugin.getDefault().getWorkspaceRoot(), "State");
		ProjectLoader loader = new ProjectLoader(loaded, state);
		loader.complete();
		assertFalse(loader.isInconsistenciesFound());
		assertEquals("test.suite", loaded.findFile(path("f/a.tst")).getResourceType());
		// findFile takes a path relative to the project, while dependency targets stay absolute
		// workspace paths.
		assertEquals(path("/State/f/d.dat"), loaded.getDependencies().get(0).getTargetPath());
	}

	@Test
	void projectStateWithLineBreaksBetweenElementsIsReloaded() throws Exception {
		File state = File.createTempFile("state", ".gz");
		try (OutputStream out = new GZIPOutputStream(new FileOutputStream(state))) {
			// Hand-written state with line breaks and indentation between elements; loading must
			// step over that whitespace.
			out.write("<project>\n <folder name=\"f\">\n  <file name=\"a.tst\"/>\n </folder>\n</project>".getBytes(StandardCharsets.UTF_8));
		}
		TestProject loaded = new TestProject(LtWorkspacePlugin.getDefault().getWorkspaceRoot(), "Spaced");
		// The constructor alone is enough for the file to appear; this test does not call
		// complete().
		new ProjectLoader(loaded, state);
		assertNotNull(loaded.findFile(path("f/a.tst")));
	}

	@Test
	void assetsYamlListsTheResourcesAndDependencies() throws Exception {
		IProject p = project("Yaml");
		IFile assets = p.getFile(".settings/assets.yaml");
		// Waits until the file is on disk and already lists the dependency, then compares its
		// entire text.
		await("assets.yaml", () -> assets.exists() && assets.isLocal(IResource.DEPTH_ZERO) && read(assets).contains("path: /Yaml/f/d.dat"));
		assertEquals("name: Yaml\nprojectReferences: []\nresources:\n- name: f\n  resources:\n  - name: a.tst\n"
				+ "    type: test.suite\n    dependencies:\n    - path: /Yaml/f/d.dat\n      type: uses\n"
				+ "  - name: d.dat\n    type: test.data\n", read(assets));
	}

	@Test
	void aWriterInterruptedWhileWaitingLetsLaterChangesThrough() throws Exception {
		IProject p = project("Interrupted");
		// writing tells the test that the holder is inside run; release lets the holder leave.
		CountDownLatch writing = new CountDownLatch(1), release = new CountDownLatch(1);
		// The holder keeps a write run open until released, so that any other writer must wait.
		Thread holder = new Thread(() -> LtWorkspace.INSTANCE.run(m -> {
			writing.countDown();
			try {
				release.await();
			} catch (InterruptedException e) {
				throw new IllegalStateException(e);
			}
		}, true, null));
		holder.start();
		writing.await();
		Thread waiter = new Thread(() -> LtWorkspace.INSTANCE.run(m -> {}, true, null));
		waiter.start();
		// The WAITING state shows that the waiter is blocked behind the holder.
		await("the waiting writer", () -> waiter.getState() == Thread.State.WAITING);
		// The waiter is interrupted while waiting and is joined before the holder is released.
		waiter.interrupt();
		waiter.join();
		release.countDown();
		holder.join();
		// A change made after both threads have ended must still reach the model, so the
		// interrupted waiter must have left nothing blocked.
		p.getFile("f/e.dat").create(new ByteArrayInputStream(new byte[0]), true, null);
		await("e.dat in the model", () -> root.findFile(path("/Interrupted/f/e.dat")) != null);
	}
}
