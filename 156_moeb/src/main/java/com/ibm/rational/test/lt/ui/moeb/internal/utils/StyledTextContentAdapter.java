package com.ibm.rational.test.lt.ui.moeb.internal.utils;

import com.ibm.rational.common.test.editor.framework.extensions.StyledTextContentAdaptor;

/** The content of a StyledText for the content assist of the mobile editors' fields: the test editor framework's adaptor. */
public class StyledTextContentAdapter extends StyledTextContentAdaptor {
}
