/*
 * Static helpers that tie a CDT managed-build configuration to the plugin's per-configuration
 * QAConfiguration settings, obtained through TestRTMBuild.getDefault(). They find the compiler and
 * linker tools by superclass id, and map the configuration's build artifact type to an extension
 * property key and a linker output flag. They also write an envTestRTcc.pl environment script,
 * through GenPerlScript, into the folder named after the configuration. The remaining getters read
 * one named setting each and turn null into an empty string or empty array.
 */
package com.ibm.rational.testrt.managedbuild.ecdt;

import com.ibm.rational.testrt.configuration.QAConfiguration;
import com.ibm.rational.testrt.managedbuild.TestRTMBuild;
import com.ibm.rational.testrt.util.GenPerlScript;

import java.io.FileOutputStream;

import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IResourceInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

public class ECDTUtils {
	/**
	 * Tool and option ids from the managed-build definitions. COMPILER and LINKER are matched here
	 * as tool superclass ids, and LINKER is also matched as a tool id prefix.
	 */
	public static final String DEFINES 				= "com.ibm.rational.testrt.ui.managedbuild.compiler.defines";
	public static final String UNDEFS 				= "com.ibm.rational.testrt.ui.managedbuild.compiler.undefs";
	public static final String INC_DIR 				= "com.ibm.rational.testrt.ui.managedbuild.compiler.ge_incdir";
	public static final String USER_INC_DIR 		= "com.ibm.rational.testrt.ui.managedbuild.compiler.user_directories";
	public static final String CPP_FLAGS 			= "com.ibm.rational.testrt.ui.managedbuild.compiler.cppFlags";
	public static final String CFLAGS 				= "com.ibm.rational.testrt.ui.managedbuild.compiler.cflags";
	public static final String LIBRARIES 			= "com.ibm.rational.testrt.ui.managedbuild.linker.ge_library";
	public static final String LDIRS 				= "com.ibm.rational.testrt.ui.managedbuild.linker.ge_libdir";
	public static final String LDFLAGS 				= "com.ibm.rational.testrt.ui.managedbuild.linker.ldflags";
	public static final String ADD_OBJECTS 			= "com.ibm.rational.testrt.ui.managedbuild.linker.additionnalObjects";
	public static final String EXECUTABLE			= "com.ibm.rational.testrt.ui.managedbuild.linker.testProgram";
	public static final String COMPILER				= "com.ibm.rational.testrt.ui.managedbuild.compiler_tool";
	public static final String LINKER				= "com.ibm.rational.testrt.ui.managedbuild.linker_tool";
	
	/**
	 * The three type ids are compared with config.getBuildArtefactType().toString(), and each
	 * selects the matching output flag below.
	 */
	public static final String EXECUTABLE_TYPE		= "org.eclipse.cdt.build.core.buildArtefactType.exe";
	public static final String STATICLIB_TYPE		= "org.eclipse.cdt.build.core.buildArtefactType.staticLib";
	public static final String SHAREDLIB_TYPE		= "org.eclipse.cdt.build.core.buildArtefactType.sharedLib";
	public static final String EXECUTABLE_OUTPUTFLAG	= "-rtrt_output";
	public static final String STATICLIB_OUTPUTFLAG	= "-rtrt_output:staticLib";
	public static final String SHAREDLIB_OUTPUTFLAG	= "-rtrt_output:sharedLib";
	
	
	/**
	 * Both NotNull overloads let callers iterate over or concatenate a result without a null
	 * check.
	 */
	private static String [] NotNull (String [] s) {
		if (s == null) return new String [0];
		return s;
	}
	
	private static String NotNull (String s) {
		if (s == null) return "";
		return s;
	}
	
