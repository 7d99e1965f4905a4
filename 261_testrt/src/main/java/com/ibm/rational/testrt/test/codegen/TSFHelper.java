/*
 * Resolves a TestResource model object to its workspace file and returns either that file's
 * filesystem location as a portable path string, or the key QAFileUtil computes from that path.
 * Any other object raises ModelException.
 */
package com.ibm.rational.testrt.test.codegen;

import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.codegen.exception.ModelException;
import com.ibm.rational.testrt.util.QAFileUtil;

import org.eclipse.core.resources.IFile;
import org.eclipse.emf.ecore.EObject;

public class TSFHelper {
	public String getFullPath(EObject object) throws Exception {
		if (object instanceof TestResource) {
			IFile projectFile = ((TestResource) object).getIFile();
			return projectFile.getLocation().toPortableString();
		} else
			throw new ModelException();
	}
	public long getCheckSum(EObject object)throws Exception {
		if (object instanceof TestResource) {
			IFile projectFile = ((TestResource) object).getIFile();
			return QAFileUtil.GetFileKey(projectFile.getLocation().toPortableString());
		} else
			throw new ModelException();
	}
}
