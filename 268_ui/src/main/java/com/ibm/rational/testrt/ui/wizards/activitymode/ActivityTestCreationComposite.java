/*
 * Lets the user pick, for each call-graph function, a workspace folder and a file name for its
 * generated test case. Per-function choices live in two maps keyed by the function node, and the
 * combo chooses which function is being edited; updatePage copies that function's stored name and
 * folder into the text field and the tree. setProject has to run before setTestAssets, because
 * name generation falls back to the project root and resolves functions against the project. Edits
 * in the tree or the text field write back into the maps and re-run validation, whose outcome and
 * error text go to the registered listeners. A workspace listener refreshes the tree when folders
 * are added and selects the new one.
 */
package com.ibm.rational.testrt.ui.wizards.activitymode;

import com.ibm.rational.testrt.callgraph.core.model.FunctionNode;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.test.model.ASTUtils;
import com.ibm.rational.testrt.ui.views.callgraph.Log;
import com.ibm.rational.testrt.ui.wizards.ContentProvider;
import com.ibm.rational.testrt.ui.wizards.ProjectRef;
import com.ibm.rational.testrt.ui.wizards.WIZARDMSG;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.cdt.core.browser.QualifiedTypeName;
import org.eclipse.cdt.core.dom.ast.IASTNode;
import org.eclipse.cdt.core.model.CModelException;
import org.eclipse.cdt.core.model.ICElement;
import org.eclipse.cdt.core.model.ICProject;
import org.eclipse.cdt.core.model.IFunctionDeclaration;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IResourceDelta;
import org.eclipse.core.resources.IResourceDeltaVisitor;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.dialogs.NewFolderDialog;
import org.eclipse.ui.model.WorkbenchLabelProvider;

/**
 * Acts as its own listener for combo and link clicks, tree selection, text edits and workspace
 * changes, so each handler below must first tell its source apart.
 */