	/**
	 * Returns only the first tool whose superclass is COMPILER and ignores any others. With none,
	 * it throws a CoreException whose localized message names the configuration.
	 */
	public static ITool getCompiler (IConfiguration config) throws CoreException {
		ITool [] compilers = config.getToolsBySuperClassId(ECDTUtils.COMPILER);
		if (compilers.length > 0) return compilers[0];
	 	throw new CoreException(new Status(Status.ERROR, "com.ibm.rational.testrt.managedbuild", NLS.bind(MSG.UNABLE_TO_FIND_COMPILER, config.getName())));
	}
	
	/**
	 * Same lookup as getCompiler but for LINKER; the local is named compilers even though it holds
	 * linkers.
	 */
	public static ITool getLinker (IConfiguration config) throws CoreException {
		ITool [] compilers = config.getToolsBySuperClassId(ECDTUtils.LINKER);
		if (compilers.length > 0) return compilers[0];
	 	throw new CoreException(new Status(Status.ERROR, "com.ibm.rational.testrt.managedbuild", NLS.bind(MSG.UNABLE_TO_FIND_LINKER, config.getName())));
	}
	
	/**
	 * Reaches the configuration through the tool's parent resource info, then delegates to the
	 * configuration overload.
	 */
	public static String getExtension (ITool tool, String type) {
		IResourceInfo ri = tool.getParentResourceInfo();
		IConfiguration config = ri.getParent();
		return NotNull(getExtension(config, type));
	}
	
	/**
	 * Returns null when no plugin instance exists; otherwise type is used as a property key such
	 * as "binaryExt", and an unset value gives "".
	 */
	public static String getExtension (IConfiguration config, String type) {
		if (TestRTMBuild.getDefault() == null) return null;
		QAConfiguration settings = TestRTMBuild.getDefault().getQAConfiguration(config);
		Object o = settings.property(type);
		String ext = (String)o;	
		return NotNull(ext);
	}
	/**
	 * A static library reads "libraryStaticExt" and a shared library reads "libraryDynamicExt";
	 * every other artifact type keeps "binaryExt".
	 */
	public static void setExtension (IConfiguration config) {
		String artifactType = config.getBuildArtefactType().toString();
		String type = "binaryExt";
		if (artifactType.equals(STATICLIB_TYPE)){
			type = "libraryStaticExt";
		}
		if (artifactType.equals(SHAREDLIB_TYPE)){
			type =  "libraryDynamicExt";
		}
		config.setArtifactExtension(ECDTUtils.getExtension(config, type));		
	}
	
	/**
	 * Only tools whose id starts with LINKER are changed, so calling this with the compiler is a
	 * no-op. For example, a shared-library configuration gets "-rtrt_output:sharedLib".
	 */
	public static void setOutputFlagByType(IConfiguration config, ITool tool){
		if (!tool.getId().startsWith(LINKER)) return;
		String artifactType = config.getBuildArtefactType().toString();

		String OutputFlag = EXECUTABLE_OUTPUTFLAG; //Default for executables and any other artifact type
		if (artifactType.equals(STATICLIB_TYPE)){
			OutputFlag = STATICLIB_OUTPUTFLAG;
		}
		if (artifactType.equals(SHAREDLIB_TYPE)){
			OutputFlag = SHAREDLIB_OUTPUTFLAG;
		}
		tool.setOutputFlag(OutputFlag);	
	}
	
