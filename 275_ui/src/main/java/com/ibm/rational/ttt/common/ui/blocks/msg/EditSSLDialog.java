/*
 * Lets the user create, delete, rename and edit SSL configurations in a sandboxed
 * SSLConfigurationManager, then writes the result back to one of two stores. populate fills the
 * sandbox with clones of the store's configurations and fills the alias combo, so edits touch only
 * copies until commitSandbox replaces or refills the store. selectAlias hands the sandbox
 * configuration named in the combo to an SSLConfigurationBlock for editing. The block's key store
 * password checks switch the OK button on and off. Protocol configurations that point at an alias
 * can only be looked up or rewritten when the dialog works on an RPTWebServiceConfiguration.
 */
package com.ibm.rational.ttt.common.ui.blocks.msg;

import com.ibm.rational.test.lt.models.wscore.datamodel.adaptation.ResourceProxy;
import com.ibm.rational.test.lt.models.wscore.datamodel.configuration.RPTWebServiceConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.ProtocolConfigurationAliasStore;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.HttpCallConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.http.SSLConnection;
import com.ibm.rational.test.lt.models.wscore.datamodel.protocol.mq.MQProtocolConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.KeyConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfiguration;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.SSLConfigurationManager;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.util.SecurityCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.util.EmfUtils;
import com.ibm.rational.ttt.common.ui.blocks.sks.IKeyStorePasswordValidationListener;
import com.ibm.rational.ttt.common.ui.blocks.ssl.SSLConfigurationBlock;
import com.ibm.rational.ttt.common.ui.dialogs.transport.IConfigurationNameValidator;
import com.ibm.rational.ttt.common.ui.dialogs.transport.ILocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.dialogs.transport.ISSLConfigurationStore;
import com.ibm.rational.ttt.common.ui.dialogs.transport.MemoryLocalizedSSLConfiguration;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ustc.resources.resolver.ResourceProxyUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;

public class EditSSLDialog extends AbstractEditKeyOrSSLDialog implements IKeyStorePasswordValidationListener {

    /**
     * Editing widgets for the selected configuration; selectAlias switches their input.
     */
    private SSLConfigurationBlock blk;

    /**
     * Backing store when the dialog is built from an RPTWebServiceConfiguration. It is null when
     * the dialog is built from an ISSLConfigurationStore, which also leaves usage lookups with
     * nothing to search.
     */
    private RPTWebServiceConfiguration rptWSCfgStore;
    /**
     * Alternative backing store, set only by the first constructor.
     */
    private ISSLConfigurationStore sslCfgStore;

    /**
     * Working copy created in populate; getStoreConfiguration(false), setNewAlias,
     * serializeConfiguration and selectAlias all read it, so they need populate to have run.
     */
    private SSLConfigurationManager sandbox;

    /**
     * Name checker supplied by the caller; when it is null, isValid installs one that checks
     * against the combo items.
     */
    private IConfigurationNameValidator validator = null;

    /**
     * Delegates with a null RPT store, so reads and commits go through the given
     * ISSLConfigurationStore instead.
     */
    public EditSSLDialog(ISSLConfigurationStore cfg, IConfigurationNameValidator validator, String sslAlias) {
        this(null, sslAlias);
        this.sslCfgStore = cfg;
        this.validator = validator;
    }

    public EditSSLDialog(RPTWebServiceConfiguration cfg, String sslAlias) {
        // Uses the active shell of the current display, so the dialog has to be built on the SWT
        // UI thread, where Display.getCurrent() is not null.
        super(Display.getCurrent().getActiveShell());

        this.rptWSCfgStore = cfg;
        this.selectedAlias = sslAlias;

        this.blk = new SSLConfigurationBlock();
        // Registers this dialog so that password validation results from the block reach
        // keyStorePasswordValidationPerformed.
        this.blk.addKeyStorePasswordErrorListener(this);

        setShellStyle(getShellStyle() | SWT.APPLICATION_MODAL | SWT.RESIZE);
    }

    @Override
    protected void createBlockControl(Composite parent, IWidgetFactory factory) {
        this.blk.createControl(parent, factory, null);
    }

    @Override
    protected String getComboLabel() {
        return MSGMSG.ESD_COMBO_LABEL;
    }

