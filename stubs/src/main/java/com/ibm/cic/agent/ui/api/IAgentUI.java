// Stand-in for the installer (Installation Manager), the host program that shows the profile panels:
// its user interface, which lends panels its form toolkit.
package com.ibm.cic.agent.ui.api;

import org.eclipse.ui.forms.widgets.FormToolkit;

public interface IAgentUI {

	FormToolkit getFormToolkit();
}
