/*
 * Supplies the common navigator with six actions, one per viewer editor, that open a selected run
 * file. init builds the actions and must run before the other methods, which use the fields
 * without a null check. setContext hands the first selected file to every action once the
 * subclass's isRunFile accepts it. fillContextMenu then lists each enabled action under the
 * open-with group, and fillActionBars binds the navigator Open command. When run, each action
 * opens its editor on the file it has stored.
 */
package com.ibm.rational.testrt.viewers.ui.utils;

import com.ibm.rational.testrt.core.common.Log;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.cvi.CVIViewer;
import com.ibm.rational.testrt.viewers.ui.met.MetViewer;
import com.ibm.rational.testrt.viewers.ui.pvi.PVIViewer;
import com.ibm.rational.testrt.viewers.ui.qvi.QVIViewer;
import com.ibm.rational.testrt.viewers.ui.rtx.RTXViewer;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionContext;
import org.eclipse.ui.navigator.CommonActionProvider;
import org.eclipse.ui.navigator.ICommonActionExtensionSite;
import org.eclipse.ui.part.FileEditorInput;

public abstract class OpenViewerActionProvider extends CommonActionProvider {
	
	/**
	 * Set once in init; each action keeps the last run file given by setContext until another run
	 * file is selected.
	 */
	OpenEditorAction m_openCoverageAction;
	OpenEditorAction m_openTraceAction;
	OpenEditorAction m_openMetricAction;
	OpenEditorAction m_openMemoryProfilingAction;
	OpenEditorAction m_openPerformanceProfilingAction;
	OpenEditorAction m_openGrapherAction;
	
	// Open action for one viewer editor
	private static final class OpenEditorAction extends Action {
		private String text;
		private String image;
		private String editorId;
		/**
		 * Stays null until setRunFile is called; run wraps it in a FileEditorInput, so the action
		 * should only run after setContext has accepted a run file.
		 */
		private IFile runFile;

		public OpenEditorAction(String text, String image, String editorId) {
			this.text = text;
			this.image = image;
			this.editorId = editorId;
		}

		/**
		 * Overrides Action.getText, so the label passed to the constructor is returned without
		 * setText ever being called.
		 */
		public String getText() {
			return text;
		}

		/**
		 * The image path is turned into a descriptor through VIMG on every call rather than being
		 * stored.
		 */
		public ImageDescriptor getImageDescriptor() {
			return VIMG.GetImageDescriptor(image);
		}

		/**
		 * Run the action
		 */
		public void run() {
			try {
				// The editor opens in the active page of the active window and is activated, so
				// the workbench needs an active window when the action runs.
				IEditorInput input = new FileEditorInput(runFile);
				// An editor that is already open with this id is activated only when it shows
				// the same file.
				PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage().openEditor(input, editorId, true, IWorkbenchPage.MATCH_ID | IWorkbenchPage.MATCH_INPUT);
			} catch (PartInitException x) {
				// A failure to open is only logged with the editor id; the exception does not
				// reach the caller.
				Log.log(Log.TSCR1016E_CANNOT_OPEN_VIEWER, x, editorId);
			}
		}

		/**
		 * Set the run file to open
		 * 
		 * @param file
		 */
		public void setRunFile(IFile file) {
			runFile = file;
		}
	}

	/**
	 * Looks up a label in the plug-in's resource bundle, falling back to a bundle named plugin
	 * when none is found; a missing key or fallback bundle yields the key between exclamation
	 * marks, e.g. MetViewerName gives !MetViewerName!.
	 */
	private static String tr(String key) {
		ResourceBundle res = Platform.getResourceBundle(TestRTViewerActivator.getDefault().getBundle());
		try {
			if (res==null) {
				res = ResourceBundle.getBundle("plugin");
			}
			return res.getString(key);
		} catch (MissingResourceException e) {
			return '!' + key + '!';
		}
	}
	
