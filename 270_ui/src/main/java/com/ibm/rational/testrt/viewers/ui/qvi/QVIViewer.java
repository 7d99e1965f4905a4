/*
 * Eclipse editor that opens a run file as a zip archive and shows its contents as a rich-text
 * document, optionally paired with an outline page. init checks the input, scans the archive for
 * .tsf and .tqf entries, names the part, and registers with the project's filter manager and the
 * workbench selection service. createPartControl builds the browser and then either shows a
 * no-data notice or runs refreshContents, which builds a TQFList with TQFBuilder and pushes it to
 * the outline and the browser. The tqfList, _testByTest and _sourceVisible fields are shared by
 * buildTree and buildText, so each toggle or filter change rebuilds from them. Selections
 * elsewhere scroll the browser to a tag made from the selected object's hash code, and removing
 * the file from the workspace closes the editor.
 */
package com.ibm.rational.testrt.viewers.ui.qvi;

import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DFont;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DStyle;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDDocument;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.viewers.core.filter.QAFilterManager;
import com.ibm.rational.testrt.viewers.core.qvi.TQFBuilder;
import com.ibm.rational.testrt.viewers.core.qvi.TQFList;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQF;
import com.ibm.rational.testrt.viewers.core.qvi.tqf.TQFTest;
import com.ibm.rational.testrt.viewers.ui.Log;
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
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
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
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class QVIViewer extends EditorPart implements
	ISelectionListener, QAFilterManager.IListener, IDDocumentProvider, IResourceChangeListener
	{	
	////////////////////////////////////////////////////////////////////////////////
	
	public static String ID = "com.ibm.rational.testrt.viewers.ui.qvi.QVIViewer";

	////////////////////////////////////////////////////////////////////////////////
	
	private IFileEditorInput input;

	private QVIBrowser viewer;

	private QVIOutline outline;

	private TQFList tqfList;

	/**
	 * Set by checkForData during init; it picks no-data versus real content in createPartControl,
	 * and hasError reports its negation.
	 */
	private boolean have_tqf_and_tsf;

	private TQFBuilder tqfBuilder;
	
	/**
	 * Flipped by toggleTestByTest and passed to both the outline and the browser on every rebuild.
	 */
	private boolean _testByTest = false;

	private boolean _sourceVisible = false;

	private QAFilterManager filter_manager;
	
	private static final String eTSF = ".tsf"; //$NON-NLS-1$

	private static final String eTQF = ".tqf"; //$NON-NLS-1$
	
	/**
	 * Created lazily by the first addTestByTestListener, so it stays null when nobody registered
	 * and every use checks for null first.
	 */
	private ArrayList<ITestByTestListener> listeners;
	
	public QVIViewer() {
		tqfBuilder = new TQFBuilder();
		// Registered before init runs and removed in dispose, so file-removal events are seen for
		// the editor's whole life.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	TQFList getTPFList() {
		return tqfList;
	}
	
	//---------------
	// Editor methods
	//---------------

	@Override
	public void dispose()
		{
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		// filter_manager is assigned in init only after checkForData succeeds, and the selection
		// listener is added right after it, so this check removes both only when both were
		// registered.
		if (filter_manager != null)
			{
			filter_manager.removeListener(this);
			filter_manager.dispose();
			getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
			}
		super.dispose();
		}
	
	public boolean isDirty()
		{
		return false;
		}

	public boolean isSaveAsAllowed()
		{
		return false;
		}

	public void doSave(IProgressMonitor monitor)
		{
		throw new UnsupportedOperationException();
		}

	public void doSaveAs()
		{
		throw new UnsupportedOperationException();
		}

	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) // compatible with overriden method
		{
		if (adapter.equals(IContentOutlinePage.class))
			{
			// One outline is created on first request and reused; outlineDisposed clears it so the
			// next request builds a new one.
			if (outline == null)
				{
				outline = new QVIOutline();
				outline.setActiveEditor(this);
				}
			return outline;
			}
		return super.getAdapter(adapter);
		}

	void outlineDisposed()
		{
		outline = null;
		}


	////////////////////////////////////////////////////////////////////////////////
	// Controls

	public void createPartControl(Composite parent)
		{
		Composite c = new Composite(parent, SWT.NONE);

		GridLayout layout = new GridLayout();
		c.setLayout(layout);

		c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));
		
		// Relies on init having run first so the filter manager is already set.
		viewer = new QVIBrowser(this.getFilterManager(), this, c, SWT.V_SCROLL | SWT.H_SCROLL);
		viewer.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setBackground(c.getBackground());
		viewer.setForeground(viewer.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		viewer.setImageProvider(new VIMGJScribImageProvider(c.getDisplay()));
		viewer.setModeSetFocusOnMouseMove(false);
		
		// Without both archive entry kinds there is nothing to build, so a warning document is
		// shown instead of calling TQFBuilder.
		if(!have_tqf_and_tsf)
			{
			createNoDataDocument();
			}
		else
			{
			refreshContents();
			}
		
		}
		
	private void createNoDataDocument()
		{
		DDocument doc = new DDocument();
		DImage img = new DImage("SWT.ICON_WARNING"); //$NON-NLS-1$
		doc.addChild(img);
		DText txt = new DText(MSG.QVI_noData);
		doc.addChild(txt);
		DStyle sty = new DStyle();
		DFont f = new DFont();
		f.setSize(14);
		sty.setFont(f);
		txt.setStyle(sty);
		viewer.setContent(doc);
		}
		
	public void setFocus()
		{
		viewer.setFocus();
		}

	////////////////////////////////////////////////////////////////////////////////
	// Input

	public IEditorInput getEditorInput()
		{
		return input;
		}

	private void checkForData(IFile run_file) throws PartInitException 
		{
		// Reset first so any exception below leaves the flag false.
		have_tqf_and_tsf = false;
		
		// TSF + TQF
		ZipFile zf = null;
		try
			{
			// Failure to open the archive, for example a file that is not a zip, becomes a
			// PartInitException carrying QVI_openError.
			zf = new ZipFile(run_file.getLocation().toFile());
			} 
		catch (Exception x)
			{
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.QVI_openError, x); //$NON-NLS-1$
			throw new PartInitException(s);
			}
		Enumeration<? extends ZipEntry> elem = zf.entries();
		boolean tsf = false;
		boolean tpf = false;
		while (elem.hasMoreElements())
			{
			ZipEntry e = elem.nextElement();
			// Matching is case-insensitive: an entry named "Run.TQF" lowercases to "run.tqf" and
			// counts as a .tqf entry.
			String ename = e.getName().toLowerCase();

			if (ename.endsWith(eTSF))
				tsf = true;
			else if (ename.endsWith(eTQF))
				tpf = true;
			}
		
		boolean z;
		try
			{
			zf.close();	
			// The flag is true only when at least one entry of each kind was found, and only after
			// the archive closed without error.
			z = tsf && tpf;
			}
		catch (IOException x)
			{
			IStatus s = new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.QVI_closeError, x); //$NON-NLS-1$
			throw new PartInitException(s);
			}
		have_tqf_and_tsf = z;
		
		} //checkForData


	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException
		{
		if (!(editorInput instanceof IFileEditorInput))
			throw new PartInitException("Invalid Input: Must be IFileEditorInput"); //$NON-NLS-1$

		input = (IFileEditorInput) editorInput;
		this.setSite(site);
		
		// A PartInitException here aborts init before the part name, filter manager and selection
		// listener are set.
		checkForData(input.getFile());
		
		IFile file = input.getFile();
		String ext = file.getFileExtension();
		
		String name = RunUtils.getDisplayedNameAndDate(file, ext);
		name = NLS.bind(MSG.QVI_Title, name);
		this.setPartName(name);
		
		// The filter manager is looked up for the file's project with a QVI-specific factory and
		// class; this viewer then listens for filtersChanged.
		filter_manager = QAFilterManager.Get(input.getFile().getProject(), new QVIFilterManagerFactory(), QVIFilterManager.class);
		filter_manager.addListener(this);
		
		this.getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
		}

	////////////////////////////////////////////////////////////////////////////////
	// Build
	

	private static class RefreshException extends Exception
		{
		private static final long serialVersionUID = 1L;
		RefreshException(String msg) { super(msg); }
		RefreshException(String msg, Throwable t) { super(msg, t); }
		}

	/**
	 * Shows an error icon and the exception message; when a distinct cause exists it also points
	 * the user to the error log and logs that cause.
	 */
	private void createError(RefreshException x)
		{
		DDocument d = new DDocument();
		DImage img = new DImage("SWT.ICON_ERROR"); //$NON-NLS-1$
		d.addChild(img);
		DText txt = new DText(x.getMessage());
		d.addChild(txt);
		if (x.getCause() != null && x.getCause() != x)
			{
			txt = new DText("\n\n" + MSG.QVI_errorLogDetails); //$NON-NLS-1$
			d.addChild(txt);
			Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x.getCause());
			}
		viewer.setContent(d);
		}


	private void refreshContents()
		{
		// Runs synchronously under a busy cursor; a RefreshException replaces the browser content
		// with an error document.
		BusyIndicator.showWhile(viewer.getDisplay(), new Runnable() 
			{
			public void run()
				{
				try { refreshContents0(); }
				catch (RefreshException x) { createError(x); }
				}
			});
		}

		// Closes the editor when its file is removed from the workspace
		public void resourceChanged(IResourceChangeEvent event)
			{
			IFile file = ((IFileEditorInput) getEditorInput()).getFile();
			IResourceDelta rootDelta = event.getDelta();
			// Events without a delta, or deltas that do not touch this file, leave the editor
			// open.
			if (rootDelta == null)
				return;

			IResourceDelta delta = rootDelta.findMember(file.getFullPath());
			if (delta == null)
				return;
			
			if (delta.getKind() == IResourceDelta.REMOVED) 
				{
				// Closing is posted to the display thread because resource notifications may
				// arrive on another thread; false means no save prompt.
				Display.getDefault().asyncExec(new Runnable() 
					{
					public void run()
						{
						getEditorSite().getPage().closeEditor(QVIViewer.this, false);
						}
					});
				}
			}			
			
	private void refreshContents0() throws RefreshException
		{
		try
			{
			// Any exception from building or displaying the list is wrapped with QVI_loadError so
			// createError shows the message and logs the cause.
			tqfList = tqfBuilder.buildContent(input.getFile());
			buildTree();
			buildText();
		} 
		catch (Exception e)
			{
			throw new RefreshException(MSG.QVI_loadError, e);
			}
		}

	////////////////////////////////////////////////////////////////////////////////
	// Tree.

	boolean isTestByTest()
		{
		return _testByTest;
		}

	private void buildTree()
		{
		// The outline exists only after getAdapter was asked for it, so before that only the text
		// view is rebuilt.
		if (outline != null)
			outline.setTQFList(tqfList, _testByTest);
		}

	////////////////////////////////////////////////////////////////////////////////
	// Text viewer.

	private void buildText()
		{
		BusyIndicator.showWhile(viewer.getDisplay(), new Runnable() 
			{
			public void run()
				{
				// The browser receives the current list and both display flags; each call rebuilds
				// the whole document.
				viewer.setTQFList(tqfList, "docTag", _testByTest, _sourceVisible); //$NON-NLS-1$
				}
			});
		}

	boolean hasError()
		{
		return !have_tqf_and_tsf;
		}

	void toggleTestByTest()
		{
		// The flag is flipped before both rebuilds so they see the new mode, and listeners are
		// told only after the views are rebuilt.
		_testByTest = !_testByTest;
		buildTree();
		buildText();
		
		// Update browsers frames
		if (listeners != null)
			for (ITestByTestListener l : listeners)
				l.testByTestModeChanged();				
		}

	public void addTestByTestListener(ITestByTestListener l)
		{
		if (listeners == null)
			listeners = new ArrayList<ITestByTestListener>();
		listeners.add(l);
		}

	public void removeTestByTestListener(ITestByTestListener l)
		{
		if (listeners != null)
			listeners.remove(l);
		}

	void testsStateChanged(Object obj_to_scroll_to)
		{
		buildText();
		if (obj_to_scroll_to != null)
			{
			// The tag is the object's hash code as a decimal string, for example 12345 becomes
			// "12345", the same form selectionChanged uses.
			String ptr = Integer.toString(obj_to_scroll_to.hashCode());
			viewer.scrollTo(ptr);
			}
		}

	boolean isShowingFileName()
		{
		return _sourceVisible;
		}

	void toggleShowFileName()
		{
		_sourceVisible = !_sourceVisible;
		buildText();
		}

	////////////////////////////////////////////////////////////////////////////////
	// Selection.

	public void selectionChanged(IWorkbenchPart part, ISelection sel)
		{
		if (sel instanceof StructuredSelection)
			{
			// Get the JFace selection, and check it's a single element.
			StructuredSelection ss = (StructuredSelection) sel;
			// Only single-element structured selections are handled; empty or multiple selections
			// are ignored.
			if (ss.size() == 1)
				{
				Object os = ss.getFirstElement();
				// Other element types are ignored, since only TQF and TQFTest objects are used as
				// tags in the text view.
				if (os instanceof TQFTest || os instanceof TQF)
					{
					// Text browser uses the hash codes of TQF and TQFTest as the tags.
					// If we choose a TQF or a TQFTest,
					//    scroll to the corresponding object in the text view.
					String tag = Integer.toString(os.hashCode());
					viewer.scrollTo(tag);
					}
				}
			}
		}

	////////////////////////////////////////////////////////////////////////////////
	// Filtering
	
	public void filtersChanged()
		{ if (tqfList != null) buildText(); }

	QAFilterManager getFilterManager()
		{ return filter_manager; }

	public IDDocument getDocument()
		{ return (IDDocument) viewer.getContentItem(); }
	
	} // QVIViewer
