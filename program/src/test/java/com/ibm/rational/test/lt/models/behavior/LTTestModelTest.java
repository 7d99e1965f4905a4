package com.ibm.rational.test.lt.models.behavior;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.Path;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.hyades.models.common.facades.behavioral.IAction;
import org.eclipse.hyades.models.common.facades.behavioral.IPropertyGroup;
import org.eclipse.hyades.models.common.facades.behavioral.ITestSuite;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Tag;
import org.junit.jupiter.api.Test;

import com.ibm.rational.test.common.models.behavior.BehaviorFactory;
import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBDelay;
import com.ibm.rational.test.common.models.behavior.CBWeightedBlock;
import com.ibm.rational.test.common.models.behavior.requirements.CBOperands;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementCustom;
import com.ibm.rational.test.common.models.behavior.requirements.CBRequirementTarget;
import com.ibm.rational.test.common.models.behavior.requirements.RequirementsFactory;
import com.ibm.rational.test.common.models.behavior.selectors.CBRandomSelector;
import com.ibm.rational.test.common.models.behavior.selectors.SelectorsFactory;
import com.ibm.rational.test.common.models.behavior.errors.CBError;
import com.ibm.rational.test.common.models.behavior.impl.CBTestImpl;
import com.ibm.rational.test.common.models.behavior.errors.CBErrorBehaviorEnum;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil;
import com.ibm.rational.test.common.models.behavior.cbdata.CbdataFactory;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceController;
import com.ibm.rational.test.common.models.behavior.cbdata.DataSourceOperation;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigConnection;
import com.ibm.rational.test.common.models.behavior.configuration.ConfigurationFactory;
import com.ibm.rational.test.common.models.behavior.configuration.ConnectionRecord;
import com.ibm.rational.test.common.models.behavior.configuration.util.ConfigUtil;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolHarvester;
import com.ibm.rational.test.common.models.behavior.cbdata.DatapoolReadType;
import com.ibm.rational.test.common.models.behavior.cbdata.Substituter;
import com.ibm.rational.test.common.models.behavior.value.ValueFactory;
import com.ibm.rational.test.common.models.behavior.value.CBValueString;
import com.ibm.rational.test.common.models.behavior.variables.CBVar;
import com.ibm.rational.test.common.models.behavior.variables.VariablesFactory;
import com.ibm.rational.test.lt.models.behavior.common.CommonFactory;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.LTCondition;
import com.ibm.rational.test.lt.models.behavior.common.LTIf;
import com.ibm.rational.test.lt.models.behavior.common.LTLeftOperand;
import com.ibm.rational.test.lt.models.behavior.common.LTOperator;
import com.ibm.rational.test.lt.models.behavior.common.LTRightOperand;
import com.ibm.rational.test.lt.models.behavior.exceptions.LTModelException;
import com.ibm.rational.test.lt.models.behavior.http.HTTPPage;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequest;
import com.ibm.rational.test.lt.models.behavior.http.HTTPRequestHeader;
import com.ibm.rational.test.lt.models.behavior.http.HTTPResponse;
import com.ibm.rational.test.lt.models.behavior.http.HttpFactory;
import com.ibm.rational.test.lt.models.behavior.http.util.HTTPUtil;
import com.ibm.rational.test.lt.models.behavior.lttest.Datapool;
import com.ibm.rational.test.lt.models.behavior.lttest.LTLoop;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTransaction;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.workspace.LtWorkspace;
import com.ibm.rational.test.lt.workspace.WorkspaceModelTest;
import com.ibm.rational.test.lt.workspace.model.ITestDependency;
import com.ibm.rational.test.lt.workspace.model.ITestFile;
import com.ibm.rational.test.lt.workspace.model.ITestWorkspaceRoot;

/**
 * Tests of the load test model inside Eclipse (tests are files of the workspace): a test of several
 * elements is saved and loaded back equal, a damaged file is refused.
 */
@Tag("eclipse")
public class LTTestModelTest {

	private static IProject project;

