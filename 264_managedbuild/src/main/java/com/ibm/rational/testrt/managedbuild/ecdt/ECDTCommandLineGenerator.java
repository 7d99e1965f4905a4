/*
 * Rewrites a CDT tool command line before passing it to the standard managed generator. It first
 * loads the TDP build settings of the tool's configuration into fields and creates the env file if
 * it is missing. It then rebuilds the flag list from the options whose ids match known prefixes.
 * Defines, undefines, include and library dirs and libraries go before a "--" separator.
 * Preprocessor, compiler and linker flag strings go after it. The command name gains a -config
 * argument naming envTestRTcc.pl.
 */
package com.ibm.rational.testrt.managedbuild.ecdt;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedCommandLineGenerator;

public class ECDTCommandLineGenerator extends ManagedCommandLineGenerator {

	/**
	 * These fields are set by updateBuildSettings and kept between calls. Compiler-side fields
	 * change only for compiler tools and linker-side fields only for linker tools, so until then
	 * they are null or keep values from an earlier call.
	 */
	private String _tdpLibs;
	private String _ppFlags;
	private String _cFlags;
	private String _ldFlags;
	private String[] _defines;
	private String[] _includes;
	private String[] _libPath;

	@Override
	public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags, String outputFlag, String outputPrefix,
					String outputName, String[] inputResources, String commandLinePattern) {
		// This list replaces the incoming flags, which are never read, so every flag comes from
		// the tool options and the TDP settings.
		List<String> nflags = new ArrayList<String>();
		IConfiguration config = tool.getParentResourceInfo().getParent();

		updateBuildSettings(config, tool);
		// The env file is created here only when missing, and the -config argument added below
		// refers to it by name.
		if (!ECDTUtils.isTestRTccEnvFileExists(config))
			ECDTUtils.generateTestRTccEnvFile(config);
		try {
			for (IOption opt : tool.getOptions()) {
				// The TDP libraries go in as a single flag, skipped when null or empty. This is a
				// plain if, so the same option is also tested against the branches below.
				if (opt.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.linker.ge_library")) {
					if (_tdpLibs != null && !_tdpLibs.equals("")) {
						nflags.add(_tdpLibs);
					}
				}
				if (opt.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.compiler.defines")) {
					// For example, command -D with values A and B gives -DA and -DB, followed by
					// each TDP define in the same form.
					for (String def : opt.getBasicStringListValue()) {
						nflags.add(opt.getCommand() + def);
					}
					// adds TDP defines of the configuration
					if (_defines != null) {
						for (String def : _defines) {
							nflags.add(opt.getCommand() + def);
						}
					}
				} else if (opt.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.compiler.undefs")) {
					for (String def : opt.getBasicStringListValue()) {
						nflags.add(opt.getCommand() + def);
					}
				} else if (opt.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.compiler.ge_incdir")) {
					for (String inc : opt.getBasicStringListValue()) {
						// Include dirs and library dirs are wrapped by addQuotes, but
						// user_directories values are appended as they are.
						nflags.add(opt.getCommand() + ECDTUtils.addQuotes(inc));
					}
					// adds TDP include dirs of the configuration
					if (_includes != null) {
						for (String inc : _includes) {
							nflags.add(opt.getCommand() + ECDTUtils.addQuotes(inc));
						}
					}
				} else if (opt.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.compiler.user_directories")) {
					for (String inc : opt.getBasicStringListValue()) {
						nflags.add(opt.getCommand() + inc);
					}
				} else if (opt.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.linker.ge_libdir")) {
					for (String lib : opt.getBasicStringListValue()) {
						nflags.add(opt.getCommand() + ECDTUtils.addQuotes(lib));
					}
					// adds TDP library dirs of the configuration
					if (_libPath != null) {
						for (String lib : _libPath) {
							nflags.add(opt.getCommand() + ECDTUtils.addQuotes(lib));
						}
					}
				}
			}
			// Options are scanned twice so that every list-type flag precedes this separator and
			// every flag string follows it.
			nflags.add("--");
			// Flags passed after the "--" separator
			for (IOption opt : tool.getOptions()) {
				// This is a plain if, so an option matching cppFlags is still checked against
				// cflags and ldflags. Each match adds the option's own value, even an empty one,
				// before the TDP value.
				if (opt.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.compiler.cppFlags")) {
					nflags.add(opt.getCommand() + opt.getStringValue());
					if (_ppFlags != null) {
						nflags.add(opt.getCommand() + _ppFlags);
					}
				}
				if (opt.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.compiler.cflags")) {
					nflags.add(opt.getCommand() + opt.getStringValue());
					if (_cFlags != null) {
						nflags.add(opt.getCommand() + _cFlags);
					}
				} else if (opt.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.linker.ldflags")) {
					nflags.add(opt.getCommand() + opt.getStringValue());
					if (_ldFlags != null) {
						nflags.add(opt.getCommand() + _ldFlags);
					}
				}
			}
		} catch (BuildException e) {
			// A BuildException stops the scan. The flags gathered so far, possibly without the
			// separator, are still passed on.
			Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
		}
		commandName += " -config " + "envTestRTcc.pl";

		// Set the output flag and extension when no output flag is given
		if (outputFlag.equals("")) {
			// When no output flag is given, the output flag and extension are set on the
			// configuration before delegating.
			ECDTUtils.setOutputFlagByType(config, tool);
			ECDTUtils.setExtension(config);
		}
		return super.generateCommandLineInfo(tool, commandName, nflags.toArray(new String[nflags.size()]), outputFlag, outputPrefix, outputName,
						inputResources, commandLinePattern);
	}

	/**
	 * Get the TDP build settings of the configuration for the compiler or
	 * linker tool.
	 */
	private void updateBuildSettings(IConfiguration config, ITool tool) {
		// Tools whose ids match neither prefix leave all cached settings unchanged.
		if (tool.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.compiler_tool")) {
			_ppFlags = ECDTUtils.getTDPPreprocessorFlags(config);
			_cFlags = ECDTUtils.getTDPCompilerFlags(config);
			_defines = ECDTUtils.getTDPDefines(config);
			_includes = ECDTUtils.getTDPIncludes(config);
		} else if (tool.getId().startsWith("com.ibm.rational.testrt.ui.managedbuild.linker_tool")) {
			_ldFlags = ECDTUtils.getTDPLinkerFlags(config);
			_tdpLibs = ECDTUtils.getTDPLibraries(config);
			_libPath = ECDTUtils.getTDPLibraryPaths(config);
		}
	}
}
