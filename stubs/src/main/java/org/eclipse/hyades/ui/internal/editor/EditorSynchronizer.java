// Stand-in for the Hyades editor synchronizer: tells an editor that the workspace file it shows was
// changed outside it, and closes the editor when the file is deleted.
package org.eclipse.hyades.ui.internal.editor;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.hyades.test.ui.forms.editor.BaseFormEditor;
import org.eclipse.swt.widgets.Display;

public class EditorSynchronizer implements IResourceChangeListener {
	private final BaseFormEditor editor;

	private final IFile file;

	public EditorSynchronizer(BaseFormEditor editor, IFile file) {
		this.editor = editor;
		this.file = file;
		if (file != null)
			ResourcesPlugin.getWorkspace().addResourceChangeListener(this, IResourceChangeEvent.POST_CHANGE);
	}

	public void resourceChanged(IResourceChangeEvent event) {
		IResourceDelta delta = event.getDelta() == null ? null : event.getDelta().findMember(file.getFullPath());
		if (delta == null)
			return;
		if (delta.getKind() == IResourceDelta.REMOVED)
			Display.getDefault().asyncExec(() -> editor.close(false));
		else if ((delta.getFlags() & IResourceDelta.CONTENT) != 0 && !editor.isSaving())
			Display.getDefault().asyncExec(editor::editorFileChanged);
	}

	public void dispose() {
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}
}
