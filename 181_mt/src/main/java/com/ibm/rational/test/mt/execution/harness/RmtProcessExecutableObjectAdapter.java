package com.ibm.rational.test.mt.execution.harness;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.hyades.execution.core.IExecutableObject;
import org.eclipse.hyades.execution.harness.IExecutableObjectAdapter;
import org.eclipse.hyades.execution.local.JavaProcessExecutableObjectStub;
import org.eclipse.hyades.models.common.configuration.CFGClass;
import org.eclipse.hyades.models.common.configuration.impl.CFGArtifactLocationPairImpl;
import org.eclipse.hyades.models.common.facades.behavioral.IImplementor;
import org.eclipse.hyades.models.common.facades.behavioral.IProperty;
import org.eclipse.hyades.models.common.testprofile.TPFDeployment;
import org.eclipse.hyades.models.common.testprofile.TPFTestSuite;

/**
 * This class is responsible for preparing the JavaProcessExecutableObjectStub class so that it launches the manual test process.
 */
public class RmtProcessExecutableObjectAdapter implements IExecutableObjectAdapter {
	/**
	 * A directory counts as a project root only when it holds a file with this name.
	 */
	private static final String PROJECT_FILE = ".project"; //$NON-NLS-1$

	private static final boolean DEBUG = false;

	private static boolean alreadyWarnedAboutTraceFailure = false;

	/*
	 *  (non-Javadoc)
	 * @see org.eclipse.hyades.execution.harness.IExecutableObjectAdapter
	 */
	public void setupExecutableObject(IExecutableObject exeobj, CFGClass cfgclass, IImplementor impClass, TPFDeployment deployment) throws ClassCastException {
		// Throws ClassCastException, as the signature declares, when the configuration class is
		// not a test suite.
		TPFTestSuite suite = (TPFTestSuite) cfgclass;
		Resource suiteResource = suite.eResource();
		
		// The ID of the implementing class
		String className = impClass.getId();
		
		// The name of the suite document relative to the project that contains it.
		String testSuiteDocName = ""; //$NON-NLS-1$

		// Segments 0 and 1 are skipped. For example, platform:/resource/Proj/tests/a.testsuite has
		// segments resource, Proj, tests and a.testsuite, which gives "tests/a.testsuite".
		int baseIndex = 2;
		// The first 2 segments are skipped; the remaining ones form the path relative to the project.
		
		for (int i = baseIndex; i < suiteResource.getURI().segmentCount(); i++)
		{
			testSuiteDocName += (i == baseIndex ? "" : "/") + suiteResource.getURI().segment(i);
		}
		
		// May be null when no project is found; the document argument then contains the text
		// "null".
		String projectDir = getProjectDir(suiteResource, testSuiteDocName);
		
		// Now, we construct the arguments.
		// The document argument is quoted.
		String args = ""; //$NON-NLS-1$
		String installDir = null;
		
		try {
			// Any exception here selects the fallback. A missing property does not: getValue
			// returns "", so the install dir is empty.
			IProperty progProp = impClass.getEnvironmentVariables().getPropertyByName("IBM_RATIONAL_RMT_INSTALL_DIR"); //$NON-NLS-1$
			installDir = getValue(progProp);
		} catch (Exception e) {
			// fall back to the known install location, or a default one
			installDir = (RmtExecutionEnvironmentAdapter.installDir != null ? RmtExecutionEnvironmentAdapter.installDir : "C:\\Program Files\\IBM\\Rational\\SDP\\6.0\\ManualTest\\eclipse"); //$NON-NLS-1$
		}
		
		// The -D option must come before the main class name so that it goes to the VM and not to
		// the program.
		args += getVMArguments(installDir) + "com.ibm.rational.test.mt.bootstrap.StartMtProcess "; //$NON-NLS-1$
		args += " " + "\"document=" + projectDir + "/" + testSuiteDocName + "\""; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		
		// The arguments are built first; this cast throws ClassCastException for any other
		// executable object type.
		JavaProcessExecutableObjectStub eo = (JavaProcessExecutableObjectStub) exeobj;
		eo.setArgs(args);
		eo.setTestID(className);
		eo.setSuiteID(cfgclass.getId());
	}
	
	/**
	 * Returns the fully qualified file name of the project to which a resource belongs.
	 * 
	 * @param resource The resource
	 * @param docName The name of the resource document relative to the project that contains it.
	 *
	 */
	protected String getProjectDir(Resource resource, String docName)
	{
		String projectDir = null;
		org.eclipse.emf.common.util.URI uri = resource.getURI();
		// A non-file URI is resolved against the workspace. The first project with a known
		// location that contains docName wins.
		if (!uri.isFile())
		{	
			IProject [] projects = ResourcesPlugin.getWorkspace().getRoot().getProjects();
			int numProjects = projects != null ? projects.length : 0;
			for (int i=0; i<numProjects; i++)
			{
				IPath path = projects[i].getLocation();
				if (path != null)
				{
					if (projects[i].getFile(docName).exists())
					{
						projectDir = path.toString();
						break;
					}
				}
			}
		}
		else
		{
			projectDir = getProjectPathForFile(uri.toFileString());
		}
		
		return projectDir;
	}
	
	/**
	 * Returns the absolute path of the project directory that corresponds to the pathname.
	 * @param pathName
	 * @return the project directory, or null if none is found
	 */
	private static String getProjectPathForFile(String pathName)
	{
		String projectPath = null;
		String parentPath = pathName;
		
		// Starts with the path itself and walks up its parents. getParent() returns null above the
		// root, which ends the loop with null.
		while (parentPath != null)
		{
			if (isProjectDirectory(parentPath))
			{
				projectPath = parentPath;
				break;
			}
			File file = new File(parentPath);
			parentPath = file.getParent();
		}
		return projectPath;
	}
	
	/**
	 * Returns true if the directory specified by the parameter is the root
	 * of an Eclipse project. A project is defined to be a directory containing
	 * a file named ".project".
	 * @param pathName
	 * @return boolean
	 */
	private static boolean isProjectDirectory(String pathName)
	{
		return new File(pathName+File.separatorChar+PROJECT_FILE).exists();
	}

	private String toString(EList list) {
		StringBuffer sb = new StringBuffer();
		Object [] objArray = (list != null ? list.toArray() : null);
		int max = objArray != null ? objArray.length : 0;
		for (int i=0; i<max; i++)
		{
			if (i != 0)
			{
				sb.append(";");
			}
			if (objArray[i] == null)
			{
				sb.append("null");
			}
			else if (objArray[i] instanceof CFGArtifactLocationPairImpl)
			{
				sb.append(((CFGArtifactLocationPairImpl)objArray[i]).basicGetLocation()); 
				sb.append("+");
				sb.append(((CFGArtifactLocationPairImpl)objArray[i]).getLocation());
			}
			else
			{
				sb.append(objArray[i]);
			}
		}
		return sb.toString();
	}
	
	
	private String getVMArguments(String installDir)
	{
		String args = "";
		// The whole option is quoted so that an install dir containing spaces stays one argument.
		args += "\"-Dcom.ibm.rational.test.mt.install_dir=" + installDir + "\" ";
		return args + "";
	}
	
	private String getValue(IProperty prop)
	{
		String value = "";
		if (prop != null)
		{
			value = prop.getValue();
		}
		return value;
	}

	
	private static void debug(String message)
	{
		if (DEBUG) {System.err.println(message);}
	}
}
