/*
 * Builds model objects in memory, writes each through an XMI resource into a byte array and reads
 * the bytes into a second resource, then checks the copy that comes back. The shared round trip is
 * saveAndLoad, used by the first two tests. The first test nests a conditional container and a
 * check step inside an application context, so it also checks that containment, step order, enum
 * values and typed parameter values survive. The third test saves nothing: it looks up extended
 * types and an error class by their ids.
 */
package com.ibm.rational.test.lt.models.behavior.moeb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.rational.test.lt.core.moeb.gestures.ExtendedTypeGesture;
import com.ibm.rational.test.lt.core.moeb.gestures.GestureData;
import com.ibm.rational.test.lt.core.moeb.typeext.ExtendedTypeManager;
import com.ibm.rational.test.lt.core.moeb.typeext.IExtendedType;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationStatus;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationsFile;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.ErrorsFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.mobile.errors.MoebActionErrorType;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.CheckAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ConditionalStepContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestExpression;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestOperator;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.junit.jupiter.api.Test;

/** The mobile and web UI test model: a test's steps and the managed applications are saved and read back. */
class MoebModelTest {

	/**
	 * Adding root to the first resource makes it that resource's root, so save writes it with
	 * everything it contains. The second resource starts empty, so get(0) is the freshly read
	 * root, a different object from the argument. The URI only names the resources: the streams
	 * carry the bytes and no file is written.
	 */
	private static EObject saveAndLoad(EObject root) throws Exception {
		Resource out = new XMIResourceImpl(URI.createURI("moeb.xmi"));
		out.getContents().add(root);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Null options mean the resource's default save options, and the same holds for load
		// below.
		out.save(bytes, null);
		Resource in = new XMIResourceImpl(URI.createURI("moeb.xmi"));
		in.load(new ByteArrayInputStream(bytes.toByteArray()), null);
		return in.getContents().get(0);
	}

	@Test
	void aRecordedMobileTestIsSavedAndReadBack() throws Exception {
		TestFactory f = TestFactory.eINSTANCE;
		ApplicationContext app = f.createApplicationContext();
		app.setAppUID("maze-1");
		app.setAppName("Android Maze");
		app.setApplicationOS(ApplicationOS.APPIUM_ANDROID);

		TestAction tap = f.createTestAction();
		tap.setActionId("onclick");
		tap.setObjectID("Button");
		tap.setThinkTime(250);
		tap.setSynchPolicy("visible");
		// The parameter keeps its type tag beside an Integer value; after the reload, getVal is
		// compared with a boxed 40.
		tap.getParameters().add(f.createTestParameter("Int", "x", Integer.valueOf(40)));
		// An extended parameter's type is "Ext:" followed by the type's UID, and its value is the
		// string that the gesture type's encode makes from the gestures file and gesture id.
		tap.getParameters().add(f.createTestParameter("Ext:" + ExtendedTypeGesture.UID, "motion",
				ExtendedTypeManager.getType(ExtendedTypeGesture.UID).encode(new GestureData("/P/swipe.gestures", "g1"))));

		ConditionalStepContainer ifShown = f.createConditionalStepContainer();
		ifShown.setConditionName("popup shown");
		TestExpression both = f.createTestExpression();
		// The OR expression gets a single Boolean operand, enough to check that the operator enum
		// and the operand are both read back.
		both.setOperator(TestOperator.OR);
		both.getOperands().add(f.createTestParameter("Bool", "visible", Boolean.TRUE));
		ifShown.setExpression(both);
		CheckAction check = f.createCheckAction();
		check.setObjectID("TextView");
		ifShown.getSteps().add(check);

		app.getSteps().add(tap);
		app.getSteps().add(ifShown);

		// The cast holds because saveAndLoad returns the root of the reloaded resource, here the
		// context itself.
		ApplicationContext loaded = (ApplicationContext) saveAndLoad(app);
		assertEquals("maze-1", loaded.getAppUID());
		assertEquals(ApplicationOS.APPIUM_ANDROID, loaded.getApplicationOS());
		// assertInstanceOf returns the step already cast, so this checks both the type and the
		// order: the tap is at index 0 and the container at 1.
		TestAction lTap = assertInstanceOf(TestAction.class, loaded.getSteps().get(0));
		assertEquals("onclick", lTap.getActionId());
		assertEquals(250, lTap.getThinkTime());
		assertEquals("visible", lTap.getSynchPolicy());
		TestParameter x = lTap.getParameters().get(0);
		assertEquals(40, x.getVal());
		IExtendedType gesture = ExtendedTypeManager.getType("motion");
		// The stored string is decoded back into gesture data; its used resources are the single
		// gestures file, so the list prints as "[/P/swipe.gestures]".
		GestureData motion = (GestureData) gesture.decode((String) lTap.getParameters().get(1).getVal());
		assertEquals("g1", motion.getGestureUID());
		assertEquals("[/P/swipe.gestures]", gesture.getUsedResources(motion).toString());

		ConditionalStepContainer lIf = assertInstanceOf(ConditionalStepContainer.class, loaded.getSteps().get(1));
		assertEquals("popup shown", lIf.getConditionName());
		assertEquals(TestOperator.OR, lIf.getExpression().getOperator());
		assertEquals(Boolean.TRUE, ((TestParameter) lIf.getExpression().getOperands().get(0)).getVal());
		assertEquals("TextView", assertInstanceOf(CheckAction.class, lIf.getSteps().get(0)).getObjectID());
		// the host's elements are the steps
		assertEquals(lIf.getSteps(), lIf.getElements());
	}

