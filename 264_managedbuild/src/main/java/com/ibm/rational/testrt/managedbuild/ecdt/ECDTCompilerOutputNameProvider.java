package com.ibm.rational.testrt.managedbuild.ecdt;

import com.ibm.rational.testrt.util.QAFileUtil;

import org.eclipse.cdt.managedbuilder.core.IManagedOutputNameProvider;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Maps each input to an output path made of QAFileUtil.baseName of its file name, a dot and the
 * tool's objectExt extension. Directory parts are dropped, and outputs keep the order and count of
 * the inputs.
 */
public class ECDTCompilerOutputNameProvider implements IManagedOutputNameProvider {

	@Override
	public IPath[] getOutputNames(ITool tool, IPath[] inputNames) {
		String objExt = ECDTUtils.getExtension(tool, "objectExt");
		IPath[] pathes = new Path[inputNames.length];
		for (int i = 0; i < inputNames.length; i++) {
			String baseName = QAFileUtil.baseName(inputNames[i].toFile().getName()) + "." + objExt;
			pathes[i] = new Path(baseName);
		}
		return pathes;
	}
}
