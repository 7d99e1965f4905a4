/*
 * Editor menu action that creates a new test step for one grammar and editor configuration entry.
 * isValidParent walks from the selected parent up to its ApplicationContext, checks that the
 * context's application supports this grammar, and records the application's grammar info.
 * createNewModelObject later uses that recorded info, so a parent check must succeed before
 * creation. Created steps are stamped with the grammar and configuration ids, initialized by the
 * grammar when the configuration asks for it, and given the provider's default synch policy. The
 * menu text and icon come from the configuration's Add entry.
 */
package com.ibm.rational.test.lt.ui.moeb.internal.testeditor.actions;

import com.ibm.rational.common.test.editor.framework.change.IAddChangeContext;
import com.ibm.rational.common.test.editor.framework.kernel.actions.NewModelElementAction;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.core.moeb.grammar.UIEditorConfiguration;
import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ISynchPolicyHost;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.MoebTestLookupUtils;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

import java.util.List;

import org.eclipse.jface.resource.ImageDescriptor;

public class EditorConfigurationNew extends NewModelElementAction {

	private String grammar_id;
	private UIEditorConfiguration cfg;
	private UIEditorConfiguration.Add add;

	/**
	 * Set as part of the @{isValidParent()} call and used in
	 * @{createNewModelObject()}.
	 */
	private UIGrammarInfo grammar_info_from_update_selection;
	public EditorConfigurationNew(String _grammar_id, UIEditorConfiguration _cfg, UIEditorConfiguration.Add _add) {
		// The base action is given the fully qualified name of the configuration's test model
		// class.
		super(_cfg.getTestModelClass().getName());
		grammar_id = _grammar_id;
		cfg = _cfg;
		add = _add;
	}

	@Override
	protected boolean areValidParents(List<CBActionElement> parents) {
		// Exactly one parent is accepted; zero or several return false.
		if(parents.size() == 1) {
			return true;	
		}
		return false;
	}
	
	@Override
	protected boolean isValidParent(Object parent) {
		boolean valid = false;
		Object p = parent;
		// A window container, and then a conditional container, is replaced by its enclosing
		// ApplicationContext before the application check.
		if (p instanceof InWindowContainer) {
			InWindowContainer iwc = (InWindowContainer)p;
			p = MoebTestLookupUtils.getParentApplicationContext(iwc);
		}
		if (p instanceof ConditionalStepContainer) {
			ConditionalStepContainer csc = (ConditionalStepContainer)p;
			// A web-grammar condition accepts only web-grammar steps, while other conditions
			// accept any grammar that passes the application check.
			if (GrammarWebConstants.ID.equals(csc.getGrammarID()) && !GrammarWebConstants.ID.equals(grammar_id)) {
				return false;
			}
			p = MoebTestLookupUtils.getParentApplicationContext(csc);
		}
		if (p instanceof ApplicationContext) {
			ApplicationContext ac = (ApplicationContext)p;
			// An application context whose UID maps to no known application is invalid.
			Application app = ApplicationManager.getApplication(ac.getAppUID());
			if (app == null) {
				valid = false;
			} else {
				valid = ApplicationManager.isValidGrammarId(app, grammar_id);
				if (valid) {
					// Stored for createNewModelObject; a failed check leaves the previous value in
					// place.
					grammar_info_from_update_selection = ApplicationManager.getGrammarInfo(app);
				}
			}
		}
		if (valid) {
			// The framework's own parent check runs on the resolved ApplicationContext, not on the
			// original parent.
			if (super.isValidParent(p)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Override to provide a new model element for the given grammar and 
	 * initialize it
	 */
	@Override
	protected CBActionElement createNewModelObject(IAddChangeContext context) {
		CBActionElement element = super.createNewModelObject(context);
		if (element instanceof TestStep) {
			TestStep step = (TestStep)element;
			step.setGrammarID(grammar_id);
			step.setEditorConfigurationId(cfg.getUID());
			// Looks up the grammar using the info captured during the last successful parent
			// check.
			UIGrammar g = UIGrammarRegistry.getUIGrammar(grammar_id, grammar_info_from_update_selection);
			// Initialization happens only when the configuration requires it, keyed by the Add
			// entry's UID.
			if (cfg.isRequireInitialization()) {
				g.initializeStep(step, add.getUID());
			}
			if (step instanceof ISynchPolicyHost) {
				// Set the default Sync Policy
				ISynchPolicyHost sp_host = (ISynchPolicyHost)step;
				IUIGrammarProvider p = UIGrammarRegistry.getUIGrammarProvider(grammar_id);
				sp_host.setSynchPolicy(p.getDefaultSyncPolicy());
			}
		}
		return element;
	}

	@Override
	public ImageDescriptor getImageDescriptor() {
		return add.getImageDescriptor();
	}

	@Override
	public String getText() {
		return add.getLabel();
	}

}