    @Override
    protected void populate() {
        // A new, empty sandbox; the loop below fills it with clones.
        this.sandbox = SecurityCreationUtil.createSSLConfigurationManager();

        EList confs = getStoreConfiguration(true);
        // With no stored configurations, createAction adds one configuration under a default name,
        // so the dialog opens with one entry.
        if (confs == null || confs.size() == 0) {
            createAction();
            return;
        }

        // Stays -1 when no alias matches selectedAlias; selectAlias then uses the combo's text, or
        // the first item when the combo shows no text.
        int idx = -1;
        for (Iterator iter = confs.iterator(); iter.hasNext();) {
            SSLConfiguration conf = (SSLConfiguration) iter.next();

            // Clones go into the sandbox, so the original configuration objects are left untouched
            // until commit.
            SSLConfiguration clone = cloneSSLConfiguration(conf);
            getStoreConfiguration(false).add(clone);

            String alias = conf.getAlias();

            cmbAliases.add(alias);

            // getItemCount() - 1 is the index of the alias just added, e.g. 0 for the first
            // configuration.
            if (alias.equals(selectedAlias)) {
                idx = cmbAliases.getItemCount() - 1;
            }
        }

        selectAlias(idx);
    }

    /**
     * Returns an error message for a proposed alias, or null when the alias is acceptable.
     */
    public String isValid(String newAlias) {

        if (this.validator == null) {
            // Default check: a name conflicts when it equals any alias currently in the combo; an
            // existing alias yields the ESD_NAME_CONFLICT_MSG text bound to that name.
            this.validator = new IConfigurationNameValidator() {

                public String validateConfigurationName(String name) {
                    String[] names = cmbAliases.getItems();
                    for (int i = 0; i < names.length; i++) {
                        if (names[i].equals(name)) {
                            return NLS.bind(MSGMSG.ESD_NAME_CONFLICT_MSG, name);
                        }
                    }
                    return null;
                }

            };
        }

        String errMsg = (this.validator != null) ? validator.validateConfigurationName(newAlias) : null;

        return errMsg;
    }

    /**
     * Adds a configuration with a unique name: the base name if it is free, otherwise the base
     * name followed by 2, 3 and so on.
     */
    @Override
    protected void createAction() {
        String name = MSGMSG.CSSL_NEW_ALIAS_BASE_NAME;

        boolean flag = true;
        // Suffix counter. With the base name and the base name plus 2 already taken, the loop
        // tries base, then base2, then base3, and stops there with i at 4.
        int i = 2;
        while (flag) {
            boolean exists = false;
            for (Iterator<?> iter = getStoreConfiguration(false).iterator(); iter.hasNext();) {
                SSLConfiguration tmp = (SSLConfiguration) iter.next();
                if (name.equals(tmp.getAlias())) {
                    exists = true;
                    break;
                }
            }

            if (exists) {
                name = MSGMSG.CSSL_NEW_ALIAS_BASE_NAME + i;
            } else {
                flag = false;
            }
            i++;
        }

        // The new configuration lives only in the sandbox and is selected at once as the last
        // combo item.
        SSLConfiguration cfg = SecurityCreationUtil.createSSLConfiguration(name);

        getStoreConfiguration(false).add(cfg);
        cmbAliases.add(name);
        selectAlias(cmbAliases.getItemCount() - 1);
    }

    /**
     * Deletes the selected alias after confirmation. When protocol configurations use the alias,
     * the user is shown their names; when the dialog has no RPT store, a sandbox-only confirmation
     * is asked instead.
     */
    @Override
    protected void deleteAction() {
        int idx = cmbAliases.getSelectionIndex();

        String name = cmbAliases.getText();

        // Only looks for usages (remove is false and there is no new alias), so nothing is
        // rewritten here.
        ArrayList<String> lst = _findUsage(name, false, null);
        if (lst.size() > 0) {
            StringBuffer used = new StringBuffer();
            for (String string : lst) {
                used.append('\n');
                used.append(string);
            }

            boolean perform = MessageDialog.openConfirm(getShell(), MSGMSG.ESD_DELETE_CONFIRM_TITLE,
                    NLS.bind(MSGMSG.ESD_DELETE_CONFIRM_DESC, used));

            if (perform == false) {
                return;
            }
            // Records the alias in the inherited deleted collection, and only when the alias was
            // in use.
            deleted.add(name);
        } else if (this.rptWSCfgStore == null) {
            boolean perform = MessageDialog.openConfirm(getShell(), MSGMSG.ESD_DELETE_CONFIRM_TITLE,
                    NLS.bind(MSGMSG.ESD_DELETE_CONFIRM_SANDBOX_DESC, name));

            if (perform == false) {
                return;
            }
        }

        SSLConfiguration tmp = null;

        for (Iterator<?> iter = getStoreConfiguration(false).iterator(); iter.hasNext();) {
            tmp = (SSLConfiguration) iter.next();
            if (name.equals(tmp.getAlias())) {
                break;
            }
        }

        if (tmp != null) {
            getStoreConfiguration(false).remove(tmp);

            cmbAliases.remove(idx);
            // Keeps the index in range after removal; deleting the last of three items (index 2)
            // leaves two, so index 1 is selected.
            if (idx == cmbAliases.getItemCount()) {
                idx--;
            }
            // Nothing is left, so the combo text is cleared; selectAlias then disables the combo
            // and makes the block read-only.
            if (idx == -1) {
                cmbAliases.setText(new String());
            }

            selectAlias(idx);
        }
    }

