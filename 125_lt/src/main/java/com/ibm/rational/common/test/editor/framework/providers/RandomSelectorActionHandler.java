package com.ibm.rational.common.test.editor.framework.providers;

public class RandomSelectorActionHandler {
}
