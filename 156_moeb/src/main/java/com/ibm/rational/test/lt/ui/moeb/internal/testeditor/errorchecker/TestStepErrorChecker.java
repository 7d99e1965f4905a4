/*
 * Validates a TestStep against the application of its enclosing ApplicationContext and the UI
 * grammar named by its grammar id. If there is no context, no uid or no known application, it
 * returns true without creating a marker. Next the grammar must be found and must fit the
 * application's OS; each failure attaches an error marker through MarkerUtil and ModelStateManager
 * and returns true. A sync policy declared on the step must then be listed by the grammar
 * provider. Finally the grammar validates the step and computes its sentence, and once the earlier
 * checks have passed, that outcome alone decides the return value.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.errorchecker;

import com.ibm.rational.common.test.editor.framework.MarkerUtil;
import com.ibm.rational.common.test.editor.framework.ModelStateManager;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.status.StatusMessage;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.ui.moeb.internal.actions.MissesWebKitEnabledResolutionGenerator;
import com.ibm.rational.test.lt.ui.moeb.internal.utils.ModelUtil;

import org.eclipse.core.resources.IMarker;
import org.eclipse.osgi.util.NLS;

public class TestStepErrorChecker extends BaseErrorChecker {


    @Override
    public boolean hasErrors(CBActionElement element) {

        final TestStep               step       = (TestStep)element;
        final String               gid          = step.getGrammarID();

		final ApplicationContext     ac = MoebTestLookupUtils.getParentApplicationContext(step);
	    if (ac == null || ac.getAppUID() == null) {
	    	return true;
	    }

	    final Application app = ApplicationManager.getApplication( ac.getAppUID() );
	    if (app == null) {
	    	return true;
	    }

	    final UIGrammar   g = UIGrammarRegistry.getUIGrammar(gid,app);
	
	    if( g == null ) {
	        IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), step, NLS.bind(MSG.GrammarNotFound, gid), IMarker.SEVERITY_ERROR );   
	        ModelStateManager.setError(step, getTestEditor(), marker);
	        return true;
	    }

	    // verify that either:
	    //	- grammar is compatible with the OS of the application
		// - otherwise app is using WebKit

		final String app_gid = ApplicationManager.getGrammarIdFromOS(app);

		// Here app_gid is the grammar id that matches the application's OS; any grammar other than
		// the web one must equal it.
		boolean consistent = false;
		boolean missesWebKitEnabled = false;

		// The web grammar fits WEBUI, APPIUM_ANDROID, APPIUM_IOS and WINDOWS applications, and any
		// other application that has WebKit enabled. For example, the web grammar with an
		// application of another OS and WebKit off gives consistent false and missesWebKitEnabled
		// true.
		if ( GrammarWebConstants.ID.equals(gid)) {
			consistent = app.getOperatingSystem() == ApplicationOS.WEBUI ||
						app.getOperatingSystem() == ApplicationOS.APPIUM_ANDROID ||
						app.getOperatingSystem() == ApplicationOS.APPIUM_IOS ||
						app.getOperatingSystem() == ApplicationOS.WINDOWS;

			// The flag is set only when turning WebKit on would have made the pair consistent.
			if (!consistent && !app.isWebKitEnabled()) 
				missesWebKitEnabled = true;

			consistent = consistent || app.isWebKitEnabled();
		} 
		else {
			// Any other grammar must exactly equal the grammar id derived from the application's
			// OS.
			consistent = gid.equals(app_gid);
		}

		if (!consistent) {
            IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), step, NLS.bind(MSG.GrammarInconsistentWithAppOS, g.getLocalizedLongName(), ModelUtil.getMobileOsLabel(app.getOperatingSystem())), IMarker.SEVERITY_ERROR );   
            ModelStateManager.setError(step, getTestEditor(), marker);
			// Only in the WebKit case is the application uid stored on the marker through
			// MissesWebKitEnabledResolutionGenerator.
			if (missesWebKitEnabled) {
				MissesWebKitEnabledResolutionGenerator.setAttributes(marker, app.getUid());
			}
			return true;
		}
		// The policy is checked only when the step has a grammar id, implements ISynchPolicyHost
		// and has a policy set.
		if (gid != null && step instanceof ISynchPolicyHost) {
			ISynchPolicyHost sph = (ISynchPolicyHost) step;
			String sync_policy = sph.getSynchPolicy();
			if (sync_policy != null) {
				IUIGrammarProvider prov = UIGrammarRegistry.getUIGrammarProvider(gid);
				String[] existing = prov.getSyncPolicies();
				boolean error = false;
				// Here a null provider list rejects the policy, which is the opposite of what the
				// ApplicationContext checker does. An empty list also rejects it, because the loop
				// never clears the flag.
				if (existing != null) {
					error = true;
					for (String sp : existing) {
						if (sp.equals(sync_policy)) {
							error = false;
							break;
						}
					}
				} else {
					error = true;
				}
				// A rejected policy adds a marker but does not return. The result still comes from
				// the validation below, so a step whose only problem is its policy yields false
				// when validation is Ok.
				if (error) {
                    IMarker marker = MarkerUtil.createErrorMarker(
                    	getTestEditor(), step, MSG.UndefinedSyncPolicy,
                    	"syncPolicy@Moeb", 0, 1, 1, IMarker.SEVERITY_ERROR);
                    ModelStateManager.setError(step, getTestEditor(), marker);
				}
			}
		}
	
		// Validation runs after the checks above, so it can add a second marker to a step that
		// already has a sync policy marker.
		StatusMessage m = g.validateAndComputeSentence(step);
	
	    // A null status is reported as an error, with a fixed English message that names the
	    // grammar.
	    if( m == null ) {
	        IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), step, NLS.bind("ValidateAndComputeSentence from grammar ''{0}'' returns null (code must be fixed)",g.getLocalizedLongName()), IMarker.SEVERITY_ERROR );   
	        ModelStateManager.setError(step, getTestEditor(), marker);
	        return true;
	    }
	
	    // Warning adds a warning-severity marker and returns false. Error adds an error marker and
	    // returns true. Ok, and any other level, fall through to return false.
	    switch(m.level) {
	    case Warning:
	        IMarker marker = MarkerUtil.createErrorMarker( getTestEditor(), step, m.localized_string, IMarker.SEVERITY_WARNING );   
	        ModelStateManager.setError(step, getTestEditor(), marker);
	        return false;
	    case Error:
	        IMarker marker2 = MarkerUtil.createErrorMarker( getTestEditor(), step, m.localized_string, IMarker.SEVERITY_ERROR );   
	        ModelStateManager.setError(step, getTestEditor(), marker2);
	        return true;
	    case Ok:
	    default:
	    }
	
	    return false;
    }
 }
