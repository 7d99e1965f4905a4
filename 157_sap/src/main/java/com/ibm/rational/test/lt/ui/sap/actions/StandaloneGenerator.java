/*
 * Generates Java code for a test suite outside the editor flow. generateCode finds the workspace
 * project named in the test's resource URI and picks the first source entry of its raw classpath
 * as the output container. It then aligns the test implementor's location with that container and
 * can delete an earlier generated file. Finally it runs CodeGenerationController with
 * SAPTranslator.insertMode switched on. The resulting CodeGenStatus derives the class name and the
 * file-system output directory from the generated file and the project's classpath.
 */
package com.ibm.rational.test.lt.ui.sap.actions;

import com.ibm.rational.test.lt.core.sap.LoggerUtil;
import com.ibm.rational.test.lt.exec.core.sap.codegen.lang.SAPTranslator;
import com.ibm.rational.test.lt.execution.ui.controllers.CodeGenerationController;
import com.ibm.rational.test.lt.ui.sap.SapUiPlugin;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.ICompilationUnit;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

public class StandaloneGenerator {

    public static class CodeGenStatus
    {
    	private IFile generatedFile;
    	private IContainer outputDir;
    	
    	public CodeGenStatus(IFile outputFile, IContainer outDir)
    	{
    		outputDir = outDir;
    		generatedFile = outputFile;
    	}
    	
    	/**
    	 * Returns the fully qualified name of the primary type in the generated file's compilation
    	 * unit, or null when no unit can be created from the file.
    	 */
    	public String getClassName()
    	{
    		String name = null;
    		ICompilationUnit unit = JavaCore.createCompilationUnitFrom(generatedFile);
    		if (unit != null)
    			name =  unit.findPrimaryType().getFullyQualifiedName();

    		return name;
    	}
    	
    	/**
    	 * Builds the absolute output path by dropping the project location's last segment and
    	 * appending the workspace-relative output location. For example, location /ws/proj with
    	 * output /proj/bin gives /ws/proj/bin. Returns null if the classpath cannot be read.
    	 */
    	public String getOutputDir()
    	{
    		IJavaProject jproject = JavaCore.create(outputDir.getProject());
    		IClasspathEntry[] cpe;
    		
    		try {
				cpe = jproject.getRawClasspath();
			
				IPath out = null;
				
				// Output location of the source entry matching the output dir, else the project default
				for (int i = 0; i < cpe.length; ++i) {
					if (cpe[i].getEntryKind() == IClasspathEntry.CPE_SOURCE && cpe[i].getPath().equals(outputDir.getProjectRelativePath())) {
						IPath p = cpe[i].getOutputLocation();
						if (p != null) {
							out = p;
						} else {
							out =  jproject.getOutputLocation();
						}
						break;	
					}
				}
				
				if (out == null)
					out = jproject.getOutputLocation();

				return jproject.getProject().getLocation().removeLastSegments(1).append(out).toString();    			
			} catch (JavaModelException e) {
				LoggerUtil.log(SapUiPlugin.getDefault(), "RPSC0009E_UNEXPECTED_EXCEPTION", e);
				
				return null;
			}
    	}
    	
    	public IFile getOutputFile()
    	{
    		return generatedFile;
    	}
    }
    
    public static CodeGenStatus generateCode(ITest test, boolean overwrite) {
    	// Takes URI segment 1 as the project name. For platform:/resource/proj/t.testsuite, the
    	// segments are resource, proj and t.testsuite.
    	String projectName = ((TPFTestSuite)test).eResource().getURI().segments()[1];
    	IProject[] iprojects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
    	IContainer outLoc = null;
    	IProject iproject = null;
    	
    	// Only a project with exactly this name is processed. If none matches, outLoc stays null
    	// and is passed to the generator as null.
    	for (int i = 0; i < iprojects.length; ++i) {
    		iproject = iprojects[i];
    		if (iproject.getName().compareTo(projectName) == 0) {
    			IJavaProject jproject = JavaCore.create(iproject);
    			if (jproject == null) {
    				LoggerUtil.log(SapUiPlugin.getDefault(), "RPSC0009E_UNEXPECTED_EXCEPTION", new IllegalStateException());
    				return null;
    			}
    			
    			IClasspathEntry[] cpes;
    			
    			try {
					cpes = jproject.getRawClasspath();
				} catch (JavaModelException e) {
					LoggerUtil.log(SapUiPlugin.getDefault(), "RPSC0009E_UNEXPECTED_EXCEPTION", e);
					return null;
				}
    			
    			// The first source entry decides the output container. A path with one segment
    			// means the project itself is the source root; otherwise the segments after the
    			// project name name a folder.
    			for (int j = 0; j < cpes.length; ++j)
    			{
    				if (cpes[j].getEntryKind() == IClasspathEntry.CPE_SOURCE) { 
	    				if (cpes[j].getPath().segmentCount() == 1) {
	    					outLoc = iproject;
	    					// The implementor location is set only when it differs from the
	    					// container's string form without its first character, so a test
	    					// already pointing there is left untouched.
	    					if (!outLoc.toString().substring(1).equals(test.getImplementor().getLocation()))
	    						test.getImplementor().setLocation(outLoc.toString().substring(1));
	    					break;
	    				} else {
	    					IPath projRelPath = cpes[j].getPath();
	    					String[] segs = projRelPath.segments();
	    					StringBuffer buf = new StringBuffer();
	    					// Starting at k = 1 skips the project-name segment. For example,
	    					// /proj/src/gen becomes the folder path src/gen/.
	    					for (int k = 1; k < segs.length; k++) {
	    						buf.append(segs[k]);
	    						buf.append("/");
	    					}
	    					outLoc = iproject.getFolder(new Path(buf.toString()));
	    					if (!outLoc.toString().substring(1).equals(test.getImplementor().getLocation()))
	    						test.getImplementor().setLocation(outLoc.toString().substring(1));
	    					break;
	    				}
    				}
    			}
    		}
    	}
    	
    	IFile file = null;

    	try {
    		CodeGenerationController ctrl = new CodeGenerationController();
    		
        	// The target file handle is looked up before generation so that, with overwrite set,
        	// an existing file is deleted first.
        	file = ctrl.getFileHandle((ITestSuite) test);
        	if (overwrite && file.exists()) {
        		file.delete(true, new NullProgressMonitor());
        	}
        	// insertMode is a static flag read by the translator. It is reset after the call and
        	// again in finally, so an exception cannot leave it on for later generations.
        	SAPTranslator.insertMode = true;
    		file = new CodeGenerationController().generateCode((ITestSuite) test, outLoc, false);
    		SAPTranslator.insertMode = false;
    		return new CodeGenStatus(file, outLoc);
    	} catch (Exception e) {
    		LoggerUtil.log(SapUiPlugin.getDefault(), "RPSC0009E_UNEXPECTED_EXCEPTION", e);
    	} finally {
    		SAPTranslator.insertMode = false;
    	}
		
    	return null;
    }
}