    @Override
    protected String getShellTitle() {
        return MSGMSG.ESD_SHELL_TITLE;
    }

    @Override
    protected String getDialogTitle() {
        return MSGMSG.ESD_DIALOG_TITLE;
    }

    @Override
    protected String getDialogDescription() {
        return MSGMSG.ESD_DIALOG_DESC;
    }

    @Override
    protected EList getStoreConfiguration(boolean orig) {
        // orig selects the real store; otherwise the sandbox list is returned.
        if (orig) {
            EList o = null;
            if (this.rptWSCfgStore != null) {
                // The RPT store's own SSL configuration list.
                o = rptWSCfgStore.getSslStore().getSSLConfiguration();
            } else if (this.sslCfgStore != null) {
                // Builds a new list of the configurations wrapped by the localized store, so
                // adding to it does not change that store. The method returns null when neither
                // store is set.
                o = new BasicEList();
                Collection<ILocalizedSSLConfiguration> sslConfs = sslCfgStore.getSSLProtocolConfigurations();
                for (Iterator<ILocalizedSSLConfiguration> iter = sslConfs.iterator(); iter.hasNext();) {
                    ILocalizedSSLConfiguration loc = iter.next();
                    o.add(loc.getConfiguration());
                }
                return o;
            }
            return o;
        }

        return sandbox.getSSLConfiguration();
    }

    /**
     * Renames in the sandbox only; a configuration must exist there under oldAlias.
     */
    @Override
    protected void setNewAlias(String oldAlias, String newAlias) {
        sandbox.getSSLConfiguration(oldAlias).setAlias(newAlias);
    }

