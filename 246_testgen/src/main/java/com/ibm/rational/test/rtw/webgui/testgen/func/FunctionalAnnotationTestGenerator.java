/*
 * Turns recorded web GUI packets into a test made of picture annotations, reusing the base
 * generator for step building. process sends application packets and UI packets down separate
 * paths. A non-close application packet resolves the Application, which later UI and close packets
 * need for labels and rectangles, and is converted to a MoebAppPacket for the base class. Each UI
 * packet lets the base class append a step, and that step is then turned into a labelled
 * LTPicture. complete strips the temporary application contexts and the mobileweb feature.
 * initialize must run first because it creates the helpers and reads the screenshot option.
 */
package com.ibm.rational.test.rtw.webgui.testgen.func;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.common.models.behavior.util.BehaviorUtil2;
import com.ibm.rational.test.lt.models.behavior.lttest.LTFeature;
import com.ibm.rational.test.lt.models.behavior.lttest.LTPicture;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.lttest.LttestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.elements.Geometry;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.NoDiskSpaceException;
import com.ibm.rational.test.lt.models.moeb.packet.IMoebPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebAppPacket;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.moeb.testgenerator.MoebTestGenerator;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiPacket;
import com.ibm.rational.test.rtw.webgui.testgen.ApplicationFinder;
import com.ibm.rational.test.rtw.webgui.testgen.TgActivator;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;

public class FunctionalAnnotationTestGenerator extends MoebTestGenerator {

	private TestStepUtils testStepUtils;
	/**
	 * Replaced by each non-close application packet and read by later UI and close packets; null
	 * until the first such packet arrives.
	 */
	private Application application;
	private ApplicationFinder applicationFinder;
	private ITestGeneratorContext context;
	/**
	 * Defaults to true when the configuration does not set the option.
	 */
	private boolean annotateWithScreenshots;
	
	@Override
	public void initialize(ITestGeneratorContext context) throws CoreException {
		super.initialize(context);
		this.context = context;
		testStepUtils = new TestStepUtils();
		applicationFinder = new ApplicationFinder(context);
		annotateWithScreenshots = context.getConfiguration().getBoolean(IFunctionalTestGeneratorOptionDefinitions.ANNOTATE_WITH_SCREENSHOTS, true) ;
	}
	
	/**
	 * WebGuiAppPacket is checked first, so its path wins for a packet that matches both types.
	 * Other packet types are ignored and return false. IO and disk-space failures are wrapped as
	 * CoreException.
	 */
	@Override
	public boolean process(IRecorderPacket packet) throws CoreException {
		try {
			if(packet instanceof WebGuiAppPacket) {
				return processWebGuiAppPacket((WebGuiAppPacket)packet);
			} else if(packet instanceof WebGuiPacket) {
				return processWebGuiPacket((WebGuiPacket)packet);
			}
		} catch (NoDiskSpaceException e) {
			throw TgActivator.embedException(e);
		} catch (IOException e) {
			throw TgActivator.embedException(e);
		}
		return false;
	}

	@Override
	public void complete(IProgressMonitor monitor) throws CoreException {
		// Cleanup runs before super.complete, so the base class finishes a test that already lacks
		// the tagged contexts and the mobileweb feature.
		LTTest ltTest = getContext().getStack().getTest();
		removeApplicationContextNode(ltTest);
		removeMoebFeature(ltTest);
		super.complete(monitor);
	}
	
	private void removeApplicationContextNode(LTTest ltTest) {
		List<? extends CBActionElement> elements = BehaviorUtil2.getElementsOfClassType(ltTest, ApplicationContext.class);
		for (CBActionElement element : elements) {
			// Only contexts tagged by processWebGuiAppPacket are removed, and only when their
			// parent is a CBElementHost.
			if ("AppContextToBeRemoved".equals(element.getName())) {
				CBActionElement p = element.getParent();
				if(p instanceof CBElementHost) {
					CBElementHost parent = (CBElementHost)p;
					parent.getElements().remove(element);
				}
			}
		}
	}

	/**
	 * Removes only the first feature with that value; returns true only when one was found and
	 * removed.
	 */
	private boolean removeMoebFeature(LTTest ltTest) {
		LTFeature moebFeature = null;
        List<LTFeature> features = ltTest.getResources().getFeatures();
        for (LTFeature feature : features){
            if (feature.getValue().equals("com.ibm.rational.test.lt.feature.mobileweb")){
            	moebFeature = feature;
            	break;
            }
        } 
        if (moebFeature != null){
        	return ltTest.getResources().getFeatures().remove(moebFeature);
        }
        return false;
	}

