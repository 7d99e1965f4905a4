/*
 * Builds a wizard page that exports workspace files, together with the files they depend on, into
 * a zip or tar archive. The constructor flattens the incoming selection into files. createControl
 * filters those files, folds in their dependencies, and shows the result as a checkable tree with
 * a size column. While dependencies are collected, load problems and old-format markers accumulate
 * in two shared MultiStatus fields; a deferred UI task shows each one once as a dialog and then
 * resets it. finish validates sizes, accessibility and the destination, saves the dialog settings
 * and runs ArchiveFileExportOperation in the wizard container. The format buttons and the
 * destination text keep each other in step through getOutputSuffix and validateDestinationGroup.
 */
package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.icu.math.BigDecimal;
import com.ibm.icu.text.MessageFormat;
import com.ibm.icu.text.NumberFormat;
import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.TestEditorPlugin;
import com.ibm.rational.common.test.editor.framework.TestNavFilter;
import com.ibm.rational.common.test.editor.framework.extensions.TestInformationProvider;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.core.utils.OldVersionFileMarkerUtil;
import com.ibm.rational.test.lt.core.utils.UpdateProjectClasspath;
import com.ibm.rational.test.lt.navigator.ForwardDependenceTreeProvider;
import com.ibm.rational.test.lt.navigator.ForwardDependenceTreeProvider.DependentFile;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.MultiStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.resource.ResourceManager;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.ColumnWeightData;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITableColorProvider;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ResourceSelectionDialog;
import org.eclipse.ui.model.IWorkbenchAdapter;

public class RptAssetExportPageWithNewProvider extends WizardPage {

	/**
	 * Root files shown in the tree; once removeDuplicates has run it keeps only files that are not
	 * dependencies of an earlier root, and isPageComplete needs at least one of them checked.
	 */
	private List<IFile> m_selection;
	private CheckboxTreeViewer m_viewer;
	private Text m_txtZipFileName;
	private Button m_btnBrowse;
	private Button m_btnAsZip;
	private Button m_btnAsTar;
	private Button m_btnCompressed;
	/**
	 * Null means no load problems are pending; collectLoadErrors creates it on the first problem,
	 * and checkForLoadErrors shows it and sets it back to null.
	 */
	MultiStatus m_status;
	private Button m_btnAdd;
	/**
	 * Same null-means-nothing-pending rule as m_status, but for files carrying an old-version
	 * marker; it is reset by checkForOldFilesErrors.
	 */
	private MultiStatus m_oldFilesStatus;

	/**
	 * Column 0 shows the workspace path and icon, column 1 the size; any element that is not a
	 * DependentFile gets empty text, no image and the default colour.
	 */
	public class RptExportLabelProvider implements ITableColorProvider, ITableLabelProvider {

		public void addListener(ILabelProviderListener listener) {
		}

		/**
		 * Every image built in getColumnImage is owned by this manager and released all at once in
		 * dispose, so no single image is disposed on its own.
		 */
		private final ResourceManager m_resources = new LocalResourceManager(JFaceResources.getResources());

		public void dispose() {
			m_resources.dispose();
		}

		public boolean isLabelProperty(Object element, String property) {
			return false;
		}

		public void removeListener(ILabelProviderListener listener) {
		}

		/** Returns the full path of the file, marked when the test file can be upgraded. */
		private String getText(Object element) {
			String name = "";
			if(element instanceof DependentFile){
				IFile file = ((DependentFile) element).getFile();
				name = file.getFullPath().toString();
				ITestFile testFile = ((DependentFile)element).getTestFile();
				if (testFile != null && testFile.isUpgradable()) {
					name += " (*)";
				}
			}
			return name;
		}

		public Color getBackground(Object element, int columnIndex) {
			return null;
		}

		/**
		 * The two red checks run before the upgradable check, so a file that is inaccessible or
		 * over the limit shows red even when it could be upgraded.
		 */
		public Color getForeground(Object element, int column) {
			if (column != 0)
				return null;
			if (element instanceof DependentFile) {
				IFile file = ((DependentFile) element).getFile();
				if (!file.isAccessible()) {
					return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
				}
				// Math.scalb(4.0f, 30) is 4 × 2^30 = 4294967296 bytes, the same per-file limit
				// that checkSizes enforces at finish; this check only runs once the file is known
				// to be accessible.
				if (file.getLocation().toFile().length() > Math.scalb(4.0f,30)) {
					return Display.getCurrent().getSystemColor(SWT.COLOR_RED);
				}
				ITestFile testFile = ((DependentFile)element).getTestFile();
				if (testFile != null && testFile.isUpgradable()) {
					return Display.getCurrent().getSystemColor(SWT.COLOR_DARK_GRAY);
				}
			}
			return null;
		}

		/**
		 * The icon comes from the platform's IWorkbenchAdapter for the file; without an adapter
		 * the row has no image.
		 */
		public Image getColumnImage(Object element, int index) {
			if (index != 0)
				return null;
			if(element instanceof DependentFile){
				IFile file = ((DependentFile) element).getFile();
				IWorkbenchAdapter workbenchAdapter = (IWorkbenchAdapter) 
				Platform.getAdapterManager().getAdapter(file, IWorkbenchAdapter.class);
				if (workbenchAdapter != null) {
					ImageDescriptor descriptor = workbenchAdapter.getImageDescriptor(file);
					return m_resources.createImage(descriptor);
				}
			}
 			return null;
		}

