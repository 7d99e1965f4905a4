/*
 * Turns recorded web GUI packets into test model steps on top of MoebTestGenerator. process
 * dispatches on packet type: app packets become application context nodes through handleAppPacket,
 * which finds the application with ApplicationFinder and passes a built MoebAppPacket to the
 * superclass. Close actions become close steps, in-window packets become in-window containers, and
 * any other packet falls to the superclass. An annotation other than an inserted comment sets a
 * flag, so the next non-annotation packet first replays the last app packet and starts a new
 * application context. initialize must run before process so the finder exists.
 */
package com.ibm.rational.test.rtw.webgui.testgen;

import com.hcl.onetest.ui.recorder.winapp.packet.WinappAppPacket;
import com.ibm.rational.test.lt.core.logging.PDLog;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestAction;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestParameter;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.NoDiskSpaceException;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebAppPacket;
import com.ibm.rational.test.lt.recorder.core.ITimeReference;
import com.ibm.rational.test.lt.recorder.core.annotations.IRecorderAnnotationPacket;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.moeb.testgenerator.MoebTestGenerator;
import com.ibm.rational.test.rtw.webgui.recorder.packet.MobileAppPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiAppPacket;
import com.ibm.rational.test.rtw.webgui.recorder.packet.WebGuiInWindowPacket;

