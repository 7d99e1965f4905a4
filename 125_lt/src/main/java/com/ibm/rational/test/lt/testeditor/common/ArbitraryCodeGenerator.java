/*
 * Resolves a typed name such as "/Proj/a.b.Calc" to a Java file in a source folder of a project,
 * generates custom-code Java for an Arbitrary element through ArbitraryService, and opens the
 * result in the Java editor. getFileResource parses and validates the name, picks the project and
 * source folder, and stores that folder in m_folder. doGenerate2 later hands m_folder to the
 * service, so getFileResource has to run first, as doDisplay and doGenerate both arrange. While
 * the service runs, this object is its status listener, and the callbacks overwrite m_msg. The
 * generated file is recorded on the Arbitrary as a temporary attribute under JAVA_FILE_NAME.
 */
package com.ibm.rational.test.lt.testeditor.common;

import com.ibm.rational.common.test.editor.framework.TestEditor;
import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.common.models.behavior.cbdata.Arbitrary;
import com.ibm.rational.test.lt.codegen.core.IStatusListener;
import com.ibm.rational.test.lt.codegen.core.arbitrary.ArbitraryService;
import com.ibm.rational.test.lt.codegen.core.storage.eclipse.SessionProjectConfigurationManager;
import com.ibm.rational.test.lt.core.LTCorePlugin;
import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.main.providers.errcheckers.CustomCodeErrorChecker;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorPart;

// Class to encapsulate functionality of creating arbitrary java files
//
public class ArbitraryCodeGenerator  implements IStatusListener {

	/**
	 * Key of the temporary attribute on the Arbitrary that holds the generated IFile;
	 * getJavaFileName reads it and setJavaFileName writes or clears it.
	 */
	public final static String JAVA_FILE_NAME = "JAVA_FILE_NAME";
	
	/**
	 * Created lazily by getArbSvc and then reused.
	 */
	ArbitraryService m_arbSvc = null;
	/**
	 * Last status text: set by the listener callbacks and by doGenerate2, and read through getMsg.
	 */
	String m_msg;
	/**
	 * Source folder chosen by the most recent getFileResource call; createArbitrary generates
	 * under it.
	 */
	IContainer m_folder;
	private Arbitrary m_customCode;	
	private TestEditor m_editor;

	public ArbitraryCodeGenerator(TestEditor editor) { 
		m_editor = editor;
	}

	/**
	 * Returns null when the name is null or fails validation; otherwise it opens an existing file
	 * as is, or generates a missing one, and returns the file handle either way.
	 */
	protected IFile doDisplay(String name) {
	
		if (name == null)
			return null;
		// Check that the file hasn't been created, if it doesn't exist, create it and return, 
		//  if the caller wants to do anything with it....   
		IFile ifile = getFileResource (m_editor, name);
		if (ifile == null) {
			return null;
		} else {	
			if (m_editor != null) // notify session manager of the java file
				SessionProjectConfigurationManager.getDefault().testsuiteNotification(m_editor.getTest(), ifile);
		
			if (ifile.exists() )
				openInJavaEditor(ifile);
			else
				doGenerate2(ifile);
		}
		return ifile;		
	}
	
	
	/**
	 * Unlike doDisplay this always goes through generation, so for an existing file the overwrite
	 * question in doGenerate2 decides what happens.
	 */
	protected IFile doGenerate(String name) { //arbitrary package and file name
		if (name == null)
			return null;
		
		// Get the file, then generate the code
		IFile ifile = getFileResource (m_editor, name);	
		if (ifile == null)
			return null;
		
		doGenerate2(ifile);
		return ifile;
	}

	/**
	 * Returns false only when the file exists and the user answers No; a missing file returns true
	 * with no prompt. Display.getCurrent() only has a shell on the UI thread.
	 */
	private boolean checkFileExists( IFile ifile) { 
		if ( ifile.exists() ){
			return MessageDialog.openQuestion(Display.getCurrent().getActiveShell(), 
								_T ("plugin.Label"), _T ("Overwrite.file", ifile.getFullPath().toString()));
		} else
			return true;
	}
	
