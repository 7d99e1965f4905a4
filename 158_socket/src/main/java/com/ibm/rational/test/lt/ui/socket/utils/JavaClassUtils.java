/*
 * Maps Java class names to source files in a workspace project and works with the Java model.
 * getSourceFile finds the project from the workspace path of a test's resource, takes the first
 * source folder from getSrcFolder, goes down one folder per package segment and names the file
 * after the simple class name. fileExists and addCustomClass build on that lookup,
 * openInJavaEditor opens a file's Java element, and getImplementingClasses collects source-only
 * implementors of an interface through a JDT search. Java model and core errors are logged rather
 * than thrown.
 */
package com.ibm.rational.test.lt.ui.socket.utils;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.ui.socket.Activator;
import com.ibm.rational.test.lt.ui.socket.LogConstants;

import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.test.core.util.EMFUtil;
import org.eclipse.jdt.core.IJavaElement;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaConventions;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.eclipse.jdt.core.search.IJavaSearchConstants;
import org.eclipse.jdt.core.search.IJavaSearchScope;
import org.eclipse.jdt.core.search.SearchEngine;
import org.eclipse.jdt.core.search.SearchMatch;
import org.eclipse.jdt.core.search.SearchParticipant;
import org.eclipse.jdt.core.search.SearchPattern;
import org.eclipse.jdt.core.search.SearchRequestor;
import org.eclipse.jdt.ui.JavaUI;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.PartInitException;

public final class JavaClassUtils
{
    public static boolean fileExists (CBTest test,String className)
    {
        IFile file = JavaClassUtils.getSourceFile(test,className);
        if (file!=null && file.exists()) return true;
        return false ;
    }

    public static boolean looksLikeAClassName (String className)
    {
        // Names are checked at source and compliance level 1.3; any severity below ERROR (OK, INFO
        // or WARNING) is accepted, so names that only draw a warning still pass.
        if (JavaConventions.validateJavaTypeName(className, "1.3","1.3").getSeverity()<IStatus.ERROR) return true ; //$NON-NLS-1$ //$NON-NLS-2$
        return false ;
    }


    /**
     * Appends the file's portable workspace path only when the file exists and the path is not
     * already in the list, so repeated calls never add duplicates.
     */
    public static void addCustomClass (
            LTTest test ,
            String customClassName ,
            List<String> pathes
            )
    {
        IFile file = JavaClassUtils.getSourceFile(test,customClassName);
        if (file!=null && file.exists())
        {
            String portableString = file.getFullPath().toPortableString();
            if (!pathes.contains(portableString))
            {
                pathes.add(portableString);
            }
        }
    }
    public static IFile getSourceFile(CBTest test,String className)
    {
        if (looksLikeAClassName(className) == false) return null ;
        IWorkspaceRoot wsRoot = ResourcesPlugin.getWorkspace().getRoot();
        // The project is the first segment of the test resource's workspace path, e.g.
        // "/Proj/tests/a.testsuite" gives "Proj"; a resource with no workspace path yields null.
        String testname = EMFUtil.getWorkspaceFilePath(((EObject) test.getTest()).eResource()) ;
        if (testname==null) return null ;
        IProject project = wsRoot.getProject(new Path(testname).segment(0)) ;
        return getSourceFile(project,className);
    }

    public static IFile getSourceFile(IProject project, String className)
    {
        // Splits a qualified name at the last dot, e.g. "com.x.Foo" becomes folders com then x,
        // and file Foo.java.
        String packageName = new String();
        int dot = className.lastIndexOf('.');
        if (dot != -1)
        {
            packageName = className.substring(0, dot);
            className = className.substring(dot + 1);
        }
        IContainer fileContainer = getSrcFolder(project);
        if (fileContainer == null) return null ;
        for (String packageElement : packageName.split("\\.")) //$NON-NLS-1$
        fileContainer = fileContainer.getFolder(new Path(packageElement));
        String fileName = className + ".java"; //$NON-NLS-1$
        // Only an ERROR severity rejects the file name. The returned IFile is a handle that may
        // not exist, so callers check exists() themselves.
        if (JavaConventions.validateCompilationUnitName(fileName,"1.3","1.3").getSeverity() == IStatus.ERROR) { //$NON-NLS-1$ //$NON-NLS-2$
              return null;
        }
        IFile file = fileContainer.getFile(new Path(fileName));
        return file;
    }

