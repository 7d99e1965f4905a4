package com.ibm.rational.test.lt.kernel.fluent;

import com.hcl.onetest.results.log.client.IClientLog;
import com.hcl.onetest.results.log.fluent.FluentLog;
import com.hcl.onetest.results.log.fluent.ISharedActivity;
import com.hcl.onetest.results.log.fluent.annotations.LogDispatch;
import com.hcl.onetest.results.log.fluent.annotations.LogProperty;
import com.hcl.onetest.results.log.fluent.annotations.LogSchema;
import com.hcl.onetest.results.log.fluent.annotations.PropertyRequired;
import com.hcl.onetest.results.log.fluent.schema.base.Element;
import com.hcl.onetest.results.log.fluent.schema.functional.FunctionalTestSchema;
import com.hcl.onetest.results.log.fluent.schema.functional.traits.FunctionalStepLabel;
import com.hcl.onetest.results.log.fluent.schema.functional.traits.FunctionalStepProperty;
import com.hcl.onetest.results.log.fluent.schema.test.TestSchema;
import com.hcl.onetest.results.log.fluent.schema.test.traits.AssetId;

/**
 * The RPT Cisterna Fluent Logger
 */
@LogSchema(namespace = "com.hcl.onetest.perf", version = 1, revision = 19, dependencies = { TestSchema.class,
		FunctionalTestSchema.class })
public interface RPTCisternaFluentFactory {

	/** Global instance */
	RPTCisternaFluentFactory INSTANCE = newInstance(noLogRequired() ? FluentLogUtil.getNoLog() : FluentLogUtil.getInstance());

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Single test name
	 * @param id Single test id
	 * @param path Single test path
	 * @param assetId Asset Id
	 * @return Single test
	 */
	CisternaSingleTest createSingleTest(Element parent,
		@LogProperty(name = "name", required = PropertyRequired.TRUE) String name,
		@LogProperty(name = "id", required = PropertyRequired.TRUE) String id,
		@LogProperty(name = "path", required = PropertyRequired.TRUE) String path,
		@LogProperty(name = "assetId", required = PropertyRequired.FALSE) @AssetId String assetId);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Compound test name
	 * @param id Compound test id
	 * @param path Compound test path
	 * @param assetId Asset Id
	 * @return Compound test
	 */
	CisternaCompoundTest createCompoundTest(Element parent,
		@LogProperty(name = "name", required = PropertyRequired.TRUE) String name,
		@LogProperty(name = "id", required = PropertyRequired.FALSE) String id,
		@LogProperty(name = "path", required = PropertyRequired.FALSE) String path,
		@LogProperty(name = "assetId", required = PropertyRequired.FALSE) @AssetId String assetId);

	/**
	 * Accept execution from string
	 * @param id String encoding execution
	 */
	@LogDispatch(LogDispatch.DispatchOperation.GET_SHARED)
	CisternaWorkbenchExecution getExecution(String id);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Step element name
	 * @param id Step element id
	 * @param path Step element path
	 * @param assetId Step asset id
	 * @return Test virtual user scheduler
	 */
	CisternaVUSchedule createVUSchedule(Element parent,
		@LogProperty(name = "name", required = PropertyRequired.TRUE) String name,
		@LogProperty(name = "id", required = PropertyRequired.FALSE) String id,
		@LogProperty(name = "path", required = PropertyRequired.FALSE) String path,
		@LogProperty(name = "assetId", required = PropertyRequired.FALSE) @AssetId String assetId);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Step element name
	 * @param id Step element id
	 * @param path Step element path
	 * @param assetId Step asset id
	 * @return Rate schedule
	 */
	CisternaRateSchedule createRateSchedule(Element parent,
		@LogProperty(name = "name", required = PropertyRequired.TRUE) String name,
		@LogProperty(name = "id", required = PropertyRequired.FALSE) String id,
		@LogProperty(name = "path", required = PropertyRequired.FALSE) String path,
		@LogProperty(name = "assetId", required = PropertyRequired.FALSE) @AssetId String assetId);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Step element name
	 * @param id Step element id
	 * @param path Step element path
	 * @param assetId Step asset id
	 * @return AFT suite
	 */
	CisternaAftSuite createAftSuite(Element parent,
		@LogProperty(name = "name", required = PropertyRequired.TRUE) String name,
		@LogProperty(name = "id", required = PropertyRequired.FALSE) String id,
		@LogProperty(name = "path", required = PropertyRequired.FALSE) String path,
		@LogProperty(name = "assetId", required = PropertyRequired.FALSE) @AssetId String assetId);

	/**
	 * @param execution PROVIDED BY SYSTEM
	 * @param name User group name
	 * @return User group
	 */
	CisternaUserGroup createUserGroup(CisternaWorkbenchExecution execution,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name);

	/**
	 * Use encoded user group for generating user groups
	 * @param id String encoding user group
	 */
	@LogDispatch(LogDispatch.DispatchOperation.GET_SHARED)
	CisternaUserGroup getUserGroup(String id);

