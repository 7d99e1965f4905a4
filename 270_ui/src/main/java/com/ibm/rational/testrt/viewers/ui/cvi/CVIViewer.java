/*
 * Shows coverage results from a run file as an Eclipse multi-page editor, backed by the native
 * ApiRik coverage library through a CVIBuilder that holds the library handle, context, view and
 * current node ids. init checks that the file is a zip holding coverage data, initialises ApiRik
 * and loads the data, and createPages then builds a source page and a rates page, or a single
 * message page when data or the library is unavailable. Node selections from the outline, the
 * rates page and the source page are routed through this class so the other views follow, and the
 * current node id is kept in CVIBuilder. Test-mode toggles and reloads tear down and rebuild the
 * ApiRik session and both documents. Workspace, selection-service and preference listeners are
 * registered in the constructor and init and removed in dispose.
 */
package com.ibm.rational.testrt.viewers.ui.cvi;

import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.IDDocument;
import com.ibm.rational.jscrib.drivers.ui.SWTViewer;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;
import com.ibm.rational.testrt.viewers.core.cvi.CVIBuilder;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.TestRTViewerActivator;
import com.ibm.rational.testrt.viewers.ui.utils.CommonSWTViewer;
import com.ibm.rational.testrt.viewers.ui.utils.IDDocumentProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMGJScribImageProvider;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.ListenerList;
import org.eclipse.core.runtime.SafeRunner;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.util.SafeRunnable;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.MultiPageEditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class CVIViewer extends MultiPageEditorPart implements ISelectionListener, IPropertyChangeListener, ISelectionProvider, IResourceChangeListener, IDDocumentProvider
{
	public static String ID  = "com.ibm.rational.testrt.viewers.ui.editors.CoverageViewer"; //$NON-NLS-1$
	
	/**
	 * Page indices returned by addPage; both stay 0 when only the message page exists, so
	 * comparisons against them must also check that the matching viewer is non-null.
	 */
	private int page_index_source;
	private int page_index_rates;
	
	private IFileEditorInput input;
	
	private ArrayList<String> abs_fdctios;
	
	private boolean have_fdc;
	
	private CVIOutline outline;
	
	/**
	 * Holds the inverse of ApiRik's test-mode flag, cached so refreshContents can restore the mode
	 * after a reload.
	 */
	private boolean apirik_test_by_test;
	
	// By default, the file is considered as complete.
	private boolean file_may_be_incomplete = false;
	
	private RateBuilder rates_builder;
	
	private SWTViewer rates_viewer;
	
	private SourceBuilder source_builder;
	
	private CVIBrowser source_viewer;
	
	/**
	 * Static, so the ApiRik exit and message callbacks are registered only by the first viewer
	 * that initialises ApiRik in this class loader.
	 */
	private static MessageCallBack message_callback;
	
	/**
	 * True only when the run file holds both an .fdc entry and a .tio entry, as set by
	 * checkForData.
	 */
	private boolean have_tio_and_fdc;
	
	private CVIBuilder cviBuilder;
	
	private static final String eFDC = ".fdc";//$NON-NLS-1$
	private static final String eTIO = ".tio";//$NON-NLS-1$
	
	private ArrayList<ISourceClickModeListener> scm_listeners;
	
	private ListenerList sel_listeners;
	
	public CVIViewer()
	{
		super();
		
		// Removed again in dispose; also lets resourceChanged close the editor when its file is
		// deleted.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
		
		cviBuilder = new CVIBuilder();
	}
	
	protected boolean isSourcePageActive()
	{
		if(super.getActivePage() == this.page_index_source)
			return true;
		
		return false;
	}
	
	private void createPageSource()
	{
		Composite c = new Composite(getContainer(), SWT.NONE);
		GridLayout layout = new GridLayout();
		c.setLayout(layout);
		c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		
		source_viewer = new CVIBrowser(this, c, SWT.H_SCROLL|SWT.V_SCROLL);
		
		source_viewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		source_viewer.setBackground(c.getBackground());
		source_viewer.setForeground(source_viewer.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		source_viewer.setImageProvider(new VIMGJScribImageProvider(c.getDisplay()));
		
		// Filled before addPage, so source_viewer already shows the current node when the page
		// appears.
		rebuildSource();
		
		page_index_source = addPage(c);
		
		setPageText(page_index_source, MSG.CV_SourcePageLabel);
	}
	
	private void createPageRates()
	{
		Composite c = new Composite(getContainer(), SWT.NONE);
		GridLayout layout = new GridLayout();
		c.setLayout(layout);
		c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		
		rates_viewer = new CommonSWTViewer(this, c, SWT.H_SCROLL|SWT.V_SCROLL);
		
		rates_viewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		rates_viewer.setBackground(c.getBackground());
		rates_viewer.setForeground(rates_viewer.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		rates_viewer.setImageProvider(new VIMGJScribImageProvider(c.getDisplay()));
		rates_viewer.setModeSetFocusOnMouseMove(false);
		
		rebuildRates();
		
		page_index_rates = addPage(c);
		
		setPageText(page_index_rates, MSG.CV_RatesPageLabel);
	}
	
	private void createPageMessage()
	{
		Composite c = new Composite(getContainer(), SWT.NONE);
		GridLayout layout = new GridLayout();
		c.setLayout(layout);
		c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		c.setForeground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		
		CLabel lbl = new CLabel(c, SWT.NONE);
		lbl.setBackground(c.getBackground());
		lbl.setForeground(c.getForeground());
		lbl.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, true, true));
		
		// 1: library error, 3: loading canceled
		if (cviBuilder.getApirik_error() == 1)
		{
			lbl.setImage(lbl.getDisplay().getSystemImage(SWT.ICON_ERROR));
			lbl.setText(MSG.CV_ApiRikLibraryErrorMessage);
		}
		else
		if (cviBuilder.getApirik_error() == 3)
		{
			lbl.setImage(lbl.getDisplay().getSystemImage(SWT.ICON_INFORMATION));
			lbl.setText(MSG.CV_CanceledMessage);
		}
		else
		{
			lbl.setImage(lbl.getDisplay().getSystemImage(SWT.ICON_WARNING));
			lbl.setText(MSG.CV_NoFDC_Message);
		}
		
		int index = addPage(c);
		
		setPageText(index, MSG.CV_MessagePageLabel);
	}
	
	protected void createPages()
	{
		// Error code 0 means ApiRik loaded without error; the two coverage pages are built only
		// then and only when an .fdc entry exists.
		if(have_fdc && cviBuilder.getApirik_error() == 0)
		{
			createPageSource();
			createPageRates();
		}
		else
		{
			createPageMessage();
		}
			
		IFile file = this.input.getFile();
		String ext = file.getFileExtension();
		String name = RunUtils.getDisplayedNameAndDate(file, ext);
		name = NLS.bind(MSG.CV_Title, name);
		this.setPartName(name);

		// This viewer publishes ApiRikNodeId selections through fireNodeSelectionChanged.
		getSite().setSelectionProvider(this);
	}
	
	public void dispose()
	{
		super.dispose();
		
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		TestRTViewerActivator.getDefault().getPreferenceStore().removePropertyChangeListener(this);
		
		if(cviBuilder.getApiRik() != null)
			cviBuilder.getApiRik().ApiRikClose(cviBuilder.getApirik_context_id());
	}
	
	public void doSave(IProgressMonitor monitor)
	{
		throw new UnsupportedOperationException();
	}
	
	public void doSaveAs()
	{
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Opens the run file as a zip archive and scans entry names case-insensitively, so "A.FDC"
	 * counts as an .fdc entry; a file that cannot be opened or closed as a zip fails editor
	 * initialisation with a PartInitException.
	 */
	private void checkForData(IFile run_file) throws PartInitException
	{
		this.have_tio_and_fdc = false;
		
		ZipFile zf = null;
		
		try
		{
			zf = new ZipFile(run_file.getLocation().toFile());
		}
		catch(Exception x)
		{
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.CVI_openError, x);//$NON-NLS-1$
			throw new PartInitException(s);
		}
		
		Enumeration<? extends ZipEntry> elem = zf.entries();
		
		boolean tio = false;
		
		while(elem.hasMoreElements())
		{
			ZipEntry e = elem.nextElement();
			String ename = e.getName().toLowerCase();
			
			if(ename.endsWith(eFDC))
			{
				// have_fdc is only ever set to true here, never cleared.
				this.have_fdc = true;
			}
			else
			if(ename.endsWith(eTIO))
			{
				tio = true;
			}
		}
		
		try
		{
			zf.close();
		}
		catch(IOException x)
		{
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.CVI_closeError, x);//$NON-NLS-1$
			throw new PartInitException(s);
		}
		
		this.have_tio_and_fdc = have_fdc && tio;
	}
	
	private static class ExitCallBack implements ApiRik.IApirikExitCallback
	{
		/**
		 * The exit value reported by ApiRik is ignored.
		 */
		public void exit(int value)
		{
		}
	}
	
	public IEditorInput getEditorInput()
	{
		return this.input;
	}
	
	public boolean hasCoverage()
	{
		if(cviBuilder.getApirik_error() == 0)
			return true;
		else
			return false;
	}
	
	/**
	 * Rejects non-file inputs, then checks the file before super.init so a bad archive stops the
	 * editor from opening; coverage is loaded only when CVIBuilder supplies an ApiRik handle, and
	 * the test mode is read after loading.
	 */
	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException
	{
		if(!(editorInput instanceof IFileEditorInput))
			throw new PartInitException("Invalid Input: Must be IFileEditorInput"); //$NON-NLS-1$
	
		this.input = (IFileEditorInput) editorInput;
		
		checkForData(this.input.getFile());
		
		super.init(site, editorInput);
		
		if(cviBuilder.getApiRik() != null)
		{
			try
			{
				loadAnLinkCoverageData();
			}
			catch(IOException e)
			{
				// The message names the workspace path of the run file and the I/O error text.
				throw new PartInitException(NLS.bind(MSG.CVI_dataError,  new Object[]{this.input.getFile().getFullPath().toPortableString(), e.getMessage()}), e.getCause());
			}
			
			this.apirik_test_by_test = !cviBuilder.getApiRik().ApiRikGetTestMode(cviBuilder.getApirik_context_id());
		}
		
		if (outline != null)
			outline.setActiveEditor(this);
		
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		TestRTViewerActivator.getDefault().getPreferenceStore().addPropertyChangeListener(this);
	}
	
	ApiRik getApiRik()
	{
		return cviBuilder.getApiRik();
	}
	
	int getApiRikContextId()
	{
		return cviBuilder.getApirik_context_id();
	}
	
	int getApiRikViewId()
	{
		return cviBuilder.getApirik_view_id();
	}
	
	int getApiRikCurrentNodeId()
	{
		return cviBuilder.getApirik_current_node_id();
	}
	
	public boolean isSaveAsAllowed()
	{
		// Return false to disable the Save As menu item 
		return false;
	}
	
	/**
	 * Creates the outline lazily on the first request and reuses it until outlineDisposed clears
	 * it.
	 */
	public Object getAdapter(Class adapter)
	{
		if(adapter.equals(IContentOutlinePage.class))
		{
			if(this.outline == null)
			{
				this.outline = new CVIOutline();
				this.outline.setActiveEditor(this);
			}
			return this.outline;
		}
		
		return super.getAdapter(adapter);
	}
	
	/**
	 * Flips ApiRik's test mode under a busy cursor, re-reads it to update the cached flag, then
	 * reloads all coverage data because the documents depend on the mode.
	 */
	void toggleTestMode()
	{
		if(cviBuilder.getApiRik() != null)
		{
			BusyIndicator.showWhile(Display.getDefault(), new Runnable()
			{
				public void run()
				{
					ApiRik apirik = cviBuilder.getApiRik();
					int apirik_context_id = cviBuilder.getApirik_context_id();
					
					boolean test_mode = apirik.ApiRikGetTestMode(apirik_context_id);
					
					apirik.ApiRikSetTestMode(apirik_context_id, !test_mode);
					
					CVIViewer.this.apirik_test_by_test = !apirik.ApiRikGetTestMode(apirik_context_id);
					
					refreshContents();
					
					if (outline != null)
						outline.toggleTestMode();
				}
			});
		}
	}
	
	private void apiRikInitialise()
	{
		ApiRik apirik = cviBuilder.getApiRik();
		// ApiRikInit returns a new context id that every later ApiRik call in this viewer uses.
		cviBuilder.setApirik_context_id(apirik.ApiRikInit(false));
		
		if(message_callback == null)
		{
			apirik.ApiRikSetExitCallback(new ExitCallBack());
			apirik.ApiRikSetMessageCallback(message_callback = new MessageCallBack());
		}
	}
	
	/**
	 * Ends the ApiRik session and clears the source browser's navigation history, since node ids
	 * from the old session are no longer valid.
	 */
	private void apiRikTerminate()
	{
		cviBuilder.apiRikTerminate();
		
		source_viewer.resetHistory();
	}
	
	/**
	 * A new RateBuilder is made for each rebuild, so the rates document always reflects the
	 * current ApiRik context and node.
	 */
	private void rebuildRates()
	{
		this.rates_builder = new RateBuilder(this, this.rates_viewer);
		DDocument doc = this.rates_builder.BuildDocument(cviBuilder.getApirik_current_node_id());
		rates_viewer.setContent(doc);
	}
	
	private void rebuildSource()
	{
		source_builder = new SourceBuilder(source_viewer, cviBuilder.getApiRik(), cviBuilder.getApirik_context_id(), cviBuilder.getApirik_view_id());
		source_builder.showDocument(cviBuilder.getApirik_context_id(), cviBuilder.getApirik_view_id(), cviBuilder.getApirik_current_node_id());
	}
	
	/**
	 * Marks the load as canceled (error code 3) and swaps both coverage pages for the message
	 * page, which then shows the canceled text.
	 */
	private void loadCanceled()
	{
		apiRikTerminate();
		cviBuilder.setApirik_error(3);
		removePage(this.page_index_rates);
		removePage(this.page_index_source);
		createPageMessage();
	}
	
	private void loadAnLinkCoverageData() throws IOException
	{
		// Setup apirik.
		apiRikInitialise();
		
		try
		{
			// Exceptions from loading are logged rather than thrown, so the editor still opens
			// with whatever ApiRik holds.
			cviBuilder.loadAnLinkCoverageData(input.getFile());
		}
		catch(Exception e)
		{
			Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, e);
		}
	}
	
	/**
	 * Restarts ApiRik from scratch, resets the current node to 0, reloads the file and rebuilds
	 * both pages and the outline.
	 */
	private void refreshContents()
	{
		// Terminate apirik.
		apiRikTerminate();
		
		cviBuilder.setApirik_current_node_id(0);
		
		try
		{
			loadAnLinkCoverageData();
		}
		catch(IOException e)
		{
			MessageDialog.openInformation(getSite().getWorkbenchWindow().getShell(), MSG.MCB_CoverageViewerLabel, MSG.CV_CoverageDataError_Message);
			return;
		}
		
		// Restore the test mode after reloading.
		cviBuilder.getApiRik().ApiRikSetTestMode(cviBuilder.getApirik_context_id(), !this.apirik_test_by_test);
		
		rebuildRates();
		rebuildSource();
		
		if (outline != null)
			outline.setActiveEditor(this);
		
		// If the restored mode still disagrees with the cache (e.g. cache true but ApiRik reports
		// true), toggleTestMode flips it and runs a further reload.
		if(this.apirik_test_by_test == cviBuilder.getApiRik().ApiRikGetTestMode(cviBuilder.getApirik_context_id()))
		{
			toggleTestMode();
		}
	}
	
	/**
	 * Handles only single-element selections of outline nodes; walking parent links up to the
	 * first non-node object finds the owning outline, so nodes from another viewer's outline are
	 * ignored.
	 */
	public void selectionChanged(IWorkbenchPart part, ISelection sel)
	{
		if(sel instanceof StructuredSelection)
		{
			StructuredSelection ss = (StructuredSelection)sel;
			Object os = null;
			if(ss.size() == 1)
				os = ss.getFirstElement();
			
			if(os instanceof CVIOutline.Node)
			{
				CVIOutline.Node node = (CVIOutline.Node)os;
				Object top = node;
				while(top != null && top instanceof CVIOutline.Node)
				{
					top = ((CVIOutline.Node)top).parent;
				}
				
				if(top == this.outline)
				{
					int node_id = node.id;
					
					// Either builder can be null when only the message page was created.
					if(this.rates_builder != null)
						this.rates_builder.scrollToNode(node_id);
					
					if(this.source_builder != null)
						this.source_builder.showDocument(cviBuilder.getApirik_context_id(), cviBuilder.getApirik_view_id(), node_id);
					
					cviBuilder.setApirik_current_node_id(node.id);
				}
			}
		}
	}
	
	/**
	 * Updates both documents only when a node is current, i.e. the node id is not 0.
	 */
	void testsStateChanged()
	{
		BusyIndicator.showWhile(Display.getDefault(), new Runnable()
		{
			public void run()
			{
				if (cviBuilder.getApirik_current_node_id() != 0)
				{
					rates_builder.update();
					source_builder.update();
				}
			}
		});
	}
	
	void outlineDisposed()
	{
		this.outline = null;
	}
	
	void selectAllTests(boolean select)
	{
		if (outline != null)
			outline.selectAllTests(select);
	}
	
	/**
	 * Rebuilds displayed coverage in both pages and the outline; rates_builder and source_builder
	 * must exist, so this is only for viewers with coverage pages.
	 */
	void coverageStateChanged()
	{
		this.rates_builder.update();
		this.source_builder.update();
		
		if (outline != null)
			outline.updateCoverage();
	}
	
	/**
	 * Listeners are notified only if the browser's click mode actually changed, with the mode it
	 * reports after the call.
	 */
	void setSourceClickMode(int mode)
	{
		int om = source_viewer.getClickMode();
		
		source_viewer.setClickMode(mode);
		
		int nm = source_viewer.getClickMode();
		
		if(om != nm && scm_listeners != null)
		{
			for(ISourceClickModeListener listener : scm_listeners)
			{
				listener.sourceClickModeChanged(nm);
			}
		}
	}
	
	CVIBrowser getSourceViewer()
	{
		return source_viewer;
	}
	
	int getSourceClickMode()
	{
		return source_viewer.getClickMode();
	}
	
	public void addSourceClickModeListener(ISourceClickModeListener l)
	{
		if(scm_listeners == null)
		{
			scm_listeners = new ArrayList<ISourceClickModeListener>();
		}
		
		scm_listeners.add(l);
	}
	
	public void removeSourceClickModeListener(ISourceClickModeListener l)
	{
		if(scm_listeners != null)
		{
			scm_listeners.remove(l);
		}
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		String p = event.getProperty();
		
		// Reapplying the same content redraws it with the new coverage style, and the saved scroll
		// positions are restored so neither view jumps to the top.
		if("coverageStyleRegistry".equals(p) && this.source_viewer != null && this.rates_viewer != null) //$NON-NLS-1$
		{
			int x = this.source_viewer.getContentsX();
			int y = this.source_viewer.getContentsY();
			
			this.source_viewer.setContent(this.source_viewer.getContentItem());
			
			this.source_viewer.setContentsPos(x, y);
			
			x = this.rates_viewer.getContentsX();
			y = this.rates_viewer.getContentsY();
			
			this.rates_viewer.setContent(this.rates_viewer.getContentItem());
			
			//updates coverage style of report summary, in the rates viewer, too
			this.rates_viewer.setContentsPos(x, y);
		}
	}
	
	SourceBuilder getSourceBuilder()
	{
		return this.source_builder;
	}
	
	public ISelection getSelection()
	{
		return null;
	}
	
	public void setSelection(ISelection selection)
	{
	}
	
	public void addSelectionChangedListener(ISelectionChangedListener listener)
	{
		if(sel_listeners == null)
		{
			sel_listeners = new ListenerList();
		}
		
		sel_listeners.add(listener);
	}
	
	public void removeSelectionChangedListener(ISelectionChangedListener listener)
	{
		if(sel_listeners != null)
		{
			sel_listeners.remove(listener);
		}
	}
	
	/**
	 * Publishes the node as an ApiRikNodeId to every selection listener, each in a SafeRunner so
	 * one failing listener does not stop the rest, then syncs the page that did not send it.
	 */
	void fireNodeSelectionChanged(Object sender, int node_id)
	{
		ApiRikNodeId ns = new ApiRikNodeId(cviBuilder.getApirik_context_id(), cviBuilder.getApirik_view_id(), node_id);
		ISelection sel = new StructuredSelection(ns);
		final SelectionChangedEvent event = new SelectionChangedEvent(this, sel);
		Object[] listeners = sel_listeners.getListeners();
		for(int i = 0; i < listeners.length; i++)
		{
			final ISelectionChangedListener l = (ISelectionChangedListener)listeners[i];
			SafeRunner.run(new SafeRunnable()
			{
				public void run()
				{
					l.selectionChanged(event);
				}
			});
		}
		
		// A click in the rates page shows that node's source; a click in the source page scrolls
		// the rates page to it; both record the node as current.
		if(sender == rates_builder)
		{
			this.source_builder.showDocument(cviBuilder.getApirik_context_id(), cviBuilder.getApirik_view_id(), node_id);
			cviBuilder.setApirik_current_node_id(node_id);
		}
		else
		if(sender == this.source_viewer)
		{
			this.rates_builder.scrollToNode(node_id);
			cviBuilder.setApirik_current_node_id(node_id);
		}
	}
	
	/*
	 * @see IResourceChangeListener#resourceChanged(IResourceChangeEvent)
	 */
	public void resourceChanged(final IResourceChangeEvent event)
	{
		// Reacts only to deltas for this editor's own run file; other workspace changes return
		// early.
		IFile file = ((IFileEditorInput)getEditorInput()).getFile();
		IResourceDelta rootDelta = event.getDelta();
		if (rootDelta == null)
			return;
			IResourceDelta delta = rootDelta.findMember(file.getFullPath());
		if (delta == null)
			return;
		if (delta.getKind() == IResourceDelta.REMOVED)
		{
			// syncExec runs the close on the UI thread; closeEditor gets false so no save prompt
			// is shown.
			Display.getDefault().syncExec(new Runnable()
			{
				public void run()
				{
					getEditorSite().getPage().closeEditor(CVIViewer.this, false);
				}
			});
		}
	}

	/**
	 * Returns the document shown on the active page; on the message page neither viewer exists, so
	 * this throws an Error.
	 */
	public IDDocument getDocument()
	{
		int cp = getActivePage();
		
		if(cp == page_index_rates && rates_viewer != null)
			return (IDDocument)rates_viewer.getContentItem();
		else
		if(cp == page_index_source && source_viewer != null)
			return (IDDocument)source_viewer.getContentItem();
		else
			throw new Error("unhandled page: " + cp); //$NON-NLS-1$
	}
}
