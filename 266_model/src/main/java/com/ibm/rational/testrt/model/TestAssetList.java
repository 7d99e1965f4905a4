package com.ibm.rational.testrt.model;

import java.util.ArrayList;

/**
 * Instance class of the TestAssetList and TestCaseResultList data types: the paths of the test
 * assets (or test case results) that a model lists, in order.
 */
public class TestAssetList extends ArrayList<String> {
	private static final long serialVersionUID = 1L;
}
