package com.ibm.rational.test.lt.sdksamples.editor.socket.ui;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.lt.sdksamples.editor.socket.ISoFieldNames;
import com.ibm.rational.test.lt.sdksamples.editor.socket.providers.SoSendReceiveLayoutProvider;
import com.ibm.rational.test.lt.sdksamples.models.behavior.socket.SocketSend;
import com.ibm.rational.test.lt.testeditor.common.ExtendedStyledText;

import org.eclipse.swt.custom.StyledText;

/**
 * Support for UI extensions.
 * This class handles Send action payloads and dynamic content 
 */
public class SoSendDcExtender extends ExtendedStyledText implements ISoFieldNames {

    // This class extends the generic ExtendedStyledText class in order to enable
    // substitution, plain text and jump-to support for this Edit Field.
    public SoSendDcExtender(SoSendReceiveLayoutProvider prov, SocketSend element, StyledText stSrcView) {
        // "req_content" is the field name the base class binds this payload editor to.
        super(prov, element, stSrcView, "req_content"); 
        setSubstitutionEnabled(true);
        setPlainTextEnabled(true);
        setJumpToEnabled(true);

        setStyledText(stSrcView);
    }

    // Returns the host element itself as the related action element
    @Override
    protected CBActionElement getRelatedHostElement() {
        // A send action is its own related host, so no parent element is looked up.
        return getHostElement();
    }

    // The request text needs no decoding
    @Override
    protected String doDecode(String text) {
        // The displayed text is the payload unchanged, with no decoding step in between.
        return text;
    }
}
