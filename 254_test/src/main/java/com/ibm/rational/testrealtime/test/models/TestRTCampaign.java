/*
 * Treats a campaign as a test suite whose implementor block holds an ordered list of test
 * invocations. The query methods wrap those invocations as TestSuiteInvoke objects through
 * TestRTFactory, either one level deep or flattened through nested campaigns. add, remove and
 * insert edit the block's action list directly, so changes go to the underlying model.
 */
package com.ibm.rational.testrealtime.test.models;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.ibm.rational.testrealtime.test.common.TestCommon;

import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.facades.behavioral.ITest;
import org.eclipse.hyades.models.common.facades.behavioral.ITestInvocation;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;

public class TestRTCampaign extends TestRTTestSuite {

	public static final String TYPE = "com.ibm.rational.testrealtime.testCampaign";

	LinkedList<TestSuiteInvoke> testsuites = new LinkedList<TestSuiteInvoke>();

	public TestRTCampaign(ITestSuite tptptestsuite) {
		super(tptptestsuite);
	}

	/**
	 * Returns direct children only. Both suite and campaign invocations are kept, invocations
	 * without an invoked test are skipped, and invocations whose type the factory does not
	 * recognize (null result) are dropped.
	 */
	public Object[] getTestSuiteInvocations() {
		LinkedList<TestSuiteInvoke> ret = new LinkedList<TestSuiteInvoke>();

		List<IAction> actions = getTestSuite().getImplementor().getBlock()
				.getActions();
		Iterator it = actions.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			if (obj instanceof ITestInvocation
					&& ((ITestInvocation) obj).getInvokedTest() != null) {
				TestSuiteInvoke ink = TestRTFactory
						.createInvoke((ITestInvocation) obj);
				if (ink != null) {
					ret.add(ink);
				}
			}
		}
		return ret.toArray();
	}

	/**
	 * Collects the test suite invocations of this campaign, descending
	 * recursively into nested campaigns.
	 */
	public Object[] getAllTestSuiteInvocations() {
		LinkedList<TestSuiteInvoke> ret = new LinkedList<TestSuiteInvoke>();

		List<IAction> actions = getTestSuite().getImplementor().getBlock()
				.getActions();
		Iterator it = actions.iterator();
		while (it.hasNext()) {
			Object obj = it.next();
			// Nested campaigns are expanded in place, so their suites appear at the campaign's
			// position in the order; invocations of any other type are ignored.
			if (obj instanceof ITestInvocation) {
				ITest invTest = ((ITestInvocation) obj).getInvokedTest();
				if (invTest == null) continue;
				if (invTest.getType().equals(TestCommon.RTRT_TEST_CAMPAIGN_TYPE)) {
					TestRTCampaign campaign = new TestRTCampaign(
							(ITestSuite) invTest);
					Object[] inks = campaign.getAllTestSuiteInvocations();
					for (int i = 0; i < inks.length; i++) {
						ret.add((TestSuiteInvoke) inks[i]);
					}
					continue;
				}
				if (invTest.getType().equals(TestCommon.RTRT_TEST_SUITE_TYPE)) {
					TestSuiteInvoke ink = TestRTFactory
							.createInvoke((ITestInvocation) obj);
					ret.add(ink);
				}
			}
		}
		return ret.toArray();
	}

	/**
	 * Null is ignored; the invocation is appended after every existing action in the block.
	 */
	public void add(TestSuiteInvoke ink) {
		if (ink == null) {
			return;
		}
		List<IAction> actions = getTestSuite().getImplementor().getBlock()
		.getActions();
		actions.add(ink.getInvocation());
	}

	public void remove(TestSuiteInvoke ink) {
		if (ink == null) {
			return;
		}
		
		List<IAction> actions = getTestSuite().getImplementor().getBlock()
		.getActions();
		actions.remove(ink.getInvocation());		
		
	}

	/**
	 * index counts every action in the block, not only invocations, and must lie between 0 and the
	 * current size for the list insert.
	 */
	public void insert(TestSuiteInvoke ink, int index) {
		if (ink == null) {
			return;
		}
		
		List<IAction> actions = getTestSuite().getImplementor().getBlock()
		.getActions();
		actions.add(index, ink.getInvocation());
	}
	
	public boolean hasTestSuiteInvoke(TestSuiteInvoke invoke) {
		List<IAction> actions = getTestSuite().getImplementor().getBlock()
		.getActions();
		return actions.contains(invoke.getInvocation());
	}
	
	public int indexOfTestSuiteInvoke(TestSuiteInvoke invoke) {
		List<IAction> actions = getTestSuite().getImplementor().getBlock()
		.getActions();
		return actions.indexOf(invoke.getInvocation());
	}
	
	/**
	 * Counts every action in the block, matching the index range of insert and
	 * indexOfTestSuiteInvoke. It can differ from the length of getTestSuiteInvocations when other
	 * actions are present.
	 */
	public int testSuiteInvokeCount() {		
		List<IAction> actions = getTestSuite().getImplementor().getBlock()
		.getActions();
		return actions.size();
	}
}
