package com.ibm.rational.common.test.editor.framework.extensions;

public class StyledTextContentAdaptor {
}
