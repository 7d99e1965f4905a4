/*
 * Base for workspace files shown as test elements: the model is loaded from the file through
 * ModelAccess on every request, and adapter lookups for TestResource types are answered from that
 * model.
 */
package com.ibm.rational.testrt.test.model.resources;

import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.core.Log;
import com.ibm.rational.testrt.test.model.ModelAccess;

import java.io.IOException;

import org.eclipse.core.resources.IFile;

public abstract class TResourceFile extends TestResourceProxy implements ITestElementFile {
	
	public TResourceFile(IFile res) {
		super(res);
	}
	
	@Override
	public IFile getFile() {
		return (IFile) getResource();
	}
	
	@Override
	public TestResource getEObject() {
		// An IOException is logged with the file's portable workspace path and becomes null, so
		// getEObject and every typed getter built on it can return null.
		try {
			return ModelAccess.load(getFile());
		} catch (IOException e) {
			Log.log(Log.TSCR1017E_FAILED_TO_LOAD_TEST_RESOURCE, getFile().getFullPath().toPortableString());
			return null;
		}
	}
	
	@Override
	public Object getAdapter(@SuppressWarnings("rawtypes") Class adapter) {
		// Requests for TestResource or any subtype get the loaded model when it is of the requested type.
		if (TestResource.class.isAssignableFrom(adapter)) {
			TestResource eobj = getEObject();
			// A model of another subtype, or a failed load, answers null instead of falling back
			// to the superclass.
			return adapter.isInstance(eobj) ? eobj : null;
		}
		return super.getAdapter(adapter);
	}
	
}
