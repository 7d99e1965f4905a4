/*
 * Base for elements backed by one workspace file: the wrapped resource is that file, and the model
 * is loaded from it on request. Subclasses give the type and cast the loaded model to their own
 * kind.
 */
package com.ibm.rational.testrt.test.model;

import com.ibm.rational.testrt.model.testresource.TestResource;
import com.ibm.rational.testrt.test.core.Log;

import java.io.IOException;

import org.eclipse.core.resources.IFile;

public abstract class TResourceFile extends TestResourceProxy implements ITestElementFile {

    public TResourceFile(IFile res) {
        super(res);
    }

    public IFile getFile() {
        return (IFile) getResource();
    }

    /**
     * Calls ModelAccess.load on each call; an IOException is logged with the file's portable path
     * and yields null.
     */
    public TestResource getEObject() {
        try {
            return ModelAccess.load(getFile());
        } catch (IOException e) {
            Log.log(Log.TSCR1017E_FAILED_TO_LOAD_TEST_RESOURCE, getFile().getFullPath().toPortableString());
        }
        return null;
    }

    /**
     * TestResource or any subtype gets the loaded model; other types go to the superclass.
     */
    public Object getAdapter(Class adapter) {
        if (TestResource.class.isAssignableFrom(adapter))
            return getEObject();
        return super.getAdapter(adapter);
    }
}
