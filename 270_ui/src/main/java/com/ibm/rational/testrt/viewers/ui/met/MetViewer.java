/*
 * Editor that shows code metrics for one result archive, or for every .met file in a project, in a
 * document browser with an optional outline page. createPartControl builds the browser and calls
 * refreshContents, which shows a loading message and schedules a background Job. The job fills
 * root through MetReader and runs MetricProcessor over it. It then posts displayData to the UI
 * thread, which shows either a message or the tree. The fields root, have_metrics and loading are
 * written by the job thread and read on the UI thread, and data_listener is told whether data is
 * available.
 */
package com.ibm.rational.testrt.viewers.ui.met;

import com.ibm.rational.jscrib.core.DDocument;
import com.ibm.rational.jscrib.core.DImage;
import com.ibm.rational.jscrib.core.DText;
import com.ibm.rational.jscrib.core.IDDocument;
import com.ibm.rational.testrt.core.run.RunUtils;
import com.ibm.rational.testrt.ui.utils.ProjectEditorInput;
import com.ibm.rational.testrt.viewers.ui.Log;
import com.ibm.rational.testrt.viewers.ui.utils.IDDocumentProvider;
import com.ibm.rational.testrt.viewers.ui.utils.VIMGJScribImageProvider;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorSite;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.part.EditorPart;
import org.eclipse.ui.views.contentoutline.IContentOutlinePage;

public class MetViewer extends EditorPart implements ISelectionListener, IDDocumentProvider, IResourceChangeListener
{
	public static String ID = "com.ibm.rational.testrt.viewers.ui.met.MetricViewer";
	private MetOutline outline;
	private IEditorInput input;
	private MetBrowser browser;
	private boolean have_metrics;
	/**
	 * Set while a load job runs, so hasDataAvailable reports false during a reload even if earlier
	 * data exists.
	 */
	private boolean loading;
	private boolean file_view = true;
	private MetElement root;
	private boolean object_view_available;
	/**
	 * Filled by collectProjectMetricFile for project inputs only.
	 */
	private ArrayList<IFile> project_files;
	private IDataListener data_listener;
	
	boolean isObjectViewAvailable() {return object_view_available;}
	void setDataListener(IDataListener dl) {data_listener = dl;}

	public boolean isFileView() {return file_view;}
	public void setFileView(boolean fv)
	{
		// Only a real change rebuilds anything. browser must already exist, so this works only
		// after createPartControl.
		if (fv != file_view)
		{
			file_view = fv;
			browser.rebuildText();
			if (outline != null)
				outline.setRoot(root);
		}
	}
	public MetElement getRoot() {return root;}
	
