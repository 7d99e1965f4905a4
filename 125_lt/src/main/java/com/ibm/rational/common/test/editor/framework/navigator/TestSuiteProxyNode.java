package com.ibm.rational.common.test.editor.framework.navigator;

public class TestSuiteProxyNode {
}
