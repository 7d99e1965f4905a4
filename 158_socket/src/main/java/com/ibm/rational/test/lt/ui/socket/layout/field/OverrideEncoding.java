/*
 * Combo with a toggle that chooses the character encoding of the selected socket connection. It
 * lists the public name of every known encoding and stores each encoding's IANA name on the combo
 * under its public-name key. valueSelected reads that IANA name back to update the connection.
 * When the toggle is off, the combo shows the encoding from the binary editor preferences; turning
 * it on shows the connection's own encoding. Both the displayed text and the model's override flag
 * change in stateToggled.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.common.test.editor.framework.extensions.ExtLayoutProvider;
import com.ibm.rational.common.test.editor.framework.kernel.OptionsComboField;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.ui.socket.prefs.SckEditorPrefs;
import com.ibm.rational.test.lt.ui.socket.utils.EncodingUtils;
import com.ibm.rational.ttt.common.protocols.ui.encodings.ICharacterEncoding;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;

public class OverrideEncoding extends OptionsComboField {

    public OverrideEncoding(ExtLayoutProvider provider) {
        super(provider, true);
        setAsCComboBox(true);
    }

    @Override
    public void createControl(Composite parent, String prompt) {
        // The selection may be null here; in that case the toggle starts off.
        SckConnect connect = (SckConnect) getLayoutProvider().getSelection();
        List<String> contents = new ArrayList<String>();
        for (ICharacterEncoding encoding : EncodingUtils.getAllEncodings()) {
            String publicName = encoding.getPublicName();
            contents.add(publicName);
        }
        // Item order follows EncodingUtils.getAllEncodings(), which getIndexOfPublicName later
        // depends on; index 0 is the initial selection.
        createControl(parent, connect != null && connect.isOverrideEncoding(), prompt,
                      contents.toArray(new String[contents.size()]), 0, false);
        getToggleButton().setForeground(parent.getForeground());
        getToggleButton().setBackground(parent.getBackground());
        CCombo combo = (CCombo) getControl();
        GridData gridData = (GridData) combo.getLayoutData();
        gridData.horizontalAlignment = GridData.FILL;

        // Map each public name to its IANA name
        for (ICharacterEncoding encoding : EncodingUtils.getAllEncodings()) {
            String publicName = encoding.getPublicName();
            combo.setData(publicName, encoding.getIANAName());
        }
        // At most seven entries show at once in the drop-down list.
        combo.setVisibleItemCount(7);

    }

    @Override
    protected boolean getToggleState() {
        SckConnect connect = (SckConnect) getLayoutProvider().getSelection();
        return connect.isOverrideEncoding();
    }

    /**
     * Get the public name from a SckConnect object.
     * 
     * @param connect
     *            The SckConnect object.
     * @return The corresponding public name. Are taken into account both the
     *         encoding attribute and the overrideEncoding global settings.
     */
    private String getPublicNameOfConnect(SckConnect connect, boolean state) {
        // When the state is off, the connection's encoding is ignored. When the state is on, the
        // preference is still the fallback if that encoding has no public name.
        String publicName = state ? EncodingUtils.getPublicName(connect.getEncoding()) : null;
        if (publicName == null) {
            publicName = EncodingUtils.getPublicName(SckEditorPrefs.getEditorPrefs().getBinaryEditorEncoding());
        }
        return publicName;
    }

    @Override
    protected void stateToggled(boolean newState) {
        SckConnect connect = (SckConnect) getLayoutProvider().getSelection();
        // The combo text is updated before the model flag, and objectChanged runs last, after
        // both.
        String publicName = getPublicNameOfConnect(connect, newState);
        ((CCombo) getControl()).setText(publicName);
        connect.setOverrideEncoding(newState);
        getLayoutProvider().objectChanged(this);
    }

    /**
     * Linear search over the combo items; returns -1 when the name is not listed.
     */
    private int getIndexOfPublicName(String publicName) {
        String[] values = ((CCombo) getControl()).getItems();
        int index = 0;
        for (String item : values) {
            if (item.equals(publicName)) {
                return index;
            }
            index++;
        }
        return -1;
    }

    @Override
    protected int getModelSelectedIndex() {
        SckConnect connect = (SckConnect) getLayoutProvider().getSelection();
        // We are sure at this point that a publicName will be found even if it
        // has to be the default one from SckEditorPrefs.getEditorPrefs()
        String publicName = getPublicNameOfConnect(connect, connect.isOverrideEncoding());
        return getIndexOfPublicName(publicName);
    }

    @Override
    public void modelElementChanged(boolean internalChange) {
        super.modelElementChanged(internalChange);
        CCombo combo = (CCombo) getControl();
        combo.layout(true);
        combo.redraw();
    }

    @Override
    protected Object valueSelected(int newIndex) {
        SckConnect connect = (SckConnect) getLayoutProvider().getSelection();
        // The item text at the chosen index is the key for its IANA name, which is stored on the
        // connection.
        String ianaName = (String) getControl().getData(((CCombo) getControl()).getItem(newIndex));
        connect.setEncoding(ianaName);
        return null;
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e) {
        // not implemented
    }

    @Override
    public Object getDefaultValue() {
        // The default is the index of the preference encoding, or -1 if it is not listed.
        return getIndexOfPublicName(EncodingUtils.getPublicName(SckEditorPrefs.getEditorPrefs().getBinaryEditorEncoding()));
    }

    @Override
    public String getFieldName() {
        return null;
    }

}
