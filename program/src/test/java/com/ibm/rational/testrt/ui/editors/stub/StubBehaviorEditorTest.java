package com.ibm.rational.testrt.ui.editors.stub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.rational.testrt.model.testresource.Stub;
import com.ibm.rational.testrt.test.model.ModelAccess;
import com.ibm.rational.testrt.test.model.StubAccess;
import com.ibm.rational.testrt.test.model.TestAssetAccess;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.NullProgressMonitor;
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

	@Test
	void theEditorOpensAStubAndSavesAnEditOfItsBehavior() throws Exception {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("StubC");
		project.create(null);
		project.open(null);
		try {
			IProjectDescription description = project.getDescription();
			description.setNatureIds(new String[] { "org.eclipse.cdt.core.cnature" });
			project.setDescription(description, null);
			project.getFile("io.c").create(new ByteArrayInputStream("int get(int port) { return port; }\n".getBytes(StandardCharsets.UTF_8)), true, null);
			IFunctionDeclaration get = (IFunctionDeclaration) TestAssetAccess.getFunctions(CoreModel.getDefault().create(project), new NullProgressMonitor()).get(0);
			IFile file = project.getFile("get.stub");
			Stub stub = ModelAccess.createStub(file, get);
			stub.getStubBehaviors().add(StubAccess.createStubBehavior("first", stub));
			stub.save();
			stub.eResource().unload();

			AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
			Display.getDefault().syncExec(() -> {
				try {
					IEditorPart editor = IDE.openEditor(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage(), file,
							"com.ibm.rational.testrt.ui.editors.stub.StubBehaviorEditor");
					assertTrue(editor instanceof StubBehaviorEditor, String.valueOf(editor));
					StubBehaviorEditor ed = (StubBehaviorEditor) editor;
					((Stub) ed.getAdapter(Stub.class)).getStubBehaviors().get(0).setComment("reads the port");
					ed.setDirty(true);
					ed.doSave(new NullProgressMonitor());
					assertFalse(ed.isDirty());
				} catch (Throwable t) {
					failure.set(t);
				} finally {
					PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().closeAllEditors(false);
				}
			});
			if (failure.get() != null)
				throw new AssertionError(failure.get());
			Stub saved = (Stub) ModelAccess.reload(file);
			assertEquals("reads the port", saved.getStubBehaviors().get(0).getComment());
		} finally {
			project.delete(true, true, null);
		}
	}
}
