package com.ibm.rational.test.lt.codegen.citrix;

import com.ibm.rational.test.common.models.behavior.CBTest;
import com.ibm.rational.test.lt.codegen.core.config.IConfigurationExtensionPreferences;
import com.ibm.rational.test.lt.codegen.core.config.eclipse.EclipseCodegenConfiguration;
import com.ibm.rational.test.lt.codegen.core.control.CodegenTarget;
import com.ibm.rational.test.lt.codegen.core.control.ICodegenRequest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.eclipse.jdt.core.IClasspathEntry;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jdt.core.JavaModelException;
import org.osgi.framework.FrameworkUtil;

/**
 * Generates the Java code of a Citrix test into the source folder of the project that holds it:
 * the first source folder of a Java project, else its folder src. The class is compiled into the
 * project's output folder (a Java project's output location, else its folder bin).
 */
public class StandaloneGenerator {

	public static class CodeGenStatus {
		private final IFile generatedFile;
		private final IContainer outputDir;
		private final String className;

		public CodeGenStatus(IFile outputFile, IContainer outDir, String className) {
			generatedFile = outputFile;
			outputDir = outDir;
			this.className = className;
		}

		/** The package name and the class name. */
		public String getClassName() {
			return className;
		}

		/** The file system path of the folder of the compiled class. */
		public String getOutputDir() {
			IProject project = outputDir.getProject();
			IPath out = project.getFolder("bin").getFullPath(); //$NON-NLS-1$
			try {
				if (project.hasNature(JavaCore.NATURE_ID)) {
					IJavaProject jproject = JavaCore.create(project);
					out = jproject.getOutputLocation();
					for (IClasspathEntry e : jproject.getRawClasspath())
						if (e.getEntryKind() == IClasspathEntry.CPE_SOURCE && e.getPath().equals(outputDir.getFullPath()) && e.getOutputLocation() != null)
							out = e.getOutputLocation();
				}
			} catch (Exception e) {
				log(e);
				return null;
			}
			// the workspace path's first segment is the project, at the project's location
			return project.getLocation().append(out.removeFirstSegments(1)).toString();
		}

		public IFile getOutputFile() {
			return generatedFile;
		}
	}

	/** The generated code of the test suite of the test. */
	public static CodeGenStatus generateCode(CBTest test, boolean overwrite) {
		return generateCode(test.getTest(), overwrite);
	}

	/** The generated code's status, null when it can't be generated (logged). */
	public static CodeGenStatus generateCode(ITest test, boolean overwrite) {
		try {
			ITestSuite suite = (ITestSuite) test;
			IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(((EObject) suite).eResource().getURI().segment(1));
			IContainer outLoc = sourceFolder(project);
			IConfigurationExtensionPreferences prefs = new CitrixExtensionPreferences()
					.supportsFeatures(LttestFactory.eINSTANCE.loadLTTest(suite).getResources().getFeatures());
			if (prefs == null)
				throw new IllegalArgumentException("No Citrix code generation for the test " + suite.getName()); //$NON-NLS-1$
			ICodegenRequest request = prefs.createCodegenRequest(new EclipseCodegenConfiguration(prefs), suite, outLoc);
			CodegenTarget target = (CodegenTarget) request.getTargets().get(0);
			if (overwrite && target.getFile().exists())
				target.getFile().delete(true, new NullProgressMonitor());
			CitrixScriptDefinition script = new CitrixScriptDefinition();
			script.init(new Object[] { request });
			script.mapElementsToStorageUnits();
			return new CodeGenStatus(target.getFile(), outLoc, target.getClassName());
		} catch (Exception e) {
			log(e);
			return null;
		}
	}

	private static IContainer sourceFolder(IProject project) throws Exception {
		if (project.hasNature(JavaCore.NATURE_ID))
			for (IClasspathEntry e : JavaCore.create(project).getRawClasspath())
				if (e.getEntryKind() == IClasspathEntry.CPE_SOURCE)
					return e.getPath().segmentCount() == 1 ? project : project.getFolder(e.getPath().removeFirstSegments(1));
		return project.getFolder("src"); //$NON-NLS-1$
	}

	private static void log(Exception e) {
		Platform.getLog(FrameworkUtil.getBundle(StandaloneGenerator.class)).log(new Status(IStatus.ERROR, "com.ibm.rational.test.lt.codegen.citrix", e.getMessage(), e)); //$NON-NLS-1$
	}
}
