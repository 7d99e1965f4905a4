package com.ibm.rational.ttt.common.ui.editors.wsecurity.internal;

import com.ibm.rational.test.lt.models.wscore.datamodel.security.xmlsec.RawKey;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.IAdapterFactory;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.ITextAdapter;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSField;
import com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock;
import com.ibm.rational.ttt.common.ui.factories.IWidgetFactory;
import com.ibm.rational.ttt.common.ui.factories.WF;
import com.ibm.rational.ttt.common.ui.link.IWSLinkDescriptor;
import com.ibm.rational.ttt.common.ui.link.WSLinkDescriptor;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * 
 * This class is the editor block for raw keys. It displays the name of the key in an edit field
 * and the raw key value in a multi-line edit field.
 * 
 * 
 */
public class WSRawKeyBlock extends WSKeyBlockWithMessageHandling {


    /**
     * Default ctor
     * 
     * @param parent_editor
     */
    public WSRawKeyBlock(WSFormBlock parent_editor) {
        super(parent_editor);
    }

    @Override
    public void setReadOnly(boolean read_only) {
        // Only the text fields take the read-only state. The labels are left as they are.
        txtName.setReadOnly(read_only);
        txtKey.setReadOnly(read_only);
    }

    // the raw key that is edited
    protected RawKey key;

    private Label lblName;

    private Label lblKey;

    // widgets
    private ITextAdapter txtName;

    private ITextAdapter txtKey;


    /**
     * Create the global composite. This block has 2 rows, each with a label: the name of the key
     * in an editable text (1) and the raw key in an editable multi-line text (2).
     * 
     * 
     * @param parent
     *            the container
     * @return the block composite
     */
    @Override
    public Control createControl(Composite parent, IWidgetFactory toolkit, Object... args) {
        IAdapterFactory adapters = GetAdapterFactory(args);

        // A single column lets the block composite take the whole width.
        parent.setLayout(new GridLayout(1, false));
        // main container for the whole block
        Composite cm = toolkit.createComposite(parent, SWT.NONE);
        // Two columns, so each row is a label followed by its field.
        GridLayout gl = new GridLayout(2, false);
        gl.marginHeight = 2;
        gl.marginWidth = 2;
        cm.setLayout(gl);
        cm.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

        // let the toolkitting system draw the composite border
        toolkit.paintBordersFor(cm);

        // first row : name of the key in a text
        lblName = toolkit.createLabel(cm, WSSEMSG.WRK_NAME, SWT.NONE);
        // The WSField identifier ties this text to the href that gotoLink matches.
        txtName = adapters.createDCText(cm, "", SWT.SINGLE, WSField.RAW_KEY_NAME);
        txtName.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        txtName.addModifyListener(this);
        txtName.setData("FormWidgetFactory.drawBorder", "textBorder");

        // second row : label of the raw key, the data takes all the remaining space
        lblKey = toolkit.createLabel(cm, WSSEMSG.WRK_RAW_KEY_LABEL, SWT.NONE);
        // Keeps the label at the top beside the multi-line text, which can be taller.
        lblKey.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        txtKey = adapters.createDCText(cm, "", SWT.MULTI, WSField.RAW_KEY_KEY);
        // 1808: GridData.FILL_BOTH
        txtKey.setLayoutData(WF.GridDataHeightHint(1808, 50));
        txtKey.addModifyListener(this);
        txtKey.setData("FormWidgetFactory.drawBorder", "textBorder");

        return cm;
    }


    /**
     * Force the enabled parameter on all the widgets
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Labels are toggled along with the texts, so a block without a key looks wholly disabled.
        lblName.setEnabled(enabled);
        txtName.setEnabled(enabled);
        lblKey.setEnabled(enabled);
        txtKey.setEnabled(enabled);
    }


    /**
     * @return the key currently displayed by this block
     */
    @Override
    public Object getInput() {
        return key;
    }


    /**
     * Changes the content of this block
     * 
     * @param input
     *            the raw key that will be displayed by this block
     */
    @Override
    public void setInput(Object input) {
        RawKey rawkey = (RawKey) input;
        // A repeated non-null key returns early so the texts are not rewritten. A null input
        // always goes through, so refreshControl disables the widgets.
        if (key == rawkey && key != null) {
            return;
        }
        key = rawkey;

        // display the widgets
        inputing++;
        // Filling the texts raises modify events. The counter makes modifyText ignore them, so
        // loading a key never writes back to the model or fires a model change. A counter rather
        // than a flag keeps nested refreshes guarded.
        refreshControl();
        inputing--;
    }


    /**
     * @see com.ibm.rational.ttt.common.ui.editors.wsecurity.WSFormBlock#refreshControl()
     */
    @Override
    public void refreshControl() {
        // A null key disables the widgets but leaves their previous text in place.
        if (key == null) {
            // the control is disabled by default
            setEnabled(false);
        } else {
            // enable the widgets
            setEnabled(true);
            // fill their value
            txtName.refreshControl(key.getName());
            txtKey.refreshControl(key.getRawKey());
        }
    }


    /**
     * Update the model element to set the name or the raw key. Other sources are handled by the
     * super class.
     */
    @Override
    public void modifyText(ModifyEvent e) {
        // Ignores events raised while setInput is loading the widgets.
        if (inputing > 0) {
            return;
        }
        Object source = e.getSource();
        // The event source is the SWT control, not the adapter, so it is compared with
        // getControl().
        if (source == txtName.getControl()) {
            // edit the name
            key.setName(txtName.getText());
            // notify the editor
            fireModelChanged(key);
        } else if (source == txtKey.getControl()) {
            key.setRawKey(txtKey.getText());
            // notify the editor
            fireModelChanged(key);
        } else {
            // Sources other than the two texts go to the message handling in the super class.
            super.modifyText(e);
        }
    }


    /**
     * Try to identify the link and select the matching text.
     * 
     * @param desc
     *            the WS get link
     * @return <code>true</code> if the link is accepted by one of the fields of this block
     */
    @Override
    public boolean gotoLink(IWSLinkDescriptor desc) {
        String href = desc.getHRef();
        int offset = WSLinkDescriptor.GetTextSelectionOffset(desc);
        int length = WSLinkDescriptor.GetTextSelectionLength(desc);

        // This is a prefix match, so an href that extends the field's href still selects it. A
        // negative offset only focuses the field. Otherwise offset 4 with length 3 selects
        // characters 4 to 7.
        if (href.startsWith(WSField.RAW_KEY_NAME.getHRef())) {
            EnsureVisible(txtName);
            txtName.setFocus();
            if (offset >= 0)
                txtName.setSelection(offset, offset + length);
            return true;
        }
        if (href.startsWith(WSField.RAW_KEY_KEY.getHRef())) {
            EnsureVisible(txtKey);
            txtKey.setFocus();
            if (offset >= 0) {
                txtKey.setSelection(offset, offset + length);
            }
            return true;
        }
        return super.gotoLink(desc);
    }
}
