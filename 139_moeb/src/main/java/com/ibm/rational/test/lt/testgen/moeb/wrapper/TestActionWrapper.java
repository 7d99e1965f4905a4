package com.ibm.rational.test.lt.testgen.moeb.wrapper;

import com.ibm.rational.test.lt.core.moeb.grammar.UIGrammar;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;

public abstract class TestActionWrapper {
	
	/**
	 * Null after the no-arg constructor until buildTestActionWrapper runs; every setter
	 * dereferences it.
	 */
	protected TestAction step;	
	
	public TestActionWrapper() {
		step = null;
		grammarInfo=null;
	}

	/**
	 * Creates the step in a container & sets its grammar id
	 * 
	 * @param parent : the container
	 * @param grammar : the grammar id
	 */
	public TestActionWrapper(IStepsContainer parent, String grammar, UIGrammarInfo grammarInfo) {
		// The step is created even without a parent, and then stays attached to no container.
		step = TestFactory.eINSTANCE.createTestAction();
		this.grammarInfo=grammarInfo;
		step.setGrammarID(grammar);
		if (parent!=null) {
			parent.getSteps().add(step);
			// A web-grammar step placed directly in an application context enables WebKit for that
			// application.
			if (GrammarWebConstants.ID.equals(grammar) && parent instanceof ApplicationContext)
				ApplicationManager.setWebKitEnabled(((ApplicationContext)parent).getAppUID());
		}
	}

	/**
	 * 
	 * 
	 * @moeb-internal
	 */
	protected void buildTestActionWrapper(IStepsContainer parent, String grammar, UIGrammarInfo grammarInfo) {
		// Mirrors the three-argument constructor for wrappers made with the no-arg one; calling it
		// again replaces step without removing the old one from its parent.
		step = TestFactory.eINSTANCE.createTestAction();
		this.grammarInfo=grammarInfo;
		step.setGrammarID(grammar);
		if (parent!=null) {
			parent.getSteps().add(step);
			if (GrammarWebConstants.ID.equals(grammar) && parent instanceof ApplicationContext)
				ApplicationManager.setWebKitEnabled(((ApplicationContext)parent).getAppUID());
		}
	}

	/**
	 * Adds the OneShot name to the step
	 * 
	 * @param OneShotlabel : the additional name entered in OneShot dialogs
	 */
	protected void setOneShotGroupName(String OneShotlabel) {
		// A null or empty label leaves the property unset.
		if ((OneShotlabel!=null) && (OneShotlabel.length()!=0)) {
			step.setProperty(GrammarConstants.APPLICATION_PART_NAME_PROPERTY_NAME, OneShotlabel);
		}
	}

	/**
	 * @moeb-internal
	 */
	private UIGrammarInfo grammarInfo;
	
	protected UIGrammarInfo getGrammarInfo() {
		return grammarInfo;
	}
	
	/**
	 * Sets the editor configuration Id for conversion in the running environment
	 * 
	 * @param eci : the editor configuration Id
	 */
	public void setEditorConfigurationId(String eci) {
		step.setEditorConfigurationId(eci);
	}

	/**
	 * sets the object id
	 * 
	 * @param oi : the object Id
	 */
	public void setObjectID(String oi) {
		step.setObjectID(oi);
	}

	/**
	 * sets the action Id
	 * 
	 * @param ai : the action Id
	 */
	public void setActionId(String ai) {
		step.setActionId(ai);
	}

	/**
	 * Sets the think time
	 * 
	 * @param t : the think time
	 */
	public void setThinkTime(int t) {
		step.setThinkTime(t);
	}

	/**
	 * Sets the timeout value for an action
	 * 
	 * @param t : the timeout value
	 */
	public void setTimeout(int t) {
		step.setTimeOut(t);
	}

	/**
	 * Returns version of the UI grammar 
	 * 
	 * 
	 * @moeb-internal
	 */
	public float getStepAPILevel() {
		// Requires grammarInfo, which the no-arg constructor leaves null.
		return grammarInfo.getTargetApiLevel();	
	}
	
	/**
	 * Returns identifier of the UI grammar 
	 * 
	 * 
	 * @moeb-internal
	 */
	public String getGrammarId() {
		return step.getGrammarID();
	}
	
	/**
	 * 
	 * 
	 * @moeb-internal
	 */
	public UIGrammar getUIGrammar() {
		return UIGrammarRegistry.getUIGrammar(getGrammarId(), grammarInfo);
	}
}
