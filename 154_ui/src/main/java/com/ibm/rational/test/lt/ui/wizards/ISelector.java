/*
 * Contract for a selector that builds its controls, persists dialog settings and validates its
 * input.
 */
package com.ibm.rational.test.lt.ui.wizards;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

public interface ISelector {
    Composite createControl(Composite parent, String title);
    void loadDialogSettings(IDialogSettings dialogSettings);
    void saveDialogSettings(IDialogSettings dialogSettings);
    boolean validate(boolean showMessage);
}