    /**
     * Returns the resource of the first K_SOURCE root in the order getAllPackageFragmentRoots
     * gives, or null when there is none or lookup fails.
     */
    public static IContainer getSrcFolder(IProject project)
    {
        IJavaProject javaProject = JavaCore.create(project);
        try
        {
            for (IPackageFragmentRoot packageFragmentRoot : javaProject.getAllPackageFragmentRoots())
            if (packageFragmentRoot.getKind() == IPackageFragmentRoot.K_SOURCE)

            {
                IContainer container = (IContainer) packageFragmentRoot.getCorrespondingResource();
                // A missing source folder is created (not forced, not local). A root that is the
                // project itself is not an IFolder, so it is returned without being created.
                if (!container.exists() && container instanceof IFolder){
                    ((IFolder) container).create(false, false, new NullProgressMonitor());
                }
                return container;
            }
        }
        catch (JavaModelException e)
        {
            Log.log(Activator.getDefault(),LogConstants.RPKH0060E_EXCEPTION_GETTING_SRC_FOLDER,e);
        } catch (CoreException e) {
            Log.log(Activator.getDefault(),LogConstants.RPKH0060E_EXCEPTION_GETTING_SRC_FOLDER,e);
		}
        return null;
    }

    public static void openInJavaEditor(IFile ifile)
    {
        // JavaCore.create returns null for a file it cannot map to a Java element, in which case
        // nothing is opened.
        IJavaElement jelement = JavaCore.create(ifile);
        if (jelement == null)
        {
            return;
        }

        try
        {
            IEditorPart JavaEditor = JavaUI.openInEditor(jelement);
            JavaUI.revealInEditor(JavaEditor, jelement);
        }
        catch (PartInitException e)
        {
            Log.log(Activator.getDefault(),LogConstants.RPKH0061E_EXCEPTION_OPENING_IN_JAVA_EDITOR,e);
        }
        catch (JavaModelException e)
        {
            Log.log(Activator.getDefault(),LogConstants.RPKH0061E_EXCEPTION_OPENING_IN_JAVA_EDITOR,e);
        }
    }


    public static void getImplementingClasses(IProject project , String implementedInterface, final List<String> collectedClasses)
    {
        SearchEngine searchEngine = new SearchEngine() ;
        SearchPattern searchPattern = SearchPattern.createPattern(implementedInterface,
                IJavaSearchConstants.TYPE,
                IJavaSearchConstants.IMPLEMENTORS,
                SearchPattern.R_EXACT_MATCH);
        SearchParticipant[] participants = new SearchParticipant[] { SearchEngine.getDefaultSearchParticipant() };
        // Passing false leaves referenced projects out, so only types in this project are found.
        IJavaSearchScope searchScope = SearchEngine.createJavaSearchScope(new IJavaElement[]{JavaCore.create(project)}, false );

    SearchRequestor requestor = new SearchRequestor()
        {
                @Override
                public void acceptSearchMatch(SearchMatch match) throws CoreException
                {
                    if(match.getElement() instanceof IType)
                    {
                        IType type = (IType)match.getElement();
                        // Types from binary classpath entries are skipped, so only source types
                        // are collected. The caller's list is appended to and not cleared, and the
                        // contains check keeps a name from being added twice.
                        if(!type.isBinary())
                        {
                            String qualifiedName = type.getFullyQualifiedName();
                            if(!collectedClasses.contains(qualifiedName))
                                collectedClasses.add(qualifiedName);
                        }
                    }
                }
            };
        try
        {
            searchEngine.search(searchPattern, participants, searchScope, requestor, new NullProgressMonitor());
        }
        catch (CoreException e)
        {
            Log.log(Activator.getDefault(),LogConstants.RPKH0062E_EXCEPTION_SEARCHING_JAVA_IMPLEMENTORS,e);
        }
    }
}
