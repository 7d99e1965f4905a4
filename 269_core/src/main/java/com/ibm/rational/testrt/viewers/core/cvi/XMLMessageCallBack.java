/*
 * Answers messages raised by the ApiRik library during loading. Each tag is looked up and bound
 * with its arguments into a localized text through NLS.bind. Question messages get a yes, and
 * every other message type gets an OK.
 */
package com.ibm.rational.testrt.viewers.core.cvi;

import com.ibm.rational.testrt.viewers.core.MSG;
import com.ibm.rational.testrt.viewers.core.apirik.ApiRik;

import org.eclipse.osgi.util.NLS;

public class XMLMessageCallBack implements ApiRik.IApirikMessageCallback {

    /**
     * r starts as OK, and only Message_Question changes it, so every other message type is
     * answered Response_OK.
     */
    public ApiRik.ResponseType callback (ApiRik.MessageType type, String tag, String[] args) {
        ApiRik.ResponseType r = ApiRik.ResponseType.Response_OK;
        getMessageForTag(tag, args);

        switch (type) {
        case Message_Question:
            boolean yes = true; // no dialog here: questions are always answered yes
            if (yes) {
                r = ApiRik.ResponseType.Response_Yes;
            } else {
                r = ApiRik.ResponseType.Response_No;
            }
        }
        return r;
    }

    /**
     * Tags are compared exactly and case-sensitively. NLS.bind fills the message's {0}, {1}…
     * placeholders from args in order. A tag with no match is returned unchanged, e.g.
     * "APIRIK_MSG_OTHER" gives back "APIRIK_MSG_OTHER".
     */
    private static String getMessageForTag (String tag, Object[] args) {
        if ("APIRIK_MSG_SOURCE_CHANGED".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_SOURCE_CHANGED, args);
        } else if ("APIRIK_MSG_SOURCE_OLDER".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_SOURCE_OLDER, args);
        } else if ("APIRIK_MSG_SYNTAX_ERROR".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_SYNTAX_ERROR, args);
        } else if ("APIRIK_MSG_LEXICAL_ERROR".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_LEXICAL_ERROR, args);
        } else if ("APIRIK_MSG_INTERNAL_ERROR".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_INTERNAL_ERROR, args);
        } else if ("APIRIK_MSG_FATAL_ERROR".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_FATAL_ERROR, args);
        } else if ("APIRIK_MSG_FATAL_ERROR2".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_FATAL_ERROR2, args);
        } else if ("APIRIK_MSG_NO_MEMORY_LEFT".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_NO_MEMORY_LEFT, args);
        } else if ("APIRIK_MSG_EXEC_ERROR".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_EXEC_ERROR, args);
        } else if ("APIRIK_MSG_NO_MORE_COUNT".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_NO_MORE_COUNT, args);
        } else if ("APIRIK_MSG_FDC_REDUNDANT".equals(tag)) {
            return NLS.bind(MSG.MCB_APIRIK_MSG_FDC_REDUNDANT, args);
        }
        return tag;
    }
}
