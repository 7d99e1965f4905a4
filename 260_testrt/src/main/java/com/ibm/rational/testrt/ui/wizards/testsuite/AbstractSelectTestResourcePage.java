/*
 * Base wizard page that shows workspace projects as a tree of folders and of files with one given
 * extension, and lets the user pick test resource files. The constructor fixes the extension and
 * which optional parts appear: filter text, create button and path label. createControl builds
 * those parts and gives the subclass's tree viewer a private content provider, label provider and
 * sorter. It sets the viewer's input to one project or to every C project. Selection changes
 * refresh the error message, page completion and path label, then are forwarded to registered
 * listeners. Subclasses supply the labels, the viewer, the create action and how selection is read
 * and restored.
 */
package com.ibm.rational.testrt.ui.wizards.testsuite;

import com.ibm.rational.testrt.test.ui.Log;
import com.ibm.rational.testrt.test.ui.utils.IMG;
import com.ibm.rational.testrt.ui.navigator.NavigatorLabelProvider;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;
import com.ibm.rational.testrt.util.FilesByExtensionVisitor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.eclipse.cdt.core.CCorePlugin;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.AbstractTreeViewer;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISelectionListener;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.model.WorkbenchLabelProvider;

public abstract class AbstractSelectTestResourcePage extends WizardPage
implements ISelectionChangedListener, ModifyListener, SelectionListener
{
	/**
	 * Null when isFilterTxt is false; modifyText reacts only when the event source is this field.
	 */
	private Text txt_filter;
	private ICProject project;
	private AbstractTreeViewer viewer;
	/**
	 * Null unless the create button is displayed.
	 */
	private Button btn_create;
	/**
	 * Null when isLabelPath is false; selectionChanged touches it only behind that same flag.
	 */
	private CLabel lbl_source;
	/**
	 * Files preloaded through setSelectedTestResources; the list is never null and only grows,
	 * because each call appends to it.
	 */
	private ArrayList<IFile> selection = new ArrayList<IFile>();
	/**
	 * Compared with IFile.getFileExtension, so it is written without the dot; getDisplayedName
	 * assumes each file name ends with "." followed by it.
	 */
	private String test_resource_extension;
	private boolean isCreateButtonDisplayed;
	private boolean isFilterTxt;
	private boolean isLabelPath;
	private List<ISelectionChangedListener> listeners;
	
	public AbstractSelectTestResourcePage(String _test_resource_extension, String pageName, boolean isCreateButtonDisplayed)
	{
		super(pageName);
		test_resource_extension = _test_resource_extension;
		this.isCreateButtonDisplayed = isCreateButtonDisplayed;
		// This shorter form always shows the filter text and the path label.
		this.isFilterTxt = true;
		this.isLabelPath = true;
	}
	
	public AbstractSelectTestResourcePage(String _test_resource_extension, String pageName, boolean isCreateButtonDisplayed, boolean isFilterTxt, boolean isLabelPath)
	{
		super(pageName);
		test_resource_extension = _test_resource_extension;
		this.isCreateButtonDisplayed = isCreateButtonDisplayed;
		this.isFilterTxt = isFilterTxt;
		this.isLabelPath = isLabelPath;
	}
	
	/**
	 * Adds an <code>ISelectionChangedListener</code>
	 * @param listener selection listener
	 */
	public void addSelectionListener(ISelectionChangedListener listener) {
			// Created on the first add; duplicate registrations are kept.
			if(listeners == null) {
				listeners = new ArrayList<ISelectionChangedListener>();
			}
			listeners.add(listener);
	}

		
	/**
	 * Removes an <code>ISelectionListener</code>
	 * @param listener selection listener
	 */
	public void removeSelectionListener(ISelectionListener listener) {
		if(listeners == null) {
			return;
		}
		listeners.remove(listener);
	}
	
	protected abstract String getCreateButtonLabel();
	protected abstract String getSelectionLabel();
	protected abstract Image getSourceLabelImage();
	protected abstract String getHelpContextId();
	protected abstract void setContentProviders();
	public abstract AbstractTreeViewer createTreeViewer(Composite parent);
	
	private class ContentProvider implements ITreeContentProvider
	{
		public Object[] getChildren(Object parentElement)
		{
			// Only containers have children here; any other element returns null.
			if(parentElement instanceof IContainer)
			{
				IContainer cont = (IContainer)parentElement;
				List<Object> ret = new ArrayList<Object>();
				try
				{
					IResource[] sub_folders = cont.members();
					for(IResource r : sub_folders)
					{
						// A folder is listed only if somewhere below it there is a matching file,
						// so empty branches are pruned; hasChildren walks the folder's whole
						// subtree each time.
						if(r instanceof IFolder && hasChildren(r))
						{
							ret.add(r);
						}
						else if (r instanceof IFile && ((IFile)r).getFileExtension() != null && ((IFile)r).getFileExtension().equals(test_resource_extension))
						{
							ret.add(r);
						}
					}
				}
				catch(CoreException e)
				{
					// On failure, the children collected so far are still returned.
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
				return ret.toArray(new Object[ret.size()]);
			}
			return null;
		}
		public Object getParent(Object element)
		{
			return null;
		}
		public boolean hasChildren(Object element)
		{
			if(element instanceof IContainer)
			{
				IContainer cont = (IContainer)element;
				try
				{
					List<IFile> res = new ArrayList<IFile>();
					// Visits the container's whole subtree, gathering files that carry the
					// extension into res; any match means the node has children.
					cont.accept(new FilesByExtensionVisitor(test_resource_extension, res));
					return (res.size()==0 ? false:true);
				}
				catch(CoreException e)
				{
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
					// On error it reports children, so the node still shows as expandable.
					return true;
				}
			}
			return false;
		}
		public Object[] getElements(Object inputElement)
		{
			// getViewerInput supplies a List; any other input must be an Object[] or the cast
			// fails.
			if(inputElement instanceof Collection)
			{
				Collection<?> list = (Collection<?>)inputElement;
				return list.toArray();
			}
			return (Object[])inputElement;
		}
		public void dispose()
		{
		}
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
		{
		}
	}

	public void createControl(Composite parent)
	{
		Composite base = new Composite(parent, SWT.NONE);
		// The filter label and text share one row; the selection label takes one cell, and the
		// tree composite, spanning both columns, starts the next row.
		base.setLayout(new GridLayout(2,false));
		setControl(base);
		if(isFilterTxt)
		{
			Label l = new Label(base, SWT.NONE);
			l.setText(WIZARDMSG.TESTCASE_FILTER_LABEL);
			txt_filter = new Text(base, SWT.BORDER | SWT.SINGLE);
			txt_filter.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
			txt_filter.addModifyListener(this);
			
			l = new Label(base, SWT.NONE);
			l.setText(getSelectionLabel());
		}
		
		Composite tc_composite = new Composite(base, SWT.NONE);
		
		GridLayout gl;
		// The second column holds the create button beside the tree.
		if(isCreateButtonDisplayed)
			gl = new GridLayout(2,false);
		else
			gl = new GridLayout(1,false);
		gl.marginWidth = 0;
		tc_composite.setLayout(gl);
		tc_composite.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));

		// The subclass creates the viewer inside tc_composite, and the page then sets its layout
		// data.
		viewer = createTreeViewer(tc_composite);
		viewer.getControl().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		viewer.setContentProvider(new ContentProvider());
		viewer.setLabelProvider(new LabelProvider());
		viewer.addSelectionChangedListener(this);
		viewer.setSorter(new TestViewerSorter());
		// -1 is AbstractTreeViewer.ALL_LEVELS, so the whole tree is expanded.
		viewer.setAutoExpandLevel(-1);
		// The subclass hook runs after the defaults above and before the input is set, so whatever
		// it installs applies to the first input.
		setContentProviders();
		// The input is null if the C model could not be read.
		viewer.setInput(getViewerInput());
		
		if(isCreateButtonDisplayed)
		{
			btn_create = new Button(tc_composite, SWT.TOP);
			btn_create.setText(getCreateButtonLabel());
			btn_create.setImage(IMG.Get("obj16/newtestcase.gif"));
			btn_create.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
			btn_create.addSelectionListener(this);
		}

		if(isLabelPath)
		{
			lbl_source = new CLabel(base, SWT.BORDER);
			lbl_source.setLayoutData(new GridData(SWT.FILL, SWT.TOP, true, false, 2, 1));
		}
		
		// selection is created with the page, so this always runs and passes the preloaded files,
		// which may be none.
		if(selection != null)
		{
			initSelection (selection.toArray());

		}
		setPageComplete(isPageComplete());
		PlatformUI.getWorkbench().getHelpSystem().setHelp(base,
				getHelpContextId());
	}
	
	public abstract void initSelection(Object[] selectedItems);
	
	protected List<?> getViewerInput()
	{
		try
		{
			ArrayList<Object> res = new ArrayList<Object>();
			// Without a project, every C project in the workspace is shown. Each ICProject is
			// turned into its IProject so that the content provider, which expands IContainer, can
			// walk it.
			if(project == null)
			{
				for(ICProject cprj : CCorePlugin.getDefault().getCoreModel().getCModel().getCProjects())
					res.add(cprj.getProject());
				return res;
			}
			else
			{
				res.add(project.getProject());
				return res;
			}
		}
		catch(CoreException x)
		{
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, x);
		}
		// Reached only after a CoreException was logged.
		return null;
	}
	
	protected abstract String getEmptySelectionErrorMsg();
	
	public void selectionChanged(SelectionChangedEvent event)
	{
		// Completion is computed once, so the error message and the page state always agree.
		boolean is_valid = isPageComplete();
		setErrorMessage(is_valid ? null : getEmptySelectionErrorMsg());
		setPageComplete(is_valid);
		if(isLabelPath)
		{
			ISelection sel = viewer.getSelection();
			// The path label shows only for a single selected file. An empty or multiple selection
			// clears it, while a single non-file selection leaves the previous text in place.
			if(sel instanceof IStructuredSelection && ((IStructuredSelection)sel).size() == 1)
			{
				Object obj = ((IStructuredSelection)sel).getFirstElement();
				if(obj instanceof IFile)
				{
					IFile f = (IFile)obj;
					lbl_source.setText(f.getFullPath().toPortableString());
					lbl_source.setImage(getSourceLabelImage());
				}
			}
			else
			{
				lbl_source.setImage(null);
				lbl_source.setText(null);
			}
		}
		if(listeners != null) {
			for(ISelectionChangedListener l : listeners) {
				// Listeners get the original event, whose source is this page's viewer.
				l.selectionChanged(event);
			}
		}
	}
	public void modifyText(ModifyEvent e)
	{
		Object source = e.getSource();
		if(source == txt_filter)
		{
			final String f = txt_filter.getText();
			// Empty text removes every filter and shows the full tree again.
			if(f.length() == 0)
				viewer.setFilters(new ViewerFilter[0]);
			else
			{
				ViewerFilter vf = new ViewerFilter()
				{
					public boolean select(Viewer _viewer, Object parentElement, Object element)
					{
						// Files match on their name without the extension, as a case-sensitive
						// substring: with extension "xyz", "alpha.xyz" matches "ph" but not "PH".
						if(element instanceof IFile)
						{
							IFile file = (IFile)element;
							String name = getDisplayedName(file.getName());
							if(name != null && name.contains(f))
								return true;
							else
								return false;
						}
						else
							return true;
					}
				};
				viewer.setFilters(new ViewerFilter[]{vf});
			}
			setPageComplete(isPageComplete());
		}
	}
	
	protected AbstractTreeViewer getViewer()
	{
		return viewer;
	}
	
	protected abstract void doCreate();
	public void widgetDefaultSelected(SelectionEvent e)
	{
	}
	public void widgetSelected(SelectionEvent e)
	{
		Object source = e.getSource();
		if(source == btn_create)
			doCreate();
	}

	public void setProject(ICProject _project)
	{
		// Only stored here; the viewer input is computed in createControl, so the project must be
		// set before the control is built to change what is shown.
		project = _project;
	}
	
	public ICProject getProject()
	{
		return project;
	}
	
	public abstract Object[] getSelectedTestResources();
	
	protected String getDisplayedName(String fname)
	{
		// Strips "." and the extension: "alpha.xyz" with extension "xyz" keeps 9 - 3 - 1 = 5
		// characters, giving "alpha".
		String name = fname.substring(0, fname.length() - test_resource_extension.length() - 1);
		return name;
	}

	private class LabelProvider extends NavigatorLabelProvider
	{
		/**
		 * Owned by this label provider and disposed together with it.
		 */
		private final WorkbenchLabelProvider images = new WorkbenchLabelProvider();

		@Override
		public Image getImage(Object element)
		{
			if(element instanceof IResource)
				return images.getImage(element);
			return null;
		}

		@Override
		public void dispose()
		{
			images.dispose();
		}
		
		@Override
		public String getText(Object element)
		{
			// IProject is tested first even though it is also an IContainer; both give the
			// resource name, and other elements fall to NavigatorLabelProvider.
			if(element instanceof IProject)
				return ((IProject)element).getName();
			else if(element instanceof IContainer)
				return ((IContainer)element).getName();
			return super.getText(element);
		}
	}
	
	public void setSelectedTestResources(ArrayList<IFile> test_resources){
		if ( test_resources == null)
			return;

		// Files are appended, not replaced, and duplicates are kept.
		for (int i = 0; i < test_resources.size(); i++)
			selection.add (test_resources.get(i)); 
		
		// Before the control exists, createControl later applies the list through initSelection.
		if (viewer != null){
			// Selects the whole accumulated list, not just the files passed in this call.
			viewer.setSelection(new StructuredSelection(selection));
		}
	}

	private static class TestViewerSorter extends ViewerSorter
	{
		public int compare(Viewer viewer, Object e1, Object e2)
		{
			// Files, projects and folders sort by name ignoring case; elements of
			// different classes compare equal and keep no set order relative to each other.
			if(e1.getClass().equals(e2.getClass()))
			{
				if(e1 instanceof IFile)
				{
					IFile f1 = (IFile)e1;
					IFile f2 = (IFile)e2;
					return f1.getName().compareToIgnoreCase(f2.getName());
				}
				else if(e1 instanceof IContainer)
				{
					IContainer f1 = (IContainer)e1;
					IContainer f2 = (IContainer)e2;
					return f1.getName().compareToIgnoreCase(f2.getName());
				}
			}
			return 0;
		}
	}
}
