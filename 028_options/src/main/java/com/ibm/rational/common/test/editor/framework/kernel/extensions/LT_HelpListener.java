package com.ibm.rational.common.test.editor.framework.kernel.extensions;

import org.eclipse.swt.events.HelpEvent;
import org.eclipse.swt.events.HelpListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.PlatformUI;

/**
 * Shows the help of a control (F1): the help context of the test editors' help plug-in whose
 * name the control was given.
 */
public class LT_HelpListener implements HelpListener {

	public static final String HELP_PLUGIN_ID = "com.ibm.rational.common.test.editor.framework"; //$NON-NLS-1$

	private final String contextId;

	public LT_HelpListener(String helpId) {
		this.contextId = helpId.indexOf('.') < 0 ? HELP_PLUGIN_ID + '.' + helpId : helpId;
	}

	public void helpRequested(HelpEvent e) {
		PlatformUI.getWorkbench().getHelpSystem().displayHelp(contextId);
	}

	public static void addHelpListener(Control control, String helpId) {
		addHelpListener(control, helpId, false);
	}

	/**
	 * @param recursive also gives the help to each control that the control holds
	 */
	public static void addHelpListener(Control control, String helpId, boolean recursive) {
		control.addHelpListener(new LT_HelpListener(helpId));
		if (recursive && control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				addHelpListener(child, helpId, true);
			}
		}
	}
}
