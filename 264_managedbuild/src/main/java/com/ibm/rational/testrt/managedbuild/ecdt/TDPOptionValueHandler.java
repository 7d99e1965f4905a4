/*
 * Option value handler that reacts when a string option naming a target-package ini file is
 * applied. It resolves the path, reads the package, and copies its extensions, name, language,
 * flags and include paths into sibling options of the same holder. It then shortens the stored
 * path to be relative to the install target directory when the file lies under it. Every other
 * event is ignored.
 */
package com.ibm.rational.testrt.managedbuild.ecdt;

import com.ibm.rational.testrt.configuration.QATargetPackage;
import com.ibm.rational.testrt.core.common.TestRT;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IHoldsOptions;
import org.eclipse.cdt.managedbuilder.core.IManagedOptionValueHandler;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class TDPOptionValueHandler implements IManagedOptionValueHandler {
	
	/**
	 * Reads the ini file into a new QATargetPackage; read errors propagate to handleValue's catch.
	 */
	private QATargetPackage readIniFile (IPath ini_file) throws Exception {
		QATargetPackage tp = new QATargetPackage();
		tp.read(ini_file.toFile());
		return tp;
	}

	/**
	 * Sets each option by its full id in turn, so if one step throws, the values already set stay
	 * in place.
	 */
	private void changeTDPOptionValue (QATargetPackage tdp, IHoldsOptions holder) throws BuildException  {
		IOption opt;
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.objectExt");
		opt.setValue(tdp.objExtension());
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.libraryStaticExt");
		opt.setValue(tdp.staticLibExtension());
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.libraryDynamicExt");
		opt.setValue(tdp.dynamicLibExtension());
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.binaryExt");
		opt.setValue(tdp.exeExtension());
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.sourceExt");
		opt.setValue(tdp.srcExtension());
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.targetName");
		opt.setValue(tdp.name());
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.sourceLanguage");
		// The language option is written only for "C" or "CPP"; any other value leaves it as it
		// was.
		if (tdp.languageString().equals("C")) opt.setValue(tdp.languageString());
		else if (tdp.languageString().equals("CPP")) opt.setValue(tdp.languageString());
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.cppFlags");
		opt.setValue(tdp.cppFlags());
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.cflags");
		opt.setValue(tdp.cFlags());
		opt = holder.getOptionById("com.ibm.rational.testrt.ui.managedbuild.compiler.ge_incdir");
		opt.setValue(tdp.includePaths());
	}

	/**
	 * Only EVENT_APPLY does work; OPEN, CLOSE, SETDEFAULT and unknown events fall through to
	 * return false.
	 */
	public boolean handleValue(IBuildObject configuration, IHoldsOptions holder, IOption option, String extraArgument,int event) {
	    switch (event) {
	        case IManagedOptionValueHandler.EVENT_APPLY:
	            IOption opt = option;
				try {
					// Options of any non-string value type are skipped without change.
					if (opt.getValueType() == IOption.STRING) {
					    IPath ini_path = new Path(opt.getStringValue());
					    IPath inst_dir = new Path(TestRT.getTargetDir());
					    // A relative path not found from the current directory is retried under
					    // the target directory, so "pkg/a.ini" becomes targetDir/pkg/a.ini.
					    if (!ini_path.isAbsolute() && !ini_path.toFile().exists()) ini_path = inst_dir.append(ini_path);
						// The package is read and applied before the path is shortened, so the
						// file is opened from the path as entered, or under the target directory
						// when a stored relative path is not found as entered.
						QATargetPackage tp = readIniFile(ini_path);
					    changeTDPOptionValue(tp, holder);
					    // For target directory /t and file /t/pkg/a.ini, the option is rewritten
					    // as "pkg/a.ini"; paths outside /t are kept as entered.
					    if (inst_dir.isPrefixOf(ini_path)) {
					    	ini_path = ini_path.makeRelativeTo(inst_dir);
					    	option.setValue(ini_path.toPortableString());
					    }
					}
				} catch (Exception e) {
					// Any failure is logged instead of thrown, so the apply continues with
					// whatever values were already set.
					Log.log(Log.TSUI0001E_UNEXPECTED_EXCEPTION, e);
				}
				break;
			case IManagedOptionValueHandler.EVENT_OPEN:
				break;
			case IManagedOptionValueHandler.EVENT_CLOSE:
			case IManagedOptionValueHandler.EVENT_SETDEFAULT:
			default: 
				break;
		}			
		// Returns false for every event.
		return false;
	}

	@Override
	public boolean isDefaultValue(IBuildObject configuration,
			IHoldsOptions holder, IOption option, String extraArgument) {
		// Never reports an option value as the default.
		return false;
	}

	@Override
	public boolean isEnumValueAppropriate(IBuildObject configuration,
			IHoldsOptions holder, IOption option, String extraArgument,
			String enumValue) {
		// Answers false for every enumerated value.
		return false;
	}

}
