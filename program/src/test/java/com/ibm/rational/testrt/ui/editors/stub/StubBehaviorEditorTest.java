/*
 * Exercises the stub behavior editor on a stub of a C function. createStub makes a C project with
 * one source file, takes the function found in it, saves a stub with one behavior that has no
 * definitions, and unloads it. inEditor opens the editor on the UI thread, runs one EditorStep,
 * closes all editors and rethrows any failure on the test thread. One test saves a behavior
 * comment and reads it back; the other pastes a copied call definition from the clipboard.
 */
package com.ibm.rational.testrt.ui.editors.stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.stub.CallsDefinition;
import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.StubAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;
import com.ibm.rational.testrt.test.ui.utils.EObjectTransfer;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

/**
 * The stub behavior editor opens the stub of a C function, as the new stub wizard makes it, and
 * saves an edit of its behavior.
 */
@Tag("eclipse")
class StubBehaviorEditorTest {

	/** A stub of get(int) with one behavior, "first", that has no call definitions. */
	private static IFile createStub(IProject project) throws Exception {
		// Both tests use the project name StubC, so each relies on the other's finally block
		// having deleted the project.
		project.create(null);
		project.open(null);
		IProjectDescription description = project.getDescription();
		description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
		project.setDescription(description, null);
		project.getFile("io.c").create(new ByteArrayInputStream("int get(int port) { return port; }\n".getBytes(StandardCharsets.UTF_8)), true, null);
		// The C nature set above lets CoreModel build the project's model; get is the only
		// function in io.c, so it is taken as the first entry.
		IFunctionDeclaration get = (IFunctionDeclaration) TestAssetAccess.getFunctions(CoreModel.getDefault().create(project), new NullProgressMonitor()).get(0);
		IFile file = project.getFile("get.stub");
		Stub stub = ModelAccess.createStub(file, get);
		stub.getStubBehaviors().add(StubAccess.createStubBehavior("first", stub));
		stub.save();
		// The resource is unloaded after saving, so the editor has to load the stub from the file.
		stub.eResource().unload();
		return file;
	}

	/**
	 * A step run in the opened editor; unlike Runnable it may throw checked exceptions, which
	 * inEditor captures.
	 */
	interface EditorStep {
		void run(StubBehaviorEditor editor) throws Exception;
	}

	/** Runs step on the UI thread in the stub editor opened on file, then closes the editors. */
	private static void inEditor(IFile file, EditorStep step) {
		// Failures on the UI thread, assertion errors included, are stored here and rethrown as an
		// AssertionError once syncExec returns.
		AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Display.getDefault().syncExec(() -> {
			try {
				IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file,
						"com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor");
				assertTrue(editor instanceof StubBehaviorEditor, String.valueOf(editor));
				// The step runs only after the opened part has proved to be a StubBehaviorEditor.
				step.run((StubBehaviorEditor) editor);
			} catch (Throwable t) {
				failure.set(t);
			} finally {
				// Editors close in finally even when the step fails, so the caller can delete the
				// project.
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
			}
		});
		if (failure.get() != null)
			throw new AssertionError(failure.get());
	}

	@Test
	void theEditorOpensAStubAndSavesAnEditOfItsBehavior() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StubC");
		try {
			IFile file = createStub(project);
			// The behavior is edited on the editor's own model and marked dirty by hand, since no
			// widget changed; the save must then clear the flag.
			inEditor(file, ed -> {
				((Stub) ed.getAdapter(Stub.class)).getStubBehaviors().get(0).setComment("reads the port");
				ed.setDirty(true);
				ed.doSave(new NullProgressMonitor());
				assertFalse(ed.isDirty());
			});
			// The reloaded file must hold the comment, which shows that the save reached disk.
			Stub saved = (Stub) ModelAccess.reload(file);
			assertEquals("reads the port", saved.getStubBehaviors().get(0).getComment());
		} finally {
			project.delete(true, true, null);
		}
	}

	@Test
	void aCopiedCallDefinitionIsPastedIntoABehaviorWithoutDefinitions() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StubC");
		try {
			inEditor(createStub(project), ed -> {
				// The copied definition uses the match from createCallOthers and is encoded as a
				// list holding that one object.
				CallsDefinition others = StubAccess.createCallsDefinition();
				others.setMatch(StubAccess.createCallOthers());
				ArrayList<EObject> copied = new ArrayList<EObject>();
				copied.add(others);
				// The clipboard receives the EObjectTransfer form, and the paste action then runs
				// on the editor's CallsDefinitionEBlock.
				Clipboard clipboard = new Clipboard(Display.getDefault());
				clipboard.setContents(new Object[] { EObjectTransfer.encode(copied) }, new Transfer[] { EObjectTransfer.getInstance() });
				clipboard.dispose();
				new CallsDefinitionPasteAction((CallsDefinitionEBlock) ed.getAdapter(CallsDefinitionEBlock.class)).run();
				// The behavior starts with no definitions, so a count of 1 shows that exactly one
				// definition was pasted.
				assertEquals(1, ((Stub) ed.getAdapter(Stub.class)).getStubBehaviors().get(0).getDefinitions().size());
			});
		} finally {
			project.delete(true, true, null);
		}
	}
}