import java.io.IOException;
import java.util.Date;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class WebGuiTestGenerator extends MoebTestGenerator {

	private ApplicationFinder applicationFinder;
	private WebGuiAppPacket currentAppPacket;
	/**
	 * Set by processAnnotation and consumed by the next non-annotation packet in process.
	 */
	private boolean createInAppNode = false;
	private static String RECORDED_BROWSER_TYPE = "RecordedBrowser";
	private static String CLOSE_ACTION = "close";

	@Override
	public void initialize(ITestGeneratorContext context) throws CoreException {
		super.initialize(context);
		applicationFinder = new ApplicationFinder(context);
	}

	@Override
	public boolean process(IRecorderPacket packet) throws CoreException {
		// Replaying the stored app packet opens a new application context node, and clearing the
		// in-window container keeps later steps out of the old window.
		if (createInAppNode && !(packet instanceof IRecorderAnnotationPacket)) {
			createInAppNode = false;
			if (currentAppPacket != null){
				handleAppPacket(currentAppPacket);
				setInWindowContainer(null);
			}
		}
		if (packet instanceof WebGuiAppPacket) {
			if (((WebGuiAppPacket) packet).getActionType() != null
					&& ((WebGuiAppPacket) packet).getActionType().equals(WebGuiAppPacket.ACTION_TYPE.CLOSE)) {
				// Close packets are not stored in currentAppPacket, so a later replay reuses the
				// last opening packet.
				return handleCloseMoebAppPacket();
			} else {
				currentAppPacket = (WebGuiAppPacket) packet;
				return handleAppPacket((WebGuiAppPacket) packet);
			}
		} else if (packet instanceof WebGuiInWindowPacket) {
			InWindowContainer winContainer =	TestFactory.eINSTANCE.createInWindowContainer();	
			winContainer.setGrammarID(GrammarWebConstants.ID);
			winContainer.setEditorConfigurationId(GrammarWebConstants.IN_WINDOW_ID);
			winContainer.setWindowTitle(((WebGuiInWindowPacket) packet).getTitle());
			// Without an application context, the container is not attached and the packet goes on
			// to super.process.
			ApplicationContext appContext = getApplicationContext();
			if (appContext != null) {
				appContext.getSteps().add(winContainer);
				setInWindowContainer(winContainer);
				pushElemToTestGenStack(winContainer, packet.getStartTimestamp());
				// The window URL is kept as a string parameter on the container.
				TestParameter tp = TestFactory.eINSTANCE.createTestParameter("String", "url/IWC/GrmPm@Web", ((WebGuiInWindowPacket) packet).getUrl());
				winContainer.getParameters().add(tp);
				return true;
			}
		} else if (packet instanceof IRecorderAnnotationPacket) {
			return processAnnotation((IRecorderAnnotationPacket) packet);
		}
		
		return super.process(packet);
	}
	
	private boolean processAnnotation(IRecorderAnnotationPacket packet) throws CoreException {
		// Inserted comments are ignored here; every annotation returns false, marking it as not
		// consumed.
		if(!("com.ibm.rational.test.lt.recorder.core.insertComment".equals(packet.getAnnotation().getType())) ){
	        if (PDLog.INSTANCE.wouldLog(TgActivator.getInstance(), 15)) {
	            PDLog.INSTANCE.log(TgActivator.getInstance(), "CRRTWW0301I_TESTGEN_PROCESS_ANNOTATION", 15,
	                    new String[]{packet.getAnnotation().toString()});
			}
			// Deferred: the new application node is only built once a non-annotation packet
			// arrives.
			createInAppNode = true;
		}
		return false;
	}

	private boolean handleCloseMoebAppPacket() {
		
			// The close step is added to the current application context if there is one; true is
			// returned either way.
			TestAction step = TestFactory.eINSTANCE.createTestAction();
			step.setGrammarID(GrammarWebConstants.ID);
			step.setEditorConfigurationId(GrammarWebConstants.HW_BUTTON_STEP_ID);
			step.setActionId(CLOSE_ACTION);
			step.setObjectID(GrammarWebConstants.HW_ACTION_OBJ_ID);
			ApplicationContext appContext = getApplicationContext();
			if (appContext != null) {
				appContext.getSteps().add(step);
			}
			return true;
		
	}

	public boolean handleAppPacket(WebGuiAppPacket packet) throws CoreException {
		try {
			// find or create the application definition
			ITimeReference timeReference = getContext().getTimeReference();
			// Absolute start time is the recording's initial time plus the packet's offset
			// converted to milliseconds.
			Date startDate = new Date(timeReference.getInitialTime()
					+ timeReference.toAbsoluteMilliseconds(packet.getStartTimestamp()));
			
			Application app = applicationFinder.getApplicationForHost(packet.getHostUrl(), packet.getAppContext(),
					startDate, packet.getProtocolType());

			// construct MoebAppPacket
			MoebAppPacket mPacket = constructMoebAppPacket(packet);
			// The host URL set while building the packet is replaced by the resolved application's
			// UID.
			mPacket.setAppUID(app.getUid());
			// MoebAppPacket processing - mostly create node for application context
			boolean retVal = super.process(mPacket);

			// Read only after super.process, which creates the application context node for the
			// MoebAppPacket.
			ApplicationContext appNode = getApplicationContext();
			// update application context
			appNode.updateApplicationContextFromApplication(app);
			
			if (applicationFinder.getAppContextSuffix() != null)
			{
				// Add any additional URL suffix not in the definition (for example ?param=value...)
				String url = new String (appNode.getExePath().getTxtValue());
				String totalUrl = new String (url + applicationFinder.getAppContextSuffix());
				appNode.getExePath().setTxtValue(totalUrl);
				appNode.setUrlVersion(app.getUrlHighestVersion() + 1);
			}
			
			// The first matching branch wins: mobile packets record their app context as the
			// browser, other web GUI packets record their browser type, and Windows app packets
			// record nothing.
			if (packet instanceof MobileAppPacket){
				// Add recorded browser to app context node
				TestParameter tp = TestFactory.eINSTANCE.createTestParameter(
	                    "String", RECORDED_BROWSER_TYPE, packet.getAppContext());	        
	            appNode.getParameters().add(tp);
	        } else if (packet instanceof WinappAppPacket) {
	            // Windows application packets get no recorded browser parameter
	        } else if (packet instanceof WebGuiAppPacket) {
	        	TestParameter tp = TestFactory.eINSTANCE.createTestParameter(
	                    "String", RECORDED_BROWSER_TYPE, packet.getBrowserType().toString());
	            appNode.getParameters().add(tp);
	        }
			return retVal;
		} catch (IOException e) {
			// Lookup I/O errors and disk-space failures are both rethrown as an error
			// CoreException.
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.rtw.webgui.testgen",
					"Error processing webgui packet for annotation", e));
		} catch (NoDiskSpaceException e) {
			throw new CoreException(new Status(IStatus.ERROR, "com.ibm.rational.test.rtw.webgui.testgen",
					"Error processing webgui packet for annotation", e));
		}
	}

	private MoebAppPacket constructMoebAppPacket(WebGuiAppPacket wgap) {
		// The host URL serves as both device and application UID, and the recorder id doubles as
		// the recording UID.
		MoebAppPacket moebApp = new MoebAppPacket(wgap.getRecorderId(), wgap.getStartTimestamp(), GrammarWebConstants.ID);
		String hostUrl = wgap.getHostUrl();
		moebApp.setDeviceUID(hostUrl);
		moebApp.setAppUID(hostUrl);
		moebApp.setRecordingUID(Short.toString(wgap.getRecorderId()));
		return moebApp;
	}
}
