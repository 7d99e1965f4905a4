/*
 * Validates an InWindowContainer against the application of its enclosing ApplicationContext and
 * the UI grammar named by its grammar id. If there is no context, no uid or no known application,
 * it returns true without creating a marker. Otherwise the grammar must exist and must be the web
 * grammar used with a WEBUI or WINDOWS application; the grammar then validates the container and
 * computes its sentence. A warning from the grammar marks the element but returns false, and an
 * error returns true. Only when validation succeeds are the parent context's parameters checked
 * for names.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.osgi.util.NLS;

public class InWindowErrorChecker extends BaseErrorChecker {

    @Override
    public boolean hasErrors(CBActionElement element) {

        final InWindowContainer      iw	         = (InWindowContainer)element;
        final String               gid          = iw.getGrammarID();

		final ApplicationContext    ac = MoebTestLookupUtils.getParentApplicationContext(iw);
	    // These early returns report the container as in error without putting a marker on it.
	    if (ac == null || ac.getAppUID() == null) {
	    	return true;
	    }

	    final Application app = ApplicationManager.getApplication( ac.getAppUID() );
	    if (app == null) {
	    	return true;
	    }

	    final UIGrammar g = UIGrammarRegistry.getUIGrammar(gid, app);
	
	    // A null result means the grammar lookup for this id and application found nothing; the
	    // marker names the id.
	    if( g == null ) {
	        IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), iw, NLS.bind(MSG.GrammarNotFound, gid), IMarker.SEVERITY_ERROR );   
	        ModelStateManager.setError(iw, getTestEditor(), marker);
	        return true;
	    }

		boolean consistent = false;

		// Only the web grammar id can pass here, and any other id fails even if the grammar
		// exists. For example, the web grammar passes with a WINDOWS application but fails with an
		// APPIUM_IOS one.
		if (  GrammarWebConstants.ID.equals(gid)) {
			consistent = app.getOperatingSystem() == ApplicationOS.WEBUI ||
						app.getOperatingSystem() == ApplicationOS.WINDOWS;
		} 
		else {
				consistent = false;
		}
		if (!consistent) {
            // The marker names the grammar by its localized long name and the OS by its mobile OS
            // label.
            IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), iw, NLS.bind(MSG.GrammarInconsistentWithAppOS, g.getLocalizedLongName(), ModelUtil.getMobileOsLabel(app.getOperatingSystem())), IMarker.SEVERITY_ERROR );   
            ModelStateManager.setError(iw, getTestEditor(), marker);
            return true;
		}

	    // Validation runs only after the lookup and OS checks pass, and it returns a level with a
	    // localized message.
	    StatusMessage m = g.validateAndComputeSentence(iw);
	
	    // A null status is reported as an error, with a fixed English message that names the
	    // grammar.
	    if( m == null ) {
	        IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), iw, NLS.bind("ValidateAndComputeSentence from grammar ''{0}'' returns null (code must be fixed)",g.getLocalizedLongName()), IMarker.SEVERITY_ERROR );   
	        ModelStateManager.setError(iw, getTestEditor(), marker);
	        return true;
	    }
	
	    // Warning creates a warning-severity marker but returns false, so it does not count as an
	    // error. Error returns true at once. Ok, or any other level, falls through to the
	    // parameter check.
	    switch(m.level) {
	    case Warning:
	        IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), iw, m.localized_string, IMarker.SEVERITY_WARNING );   
	        ModelStateManager.setError(iw, getTestEditor(), marker);
	        return false;
	    case Error:
	        IMarker marker2 = MarkerUtil.createErrorMarker( getTestEditor(), iw, m.localized_string, IMarker.SEVERITY_ERROR );   
	        ModelStateManager.setError(iw, getTestEditor(), marker2);
	        return true;
	    case Ok:
	    default:
	        ;
	    }
	
	    boolean error = false;
	
	        
	    // verify that every argument of the ApplicationContext has a name 
	
	    List<TestParameter> list = ac.getParameters();
	
	    // Unnamed parameters are marked on the parent ApplicationContext, not on this container,
	    // and each one gets its own marker.
	    for (TestParameter p : list) {
	        if (p.getIdentifier() == null || p.getIdentifier().length() == 0) {
	            IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), ac, MSG.AC_MissingParameterName, IMarker.SEVERITY_ERROR );
	            ModelStateManager.setError(ac, getTestEditor(), marker);
	            error = true;
	        }
	    }
	
	    return error;
    }
}
