/*
 * Provides a read-only workbench editor that shows a stats session in an RTBAnalyticsUI. Callers
 * go through asyncOpen, which on the UI thread picks a window, loads the session from its file,
 * finds the requested counter in that session's descriptor tree and opens the editor through
 * syncOpen. The workbench then calls init, which accepts only an AnalyticsViewerEditorInput, and
 * createPartControl, which builds the UI over that input. Once the editor is open it owns the
 * session and closes it in dispose; if opening fails, asyncOpen closes it.
 */
package com.ibm.rational.test.lt.server.rtb.viewer;

import com.ibm.rational.test.lt.execution.results.ipot.analytics.RTBAnalyticsUI;
import com.ibm.rational.test.lt.execution.stats.PersistenceException;
import com.ibm.rational.test.lt.execution.stats.core.ExecutionStatsCore;
import com.ibm.rational.test.lt.execution.stats.core.session.IStatsSession;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.core.IResolvedDescriptor;
import com.ibm.rational.test.lt.execution.stats.descriptor.dynamic.IDynamicCounterDefinition;
import com.ibm.rational.test.lt.server.rtb.Activator;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.EditorPart;

public class AnalyticsViewer extends EditorPart {

	/**
	 * IDE.openEditor in syncOpen picks the editor by this id.
	 */
	private static final String EDITOR_ID =
				"com.ibm.rational.test.lt.server.rtb.analytics.viewer";

	/**
	 * Set in createPartControl, so it is still null if the part is disposed before its controls
	 * exist; dispose checks for that.
	 */
	private RTBAnalyticsUI ui;

	public AnalyticsViewer() {
		super();
	}

	@Override
	public void init(
				final IEditorSite site,
				final IEditorInput input) throws PartInitException {
		setSite(site);
		// Rejecting other inputs here keeps the cast in getEditorInput from failing later.
		if ( !(input instanceof AnalyticsViewerEditorInput) )
			throw new PartInitException("Unexpected editor input " + input);
		setInput(input);
	}

	@Override
	public AnalyticsViewerEditorInput getEditorInput() {
		return (AnalyticsViewerEditorInput)super.getEditorInput();
	}

	@Override
	public void dispose() {
		if ( ui != null )
			ui.close();
		// The input carries the session loaded in asyncOpen, so the editor closes it; a close
		// failure is only logged so super.dispose still runs.
		try {
			getEditorInput().getRtbInput().getSession().close();
		} catch (PersistenceException e) {
			Activator.getDefault().logError(e);
		}
		super.dispose();
	}

	@Override
	public void createPartControl(final Composite parent) {
		parent.setLayout(new FillLayout());
		parent.setBackground(Display.getCurrent().getSystemColor(25));
		parent.setForeground(Display.getCurrent().getSystemColor(24));

		// The input's name becomes the tab title, and its RTB input feeds the UI only after the
		// controls exist.
		AnalyticsViewerEditorInput i = getEditorInput();
		setPartName(i.getName());

		ui = new RTBAnalyticsUI();
		ui.createControl(parent, getEditorSite());
		ui.setInput(i.getRtbInput());
	}

	@Override
	public void setFocus() {
		ui.setFocus();
	}

	@Override
	public void doSave(IProgressMonitor monitor) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void doSaveAs() {
		throw new UnsupportedOperationException();
	}

	@Override
	public boolean isSaveAsAllowed() {
		return false;
	}

	@Override
	public boolean isDirty() {
		return false;
	}

	/**
	 * Uses the active window, else the first open one, else null when no window exists; asyncOpen
	 * then does nothing.
	 */
	protected static IWorkbenchWindow getWindow() {
		IWorkbenchWindow window=
			PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if ( window != null )
			return window;

		if ( PlatformUI.getWorkbench().getWorkbenchWindowCount() == 0 )
			return null;

		return PlatformUI.getWorkbench().getWorkbenchWindows()[0];
	}

	public static boolean asyncOpen(
			final IFile sessionFile,
			final int timeRangeIndex,
			final IResolvedDescriptor<IDynamicCounterDefinition> counter,
			final Map<String,String> rtbFilterInstances) {

		// Returns false only without a display; true means the open was queued, not that it
		// succeeded.
		if ( Display.getDefault() == null )
			return false;

		// The work runs later on the UI thread, so failures cannot reach the caller and are logged
		// by the outer catch instead.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					IWorkbenchWindow window = getWindow();
					if ( window != null ) {
						window.getShell().forceActive();
						IStatsSession session =
							ExecutionStatsCore.INSTANCE.getSessionManager()
									.loadStatsSession(sessionFile);
						// Looks the counter up by path in the newly loaded session so the
						// descriptor belongs to that session rather than the caller's.
						IDescriptor<IDynamicCounterDefinition> matchingDescr =
							session.getDescriptors().getRoot().getChild(counter.getPath());

						try {
							AnalyticsViewerEditorInput i =
								new AnalyticsViewerEditorInput(
										window,
										session,
										timeRangeIndex,
										matchingDescr,
										rtbFilterInstances);

							syncOpen(window, i);
						} catch (Exception ex) {
							// close sessions on editor init error
							session.close();
							// A cancellation ends quietly; any other exception is rethrown so the
							// outer catch logs it.
							if (!(ex instanceof OperationCanceledException))
								throw ex; // log other exception
						}
					}
				} catch (Throwable t) {
					Activator.getDefault().logError(t);
				}
			}
		});

		return true;
	}

	/**
	 * Must run on the UI thread, as asyncOpen ensures; the true argument activates the opened
	 * editor.
	 */
	public static void syncOpen(
			final IWorkbenchWindow window,
			final AnalyticsViewerEditorInput input) throws PartInitException {
		IWorkbenchPage page = window.getActivePage();
		IDE.openEditor(
			page,
			input,
			EDITOR_ID,
			true);
	}
}