	private boolean processWebGuiPacket(WebGuiPacket packet) throws CoreException {
		// The base class runs first, so the step it just produced is the last one in the current
		// context. Only that step is annotated, and only when it is a TestStep. With no current
		// context a warning is logged and the base result is still returned.
		boolean ret = super.process(packet);
		ApplicationContext applicationContext = getApplicationContext();
		if(applicationContext != null) {
			List<CBActionElement> steps = applicationContext.getSteps();
			if(steps.size() > 0) {
				CBActionElement st = steps.get(steps.size()-1);
				if(st instanceof TestStep) {
					TestStep step = (TestStep)st;
					String prettyLabel = testStepUtils.getPrettyLabel(application, step);
					Geometry rectangle = testStepUtils.getRectangle(application, step, packet);
					createScreenshotAnnotation(prettyLabel, packet, rectangle);
				}
			}
		} else {
			context.logMessage(LogMessageSeverity.WARNING, FunctionalTGMessages.IGNORED_PACKET_NULL_APP);
		}
		return ret;
	}

	private boolean processWebGuiAppPacket(WebGuiAppPacket packet) throws CoreException, FileNotFoundException, NoDiskSpaceException, IOException {
		// A close packet never reaches the base class. The synthesized close action only supplies
		// a label and is not added to the test. The method returns true even when no application
		// is known.
		if(WebGuiAppPacket.ACTION_TYPE.CLOSE.equals(packet.getActionType())) {
			if(application != null) {
				// emit close step
				TestAction step = createCloseStep();	
				String prettyLabel = testStepUtils.getPrettyLabel(application, step);
				createScreenshotAnnotation(prettyLabel, packet);
			}
			return true;
		}
		// Every other action resolves the application from host URL, app context, start time and
		// protocol, replacing any earlier one.
		application = applicationFinder.getApplicationForHost(packet.getHostUrl(), packet.getAppContext(), new Date(packet.getStartTimestamp()), packet.getProtocolType());
		MoebAppPacket mPacket = constructMoebAppPacket(packet);
		// Overwrites the host URL that constructMoebAppPacket set as app UID with the resolved
		// application's UID.
		mPacket.setAppUID(application.getUid());
		boolean retVal = super.process(mPacket);
		// Tags the context the base class just created so that complete can strip it from the
		// final test.
		getApplicationContext().setName("AppContextToBeRemoved");	//will be removed
		return retVal;
	}
	
	private TestAction createCloseStep() {
		TestAction step = TestFactory.eINSTANCE.createTestAction();
		step.setGrammarID(GrammarWebConstants.ID);
		step.setEditorConfigurationId(GrammarWebConstants.HW_BUTTON_STEP_ID);
		step.setActionId("close");
		step.setObjectID(GrammarWebConstants.HW_ACTION_OBJ_ID);
		return step;
	}

	private MoebAppPacket constructMoebAppPacket(WebGuiAppPacket wgap) {
		// The host URL serves as both device and app UID. The recording UID is the recorder id as
		// decimal text, so recorder id 3 gives "3".
		MoebAppPacket moebApp = new MoebAppPacket(wgap.getRecorderId(), wgap.getStartTimestamp(), GrammarWebConstants.ID);
		String hostUrl = wgap.getHostUrl();
		moebApp.setDeviceUID(hostUrl);
		moebApp.setAppUID(hostUrl);
		moebApp.setRecordingUID(Short.toString(wgap.getRecorderId()));
		return moebApp;
	}
	
	private LTPicture createScreenshotAnnotation(String label, IMoebPacket packet) {
		// Builds a bare annotation flagged with generatedByWebgui. It calls popPrivate on the test
		// stack, then adds the picture at the packet's start timestamp.
		LTPicture picture = LttestFactory.eINSTANCE.createLTPicture();
		picture.setDescription(label);
		picture.setProperty("generatedByWebgui", true);
		getContext().getStack().popPrivate();
		getContext().getStack().add(picture, packet.getStartTimestamp(), false);
		return picture;
	}
	
	private void createScreenshotAnnotation(String label, WebGuiPacket packet, Geometry rectangle) {
		// Image bytes are attached only when the option is on and the packet carries an image. An
		// IOException is logged as an error and leaves the picture without bytes. The stream is
		// closed even if setByteStream throws.
		LTPicture picture = createScreenshotAnnotation(label, packet);
		IPacketAttachment img = packet.getImage();
		if(annotateWithScreenshots && img != null) {
			if(rectangle != null) {
				picture.setProperty("rectanglesProperty", toString(rectangle));
			}
			try {
				InputStream is = img.createInputStream();
				try {
					picture.setByteStream(is);
				} finally {
					is.close();
				}
			} catch (IOException e) {
				getContext().logMessage(LogMessageSeverity.ERROR, e.getMessage());
			}
		}
	}
	
	/**
	 * Yields space-separated values with a leading space: x=10, y=20, width=30, height=40 gives "
	 * 10 20 30 40".
	 */
	private String toString(Geometry rectangle) {
		StringBuilder b = new StringBuilder();
		b.append(new StringBuilder(" ").append(rectangle.x).
		append(" ").append(rectangle.y).append(" ").
		append(rectangle.width).append(" ").append(rectangle.height).toString());
		return b.toString();
	}
}
