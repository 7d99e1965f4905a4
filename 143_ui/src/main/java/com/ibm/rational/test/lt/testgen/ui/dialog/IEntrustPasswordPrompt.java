/*
 * Shows a modal prompt that displays a fixed user name read-only and asks only for that user's
 * password. createDialogArea builds a two-column grid with the icon and title on the first row,
 * then a label and field on each following row. Each edit of the password box goes through
 * modifyText into passwordValue and then to enableOkButton, which keeps OK enabled only while the
 * password is non-empty. Callers read the typed password with getPasswordInput once the dialog has
 * closed.
 */
package com.ibm.rational.test.lt.testgen.ui.dialog;

import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.testgen.ui.TestGenUIPlugin;

import java.net.MalformedURLException;
import java.net.URL;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class IEntrustPasswordPrompt extends Dialog implements ModifyListener {

    /**
     * Localized heading, used both as the window caption in configureShell and as the label beside
     * the icon.
     */
    private String          title;
    private String          userName;
    /**
     * Last text of the password box, readable through getPasswordInput after the widgets are gone;
     * it stays null until the first edit, so OK starts disabled.
     */
    private String          passwordValue;

    private Text            userNameBox;
    private Text            passwordBox;


    public IEntrustPasswordPrompt(Shell parentShell, String username) {
        super(parentShell);
        this.userName = username;
        this.title = TestGenUIPlugin.getString("ENTRUST_TITLE");
    }


    @Override
    protected Control createDialogArea(Composite parent) {
        Composite composite = (Composite) super.createDialogArea(parent);

        // Two columns: each following child fills the next cell in creation order, so the icon and
        // title form one row and each label and field pair forms another.
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 10;
        layout.marginHeight = 10;
        layout.horizontalSpacing = 7;
        composite.setLayout(layout);

        Label imageLabel = new Label(composite, SWT.NONE);
        try {
            URL imageFileURL = new URL(
                    TestGenUIPlugin.getInstance().getInstallURL(), "icons/pwd.gif");
            ImageDescriptor imageDescriptor = ImageDescriptor
                    .createFromURL(imageFileURL);
            // The image is released by the label's dispose listener when the dialog closes. If the
            // URL cannot be built, the failure is logged and the label is left without an image.
            final Image image = imageDescriptor.createImage();
            image.setBackground(composite.getBackground());
            imageLabel.setImage(image);
            imageLabel.addDisposeListener(new DisposeListener() {
                public void widgetDisposed(DisposeEvent e) {
                    image.dispose();
                }
            });
        } catch (MalformedURLException e1) {
            PDLog.INSTANCE
                    .log(TestGenUIPlugin.getInstance(),
                            "RPTP0001W_IMAGE_FILE_NOT_FOUND", //$NON-NLS-1$
                            49,
                            new String[] { "icons/pwd.gif" }, e1); //$NON-NLS-1$
        }
        GridData gridData = new GridData(GridData.VERTICAL_ALIGN_CENTER
                | GridData.HORIZONTAL_ALIGN_CENTER | GridData.GRAB_VERTICAL);
        imageLabel.setLayoutData(gridData);

        Label hostnameLabel = new Label(composite, SWT.NONE);
        hostnameLabel.setText(this.title);
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_VERTICAL
                | GridData.VERTICAL_ALIGN_CENTER);
        hostnameLabel.setLayoutData(gridData);

        Label usernameLabel = new Label(composite, SWT.NONE);
        usernameLabel.setText(TestGenUIPlugin.getString("ENTRUST_USERNAME"));
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        usernameLabel.setLayoutData(gridData);
        // Read-only, because the user name comes from the constructor and is only displayed here.
        userNameBox = new Text(composite, SWT.READ_ONLY);
        userNameBox.setText(userName);
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        gridData.widthHint = 120;
        userNameBox.setLayoutData(gridData);

        Label passwordLabel = new Label(composite, SWT.NONE);
        passwordLabel.setText(TestGenUIPlugin.getString("ENTRUST_PASSWORD"));
        gridData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
        passwordLabel.setLayoutData(gridData);
        passwordBox = new Text(composite, SWT.BORDER | SWT.PASSWORD);
        gridData = new GridData(GridData.FILL_HORIZONTAL | GridData.VERTICAL_ALIGN_BEGINNING);
        passwordBox.setLayoutData(gridData);
        // The listener is registered on the password box alone, so it is the only source of
        // passwordValue.
        passwordBox.addModifyListener(this);
        passwordBox.forceFocus();

        return composite;
    }


    @Override
    protected void createButtonsForButtonBar(Composite parent) {
        super.createButtonsForButtonBar(parent);
        // This runs after the button bar exists, so getButton can reach the OK button; with no
        // password typed yet, it starts disabled.
        enableOkButton();
    }


    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        if (title != null) {
            newShell.setText(title);
        }
    }


    @Override
    protected void okPressed() {
        super.okPressed();
    }


    public void modifyText(ModifyEvent e) {
        if (e.widget == passwordBox) {
            passwordValue = passwordBox.getText();
        }
        enableOkButton();
    }


    /**
     * Example: typing "a" sets passwordValue to "a" (length 1) and enables OK; deleting it leaves
     * "" and disables OK again.
     */
    private void enableOkButton() {
        if ((passwordValue != null) && (passwordValue.length() > 0)) {
            (getButton(IDialogConstants.OK_ID)).setEnabled(true);
        } else {
            (getButton(IDialogConstants.OK_ID)).setEnabled(false);
        }
    }


    /**
     * Returns the password untrimmed, or null if the box was never edited.
     */
    public String getPasswordInput() {
        return this.passwordValue;
    }
}
