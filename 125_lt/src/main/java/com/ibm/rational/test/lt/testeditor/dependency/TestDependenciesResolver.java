package com.ibm.rational.test.lt.testeditor.dependency;

import com.ibm.rational.test.lt.testeditor.LoadTestEditorPlugin;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.Dependency;
import com.ibm.rational.test.lt.testeditor.dependency.LTWorkspace.ProjectNode;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Responsible for opening projects found in test dependencies
 *
 */
public class TestDependenciesResolver extends TestResourceDependenciesCalculator {
	private static final String PROJECT_FILE = ".project";
	private static final String SLASH = "/";
	
	/**
	 * Names of projects already tried. It is seeded with the current project so that project is
	 * never reopened.
	 */
	private final Set<String> projectSet = new HashSet<>();
	private final IProject currentProject;

	/**
	 * The resolver will examine the dependencies and load other projects if needed
	 * @param currentProject
	 */
	public TestDependenciesResolver(final IProject currentProject) {
		super(currentProject);
		this.currentProject = currentProject;
		projectSet.add(currentProject.getName());		
	}

	/**
	 * Creates and opens the sibling project with the given name, once.
	 * @param projectName
	 */
	private void openProject(String projectName) {
		if(!projectSet.contains(projectName)) {
			// The name is recorded before the attempt, so a project that fails to open is not
			// retried by this resolver.
			projectSet.add(projectName);
			try {
				// Sibling projects are looked up next to the current project on disk. For example,
				// a location of /ws/Proj gives /ws/OtherProject/.project.
				IPath root = currentProject.getLocation().removeLastSegments(1);
				File projectFile =  new File(new File(root.toOSString(), projectName), PROJECT_FILE);
				if(projectFile.exists()) {
					IProjectDescription description = ResourcesPlugin.getWorkspace().loadProjectDescription(new Path(projectFile.getAbsolutePath())); 
					// The handle uses the name inside the .project file, which can differ from the
					// folder name.
					IProject  newProject =  ResourcesPlugin.getWorkspace().getRoot().getProject(description.getName());
					if(!newProject.exists()) {
						newProject.create(description, null);
					}
					if(!newProject.isOpen()) {
						newProject.open(null);
					}
				}
			}catch(Exception e) {
				//We don't want to raise errors but it would be great
				//to have the stack trace logged.
				LoadTestEditorPlugin.getInstance().logError(e);
			}
		}
	}

	/**
	 * 
	 * @param testName test name
	 * During scheduling, a depends such as
	 *  		 <rpt:dependency type="schedule"
                    owner="2914"
                    target="/OtherProject/src/tests/startup.testsuite" />
                    Represents a depends schedule from the test internal id 2914 to
                    the test name /OtherProject/src/tests/startup.testsuite.
	 */
	public void resolve(final String testName) {
		
		try {
		
			// Matches by file name only, not by path, and takes the first match found depth-first.
			final ProjectNode testNode = getTestNode(testName);

			if (testNode != null) {

				Set<ProjectNode> projectdependencies = new HashSet<ProjectNode>();
				Set<Dependency> unresolvedExternalDependencies = new HashSet<Dependency>();		
				buildDependenciesFromModel(projectdependencies, unresolvedExternalDependencies, testNode);
				
				for (Dependency dependency : unresolvedExternalDependencies) {
					String target = dependency.getTarget();
					//Hopefully, we have found an external project
					if(target.startsWith(SLASH)) {
						// "/OtherProject/src/tests/startup.testsuite" splits into ["",
						// "OtherProject", ...], so index 1 is the project name. A target of just
						// "/" yields an empty array, and the resulting exception ends the loop.
						String[] path = target.split(SLASH);
						openProject(path[1]);
					}

				}
			}
		} catch (Exception e) {
			//We don't want to raise errors but it would be great
			//to have the stack trace logged.
			LoadTestEditorPlugin.getInstance().logError(e);
		}
	}	
}
