/*
 * Declares the schema of the CTRDP fluent log. Each create method builds a child log element of
 * the returned type under the given parent Element, and the arguments marked @LogElementProperty
 * are tagged as element properties. newInstance gets an implementation of this interface from
 * FluentLog, bound to an ILog. INSTANCE holds the one built on FluentLogUtil's log when the
 * interface is first initialized. Elements whose types offer share() can be found again by id
 * through getSharedElement.
 */
package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.fluent.FluentLog;
import com.hcl.onetest.results.log.fluent.annotations.LogDispatch;
import com.hcl.onetest.results.log.fluent.annotations.LogElementProperty;
import com.hcl.onetest.results.log.fluent.annotations.LogSchema;
import com.hcl.onetest.results.log.fluent.schema.base.Element;
import com.hcl.onetest.results.log.write.ILog;
import com.ibm.rational.test.lt.core.logging.ILTExecutionSubComponent;
import com.ibm.rational.test.lt.core.logging.IPDExecutionLog;
import com.ibm.rational.test.lt.core.logging.PDExecutionLog;
import com.ibm.rational.test.lt.kernel.logging.impl.KernelSubComponent;

/**
 * Factory of the CTRDP fluent log elements.
 * 
 *
 */
@LogSchema(domain = "hcl.onetest.rpt.ctrdp.fluent", majorVersion = 1, minorVersion = 0)
public interface RPTCoreFluentFactory {
	static final IPDExecutionLog pdLog = PDExecutionLog.INSTANCE;
	static final ILTExecutionSubComponent subComp = KernelSubComponent.INSTANCE;

	/**
	 * Annotated as a GET_SHARED dispatch that maps a String id back to an Element.
	 * UserGroupsCtrdpElementForExecution calls it with its stored single test id or with an id
	 * found by user group name.
	 */
	@LogDispatch(LogDispatch.DispatchOperation.GET_SHARED)
	Element getSharedElement(String id);

	/**
	 * Built once during interface initialization, after pdLog and subComp, because static
	 * initializers run in textual order. If FluentLogUtil.getInstance() or newLogger throws,
	 * initialization fails and the whole interface becomes unusable.
	 */
	static final RPTCoreFluentFactory INSTANCE = newInstance(FluentLogUtil.getInstance());

	/**
	 * This and createUserGroup return workbench types that can be shared. The creators below
	 * return ICtrdpKAction types, which cannot.
	 */
	ICtrdpWorkbenchExecution createExecution(Element parent, @LogElementProperty String executionName);

	ICtrdpWorkbenchUserGroupExecution createUserGroup(Element parent, @LogElementProperty String userGroupName);

	/**
	 * The String argument is named userGroupName here and in the next few creators, but it is
	 * simply the new element's property.
	 */
	ICtrdpThinkTime createThinkTime(Element parent, @LogElementProperty String userGroupName);

	ICtrdpCustomCodeAction createCustomCodeAction(Element parent, @LogElementProperty String userGroupName);

	ICtrdpTransaction createTransaction(Element parent, @LogElementProperty String userGroupName);

	ICtrdpFor createFor(Element parent, @LogElementProperty String userGroupName);

	ICtrdpWhileIteration createWhileIteration(Element parent,@LogElementProperty String userGroupName, int index);

	ICtrdpRateGenerator createRateGenerator(Element parent, @LogElementProperty String userGroupName,
			@LogElementProperty long rate);

	ICtrdpVirtualUser createUser(Element parent, @LogElementProperty String userName);

	ICtrdpDataPoolAction createDataPoolAction(Element parent, @LogElementProperty String userName,
			boolean uniqueRecord);

	ICtrdpDataSourceControler createDataSourceControler(Element parent, @LogElementProperty String dsName);

	ICtrdpDelay createDelay(Element parent, @LogElementProperty String name);

	ICtrdpFinally createFinally(Element parent, @LogElementProperty String name);

	ICtrdpIf createIf(Element parent, @LogElementProperty String name);

	ICtrdpRandom createRandom(Element parent, @LogElementProperty String name);

	ICtrdpSchedule createSchedule(Element parent, @LogElementProperty String name);

	ICtrdpSyncPoint createSyncPoint(Element parent, @LogElementProperty String name);

	ICtrdpTest createTest(Element parent, @LogElementProperty String name);

	/**
	 * The only creator with no property argument; only the parent is given.
	 */
	ICtrdpTestFlowControl createTestFlowControl(Element parent);

	ICtrdpVariableAssignement createVariableAssignement(Element parent, @LogElementProperty String id);

	ICtrdpVariableInitialization createVariableInitialization(Element parent, @LogElementProperty String id);

	ICtrdpWeightedBlock createWeightedBlock(Element parent, @LogElementProperty String name);
	
	/**
	 * Every call returns the same INSTANCE built at initialization.
	 */
	public static RPTCoreFluentFactory getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Produces a separate factory over any ILog, so the same schema can be written to a log other
	 * than the one INSTANCE uses.
	 */
	static RPTCoreFluentFactory newInstance(ILog log) {
		return FluentLog.from(RPTCoreFluentFactory.class).newLogger(log);
	}
}
