/*
 * Fixed-size dialog for editing the settings of one named strategy. createDialogArea stacks three
 * parts: a banner describing the strategy, a settings editor built from that strategy, and a
 * message row with an icon and read-only text. The editor receives this dialog as its updatable
 * parent. updateParent asks the editor to check its input, shows any error, and enables OK only
 * when there is none. Closing disposes the editor before the dialog itself closes.
 */
package com.ibm.rational.test.lt.ui.socket.dialogs;

import com.ibm.rational.test.lt.ui.socket.prefs.ISckUpdatableParent;
import com.ibm.rational.test.lt.ui.socket.prefs.SckNamedStrategy;
import com.ibm.rational.test.lt.ui.socket.prefs.SckStrategySettingsEditor;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

public class SckEditStrategySettingsDialog extends TrayDialog implements ISckUpdatableParent {

    private SckNamedStrategy strategy;

    private SckStrategySettingsEditor editor;

    private Label iconLabel;

    private Text messageText;

    public SckEditStrategySettingsDialog(SckNamedStrategy _strategy) {
        // Parents the dialog on the active shell of the current display, so it has to be
        // constructed on the UI thread, where Display.getCurrent is not null.
        super(Display.getCurrent().getActiveShell());
        strategy = _strategy;
    }

    protected boolean isResizable() {
        return false;
    }

    protected Control createDialogArea(Composite parent) {
        getShell().setText(Messages.EDIT_STRATEGY_SETTINGS_DIALOG_TITLE);
        Composite composite = (Composite) super.createDialogArea(parent);

        CLabel banner = new CLabel(composite, SWT.NONE);
        banner.setFont(JFaceResources.getBannerFont());
        // User-defined strategies get a different description, and bind fills the placeholder in
        // either text with the strategy's display name.
        String desc = strategy.isUserDefined()
                ? com.ibm.rational.test.lt.ui.socket.prefs.Messages.PREFS_STRATEGY_EDIT_SETTINGS_USER_DEFINED_DESCRIPTION
                : com.ibm.rational.test.lt.ui.socket.prefs.Messages.PREFS_STRATEGY_EDIT_SETTINGS_DESCRIPTION;
        desc = Messages.bind(desc, strategy.getNiceName());
        banner.setText(desc);

        editor = new SckStrategySettingsEditor(this, strategy);
        editor.createControl(composite);

        Composite messageParent = new Composite(composite, SWT.NONE);
        messageParent.setLayoutData(new GridData(GridData.GRAB_HORIZONTAL
                | GridData.GRAB_VERTICAL | GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL));
        GridLayout layout = new GridLayout(2, false);
        layout.horizontalSpacing = 2;
        messageParent.setLayout(layout);

        iconLabel = new Label(messageParent, SWT.NONE);
        iconLabel.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));

        messageText = new Text(messageParent, SWT.READ_ONLY | SWT.MULTI | SWT.WRAP);
        GridData gd = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.FILL_HORIZONTAL | GridData.FILL_VERTICAL);
        gd.grabExcessVerticalSpace = true;
        // A GC is an operating-system resource, so it is disposed right after measuring. The
        // message text gets room for at least four lines in its font, for example 4 × 15 = 60
        // pixels when the line height is 15.
        GC gc = new GC(Display.getCurrent());
        gc.setFont(messageText.getFont());
        gd.minimumHeight = gc.getFontMetrics().getHeight() * 4;
        gc.dispose();
        messageText.setLayoutData(gd);

        return composite;
    }

    protected Control createContents(Composite parent) {
        Control c = super.createContents(parent);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
                "com.ibm.rational.test.lt.ui.socket.kuss0010"); //$NON-NLS-1$
        return c;
    }

    public boolean close() {
        // Releases the editor before the base class closes the shell and disposes its widgets.
        editor.dispose();

        return super.close();
    }

    public void updateParent() {
        // Computes message
        String msg = editor.checkPart();
        if (msg == null) {
            iconLabel.setImage(null);
            messageText.setText(new String());
            getButton(IDialogConstants.OK_ID).setEnabled(true);
        } else {
            iconLabel.setImage(PlatformUI.getWorkbench().getSharedImages().getImage(
                    ISharedImages.IMG_OBJS_ERROR_TSK));
            messageText.setText(msg);
            getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
        ((Composite) getDialogArea()).layout(new Control[] { iconLabel, messageText });
    }

}