	/**
	 * Returns without writing when the configuration folder does not exist. Any exception,
	 * including a failure while writing, is logged and not rethrown.
	 */
	public static void generateTestRTccEnvFile (IConfiguration config) {
		try {
			QAConfiguration qaconfig = TestRTMBuild.getDefault().getQAConfiguration(config);
			IProject project = config.getOwner().getProject();
			// For project P and configuration Debug, the full path /P/Debug loses its first
			// segment and becomes Debug, so the folder and file lookups resolve inside the
			// project.
			IPath p = project.getFolder(config.getName()).getFullPath().removeFirstSegments(1);
			IFolder cfdir = project.getFolder(p);
			if (! cfdir.exists()) return;
			p = p.append("envTestRTcc.pl");
			IFile envFile = project.getFile(p);
			// Writes through the file-system location from getLocation rather than through
			// workspace resource APIs.
			FileOutputStream file= new FileOutputStream(envFile.getLocation().toFile());
			try {
			GenPerlScript gen = new GenPerlScript(file);
			String def_outdir = getIntDir(config);

			// projectPath is the way from the build folder back to the project. For a project at
			// /w/P with build folder /w/P/Debug, it becomes "..".
			IPath topBuildDir = project.getLocation().append(project.getFolder(config.getName()).getFullPath().removeFirstSegments(1));
			String projectPath = project.getLocation().makeRelativeTo(topBuildDir).toPortableString();
			String logFileName = "results.xtp";

			// CODE_INSERTION is emitted before generate, which also receives the same
			// instrumentation flag.
			gen.BOOL("CODE_INSERTION", qaconfig.isInstrument());
			gen.generate(file, config.getName(), qaconfig, config.getName(), project.getName(), projectPath,
					ResourcesPlugin.getWorkspace().getRoot().getName(),
					ResourcesPlugin.getWorkspace().getRoot().getLocation().toString(), qaconfig.isInstrument(),
					0, logFileName, "cl", project.getName(), def_outdir, ".");
			} finally {
				// Closes the stream even when generation throws; the exception still reaches the
				// outer catch.
				file.close();
			}
		}
		catch (Exception e) {
			Log.log(Log.TSUI0003E_EXCEPTION_DURING_BUILD, e, e.getMessage());
		}
	}

	/**
	 * Uses the same path derivation as generateTestRTccEnvFile and answers false when either the
	 * folder or the script is absent.
	 */
	public static boolean isTestRTccEnvFileExists (IConfiguration config) {
		IProject project = config.getOwner().getProject();
		IPath p = project.getFolder(config.getName()).getFullPath().removeFirstSegments(1);
		IFolder cfdir = project.getFolder(p);
		if (! cfdir.exists()) return false;
		p = p.append("envTestRTcc.pl");
		return project.getFile(p).exists();
	}
	
	/**
	 * Returns the "targetPath" setting, which the env script receives as its output directory; it
	 * is "" when unset.
	 */
	public static String getIntDir (IConfiguration config) {
		QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
		return NotNull((String)conf.property("targetPath"));
	}
		
	/**
	 * Each getter below reads one named setting and casts it to String or String[], with an unset
	 * value giving "" or an empty array.
	 */
	public static String getTDPPreprocessorFlags (IConfiguration config) {
		QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
		return NotNull((String)conf.property("preprocessorFlags"));
	}
	
	public static String getTDPCompilerFlags (IConfiguration config) {
		QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
		return NotNull((String)conf.property("compilerFlags"));	
	}
	
	public static String [] getTDPDefines (IConfiguration config) {
		QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
		return NotNull((String [])conf.property("macroDefinitions"));
	}
	
	public static String [] getTDPIncludes (IConfiguration config) {
		QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
		return NotNull((String [])conf.property("includeDirectories"));
	}
	
	public static String getTDPLinkerFlags (IConfiguration config) {
		QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
		return NotNull((String)conf.property("linkerFlags"));
	}
	
	public static String getTDPLibraries (IConfiguration config) {
		QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
		return NotNull((String)conf.property("libraries"));
	}
	
	public static String [] getTDPLibraryPaths (IConfiguration config) {
		QAConfiguration conf = TestRTMBuild.getDefault().getQAConfiguration(config);
		return NotNull((String [])conf.property("libraryPaths"));
	}
	
	/**
	 * Leaves a value unchanged when it already begins and ends with a double quote; otherwise abc
	 * becomes "abc".
	 */
	public static String addQuotes (String str) {
		String end = "\"";
		if (str.startsWith(end) && str.endsWith(end)) return str;
		return end+str+end;
	}
	
}