	public MetViewer()
	{
		// The listener is registered before init runs and removed in dispose. resourceChanged
		// copes with inputs that are not files.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}
	
	@Override public void dispose()
	{
		getSite().getWorkbenchWindow().getSelectionService().removeSelectionListener(this);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		super.dispose();
	}
	public boolean isDirty() { return false; }
	public boolean isSaveAsAllowed() { return false; }
	/**
	 * isDirty is always false, so the workbench has no reason to call these.
	 */
	public void doSave(IProgressMonitor monitor) { throw new UnsupportedOperationException(); }
	public void doSaveAs() { throw new UnsupportedOperationException(); }
	
	@SuppressWarnings("unchecked")
	public Object getAdapter(Class adapter)
	{
		if(adapter.equals(IContentOutlinePage.class))
		{
			// The outline page is created lazily and reused. outlineDisposed clears it, so the
			// next request builds a fresh page.
			if(outline == null) {
				outline = new MetOutline();
				outline.setActiveEditor(this);
			}
			return outline;
		}
		return super.getAdapter(adapter);
	}
	
	void outlineDisposed() {outline = null;}
	
	public void createPartControl(Composite parent)
	{
		Composite c = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		c.setLayout(layout);
		c.setBackground(c.getDisplay().getSystemColor(SWT.COLOR_LIST_BACKGROUND));

		browser = new MetBrowser(this, c);
		browser.setLayoutData(new GridData(GridData.FILL_BOTH));
		browser.setBackground(c.getBackground());
		browser.setForeground(browser.getDisplay().getSystemColor(SWT.COLOR_LIST_FOREGROUND));
		browser.setImageProvider(new VIMGJScribImageProvider(c.getDisplay()));
		browser.setModeSetFocusOnMouseMove(false);
		// browser must be assigned before this call, because refreshContents writes the loading
		// message into it.
		refreshContents();
	}
	
	/**
	 * Sets browser content directly, so it must run on the UI thread. Only the three listed SWT
	 * icon codes add an image; any other code gives text alone.
	 */
	private void createMessage(int swt_icon, String message)
	{
		DDocument doc = new DDocument();
		String ssi = null;
		switch (swt_icon)
		{
			case SWT.ICON_ERROR: ssi = "SWT.ICON_ERROR"; break;
			case SWT.ICON_INFORMATION: ssi = "SWT.ICON_INFORMATION"; break;
			case SWT.ICON_WARNING: ssi = "SWT.ICON_WARNING"; break;
		}
		if (ssi != null)
		{
			DImage img = new DImage(ssi);
			doc.addChild(img);
		}
		DText txt = new DText(message);
		doc.addChild(txt);
		browser.setContent(doc);
	}
	private void createNoMetricDocument()
	{		
		DDocument doc = new DDocument();
		DImage img = new DImage("SWT.ICON_WARNING");
		doc.addChild(img);
		String text;
		if (input instanceof ProjectEditorInput)
			text = MSG.MVR_noProjectMetrics;
		else
			text = MSG.MVR_noResultMetrics;
		DText txt = new DText(text);
		doc.addChild(txt);
		browser.setContent(doc);
	}
	
	public void setFocus()
	{
		browser.setFocus();
	}

	public IEditorInput getEditorInput() { return input; }

	public void init(IEditorSite site, IEditorInput editorInput) throws PartInitException
	{
		// Rejecting other input types here keeps the later casts in the load jobs and
		// resourceChanged valid.
		if(!(editorInput instanceof IFileEditorInput) && !(editorInput instanceof ProjectEditorInput))
			throw new PartInitException("Invalid Input: Must be IFileEditorInput or ProjectEditorInput");
		
		input = editorInput;
		setSite(site);
		
		String name;
		if (input instanceof ProjectEditorInput)
		{
			IProject p = ((ProjectEditorInput) input).getProject();
			name = p.getName();
		}
		else
		{
			IFile file = ((IFileEditorInput) input).getFile();
			String ext = file.getFileExtension();
			name = RunUtils.getDisplayedNameAndDate(file, ext);
		}
		name = NLS.bind(MSG.MVR_Title, name);
		setPartName(name);
		getSite().getWorkbenchWindow().getSelectionService().addSelectionListener(this);
	}
	
	/**
	 * Called from job threads, so the document is built here but installed through asyncExec. A
	 * cause distinct from the exception itself is logged, and the text points the user to the log.
	 */
	private void createError(Exception x)
	{
		DDocument d = new DDocument();
		DImage img = new DImage("SWT.ICON_ERROR");
		d.addChild(img);
		DText txt = new DText(x.getMessage());
		d.addChild(txt);
		if (x.getCause() != null && x.getCause() != x)
		{
			txt = new DText("\n\n" + MSG.MVR_errorLogDetails);
			d.addChild(txt);
			Log.log(Log.TSVU0001E_UNEXPECTED_EXCEPTION, x.getCause());
		}
		final DDocument fd = d;
		// The editor may close before the posted runnable runs, so a disposed browser is left
		// alone.
		getSite().getShell().getDisplay().asyncExec(new Runnable(){public void run() {if (!browser.isDisposed()) browser.setContent(fd);}});
	}

	private void postLoadError()
	{
		getSite().getShell().getDisplay().asyncExec(new Runnable(){public void run() {
			if (browser.isDisposed())
				return;
			// displayData(false) runs first so the data listener is notified; the error message
			// then replaces its document.
			displayData(false);
			createMessage(SWT.ICON_ERROR, MSG.MVR_loadError);
		}});
	}

	private void postDisplayData(final IProgressMonitor monitor)
	{
		// The cancel state is read when the runnable runs on the UI thread, not when it is posted.
		getSite().getShell().getDisplay().asyncExec(new Runnable(){public void run() {if (!browser.isDisposed()) displayData(monitor.isCanceled());}});
	}
	
	private void refreshContents()
	{
		loading = true;
		// The listener is told there is no data before the job starts, and it hears again only
		// from displayData.
		if (data_listener != null)
			data_listener.dataAvailable(false);
		createMessage(SWT.ICON_INFORMATION, MSG.MVR_loadTaskName);
		
		Job job;
		if (input instanceof ProjectEditorInput)
			job = new LoadProjectFiles();
		else
			job = new LoadRunResultFiles();
		job.schedule();
	}
	
	public interface IDataListener
	{
		public void dataAvailable(boolean is_data_available);
	}
	
	private class LoadProjectFiles extends Job
	{
		public LoadProjectFiles()
		{
			super(MSG.MVR_loadTaskName);
			setUser(true);
		}

		protected IStatus run(final IProgressMonitor monitor)
		{
			try
			{
				// On a visitor failure createError has already posted an error document, so only
				// the status is returned here.
				if (!collectProjectMetricFile())
					return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.MVR_dataProcessedStatus);
				// With no files, root is not replaced and no processing runs. displayData then
				// sees have_metrics false and shows the no-metrics warning.
				if (project_files.size() > 0)
				{
					root = new MetElement();
					monitor.beginTask(MSG.MVR_loadTaskName, project_files.size());
					try 
					{
						for (IFile file : project_files)
						{
							monitor.subTask(file.getFullPath().toPortableString());
							loadMetricFile(file);
							monitor.worked(1);
							// Files read before a cancel stay in root, but displayData shows the
							// canceled message instead of the tree.
							if (monitor.isCanceled())
								break;
						}
					} 
					catch (CoreException x) 
					{
						createError(x);
						return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.MVR_dataProcessedStatus, x);
					}
					monitor.subTask(MSG.MVR_processingMetricsTaskName);
					MetricProcessor mp = new MetricProcessor(root);
					mp.computeMetrics();
					monitor.subTask(MSG.MVR_buildTableTaskName);
					monitor.done();
				}
				postDisplayData(monitor);
			}
			finally
			{
				// Cleared on every exit, including the error returns, so hasDataAvailable cannot
				// stay false.
				loading = false;
			}
			return new Status(IStatus.INFO, "com.ibm.rational.testrt.viewers.ui", MSG.MVR_dataProcessedStatus);
		}
	}
	
	private void displayData(boolean canceled)
	{
		// A canceled load drops availability even when files were read, so the listener is told
		// there is no data.
		if (canceled)
		{
			have_metrics = false;
			createMessage(SWT.ICON_ERROR, MSG.MVR_canceledByUser);
		}
		else
		{
			if (! have_metrics)
			{
				createNoMetricDocument();
			}
			else
			{
				object_view_available = MET.hasClass(root);
				buildTree();
				browser.setMetElement(root);
			}
		}
		if (data_listener != null)
			data_listener.dataAvailable(have_metrics);
	}

	private class LoadRunResultFiles extends Job
	{
		public LoadRunResultFiles()
		{
			super(MSG.MVR_loadTaskName);
			setUser(true);
		}

		protected IStatus run(final IProgressMonitor monitor)
		{
			try
			{
				// Reset first so that a failed load does not report data from an earlier run.
				have_metrics = false;
				IFileEditorInput fip = (IFileEditorInput) input;
				ZipFile zf = null;
				root = new MetElement();
				try
				{
					zf = new ZipFile(fip.getFile().getLocation().toFile());
					Enumeration<? extends ZipEntry> elem = zf.entries();
					// The first pass only counts entries whose lower-case name ends in "met" to
					// size the progress bar. A second pass over a fresh enumeration does the
					// parsing.
					int total_count = 0;
					while (elem.hasMoreElements())
					{
						ZipEntry e = elem.nextElement();
						String ename = e.getName().toLowerCase();
						if (ename.endsWith("met"))
							total_count ++;
					}
					if (total_count > 0)
					{
						monitor.beginTask(MSG.MVR_loadTaskName, total_count);
						MetReader reader = new MetReader(root);
						elem = zf.entries();
						while (elem.hasMoreElements())
						{
							ZipEntry e = elem.nextElement();
							String ename = e.getName().toLowerCase();
							if (! ename.endsWith("met"))
								continue;
							monitor.subTask(e.getName());
							InputStream is = zf.getInputStream(e);
							reader.parseInputStream(is, e.getName());
							is.close();
							// Cancellation is checked before the worked tick for the entry just
							// parsed.
							if (monitor.isCanceled())
								break;
							monitor.worked(1);
						}
					}
					// Set even after a cancel; displayData overrides it for canceled loads.
					have_metrics = total_count > 0;
				}
				catch (IOException e)
				{
					// These early returns post the load error message and tell the data listener.
					postLoadError();
					return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.MVR_loadError);
				}
				catch (IllegalStateException e)
				{
					postLoadError();
					return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.MVR_loadError);
				}
				finally
				{
					// A return from this finally block replaces any status returned by the catch
					// blocks. A close failure also skips metric processing and display.
					if (zf != null)
					try
					{
						zf.close();
					}
					catch (IOException e)
					{
						return new Status(IStatus.ERROR, "com.ibm.rational.testrt.viewers.ui", MSG.MVR_closeError);
					}
				}
				monitor.subTask(MSG.MVR_processingMetricsTaskName);
				MetricProcessor mp = new MetricProcessor(root);
				mp.computeMetrics();
				monitor.subTask(MSG.MVR_buildTableTaskName);
				monitor.done();
				postDisplayData(monitor);
				monitor.done();
			}
			finally
			{
				loading = false;
			}
			return new Status(IStatus.INFO, "com.ibm.rational.testrt.viewers.ui", MSG.MVR_dataProcessedStatus);
		}
	}
	
	private void buildTree()
	{
		// Only an outline page that already exists gets the new root here.
		if (outline != null)
			outline.setRoot(root);
	}
	
	boolean hasDataAvailable() {return have_metrics && ! loading;}
	
	public void selectionChanged(IWorkbenchPart part, ISelection sel)
	{
		if (sel instanceof StructuredSelection)
		{
			StructuredSelection ss = (StructuredSelection) sel;
			// Selections from every workbench part arrive here. Only a single selected MetElement
			// changes what the browser shows.
			if (ss.size() == 1)
			{
				Object os = ss.getFirstElement();
				if (os instanceof MetElement)
					browser.setMetElement((MetElement) os);	
			}
		}
	}

	public IDDocument getDocument()
	{
		return (IDDocument) browser.getContentItem();
	}
	
	private boolean collectProjectMetricFile()
	{
		IProject p = ((ProjectEditorInput) input).getProject();
		have_metrics = false;
		project_files = new ArrayList<IFile>();
		try
		{
			// Refreshing first finds .met files written outside the workspace. A refresh failure
			// is ignored, and the walk uses what the workspace already knows.
			p.refreshLocal(IResource.DEPTH_INFINITE, new NullProgressMonitor());
		}
		catch (CoreException e1)
		{
		}
		try
		{
			// Containers return true so the walk descends into them. Files return false, and only
			// those whose extension is exactly "met" are collected.
			p.accept(new IResourceVisitor() {	
				public boolean visit(IResource res) throws CoreException 
				{
					if (res instanceof IFile)
					{
						IFile f = (IFile) res;
						if ("met".equals(f.getFileExtension()))
							project_files.add(f);
					}
					else if (res instanceof IContainer)
						return true;
					return false;
				}
			});
		}
		catch (CoreException x)
		{
			this.createError(x);
			return false;
		}
		have_metrics = project_files.size() > 0;
		return true;
	}
	
	private void loadMetricFile(IFile file) throws CoreException
	{
		InputStream is = file.getContents(true);
		
		// Each file gets its own reader, but all readers share root, so the FILE subtrees sit side
		// by side. The finally block closes the stream whatever parsing did and ignores a close
		// failure.
		MetReader reader = new MetReader(root);
		try
		{
			reader.parseInputStream(is, file.getName());
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException x)
			{
			}
		}
	}

	public void resourceChanged(IResourceChangeEvent event)
	{
		// project inputs have no single file to watch
		if (!(getEditorInput() instanceof IFileEditorInput))
			return;
		IFile file = ((IFileEditorInput) getEditorInput()).getFile();
        IResourceDelta rootDelta = event.getDelta();
        if (rootDelta == null)
            return;
        // findMember returns null when this event does not touch the edited file.
        IResourceDelta delta = rootDelta.findMember(file.getFullPath());
        if (delta == null)
            return;
        
        if (delta.getKind() == IResourceDelta.REMOVED)
        {
            // The close is posted to the display because resource change events may arrive on a
            // non-UI thread.
            Display.getDefault().asyncExec(new Runnable() 
            {
                    public void run() 
                    {
                            final IEditorPart viewer = MetViewer.this;
                            viewer.getEditorSite().getPage().closeEditor(viewer, false);
                    }
            });
        }
	}

}