	protected void doGenerate2(IFile ifile) {	
		
		// If file exists, ask user about replacing it...
		if (checkFileExists(ifile)){
			// getArbSvc registers this object as a listener on every call, so it is removed right
			// after, once the callbacks have updated m_msg.
			getArbSvc().createArbitrary	(getCustomCode(), m_folder);
			m_arbSvc.removeStatusListener(this);
		}

		// Success is judged by whether the file exists now, so a file the user chose not to
		// overwrite also takes this branch and is reopened.
		if (ifile.exists() ){
			String location = ifile.getFullPath().toString();
			m_msg = _T ("Msg.JavaFile.Generated", location);

			openInJavaEditor(ifile);
			
			// clear any errors from the custom code that was just generated, it's automatically valid... 
			CustomCodeErrorChecker cce = (CustomCodeErrorChecker)m_editor.getProviders(getCustomCode()).getErrorChecker();
			// After clearing, setCheckAll(true) is followed by hasErrors, whose return value is
			// discarded.
			if (cce != null) {
				cce.clearErrors(getCustomCode());
				cce.setCheckAll(true);
				cce.hasErrors(getCustomCode());
			}
			setJavaFileName(getCustomCode(), ifile);
		} else {
			// Failure keeps the service's last message (from operationEnded or errorOccurred),
			// appends the path in OS form, and removes the stored file attribute.
			String location = ifile.getFullPath().toOSString();
			m_msg += (" " + location);
			setJavaFileName(getCustomCode(), null);
		}

	}

	/**
	 * Looks up a localized string and fills in one argument.
	 */
	protected String _T(String key, String arg) {
		return LoadTestEditorPlugin.getPluginHelper ().getString (key, arg);
	}

	protected String _T(String key) {
		return LoadTestEditorPlugin.getResourceString (key);
	}


	/**
	 * JavaCore.create returns null when the file can't be tied to a Java element, and nothing is
	 * opened then; open failures are logged rather than thrown, using the exception class name
	 * when there is no message.
	 */
	private void openInJavaEditor(IFile ifile) {
		
		IJavaElement jelement = JavaCore.create(ifile);
		if (jelement == null)
			return;
		
		try {
			IEditorPart JavaEditor = JavaUI.openInEditor(jelement);
	        JavaUI.revealInEditor(JavaEditor, jelement);
		}
		catch (Exception e) {
			String txt = e.getLocalizedMessage();
			if (txt == null) {
				txt = e.getClass().getCanonicalName();
			}
			LoadTestEditorPlugin.getLogger().logError("E0040_OPEN_FILE", new String[] { ifile.getName(), txt }, e);
		}
	
	}

	/**
	 * The listener is added on every call, so each caller has to remove it again, as doGenerate2
	 * does.
	 */
	protected ArbitraryService getArbSvc() {
		if ( m_arbSvc==null )
			m_arbSvc = new ArbitraryService ();
		m_arbSvc.addStatusListener(this);
		return m_arbSvc;
	}

	/**
	 * Example: "/Proj/a.b.Calc" gives projectName "/Proj/" (slashes kept, as passed to
	 * getProject), packageName "a.b" and name "Calc", and the result is <source
	 * folder>/a/b/Calc.java. The returned handles are not created on disk.
	 */
	public IFile getFileResource (TestEditor editor, String name) {

		CBTest test = editor.getTest();
		String packageName = "";
		String projectName = null;
		if ( name.startsWith("/") ){
			int idx = name.lastIndexOf('/');
			if ( idx!=-1 ) {
				 projectName = name.substring(0, idx+1);
				name = name.substring(idx+1);
			}
		}
		
		// check for package name
		int idx = name.lastIndexOf('.');
		if ( idx!=-1 ) {
			packageName = name.substring(0, idx);
			name = name.substring(idx+1);
		}
		
		if ( !checkName(name, true) )
			return null;
		
		IStatus status = JavaConventions.validatePackageName(packageName);
		// An empty package stands for the default package, so its validation status is ignored;
		// otherwise any severity above WARNING rejects the name.
		if (packageName.length() > 0 &&  status.getSeverity () > IStatus.WARNING ) {
			reportStatus(status);
			return null;
		}
		IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
		IProject proj = null;
		if (projectName != null)
			proj = root.getProject(projectName);
		// With no leading "/" in the name, the project is the first segment of the workspace path
		// of the test's resource.
		if (proj == null) {
			String testname = EMFUtil.getWorkspaceFilePath(((EObject)test.getTest()).eResource());
			proj = root.getProject(new Path(testname).segment(0));
		}
		m_folder = (IContainer) appendSrcFolder(proj);
		Object folder =  m_folder;
		// Each dot-separated segment goes one folder deeper, as folder handles only.
		String[] splits = packageName.split("\\.");
		for (int i = 0; i < splits.length; i++) {
			folder = ((IContainer)folder).getFolder(new Path(splits[i]));
		}
		
		name += ".java";
		// reportStatus fails only on ERROR, so warnings about the file name are let through.
		if ( !reportStatus(JavaConventions.validateCompilationUnitName (name)) )
			return null;
		
		IFile ifile;
		ifile = ((IContainer)folder).getFile(new Path(name));
		return ifile;
	}