		public String getColumnText(Object element, int index) {
			if( index == 0 )
				return getText(element);
			return formatFileSize(element);
		}

		/**
		 * @param obj
		 * @return Formatted size string ("x MB", "y B", "z KB")
		 */
		private String formatFileSize(Object obj) {
			String txt = "";
			if(obj instanceof DependentFile){
				IFile file = ((DependentFile) obj).getFile();
				NumberFormat nf = NumberFormat.getNumberInstance();
				nf.setMaximumFractionDigits(1);
				nf.setRoundingMode(BigDecimal.ROUND_UP);

				long size = file.getLocation().toFile().length();
				if (size < Math.scalb(1.0f, 10))
					txt = MessageFormat.format(
							TestEditorPlugin.getString("Size.Bytes"), 
							new Long[]{new Long(size)});
				else if (size < Math.scalb(1.0f, 20))
					txt = MessageFormat.format(
							TestEditorPlugin.getString("Size.KB"), 
							new String[]{nf.format(size/Math.scalb(1.0f, 10))});
				else if (size < Math.scalb(1.0f, 30))
					txt = MessageFormat.format(
							TestEditorPlugin.getString("Size.MB"), 
							new String[]{nf.format(size/Math.scalb(1.0f, 20))});
				else
					txt = MessageFormat.format(
							TestEditorPlugin.getString("Size.GB"), 
							new String[]{nf.format(size/Math.scalb(1.0f, 30))});
			}
			return txt;
		}
	}

