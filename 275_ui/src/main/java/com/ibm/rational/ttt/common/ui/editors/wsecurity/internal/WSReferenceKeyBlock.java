/*
 * Edits a reference key by choosing, in a read-only combo, the name of an encrypted-key algorithm
 * that appears earlier in the security port's algorithm chain. The combo list comes from walking
 * the chain from its head up to the algorithm that owns this block. The block registers as an
 * algorithm listener of the enclosing configuration block when constructed and unregisters when
 * its composite is disposed, so chain changes (create, remove, move) rebuild the list. Two tool
 * buttons add a new encrypted-key algorithm or jump to the one currently referenced; picking a
 * name writes it into the model and refreshes the parent algorithm's up/down buttons.
 */
package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.EncryptedKeyAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.IChainedAlgorithm;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.KeyInformation;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.ReferenceKey;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.XmlSecurityAlgorithmWithNodeSelector;
import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.util.XmlsecCreationUtil;
import com.ibm.rational.test.lt.models.wscore.utils.ReferencedString;
import com.ibm.rational.test.lt.models.wscore.utils.util.UtilsCreationUtil;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSAAbstractBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSSESecurityPortConfigurationBlock;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.EncryptedKeyAlgoSpec;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.algorithms.IAlgorithmBlockListener;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.utils.CIMG;
import com.ibm.rational.ttt.common.ui.utils.POOL;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class WSReferenceKeyBlock extends WSKeyBlockWithMessageHandling implements
        IAlgorithmBlockListener, DisposeListener {

    /**
     * The reference key being edited; null means nothing is shown and the label and combo are
     * disabled.
     */
    private ReferenceKey key;

    private Label lblReferenceKey;

    private Combo comboReferenceKey;

    /**
     * Snapshot of referencable names, one new ReferenceKey per preceding encrypted-key algorithm,
     * in chain order; each call to updateReferences replaces the list rather than changing it in
     * place, which findNewKeyName relies on.
     */
    private List<KeyInformation> keys;

    private ToolItem tb_new;

    private ToolItem tb_goto;


    public WSReferenceKeyBlock(WSFormBlock parent_editor) {
        super(parent_editor);
        // Registration must happen here, before any chain change, and is undone in widgetDisposed;
        // without that the configuration block would keep calling into a disposed combo.
        WSSESecurityPortConfigurationBlock config = WSSAAbstractBlock
                .GetSOCEditorParentOf(this);
        config.addAlgorithmblockListener(this);
    }


    @Override
    public Control createControl(Composite parent, IWidgetFactory wf, Object... args) {
        parent.setLayout(new GridLayout(1, false));
        Composite cm = wf.createComposite(parent, SWT.NONE);
        // Three columns: label, combo and the tool bar built by createToolActions.
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 2;
        gl.marginWidth = 2;
        cm.setLayout(gl);
        cm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        cm.addDisposeListener(this);

        wf.paintBordersFor(cm);

        // first row : name of the referenced key in a combo
        lblReferenceKey = wf.createLabel(cm, WSSEMSG.WSEK_KEY, SWT.NONE);
        // Read-only, so the only way to change the reference is to pick an existing name; the
        // selection listener writes it straight into the model.
        comboReferenceKey = wf.createCombo(cm, SWT.READ_ONLY);
        comboReferenceKey.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(SelectionEvent e) {
                String value = ((Combo) e.widget).getText();
                setKeyName(value);
            }
        });

        createToolActions(wf, cm);

        // Filled only after the tool bar exists, so tb_goto is created while the combo text is
        // still empty and starts disabled until refreshControl runs.
        updateReferences(WSSAAbstractBlock
                .GetSOCEditorParentOf(this));

        return cm;
    }


    private void createToolActions(IWidgetFactory wf, Composite parent) {
        ToolBar actionBar = wf.createToolBar(parent, SWT.FLAT);
        tb_new = new ToolItem(actionBar, SWT.PUSH);
        tb_new.setImage(CIMG.Get(POOL.ELCL16, "new_encrypted_key.gif"));
        tb_new.addSelectionListener(this);
        tb_new.setToolTipText(WSSEMSG.ADD_NEW_ENCRYPTED_KEY_TOOLTIP);
        tb_new.setEnabled(true);

        tb_goto = new ToolItem(actionBar, SWT.PUSH);
        tb_goto.setImage(CIMG.Get(POOL.ELCL16, "goto_encrypted_key.gif"));
        tb_goto.addSelectionListener(this);
        tb_goto.setToolTipText(WSSEMSG.GOTO_ENCRYPTED_KEY_TOOLTIP);
        // Greys out navigation when no key name is shown, since there is nothing to go to.
        tb_goto.setEnabled(comboReferenceKey.getText().trim().length() > 0);
    }


    protected void setKeyName(String value) {
        // A key without a name object gets a fresh one; otherwise the existing object's value is
        // changed in place, so anything holding that object sees the new name.
        if (key.getName() == null) {
            key.setName(UtilsCreationUtil.createReferencedString(value));
        } else {
            key.getName().setValue(value);
        }
        fireModelChanged(key);

        // refresh the up/down buttons of the parent algorithm
        WSSESecurityPortConfigurationBlock config = WSSAAbstractBlock
                .GetSOCEditorParentOf(this);

        // The owning algorithm's move buttons are recomputed because its new reference may change
        // where it can legally move relative to encrypted keys.
        WSFormBlock parentAlgoBlock = this.getParentEditorBlock();
        if (parentAlgoBlock instanceof WSSecurityAlgorithmBlock) {
            WSSecurityAlgorithmBlock secAlgo = (WSSecurityAlgorithmBlock) parentAlgoBlock;
            config.updateUpDownButtons((IChainedAlgorithm) secAlgo.getInput());
        }
    }


    @Override
    public Object getInput() {
        return this.key;
    }


    @Override
    public void refreshControl() {
        if (key == null) {
            // the control is disabled by default
            setEnabled(false);
        } else {
            // enable the widgets
            setEnabled(true);
            // select the referenced key
            if (key.getName() != null)
                comboReferenceKey.select(comboReferenceKey.indexOf(key.getName()
                        .getValue()));
            // enable the goto image button
            String text = comboReferenceKey.getText();
            // Goto is enabled only when a non-blank name is shown in the combo.
            tb_goto.setEnabled(text != null && text.trim().length() > 0);
        }
    }


    @Override
    public void setEnabled(boolean enabled) {
        // The label and the combo are toggled. The tool items keep their state.
        lblReferenceKey.setEnabled(enabled);
        comboReferenceKey.setEnabled(enabled);
    }

    @Override
    public void setInput(Object input) {
        ReferenceKey xkey = (ReferenceKey) input;
        // Same non-null instance means nothing to redisplay; a new instance, or null to null,
        // still refreshes.
        if (this.key == xkey && this.key != null) {
            return;
        }

        // default to the name of the last referencable key
        if (xkey.getName() == null) {
            // The last list entry is the encrypted key closest before the owning algorithm, so an
            // unnamed reference defaults to it; with an empty list the name stays null.
            if (keys != null && keys.size() > 0) {
                ReferenceKey k = (ReferenceKey) keys.get(keys.size() - 1);
                xkey.setName(k.getName());
            }
        }

        this.key = xkey;

        // inputing stays above zero during the refresh so handlers that check it treat widget
        // updates as not user edits.
        inputing++;
        refreshControl();
        inputing--;
    }

    @Override
    public void setReadOnly(boolean read_only) {
        // the read-only state is not applied to this block
    }


    public void updateReferences(List<KeyInformation> keys) {
        this.keys = keys;
        // Remembered before removeAll so the same name can be reselected; e.g. old text "k2" with
        // new names [k1, k2, k3] selects index 1, while a name that vanished leaves no selection.
        String oldValue = comboReferenceKey.getText();
        comboReferenceKey.removeAll();
        int i = 0;
        for (KeyInformation ki : keys) {
            String value = ki.getName().getValue();
            comboReferenceKey.add(value);
            if (oldValue.equals(value)) {
                comboReferenceKey.select(i);
            }
            i++;
        }
        // Relayout because the longest item can change the combo's preferred width.
        comboReferenceKey.getParent().layout();
    }


    public void updateReferences(
            WSSESecurityPortConfigurationBlock config) {
        List<KeyInformation> list = collectReferencableKeys(config);
        updateReferences(list);
    }


    /**
     * When a key is renamed, the key referenced in a DS is instantly updated
     * 
     * @param oldValue
     *            the old key value
     * @param newValue
     *            the new key value
     */
    public void updateReference(String oldValue, String newValue) {
        // update the name
        for (KeyInformation k : keys) {
            ReferencedString name = k.getName();
            // Only the first matching entry is renamed.
            if (name != null && name.getValue().equals(oldValue)) {
                // rename the key information
                name.setValue(newValue);
                refreshControl();
                break;
            }
        }
        // update the combo
        int index = comboReferenceKey.indexOf(oldValue);
        if (index >= 0) {
            // The combo item is renamed separately; if it was the selected one, setKeyName also
            // pushes the new name into the model and fires a change.
            comboReferenceKey.setItem(index, newValue);
            if (comboReferenceKey.getSelectionIndex() == index) {
                setKeyName(newValue);
            }
            comboReferenceKey.getParent().layout();
        }
    }

    @Override
    public void widgetSelected(SelectionEvent e) {
        Object source = e.widget;
        WSFormBlock editorBlock = this.getParentEditorBlock();
        WSSESecurityPortConfigurationBlock configurationBlock = WSSAAbstractBlock
                .GetSOCEditorParentOf(editorBlock);
        if (source == tb_new) {
            // add a key
            List<KeyInformation> oldKeys = this.keys;
            configurationBlock.doAddAlgorithm(new EncryptedKeyAlgoSpec(),
                    false);

            // The current key is renamed after the new key only when the new key comes before
            // the owning algorithm and so appears in the rebuilt list.
            String newName = findNewKeyName(oldKeys);
            if (newName != null && key != null) {
                setKeyName(newName);
                refreshControl();
            }
        } else if (source == tb_goto) {
            // The goto button is enabled only when the combo shows a name, which refreshControl
            // takes from this key's name.
            selectEncryptedKeyAlgorithm(key.getName().getValue(),
                    configurationBlock);
        } else {
            super.widgetSelected(e);
        }
    }


    /**
     * Returns the first current name absent from the old list, or null; e.g. old [a, b] and
     * current [a, b, c] gives "c". A new key placed after the owning algorithm is not collected,
     * so the result is null.
     */
    private String findNewKeyName(List<KeyInformation> oldKeys) {
        List<String> oldNames = new ArrayList<String>();
        for (KeyInformation ki : oldKeys) {
            oldNames.add(ki.getName().getValue());
        }
        for (KeyInformation ki : keys) {
            String value = ki.getName().getValue();
            if (!oldNames.contains(value)) {
                return value;
            }
        }
        return null;
    }


    private void selectEncryptedKeyAlgorithm(String keyName,
            WSSESecurityPortConfigurationBlock configurationBlock) {
        if (keyName == null) {
            return;
        }
        IChainedAlgorithm s = configurationBlock.getModelsStack();
        // Does not stop at the first match, so every encrypted-key algorithm with that name is
        // selected in turn.
        while (s != null) {
            if (s instanceof EncryptedKeyAlgorithm) {
                if (keyName
                        .equals(((EncryptedKeyAlgorithm) s).getName().getValue())) {
                    configurationBlock.selectAndOpenDropGroup(s);
                }
            }
            s = s.getNextprocess();
        }
    }


    private List<KeyInformation> collectReferencableKeys(
            WSSESecurityPortConfigurationBlock config) {
        WSSecurityAlgorithmBlock editorBlock = (WSSecurityAlgorithmBlock) this
                .getParentEditorBlock();
        IChainedAlgorithm algo = (IChainedAlgorithm) editorBlock.getInput();

        ArrayList<KeyInformation> l = new ArrayList<KeyInformation>();

        // Walks from the head of the chain and stops on reaching the owning algorithm; e.g. chain
        // E1, S, E2 with this block in S yields only E1. If the owning algorithm is not in the
        // chain, every encrypted key is collected.
        IChainedAlgorithm s = config.getModelsStack();
        while (s != null) {
            if (s != algo) {
                if (s instanceof EncryptedKeyAlgorithm) {
                    // Each entry is a new ReferenceKey holding a copy of the algorithm's name
                    // string, not the algorithm's own name object.
                    ReferenceKey key = XmlsecCreationUtil.createReferencedKey();
                    ReferencedString name = UtilsCreationUtil
                            .createReferencedString(((EncryptedKeyAlgorithm) s)
                                    .getName().getValue());
                    key.setName(name);
                    l.add(key);
                }
                // continue
                s = s.getNextprocess();
            } else {
                // we are reaching the current elt : exit
                s = null;
            }
        }
        return l;
    }


    /**
     * When a EncryptedKey algorithm is added to the editor, the list of DS referencable keys is
     * updated
     */
    public void onCreate(IChainedAlgorithm createdAlgo,
            WSSESecurityPortConfigurationBlock config) {
        // Other kinds of algorithm cannot add a referencable name, so the list is left as is.
        if (createdAlgo instanceof EncryptedKeyAlgorithm) {
            updateReferences(config);
        }
    }


    /**
     * When a EncryptedKey algorithm is removed from the editor, the list of DS referencable keys is
     * updated
     */
    public void onRemove(IChainedAlgorithm removedAlgo,
            WSSESecurityPortConfigurationBlock config) {
        if (removedAlgo instanceof EncryptedKeyAlgorithm) {
            updateReferences(config);
        }
    }


    /**
     * Moving keys or DS can change the content of the DS combo widget
     */
    public void onMove(boolean up, IChainedAlgorithm movedAlgo,
            WSSESecurityPortConfigurationBlock config) {
        boolean need2Update = false;
        // A move changes the list only when an encrypted key swaps places with an algorithm whose
        // key information is a reference key.
        boolean movedIsRef = isReferenceKeyAlgorithm(movedAlgo);
        if (up) {
            // After moving up, the algorithm just passed is the new next one; e.g. chain E, S with
            // S referencing, S moved up gives S, E, so next is E and the list is rebuilt.
            IChainedAlgorithm next = movedAlgo.getNextprocess();
            need2Update = ((movedAlgo instanceof EncryptedKeyAlgorithm) && isReferenceKeyAlgorithm(next))
                    || (movedIsRef && (next instanceof EncryptedKeyAlgorithm));
            if (need2Update) {
                updateReferences(config);
            }
        } else {
            // After moving down, the algorithm just passed is now the previous one, looked up
            // through the configuration block.
            IChainedAlgorithm prev = config.getPreviousAlgorithm(movedAlgo);
            need2Update = ((movedAlgo instanceof EncryptedKeyAlgorithm) && isReferenceKeyAlgorithm(prev))
                    || (movedIsRef && (prev instanceof EncryptedKeyAlgorithm));

            if (need2Update) {
                updateReferences(config);
            }
        }
    }


    private boolean isReferenceKeyAlgorithm(IChainedAlgorithm sa) {
        // Null fails the instanceof test and returns false, so a moved algorithm at the chain's
        // end or head is handled.
        if (sa instanceof XmlSecurityAlgorithmWithNodeSelector) {
            XmlSecurityAlgorithmWithNodeSelector a = (XmlSecurityAlgorithmWithNodeSelector) sa;
            return (a.getKeyInformation() instanceof ReferenceKey);
        }
        return false;
    }


    /**
     * Remove the listener
     */
    public void widgetDisposed(DisposeEvent event) {
        // Looked up from the parent editor block, whereas the constructor looks it up from this
        // block.
        WSSESecurityPortConfigurationBlock config = WSSAAbstractBlock
                .GetSOCEditorParentOf(this.getParentEditorBlock());
        config.removeAlgorithmblockListener(this);
    }


}
