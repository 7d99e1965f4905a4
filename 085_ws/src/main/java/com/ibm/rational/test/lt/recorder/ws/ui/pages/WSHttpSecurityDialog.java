/*
 * Provides an OK/Cancel dialog that hosts a WSHttpSecurityEditor for one SSL configuration. When
 * no configuration is passed in, a new one is created with an alias that is not in the given alias
 * list. The editor's validity listener turns the OK button on and off. The edited configuration is
 * taken from the editor only when the dialog closes with OK.
 */
package com.ibm.rational.test.lt.recorder.ws.ui.pages;

import com.ibm.rational.test.lt.recorder.ws.ContextIds;
import com.ibm.rational.test.lt.runtime.ws.data.WSSSLConfiguration;
import com.ibm.rational.test.lt.ui.ws.testeditor.RPTGlue;
import com.ibm.rational.ttt.common.ui.blocks.msg.MSGMSG;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class WSHttpSecurityDialog extends MessageDialog {

    private IWidgetFactory factory;
    private WSHttpSecurityEditor securityEditor;
    private WSSSLConfiguration  sslConfiguration;
    private String[] aliases;
    /**
     * Passed unchanged to the editor; the shorter constructor uses true.
     */
    private boolean fullMode = true;

    public WSHttpSecurityDialog(Shell shell, WSSSLConfiguration wsSSLConfiguration, String[] aliases, IWidgetFactory factory) {
        this(shell, wsSSLConfiguration, aliases, factory, true);
    }
    

    public WSHttpSecurityDialog(Shell shell, WSSSLConfiguration wsSSLConfiguration, String[] aliases, IWidgetFactory factory, boolean fullMode) {
        // Button index 0 (OK) is the default button.
        super(shell, RECMSG.HSD_PROPERTIES_GROUP_LABEL, null, null, MessageDialog.NONE, new String[] { IDialogConstants.OK_LABEL, IDialogConstants.CANCEL_LABEL }, 0);
        this.factory = factory;
        // Must be assigned before getNewAliasName runs, since that method scans this array.
        this.aliases = aliases;
        if (wsSSLConfiguration == null) {
            sslConfiguration = new WSSSLConfiguration();
            sslConfiguration.setAliasName(getNewAliasName());
        } else {
            sslConfiguration = wsSSLConfiguration;
        }
        this.fullMode = fullMode;
    }
    
    protected Control createDialogArea(Composite parent) {
        Composite base = factory.createComposite(parent, SWT.NONE);
        base.setLayoutData(new GridData(GridData.FILL_BOTH));
        base.setLayout(new GridLayout(1, false));

        // A model-change notification from the editor does nothing here. Results are read only
        // when the dialog closes.
        RPTGlue rpt = new RPTGlue(RPTGlue.Kind.WIZARD_RECORDER, null, null) {
            @Override
            public void fireModelChanged(Object block) {
            }
        };
        securityEditor = new WSHttpSecurityEditor(rpt, sslConfiguration, aliases, fullMode);
        securityEditor.createControl(base, factory);        
        securityEditor.setSecurityEditorValidityListener(new ISecurityEditorValidityListener() {
            @Override
            public void valid(boolean isValid) {
                // Keeps OK disabled while the editor reports invalid content, so the dialog cannot
                // return an invalid configuration through OK.
                getButton(IDialogConstants.OK_ID).setEnabled(isValid);
            }             
        });

        PlatformUI.getWorkbench().getHelpSystem().setHelp(base, ContextIds.SPECIFY_SSL_CONFIG_DIALOG);
        return base;
    }

    public WSSSLConfiguration getSSLConfiguration() {
        return sslConfiguration;
    }

    /**
     * Saves the editor's configuration only when the dialog is closed with OK, so
     * getSSLConfiguration returns what the editor saved in that case.
     */
    @Override
    public boolean close() {
        if (getReturnCode() == IDialogConstants.OK_ID) {
            sslConfiguration = securityEditor.saveConfiguration();
        }
        return super.close();
    }

    private String getBaseAliasName() {
        return MSGMSG.CSSL_NEW_ALIAS_BASE_NAME;
    }

    /**
     * Tries the trimmed base name first, then the base followed by 1, 2 and so on until no alias
     * matches. If the aliases hold the base and the base followed by 1, the result is the base
     * followed by 2. The loop ends because the array is finite.
     */
    private String getNewAliasName() {
        String base=getBaseAliasName().trim();
        String name=base;
        boolean unic=false;
        int idx=1;
        while (!unic) {
            unic=true;
            for(int i=0; i<aliases.length; i++) {
                if (name.equals(aliases[i])) {
                    unic=false;
                    break;
                }
            }
            if (!unic) {
                name=base + idx;
                idx++;
            }
        }
        return name;
    }
}
