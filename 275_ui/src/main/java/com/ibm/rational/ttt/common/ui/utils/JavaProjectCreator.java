/*
 * Creates or reuses a workspace Java project, writes one generated class into its source folder
 * and opens that class in the Java editor. Subclasses supply the import list, a class body with a
 * <classname> placeholder and optional extra library files. For a new project, createJavaProject
 * adds the Java nature, a bin output folder, the default JRE libraries plus those files, and a src
 * source folder; for an existing Java project it reuses src. It then resolves the target file with
 * getFileResource and hands it to createCompilationUnit, which assembles, formats and writes the
 * source. Errors are logged, not thrown.
 */
package com.ibm.rational.ttt.common.ui.utils;

import com.ibm.rational.test.lt.models.ws.LoggingUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.ToolFactory;
import org.eclipse.jdt.core.formatter.CodeFormatter;
import org.eclipse.jdt.launching.IVMInstall;
import org.eclipse.jdt.launching.JavaRuntime;
import org.eclipse.jdt.launching.LibraryLocation;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.jface.text.BadLocationException;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.text.edits.TextEdit;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

/**
 * Creates a java project and a java class in it from code supplied by subclasses.
 */

public abstract class JavaProjectCreator
{
    /**
     * Created once per instance with default options and reused for each class that is formatted.
     */
    private CodeFormatter formatter;

    public
    JavaProjectCreator ()
    {
        formatter = ToolFactory.createCodeFormatter(null);
    }


    /**
     * Each entry is a qualified name without the import keyword or semicolon, which
     * createCompilationUnit adds around it.
     */
    protected abstract String[]  getImports ();
    /**
     * Every occurrence of <classname> is replaced by the simple class name before formatting.
     */
    protected abstract String    getClassCode ();
    /**
     * May return null, meaning no extra classpath entries; it is consulted only when a new project
     * is created.
     */
    protected abstract IFile[]   getLibraries();

    public static boolean
    looksLikeAClassName (String className)
    {
    	// Validates at source and compliance level 1.3 and accepts any severity below
    	// IStatus.ERROR, so names that draw only warnings, such as ones starting with a lowercase
    	// letter, still pass.
    	IStatus status = JavaConventions.validateJavaTypeName (className, "1.3", "1.3"); //$NON-NLS-1$ //$NON-NLS-2$
        if(status.getSeverity() < 4)
            return true;
        else
             return false;
    }

    public static boolean
    isProjectExists (String projectName)
    {
    	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = root.getProject(projectName);
        // getLocation gives null for a project that does not exist in the workspace, so a non-null
        // path means the project exists.
        IPath p = project.getLocation();

        if(p != null)
            return true;
        else
             return false;
    }

    public static boolean
    isJavaFileExists (String projectName, String classname)
    {
    	if( isProjectExists(projectName))
        {
    		// Null when the name is not a valid class name or the project has no source folder.
    		IFile file = getFileResource(classname,projectName);
            if(file != null)
                return file.exists();
            else
                return false;
        }
    	else
    		return false;
    }

    public static boolean
    isAJavaProject (String projectName)
    {
    	IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();
        IProject project = root.getProject(projectName);

        try
        {
             return project.hasNature(JavaCore.NATURE_ID);
        }
        catch (CoreException e)
        {
            // A missing or closed project makes hasNature throw, and that counts as not a Java
            // project.
            return false;
            
        }
    }


    private void
    createCompilationUnit (IPackageFragmentRoot root, String customClassName, IFile outFile)
    {
    	StringBuffer fullCode = new StringBuffer ();
        String simpleClassNm = customClassName;
        String pkgNm  = null;
        // Example: com.acme.Foo gives package com.acme and simple name Foo; a name without a dot
        // uses the default package.
        if (customClassName.indexOf(".") > -1) //$NON-NLS-1$
        {
            int dotIdx = customClassName.lastIndexOf(".");  //$NON-NLS-1$
            simpleClassNm       = customClassName.substring(dotIdx + 1);
            pkgNm   = customClassName.substring(0, dotIdx);
        }
        if (pkgNm != null)
        {
            try
            {
                // If creating the package fails, the error is logged and the file is still
                // written.
                root.createPackageFragment(pkgNm, false, null);
            }
            catch (JavaModelException e1)
            {
                LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e1);
            }
        }
        else
        {
            root.getPackageFragment(new String());
        }