	/**
	 * The web application's URL is split by the implementation class, saved, and checked part by
	 * part after the reload.
	 */
	@Test
	void theManagedApplicationsAreSavedWithTheirSystemAndAddress() throws Exception {
		Application web = ApplicationFactory.eINSTANCE.createApplication();
		web.setUid("w1");
		web.setOperatingSystem(ApplicationOS.WEBUI);
		web.setStatus(ApplicationStatus.AVAILABLE);
		((com.ibm.rational.test.lt.models.behavior.moeb.application.impl.ApplicationImpl) web)
				.computeAndSetTestWebAddressFromUrl("https://shop.example:8443/store/cart?lang=en");
		ApplicationsFile file = ApplicationFactory.eINSTANCE.createApplicationsFile();
		file.getListOfApplications().add(web);

		// The applications file is the saved root, and its list holds the one web application.
		Application loaded = ((ApplicationsFile) saveAndLoad(file)).getListOfApplications().get(0);
		assertEquals(ApplicationOS.WEBUI, loaded.getOperatingSystem());
		assertEquals(ApplicationStatus.AVAILABLE, loaded.getStatus());
		assertEquals("shop.example:8443", loaded.getWebuiAddress());
		assertEquals("store/cart?lang=en", loaded.getWebuiAppContext());
		assertEquals("https://shop.example:8443/store/cart?lang=en", loaded.getWebAddress());
		// an application without substituters names no test that they come from
		assertNull(loaded.getDataSourceTestName());
		// Asking for substituters gives an empty collection, not null, when the application has
		// none.
		assertEquals(0, loaded.getSubstituterInfo(0).size());
	}

	/**
	 * An unknown type id gives null rather than an exception, while the "gpx" type throws
	 * CoreException on input it cannot decode; the error type's class and package names are read
	 * from its EClass.
	 */
	@Test
	void extendedTypesAndErrorsByTheirIds() throws Exception {
		assertNull(ExtendedTypeManager.getType("unknown"));
		assertThrows(CoreException.class, () -> ExtendedTypeManager.getType("gpx").decode("not json"));
		MoebActionErrorType error = ErrorsFactory.eINSTANCE.createMoebActionErrorType();
		assertEquals("MoebActionErrorType", error.eClass().getName());
		assertEquals("errors", error.eClass().getEPackage().getName());
	}
}
