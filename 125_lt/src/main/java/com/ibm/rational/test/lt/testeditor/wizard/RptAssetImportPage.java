package com.ibm.rational.test.lt.testeditor.wizard;

import com.ibm.rational.common.test.editor.framework.GridDataUtil;
import com.ibm.rational.common.test.editor.framework.kernel.extensions.LT_HelpListener;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.extensions.IRptImportHelper;
import com.ibm.rational.test.lt.workspace.LtWorkspace;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.IWorkbench;

/**
 * Wizard page that selects a zip or tar archive and shows its contents
 * before they are imported into the workbench.
 */
public class RptAssetImportPage extends WizardPage {
	/**
	 * Registry of contributed import helpers. Declarations are read once by gatherExtensions;
	 * helper instances are created lazily and cached per path in getHelper.
	 */
	public static class ImportExtensions
	{
		static class ImportExtension
		{
			String id; String fileExtension; IConfigurationElement config;
			ImportExtension(String id, String fileExtension, IConfigurationElement config)
			{
				this.id = id;
				this.fileExtension = fileExtension;
				this.config = config;
			}
		}
		List<ImportExtension> extensions = new ArrayList<ImportExtension>();
		HashMap<String, IRptImportHelper> helpers = new HashMap<String, IRptImportHelper>();
		/**
		 * gets the helper for a particular path
		 * @param pathName path to look for
		 * @return IRptImportHelper, null if one hasn't been defined.
		 */
		public IRptImportHelper getHelper(String pathName)
		{
			// Only a path that already found a helper is cached. A path no extension accepts is
			// retried on every call, creating the helper instances again.
			IRptImportHelper helper = helpers.get(pathName);
			if (helper != null)
				return helper;
			// no cached helper: instantiate the extensions until one accepts the path
			for (ImportExtension ex : extensions)
			{
				// A declaration without a fileExtension attribute matches every path. Extensions
				// are tried in registry order, and the first whose preImportCallback returns true
				// is used.
				if (ex.fileExtension == null || pathName.endsWith(ex.fileExtension))
				{
					try
					{
						// Each attempt creates a new helper instance, so a helper that rejects the
						// path is simply dropped. A CoreException skips this extension and moves
						// on to the next one.
						IRptImportHelper helperTry = (IRptImportHelper) ex.config.createExecutableExtension("class"); //$NON-NLS-1$
						if (helperTry.preImportCallback(pathName))
						{
							helper = helperTry;
							break;
						}
					} catch (CoreException e)
					{
						e.printStackTrace();
					}
				}
			}
			if (helper != null)
				helpers.put(pathName,  helper);
			return helper;
		}
		/**
		 * View a map of path names to helpers
		 * @return Map
		 */
		 public Map<String, IRptImportHelper> getHelpers()
		 {
			 // This is the live cache, not a copy, so changes made through it affect later
			 // getHelper calls.
			 return helpers;
		 }
	}
	/**
	 * Builds the helper list from the "importHelpers" extension point. An element whose attributes
	 * cannot be read is logged and skipped rather than stopping the scan.
	 */
	public static ImportExtensions gatherExtensions()
	{
		ImportExtensions extDefinitions = new ImportExtensions();
		IExtensionRegistry er = Platform.getExtensionRegistry();
		IConfigurationElement elements[] = er
				.getConfigurationElementsFor("com.ibm.rational.test.lt.testeditor", "importHelpers"); //$NON-NLS-1$ //$NON-NLS-2$
		for (int j = 0; j < elements.length; ++j)
		{
			IConfigurationElement element = elements[j];
			try
			{
				// optional file extension the helper is restricted to
				String onlyThisFileExtension = element.getAttribute("fileExtension"); //$NON-NLS-1$
				String helperId = element.getAttribute("ID"); //$NON-NLS-1$
				extDefinitions.extensions.add(new ImportExtensions.ImportExtension(helperId, onlyThisFileExtension, element));
			} catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
		return extDefinitions;
	}
	/**
	 * Treats a missing project, a project without a name, or a name starting with "." such as
	 * ".metadata" as a non-plug-in project.
	 */
	IFilterProject filterP = new IFilterProject() {
		public boolean nonPluginProject(IProject project) {
			if( (project == null) || (project.getName() == null) )
				return true;
			if( project.getName().startsWith("."))
				return true;
			return false;
		}		
	};
	/**
	 * Filter deciding whether a project is not a plug-in project.
	 */
	public interface IFilterProject {
		public boolean nonPluginProject(IProject project);
	}
    /**
     * Bound (modify) text field for zip file name.
     */
    private Text m_txtZipFileName;

    /**
     * Bound (browse) button for zip file name text.
     */
    private Button m_btnBrowse;

    /**
     * Tree of zip entries.
     */
    private TreeViewer m_viewer;

    /**
     * Class to provide content for the tree viewer (<code>TreeViewer</code>).
     * The viewer shows the entries of the archive.
     */
    public class RptImportContentProvider implements ITreeContentProvider {
    
		/*
		 * @see ITreeContentProvider.getChildren(Object)
		 */
		public Object[] getChildren(Object element) {
			if (m_importStructureProvider == null){
			        return Collections.EMPTY_LIST.toArray();
			}
			
			// A null child list is turned into an empty array, because the viewer expects an
			// array.
			List<?> children = ((ILeveledImportStructureProvider) m_importStructureProvider).getChildren(element);
			
			if(children == null)
				return Collections.EMPTY_LIST.toArray();
			
			return children.toArray();
		}

		public Object getParent(Object element) {
			return null;
		}

		public boolean hasChildren(Object element) {
			if (m_importStructureProvider == null){
                return false;
			}
			
			List<?> children = ((ILeveledImportStructureProvider) m_importStructureProvider).getChildren(element);
			if(children == null || children.isEmpty())
				return false;
			else
				return true;
		}

		public Object[] getElements(Object inputElement) {
			return new Object[] { m_importStructureProvider.getRoot()};
		}

		public void dispose() {
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
		}
    }

    /**
     * Label provider to provide the name and color for items of the tree viewer.
     */
    public class RptImportLabelProvider extends LabelProvider implements IColorProvider {
    
		public String getText(Object element) {
			return ((ILeveledImportStructureProvider) m_importStructureProvider).getLabel(element);
		}
	
		public Color getBackground(Object element) {
			return null;
		}
	
		public Color getForeground(Object element) {
			String pathname = ((ILeveledImportStructureProvider) m_importStructureProvider).getFullPath(element);
			// Entries that isSystemFile would ignore are drawn in gray, so they stay visible but
			// stand out.
			if (isSystemFile(pathname, m_importStructureProvider.isInTestProject(pathname)))
				return Display.getCurrent().getSystemColor(SWT.COLOR_GRAY);

			return null;
		}
    }

   protected ILeveledImportStructureProvider<?> m_importStructureProvider = null;
   
   /**
    * The list of supported extensions is copied once, when the page is created. Extensions
    * registered later are not seen by checkTestAssets.
    */
   private final String[] m_extensions = LtWorkspace.INSTANCE.getSupportedFileExtensions().toArray(new String[0]);
    
   public final static String RPT_MARK_FILE = ".rpt";
       
   /**
    * Constructor:
    * <br>
    * Populates the page title, description and image.
    */
   public RptAssetImportPage(IWorkbench workbench, IStructuredSelection selection) {
    
    super(RptAssetImportPage.class.getName());
    setDescription(LoadTestEditorPlugin.getResourceString("RptImportWzd.Msg")); //$NON-NLS-1$
    setTitle(LoadTestEditorPlugin.getResourceString("RptImportWzd")); //$NON-NLS-1$
    setImageDescriptor(LoadTestEditorPlugin.getInstance().getImageManager().getImageDescriptor("rpt_import_wiz.gif")); //$NON-NLS-1$
    setPageComplete(false);
   }
   
   public void createControl(Composite contParent) {
    Composite parent = new Composite(contParent, SWT.NONE);
	
    initializeDialogUnits(parent);
     	
    parent.setLayout(new GridLayout(3, false));
    parent.setLayoutData(GridDataUtil.createFill());
   
	Label label = new Label(parent, SWT.NONE);
	label.setText(LoadTestEditorPlugin.getResourceString("RptImportWzd.ZipLabel")); //$NON-NLS-1$
	
    m_txtZipFileName = new Text(parent, SWT.SINGLE | SWT.BORDER);
    m_txtZipFileName.setLayoutData(GridDataUtil.createHorizontalFill());
    m_txtZipFileName.addModifyListener(new ModifyListener() {
 	   public void modifyText(ModifyEvent event) {
		   setErrorMessage(null);
		   resetContents();
		   getContainer().updateButtons();
	   }
    });
    
    m_btnBrowse = new Button(parent, SWT.PUSH);
    m_btnBrowse.setText(LoadTestEditorPlugin.getResourceString("RptExportWzd.Browse")); //$NON-NLS-1$
    m_btnBrowse.addSelectionListener(new SelectionAdapter() {
 	   public void widgetSelected(SelectionEvent e) {
 		   onBrowseClicked();
 	   }
    });
    
    label = new Label(parent, SWT.NONE);
    label.setText(LoadTestEditorPlugin.getResourceString("RptImportWzd.Contents")); //$NON-NLS-1$
    label.setLayoutData(GridDataUtil.createHorizontalFill(3));
  	
    m_viewer = new TreeViewer(parent, SWT.SINGLE | SWT.BORDER);
    m_viewer.setAutoExpandLevel(TreeViewer.ALL_LEVELS);
   	GridData gdata = GridDataUtil.createFill(3);
   	gdata.minimumHeight = convertHeightInCharsToPixels(7);
   	gdata.heightHint = convertHeightInCharsToPixels(15);
   	m_viewer.getTree().setLayoutData(gdata);
   	m_viewer.setLabelProvider(new RptImportLabelProvider());
   	m_viewer.setContentProvider(new RptImportContentProvider());
    setControl(parent);

    LT_HelpListener.addHelpListener(parent, "RptImportWzd", true); //$NON-NLS-1$
   }

   protected void onBrowseClicked() {
    setErrorMessage(null);
    FileDialog dialog = new FileDialog(getContainer().getShell(), SWT.OPEN);                    
    dialog.setFilterExtensions(new String[] {
	    "*.zip;*.tar.gz;*.tar;*.tgz" //$NON-NLS-1$
 	   ,"*.*" //$NON-NLS-1$
    });          
    dialog.setText(LoadTestEditorPlugin.getResourceString("select.zip.file")); //$NON-NLS-1$
    dialog.setFilterPath(m_txtZipFileName.getText());
    String selectedFileName = dialog.open();
    
    if(selectedFileName != null)
    	m_txtZipFileName.setText(selectedFileName);
   }

   /**
    * Repopulates the tree underneath the <code>TreeViewer</code> based on the contents of
    * the selected zip file. The structure provider is used to extract the information to
    * visualise.
    */
   private void resetContents() {
    
    // The previous archive is closed before anything else, so changing the text never leaves an
    // old archive open. Clearing the field keeps isPageComplete false whenever the new name does
    // not validate.
    ArchiveFileManipulations.closeStructureProvider(m_importStructureProvider, getShell());
    m_importStructureProvider = null;
    
    // Validation opens the archive and closes it again, and the archive is then reopened here. A
    // file that fails validation leaves the provider null, which gives an empty tree.
    if (ensureSourceIsValid()) {
    	String fileName = m_txtZipFileName.getText();
    	if (ArchiveFileManipulations.isTarFile(fileName)) {
    		TarFile tarFile = getSpecifiedTarSourceFile();
    		m_importStructureProvider = new TarLeveledStructureProvider(tarFile);
    	} else {
    		ZipFile zipFile = getSpecifiedZipSourceFile(fileName);
    		m_importStructureProvider = new ZipLeveledStructureProvider(zipFile);
    	}
    }
    
    // A null input clears the tree.
    m_viewer.setInput(m_importStructureProvider);
   }
	   
   /**
    * Checks whether the source tar/zip actually exists; if not displays error.
    * @return boolean true/false whether the source is valid
    */
   protected boolean ensureSourceIsValid(){
    String fileName = m_txtZipFileName.getText();
    
    if (fileName.length() == 0){
 	   return false;
    }
    
    File file = new File(fileName);
    if (!file.exists() || !file.canRead() || !file.isFile()) {
 	   return false;
    }
    
    // The tar check comes before the zip check. A file that is neither kind fails without any
    // dialog.
    if (ArchiveFileManipulations.isTarFile(fileName)) {
    	return ensureTarSourceIsValid();
    }

    if (ArchiveFileManipulations.isZipFile(fileName)) {
    	return ensureZipSourceIsValid();
    }
    
    return false;
   }
   
   /**
    * Checks whether the source zip is valid; if not displays error.
    * We are unable to read all the entry data from the zip file,
    * ex: corrupt file, non-zip file, etc.
    * 
    * @return boolean true/false whether the source zip file is valid
    */
   private boolean ensureZipSourceIsValid() {
    ZipFile specifiedFile = getSpecifiedZipSourceFile();
    
    if (specifiedFile == null) {
 	   return false;
    }
    return ArchiveFileManipulations.closeZipFile(specifiedFile, getShell());
   }

   /**
    * Checks whether the source tar is valid; if not displays error.
    * We are unable to read all the entry data from the tar file,
    * ex: corrupt file, non-tar file, etc.
    * 
    * @return boolean true/false whether the source tar file is valid
    */
   private boolean ensureTarSourceIsValid() {
    TarFile specifiedFile = getSpecifiedTarSourceFile();
   
    if (specifiedFile == null) {
    	return false;
    }
    return ArchiveFileManipulations.closeTarFile(specifiedFile, getShell());
   }
    
   public void cleanUp(boolean destroyLoad, Object callback) {
   }

   public void dispose() {
    if (m_importStructureProvider != null) {
    	ArchiveFileManipulations.closeStructureProvider(m_importStructureProvider, getShell());
    	m_importStructureProvider = null;
    }
    super.dispose();
   }
	   
   /* (non-Javadoc)
    * Method declared on IWizardPage
    */
   public boolean isPageComplete() {
    // The page counts as complete only while an archive is open. Every edit of the text resets the
    // provider first, so the page stays incomplete until the new name yields an open archive.
    if (m_txtZipFileName.getText().length() > 0 && m_importStructureProvider != null)
 	   return true;
    return false;
   }

    /**
     * If there is no test asset in the import selection then ask the user whether
     * to import the archive anyway.
     * @return boolean true if the import should go on
     */
    private boolean checkTestAssets(){
    	boolean yes = false;
    	// The scan stops at the first entry whose path ends with a supported extension. An empty
    	// archive therefore always leads to the confirmation question.
    	Iterator<?> iter = m_importStructureProvider.getEntries().iterator();
    	while (!yes && iter.hasNext()){
    		String s = ((ILeveledImportStructureProvider) m_importStructureProvider).getFullPath(iter.next());
    		for(int i=0; i<m_extensions.length && !yes; i++){
    			if(s.endsWith(m_extensions[i])){
    				yes=true;
    			}
    		}
    	}
    	
    	if(!yes){
        	return MessageDialog.openQuestion(getShell(), getDialogTitle(), 
        			LoadTestEditorPlugin.getResourceString("RptImportWzd.ConfirmArchive")); //$NON-NLS-1$
    	}
    	return true;
    }
	/**
	 * Runs the import of the selected archive.
	 * 
	 * @return boolean true if the import ran to the end
	 */
	public boolean finish() {

		if(m_importStructureProvider == null)
			return false;
		
		if(!checkTestAssets()){
			return false;
		}
		
		// The file name is read again from the text field rather than taken from the provider.
		RptImportOperation operation = new RptImportOperation(m_txtZipFileName.getText(), m_importStructureProvider, 
				getShell(), getContainer());
		try
		{
			// The operation runs forked and can be cancelled. Cancelling raises
			// InterruptedException, and failures inside the operation arrive wrapped in
			// InvocationTargetException.
			getContainer().run(true, true, operation);
			importComplete(true, operation);
		} catch (InterruptedException ex)
		{
			importComplete(false, operation);
			return false;
		} catch (InvocationTargetException ex)
		{
			importComplete(false, operation);
			displayErrorDialog(ex.getTargetException().getLocalizedMessage());
			return false;
		} finally {
			// The archive is closed and released only when the operation status is OK. Otherwise
			// the provider stays open and the page remains complete.
			if(operation.m_status.isOK()) {
				ArchiveFileManipulations.closeStructureProvider(m_importStructureProvider, getShell());
				if (m_importStructureProvider != null)
					m_importStructureProvider.closeArchive();
				m_importStructureProvider = null;
			}
		}
		return true;
	}
	
	/**
	 * Every helper that took part is told the outcome. Helpers sharing an id are notified only
	 * once, even when several files map to them.
	 */
	private void importComplete(boolean success, RptImportOperation operation) {
		// notify each helper only once, even if it handled several files
		List<String> notified = new ArrayList<String>();
		for (RptImportOperation.FileAndHelperPair pair : operation.m_filesAndHelpers.values())
		{
			if (!notified.contains(pair.m_helper.getId()))
			{
				pair.m_helper.importComplete(success, operation.m_status);
				notified.add(pair.m_helper.getId());
			}
		}
	}
    
   /**
    * Convenience method to get the string to use at the top of modal
    * dialogs for this wizard.
    * 
    * @return String   Dialog title string
    */
   static String getDialogTitle() {
    return LoadTestEditorPlugin.getResourceString("RptImportWzd.Title"); //$NON-NLS-1$
   }
   
   /**
    * Opens the tar archive named in the text field.
    * Displays an error if the file cannot be read as a tar archive.
    * 
    * @return TarFile, or null if it could not be opened
    */
   protected TarFile getSpecifiedTarSourceFile() {
	   // Shows an error dialog and moves focus back to the file name field when the tar cannot be
	   // opened.
	   return getSpecifiedTarSourceFile(m_txtZipFileName.getText());
   }
   private TarFile getSpecifiedTarSourceFile(String fileName) {
    
    if (fileName.length() == 0){
 	   return null;
    }
    
    try {
 	   return new TarFile(fileName);

    }catch(TarException e){
    	displayErrorDialog("RptImport.BadTarFormat"); //$NON-NLS-1$
    	
    }catch(IOException e){
    	displayErrorDialog("RptImport.ErrorReading"); //$NON-NLS-1$
    }
    
    m_txtZipFileName.setFocus();
    return null;
   }

   /**
    * Opens the zip archive named in the text field.
    * Displays an error if the file cannot be read as a zip archive.
    * 
    * @return ZipFile, or null if it could not be opened
    */
   protected ZipFile getSpecifiedZipSourceFile() {
	   // Shows an error dialog and moves focus back to the file name field when the zip cannot be
	   // opened.
	   return getSpecifiedZipSourceFile(m_txtZipFileName.getText());
   }
   private ZipFile getSpecifiedZipSourceFile(String fileName) {
	
    if (fileName.length() == 0){
 	   return null;
    }
    
    try {
    	return new ZipFile(fileName);

    }catch(ZipException e){
    	displayErrorDialog("RptImport.BadZipFormat"); //$NON-NLS-1$
    	
    }catch(IOException e){
    	displayErrorDialog("RptImport.ErrorReading"); //$NON-NLS-1$
    }
    
    m_txtZipFileName.setFocus();
    return null;
   }

    /**
     * Display an error dialog with the specified message.
     */
    protected void displayErrorDialog(String key) {
    	// a known resource key is replaced by its text, anything else is shown as is
    	if (LoadTestEditorPlugin.getPluginHelper().keyExists(key))
    		key=LoadTestEditorPlugin.getResourceString(key);
        // The argument can be a raw message, for example an exception text, as well as a resource
        // key.
        MessageDialog.openError(getShell(), getDialogTitle(), key);
    }

	/**
	 * Pathnames which should be ignored as those which are always part of a test project.
	 * @param pathname A path from a relative root.
	 * @param inTestproject whether the path lies in a test project
	 * @return true/false if the resource should be ignored.
	 */
	static boolean isSystemFile(String pathname, boolean inTestproject) {
		// A match needs a "/" before the file name, so a bare ".project" at the root does not
		// match, while "proj/.project" in a test project does. Outside a test project this method
		// always returns false.
		return (inTestproject && pathname.endsWith("/.classpath"))  //$NON-NLS-1$
			|| (inTestproject && pathname.endsWith("/.project"))  //$NON-NLS-1$
			|| (inTestproject && pathname.endsWith("/build.properties"));  //$NON-NLS-1$
	}
	/**
	 * Pathnames which should always be imported from the zip file, regardles of whether they are newer 
	 * @param pathname A path from a relative root.
	 * @return true/false if the resource should always be overwritten.
	 */
	static boolean isAlwaysOverwrite(String pathname, boolean inTestproject, boolean inNewProject) {
		// Only the .project of a new project that is not a test project is always overwritten. For
		// example, "newproj/.project" gives true, while a root-level ".project" gives false.
		return (!inTestproject && inNewProject && pathname.endsWith("/.project"));  //$NON-NLS-1$
	}
}
