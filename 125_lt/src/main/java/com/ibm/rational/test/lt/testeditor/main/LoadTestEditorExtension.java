package com.ibm.rational.test.lt.testeditor.main;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.extensions.CommonEditorExtension;
import com.ibm.rational.common.test.editor.framework.kernel.AbstractAttributeField;
import com.ibm.rational.common.test.editor.framework.kernel.InteractiveLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.interfaces.IAttributeFieldHandler;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.options.LtTestOptions;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.hyades.ui.editor.IHyadesEditorPart;
import org.eclipse.jface.text.IFindReplaceTarget;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.PartInitException;

/**
 * This is extension that will be used for Hyades Editor framework This class is
 * necessary to use the Hyades Editor framework in Performance Test
 * 
 * 
 */
public class LoadTestEditorExtension extends CommonEditorExtension {

	/**
	 * Creates the extension.
	 * 
	 */
	public LoadTestEditorExtension() {
		super();
	}

	public void init(IHyadesEditorPart ste) throws PartInitException {
		super.init(ste);
		// The base init runs first, then the title image is replaced with the performance test
		// icon.
		ste.setTitleImage(LoadTestEditorPlugin.getInstance().getImageManager().getImage("performancetest.gif")); //$NON-NLS-1$
	}

	protected void handleException(Exception ex) {
		super.handleException(ex);
	}

	/**
	 * Return the TestEditor that is bound to this Extension, during setup of
	 * HyadesEditor we create these objects, and assign TestEditor to associate
	 * with this extension if TestEditor is already created, we just simply
	 * return it.
	 * 
	 */
	public TestEditor getTestEditor() {
		// Returns the editor already bound to this extension, or otherwise creates a
		// LoadTestEditor for it.
		if (m_TestEditor != null)
			return m_TestEditor;
		return new LoadTestEditor(this);
	}

	/**
	 * Retrieve an object provided at run time when this object is registered
	 * with the Eclipse Platform in order to be handled as the requested type.
	 * 
	 */
	public Object getAdapter(Class adapter) {
		// Find and replace is routed to the field being edited. Other adapters, and cases where no
		// field is found, fall through to the base class.
		if (adapter == IFindReplaceTarget.class) {
			InteractiveLayoutProvider lp = getTestEditor().getForm().getActiveLayoutProvider();
			if (lp != null) {
				AbstractAttributeField field = lp.getCurrentField();
				if (field == null) {
					// When the layout has no current field, the field that owns the focused
					// control is used instead. Display.getCurrent() is null off the UI thread, so
					// this branch expects the UI thread.
					Control ctrl = Display.getCurrent().getFocusControl();
					if (ctrl != null)
						field = AbstractAttributeField.getField(ctrl);
				}
				if (field != null)
					return ((IAttributeFieldHandler) field).getAdapter(adapter);
			}
		}
		return super.getAdapter(adapter);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.common.test.editor.framework.extensions.CommonEditorExtension#onSaveAsComplete(org.eclipse.core.resources.IFile,
	 *      java.lang.String, java.lang.String)
	 */
	protected boolean onSaveAsComplete(IFile file, String newName, String newID) {

		LtTestOptions.setShowCandidatesDisplayed(newID,true);
		return super.onSaveAsComplete(file, newName, newID);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.ibm.rational.common.test.editor.framework.extensions.CommonEditorExtension#save(org.eclipse.core.runtime.IProgressMonitor)
	 */
	public void save(IProgressMonitor _monitor) throws Exception {
		((LoadTestEditor)getTestEditor()).getShowAccumulatedRulesAction().run(true);
		// The accumulated rules action runs before the base class saves the test.
		super.save(_monitor);
	}
}