public class ActivityTestCreationComposite
	extends Composite
	implements ISelectionChangedListener, ModifyListener,SelectionListener, IResourceChangeListener
{

	private Text			txt_name;
	private TreeViewer		tv_dirs;
	private ICProject		project;
	private String			fileExt;
	private TestAssetCombo	combo;

	/**
	 * Test file name for each function, keyed by the same FunctionNode objects the combo holds; it
	 * may lack the extension.
	 */
	private Map<Object, String>			the_file_names		= new HashMap<Object, String>();
	/**
	 * Target folder for each function; a missing entry makes validation report the empty-name
	 * message and makes getTestCaseFile fall back to the project root.
	 */
	private Map<Object, IContainer>		the_file_folders	= new HashMap<Object, IContainer>();
	private Link new_folder;
	
	/**
	 * Create new
	 * @param parent the parent composite
	 * @param ext the extension of the generated test case file
	 */
	public ActivityTestCreationComposite(Composite parent, String ext)
	{
		super(parent, SWT.NONE);
		this.fileExt = ext;

		//
		// Layout
		//
		setLayout(new GridLayout(2, false));
		setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// Procedure combo
		combo = new TestAssetCombo(this, SWT.NONE);
		combo.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		// Both the combo and the link route to widgetSelected, which distinguishes them by
		// e.widget.
		combo.addSelectionListener(this);

		new_folder = new Link(this, SWT.NONE);
		new_folder.setText(WIZARDMSG.AM_TESTCREATION_LABEL3);
		new_folder.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false, 2, 1));
		new_folder.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));
		new_folder.addSelectionListener(this);
		
		// Path selector
		tv_dirs = new TreeViewer(this);
		tv_dirs.getTree().setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true, 2, 1));
		tv_dirs.setContentProvider(new ContentProvider());
		tv_dirs.setLabelProvider(new WorkbenchLabelProvider());

		// File name label
		Label lbl = new Label(this, SWT.NONE);
		lbl.setText(WIZARDMSG.AM_TESTCREATION_LABEL4);
		lbl.setBackground(getDisplay().getSystemColor(SWT.COLOR_WHITE));

		// File name field
		txt_name = new Text(this, SWT.SINGLE | SWT.BORDER);
		txt_name.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));
		txt_name.selectAll();
		txt_name.setFocus();

		//
		// Event handling
		//
		tv_dirs.addSelectionChangedListener(this);
		txt_name.addModifyListener(this);

		// Stays registered for the composite's lifetime; dispose removes it again.
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	@Override
	public void dispose()
	{
		super.dispose();
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
	}

	/**
	 * @param function function in the call-graph
	 * @return the folder where to save the test case for this function
	 */
	public IContainer getContainer(FunctionNode function)
	{
		// Returns null for a function that was never passed to setTestAssets.
		return the_file_folders.get(function);
	}

	private void updatePage()
	{
		//
		// test name
		//

		// Does not trigger the modifyText listener
		txt_name.removeModifyListener(this);
		txt_name.setText(the_file_names.get(combo.getSelection()));
		txt_name.addModifyListener(this);

		//
		// Folder name
		//

		IContainer c = the_file_folders.get(combo.getSelection());
		if (tv_dirs != null && c != null)
		{
			// Detached so that this programmatic selection does not reach selectionChanged and
			// overwrite lastSelection and the map entry.
			tv_dirs.removeSelectionChangedListener(this);
			// If c is an IProject, select its ICProject in the tree instead
			if (c instanceof IProject) {
				try {
					// selectionChanged turns an ICProject back into its IProject, so selecting the
					// ICProject here keeps the stored value unchanged on that round trip.
					ICProject cprj = TestRTMBuild.getDefault().getCProject((IProject)c);
					tv_dirs.setSelection(new StructuredSelection(cprj));
				} catch (CoreException e) {
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
			} else {
				tv_dirs.setSelection(new StructuredSelection(c));
			}
			tv_dirs.addSelectionChangedListener(this);
		}
	}

	/**
	 * Most recent folder picked in the tree, shared by all functions; functions without a stored
	 * folder start in it.
	 */
	private IContainer lastSelection = null;
	
	public void setTestAssets(List<FunctionNode> new_assets)
	{
		// With a single function there is nothing to switch between, so the combo is disabled.
		combo.setEnabled(new_assets.size() > 1);
		for (FunctionNode asset : new_assets)
		{
			IASTNode fnode = asset.getFunction();
			IFunctionDeclaration function = null;
			try
			{
				// On failure function stays null and the test name stays unqualified.
				function = ASTUtils.getCElementForFunctionOrMethod(fnode, project);
			}
			catch (CModelException e)
			{
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
			String taname = asset.getName();
			if (function != null)
			{
				ICElement clazz = function.getAncestor(ICElement.C_CLASS);
				if (clazz != null)
				{
					// For example, a method run in class Task becomes Task::run.
					taname = clazz.getElementName() + "::" + taname;
				}
			}
			// Generate the initial test name from the function name
			QualifiedTypeName fqname = new QualifiedTypeName(taname);
			String name = "";
			// Segments are joined with underscores and then lowercased, so Task::run gives
			// task_run.
			for (int i = 0; i < fqname.segmentCount(); i++)
			{
				name += fqname.segment(i);
				if (i < fqname.segmentCount() - 1)
				{
					name += "_";
				}
			}
			name = name.toLowerCase();
			// Find if the strcuture name match with an other file already
			// created
			boolean exists = true;
			// Suffixes start at 2: if task_run.<ext> exists the loop tries task_run2, then
			// task_run3, until no such file exists in the function's folder.
			int j = 2;
			String filename = name;
			
			if (lastSelection == null)
				lastSelection = project.getProject();
			while (exists)
			{
				// A folder already stored for this function, for example from an earlier call, is
				// kept; only an unset one takes lastSelection.
				if ( the_file_folders.get(asset) == null )
					the_file_folders.put(asset, lastSelection);
				
				IFile file = the_file_folders.get(asset).getFile(new Path(filename + "." + fileExt));
				if (file != null && file.exists())
				{
					filename = name + j;
				}
				else
				{
					exists = false;
				}
				j++;
			}
			the_file_names.put(asset, filename.toLowerCase());
		}
		// The combo is filled before updatePage because updatePage reads the combo's current
		// selection.
		combo.setTestAssets(new_assets.toArray());
		updatePage();

	}

	public void setProject(ICProject project)
	{
		this.project = project;
		ProjectRef pr = new ProjectRef(project);
		// Expanding the elements of the ProjectRef input shows the project node opened from the
		// start.
		tv_dirs.setInput(pr);
		tv_dirs.setExpandedElements(pr.toArray());
		ISelection sel = tv_dirs.getSelection();
		//We must expand project at begin
		if (sel.isEmpty() || sel.equals(new StructuredSelection(project))) {
			tv_dirs.setSelection(new StructuredSelection(project));
		} else {
			// Any selection other than the project itself is re-applied as it was.
			tv_dirs.setSelection(sel);
		}
	}
	
	public void reset() {}
	
	public String getTestName(FunctionNode func)
	{
		return the_file_names.get(func);
	}

	public IFile getTestCaseFile(FunctionNode func)
	{
		if (the_file_folders.get(func) != null)
			return the_file_folders.get(func).getFile(new Path(the_file_names.get(func) + "." + "test_case"));
		else
			return project.getProject().getFile(new Path(the_file_names.get(func) + "." + "test_case"));
	}

	public void setPageComplete(boolean b)
	{
		notifyPageComplete(b);
	}

	public void selectionChanged(SelectionChangedEvent event)
	{
		if (event.getSelection() instanceof IStructuredSelection)
		{
			IStructuredSelection stselect = ((IStructuredSelection) event.getSelection());
			IContainer container;
			// An ICProject is unwrapped to its IProject so the map only holds plain containers;
			// any other element, such as a file, yields null.
			if (stselect.getFirstElement() instanceof ICProject)
			{
				container = ((ICProject)stselect.getFirstElement()).getProject();
			}
			else if (stselect.getFirstElement() instanceof IContainer)
			{
				container = ((IContainer) stselect.getFirstElement());
			}
			else
			{
				container = null;
			}
			// Updated even to null, so later functions added by setTestAssets pick up whatever was
			// last chosen.
			lastSelection = container;
			
			if (combo.getSelection() != null)
			{
				// Only the function currently shown in the combo gets the new folder.
				the_file_folders.put(combo.getSelection(), container);
				
			}
		}
		setPageComplete(isPageComplete());
	}

	public void modifyText(ModifyEvent e)
	{
		Object source = e.getSource();
		if (source == txt_name)
		{
			// The text is stored as typed; isNameAvailable adds the extension only for its
			// existence check.
			the_file_names.put((FunctionNode) combo.getSelection(), txt_name.getText());
			setPageComplete(isPageComplete());
		}
	}

	public boolean isPageComplete()
	{
		TreeItem[] selection = tv_dirs.getTree().getSelection();
		// Exactly one tree item has to be selected before the name is checked at all.
		if (selection.length != 1)
		{
			notifyErrorMessage(WIZARDMSG.FOLDERSELECTIONERRORMESSAGE);
			return false;
		}
		else
		{
			return isNameAvailable((FunctionNode)combo.getSelection(), txt_name.getText());
		}
	}

	/**
	 * Appends the extension when missing, so "foo" with extension test_case is checked as
	 * foo.test_case in the function's stored folder; success clears the error by sending an empty
	 * message. With no folder or an empty name, the empty-name message is sent.
	 */
	private boolean isNameAvailable(FunctionNode node, String fileName)
	{
		String name = fileName;
		if (the_file_folders.get(node) != null && ! name.equals(""))
		{
			final String ext = "." + fileExt;
			if (!name.endsWith(ext))
			{
				name = name + ext;
			}
			IFile file = the_file_folders.get(node).getFile(new Path(name));
			if (file != null && file.exists())
			{
				notifyErrorMessage(WIZARDMSG.FILENAMEEXISTSERRORMESSAGE);
				return false;
			}
			else
			{
				notifyErrorMessage("");
				return true;
			}
		}
		else
		{
			notifyErrorMessage(WIZARDMSG.EMPTYFILENAMEERRORMESSAGE);
			return true;
		}
	}

	public ICProject getProject()
	{
		return project;
	}
	
	  
	/**
	 * Receivers of page-complete and error-message notifications, called in registration order.
	 */
	private List<IActivityTestCreationCompositeListener> listeners = new ArrayList<IActivityTestCreationCompositeListener>();

	public void addListener(IActivityTestCreationCompositeListener listener)
	{
		listeners.add(listener);
	}

	public void removeListener(IActivityTestCreationCompositeListener listener)
	{
		listeners.remove(listener);
	}

	public void notifyPageComplete(boolean ispc)
	{
		// An exception from one listener is logged and the remaining listeners are still notified.
		for (IActivityTestCreationCompositeListener l : listeners)
		{
			try
			{
				l.setPageComplete(this, ispc);
			}
			catch (Exception e)
			{
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
	}

	public void notifyErrorMessage(String msg)
	{
		for (IActivityTestCreationCompositeListener l : listeners)
		{
			try
			{
				// Same pattern as notifyPageComplete; an empty msg clears the listener's error
				// display.
				l.setErrorMessage(this, msg);
			}
			catch (Exception e)
			{
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}

	}
	
	public void widgetDefaultSelected(SelectionEvent e)
	{
		
	}

	public void widgetSelected(SelectionEvent e)
	{
		if (e.widget == combo)
		{
			updatePage();
		} else if (e.widget == new_folder)
		{
			// The new folder is created under the selected container, with an ICProject unwrapped
			// to its project; nothing opens when the selection is not a container.
			if (tv_dirs.getSelection() instanceof TreeSelection)
			{
				Object obj = ((TreeSelection) tv_dirs.getSelection()).getFirstElement();
				IContainer folder = null;
				if (obj instanceof ICProject)
				{
					folder = ((ICProject) obj).getProject();
				}
				else if (obj instanceof IContainer)
				{
					folder = (IContainer) obj;
				}
				if (folder == null)
					return;
				NewFolderDialog fd = new NewFolderDialog(getShell(),
						folder);
				// The tree is not updated here; the created folder arrives through
				// resourceChanged.
				fd.open();

			}
		}
	}


	public void resourceChanged(IResourceChangeEvent event)
	{
		IResourceDelta rootDelta = event.getDelta();
		// Some workspace events, such as pre-close and pre-delete, carry no delta.
		if (rootDelta != null)
		{
			try
			{
				rootDelta.accept(new IResourceDeltaVisitor()
				{
					public boolean visit(IResourceDelta delta) throws CoreException
					{	
						if (delta.getKind() == IResourceDelta.ADDED &&
								(delta.getResource() instanceof IContainer))
							// Only react to added folders
						{
							// Workspace events need not arrive on the UI thread, so the tree
							// update is posted to the display thread.
							Display.getDefault().asyncExec(new Runnable(){
								public void run()
								{
									
									IContainer folder = null;
									// The current container is read before the refresh so it can
									// be expanded afterwards, making the new folder visible before
									// it is selected.
									if (tv_dirs.getSelection() instanceof TreeSelection)
									{
										Object obj = ((TreeSelection) tv_dirs.getSelection()).getFirstElement();
										
										if (obj instanceof ICProject)
										{
											folder = ((ICProject) obj).getProject();
										}
										else if (obj instanceof IContainer)
										{
											folder = (IContainer) obj;
										}
									}
									
									tv_dirs.refresh();
									if (folder != null)
										tv_dirs.setExpandedState(folder, true);
									tv_dirs.setSelection(new StructuredSelection(delta.getResource()));
									
								}
							});
						}
						// Returning true continues into child deltas, since added folders sit
						// below the project and parent-folder deltas.
						return true;
					}
				});
			}
			catch (CoreException e)
			{
				Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
			}
		}
	}
}
