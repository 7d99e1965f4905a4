package com.ibm.rational.test.lt.ui.socket.layout.contentassist;

import com.ibm.rational.common.test.editor.framework.extensions.StyledTextContentAdaptor;

/**
 * The content adapter of the socket fields' content assistance: the test editor framework's adapter
 * of a styled text, under the name that the socket layouts use.
 */
public class StyledTextContentAdapter extends StyledTextContentAdaptor {
}