    /**
     * Serializes a clone of the sandbox configuration. Any exception, including the one raised
     * when no configuration exists under the alias, yields null.
     */
    @Override
    protected String serializeConfiguration(String alias) {
        try {
            SSLConfiguration conf = this.sandbox.getSSLConfiguration(alias);
            SSLConfiguration clone = cloneSSLConfiguration(conf);

            return EmfUtils.serializeEObject(clone);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Writes the sandbox back. The RPT store receives the sandbox manager itself, while the
     * localized store is emptied and refilled with fresh clones wrapped in
     * MemoryLocalizedSSLConfiguration.
     */
    @Override
    protected void commitSandbox(boolean needsRefresh) {

        if (this.rptWSCfgStore != null) {
            this.rptWSCfgStore.setSslStore(this.sandbox);

        } else if (this.sslCfgStore != null) {
            // Clearing first means configurations deleted in the sandbox also disappear from the
            // store.
            sslCfgStore.getSSLProtocolConfigurations().clear();

            for (Iterator<SSLConfiguration> iter = getStoreConfiguration(false).iterator(); iter.hasNext();) {
                SSLConfiguration sslCfg = iter.next();
                MemoryLocalizedSSLConfiguration memLoc = new MemoryLocalizedSSLConfiguration(cloneSSLConfiguration(sslCfg));
                sslCfgStore.addSSLConfiguration(memLoc);
            }
        }
    }

    public SSLConfigurationManager getSandbox() {
        return this.sandbox;
    }

    /**
     * Counts the protocol configurations that reference alias, clearing or re-pointing them as
     * _findUsage does.
     */
    @Override
    protected int findUsage(String alias, boolean remove, String newAlias) {
        return _findUsage(alias, remove, newAlias).size();

    }

    /**
     * Walks every protocol alias of the RPT store and collects the public names of those whose
     * HTTP or MQ SSL connection uses alias. With remove, the reference is cleared and SSL is
     * switched off for that configuration; a non-null newAlias is applied afterwards and points
     * the connection at the new name.
     */
    private ArrayList<String> _findUsage(String alias, boolean remove, String newAlias) {
        ArrayList<String> lst = new ArrayList<String>();

        // Without an RPT store there are no protocol configurations to inspect, so the list is
        // empty.
        if (this.rptWSCfgStore == null) {
            return lst;
        }

        EList protocolAliases = this.rptWSCfgStore.getProtocolConfigurations().getProtocolConfigurationAliasStore();

        for (Iterator<?> iter = protocolAliases.iterator(); iter.hasNext();) {
            ProtocolConfigurationAliasStore pcas = (ProtocolConfigurationAliasStore) iter.next();

            SSLConnection sslCon = null;
            ProtocolConfiguration pc = pcas.getConfiguration();
            if (pc instanceof HttpCallConfiguration) {
                sslCon = ((HttpCallConfiguration) pc).getSSLConnection();
            } else if (pc instanceof MQProtocolConfiguration) {
                sslCon = ((MQProtocolConfiguration) pc).getSSLConnection();
            }

            // Other protocol types, and configurations without an SSL connection, cannot refer to
            // an SSL alias.
            if (sslCon == null) {
                continue;
            }

            if (alias.equals(sslCon.getStoreAlias())) {
                lst.add(ProtocolAliasBlock.GetPublicName(pcas));
                if (remove) {
                    sslCon.setStoreAlias("");
                    if (pc instanceof HttpCallConfiguration) {
                        ((HttpCallConfiguration) pc).setUseSSLConnection(false);
                    } else if (pc instanceof MQProtocolConfiguration) {
                        ((MQProtocolConfiguration) pc).setUseSSLConfiguration(false);
                    }
                }
                if (newAlias != null) {
                    sslCon.setStoreAlias(newAlias);
                }
            }
        }

        return lst;
    }

    /**
     * Enables the combo and the block, then selects the item at idx, or keeps the current text
     * when idx is -1. It then shows the matching sandbox configuration.
     */
    @Override
    protected void selectAlias(int idx) {
        this.cmbAliases.setEnabled(true);
        this.blk.setReadOnly(false);

        if (idx != -1) {
            this.cmbAliases.select(idx);
        }
        this.selectedAlias = this.cmbAliases.getText();

        // Empty combo: the block gets no input and is made read-only.
        if (this.selectedAlias.length() == 0 && this.cmbAliases.getItemCount() == 0) {
            this.blk.setInput(null);
            this.cmbAliases.setEnabled(false);
            this.blk.setReadOnly(true);
            return;
        }

        // Text is empty but items exist, for example after populate found no match, so the first
        // item is chosen.
        if (this.selectedAlias.length() == 0) {
            this.selectedAlias = this.cmbAliases.getItem(0);
            this.cmbAliases.select(0);
        }

        SSLConfiguration sslConf = sandbox.getSSLConfiguration(selectedAlias);
        // An alias with no sandbox configuration leaves the block showing its previous input.
        if (sslConf != null) {
            this.blk.setInput(sslConf);
        }
    }

    /**
     * Copies a key configuration using a new resource proxy built from the old proxy's portable
     * path and time stamp, and the same password; a null input gives null.
     */
    private KeyConfiguration cloneKeyConf(KeyConfiguration original) {
        if (original == null) {
            return null;
        }
        ResourceProxy oldProxy = original.getResourceProxy();
        ResourceProxy newProxy = ResourceProxyUtil.createResourceProxy(oldProxy.getPortablePath(), oldProxy
                .getTimeStamp());

        return SecurityCreationUtil.createKeyStore(newProxy, original.getPassWord());
    }

    /**
     * Field-by-field copy made through SecurityCreationUtil; the key and trust configurations are
     * copied via cloneKeyConf.
     */
    private SSLConfiguration cloneSSLConfiguration(SSLConfiguration conf) {
        SSLConfiguration clone = SecurityCreationUtil.createSSLConfiguration(conf.getAlias());
        clone.setAlwaysTrueTrustStore(conf.getAlwaysTrueTrustStore());

        clone.setKey(cloneKeyConf(conf.getKey()));
        clone.setSelectedTrustAlias(conf.getSelectedTrustAlias().getValue());
        clone.setTrust(cloneKeyConf(conf.getTrust()));

        clone.setUseKeyStore(conf.getUseKeyStore());
        clone.setUseTrustAlias(conf.isUseTrustAlias());

        return clone;
    }

    @SuppressWarnings("restriction")
    @Override
    protected Control createButtonBar(Composite parent) {
        Control control = super.createButtonBar(parent);

        // The OK button starts enabled only if the block's current input is valid.
        this.getButton(this.OK).setEnabled(blk.isValid());

        return control;
    }

    public void keyStorePasswordValidationPerformed(boolean isValidationOk) {
        Button button = getButton(IDialogConstants.OK_ID);
        // The button is null before the button bar exists, so validation results that arrive
        // earlier are ignored.
        if (button != null) {
            button.setEnabled(isValidationOk);
        }
    }

}
