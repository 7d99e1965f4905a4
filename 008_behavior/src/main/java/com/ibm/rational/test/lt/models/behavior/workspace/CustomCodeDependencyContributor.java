/*
 * Records the Java custom-code classes a test uses as dependencies. contribute reads the cached
 * "Arbitrary" entries, resolves each enabled entry's class in a Java project, and adds the class's
 * file as a "testCustomCode" dependency. It also collects the projects where a class was found.
 * Afterwards each of those projects' .classpath file is added once as a "testJavaClasspath"
 * dependency.
 */
package com.ibm.rational.test.lt.models.behavior.workspace;

import com.ibm.rational.test.lt.models.behavior.extensions.metadata.MetadataCacheReader;
import com.ibm.rational.test.lt.workspace.extensibility.ITestFileMetadata;
import com.ibm.rational.test.lt.workspace.extensibility.ITestResourceContributor;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IType;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;

@SuppressWarnings("unchecked")
public class CustomCodeDependencyContributor implements
		ITestResourceContributor {

	@Override
	public void contribute(IFile file,
			ITestFileMetadata metadata, Object data) {

		if (!(data instanceof MetadataCacheReader))
			return;

		MetadataCacheReader reader = (MetadataCacheReader) data;

		List<HashMap<String, Object>> arbitrary = (List<HashMap<String, Object>>) reader.getCachedMetadataValue("com.ibm.rational.test.lt.models.behavior.cache.LTTestProvider", "Arbitrary"); //$NON-NLS-1$ //$NON-NLS-2$
		HashSet<IProject> requiredProjects = new HashSet<IProject>();
		if (arbitrary != null) {
			for (HashMap<String, Object> ay : arbitrary) {
				// Disabled entries contribute nothing: neither the class nor its project's
				// classpath.
				boolean enabled = (Boolean) ay.get("Enabled"); //$NON-NLS-1$
				if (enabled) {
					String className = (String) ay.get("ClassName"); //$NON-NLS-1$
					
					IJavaProject javaProject = null;
					// check if the class comes from an external project : leading '/' 
					if (className.startsWith("/")) { // $NON-NLS-1$
						int index = className.lastIndexOf('/');
						if (index != 0) { // skip a plain '/classname' without project part
							String projectName = className.substring(1, index);
							javaProject = JavaCore.create(
									ResourcesPlugin.getWorkspace().getRoot().getProject(projectName)
							); 
						}
						className = className.substring(index + 1);
					}
					// Without a project prefix, or for "/pkg.Util" where index is 0, the class is
					// looked up in the project that holds the test file.
					if (javaProject == null) {
						javaProject = JavaCore.create(file.getProject());
					}
					
					if (addJavaClassDependency(javaProject, className, metadata)) {
						requiredProjects.add(javaProject.getProject());
					}
				}
			}
		}

		// contribute .classpath files once to all the required projects
		for (IProject p : requiredProjects) {
			contributeClasspathDependency(p, metadata);
		}
	}
	
	/**
	 * Returns true only when the type is found and its resource is added. A missing type or a
	 * JavaModelException yields false, so that project's classpath is not added for this class.
	 */
	private boolean addJavaClassDependency(IJavaProject javaProject, String className,
			ITestFileMetadata metadata) {
		
		try {
			IType type = javaProject.findType(className);
			if (type == null) {
				return false;
			}
			
			IFile javaFile = (IFile) type.getUnderlyingResource();
			metadata.addDependency("testCustomCode", javaFile); //$NON-NLS-1$
			return true;
		}
		catch (JavaModelException e) {
			return false;
		}
	}
	
	protected void contributeClasspathDependency(IProject project, ITestFileMetadata metadata) {
		metadata.addDependency("testJavaClasspath", project.getFile(".classpath")); //$NON-NLS-1$ //$NON-NLS-2$
	}
}