	/*
	 * Class used to filter the test navigator.
	 */
	class ExportTestNavFilter extends TestNavFilter {
		@Override
		public boolean isFolderSrcOrBin(Object folder) {
			return super.isFolderSrcOrBin(folder);
		} 
	}
	/**
	 * Construct the new instance.
	 */
	protected RptAssetExportPageWithNewProvider(IStructuredSelection selection) {
		super("RptAssetExportPage");
		setTitle(LoadTestEditorPlugin.getResourceString("RptExportWzd.Title"));
		setDescription(LoadTestEditorPlugin.getResourceString("RptExportWzd.Msg"));
		setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("export_rpt_wiz.gif"));	 	 			
		// expand the selection
		m_selection = new ArrayList<IFile>();
		// Only flattening happens here; the filtering and dependency expansion wait until
		// createControl, once the viewer exists.
		convertSelectionToFiles(selection.toArray(), m_selection, new ExportTestNavFilter());
		setPageComplete(false);
	}

	/**
	 * Walks containers depth first and appends each file once, keeping the order in which it was
	 * first found. A container the filter reports is skipped along with its whole contents, and a
	 * container whose members cannot be read is logged while the walk carries on.
	 */
	private void convertSelectionToFiles(Object[] selected, List<IFile> result, ExportTestNavFilter _testNavFilter) {
		for (int i = 0; i < selected.length; i++) {
			Object thing = selected[i];
			if (thing instanceof IContainer) {
				IContainer c = (IContainer) thing;				
				// Filter containers that shouldn't be added					
				
				// TODO: Should we really filter this?
				if ( !_testNavFilter.isFolderSrcOrBin(c)){
					try {
						convertSelectionToFiles(c.members(), result, _testNavFilter);
					} catch (Exception e) {
						LoadTestEditorPlugin.getInstance().logError(e);
					}
				}
			} else
				if (thing instanceof IFile) {
					if (!result.contains(thing))
						result.add((IFile) thing);
				}
		}
	}

	/**
	 * Stays false until the Add dialog is confirmed; after that, project metadata files picked on
	 * purpose are no longer dropped.
	 */
	boolean m_includeDotFiles = false;
	
	/**
	 * Runs in two passes. The first drops metadata files (unless m_includeDotFiles is set) and
	 * excluded files. The second walks the survivors in order: a file already in the set is a
	 * dependency of an earlier root, so it is removed; any other file adds its dependency closure
	 * to the set. Order matters: with roots A then B, where A depends on B, only A remains; with B
	 * then A, both remain. Roots themselves are not added to the set here.
	 */
	private List<IFile> removeDuplicates(List<IFile> files, Set<IFile> allFilesIncludingDependedOnes) {
		List<IFile> newList = new ArrayList<IFile>();
		for (IFile file : files) {
			if(!m_includeDotFiles &&
			   (file.getName().equals(".classpath") ||
			    file.getName().equals(".project") ||
				file.getName().equals("build.properties")))
				continue;
			if (isExcludedFile(file))
				continue;
			newList.add(file);
		}
		for (Iterator<IFile> iter = newList.iterator(); iter.hasNext();) {
			IFile file = iter.next();
			if(allFilesIncludingDependedOnes.contains(file))
				iter.remove();
			else
				collectDependedFiles(file, allFilesIncludingDependedOnes);
		}
		return newList;
	}

	/**
	 * Reports problems for every file it visits, even a file that is not a test. Set.add returning
	 * false stops the recursion at files already seen, so dependency cycles end.
	 */
	private void collectDependedFiles(IFile file, Set<IFile> result) {
		collectErrorsForFile(file);
		ITestFile testFile = LtWorkspace.INSTANCE.getRoot().findFile(file.getFullPath());
		if (testFile == null)
			return;
		for (ITestDependency dep : testFile.getDependencies(null, 1)) {
			IFile targetFile = dep.getTarget().getFile();
			if (result.add(targetFile))
				collectDependedFiles(targetFile, result);
		}
	}

	/**
	 * Drops anything under /<project>/bin/ of the file's own project, and any file that
	 * UpdateProjectClasspath reports as generated Java.
	 */
	private boolean isExcludedFile(IFile file) {
		String groups = "bin";
		// do not export bin files of the project
		if(file.getFullPath().toString().startsWith("/" + file.getProject().getName() + "/" + groups + "/"))
		    	return true;
		if (UpdateProjectClasspath.isGeneratedJavaFile(file))
			return true;
		return false;
	}

	private void collectErrorsForFile(IFile file) {
		collectLoadErrors(file);
		collectOldFileErrors(file);
	}

	/**
	 * A marker whose first version part is 8 or more is ignored; any older one adds a warning
	 * named by the marker's fileName attribute. Any exception while building the entry drops just
	 * that entry.
	 */
	private void collectOldFileErrors(IFile file) {
		IMarker m = OldVersionFileMarkerUtil.getOLdTestMarker(file);
		if (m != null) {
			String[] vparts = OldVersionFileMarkerUtil.getVersionString(m);
			// For example, a first part of "7" produces a warning, while "8" or "10" returns at
			// once.
			if (Integer.valueOf(vparts[0]).intValue() >= 8)
				return;
			try {
				IStatus st = new Status(IStatus.WARNING, "com.ibm.rational.test.lt.testeditor", (String) m.getAttribute("fileName" ) );
				if (m_oldFilesStatus == null)
					m_oldFilesStatus = new MultiStatus( "com.ibm.rational.test.lt.testeditor", 6501,  LoadTestEditorPlugin.getResourceString("RptExportWzd.Upgrade.Errors"), null);
				m_oldFilesStatus.add(st);
			} catch (Exception e) { 
			}
		}
	}

	/**
	 * Each marker that still exists becomes a WARNING status with the marker's message; its
	 * "exception" attribute becomes the cause, so that attribute has to hold a Throwable or be
	 * absent.
	 */
	private void collectLoadErrors(IFile file) {
		IMarker[] m = TestInformationProvider.getErrors(file);
		for (int i = 0; i < m.length; i++) {
			IMarker marker = m[i];
			if (marker.exists()) {
				try {
					IStatus st = new Status(IStatus.WARNING, "com.ibm.rational.test.lt.testeditor", marker.getAttribute(IMarker.MESSAGE, ""), (Throwable) marker.getAttribute("exception"));
					if (m_status == null)
						m_status = new MultiStatus( "com.ibm.rational.test.lt.testeditor", 6501,  LoadTestEditorPlugin.getResourceString("RptExportWzd.Dep.Errors"), null);
					m_status.add(st);
				} catch (CoreException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Create all controls.
	 */
	public void createControl(Composite parent) {
		// The given parent is replaced by a private composite, which is the one handed to
		// setControl, so this page's three-column grid does not change the wizard's own layout.
		parent = new Composite(parent, SWT.NONE);
		initializeDialogUnits(parent);
		// The tree spans two columns with the Add button in the third; the label, text field and
		// Browse button fill the next row, and the options group spans all three columns.
		parent.setLayout(new GridLayout(3,false));
		parent.setLayoutData(GridDataUtil.createFill());
		
		m_viewer = new CheckboxTreeViewer(
				parent,
				SWT.BORDER | SWT.CHECK | SWT.FULL_SELECTION | SWT.SINGLE);
		// A value of -1 expands every level, so TreeItems exist for all nodes and checkAll, which
		// walks TreeItems rather than the model, reaches every one of them.
		m_viewer.setAutoExpandLevel(-1);
		m_viewer.getTree().setHeaderVisible(true);
		GridData gdata = GridDataUtil.createFill(2);
		gdata.minimumHeight = convertHeightInCharsToPixels(7);
		gdata.heightHint = convertHeightInCharsToPixels(15);
		m_viewer.getTree().setLayoutData( gdata );
		
		TreeColumn tcol = new TreeColumn( m_viewer.getTree(), SWT.LEFT );
		tcol.setResizable(true);
		tcol.setText(TestEditorPlugin.getString("Test.Asset"));
		tcol = new TreeColumn( m_viewer.getTree(), SWT.RIGHT );
		tcol.setResizable(true);
		tcol.setText(TestEditorPlugin.getString("Asset.Size"));
		TableLayout layout = new TableLayout();
		// Width is split 85/15 between path and size, with minimum widths of 100 and 50 pixels.
		layout.addColumnData(new ColumnWeightData(85, 100, true ) );
		layout.addColumnData(new ColumnWeightData(15, 50, true ) );
		m_viewer.getTree().setLayout(layout);
		
		m_viewer.setLabelProvider(new RptExportLabelProvider());
		// The label provider and the rest of this page treat every tree element this provider
		// returns as a DependentFile.
		m_viewer.setContentProvider(new ForwardDependenceTreeProvider());
		
		m_btnAdd = new Button(parent ,SWT.PUSH );
		m_btnAdd.setText(TestEditorPlugin.getString("action_add_title"));
		m_btnAdd.setLayoutData(new GridData( SWT.FILL, SWT.BEGINNING, false,false));
		m_btnAdd.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onAddClicked();
			}
		});
		
		
		Label l = new Label(parent,SWT.NONE);
		l.setText(  LoadTestEditorPlugin.getResourceString("RptExportWzd.ZipLabel"));
		m_txtZipFileName = new Text( parent ,SWT.BORDER | SWT.SINGLE );
		m_txtZipFileName.setLayoutData(GridDataUtil.createHorizontalFill());
		
		m_btnBrowse = new Button(parent ,SWT.PUSH );
		m_btnBrowse.setText(  LoadTestEditorPlugin.getResourceString("RptExportWzd.Browse"));
		
		m_txtZipFileName.addModifyListener( new ModifyListener() {
			public void modifyText(ModifyEvent arg0) {
				onDestinationTextChange();
			}
		});

		m_viewer.getTree().addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				// detail == CHECK tells a checkbox toggle apart from a row selection; the new
				// checked state is copied down to every descendant.
				if( e.detail == SWT.CHECK ){
				    TreeItem item = (TreeItem)e.item;
				    checkAll(item.getItems(), item.getChecked() );
				}
			}
		});

		m_btnBrowse.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				onBrowseClicked();
			}
		});
		
		// This set collects the dependency closure while removeDuplicates filters the roots.
		Set<IFile> allFilesIncludingDependedOnes = new HashSet<IFile>();
		m_selection = removeDuplicates(m_selection, allFilesIncludingDependedOnes);
		m_viewer.setInput(m_selection);
		allFilesIncludingDependedOnes.addAll(m_selection);
		// Every node starts checked, so by default the whole dependency tree is exported.
		checkAll(true);
		m_txtZipFileName.setFocus();

		// Format group
		Group group = new Group( parent , SWT.SHADOW_ETCHED_IN);
		group.setText(  LoadTestEditorPlugin.getResourceString("RptExportWzd.Options"));
		group.setLayoutData(GridDataUtil.createHorizontalFill(3));
		group.setLayout(new GridLayout());
		
		m_btnAsZip = new Button( group , SWT.RADIO );
		m_btnAsZip.setText( LoadTestEditorPlugin.getResourceString("RptExportWzd.Format.Zip") );
		m_btnAsZip.setSelection( true );
		// Choosing zip ticks compressed again, and executeExportOperation passes that flag on as
		// the compression setting.
		m_btnAsZip.addSelectionListener( new SelectionAdapter() {
			public void widgetSelected(SelectionEvent e) {
				if( m_btnAsZip.getSelection() ){
					m_btnCompressed.setSelection( true );
				}
			}
		});
		m_btnAsTar = new Button( group , SWT.RADIO );
		m_btnAsTar.setText( LoadTestEditorPlugin.getResourceString("RptExportWzd.Format.Tar") );
		
		m_btnCompressed = new Button( group , SWT.CHECK );
		m_btnCompressed.setText( LoadTestEditorPlugin.getResourceString("RptExportWzd.Format.Compress") );
		m_btnCompressed.setSelection( true );
		// The restored path can then override the radio buttons through its extension inside
		// validateDestinationGroup.
		restoreWidgetsValues();
		validateDestinationGroup();

		// Problem dialogs are posted asynchronously so they appear after the page has been built.
		checkForClosedProjects();
		setControl(parent);
		LT_HelpListener.addHelpListener(parent, "RptExportWzd", true);
	}

	private void checkAll(boolean checked) {
		checkAll(m_viewer.getTree().getItems(), checked );
	}

	private static void checkAll(TreeItem[] items, boolean checked) {
		for (TreeItem item : items) {
			item.setChecked(checked);
			checkAll(item.getItems(), checked);
		}
	}

	/**
	 * Cancel changes nothing. Confirming with nothing selected only sets m_includeDotFiles.
	 * Otherwise the roots are replaced by the chosen files; containers in the result are ignored,
	 * not expanded as the constructor does. The tree is then rebuilt, only the nodes of the picked
	 * files are checked, and any newly collected problems are shown at once.
	 */
	protected void onAddClicked() {
		ResourceSelectionDialog dlg = new ResourceSelectionDialog( getShell() , 
				ResourcesPlugin.getWorkspace().getRoot() , 
				LoadTestEditorPlugin.getResourceString("Select.More.Files"));
		// The dialog opens with the files that are checked at present.
		dlg.setInitialSelections( getCheckedElements() );
		dlg.setTitle( LoadTestEditorPlugin.getResourceString("RptExportWzd.Title") );
		if( dlg.open() == Window.CANCEL )
			return;
		m_includeDotFiles = true;
		if( dlg.getResult() == null || dlg.getResult().length == 0)
			return;
		m_selection.clear();
		for( Object o: dlg.getResult() ){
			if( o instanceof IFile )
				m_selection.add((IFile)o);
		}
		Set<IFile> allFilesIncludingDependedOnes = new HashSet<IFile>();
		// This keeps the list from before filtering, so a picked file that ended up only as
		// someone's dependency is still checked wherever it appears; removeDuplicates returns a
		// new list and leaves this one unchanged.
		List<IFile> filesToCheck = m_selection;
		m_selection = removeDuplicates(m_selection, allFilesIncludingDependedOnes);
		m_viewer.setInput(m_selection);
		allFilesIncludingDependedOnes.addAll(m_selection);
		m_viewer.setCheckedElements( getViewerElements(filesToCheck) );
		checkForLoadErrors();
		checkForOldFilesErrors();
	}

	/**
	 * Walks the model through the content provider, not the TreeItems, and returns every
	 * DependentFile node whose file is in the collection; a file that appears under several
	 * parents yields one node for each.
	 */
	private Object[] getViewerElements(Collection<IFile> files) {
		final ITreeContentProvider contentProvider = (ITreeContentProvider) m_viewer.getContentProvider();
		ArrayList<Object> ret = new ArrayList<Object>();
		getViewerElements(contentProvider.getElements(m_viewer.getInput()), contentProvider, files, ret);
		return ret.toArray();
	}

	private void getViewerElements(Object[] elements, ITreeContentProvider contentProvider, Collection<IFile> allFilesIncludingDependedOnes, Collection<Object> result) {
		for (Object e:elements){
			if(e instanceof DependentFile && allFilesIncludingDependedOnes.contains(((DependentFile) e).getFile()))
				result.add(e);
			getViewerElements(contentProvider.getChildren(e), contentProvider, allFilesIncludingDependedOnes, result);
		}
	}

	/**
	 * The result can hold the same file more than once when it appears under several parents.
	 */
	protected IFile[] getCheckedElements() {
		ArrayList<IFile> ret = new ArrayList<IFile>();
		for( Object o: m_viewer.getCheckedElements() )
			if( o instanceof DependentFile )
				ret.add(((DependentFile)o).getFile());
		return ret.toArray(new IFile[0]);
	}

	/**
	 * The task runs on the UI thread after createControl returns. It shows at most one
	 * closed-project warning (it stops at the first project found), then the load-problem dialog
	 * and the old-file dialog.
	 */
	private void checkForClosedProjects() {
		Display.getCurrent().asyncExec(new Runnable() {
			public void run() {
		    	IProject[] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
		    	for (int i = 0; i < projects.length; i++) {
		    		IProject project = projects[i];
		    		if(!project.isOpen() || !project.exists()){
		    			MessageDialog.openWarning(
								getShell(), 
								LoadTestEditorPlugin.getResourceString("RptExportWzd.Title"),
								LoadTestEditorPlugin.getResourceString("RptExportWzd.Closed.Projects.Wrn")	
			    			);
		    			break;
		    		}
		    	}
		    	checkForLoadErrors();
		    	checkForOldFilesErrors();
			}
		});
	}

	/**
	 * syncExec from the UI thread runs the dialog at once; clearing the field afterwards keeps the
	 * same problems from being shown again and lets the next collection start empty.
	 */
	protected void checkForOldFilesErrors() {
		if (m_oldFilesStatus != null) {
			Display.getCurrent().syncExec(new Runnable() {
				public void run() {
					ErrorDialog edlg = new ErrorDialog(getShell(),
							LoadTestEditorPlugin.getResourceString("RptExportWzd.Title"),
							LoadTestEditorPlugin.getResourceString("RptExportWzd.Load.Old.Wrn"), m_oldFilesStatus, IStatus.ERROR | IStatus.WARNING);
					edlg.open();
					m_oldFilesStatus = null;
				}
			});
		}
	}

	/**
	 * The ERROR | WARNING mask lets the dialog list children of both severities; the warnings
	 * collected here would be hidden without WARNING.
	 */
	protected void checkForLoadErrors() {
		if (m_status != null) {
			Display.getCurrent().syncExec(new Runnable() {
				public void run() {
					ErrorDialog edlg = new ErrorDialog(getShell(),
							LoadTestEditorPlugin.getResourceString("RptExportWzd.Title"),
							LoadTestEditorPlugin.getResourceString("RptExportWzd.Load.Errors.Wrn"), m_status, IStatus.ERROR | IStatus.WARNING);
					edlg.open();
					m_status = null;
				}
			});
		}
	}

	/**
	 * A missing "tar" setting reads as false, so zip is the default, and compressed is only
	 * restored for tar because zip forces it on. With no saved path, the default is the workspace
	 * location plus the first root's project name plus the suffix, for example project "Perf" with
	 * zip gives <workspace>/Perf.zip. With no roots and no saved path the text stays empty.
	 */
	private void restoreWidgetsValues() {
		IDialogSettings ds = LoadTestEditorPlugin.getInstance().getDialogSettingsSection("exportWizard", null);
		boolean tar = ds.getBoolean("tar");
		m_btnAsTar.setSelection(tar);
		m_btnAsZip.setSelection(!tar);
		m_btnCompressed.setSelection(tar ? ds.getBoolean("cmp") : true);
		String path = ds.get("pth");
		if (path == null) {
			// compute default outputfile name here
			IFile f = m_selection.isEmpty() ? null : m_selection.get(0); 
			if (f != null) {
				String name = f.getProject().getName() + getOutputSuffix();
				path = f.getProject().getParent().getLocation().toOSString() + File.separatorChar + name ;
			}
		}
		setDestinationValue( path );
	}


	/**
	 * updateButtons makes the wizard ask isPageComplete again, so Finish follows the text as it is
	 * typed.
	 */
	protected void onDestinationTextChange() {
		setErrorMessage(null);
		validateDestinationGroup();
		getWizard().getContainer().updateButtons();
	}

	/**
	 * The dialog opens in the directory part of the current destination; cancelling leaves the
	 * text unchanged.
	 */
	protected void onBrowseClicked() {
		setErrorMessage(null);
		FileDialog dialog =  new FileDialog(getContainer().getShell(), SWT.SAVE);
		dialog.setFilterExtensions(new String[] { "*.zip;*.tar.gz;*.tar;*.tgz", "*.*" });
		dialog.setText(LoadTestEditorPlugin.getResourceString("select.zip.file"));
		// Restore filter path
		String currentSourceString = getDestinationValue();
		int lastSeparatorIndex = currentSourceString.lastIndexOf(File.separator);
		if (lastSeparatorIndex != -1) {
			dialog.setFilterPath(currentSourceString.substring(0, lastSeparatorIndex));
		}
		String selectedFileName = dialog.open();
		if (selectedFileName != null) {
			setErrorMessage(null);
			setDestinationValue(selectedFileName);
		}
	}	

	/**
	 *	Set the destination to be the passed value.
	 */
	protected void setDestinationValue(String value) {
		// A null value is ignored and the current text kept, which happens when
		// restoreWidgetsValues finds neither a saved nor a default path.
		if(value == null)
			return;
		// Check the target directory; the text is set whatever the outcome.
		ensureTargetDirectoryIsValid(value);
		m_txtZipFileName.setText(value);
	}

	/**
	 *	Returns the destination path, with the output suffix appended when the file name has none.
	 */
	protected String getDestinationValue() {
		String idealSuffix = getOutputSuffix();
		String destinationText = m_txtZipFileName.getText().trim();
		// Empty text and a bare directory come back as they are, so validateDestinationGroup sees
		// them as empty or incomplete and no suffix is glued onto them.
		if(destinationText.length() == 0 || destinationText.endsWith(File.separator))
			return destinationText;
		// only append the suffix if the last path segment has no extension
		int dotIndex = destinationText.lastIndexOf('.');
		if(dotIndex != -1){
			int pathSepIndex = destinationText.lastIndexOf(File.separator);
			if(pathSepIndex != -1 && dotIndex < pathSepIndex)
				return destinationText + idealSuffix;
		} else {
			return destinationText + idealSuffix;
		}
		return destinationText;
	}

	protected String getOutputSuffix() {
		if( m_btnAsZip.getSelection() )
			return ".zip";
		if( m_btnCompressed.getSelection() )
			return ".tar.gz";
		return ".tar";
	}
	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizardPage#isPageComplete()
	 */
	public boolean isPageComplete() {
		if (m_selection.isEmpty())
			return false;
		Object[] checked = m_viewer.getCheckedElements();
		if (checked.length == 0)
			return false;
		int count = 0; 
		for (int i = 0; i < checked.length; i++) {
			DependentFile file = (DependentFile) checked[i];
			if( m_selection.contains(file.getFile()) )
				count++;
		}
		if( count == 0 )
			return false;
		String name = m_txtZipFileName.getText().trim();
		if( name.length() == 0)
			return false;
		return true;
	}

	/**
	 * Run the passed export operation with the options chosen on this page.
	 *
	 * @return whether the export succeeded
	 */
	protected boolean executeExportOperation(final ArchiveFileExportOperation op) {
		op.setCreateLeadupStructure( true );
		op.setUseCompression( m_btnCompressed.getSelection() );
		op.setUseTarFormat( m_btnAsTar.getSelection() );
		try {
			  getContainer().run( true , true, op);
			} 
			catch (InterruptedException e) { return false; } 
			catch (InvocationTargetException e) {
			  displayErrorDialog(e.getTargetException());
			  return false;
			}
		IStatus status= op.getStatus();
		if (!status.isOK()) {
			ErrorDialog.openError(getContainer().getShell(), 
					LoadTestEditorPlugin.getResourceString("RprExportWzd.exportProblems"),
					null, // no special message
					status);
		}

		return status.isOK();
	}

   /**
	 * Display the given error message. The currently-active message (if any)
	 * will be replaced with the given message.
	 *
	 * @param message the errror message
	 */
	protected void displayErrorDialog(String message) {
		MessageDialog.openError(
			getContainer().getShell(),
			getErrorDialogTitle(),
			message);
		this.setErrorMessage(message); 
	}

	protected String getErrorDialogTitle() {
		return LoadTestEditorPlugin.getResourceString("WizardExportPage_internalErrorTitle"); //$NON-NLS-1$
	}

	/**
	 * Display an error dialog for the specified exception.
	 *
	 * @param exception the exception to report
	 */
	protected void displayErrorDialog(Throwable exception) {
		String message = exception.getMessage();
		// Some system exceptions have no message
		if (message == null) {
			// Falls back to the exception's toString when it carries no message.
			message = LoadTestEditorPlugin.getPluginHelper().getString("WizardDataTransfer_exceptionMessage", exception.toString()); //$NON-NLS-1$
		}
		displayErrorDialog(message);

	}

	/**
	 * Runs the checks from cheapest to most interactive: size limits (which may ask for
	 * confirmation), accessibility, then the destination (which may create directories or confirm
	 * an overwrite). Settings are saved before the export runs, so they persist even if it fails.
	 */
	public boolean finish() {
		setErrorMessage(null);
		if( !checkSizes() || !checkSystemErrors())
			return false;
		List<IFile> resourcesToExport = getWhiteCheckedResources();
		if(!ensureTargetIsValid()) 
			return false;
		// Writing the suffixed name back fires the modify listener, which brings the format
		// buttons into line with the final extension.
		m_txtZipFileName.setText(getDestinationValue());
		saveDirtyEditors();
		saveWidgetValues();
		return executeExportOperation(new ArchiveFileExportOperation( null, resourcesToExport, getDestinationValue() ) );
	}

	/**
	 * Duplicate nodes are checked once by workspace path; the first inaccessible file stops
	 * finish, after an error that names it.
	 */
	private boolean checkSystemErrors() {
		Object[] checked = m_viewer.getCheckedElements();
		ArrayList<String> uniqueNames = new ArrayList<String>();
		for (int i = 0; i < checked.length; i++) {
			IFile fle = ((DependentFile)checked[i]).getFile();
			String path = fle.getFullPath().toString();
			if( uniqueNames.contains(path) )
				continue;
			if( !fle.isAccessible() ){
				MessageDialog.openError(getShell(), getShell().getText(), TestEditorPlugin.getString("NonLocalFile",path));
				m_viewer.setSelection(new StructuredSelection(fle), true );
				return false;
			}
			uniqueNames.add(path);
		}
		return true;
	}

	/**
	 * Each distinct file is added to the total and then checked against the 4 GiB limit, and any
	 * single file over it stops finish. If no file is too large but the total is, the user is
	 * asked; for example three files of 1.5 GiB make 4.5 GiB and trigger the confirmation.
	 */
	private boolean checkSizes() {
		BigDecimal totalSize = new BigDecimal(0);
		Object[] checked = m_viewer.getCheckedElements();
		ArrayList<String> uniqueNames = new ArrayList<String>();
		for (int i = 0; i < checked.length; i++) {
			IFile fle = ((DependentFile)checked[i]).getFile();
			String path = fle.getFullPath().toString();
			if( uniqueNames.contains(path) )
				continue;
			long len = fle.getLocation().toFile().length();
			totalSize  = totalSize.add(new BigDecimal(len));
			if (len > Math.scalb(4.0f,30)) {
				MessageDialog.openError(getShell(), getShell().getText(), TestEditorPlugin.getString("File.4GB",path));
				m_viewer.setSelection(new StructuredSelection(fle), true );
				return false;
			}
			uniqueNames.add(path);
		}
		BigDecimal fourGb = new BigDecimal(Double.toString(Math.scalb(4.0f,30)));
		if (totalSize.compareTo(fourGb) > 0) {
			return MessageDialog.openConfirm(getShell(), getShell().getText(), TestEditorPlugin.getString("All.4GB"));
		}
		return true;
	}
	
	/**
	 * The stored path already has its suffix, and restoreWidgetsValues reads all three keys back
	 * the next time.
	 */
	private void saveWidgetValues() {
		IDialogSettings ds = LoadTestEditorPlugin.getInstance().getDialogSettingsSection("exportWizard", null);
		ds.put("tar", m_btnAsTar.getSelection());
		ds.put("cmp", m_btnCompressed.getSelection());
		String path = getDestinationValue();
		ds.put("pth", path);
	}
	
	/**
	 * Ask if the dirty editors should be saved first
	 *
	 * @return true if needs to continue, false otherwise
	 */
	protected boolean saveDirtyEditors() {
		return PlatformUI.getWorkbench().saveAllEditors(true);
	}
	
	/**
	 * Unlike the size and access checks, duplicates are removed here by filesystem location; the
	 * files keep the order in which they were checked.
	 */
	private List<IFile> getWhiteCheckedResources() {
		List<String> uniqueNames = new ArrayList<String>();
		List<IFile> list = new ArrayList<IFile>();
		Object[] checked = m_viewer.getCheckedElements();
		for (int i = 0; i < checked.length; i++) {
			IFile fle = ((DependentFile)checked[i]).getFile();
			String path = fle.getLocation().toOSString();
			if( uniqueNames.contains(path) )
				continue;
			list.add(fle);
			uniqueNames.add(path);
		}
		return list;
	}

	/**
	 * Returns whether the target is ok to be used.  This may be interactive
	 * with the user.
	 * @return boolean true=target is ok, false=target is not acceptable
	 */
	protected boolean ensureTargetDirectoryIsValid(String fullPathname) {
		if (fullPathname == null) 
			return false;
		int separatorIndex = fullPathname.lastIndexOf(File.separator);
		if (separatorIndex == -1) 
			return true;
		return ensureTargetIsValid(new File(fullPathname.substring(0, separatorIndex)));
	}

	/**
	 * Returns whether the target is ok to be used.  This may be interactive
	 * with the user.
	 * @return boolean true=target is ok, false=target is not acceptable
	 */
	protected boolean ensureTargetIsValid(File targetDirectory) {
		// A regular file standing where the directory should be is rejected before any attempt to
		// create the directory.
		if (targetDirectory.exists() && !targetDirectory.isDirectory()){
			displayErrorDialog(LoadTestEditorPlugin.getResourceString("FileExport_directoryExists"));
			giveFocusToDestination();
			return false;
		}
		return ensureDirectoryExists(targetDirectory);
	}

	private void giveFocusToDestination() {
		m_txtZipFileName.setFocus();
	}

	/**
	 * Create the directory structure for the target.
	 * @param directory java.io.File
	 */
	protected boolean ensureDirectoryExists(File directory) {
		// A missing directory is created only after the user agrees; a failed mkdirs is reported
		// and returns focus to the destination field.
		if (!directory.exists()) {
			if (!queryYesNoQuestion(LoadTestEditorPlugin.getResourceString("DataTransfer_createTargetDirectory"))) 
				return false;
			if (!directory.mkdirs()) {
				displayErrorDialog(LoadTestEditorPlugin.getResourceString("DataTransfer_directoryCreationError"));
				giveFocusToDestination();
				return false;
			}
		}		
		return true;
	}

	/**
	 * Returns whether the target is ok to be used.  This may be interactive
	 * with the user.
	 * @return boolean true=target is ok, false=target is not acceptable
	 */
	protected boolean ensureTargetIsValid() {
		String targetPath = getDestinationValue();
		if (!ensureTargetDirectoryIsValid(targetPath))
			return false;
		if(!ensureTargetFileIsValid(new File(targetPath)))
			return false;
		return true;
	}

	/**
	 * Returns whether the target file is ok to be used.  This may be interactive
	 * with the user.
	 * @return boolean true=target file is ok, false=target file is not acceptable
	 */
	protected boolean ensureTargetFileIsValid(File targetFile) {
		// An existing directory or a read-only existing file is rejected outright; an existing
		// writable file is overwritten only after the user confirms.
		if( targetFile.exists() && targetFile.isDirectory() ) {
			displayErrorDialog(LoadTestEditorPlugin.getResourceString("ZipExport_mustBeFile"));
			giveFocusToDestination();
			return false;
		}
		if(targetFile.exists()) {
			if(!targetFile.canWrite()) {
				displayErrorDialog(LoadTestEditorPlugin.getResourceString("ZipExport_alreadyExistsError"));
				giveFocusToDestination();
				return false;
			}
			if (!queryYesNoQuestion(LoadTestEditorPlugin.getResourceString("ZipExport_alreadyExists"))) 
				return false;
		}
		return true;
	}

	/** 
	 * Ask the user a yes/no question and answer whether or not they
	 * selected yes.
	 * @return boolean true if the user selected yes, false otherwise
	 */
	protected boolean queryYesNoQuestion(String message)
	{
		MessageDialog dialog = new MessageDialog(getContainer().getShell(), 
				LoadTestEditorPlugin.getResourceString("RptExportWzd.Title"),
				null, 
				message,
				MessageDialog.NONE,
				new String[]{IDialogConstants.YES_LABEL, IDialogConstants.NO_LABEL}, 
				0);
		// Button 0 is Yes; any other return code, such as the dialog being closed, counts as No.
		if(dialog.open() == 0) { return true; }
		return false;
	}

	/**
	 * An empty destination shows an informational message, not an error, and returns false; every
	 * other value returns true. A .zip ending leaves the compressed box as it is, and any other
	 * ending leaves all buttons untouched. For example "/tmp/a.tgz" selects tar with compression.
	 */
	protected boolean validateDestinationGroup() {
		String destinationValue = getDestinationValue();
		if (destinationValue.length() == 0) {
			setMessage(LoadTestEditorPlugin.getResourceString("FileExport_destinationEmpty"));
			giveFocusToDestination();
			return false;
		}
		if( destinationValue.endsWith(".tar") ){
			m_btnCompressed.setSelection(false);
			m_btnAsTar.setSelection(true);
			m_btnAsZip.setSelection(false);
		} else if( destinationValue.endsWith(".tar.gz") || destinationValue.endsWith(".tgz") ){
			m_btnCompressed.setSelection(true);
			m_btnAsTar.setSelection(true);
			m_btnAsZip.setSelection(false);
		} else if( destinationValue.endsWith(".zip") ){
			m_btnAsZip.setSelection(true);
			m_btnAsTar.setSelection(false);
		}
		return true;
	}
}