        StringBuffer pkgDeclBuf = new StringBuffer ();
        if (pkgNm != null)
        {
            pkgDeclBuf.append("package "); //$NON-NLS-1$
            pkgDeclBuf.append(pkgNm);
            pkgDeclBuf.append(";\n\n");  //$NON-NLS-1$
            fullCode.append(pkgDeclBuf);
        }


        String imports[]  = getImports();
        for(int idx = 0; idx < imports.length;idx++)
        {
        	StringBuffer buf = new StringBuffer ();
        	buf.append("import "); //$NON-NLS-1$
        	buf.append(imports[idx]);
        	buf.append(";\n"); //$NON-NLS-1$
            fullCode.append(buf);
        }

        // A blank line separates the imports from the class code.
        fullCode.append("\n"); //$NON-NLS-1$

        String code = getClassCode();
        code = code.replace("<classname>",simpleClassNm); //$NON-NLS-1$
        fullCode.append(code);

        IDocument document= new Document(fullCode.toString());
        // The whole buffer is formatted as one compilation unit with no indentation offset.
        TextEdit edit = formatter.format(CodeFormatter.K_COMPILATION_UNIT, document.get(),0,document.get().length(),0,null);
        try
        {
            // the formatter gives no edit when it cannot parse the code
            if (edit != null)
                edit.apply(document, TextEdit.NONE);
        }
        catch (BadLocationException e)
        {
            LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e);
        }


        try
        {
        	// Creating with a null stream gives an empty file whose content is set next. If the
        	// file already exists, create throws and the CoreException is logged, and the existing
        	// file is left as it was.
        	outFile.create(null, true, null);
            // Encoded with the platform default charset.
            ByteArrayInputStream byteStream = new ByteArrayInputStream(document.get().getBytes());
            outFile.setContents(byteStream, true, false, null);
        }
        catch (CoreException e1)
        {
            LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e1);
        }
    }


   private static IContainer
   getSrcFolder(IProject project)
   {
       IJavaProject javaProject = JavaCore.create(project);
       IContainer container = null;
       try
       {
           // Only the first source root is used. Its folder is created if missing, and null
           // results when there is no source root or the lookup fails.
           for (IPackageFragmentRoot packageFragmentRoot : javaProject.getAllPackageFragmentRoots())
           {
               if (packageFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE)
               {
                   container =(IContainer)packageFragmentRoot.getCorrespondingResource();

                   if( container instanceof IFolder && !container.exists())
                   {
                       ((IFolder)container).create(false,false, new NullProgressMonitor());
                   }

                   return container;
               }
           }
       }
       catch (JavaModelException e)
       {
           LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e);
       }
       catch (CoreException e)
       {
           LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e);
       }
       return null;
   }


    public static IFile
    getFileResource (String name, String project)
    {
        // An invalid name gives null instead of a file handle.
        if (looksLikeAClassName(name) == false) {
            return (null);
        }
        String packageName = new String();

        int dot = name.lastIndexOf('.');

        if (dot != -1) {
            packageName = name.substring(0, dot);
            name = name.substring(dot + 1);
        }

        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();

        IContainer fileContainer = getSrcFolder(wsRoot.getProject(project));
        if (fileContainer == null) {
            return (null); // no source folder
        }

        for (String packageElement : packageName.split("\\.")) { //$NON-NLS-1$
            fileContainer = fileContainer.getFolder(new Path(packageElement));
        }

        String fileName = name + ".java"; //$NON-NLS-1$

        IStatus status = JavaConventions.validateCompilationUnitName(fileName, "1.3", "1.3"); //$NON-NLS-1$ //$NON-NLS-2$

        if (status.getSeverity() == IStatus.ERROR) {
            return (null); // not OK
        }

        // Example: com.acme.Foo walks down src/com/acme and gives src/com/acme/Foo.java; the
        // result is only a handle, and the file may not exist yet.
        IFile ifile = fileContainer.getFile(new Path(fileName));
        return (ifile);
    }


    public void
    createJavaProject (String pname, String cname)
    {
        IWorkspaceRoot root = ResourcesPlugin.getWorkspace().getRoot();

        IProject project = root.getProject(pname);
        IPackageFragmentRoot pfroot = null;
        try
        {
            // Full setup happens only for a project missing from the workspace; an existing
            // project is never reconfigured.
            if(!isProjectExists(pname))
            {
                project.create(null);
                // The project is opened before its description is read and changed.
                project.open(null);

                IProjectDescription description = project.getDescription();
                description.setNatureIds(new String[] {JavaCore.NATURE_ID});
                project.setDescription(description,null);

                IJavaProject javaProject = JavaCore.create(project);

                IFolder binFolder = project.getFolder("bin"); //$NON-NLS-1$
                // Compiled classes go to the bin folder at the project root.
                javaProject.setOutputLocation(binFolder.getFullPath(),null);

                List<IClasspathEntry> entries = new ArrayList<IClasspathEntry>();
                IVMInstall vmInstall = JavaRuntime.getDefaultVMInstall();
                LibraryLocation[] locations = JavaRuntime.getLibraryLocations(vmInstall);
                // Each library of the default JRE becomes a classpath entry.
                for (LibraryLocation element : locations)
                {
                    entries.add(JavaCore.newLibraryEntry(element.getSystemLibraryPath(), null, null));
                }

                IFile libs[] = getLibraries();
    	         if(libs != null)
    	         {
    	        	 for(int i = 0; i < libs.length;i++)
    	        	 {
    	        		 entries.add(JavaCore.newLibraryEntry( libs[i].getFullPath(), null, null));
    	        	 }
    	         }

                // The classpath is first set without a source folder, and the src entry is
                // appended once that folder has been created.
                javaProject.setRawClasspath(entries.toArray(new IClasspathEntry[entries.size()]),null);

                IFolder sourceFolder = project.getFolder("src"); //$NON-NLS-1$
                sourceFolder.create(false, true, null);

                pfroot = javaProject.getPackageFragmentRoot(sourceFolder);
                IClasspathEntry[] oldEntries = javaProject.getRawClasspath();
                IClasspathEntry[] newEntries = new IClasspathEntry[oldEntries.length + 1];
                System.arraycopy(oldEntries, 0, newEntries, 0, oldEntries.length);
                newEntries[oldEntries.length] = JavaCore.newSourceEntry(pfroot.getPath());
                javaProject.setRawClasspath(newEntries, null);
            }
        	else
            {
        		// if it is a java nature project
                 if (project.hasNature("org.eclipse.jdt.core.javanature")) //$NON-NLS-1$
                 {
                	 // get an existing java project
                	 IJavaProject javaproject = JavaCore.create(project);
                	 IFolder sourceFolder = project.getFolder("src"); //$NON-NLS-1$
                	 pfroot  = javaproject.getPackageFragmentRoot(sourceFolder);
                 }
            }
            // An empty class name creates only the project. For an existing project without Java
            // nature, pfroot is still null here.
            if(!(new String()).equals(cname))
            {
            	IFile file = getFileResource(cname,pname);
            	if(null != file )
            	{
            		createCompilationUnit(pfroot, cname ,file);
                	// The editor opens only if the file was actually written.
                	if(file.exists())
                		openInJavaEditor(file);
            	}
            }
        }
        catch (JavaModelException e)
        {
            LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e);
        }
        catch (CoreException e)
        {
            LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e);
        }
        catch (Exception e)
        {
            // Every failure is logged and swallowed, so the log is the only sign that the project
            // or class was not created.
            LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e);
        }
    }



    private static void
    openInJavaEditor (IFile ifile)
    {
        // JavaCore.create gives null for a file that is not a Java element, and then nothing is
        // opened.
        IJavaElement jelement = JavaCore.create(ifile);

        if (jelement == null) {
            return;
        }
        try
     {
         IEditorPart JavaEditor = JavaUI.openInEditor(jelement);
         // Reveals the class element in the editor that was just opened.
         JavaUI.revealInEditor(JavaEditor, jelement);
     }
        catch (PartInitException e)
        {
            LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e);
        }
        catch (JavaModelException e)
        {
            LoggingUtil.INSTANCE.error(JavaProjectCreator.class, e);
        }

    }

}