	@BeforeAll
	static void project() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("ModelTests");
		if (!project.exists())
			project.create(null);
		project.open(null);
	}

	private static LTComment comment(String text) {
		LTComment c = CommonFactory.eINSTANCE.createLTComment();
		c.setCommentText(text);
		return c;
	}

	/** A test with a variable, a datapool, a transaction holding comments and a loop with an if and a delay, and a random selector. */
	private static LTTest severalElements(String path) {
		LTTest test = LttestFactory.eINSTANCE.createLTTest(path);
		test.setDescription("logs on, browses, logs off");

		CBVar user = VariablesFactory.eINSTANCE.createCBVar();
		user.setName("user");
		CBValueString bob = ValueFactory.eINSTANCE.createCBValueString();
		bob.setValue("bob");
		user.setInitialValue(bob);
		test.getTestSupport().getVarContainer().getElements().add(user);

		Datapool users = LttestFactory.eINSTANCE.createDatapool();
		users.setName("users");
		users.setPath("/ModelTests/users.datapool");
		users.setReadType(DatapoolReadType.SHUFFLED);
		DatapoolHarvester login = CbdataFactory.eINSTANCE.createDatapoolHarvester();
		login.setColumnName("login");
		login.setColumn(2);
		users.getHarvesters().add(login);
		test.getDatapools().add(users);

		LTTransaction logon = LttestFactory.eINSTANCE.createLTTransaction();
		logon.setName("Log on");
		test.getElements().add(logon);
		Substituter sub = CbdataFactory.eINSTANCE.createSubstituter();
		sub.setName("login field");
		sub.setOffset(12);
		sub.setLength(3);
		sub.setDataSource(login);
		logon.getSubstituters().add(sub);
		CBRequirementTarget goals = RequirementsFactory.eINSTANCE.createCBRequirementTarget();
		CBRequirementCustom fast = RequirementsFactory.eINSTANCE.createCBRequirementCustom();
		fast.setStatCounterPath("/Transactions/Log on/Elapsed/Mean");
		fast.setOperand(CBOperands.LESS_THAN);
		fast.setStrVal("2000");
		goals.getCBRequirements().add(fast);
		logon.setCBRequirementTarget(goals);

		LTComment comment = CommonFactory.eINSTANCE.createLTComment();
		comment.setCommentText("first the home page");
		logon.getElements().add(comment);
		LTComment off = CommonFactory.eINSTANCE.createLTComment();
		off.setCommentText("switched off");
		off.setEnabled(false);
		logon.getElements().add(off);

		LTLoop loop = LttestFactory.eINSTANCE.createLTLoop();
		loop.setName("Browse");
		loop.setIterations(3);
		loop.setEnablePacing(true);
		logon.getElements().add(loop);

		LTIf check = CommonFactory.eINSTANCE.createLTIf();
		LTCondition condition = CommonFactory.eINSTANCE.createLTCondition();
		condition.setOperator(LTOperator.CONTAINS_LITERAL);
		LTLeftOperand left = CommonFactory.eINSTANCE.createLTLeftOperand();
		left.setDataSource(user);
		condition.setLeftOperand(left);
		LTRightOperand right = CommonFactory.eINSTANCE.createLTRightOperand();
		right.setValue("b");
		condition.setRightOperand(right);
		check.setCondition(condition);
		check.setTrueContainer(CommonFactory.eINSTANCE.createLTTrueContainer());
		LTComment inside = CommonFactory.eINSTANCE.createLTComment();
		inside.setCommentText("a user of b");
		check.getTrueContainer().getElements().add(inside);
		loop.getElements().add(check);

		CBDelay delay = BehaviorFactory.eINSTANCE.createCBDelay();
		delay.setDelayTime(1500);
		loop.getElements().add(delay);
		CBRandomSelector either = SelectorsFactory.eINSTANCE.createCBRandomSelector();
		for (int weight : new int[] { 3, 1 }) {
			CBWeightedBlock block = BehaviorFactory.eINSTANCE.createCBWeightedBlock();
			block.setWeight(weight);
			block.getElements().add(comment("weighted " + weight));
			either.getWeightedBlocks().add(block);
		}
		test.getElements().add(either);
		DataSourceController restart = CbdataFactory.eINSTANCE.createDataSourceController();
		restart.setDataSource(login);
		restart.setOperation(DataSourceOperation.RESET);
		test.getElements().add(restart);
		return test;
	}

	private static List<EObject> contents(EObject root) {
		List<EObject> all = new ArrayList<EObject>();
		for (Iterator<EObject> it = root.eAllContents(); it.hasNext();)
			all.add(it.next());
		return all;
	}

	@Test
	void testOfSeveralElementsSavedLoadsBackEqual() throws Exception {
		LTTest test = severalElements("/ModelTests/Several.testsuite");
		test.save();
		IFile file = project.getFile("Several.testsuite");
		file.refreshLocal(0, null);
		assertTrue(file.exists());

		LTTest loaded = LttestFactory.eINSTANCE.loadLTTest("/ModelTests/Several.testsuite");
		assertNotSame(test, loaded);
		assertEquals("Several", loaded.getName());
		assertEquals("logs on, browses, logs off", loaded.getDescription());
		assertEquals("com.ibm.rational.test.lt.lttest", loaded.getType());
		List<EObject> before = contents(test), after = contents(loaded);
		assertEquals(before.size(), after.size());
		for (int i = 0; i < before.size(); i++) {
			EObject b = before.get(i), a = after.get(i);
			assertEquals(b.eClass(), a.eClass());
			if (b instanceof CBActionElement) {
				assertEquals(((CBActionElement) b).getName(), ((CBActionElement) a).getName());
				assertEquals(((CBActionElement) b).getId(), ((CBActionElement) a).getId());
				assertEquals(((CBActionElement) b).isEnabled(), ((CBActionElement) a).isEnabled());
			}
		}
		assertTrue(EcoreUtil.equals(new ArrayList<EObject>(test.getElements()), new ArrayList<EObject>(loaded.getElements())));
		assertTrue(EcoreUtil.equals(new ArrayList<EObject>(test.getDatapools()), new ArrayList<EObject>(loaded.getDatapools())));

		// references between elements point into the loaded test
		LTTransaction logon = (LTTransaction) loaded.getElements().get(1);
		DatapoolHarvester login = loaded.getDatapools().get(0).getHarvesters().get(0);
		assertSame(login, logon.getSubstituters().get(0).getDataSource());
		assertEquals(3, ((LTLoop) logon.getElements().get(2)).getIterations());
		assertFalse(logon.getElements().get(1).isEnabled());
		DataSourceController restart = (DataSourceController) loaded.getElements().get(3);
		assertSame(login, restart.getDataSource());
		assertEquals(DataSourceOperation.RESET, restart.getOperation());
		assertEquals(CBOperands.LESS_THAN, logon.getCBRequirementTarget().getCBRequirements().get(0).getOperand());
	}

	@Test
	void aTestWhoseFileHasNoExtensionIsNamedAfterTheFile() {
		assertEquals("NoExtension", LttestFactory.eINSTANCE.createLTTest("/ModelTests/NoExtension").getName());
	}

	@Test
	void damagedFileIsRefused() throws Exception {
		IFile file = project.getFile("Damaged.testsuite");
		byte[] damaged = "PK\u0003\u0004 not a test any more".getBytes(StandardCharsets.ISO_8859_1);
		if (file.exists())
			file.setContents(new ByteArrayInputStream(damaged), true, false, null);
		else
			file.create(new ByteArrayInputStream(damaged), true, null);
		LTModelException e = assertThrows(LTModelException.class,
				() -> LttestFactory.eINSTANCE.loadLTTest("/ModelTests/Damaged.testsuite"));
		assertEquals(1002, e.getCode());
	}

	/** Rewrites the version that the test at the path was saved with (saving stamps the current one). */
	private static void setSavedVersion(String path, String major, String minor) throws Exception {
		ITestSuite suite = BehaviorUtil.loadTestSuite(path);
		for (IAction a : suite.getImplementor().getActions().get(0).getActions()) {
			IPropertyGroup props = a.getActionProperties();
			if ("version".equals(props.getPropertyByName(CBTestImpl.FEATURE_PROPERTY).getValue())) {
				props.getPropertyByName("major").setValue(major);
				props.getPropertyByName("minor").setValue(minor);
			}
		}
		((EObject) suite).eResource().save(null);
	}

	@Test
	void anOlderTestIsMigratedWhenLoaded() throws Exception {
		LTTest test = LttestFactory.eINSTANCE.createLTTest("/ModelTests/Older.testsuite");
		Datapool users = LttestFactory.eINSTANCE.createDatapool();
		users.setPath("/ModelTests/users.datapool");
		DatapoolHarvester login = CbdataFactory.eINSTANCE.createDatapoolHarvester();
		login.setColumnName("login");
		users.getHarvesters().add(login);
		test.getElements().add(users);
		test.save();
		assertFalse(LttestFactory.eINSTANCE.loadLTTest("/ModelTests/Older.testsuite").isDirtyFromMigration());
		setSavedVersion("/ModelTests/Older.testsuite", "8", "2");

		LTTest loaded = LttestFactory.eINSTANCE.loadLTTest("/ModelTests/Older.testsuite");
		assertTrue(loaded.isDirtyFromMigration());
		assertFalse(loaded.getElements().stream().anyMatch(e -> e instanceof Datapool));
		assertEquals("/ModelTests/users.datapool", loaded.getDatapools().get(0).getPath());
		assertEquals("login", loaded.getDatapools().get(0).getHarvesters().get(0).getColumnName());
		CBError customCode = loaded.getCBErrors().get(0);
		assertEquals(CBErrorBehaviorEnum.EXIT_USER, customCode.getErrorBehavior().getBehavior());
	}

	@Test
	void aSavedTestIsATestOfTheTestWorkspaceThatUsesItsDatapool() throws Exception {
		// the test workspace reads its contributors once: the workspace tests add theirs first
		WorkspaceModelTest.contribute();
		severalElements("/ModelTests/Workspace.testsuite").save();
		ITestWorkspaceRoot root = LtWorkspace.INSTANCE.getRoot();
		Path path = new Path("/ModelTests/Workspace.testsuite");
		for (int i = 0; i < 200 && (root.findFile(path) == null || root.findFile(path).getDependencies(null, 1).isEmpty()); i++)
			Thread.sleep(50);
		ITestFile file = root.findFile(path);
		assertEquals("com.ibm.rational.test.lt.test", file.getResourceType());
		List<? extends ITestDependency> datapools = file.getDependencies("testDatapool", 1);
		assertEquals(new Path("/ModelTests/users.datapool"), datapools.get(0).getTargetPath());
	}

	private static HTTPRequest request(String method, String uri, String body, int status, ConnectionRecord connection) {
		HTTPRequest req = HttpFactory.eINSTANCE.createHTTPRequest();
		req.setMethod(method);
		req.setUri(uri);
		HTTPRequestHeader host = HttpFactory.eINSTANCE.createHTTPRequestHeader();
		host.setName("Host");
		host.setValue("shop.example");
		req.getHeaders().add(host);
		if (body != null)
			req.setData(body);
		HTTPResponse resp = HttpFactory.eINSTANCE.createHTTPResponse();
		resp.setStatusCode(status);
		resp.setReasonPhrase(status == 200 ? "OK" : "Found");
		resp.setContent("<html><title>Shop</title></html>");
		req.setResponse(resp);
		req.setConnection(connection);
		return req;
	}

	/** A test of two pages: a home page of two requests, a cart page posting a form. */
	private static LTTest pagesAndRequests(String path) {
		LTTest test = LttestFactory.eINSTANCE.createLTTest(path);
		ConfigConnection config = ConfigurationFactory.eINSTANCE.createConfigConnection();
		config.setHost("shop.example");
		config.setPort(8080);
		config = ConfigUtil.matchConfig(test.getTestSupport(), config, true);
		ConnectionRecord connection = ConfigurationFactory.eINSTANCE.createConnectionRecord();
		connection.setName(ConfigUtil.getConnID(test.getTestSupport()));
		config.getConnections().add(connection);

		HTTPPage home = HttpFactory.eINSTANCE.createHTTPPage();
		home.setName("Home");
		home.setTitle("Shop");
		home.setThinkTime(1200);
		test.getElements().add(home);
		HTTPRequest index = request("GET", "/index.html", null, 200, connection);
		home.getElements().add(index);
		home.setPrimaryRequest(index);
		home.getElements().add(request("GET", "/logo.png", null, 200, connection));

		HTTPPage cart = HttpFactory.eINSTANCE.createHTTPPage();
		cart.setName("Cart");
		test.getElements().add(cart);
		HTTPRequest post = request("POST", "/cart", "item=42&count=2", 302, connection);
		cart.getElements().add(post);
		cart.setPrimaryRequest(post);
		return test;
	}

	@Test
	void testWithPagesAndRequestsSavedLoadsBackEqual() throws Exception {
		LTTest test = pagesAndRequests("/ModelTests/Pages.testsuite");
		test.save();
		LTTest loaded = LttestFactory.eINSTANCE.loadLTTest("/ModelTests/Pages.testsuite");
		assertEquals(contents(test).size(), contents(loaded).size());
		@SuppressWarnings("unchecked")
		List<HTTPPage> pages = BehaviorUtil.getElementsOfType(loaded, HTTPPage.class);
		assertTrue(EcoreUtil.equals(BehaviorUtil.getElementsOfType(test, HTTPPage.class), pages));
		HTTPPage home = pages.get(0), cart = pages.get(1);
		assertEquals("Shop", home.getTitle());
		assertEquals(1200, home.getThinkTime());
		assertSame(home.getElements().get(0), home.getPrimaryRequest());
		HTTPRequest post = cart.getPrimaryRequest();
		assertEquals("POST", post.getMethod());
		assertEquals("/cart", post.getUri());
		assertEquals("item=42&count=2", post.getData());
		assertEquals("shop.example", HTTPUtil.getHeader(post.getHeaders(), "Host").getValue());
		assertEquals(302, post.getResponse().getStatusCode());
		assertEquals("<html><title>Shop</title></html>", post.getResponse().getContent());
		assertEquals("shop.example", post.getConnection().getHost());
		assertEquals(8080, post.getConnection().getPort());
		assertSame(post.getConnection(), ((HTTPRequest) home.getElements().get(1)).getConnection());
	}
}
