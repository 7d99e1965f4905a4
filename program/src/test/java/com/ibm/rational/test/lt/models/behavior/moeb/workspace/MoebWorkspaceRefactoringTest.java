/*
 * Once for both tests, creates a project "MoebFiles" with the test nature and the folders
 * "scripts" and "other", and starts a local backend on a free port; both are removed after all
 * tests. Each test makes its files and saves mobile or web UI test suites through the model. It
 * then polls the workspace index (LtWorkspace) until the test's dependency shows up, and runs the
 * workspace's rename, move and delete refactorings through PerformRefactoringOperation, checking
 * the condition status they return. The first test expects every operation on a managed
 * application file to be refused. The second expects renaming and moving a JavaScript file to
 * rewrite the path stored in the test that uses it.
 */
package com.ibm.rational.test.lt.models.behavior.moeb.workspace;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.internal.lttest.LTFeatureManager;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ReferredJavascripts;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.WebUIJSCustomCode;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationServiceUtils;
import com.ibm.rational.test.lt.moesk.backend.MoeskBackend;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.refactor.LtDeleteProcessor;
import com.ibm.rational.test.lt.workspace.refactor.LtMoveProcessor;
import com.ibm.rational.test.lt.workspace.refactor.LtRenameProcessor;

import java.io.ByteArrayInputStream;
import java.util.function.BooleanSupplier;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.ltk.core.refactoring.CheckConditionsOperation;
import org.eclipse.ltk.core.refactoring.PerformRefactoringOperation;
import org.eclipse.ltk.core.refactoring.Refactoring;
import org.eclipse.ltk.core.refactoring.RefactoringStatus;
import org.eclipse.ltk.core.refactoring.participants.DeleteRefactoring;
import org.eclipse.ltk.core.refactoring.participants.MoveRefactoring;
import org.eclipse.ltk.core.refactoring.participants.RenameRefactoring;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The test workspace's view of mobile and web UI files (custom JavaScript, GPS tracks, managed
 * applications, and the application that a test launches, from its metadata cache) and the
 * refactoring participants of managed applications and custom JavaScript files, through the
 * workspace's own rename, move and delete refactorings.
 */
@Tag("eclipse")
class MoebWorkspaceRefactoringTest {
	private static MoeskBackend backend;
	private static IProject project;

	@BeforeAll
	static void start() throws Exception {
		backend = new MoeskBackend(0);
		System.setProperty("moeskBackendPort", Integer.toString(backend.getPort())); //$NON-NLS-1$
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("MoebFiles"); //$NON-NLS-1$
		IProjectDescription description = ResourcesPlugin.getWorkspace().newProjectDescription(project.getName());
		description.setNatureIds(new String[] { "com.ibm.rational.test.lt.core.RPTNature" }); //$NON-NLS-1$
		project.create(description, null);
		project.open(null);
		project.getFolder("scripts").create(true, true, null); //$NON-NLS-1$
		project.getFolder("other").create(true, true, null); //$NON-NLS-1$
	}

	@AfterAll
	static void stop() throws Exception {
		project.delete(true, null);
		backend.stop();
		System.clearProperty("moeskBackendPort"); //$NON-NLS-1$
	}

	/**
	 * Creates an empty file; force true lets the create go ahead even if the workspace is out of
	 * sync with the disk.
	 */
	private static IFile create(String path) throws Exception {
		IFile file = project.getFile(path);
		file.create(new ByteArrayInputStream(new byte[0]), true, null);
		return file;
	}

