package com.ibm.rational.common.test.editor.framework.extensions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IFileEditorInput;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBTest;

/**
 * The error checker of an element type, contributed to a test editor: it checks an element and
 * marks its problems as error or warning markers of the test file (MarkerUtil), which the editor
 * and the Problems view show.
 */
public class ModelErrorChecker {

	private TestEditor testEditor;

	public void setTestEditor(TestEditor testEditor) {
		this.testEditor = testEditor;
	}

	public TestEditor getTestEditor() {
		return testEditor;
	}

	/** Forgets the editor, which closes. */
	public void dispose() {
		testEditor = null;
	}

	/** Checks the element, marking its problems; @return whether it has errors */
	public boolean hasErrors(CBActionElement element) {
		return false;
	}

	/** Removes the problem markers of the element. */
	public void clearErrors(CBActionElement element) {
		IEditorInput input = testEditor == null ? null : testEditor.getEditorInput();
		IFile file = input instanceof IFileEditorInput ? ((IFileEditorInput) input).getFile() : null;
		if (file == null || !file.exists())
			return;
		try {
			for (IMarker marker : file.findMarkers(MarkerUtil.TEST_ERROR_MARKER, true, IResource.DEPTH_ZERO))
				if (element.getId().equals(marker.getAttribute(MarkerUtil.OBJECT_ID, ""))) //$NON-NLS-1$
					marker.delete();
		} catch (CoreException e) {
			TestEditorPlugin.getInstance().logError(e);
		}
	}

	protected IMarker createError(CBActionElement element, String message) {
		return MarkerUtil.createErrorMarker(testEditor, element, message, IMarker.SEVERITY_ERROR);
	}

	protected IMarker createWarning(CBActionElement element, String message) {
		return MarkerUtil.createErrorMarker(testEditor, element, message, IMarker.SEVERITY_WARNING);
	}

	/** Marks an error on the field of the element of the test. */
	protected IMarker createError(CBTest test, CBActionElement element, String message, String fieldName) {
		return MarkerUtil.createErrorMarker(testEditor, element, test, message, fieldName, IMarker.SEVERITY_ERROR);
	}
}
