/*
 * Provides an editor block for choosing a key store file from the workspace and entering its
 * password. The password is checked against the file, and a warning icon and message appear when
 * the check fails. The import link and the password field report to this object as their listener.
 * Registered HTTPKeyEditorChangeListeners receive the new file name and every password change.
 * createControl must run before any method that touches the widgets. The password field stays
 * disabled until a file name is shown.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.KeyStoreUtil;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.AddResourceDialog;
import com.ibm.rational.ttt.common.ui.dialogs.wimport.WImportUtil;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class WSHttpKeyEditor implements SelectionListener, ModifyListener {

    private Composite base;
    
    private Label lblFilePathValue;

    /**
     * Workspace path of the chosen key store; the label shows only its last segment.
     */
    private String portableFilePathValue;

    private Link lnkImport;
    private Label lblPwd;
    private Text  txtPwd;
    private Label lblErrorImage;
    private Label lblErrorMessage;
    
    private List<HTTPKeyEditorChangeListener> listeners = new ArrayList<HTTPKeyEditorChangeListener>();
    
    public WSHttpKeyEditor() {
    }

    public Control getControl() {
        return base;
    }

    /**
     * Builds a three-column group: file label, file name and import link; then password label and
     * a field spanning two columns; then a warning image and a message spanning two columns. The
     * password field starts disabled because no file is chosen yet.
     */
    public Control createControl(Composite parent, IWidgetFactory factory, String storeName) {
        base = factory.createComposite(parent, SWT.NONE);
        base.setLayoutData(new GridData(GridData.FILL_BOTH));        
        base.setLayout(new GridLayout(1, false));
        
        Group storeGrp = factory.createGroup(base, SWT.NONE);
        GridData gd = new GridData(GridData.FILL_BOTH);
        storeGrp.setLayoutData(gd);
        storeGrp.setLayout(new GridLayout(3, false));
        storeGrp.setText(storeName);
        
        // "imported file:" + the file path value + the link for the import file
    
        Label lblFilePath = factory.createLabel(storeGrp, SWT.NONE);
        lblFilePath.setText(RECMSG.KCE_IMPORTED_FILE_LABEL);
        
        lblFilePathValue = factory.createLabel(storeGrp, SWT.NONE);
        lblFilePathValue.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        
        lnkImport = factory.createLink(storeGrp, SWT.NONE);
        lnkImport.setText(WF.CreateLink(RECMSG.KCE_IMPORT_FILE_LINK_TEXT, "ik"));
        lnkImport.addSelectionListener(this);
        lnkImport.setLayoutData(new GridData(GridData.FILL_HORIZONTAL | GridData.HORIZONTAL_ALIGN_END));
        
        // "password:" + the password value + verification result
    
        lblPwd = factory.createLabel(storeGrp, SWT.NONE);
        lblPwd.setText(RECMSG.KCE_PASSWORD_LABEL);
        
        txtPwd = factory.createText(storeGrp, SWT.BORDER | SWT.PASSWORD | SWT.SINGLE);
        GridData gd2 = new GridData(GridData.FILL_HORIZONTAL);
        gd2.horizontalSpan = 2;
        txtPwd.setLayoutData(gd2);
        txtPwd.addModifyListener(this);
        txtPwd.setEnabled(false);

        lblErrorImage = factory.createLabel(storeGrp, "    ", SWT.NONE);
        lblErrorImage.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
        lblErrorImage.setImage(null);

        lblErrorMessage = factory.createLabel(storeGrp, new String(), SWT.NONE);
        GridData gd3 = new GridData(GridData.FILL_HORIZONTAL);
        gd3.horizontalSpan = 2;
        lblErrorMessage.setLayoutData(gd3);
        
        return base;
    }

    /**
     * Returns null on cancel. Otherwise only the first selected resource is turned into a proxy.
     * The multi argument is not consulted.
     */
    public static ResourceProxy ImportFile(Shell shell, boolean multi) {
        AddResourceDialog dialog = new AddResourceDialog(shell, WImportUtil.SECURITY_FILES, false);
        if (dialog.open() == AddResourceDialog.CANCEL) {
            return null;
        }
        Object[] res = dialog.getResult();
        ResourceProxy proxy = ResourceProxyUtil.createResourceProxy((IResource) res[0]);
        return proxy;
    }
    
    private boolean importFile() {
        // Uses the shell of an existing widget as the dialog parent; on success the path is stored
        // and the layout refreshed.
        ResourceProxy rprox = ImportFile(lblPwd.getShell(), false);
        if (rprox == null) {
            return false;
        }
        setPortableFilePathValue(rprox.getPortablePath(), true);
        return true;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent event) {
    }

    @Override
    public void widgetSelected(SelectionEvent event) {
        Object source = event.getSource();
        if (source == lnkImport) {
            // After a successful import, the password field is enabled only if a file name is now
            // shown. Validation runs even when the dialog was cancelled.
            if (importFile() == true) {
                boolean empty = ((lblFilePathValue.getText() == null) || (lblFilePathValue.getText().length() == 0));
                txtPwd.setEnabled(!empty);
            }
        	isValid();
        } else {
            // Only the import link is registered with this listener, so any other source is
            // treated as a programming error.
            throw new Error("Unhandled source=" + source);
        }
    }

    @Override
    public void modifyText(ModifyEvent event) {
        Object source = event.getSource();
        if (source == lblFilePathValue) {
        	isValid();
        } else if (source == txtPwd) {
            // Listeners are told of each keystroke before validation, whether or not the password
            // turns out to be correct.
            for(HTTPKeyEditorChangeListener l: listeners)
                l.passwordModified(txtPwd.getText());
        	isValid();
        } else {
            throw new Error("Unhandled source=" + source);
        }
    }
    
    // Care for the enabled selection
    
    public void setEnabled(Composite c, boolean enabled) {
        // The recursive call enables every child, including the password field. When enabling, the
        // field is then turned back off if no file name is shown, so it never becomes editable
        // without a key store.
        SetEnabled(c, enabled);
        if (enabled == true) {
            boolean empty = ((lblFilePathValue.getText() == null) || (lblFilePathValue.getText().length() == 0));
            txtPwd.setEnabled(!empty);    
        }
    }

    public String getTxtPwd() {
        return txtPwd.getText();
    }

    public void setTxtPwd(String txtPwd) {
        // A null password is ignored. Setting text fires modifyText, which notifies listeners and
        // runs validation.
        if (txtPwd != null) this.txtPwd.setText(txtPwd);
    }

    private void SetEnabled(Composite c, boolean enabled) {
        c.setEnabled(enabled);
        Control[] children = c.getChildren();
        for(int i=0; i<children.length; i++) {
            if (children[i] instanceof Composite)
                SetEnabled((Composite) children[i], enabled);
            else 
                children[i].setEnabled(enabled);
        }
    }
    
    public String getPortableFilePathValue() {
        return portableFilePathValue;
    }
    
    /**
     * A null or empty path is ignored and the previous value kept. Listeners receive only the file
     * name: "/proj/keys/client.p12" shows and reports "client.p12". needRefresh relayouts because
     * the label's width may change.
     */
    public void setPortableFilePathValue(String portableFilePathValue, boolean needRefresh) {
        if (portableFilePathValue == null || portableFilePathValue.length() <= 0)
            return;
        File f = new File(portableFilePathValue);
        this.portableFilePathValue = portableFilePathValue;
        lblFilePathValue.setText(f.getName());
        for(HTTPKeyEditorChangeListener l: listeners)
            l.keyStoreFileNameModified(f.getName());
        if (needRefresh)
            base.layout();
    }
    
    public void addModifyListener(HTTPKeyEditorChangeListener l) {
        listeners.add(l);
    }
    
    public void removeModifyListener(HTTPKeyEditorChangeListener l) {
        listeners.remove(l);
    }
    
    /**
     * Maps the workspace path to its file-system location. Any exception during the lookup yields
     * null instead of propagating.
     */
    private String getRawPath() {
        try {
            IFile file = ResourcesPlugin.getWorkspace().getRoot().getFile(new Path(portableFilePathValue));
            return file.getRawLocation().toPortableString();
        } catch (Exception e) {
            return null;
        }
    }

    public boolean isValid() {
        // With no file or no password it returns false without touching the warning widgets, so an
        // earlier warning or a blank state stays as it was.
        if ( getPortableFilePathValue() == null || getPortableFilePathValue().length() == 0 
            || getTxtPwd() == null || getTxtPwd().length() == 0) {
            return false;
        }
        char[] caPwd = getTxtPwd() == null ? null : getTxtPwd().toCharArray();
        // The password is checked against the key store file at its file-system location; the
        // warning is shown on failure and cleared on success.
        boolean valid = KeyStoreUtil.validatePassword(getRawPath(), caPwd);
        
        if (valid == true) {
            lblErrorImage.setImage(null);
            lblErrorMessage.setText(new String());
        } else {
            lblErrorImage.setImage(CIMG.Get(POOL.OVR16,"warning_ovr.gif")); //$NON-NLS-1$
            lblErrorMessage.setText(RECMSG.KCE_PASSWORD_ERROR);
        }
        return valid;
    }
    
}