    public void init(ICommonActionExtensionSite site) {
		// The base init runs first; each of the six actions then pairs a translated label and an
		// icon path with the id of the editor it opens.
		super.init(site);		
		m_openCoverageAction = new OpenEditorAction(tr("CoverageViewerEditorName"),"obj16/coverage.gif", CVIViewer.ID);
		// The trace editor's id is given as a literal string rather than a viewer constant.
		m_openTraceAction = new OpenEditorAction(tr("TRCViewerName"),"obj16/tracer.gif", "com.ibm.rational.testrt.viewers.ui.trace.TracerViewer");
		m_openMetricAction = new OpenEditorAction(tr("MetViewerName"),"obj16/metric_icon.gif", MetViewer.ID);
		m_openMemoryProfilingAction = new OpenEditorAction(tr("PVIEditorName"),"obj16/pvi_icon.gif", PVIViewer.ID);
		m_openPerformanceProfilingAction = new OpenEditorAction(tr("QVIEditorName"),"obj16/qvi_icon.gif", QVIViewer.ID);
		m_openGrapherAction = new OpenEditorAction(tr("RTXEditorName"),"obj16/grapher.gif", RTXViewer.ID);
    }
    
	/**
	 * Method fillActionBars.
	 * @param actionBars
	 */
	public void fillActionBars (IActionBars actionBars) {
		// All six bind the same Open id, so each later enabled action replaces the handler set
		// before it; with every action enabled, the grapher action ends up bound.
		if (m_openCoverageAction.isEnabled())
			actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", m_openCoverageAction); //$NON-NLS-1$
		if (m_openTraceAction.isEnabled())
			actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", m_openTraceAction); //$NON-NLS-1$
		if (m_openMetricAction.isEnabled())
			actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", m_openMetricAction); //$NON-NLS-1$
		if (m_openMemoryProfilingAction.isEnabled())
			actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", m_openMemoryProfilingAction); //$NON-NLS-1$
		if (m_openPerformanceProfilingAction.isEnabled())
			actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", m_openPerformanceProfilingAction); //$NON-NLS-1$
		if (m_openGrapherAction.isEnabled())
			actionBars.setGlobalActionHandler("org.eclipse.ui.navigator.Open", m_openGrapherAction); //$NON-NLS-1$
	}

	/**
	 * Method fillContextMenu
	 * @param menu
	 */
	public void fillContextMenu (IMenuManager menu) {
		// Enabled actions are appended to the open-with group in the same fixed order as in init,
		// coverage first and grapher last.
		if (m_openCoverageAction.isEnabled())
			menu.appendToGroup("group.openWith",m_openCoverageAction); //$NON-NLS-1$
		if (m_openTraceAction.isEnabled())
			menu.appendToGroup("group.openWith",m_openTraceAction); //$NON-NLS-1$
		if (m_openMetricAction.isEnabled())
			menu.appendToGroup("group.openWith",m_openMetricAction); //$NON-NLS-1$
		if (m_openMemoryProfilingAction.isEnabled())
			menu.appendToGroup("group.openWith",m_openMemoryProfilingAction); //$NON-NLS-1$
		if (m_openPerformanceProfilingAction.isEnabled())
			menu.appendToGroup("group.openWith",m_openPerformanceProfilingAction); //$NON-NLS-1$
		if (m_openGrapherAction.isEnabled())
			menu.appendToGroup("group.openWith",m_openGrapherAction); //$NON-NLS-1$
	}

	/**
	 * Decides whether a file may be handed to the viewer actions; setContext calls it for the
	 * first selected file.
	 */
	public abstract boolean isRunFile(IFile file);

	/**
	 * Provides information about the selected item
	 */
    public void setContext(ActionContext context) {
    	// Only a structured selection whose first element is a file is handled; other elements of
    	// a multiple selection are ignored.
    	if (context.getSelection() instanceof IStructuredSelection) {
    		IStructuredSelection sel = (IStructuredSelection) context.getSelection();
			if (sel.getFirstElement() instanceof IFile) {
	    		IFile file = (IFile) sel.getFirstElement();	    		
    			// When the file is rejected, the actions keep whatever run file they held before.
    			if (isRunFile(file)) {
    				m_openCoverageAction.setRunFile(file);
    				m_openGrapherAction.setRunFile(file);
	    			m_openMemoryProfilingAction.setRunFile(file);
	    			m_openPerformanceProfilingAction.setRunFile(file);
	    			m_openTraceAction.setRunFile(file);
	    			m_openMetricAction.setRunFile(file);
    			}
			}
    	}
    	
    	// The base context is updated for every selection, whether or not a run file was found.
    	super.setContext(context);
    }
}
