/*
 * Validates an ApplicationStub. A null or empty application name creates one error marker and ends
 * the check at once. Otherwise every return value without a name gets its own error marker, and
 * the method returns true if any such marker was made.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

import java.util.List;

import org.eclipse.core.resources.IMarker;

public class ApplicationStubErrorChecker extends BaseErrorChecker {

    @Override
    public boolean hasErrors(CBActionElement element) {

    	final ApplicationStub  stub       = (ApplicationStub)element;
        final String           app_name   = stub.getApplicationName();
        
        if( app_name == null || app_name.length() == 0 ) {
            IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), stub, MSG.AS_EmptyApplicationName, IMarker.SEVERITY_ERROR );   
            ModelStateManager.setError(stub, getTestEditor(), marker);
            return true;
        }

        boolean error = false;
        
        // same as for ApplicationContext

        List<TestParameter> list = stub.getReturnValues();

        // Uses the same missing-name message as ApplicationContext parameters; an empty
        // return-value list leaves the result false.
        for (TestParameter p : list) {
            if (p.getIdentifier() == null || p.getIdentifier().length() == 0) {
                IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), stub, MSG.AC_MissingParameterName, IMarker.SEVERITY_ERROR );
                ModelStateManager.setError(stub, getTestEditor(), marker);
                error = true;
            }
        }

        return error;
    }
}