	/**
	 * Accept user from string
	 * @param id String encoding user
	 */
	@LogDispatch(LogDispatch.DispatchOperation.ACCEPT)
	CisternaVirtualUser acceptUser(String id);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Step element name
	 * @param id Step element id
	 * @param path Step element path
	 * @param assetId Step asset id
	 * @return Test activity
	 */
	CisternaTest createTest(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.TRUE) String name,
		@LogProperty(name = "id", required = PropertyRequired.FALSE) String id,
		@LogProperty(name = "path", required = PropertyRequired.FALSE) String path,
		@LogProperty(name = "assetId", required = PropertyRequired.FALSE) @AssetId String assetId);

	/**
	 * @param action PROVIDED BY SYSTEM
	 * @return A shared representation of action for dispatching
	 */
	@LogDispatch(LogDispatch.DispatchOperation.SHARE)
	ISharedActivity<CisternaAction> shareAction(CisternaAction action);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Operation name
	 * @return An abstract custom code action
	 */
	CisternaCustomCode createCustomCodeAction(CisternaWorkbenchElement parent,
		@FunctionalStepProperty
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param operationName Transaction name
	 * @return Transaction action
	 */
	CisternaTransaction createTransaction(CisternaWorkbenchElement parent,
		@FunctionalStepProperty
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String operationName);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param operationName Scope operation name
	 * @return Loop action
	 */
	CisternaLoop createLoop(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String operationName);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param operationName Scope operation name
	 * @param loopIndex Loop index
	 * @return Loop iteration action
	 */
	CisternaLoopIteration createLoopIteration(CisternaWorkbenchElement parent,
		@FunctionalStepProperty @LogProperty(name = "name", required = PropertyRequired.FALSE) String operationName,
		@FunctionalStepProperty @LogProperty(name = "iteration") long loopIndex);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param scopeName Scope name
	 * @param iterationRate Iteration rate
	 * @return Rate generator action
	 */
	CisternaRateGenerator createRateGenerator(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String scopeName,
		@LogProperty(name = "iterationRate") long iterationRate);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Userid
	 * @return User
	 */
	CisternaVirtualUser createUser(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Dataset action name
	 * @return Dataset action
	 */
	CisternaDataset createDatasetAction(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Map name
	 * @return Action to map dataset values to local datapool variables
	 */
	CisternaDatasetMapper createDatasetMapper(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Controller name
	 * @param action Next, restart, stop, continue
	 * @return Data source controller action
	 */
	CisternaDataSourceController createDataSourceController(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name,
		@LogProperty(name = "action") String action);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param operationName Operation name
	 * @return Finally action
	 */
	CisternaFinally createFinally(CisternaWorkbenchElement parent,
		@FunctionalStepProperty
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String operationName);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Condition name
	 * @param condition Condition
	 * @param leftSideValue For display purpose only
	 * @param rightSideValue For display purpose only
	 * @param evaluatedTrue For display purpose only
	 * @return If operation
	 */
	CisternaIf createIf(CisternaWorkbenchElement parent,
		@FunctionalStepLabel
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name,
		@FunctionalStepProperty(1)
		@LogProperty(name = "condition") String condition,
		@FunctionalStepProperty(2)
		@LogProperty(name = "leftSideValue") String leftSideValue,
		@FunctionalStepProperty(3)
		@LogProperty(name = "rightSideValue") String rightSideValue,
		@FunctionalStepProperty(4)
		@LogProperty(name = "evaluatedTrue") Boolean evaluatedTrue);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Random block name
	 * @return Random action
	 */
	CisternaRandom createRandom(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Synchronization point name
	 * @return Synchronization point action
	 */
	CisternaSyncPoint createSyncPoint(CisternaWorkbenchElement parent,
		@FunctionalStepProperty
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @return Test flow control action
	 */
	CisternaFlowControl createTestFlowControl(CisternaWorkbenchElement parent);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param varname Variable name
	 * @param value Variable value
	 */
	void variableAssignment(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String varname,
		@LogProperty(name = "value", required = PropertyRequired.FALSE) String value);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param varname Variable name
	 * @return Variable initialization action
	 */
	CisternaVariableInitialization createVariableInitialization(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String varname);

	/**
	 * @param parent PROVIDED BY SYSTEM
	 * @param name Weighted block name
	 * @return Weighted block activity
	 */
	CisternaWeightedBlock createWeightedBlock(CisternaWorkbenchElement parent,
		@LogProperty(name = "name", required = PropertyRequired.FALSE) String name);

	// Returns the single INSTANCE. Whether it writes anywhere was fixed when the interface was
	// initialised.
	static RPTCisternaFluentFactory getInstance() {
		return INSTANCE;
	}

	// Only the presence of the system property matters: any value, even an empty one, selects the
	// no-op log. It is read once, when INSTANCE is initialised, so it must be set before this
	// interface is first used.
	static boolean noLogRequired() {
		final String property = System.getProperties().getProperty("NoLogFor_RPTCoreFluentFactory");
		if (property != null) {
			return true;
		}
		return false;
	}

	// Builds a logger for this schema over any client log. It is used with screened logs, so the
	// same activities can write through another adapter. Each call returns a new logger.
	static RPTCisternaFluentFactory newInstance(final IClientLog log) {
		return FluentLog.from(RPTCisternaFluentFactory.class).newLogger(log);
	}

}