	/**
	 * Returns the folder of the first classpath entry. Without one it tries to create "src" and
	 * returns it if it exists, otherwise the project. A failed create is
	 * ignored.
	 */
	private IResource appendSrcFolder(IProject project) {
		List<IClasspathEntry> folders = LTCorePlugin.getClasspathEntries(project);
		// Take the first src folder
		if (!folders.isEmpty()) { 
			IClasspathEntry entry = folders.get(0);
			// The classpath entry path is resolved as a folder path under the workspace root.
			return ResourcesPlugin.getWorkspace().getRoot().getFolder(entry.getPath());
		}
		
		// no src folder, append one
		IFolder src = project.getFolder("src");
		// Failure is ignored; the exists() check below decides between returning the new folder
		// and returning the project itself.
		try {
			src.create(false, false, m_editor.getEditorSite().getActionBars().
			    getStatusLineManager().getProgressMonitor());
		} catch (CoreException e) {			
		}
		return src.exists() ? src : project;
	}

	
	/**
	 * operationStarted, operationEnded and errorOccurred each replace m_msg; the task callbacks
	 * are ignored.
	 */
	public void operationStarted(String message) {
		m_msg = message;
	}

	public void operationEnded(int status, String message) {
		m_msg = message;
	}

	public void taskStarted(String taskName) {
	}

	public void statusReported(String taskName, String message) {
	}

	public void taskEnded(String taskName) {
	}

	public void errorOccurred(String taskName, String errorMsg, Throwable error) {
		m_msg = errorMsg;
	}

	/**
	 * Detaches from the service if a caller never removed the listener.
	 */
	@Override
	protected void finalize() throws Throwable {
		if (m_arbSvc!=null)
			m_arbSvc.removeStatusListener(this);
		super.finalize();
	}

	/**
	 * With isEmptyAnError false an empty name passes; otherwise a leading path is cut off first,
	 * so "/P/Foo" is checked as "Foo".
	 */
	public boolean checkName(String name, boolean isEmptyAnError) {
		
		if ( !isEmptyAnError && name.length()==0 )
			return true;
        	
		if ( name.startsWith("/") ){
			try{
				int idx = name.lastIndexOf('/');
				if ( idx!=-1 && idx<name.length())
					 name = name.substring(idx+1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		IStatus status = JavaConventions.validateJavaTypeName(name);
		return reportStatus(status);
	}

    /**
     * Only ERROR severity fails; INFO and WARNING pass.
     */
    protected boolean reportStatus(IStatus status) {
    	if ( status.getSeverity()!=IStatus.ERROR )
			return true;
		return false;
	}
    
	protected String getMsg() {
		return m_msg;
	}

	public Arbitrary getCustomCode() {
		return m_customCode;
	}

	public void setCustomCode(Arbitrary arb) {
		m_customCode = arb;
	}
	
    /**
     * Returns null when no file has been recorded for this Arbitrary.
     */
    public static final IFile getJavaFileName(Arbitrary customCode) {
    	Object o = customCode.getTempAttribute(JAVA_FILE_NAME);
    	return ((IFile) o);
    }
    
    public static final void setJavaFileName(Arbitrary customCode, IFile file) {
    	if (file == null)
    		customCode.unsetTempAttribute(JAVA_FILE_NAME);
    	else
    		customCode.setTempAttribute(JAVA_FILE_NAME, file);
    }
}
