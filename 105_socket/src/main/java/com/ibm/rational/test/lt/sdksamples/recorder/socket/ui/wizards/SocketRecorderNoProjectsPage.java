package com.ibm.rational.test.lt.sdksamples.recorder.socket.ui.wizards;

import com.ibm.rational.test.lt.sdksamples.recorder.socket.SocketRecorderPlugin;

import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderPage;
import org.eclipse.tptp.test.provisional.recorder.ui.wizards.IGenericRecorderWizard;
import org.eclipse.ui.dialogs.WizardNewProjectCreationPage;

/**
 * Project-creation page used when the workspace has no open project. It adds a recording file
 * field and can build a Java project with a "src" source folder.
 */
public class SocketRecorderNoProjectsPage extends WizardNewProjectCreationPage implements IGenericRecorderPage
		 {
	
	private Text recFileText;

	public static final String SOURCE_DIR = "src";
	
	
	/**
	 * This listener traps user mods to the text area and decides whether or not to 
	 * enable the OK button of the dialog
	 */
	 private Listener modifyListener = new Listener() 
	 {
		public void handleEvent (Event e) 
		{
			if(e.widget == recFileText) 
		    {
		    	setPageComplete(validatePage());
		    }
		}
	 };
	
	
	public SocketRecorderNoProjectsPage (IGenericRecorderWizard wizard, String pageName ) 
	{
		// The page is attached to the generic recorder wizard after the named constructor runs.
		this(pageName);
		setWizard(wizard);
	}


	public SocketRecorderNoProjectsPage(String pageName) {
		super(pageName);
	}
	
	
	public void createControl (Composite parent)
	{
		// This must run first, because it creates the top-level composite returned by getControl
		// below, including the project name field.
		super.createControl(parent);
		
		// Set the page description
		setDescription(SocketRecorderPlugin.getResourceString("SocketRecorderNoProjectsPage.DESCRIPTION")); //$NON-NLS-1$
		
		// Localize the title
		setTitle(SocketRecorderPlugin.getResourceString("SocketRecorderNoProjectsPage.TITLE")); //$NON-NLS-1$
		
		// Get the page's top-level composite
		Composite control = (Composite) getControl();
		
		// Create my own composite to hold the recording file data, and set its layout
		Composite recFileCanvas = new Composite(control, SWT.NONE);
		recFileCanvas.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout gridLayout = new GridLayout(2, false);
		recFileCanvas.setLayout(gridLayout);

		//Create the Recording file label and it's text block
		Label lbl = new Label(recFileCanvas, SWT.NONE);
		lbl.setText(SocketRecorderPlugin.getResourceString("SocketRecorderNoProjectsPage.REC_FILE_LABEL")); //$NON-NLS-1$

		recFileText = new Text(recFileCanvas, SWT.BORDER);
		recFileText.setText(""); //$NON-NLS-1$
		recFileText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		recFileText.addListener(SWT.Modify, modifyListener);
	
		try
		{
		//find the project name text field so this listener can be added to it
			Control[] childComposites = control.getChildren();
			for (int i = 0; i < childComposites.length; i++) 
		   {
				if (childComposites[i] instanceof Composite) 
				{
	                Control[] controls = ((Composite)childComposites[i]).getChildren();
					boolean bIsProjName = false;
					Text projText = null;
		            for (int j = 0; j < controls.length; j++)
					{
						if (controls[j] instanceof Text)
							projText = (Text)controls[j];	
						
						if ((controls[j] instanceof Label) && ((Label)controls[j]).getText().equals(SocketRecorderPlugin.getResourceString("WizardNewProjectCreationPage.nameLabel"))) //$NON-NLS-1$
							bIsProjName = true;
		            }
	
					if (bIsProjName && projText != null) 
					{
						projText.addListener(SWT.Modify, modifyListener);
						//Call the listener once manually after attaching it
						modifyListener.handleEvent(new Event());
						break;
					}
				}
			}
		} catch (SWTException e)
		{
			e.printStackTrace();
		}
	
		try 
		{	
			//Set the focus to the rec file field when the user opens the wizard IF the project name is already set
			if (!"".equals(getProjectName())) //$NON-NLS-1$
					recFileText.setFocus();
		} catch (SWTException e) {
			e.printStackTrace();
		}
	}

	/**
	 * returns the help ID for this page.
	 */
	public String getContextHelpID(){
		return "com.ibm.rational.test.lt.sdksamples.recorder.socket.RecordingLocationSelector"; //$NON-NLS-1$
	}

	/**
	 * No data to save, return nothing
	 */
	public void saveSettings() {
		return;
	}

	/**
	 * We explicitly override this method to ensure that there is a valid value in the rec file field
	 */
	protected boolean validatePage()
	{
		// The page is valid only if the superclass checks and the recording file name both pass.
		boolean valid = super.validatePage() && isFileNameValid(getRecFile());
		
		// Override the super class error text if file name not valid:
		if(!isFileNameValid(getRecFile())){
			setMessage(SocketRecorderPlugin.getResourceString("SocketRecorderNoProjectsPage.INVALID_REC_FILE"), DialogPage.WARNING); //$NON-NLS-1$
		}
		return valid;
	}

	protected boolean isFileNameValid(String filename){
		// A blank field yields "" from getRecFile, so an empty recording file is rejected here.
		if(filename.length() < 1) return false;
		/* Characters not allowed in the recording file name */
		char[] RESERVED_CHARS = new char[] {';', '/', '?', ':', '@', '&', '=','+', '$', ',', '<', '>', '#', '%', '"', ' ', '{', '}', '|', '\\', '^','[', ']', '\'', '*'};
		for(int i = 0; i<RESERVED_CHARS.length; i++){
			if(filename.indexOf(RESERVED_CHARS[i]) > -1) return false;
		}
		return true;
	}
	
	 /**
     * Returns the name of the recording file specified by the user in the recording file
     * text field <BR>
     * 
     * @return String name of the recording file with the .recmodel extension, or an empty string if none is set
     */
	  public String getRecFile() 
	  {
		  // The field is null until createControl has run.
		  if (recFileText == null) 
		  {
			  return ""; //$NON-NLS-1$
		  } else 
		  {
			  if (recFileText.getText().equals("")) //$NON-NLS-1$
			  {
				  return ""; //$NON-NLS-1$
			  } else {
				  
				  String recText = recFileText.getText();
				  
				  // The extension is appended unless already present: "login" becomes
				  // "login.recmodel", and "login.recmodel" stays as it is.
				  if(!recText.endsWith(".recmodel")){
					  recText = new StringBuffer(recText).append(".recmodel").toString();
				  }
				  return recText;
			  }
		  }
	  }
	  
	  
	  /**
	   * Creates a Java project with a source folder from the settings on this page
	   * @param monitor progress monitor
	   * @return the project, or null if the page is not complete
	   * @throws CoreException
	   */
	  public IProject createJavaProject(IProgressMonitor monitor) throws CoreException {
			
			// Nothing is created while the page is incomplete.
			if(!isPageComplete()) return null;
			
			IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
			//get a project handle
			IProject proj = getProjectHandle();
			if(proj == null) return null;
			
			//creating the project in the workspace
			IProjectDescription projDesc = null;
			projDesc = ResourcesPlugin.getWorkspace().newProjectDescription(getProjectName());
			// An explicit location is set only when the user turned off the default location.
			if(!useDefaults()){
			projDesc.setLocation(getLocationPath());
			}
			// An existing project with this name is reused and only opened.
			if(!proj.exists()){
				proj.create(projDesc, monitor);
			}
			
			proj.open(monitor);
			
			//add the java nature to the project.
			projDesc = proj.getDescription();	
			String[] natures = projDesc.getNatureIds();
			String[] newNatures = new String[natures.length +1];
			System.arraycopy(natures,0,newNatures,0,natures.length);
			newNatures[natures.length] = JavaCore.NATURE_ID;
			projDesc.setNatureIds(newNatures);
			proj.setDescription(projDesc, IResource.FORCE, null);
			
			//Set up the classpath. Add the source directory to the classpath
			IJavaProject javaProj = JavaCore.create(proj);
			IClasspathEntry[] cp = javaProj.getRawClasspath();
			// The classpath grows by one slot for the JRE container entry.
			IClasspathEntry[] newCp = new IClasspathEntry[cp.length+1];
			System.arraycopy(cp,0,newCp,0,cp.length);
		    newCp[cp.length] = JavaCore.newContainerEntry(new Path(JavaRuntime.JRE_CONTAINER));
			// For a project named "Demo", this path is "/Demo/src".
			IPath srcDir = new Path(new StringBuffer().append(proj.getFullPath()).append("/").append(SOURCE_DIR).toString());
			IFolder srcFolder = root.getFolder(srcDir);
			if(!srcFolder.exists()) srcFolder.create(true, true, monitor);
			
			boolean bSourceDir = false;
			// Only the first existing source entry is replaced by srcDir, and later source entries
			// are left as they are.
			for(int i = 0; i < newCp.length; i++) 
			{
				IClasspathEntry entry = newCp[i];
				if (entry.getEntryKind() == IClasspathEntry.CPE_SOURCE && !bSourceDir) 
				{	
					newCp[i] = JavaCore.newSourceEntry(srcDir);
					bSourceDir = true;
				}
			}

			// With no source entry at all, srcDir is appended after the JRE container.
			if(!bSourceDir)
			{
				IClasspathEntry[] tempCp = new IClasspathEntry[newCp.length+1];
				System.arraycopy(newCp, 0, tempCp, 0, newCp.length);
				tempCp[newCp.length] = JavaCore.newSourceEntry(srcDir);
				newCp = tempCp;
			}

			javaProj.setRawClasspath(newCp, null);
			return proj;
		}

	/**
	 * Gets the recorder data from this page
	 * 
	 * @see IGenericRecorderPage
	 */
	public String getRecorderData(String key) {
		// Return the recording path
		if(key.equals("keyWizardPath")){
			// For project "Demo" and file "login", this gives "/Demo/login.recmodel".
			return new StringBuffer("/").append(getProjectName()).append("/").append(getRecFile()).toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Return the test generation path
		if(key.equals("keyTestgenPath")){
			String rec = getRecFile();
			if(rec.endsWith(".rec")){
				return new StringBuffer("/").append(getProjectName()).append("/").append(rec.substring(0,(rec.length()-4))).append(".testsuite").toString(); //$NON-NLS-1$ //$NON-NLS-2$
			}
			// For example, "/Demo/login.recmodel.testsuite".
			return new StringBuffer("/").append(getProjectName()).append("/").append(rec).append(".testsuite").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Any other key yields null.
		return null;
	}

	public Object getRecorderObjectData(String key) {
		return null;
	}
}
