/*
 * Validates an ApplicationContext in the test editor. Each problem found gets an error marker from
 * MarkerUtil, and ModelStateManager records it against the context. The checks run in order: a
 * missing application uid, an application that ApplicationManager cannot resolve, or an
 * application in ERROR status each create one marker and return true at once. After that, a
 * launcher's sync policy must appear in the grammar provider's list, and every parameter must have
 * a non-empty name. The result is true if either of these last two checks failed.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;

import java.util.List;

import org.eclipse.core.resources.IMarker;
import org.eclipse.osgi.util.NLS;

public class ApplicationContextErrorChecker extends BaseErrorChecker {

    @Override
    public boolean hasErrors(CBActionElement element) {

        final ApplicationContext ac = (ApplicationContext)element;

        final String    app_uid	    = ac.getAppUID();

        // Without a uid no application can be looked up, so the user is asked to choose one and
        // all later checks are skipped.
        if( app_uid == null ) {
            IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), ac, MSG.AC_ChooseApplication, IMarker.SEVERITY_ERROR );   
            ModelStateManager.setError(ac, getTestEditor(), marker);
            return true;
        }

        Application app = ApplicationManager.getApplication( app_uid );
    
        if( app == null ) {
            app = ApplicationManager.getApplicationFromPackageName(ac.getAppPackage());
            // The message is bound with the uid that failed to resolve.
            IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), ac, NLS.bind(MSG.AC_ApplicationNotFound, app_uid), IMarker.SEVERITY_ERROR );   
            ModelStateManager.setError(ac, getTestEditor(), marker);
            return true;
        }

        // A known application in ERROR status uses its own status message as the marker text.
        if( app.getStatus() == ApplicationStatus.ERROR ) {
            IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), ac, app.getStatusMsg(), IMarker.SEVERITY_ERROR );   
            ModelStateManager.setError(ac, getTestEditor(), marker);
            return true;
        }

        boolean error = false;
        
        // Only launcher contexts have their sync policy checked. The grammar id comes from the
        // application's OS, so the policy must be one that this OS grammar's provider lists.
        if ( (app != null) && ac.isIsLauncher() ) {
    		final String    gid         = ApplicationManager.getGrammarIdFromOS( app ); 
    		String sync_policy = ac.getSynchPolicy();
            if (sync_policy != null) {
         		IUIGrammarProvider prov = UIGrammarRegistry.getUIGrammarProvider(gid);
                String[] existing = prov.getSyncPolicies();
                // With a provider list of {A, B}, policy B clears the flag in the loop, while
                // policy C leaves it true and gets a marker. A null list leaves nothing to
                // compare, so the policy is accepted.
                if (existing != null) {
            		error = true;
                	for (String sp : existing) {
                		if (sp.equals(sync_policy)) {
                    		error = false;
                    		break;
                		}
                	}               	
                } else {
                	error = false;
                }
                if (error) {
                    IMarker marker = MarkerUtil.createErrorMarker(
                    	getTestEditor(), ac, MSG.UndefinedSyncPolicy,
                    	"syncPolicy@Moeb", 0, 1, 1, IMarker.SEVERITY_ERROR);
                    ModelStateManager.setError(ac, getTestEditor(), marker);
                }
            }
        }

        
        // verify that every argument of the ApplicationContext has a name 

        List<TestParameter> list = ac.getParameters();

        // Each parameter with a null or empty identifier gets its own marker, so two unnamed
        // parameters give two markers. The flag is only ever set to true here, so a sync policy
        // error found above is kept.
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
