/*
 * Limits the workspace tree to files with the testsuite extension; validateObject accepts only
 * IFile objects that TestSuiteUtils reports as web services stub suites and rejects everything
 * else.
 */
package com.ibm.rational.test.lt.ws.stubs.ui.dialogs;

import com.ibm.rational.test.lt.models.behavior.webservices.util.TestSuiteUtils;
import com.ibm.rational.ttt.common.ui.utils.FileExtensionContentProvider;

import org.eclipse.core.resources.IFile;

public class StubContentProvider extends FileExtensionContentProvider {

    public StubContentProvider() {
        super(new String[] {"testsuite"}); //$NON-NLS-1$
    }

    @Override
    public boolean validateObject(Object obj) {
        if (obj instanceof IFile) { return TestSuiteUtils.isWebServicesStubSuite((IFile) obj); }
        return false;
    }
}
