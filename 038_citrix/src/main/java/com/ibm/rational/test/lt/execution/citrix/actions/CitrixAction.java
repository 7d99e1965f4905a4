package com.ibm.rational.test.lt.execution.citrix.actions;

import com.ibm.rational.test.lt.execution.citrix.core.CXExecutionSession;
import com.ibm.rational.test.lt.execution.citrix.core.CXVirtualUserEnvironment;
import com.ibm.rational.test.lt.kernel.action.IContainer;
import com.ibm.rational.test.lt.kernel.action.impl.KAction;

/**
 * A step of a Citrix test, played in the current session of its virtual user. Once the test has
 * lost its synchronization or was asked to stop, the steps left play nothing.
 */
public abstract class CitrixAction extends KAction {

	public CitrixAction(IContainer parent, String name) {
		super(parent, name);
	}

	protected CitrixTestScript getScript() {
		for (IContainer c = getParent(); c != null; c = c.getParent()) {
			if (c instanceof CitrixTestScript) {
				return (CitrixTestScript) c;
			}
		}
		return null;
	}

	protected CXExecutionSession getSession() {
		CXVirtualUserEnvironment env = CXVirtualUserEnvironment.getVirtualUserEnvironment(getVirtualUser());
		return env == null ? null : env.getCurrentSession();
	}

	/** What the step does in the session. */
	protected abstract void play() throws InterruptedException;

	/** The step's wait ran out: the test loses its synchronization, and the step fails. */
	protected void synchronizationLost(String what) {
		CitrixTestScript script = getScript();
		if (script != null) {
			script.setSynchronizationLost();
		}
		reportVerdict(getName() + ": " + what, 2); //$NON-NLS-1$
	}

	/**
	 * The end of a synchronization: reached, it passes when its verdict is logged; not reached, an
	 * optional one lets the test go on, another loses the synchronization.
	 */
	protected void endSynchronization(boolean reached, boolean optional, boolean logVerdict, String what) {
		if (reached && logVerdict)
			reportVerdict(getName(), 1);
		else if (!reached && !optional)
			synchronizationLost(what);
		else if (!reached)
			reportMessage(getName() + ": " + what, 1); //$NON-NLS-1$
	}

	public void execute() {
		CitrixTestScript script = getScript();
		try {
			if (script == null || !(script.isSynchronizationLost() || script.isStopRequested())) {
				play();
			}
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		finish();
	}
}
