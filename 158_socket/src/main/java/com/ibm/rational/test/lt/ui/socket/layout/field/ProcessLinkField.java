/*
 * Hyperlink field that shows the name of the selected connection's client process, or a
 * caller-supplied placeholder when there is none.
 */
package com.ibm.rational.test.lt.ui.socket.layout.field;

import com.ibm.rational.test.lt.core.socket.model.SckClientProcess;
import com.ibm.rational.test.lt.core.socket.model.SckConnect;
import com.ibm.rational.test.lt.ui.socket.layout.AbstractSckLayoutProvider;

import org.eclipse.ui.forms.widgets.Hyperlink;

public class ProcessLinkField extends HyperlinkAttributeField {

    private String emptyTextContent;

    public ProcessLinkField(AbstractSckLayoutProvider provider, Hyperlink hyperlinkLabel, String _emptyTextContent) {
        super(provider, hyperlinkLabel);
        emptyTextContent = _emptyTextContent;
    }

    public String getTextValue() {
        SckClientProcess clientProcess = ((SckConnect) getLayoutProvider().getSelection()).getClientProcess();
        // Reading the value has a side effect: the link is enabled only while a client process
        // exists.
        getControl().setEnabled(clientProcess != null);
        return clientProcess != null ? clientProcess.getName() : emptyTextContent;
    }

    @Override
    public String getFieldName() {
        return null; // no lookup available: it's a static field
    }

}
