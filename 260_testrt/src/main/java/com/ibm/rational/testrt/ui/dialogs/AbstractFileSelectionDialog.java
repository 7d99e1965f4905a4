/*
 * Lists the files of a CDT project whose extension matches a given string and lets the user pick
 * one or more of them in a table, next to an extra button whose action subclasses supply through
 * doAdd. The constructor walks the project's resource tree once and fills files, and
 * createDialogArea then hands that list to the table as input. Each table selection change copies
 * the picked files into selection and revalidates, so the dialog shows an error while nothing is
 * picked. Subclasses supply the title, help id and add action, and may override the column text
 * and image.
 */
package com.ibm.rational.testrt.ui.dialogs;

import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.ui.utils.ListContentProvider;

import java.util.ArrayList;
import java.util.Iterator;

import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceVisitor;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.StatusDialog;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public abstract	class	AbstractFileSelectionDialog
	extends
		StatusDialog
	implements
		ISelectionChangedListener, IDoubleClickListener, SelectionListener
{
	/**
	 * Chooses SWT.MULTI or SWT.SINGLE when createDialogArea builds the table, so it only matters
	 * before the dialog is opened.
	 */
	private	boolean								multi_selection;
	private	ICProject							project;
	private	TableViewer							viewer;
	/**
	 * Candidate files collected once by the constructor's visitor; the same list becomes the
	 * table's input, and subclasses reach it through getFiles.
	 */
	private	ArrayList<IFile>					files;
	/**
	 * Files currently picked in the table, rebuilt from scratch on every selection change; callers
	 * read it through getSelection or getFirstSelection after the dialog closes.
	 */
	private	ArrayList<IFile>					selection;
	private	Button								btn_add;
	
	/**
	 * Routes the table's labels to the outer dialog's overridable getColumnImage and
	 * getColumnText, so subclasses change labels by overriding those methods, not this class.
	 */
	private	class	LabelProvider
		implements
			ITableLabelProvider
	{
			public	Image	getColumnImage	(Object element, int columnIndex)
				{
				return	AbstractFileSelectionDialog.this.getColumnImage(element, columnIndex);
				}

			public	String	getColumnText	(Object element, int columnIndex)
				{
				return	AbstractFileSelectionDialog.this.getColumnText(element, columnIndex);
				}

			// nothing to do

			public	void	addListener			(ILabelProviderListener listener)
				{
				}

			public	void	dispose				()
				{
				}

			public	boolean	isLabelProperty		(Object element, String property)
				{
				return	false;
				}

			public	void	removeListener		(ILabelProviderListener listener)
				{
				}
	}
	
	public	AbstractFileSelectionDialog	(String fileext, boolean multiselection, ICProject _project, Shell shell)
		{
		super(shell);
		setTitle(getShellTitle());

		multi_selection = multiselection;
		project = _project;
		files = new ArrayList<IFile> ();
		selection = new ArrayList<IFile> ();

		// retrieve file list
		try	{
			// Visits the whole project tree: returning true descends into every folder, and a file
			// is kept only when its extension equals fileext exactly, so with fileext "c" a file
			// x.C is skipped. A file without an extension gives null, which never matches.
			project.getProject().accept	(new IResourceVisitor ()
				{
					public	boolean	visit (IResource resource) throws CoreException
						{
						if	(resource instanceof IFile)
							{
							IFile file = (IFile)resource;
							if	(fileext.equals(file.getFileExtension()))
								files.add((IFile)resource);
							}
						return	true;
						}
				});
			}
		catch (CoreException x)
			{
			// A failed walk is only logged, and the dialog still opens with whatever files were
			// gathered before the failure.
			Log.log(Log.TSUI0002E_VISITING_RESOURCES, x);
			}
		}
	
	protected	ICProject	getProject	()
		{
		return	project;
		}

	protected	ArrayList<IFile>	getFiles	()
		{
		return	files;
		}
	
	protected	TableViewer	getViewer	()
		{
		return	viewer;
		}
	
	protected	Image	getColumnImage	(Object element, int columnIndex)
		{
		return	null;
		}
	
	/**
	 * The default label is the file name with the dot and extension cut off: for foo.test the
	 * extension test is found at index 4, and substring(0, 3) gives foo. Files without an
	 * extension show their full name.
	 */
	protected	String	getColumnText	(Object element, int columnIndex)
		{
		IFile file = (IFile)element;
		String ext = file.getFileExtension();
		String seg = file.getFullPath().lastSegment();
		if	(ext != null && ext.length() > 0)
			{
			int idx = seg.lastIndexOf(ext);
			seg = seg.substring(0, idx - 1);
			}
		return	seg;
		}

	@Override	protected	int	getShellStyle ()
		{
		return	SWT.CLOSE | SWT.RESIZE | SWT.BORDER|SWT.APPLICATION_MODAL|SWT.TITLE;
		}
	
	protected abstract	String	getHelpContextId ();
	
	/*-------------------------------------------------------------------------
	 * create GUI
	 */

	protected	Image	getButtonImage ()
		{
		return	null;
		}
	
	/**
	 * Builds a two-column grid with the description across both columns, then the table filling
	 * the first column and the add button at the top of the second. The inner composite never
	 * reports less than 300 by 250 pixels, so the dialog opens at least that large even with an
	 * empty list.
	 */
	@Override	protected Control	createDialogArea (Composite parent)
		{
		Composite dialogArea = (Composite)super.createDialogArea(parent);
		PlatformUI.getWorkbench().getHelpSystem().setHelp(dialogArea, getHelpContextId());
		Composite c = new Composite(dialogArea, SWT.NONE)
		{	@Override		public Point computeSize (int hint, int hint2, boolean changed)
				{
				Point size = super.computeSize(hint, hint2, changed);
				if	(size.x < 300)
					size.x = 300;
				if	(size.y < 250)
					size.y = 250;
				return	size;
				}
		};				
		c.setLayoutData(new GridData (GridData.FILL_BOTH));
		GridLayout gl = new GridLayout (2, false);
		gl.marginWidth = 0;
		gl.marginHeight = 0;
		c.setLayout(gl);
		
		Label lbl = new Label (c, SWT.NONE);
		lbl.setText(MSG.AFSD_Description);
		lbl.setLayoutData(new GridData (SWT.FILL, SWT.FILL, true, false, 2, 1));
		
		viewer = new TableViewer (c, SWT.NONE | (multi_selection ? SWT.MULTI : SWT.SINGLE) | SWT.BORDER);
		viewer.setContentProvider(new ListContentProvider ());
		viewer.setLabelProvider(new LabelProvider ());
		viewer.addSelectionChangedListener(this);
		viewer.addDoubleClickListener(this);
		viewer.getTable().setLayoutData(new GridData (GridData.FILL_BOTH));
		viewer.setInput(files);
		
		btn_add = new Button (c, SWT.PUSH);
		btn_add.setText(MSG.AFSD_Add_Button);
		btn_add.setImage(getButtonImage());
		btn_add.addSelectionListener(this);
		btn_add.setLayoutData(new GridData (SWT.FILL, SWT.BEGINNING, false, false));

		return	c;
		}
	
	protected abstract	String	getShellTitle ();
	
	@Override	protected Control	createContents (Composite parent)
		{
		// validate runs only after super.createContents has built everything, buttons included, so
		// the dialog opens with its error status shown until a file is picked.
		Control c = super.createContents(parent);
		validate();
		return	c;
		}
		
	public	IFile	getFirstSelection ()
		{
		// Returns null when nothing is picked, else the first file in the table's selection order.
		if	(selection.size() == 0)
			return	null;
		return	selection.get(0);
		}
	
	public	ArrayList<IFile>	getSelection ()
		{
		return	selection;
		}
	
	private	void	validate ()
		{
		// An empty selection gives an error, anything else gives OK; StatusDialog uses that
		// severity to disable or enable the OK button.
		if	(selection.size() == 0)
			{
			IStatus s = new Status  (IStatus.ERROR, "com.ibm.rational.testrt.test.ui", MSG.AFSD_Error);
			updateStatus(s);
			return;
			}
		updateStatus(new Status (IStatus.OK, "com.ibm.rational.testrt.test.ui", null));
		}
	
	public	void	selectionChanged (SelectionChangedEvent event)
		{
		// Clearing first keeps the list in step with deselections, and elements that are not IFile
		// are skipped, so the list holds only files.
		StructuredSelection s = (StructuredSelection)viewer.getSelection();
		selection.clear();
		Iterator<?> iterator = s.iterator();
		while	(iterator.hasNext())
			{
			Object obj = iterator.next();
			if	(obj instanceof IFile)
				selection.add((IFile)obj);
			}
		validate();
		}
	
	public	void	doubleClick	(DoubleClickEvent event)
		{
		// Double-click acts as OK only while a valid selection exists, so with nothing picked it
		// does nothing.
		if	(getStatus().getSeverity() == IStatus.OK)
			okPressed();
		}
	
	public	void	widgetDefaultSelected (SelectionEvent e)
		{
		}

	public	void	widgetSelected (SelectionEvent e)
		{
		// Only the add button is registered with this listener; any other source throws an Error.
		Object src = e.getSource();
		if	(src == btn_add)
			{
			doAdd();
			return;
			}
		throw	new Error ("unhandled source:" + src);
		}
	
	protected abstract	void	doAdd ();
}
