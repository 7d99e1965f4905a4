/*
 * Base for user jobs that change a setting on a list of test elements in the editor. The caller
 * sets the elements and the enable flag before scheduling. The job runs on the UI thread and
 * passes each element to the subclass's handleObject. It refreshes the tree row of each element
 * that changed, then marks the editor dirty and shows a message with the count. Subclasses supply
 * the per-element change and the message key.
 */
package com.ibm.rational.test.lt.testeditor.jobs;

import com.ibm.rational.common.test.editor.framework.PluginHelper;
import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.common.test.editor.framework.jobs.TestModifyingJob;
import com.ibm.rational.test.common.models.behavior.CBActionElement;

import java.util.List;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.widgets.Display;

public abstract class VpSettingJob extends TestModifyingJob {
	/**
	 * Direction of the change; it also picks the message variant in reportEndOfRun.
	 */
	boolean m_enable = false;
	List m_elements = null;
	/**
	 * Created lazily by storeNew.
	 */
	List m_changed = null;
	private boolean m_selectAll = false;
	int m_modifiableCount = 0;
	private PluginHelper m_helper;

	public VpSettingJob(final TestEditor editor, final Display display, final String name, PluginHelper helper)
	{
		super(editor, display, name);
		m_helper = helper;
		// Marks the job as user-initiated, so the platform shows its progress to the user.
		setUser(true);
	}

	@Override
	public IStatus runInUIThread(IProgressMonitor monitor)
	{
		return runSilent(monitor);
	}

	protected IStatus runSilent(IProgressMonitor monitor) {
		int done = 0;
		List elements = getElements();
		// One unit of work per element; getElements must have been set to a non-null list.
		monitor.beginTask("Working", elements.size());
		// Cancellation is checked before each element; elements already handled stay changed.
		for (int pageno = 0; pageno < elements.size() && ! monitor.isCanceled(); pageno++) {
			CBActionElement element = (CBActionElement) elements.get(pageno);
			boolean changed = handleObject (element);
			if (changed) {
				done++;
				// Only changed elements are refreshed; the second argument also updates their
				// labels.
				refreshElement(element);
			}
			monitor.worked(1);
		}
		monitor.done();
		reportEndOfRun (done, getCompletionKey(), m_helper);
		// A cancelled run still reports and marks dirty for the elements it did change.
		return monitor.isCanceled() ? Status.CANCEL_STATUS : Status.OK_STATUS;
	}

	protected void refreshElement(CBActionElement element) {
		getEditor().
			getForm()
			.getMainSection()
			.getTreeView()
			.refresh(element, true);

	}

	protected abstract String getCompletionKey();
	protected void reportEndOfRun (int done, String key, PluginHelper helper) {
		// When nothing changed, the editor is not marked dirty and no dialog is shown.
		if (done > 0) {
			getEditor().markDirty();

			// The boolean is appended to the key, so a key "k" becomes "ktrue" or "kfalse"; each
			// direction has its own message.
			final String key1 = key + isEnable();
			getDisplay().asyncExec(new Runnable() {
				public void run() {
					TreeViewer tv = getEditor().getForm().getMainSection().getTreeView();

					IStructuredSelection ssel = (IStructuredSelection) tv.getSelection();
					// Clearing and then restoring the selection with redraw off makes the viewer
					// send the original selection again, so selection listeners see the changed
					// elements without visible flicker.
					tv.getTree().setRedraw(false);
					tv.setSelection(new StructuredSelection(),false);
					tv.setSelection(ssel);
					tv.getTree().setRedraw(true);

					MessageDialog.openInformation(
							getDisplay().getActiveShell(),
							getEditor().getEditorName(),
							helper.getString(key1, String.valueOf(done)));
				}
			});
		}
	}

	public abstract boolean handleObject(CBActionElement element);

	/**
	 * Unless select-all is on, only the first element is kept: the first call adds it, and each
	 * later call sees size 1 and returns.
	 */
	protected void storeNew(CBActionElement newElement) {
		if (m_changed == null)
			m_changed = new Vector();
		if ((m_changed.size() == 1) && (! m_selectAll)) {
			return;
		}
		m_changed.add(newElement);
	}



	/*
	 * Data
	 */

	public List getElements() {
		return m_elements;
	}

	public void setElements(List elements) {
		m_elements = elements;

	}

	public boolean isEnable() {
		return m_enable;
	}

	public void setEnable(boolean enable) {
		m_enable = enable;
	}


	public boolean isSelectAll() {
		return m_selectAll;
	}

	public void setSelectAll(boolean selectAll) {
		m_selectAll = selectAll;
	}

}