	/**
	 * Polls up to 600 times, 50 ms apart (about 30 seconds), and stops as soon as the condition
	 * holds. The condition is checked once more at the end, so a late success still passes and a
	 * failure reports the given text.
	 */
	private static void await(String what, BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 600 && !condition.getAsBoolean(); i++)
			Thread.sleep(50);
		assertTrue(condition.getAsBoolean(), what);
	}

	/**
	 * ALL_CONDITIONS checks both initial and final conditions. When that check returns a fatal
	 * error, the operation does not perform the change, which is what the refused refactorings
	 * rely on. Running it through workspace.run batches the changes into one workspace operation.
	 */
	private static RefactoringStatus perform(Refactoring refactoring) throws Exception {
		PerformRefactoringOperation op = new PerformRefactoringOperation(refactoring, CheckConditionsOperation.ALL_CONDITIONS);
		ResourcesPlugin.getWorkspace().run(op, null);
		return op.getConditionStatus();
	}

	/**
	 * Returns the index's resource type for the file, or null while the index does not know it
	 * yet.
	 */
	private static String type(IResource file) {
		ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(file.getFullPath());
		return testFile == null ? null : testFile.getResourceType();
	}

	private static ApplicationContext launcher(String appUid) {
		ApplicationContext context = TestFactory.eINSTANCE.createApplicationContext();
		context.setAppUID(appUid);
		context.setIsLauncher(true);
		return context;
	}

	/** Saves a mobile and web UI test of the context in the project, as the test editor does. */
	private static IFile save(String name, ApplicationContext context) throws Exception {
		// The model is unloaded after the save so that a later loadLTTest reads the file from
		// disk, and the file is refreshed so the workspace and its index see it.
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/MoebFiles/" + name); //$NON-NLS-1$
		((LTFeatureManager) test.getResources()).updateFeature("com.ibm.rational.test.lt.feature.mobileweb"); //$NON-NLS-1$
		test.getElements().add(context);
		test.save();
		test.unload();
		IFile suite = project.getFile(name);
		suite.refreshLocal(IResource.DEPTH_ZERO, null);
		return suite;
	}

	/**
	 * Returns the first dependency of the given type among the ones the index records for the
	 * suite, or null if the suite is not indexed yet or has no such dependency.
	 */
	private static ITestDependency use(IFile suite, String type) {
		ITestFile t = LtWorkspace.INSTANCE.getRoot().findFile(suite.getFullPath());
		return t == null ? null : t.getDependencies(null, 1).stream().filter(d -> type.equals(d.getType())).findFirst().orElse(null);
	}

	/**
	 * True only when a JavaScript dependency exists and resolves to this very script file.
	 */
	private static boolean uses(IFile suite, IFile script) {
		ITestDependency use = use(suite, "test#moeb.jsFile"); //$NON-NLS-1$
		return use != null && use.getTarget() != null && script.equals(use.getTarget().getResource());
	}

	@Test
	void aMobileTestsApplicationIsManagedInTheWorkspaceAndNotRenamedMovedOrDeletedAsAFile() throws Exception {
		IFile script = create("scripts/check.js"); //$NON-NLS-1$
		IFile route = create("scripts/route.gpx"); //$NON-NLS-1$
		Application shop = ApplicationFactory.eINSTANCE.createApplication();
		shop.setUid("app-managed"); //$NON-NLS-1$
		shop.setName("Shop"); //$NON-NLS-1$
		shop.setOperatingSystem(ApplicationOS.ANDROID);
		ApplicationServiceUtils.addApplication(shop);
		// a test that launches the application: its metadata cache names the application, whose
		// managed application file is made in the test's project
		IFile suite = save("shop.testsuite", launcher("app-managed")); //$NON-NLS-1$
		// A one-element array takes the dependency out of the polling lambda. The wait ends only
		// once the managed application file it points to exists.
		ITestDependency[] uses = new ITestDependency[1];
		await("the test's use of its managed application", () -> {
			uses[0] = use(suite, "test#moeb.applicationPackage"); //$NON-NLS-1$
			return uses[0] != null && uses[0].getTarget() != null && uses[0].getTarget().exists();
		});
		IFile app = (IFile) uses[0].getTarget().getResource();
		// The managed application file has the extension "ma", and the index types the .js and
		// .gpx files as mobile JavaScript and GPS track files.
		assertEquals("ma", app.getFileExtension()); //$NON-NLS-1$
		assertEquals("moeb.applicationPackage", type(app)); //$NON-NLS-1$
		assertEquals("moeb.jsFile", type(script)); //$NON-NLS-1$
		assertEquals("moeb.gpxFile", type(route)); //$NON-NLS-1$

		LtRenameProcessor rename = new LtRenameProcessor(app);
		rename.setNewResourceName("Other.ma"); //$NON-NLS-1$
		// Rename, move to "other" and delete are each expected to fail with a fatal error carrying
		// the managed application message, and the file must still exist afterwards.
		for (Refactoring refused : new Refactoring[] { new RenameRefactoring(rename),
				new MoveRefactoring(new LtMoveProcessor(new IResource[] { app }, project.getFolder("other"))), //$NON-NLS-1$
				new DeleteRefactoring(new LtDeleteProcessor(new IResource[] { app })) }) {
			RefactoringStatus status = perform(refused);
			assertTrue(status.hasFatalError());
			assertEquals(MSG.MANAP_invalidOP_name, status.getEntryWithHighestSeverity().getMessage());
			assertTrue(app.exists());
		}
	}

	@Test
	void aCustomJavaScriptFileRenamedOrMovedTakesTheReferenceOfTheTestThatUsesItAlong() throws Exception {
		IFile script = create("scripts/login.js"); //$NON-NLS-1$
		Application site = ApplicationFactory.eINSTANCE.createApplication();
		site.setUid("app-web"); //$NON-NLS-1$
		site.setName("Site"); //$NON-NLS-1$
		site.setOperatingSystem(ApplicationOS.WEBUI);
		ApplicationServiceUtils.addApplication(site);
		// a web UI test with a JavaScript step that uses the file, as the step's action handler makes it
		ApplicationContext context = launcher("app-web"); //$NON-NLS-1$
		WebUIJSCustomCode step = TestFactory.eINSTANCE.createWebUIJSCustomCode();
		ReferredJavascripts reference = TestFactory.eINSTANCE.createReferredJavascripts();
		// The reference stores the full workspace path, "/MoebFiles/scripts/login.js".
		reference.setTestPath(script.getFullPath().toString());
		step.getReferredJSfiles().add(reference);
		context.getElements().add(step);
		IFile suite = save("site.testsuite", context); //$NON-NLS-1$
		await("the test's use of its JavaScript file", () -> uses(suite, script));

		LtRenameProcessor rename = new LtRenameProcessor(script);
		rename.setNewResourceName("signIn.js"); //$NON-NLS-1$
		// With reference updating on, the rename also rewrites the path stored in the test.
		rename.setUpdateReferences(true);
		assertFalse(perform(new RenameRefactoring(rename)).hasError());
		IFile renamed = project.getFile("scripts/signIn.js"); //$NON-NLS-1$
		// The suite is reloaded from disk, so this checks the saved file, not a model kept in
		// memory.
		assertEquals(renamed.getFullPath().toString(), referredPath(suite));
		// The index must link the test to the renamed file before the move can carry the reference
		// along again.
		await("the test's use of the renamed file", () -> uses(suite, renamed));
		LtMoveProcessor move = new LtMoveProcessor(new IResource[] { renamed }, project.getFolder("other")); //$NON-NLS-1$
		move.setUpdateReferences(true);
		assertFalse(perform(new MoveRefactoring(move)).hasError());
		assertEquals("/MoebFiles/other/signIn.js", referredPath(suite)); //$NON-NLS-1$
	}

	/**
	 * Loads the suite, takes its first JavaScript step and that step's first referred path. The
	 * model is unloaded in finally even if the lookup throws.
	 */
	private static String referredPath(IFile suite) {
		LTTest test = LttestFactory.eINSTANCE.loadLTTest(suite.getFullPath().toString());
		try {
			return BehaviorUtil2.getElementsOfClassType(test, WebUIJSCustomCode.class).get(0).getReferredJSfiles().get(0).getTestPath();
		} finally {
			test.unload();
		}
	}
}
