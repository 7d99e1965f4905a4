/*
 * Builds a test model from a stream of recorded mobile and web UI packets. initialize adds test
 * options, resets the shared think-time clock and loads packet handlers from an extension point.
 * The framework then calls process once per packet: getKindOfAction sorts it into a KindOfAction
 * by deserializing the packet's Java object or parsing its JSON, and the think time is computed.
 * Each kind then either builds model elements directly (application contexts, stubs, comments) or
 * hands the packet to a wrapper or a registered IPacketHandler. State carried between calls
 * includes appNode, grammarInfo, recordLocale, currentActivityName, nativeImg and moebBrowser, and
 * complete finalizes parameter generation.
 */
package com.ibm.rational.test.lt.testgen.moeb.testgenerator;

import com.ibm.rational.test.common.models.behavior.CBActionElement;
import com.ibm.rational.test.common.models.behavior.CBElementHost;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.IUIGrammarProvider;
import com.ibm.rational.test.lt.core.moeb.grammar.ext.UIGrammarRegistry;
import com.ibm.rational.test.lt.core.moeb.model.transfer.devices.DeviceDetails;
import com.ibm.rational.test.lt.core.moeb.services.transfer.json.JSONUtils;
import com.ibm.rational.test.lt.models.behavior.common.LTComment;
import com.ibm.rational.test.lt.models.behavior.common.impl.CommonFactoryImpl;
import com.ibm.rational.test.lt.models.behavior.lttest.LTTest;
import com.ibm.rational.test.lt.models.behavior.moeb.application.Application;
import com.ibm.rational.test.lt.models.behavior.moeb.application.ApplicationOS;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarAndroidConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammarWebConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.grammar.util.GrammariOSConstants;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationContext;
import com.ibm.rational.test.lt.models.behavior.moeb.test.ApplicationStub;
import com.ibm.rational.test.lt.models.behavior.moeb.test.IStepsContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.InWindowContainer;
import com.ibm.rational.test.lt.models.behavior.moeb.test.MoebOptions;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestFactory;
import com.ibm.rational.test.lt.models.behavior.moeb.test.TestStep;
import com.ibm.rational.test.lt.models.behavior.moeb.test.impl.MoebOptionsImpl;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.ApplicationManager;
import com.ibm.rational.test.lt.models.behavior.moeb.utils.UIGrammarInfo;
import com.ibm.rational.test.lt.models.moeb.packet.IPacketHandler;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebActivityPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebAppPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebCommentPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebDevicePacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebIOSPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebLocPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebStubPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebSystemActionPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebViewActionPacket;
import com.ibm.rational.test.lt.models.moeb.packet.impl.MoebWebKitActionPacket;
import com.ibm.rational.test.lt.recorder.core.packet.IPacketAttachment;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.core.util.LogMessageSeverity;
import com.ibm.rational.test.lt.testgen.core.testgen.BaseTestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGenerator;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestGeneratorContext;
import com.ibm.rational.test.lt.testgen.core.testgen.ITestStack;
import com.ibm.rational.test.lt.testgen.moeb.Messages;
import com.ibm.rational.test.lt.testgen.moeb.log.Log;
import com.ibm.rational.test.lt.testgen.moeb.wrapper.ActivityForResultWrapper;
import com.ibm.rational.test.lt.testgen.moeb.wrapper.IOSActionWrapper;
import com.ibm.rational.test.lt.testgen.moeb.wrapper.OpenURLActionWrapper;
import com.ibm.rational.test.lt.testgen.moeb.wrapper.TestActionWithHierarchyWrapper;
import com.ibm.rational.test.lt.testgen.moeb.wrapper.TestParameterWrapper;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityForResult;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityLife;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ActivityResult;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.Comment;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.GrammarAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.SystemAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.ViewAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.eventclone.WebkitAction;
import com.ibm.rational.test.mobile.android.runtime.recorder.viewclone.ViewClone;
import com.ibm.team.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Locale;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;
import org.eclipse.core.runtime.IExtensionRegistry;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Platform;
import org.eclipse.osgi.util.NLS;

public class MoebTestGenerator extends BaseTestGenerator implements ITestGenerator {
	/**
	 * Key under which the DEVICE_DETAILS case stores the DeviceDetails object as a temporary
	 * attribute on the current application context.
	 */
	public static final String DEVICE_DETAILS_PROPERTY = "DEVICE_DETAILS_PROPERTY";
	ITestGeneratorContext context;
	/**
	 * Static, so every instance in the JVM shares it. Holds the end timestamp, in recorder clock
	 * units, of the last packet that advanced the think-time clock; 0 means no timed packet yet,
	 * and initialize resets it to 0.
	 */
	static long _globalThinkTime = 0;
	/**
	 * Current application context that step packets are added to; replaced by a new node for each
	 * accepted APPLICATION packet.
	 */
	ApplicationContext appNode = null;
	/**
	 * Read only by the EXTENSION case, where it is preferred over appNode as the parent for
	 * handler output; set through setInWindowContainer.
	 */
	InWindowContainer inWindowNode = null;
	/**
	 * Parsed from the application's target version string; stays 0 when the application gives
	 * none.
	 */
	int targetApiLevel = 0;
	UIGrammarInfo grammarInfo;
	/**
	 * Set to true in the APPLICATION case for the browser packages or a WEBUI application, and not
	 * cleared anywhere in this class; while true, native view, system and iOS actions produce no
	 * steps.
	 */
	boolean moebBrowser = false;
	/**
	 * Set from DeviceDetails.locale in the DEVICE_DETAILS case, with "_iPhone" or "_iPad" appended
	 * for those models.
	 */
	private String recordLocale; // in native format (e.g. en_US, ja_JP_iPad)
	// extension point related
	final static String EXTENSION_PNAME = "com.ibm.rational.test.lt.testgen.moeb."; //$NON-NLS-1$
	final static String EXTENSION_NAME = "packetHandler"; //$NON-NLS-1$
	final static String EXTENSION_CLASS = "actionWrapperClass"; //$NON-NLS-1$
	final static String EXTENSION_ATTRIBUTE = "packetType"; //$NON-NLS-1$
	/**
	 * Each *_PACKET_TYPE constant is compared with an extension's packetType attribute in
	 * initialize, and the matching handler is stored in the field below it.
	 */
	final static String VIEW_ACTION_PACKET_TYPE = "MoebViewActionPacket";
	/**
	 * Stays null when no extension declares the matching packet type; the last matching extension
	 * found wins.
	 */
	IPacketHandler ViewActionPacketHandlerExt = null;

	final static String SYSTEM_ACTION_PACKET_TYPE = "MoebSystemActionPacket";
	IPacketHandler SystemActionPacketHandlerExt = null;

	final static String TEST_LOCATION_PACKET_TYPE = "MoebLocPacket";
	IPacketHandler TestLocationPacketHandlerExt = null;

	final static String WEBKIT_ACTION_PACKET_TYPE = "MoebWebKitActionPacket";
	IPacketHandler WebKitActionPacketHandlerExt = null;

	/**
	 * Screenshot of the latest native view or iOS action; a following webkit packet attaches it to
	 * a hardware-button step and then clears it.
	 */
	IPacketAttachment nativeImg;

	/**
	 * Classification produced by getKindOfAction that selects the branch taken in process.
	 */
	private enum KindOfAction {
		ACTIVITY,
		APPLICATION,
		TEST_LOCATION, //gps
		ACTIVITY_RESULT, //returning result of a called application
		ACTIVITY_FOR_RESULT, // intent from other application
		ACTIVITY_LIFE, // auxiliary data packet for Android activity lifecycle
		SYSTEM_ACTION, // Android system action (e.g. rotate)
		VIEW_ACTION, // Android view action
		WEBKIT_ACTION, // Android web view action
		WEBKIT_HWACTION, // Android web HW action (e.g. Home, Back)
		IOS_WEBKIT_ACTION, // iOS web view action
		IOS_APPLICATION, //application
		IOS_ACTION, //iOS view action
		IOS_OPENURL_ACTION, // iOS OpenURL action
		DEVICE_DETAILS, // auxiliary data packet for device details (language, etc)
		EXTENSION,
		COMMENT
	};

	/**
	 * Result of classifying one packet: the kind, the decoded recorded object (deserialized Java
	 * object, JSONObject or DeviceDetails), plus the widget class and action id used to build the
	 * step.
	 */
	private class KindOfTestAction {
		KindOfAction koa;
		Object recObj;
		String cloneClass = null;
		String actionId = null;
	}
	
	@Override
	public void initialize(ITestGeneratorContext context) throws CoreException {
		// The base class is initialized before the context is stored, so later calls to
		// getContext() and this.context refer to the same object.
		super.initialize(context);
		this.context = context;

		MoebOptions moebOptions = new MoebOptionsImpl();
		// Every generated test gets a MoebOptions entry with a 10 second timeout.
		moebOptions.setTimeOut(10); //set timeout to be 10 seconds
		context.getStack().getTest().getOptions().add(moebOptions);
		// Paired with finalizeTestParameterGeneration in complete.
		TestParameterWrapper.initializeTestParameterGeneration(context);
		
		// Resetting the static clock makes the first processed packet start a new think-time
		// baseline.
		_globalThinkTime = 0;

		// initialize extension points
		IExtensionRegistry registry = Platform.getExtensionRegistry();
		// Only elements named "packetHandler" are used; extensions with a packet type other than
		// the four constants are ignored here and are looked up again per packet in the EXTENSION
		// case. A handler that fails to instantiate has its stack trace printed and is skipped.
		IConfigurationElement packetHandlerExtensions[] = registry.getConfigurationElementsFor(EXTENSION_PNAME + EXTENSION_NAME);
		for (IConfigurationElement e : packetHandlerExtensions) {
			if (!EXTENSION_NAME.equals(e.getName()))
				continue;
			try {
				Object o = e.createExecutableExtension(EXTENSION_CLASS);
				if (o != null && o instanceof IPacketHandler) {
					IPacketHandler aw = (IPacketHandler) o;
					if (VIEW_ACTION_PACKET_TYPE.equals(e.getAttribute(EXTENSION_ATTRIBUTE))) {
						ViewActionPacketHandlerExt = aw;
					}
					else if (SYSTEM_ACTION_PACKET_TYPE.equals(e.getAttribute(EXTENSION_ATTRIBUTE))) {
						SystemActionPacketHandlerExt = aw;
					}
					else if (TEST_LOCATION_PACKET_TYPE.equals(e.getAttribute(EXTENSION_ATTRIBUTE))) {
						TestLocationPacketHandlerExt = aw;
					}
					else if (WEBKIT_ACTION_PACKET_TYPE.equals(e.getAttribute(EXTENSION_ATTRIBUTE))) {
						WebKitActionPacketHandlerExt = aw;
					}
				}
			}
			catch (Exception ex) {
				ex.printStackTrace();
			}
		}		
	}
	
	/**
	 * Deserializes the Java object carried in a MoebPacket's data bytes; returns null for any
	 * other packet type or when reading fails, in which case the exception is logged. The stream
	 * is closed in finally either way.
	 */
	private Object getRecordedObject(IRecorderPacket packet) {
		Object recObj = null;
		
		if (packet instanceof MoebPacket) {
			MoebPacket mp = (MoebPacket)packet;
			byte[] recData = mp.getData();

			ObjectInputStream ois = null;

			try {
				ois = new ObjectInputStream(
					new BufferedInputStream(new ByteArrayInputStream(recData)));
				recObj = ois.readObject();
			} catch (Exception e) {
				Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, e);
			}

			finally {
				if (ois!= null)
					try {
						ois.close();
					} catch (IOException e) {}
			}
		}
		
		return recObj;
	}
	
	/**
	 * Tests the packet class in order and uses the first branch that matches, so the generic
	 * MoebPacket branch applies only to packets that none of the earlier checks caught.
	 */
	private KindOfTestAction getKindOfAction (IRecorderPacket packet) {
		// TODO Change to factory pattern and move into the model
		KindOfTestAction ret = new KindOfTestAction();
		
		if (packet instanceof MoebActivityPacket) {
			ret.recObj = getRecordedObject(packet);
			ret.koa = KindOfAction.ACTIVITY;
		}
		else if (packet instanceof MoebAppPacket) {
			ret.koa = KindOfAction.APPLICATION;
		}		
		else if (packet instanceof MoebLocPacket) {
			ret.koa = KindOfAction.TEST_LOCATION;
		}		
		else if (packet instanceof MoebStubPacket) {
			ret.recObj = getRecordedObject(packet);
			if (ret.recObj instanceof ActivityResult) {
				ret.koa = KindOfAction.ACTIVITY_RESULT;
			}
			else if (ret.recObj instanceof ActivityForResult) {
				ret.koa = KindOfAction.ACTIVITY_FOR_RESULT;
			}
		}	
		// iOS packet
		else if (packet instanceof MoebIOSPacket) {
			// The grammar id picks native iOS parsing or iOS web parsing; the web branch sets the
			// kind before filling, since fillTestActionFromWKiOSPacket sets no kind.
			if (((MoebIOSPacket)packet).getGrammar().equals(GrammariOSConstants.ID)){
				fillTestActionFromiOSPacket((MoebIOSPacket)packet, ret);
			}else if (((MoebIOSPacket)packet).getGrammar().equals(GrammarWebConstants.ID)){
				ret.koa = KindOfAction.IOS_WEBKIT_ACTION;
				fillTestActionFromWKiOSPacket((MoebIOSPacket)packet, ret);
			}
		}		
		else if (packet instanceof MoebDevicePacket) {
			ret.koa = KindOfAction.DEVICE_DETAILS;
			try {
				// The device packet carries JSON that is turned into the DeviceDetails object the
				// DEVICE_DETAILS case casts to.
				ret.recObj = JSONUtils.fromJson(((MoebDevicePacket)packet).getDeviceDetails());
			} catch (JSONUtils.JSONException e) {
				// TODO handle the exception
				Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, e);
				}
			}		
		else if (packet instanceof MoebPacket) {
			ret.recObj = getRecordedObject(packet);
			// For generic packets the class of the deserialized object decides the kind; any
			// unrecognized object becomes EXTENSION, so handlers are matched by the packet's class
			// name.
			if (ret.recObj instanceof ActivityLife) {
				ret.koa = KindOfAction.ACTIVITY_LIFE;
			}
			else if (ret.recObj instanceof ViewAction) {
				ret.koa = KindOfAction.VIEW_ACTION;
				ViewClone clone = ((ViewAction)ret.recObj).object;
				if (clone != null) {
					ret.cloneClass = clone.getModelClass();
				}
				ret.actionId = ((GrammarAction)ret.recObj).id;		
				// List actions are recorded as "ItemClick"/"ItemSelected" and renamed to their
				// position-based ids, e.g. "ItemClick" becomes "ItemClickPosition".
				if ("ItemClick".equals(ret.actionId)){
					ret.actionId = "ItemClickPosition";
				}
				else if ("ItemSelected".equals(ret.actionId)){
					ret.actionId = "ItemSelectedPosition";
				}
			}
			else if (ret.recObj instanceof SystemAction) {
				ret.koa = KindOfAction.SYSTEM_ACTION;
				ret.actionId = ((GrammarAction)ret.recObj).id;
			}
			else if (ret.recObj instanceof WebkitAction) {
				String tagName = ((WebkitAction)ret.recObj).tagName;
				// A tag name of "action" marks a hardware action such as Home or Back; the tag
				// name also serves as the clone class.
				if (tagName.equals("action")) {
					ret.koa = KindOfAction.WEBKIT_HWACTION;
				}
				else {
					ret.koa = KindOfAction.WEBKIT_ACTION;
				}
				ret.cloneClass = ((WebkitAction)ret.recObj).tagName;
				ret.actionId = ((WebkitAction)ret.recObj).eventName;
			}
			else if (ret.recObj instanceof Comment) {
				ret.koa = KindOfAction.COMMENT;
			}
			else {
				ret.koa = KindOfAction.EXTENSION;
			}
		}
		
		return ret;
		
	}

	/**
	 * The packet data is a serialized ArrayList<String> whose first entry is a JSON object; its
	 * "class" and "action" fields become the clone class and action id. For example
	 * {"class":"UIApplication","action":"openURL"} is classified IOS_OPENURL_ACTION, and any other
	 * pair IOS_ACTION.
	 */
	private void fillTestActionFromiOSPacket(MoebIOSPacket packet, KindOfTestAction ret)
	{
		ArrayList<String> actions = null;
		/*
		 * Extract Action ID
		 */
		byte[] recData = packet.getData();
		
		ObjectInputStream ois = null;

		try {
			ois = new ObjectInputStream(
					new ByteArrayInputStream(recData));
			actions = (ArrayList<String>) ois.readObject();
		} catch (Exception e) {
		}
		
		Reader sr = new StringReader(actions.get(0));
		try {
			JSONObject json = JSONObject.parse(sr);
			ret.recObj = json;
			ret.cloneClass = (String)json.get("class");
			ret.actionId = (String)json.get("action");
			if ("UIApplication".equals(ret.cloneClass) && "openURL".equals(ret.actionId))
				ret.koa = KindOfAction.IOS_OPENURL_ACTION;
			else
				ret.koa = KindOfAction.IOS_ACTION;
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}

	/**
	 * Same decoding as for native iOS packets, but the JSON's "tagName" and "eventName" fields
	 * become the clone class and action id; the kind was already set by the caller.
	 */
	private void fillTestActionFromWKiOSPacket(MoebIOSPacket packet, KindOfTestAction ret)
	{
		ArrayList<String> actions = null;
		/*
		 * Extract Action ID
		 */
		byte[] recData = packet.getData();
		
		ObjectInputStream ois = null;

		try {
			ois = new ObjectInputStream(
					new ByteArrayInputStream(recData));
			actions = (ArrayList<String>) ois.readObject();
		} catch (Exception e) {
		}
		
		Reader sr = new StringReader(actions.get(0));
		try {
			JSONObject json = JSONObject.parse(sr);
			ret.recObj = json;
			ret.cloneClass = (String)json.get("tagName");
			ret.actionId = (String)json.get("eventName");
		} catch (IOException e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Returns true for native iOS view actions, Android view actions and Android system actions,
	 * whose timing should not move the think-time baseline inside the browser.
	 */
	private boolean isIgnoredActionInMoebBrowserEnvironment(KindOfTestAction action) {
		if (action.koa.equals(KindOfAction.IOS_ACTION) || 
			action.koa.equals(KindOfAction.VIEW_ACTION) ||
				action.koa.equals(KindOfAction.SYSTEM_ACTION))
			return true;
		else
			return false;
	}
	
	// TODO move to base class
	private int getCurrentThinkTime(IRecorderPacket packet, KindOfTestAction action) {
		// Think time is the gap from the end of the last counted packet to the start of this one.
		// Example: baseline end 1000 and this packet's start 1500 give 500 clock units, converted
		// to milliseconds by the context's time reference. On the first timed packet the baseline
		// is this packet's own end.
		if (_globalThinkTime == 0) {// no timed packet yet
			_globalThinkTime = packet.getEndTimestamp();
		}

		// the packets' timestamps are in the recording clock's units, a step's think time in milliseconds
		int currentThinkTime = (int) context.getTimeReference().toRelativeMilliseconds(packet.getStartTimestamp() - _globalThinkTime);

		// In the browser, ignored actions leave the baseline unchanged, so the next counted
		// packet's think time also covers the time spent on them.
		if (moebBrowser) {
			//Ignore think time for some actions while under HTML Content -- Moeb Browser/RTW HTML Browser
			if (!isIgnoredActionInMoebBrowserEnvironment(action)) {
				_globalThinkTime = packet.getEndTimestamp();
			}
		} else { 
			_globalThinkTime = packet.getEndTimestamp();
		}

		return currentThinkTime;
	}

	/**
	 * Accessors let subclasses read the current application context and read or replace the
	 * in-window container used by the EXTENSION case.
	 */
	protected ApplicationContext getApplicationContext() {
		return appNode;

	}

	protected InWindowContainer getInWindowContainer() {
		return inWindowNode;
	}

	protected void setInWindowContainer(InWindowContainer inWinContainer) {
		inWindowNode = inWinContainer;
	}

	/**
	 * Pushes elem onto the generator stack so later output nests under it. If the head is of the
	 * same kind (application over application, or in-window container over in-window container) it
	 * is popped first, so such containers replace each other rather than nesting.
	 */
	protected void pushElemToTestGenStack(CBElementHost elem, long time) {
		ITestStack stack = context.getStack();
		CBElementHost head = stack.peek();
		if( (head instanceof ApplicationContext && elem instanceof ApplicationContext) ||
			(head instanceof InWindowContainer && elem instanceof InWindowContainer) ) {
			stack.pop();
		}

		// The double-brace HashSet is an anonymous subclass holding a single generator id, passed
		// with the push.
		stack.push(elem,time,false, new HashSet<String>() {
			{ add("com.ibm.rational.test.lt.testgen.core3.commentAnnotationGenerator"); }
		}, true);
	}
	// to keep track of the current Activity name
	private String  currentActivityName=""; //$NON-NLS-1$
	/**
	 * Handles one recorded packet and returns true for every packet it completes without throwing.
	 * The kind chosen by getKindOfAction selects the switch branch, and the branches share
	 * appNode, grammarInfo, recordLocale and currentActivityName set by earlier packets.
	 */
	@Override
	public boolean process(IRecorderPacket packet) throws CoreException {

		int currentThinkTime = 0;
		KindOfTestAction kota = getKindOfAction(packet);
		
		//get current think time 
		//once started, only for non start packets: app/activity start and device details are skipped
		if (_globalThinkTime == 0 ||
				(kota.koa != KindOfAction.APPLICATION && kota.koa != KindOfAction.DEVICE_DETAILS
				&& kota.koa != KindOfAction.ACTIVITY)) {
			// Application, activity and device packets after the first timed packet keep a think
			// time of 0 and do not move the baseline, so the next step's think time also spans
			// them.
			currentThinkTime = getCurrentThinkTime(packet, kota);
		}
		
		switch (kota.koa) {
		case ACTIVITY:
			MoebActivityPacket activityPacket = (MoebActivityPacket)packet;
			String contens= activityPacket.getContens();
			// The activity name is the text after the last dot, e.g. "a.b.MainActivity" gives
			// "MainActivity"; null contents, no dot or a trailing dot give "".
			int lastIdx = -1;
			if (contens != null)
				 lastIdx = contens.lastIndexOf('.');
			if (lastIdx != -1 &&
					lastIdx < contens.length()-1)
				 currentActivityName = contens.substring(lastIdx+1);
			else
				 currentActivityName = ""; //$NON-NLS-1$
			break;
		case APPLICATION:
			MoebAppPacket appPacket = (MoebAppPacket)packet;
			// A new context is a launcher unless the packet repeats the current application's UID
			// and that context already has steps not ending in a stub; repeated UIDs with no steps
			// or a trailing stub keep the existing context.
			boolean isLauncher = true;
			if (appNode != null && appNode.getAppUID().equals(appPacket.getAppUID())) {
				// same application: skip when it has no steps or ends with a stub
				if (appNode.getSteps().size() <= 0)
					break;
				CBActionElement lastStep = appNode.getSteps().get(appNode.getSteps().size() - 1);
				if (lastStep instanceof ApplicationStub)
					break;
				isLauncher = false;
			}
			// initialize appNode with parameters relevant to all applications (UID, testObjectList, etc)
			appNode = TestFactory.eINSTANCE.createApplicationContext();
			appNode.setIsLauncher(isLauncher);
			appNode.setAppUID(appPacket.getAppUID());
			// get other information from ApplicationManager based on UID
			Application application = ApplicationManager.getApplication(appPacket.getAppUID());
			
			if (application != null) {
				// Synchronization policy is computed only for launcher contexts of Android, iOS or
				// Web UI applications, using the grammar provider for the application's OS.
				if (isLauncher) {
					switch(application.getOperatingSystem()) {
					case ANDROID:
					case IOS:
					case WEBUI:
						IUIGrammarProvider provider = UIGrammarRegistry.getUIGrammarProvider(ApplicationManager.getGrammarIdFromOS(application));
						SyncPolicyHelper.computeSyncPolicy(
								appPacket, appNode,
								provider);
						break;
					default:
						break;
					}
				}

				appNode.setAppPackage(application.getAPKFilename()); // "appNode.getAppPackage" is a bit misleading as it is actually filename based. 
				appNode.setMarker(application.getSignature());
				appNode.setExePath(TestFactory.eINSTANCE.createExecutablePath());
				appNode.setIsLocal(false);
				appNode.setAppName(application.getName());
				appNode.setUrlVersion(application.getUrlVersion());
				appNode.setApplicationOS(application.getOperatingSystem());

				//specific assignment operations depending on OS
				switch(application.getOperatingSystem()) { 
				case WEBUI :
					appNode.getExePath().setTxtValue(new String(application.getWebAddress()));
					break;						
				case APPIUM_ANDROID :
					appNode.getExePath().setTxtValue(new String(application.getActivityName()));
					if (application.getPackageName() != null) {
						appNode.setExeParam1(TestFactory.eINSTANCE.createExecutableParam1());
						appNode.getExeParam1().setTxtValue(new String(application.getPackageName()));
					}
					break;
				case WINDOWS :
					appNode.getExePath().setTxtValue(new String(application.getExecutablePath()));
					if (application.getWindowsAppArgs() != null) {
						appNode.setExeParam1(TestFactory.eINSTANCE.createExecutableParam1());
						appNode.getExeParam1().setTxtValue(new String(application.getWindowsAppArgs()));
					}
					if (application.getWindowsAppWorkDir() != null) {
						appNode.setExeParam2(TestFactory.eINSTANCE.createExecutableParam2());
						appNode.getExeParam2().setTxtValue(new String(application.getWindowsAppWorkDir()));
					}
					break;
				case APPIUM_IOS :
					appNode.getExePath().setTxtValue(new String(application.getIOSBundleID()));
					break;						
				default :
					break;
				}

				String sTarget = application.getTargetVersion();
				// A null target version gives level 0; a non-null one is parsed as a decimal
				// integer.
				targetApiLevel = sTarget != null? Integer.valueOf(sTarget): 0;

				grammarInfo = ApplicationManager.getGrammarInfo(application);
				// Minimum API level falls back to the application's own minimum when no target is
				// known; e.g. target "21" sets both levels to 21, while no target sets target 0
				// and the application's minimum.
				grammarInfo.setMinimumApiLevel(targetApiLevel == 0? application.getMinimumAPILevel():targetApiLevel);
				grammarInfo.setTargetApiLevel(targetApiLevel);

				// Called here and again in the DEVICE_DETAILS case, so the locale is set whichever
				// of the two packets arrives first.
				updateDeviceLocale();

				// The context is added to the test first and then pushed so comment annotations
				// generated afterwards land under it.
				context.getStack().add(appNode, appPacket.getStartTimestamp(),false);
				
				// to make sure that the comment is placed under the appNode
				pushElemToTestGenStack(appNode, appPacket.getStartTimestamp());

				// Known browser package names, or a Web UI application found by a second lookup of
				// the same UID, switch on browser mode.
				if ("com.ibm.rational.test.mobile.android.browser".equals(appNode.getAppPackage()) ||
						"com.ibm.rational.test.mobile.IBM RTW Browser".equals(appNode.getAppPackage()))
					moebBrowser = true;
				// for web UI application
				Application app = ApplicationManager.getApplication(appNode.getAppUID());
				if (app != null) {
					if (ApplicationOS.WEBUI.equals(app.getOperatingSystem())) {
						moebBrowser = true;
					}
				}
			}

			else {
				// An application UID unknown to ApplicationManager is logged, reported to the user
				// and stops generation with a RuntimeException.
				Log.log(Log.CRRTWM1101E_UNEXPECTED_EXCEPTION, new Error("Cannot find application with uid "+appPacket.getAppUID()));
				getContext().logMessage(LogMessageSeverity.ERROR, Messages.getString("TESTGEN_APP_NOT_FOUND_DETAILED"));
				throw new RuntimeException(Messages.getString("TESTGEN_APP_NOT_IMPORTED"));
			}
			break;
		case TEST_LOCATION:

			// Location packets go to the extension handler with the current context, grammar,
			// locale and activity name.
			TestLocationPacketHandlerExt.processPacket(appNode, grammarInfo,
					(MoebPacket)packet, currentThinkTime, recordLocale,
					currentActivityName);
			break;
		case ACTIVITY_RESULT:
			// A result code and parameters are written into the last step only when it is an
			// ApplicationStub; otherwise, or with no steps, the result is dropped, and with no
			// context an exception is thrown.
			ActivityResult result = (ActivityResult)kota.recObj;
			if (appNode != null) {
				if (appNode.getSteps().size() > 0)  {
					CBActionElement lastStep = appNode.getSteps().get(appNode.getSteps().size() - 1);
					if( lastStep instanceof ApplicationStub) {
						ApplicationStub astep = (ApplicationStub)lastStep;
						astep.setResultCode(result.resultCode);
						ActivityForResultWrapper.ComputeActionParameters(result, astep);
					}
				}
			}
			else {
				throw new UnsupportedOperationException("MoebTestGenerator:process() no application node");
			}
			break;
		case ACTIVITY_FOR_RESULT:
			// Calls into another application are built with the Android grammar on the current
			// context, using the recorded intent action as the application name.
			ActivityForResultWrapper act = new ActivityForResultWrapper(appNode, GrammarAndroidConstants.ID);
			act.setThinkTime(currentThinkTime);
			act.setApplicationName(((ActivityForResult)kota.recObj).action);
			act.computeActionParameters(((ActivityForResult)kota.recObj));
			break;
		case SYSTEM_ACTION:
			MoebSystemActionPacket msaPacket = null;
			// A generic packet is rebuilt as a MoebSystemActionPacket with the same recorder id,
			// timestamps, grammar, data, hierarchy, image and contents, so the handler always
			// receives the specific type.
			if (packet instanceof MoebSystemActionPacket) {
				msaPacket = (MoebSystemActionPacket)packet;				 		
			}
			else if (packet instanceof MoebPacket) {
				MoebPacket mPacket = (MoebPacket)packet;	
				msaPacket = new MoebSystemActionPacket(mPacket.getRecorderId(), mPacket.getStartTimestamp(), mPacket.getEndTimestamp(), mPacket.getGrammar());
				msaPacket.setData(mPacket.getData());	
				msaPacket.setHierarchy(mPacket.getHierarchy());
				msaPacket.setImage(mPacket.getImage());
				msaPacket.setContens(mPacket.getContens());
			}
			// TODO check th condition of adding specific handling. needs to handle menu & HWkey header, etc.
			if (moebBrowser == false) {
				SystemActionPacketHandlerExt.processPacket(appNode, grammarInfo,
						msaPacket, currentThinkTime, recordLocale,
						currentActivityName);
			}								
			break;
		case VIEW_ACTION:
			// The screenshot is kept even in browser mode so a following webkit hardware-button
			// step can use it.
			nativeImg = (((MoebPacket)packet).getImage());
			MoebViewActionPacket mvaPacket = null;
			if (packet instanceof MoebViewActionPacket) {
				mvaPacket = (MoebViewActionPacket)packet;				 		
			}
			else if (packet instanceof MoebPacket) {
				// Same repackaging as for system actions, producing a MoebViewActionPacket.
				MoebPacket mPacket = (MoebPacket)packet;	
				mvaPacket = new MoebViewActionPacket(mPacket.getRecorderId(), mPacket.getStartTimestamp(), mPacket.getEndTimestamp(), mPacket.getGrammar());
				mvaPacket.setData(mPacket.getData());	
				mvaPacket.setHierarchy(mPacket.getHierarchy());
				mvaPacket.setImage(mPacket.getImage());
				mvaPacket.setContens(mPacket.getContens());
			}
			if (moebBrowser == false) {
				ViewActionPacketHandlerExt.processPacket(appNode, grammarInfo,
						mvaPacket, currentThinkTime, recordLocale,
						currentActivityName);
			}
			break;
		case WEBKIT_ACTION:
		case WEBKIT_HWACTION:
			MoebWebKitActionPacket mwkaPacket = null;
			if (packet instanceof MoebWebKitActionPacket) {
				mwkaPacket = (MoebWebKitActionPacket)packet;				 		
			}
			else if (packet instanceof MoebPacket) {
				// Same repackaging, producing a MoebWebKitActionPacket; webkit actions are handled
				// whether or not browser mode is on.
				MoebPacket mPacket = (MoebPacket)packet;	
				mwkaPacket = new MoebWebKitActionPacket(mPacket.getRecorderId(), mPacket.getStartTimestamp(), mPacket.getEndTimestamp(), mPacket.getGrammar());
				mwkaPacket.setData(mPacket.getData());	
				mwkaPacket.setHierarchy(mPacket.getHierarchy());
				mwkaPacket.setImage(mPacket.getImage());
				mwkaPacket.setContens(mPacket.getContens());
			}
			WebKitActionPacketHandlerExt.processPacket(appNode, grammarInfo,
					mwkaPacket, currentThinkTime, recordLocale,
					currentActivityName);
			
			// When the handler's last step is a hardware-button step, it gets the native
			// screenshot saved from the preceding native action; the saved image is cleared after
			// any webkit packet either way.
			if(this.nativeImg != null){
				CBActionElement ls = appNode.getSteps().get(appNode.getSteps().size()-1);
					
				if( ls instanceof TestStep) {
					TestStep lastStep = (TestStep)ls;
					if (lastStep.getEditorConfigurationId().equals(GrammarWebConstants.HW_BUTTON_STEP_ID)) {
						TestActionWithHierarchyWrapper.setScreenCapture(lastStep, this.nativeImg);
					}
				}
				this.nativeImg = null;
			}								

			break;

		case IOS_WEBKIT_ACTION:
			// A clone class of "action" is a hardware button using the saved native screenshot;
			// otherwise the object id is "html." plus the lower-cased tag, e.g. "INPUT" gives
			// "html.input", with the packet's own image. Locale.ENGLISH keeps the lower-casing
			// independent of the default locale.
			IOSActionWrapper ioswkit = new IOSActionWrapper(appNode, ((MoebPacket)packet).getGrammar(), grammarInfo); 
			ioswkit.setThinkTime(currentThinkTime);
			if("action".equals(kota.cloneClass)) {
				ioswkit.setEditorConfigurationId(GrammarWebConstants.HW_BUTTON_STEP_ID);
				ioswkit.setObjectID(GrammarWebConstants.HW_ACTION_OBJ_ID);
				ioswkit.setScreenCapture(nativeImg);
			}
			else {
				ioswkit.setEditorConfigurationId(GrammarWebConstants.OBJ_STEP_ID);
				ioswkit.setObjectID("html." + kota.cloneClass.toLowerCase(Locale.ENGLISH));
				ioswkit.setScreenCapture(((MoebPacket)packet).getImage());
			}
			ioswkit.setActionId(kota.actionId);
			ioswkit.computeActionParameters(kota.recObj, kota.actionId);
			ioswkit.setElementHierarchy(((MoebPacket)packet).getHierarchy(), kota.recObj, recordLocale);
			ioswkit.setLocation();
			ioswkit.setIdentifiedBy();
			break;
		case IOS_ACTION:
			// Saved even in browser mode, where no native step is built, so a later iOS web
			// hardware action can reuse it.
			nativeImg = (((MoebPacket)packet).getImage());
			if (moebBrowser == false) {
				IOSActionWrapper ios = new IOSActionWrapper(appNode, ((MoebPacket)packet).getGrammar(), grammarInfo); 
				ios.setThinkTime(currentThinkTime);
				ios.setEditorConfigurationId(GrammariOSConstants.OBJ_STEP_ID);
				ios.setObjectID(kota.cloneClass);
				ios.setActionId(kota.actionId);
				ios.setScreenCapture(nativeImg);
				// The hierarchy is matched on the JSON "id" of the recorded target, or an empty
				// string when it has none.
				ios.setElementHierarchy(((MoebPacket) packet).getHierarchy(), getIOSActionTargetID(kota.recObj), recordLocale);
				ios.setLocation();
				ios.setIdentifiedBy();
				ios.computeActionParameters(kota.recObj, kota.actionId);
				ios.computeSyncPolicy((MoebPacket)packet);
	 		}
			break;
		case IOS_OPENURL_ACTION:
			// openURL actions are built from the parsed JSON on the current context with the
			// packet's grammar.
			OpenURLActionWrapper open = new OpenURLActionWrapper(appNode, ((MoebPacket)packet).getGrammar());
			open.ComputeActionParameters(kota.recObj);
			break;
		case DEVICE_DETAILS:
			DeviceDetails deviceDetails=((DeviceDetails)kota.recObj);
			// Example: locale "ja_JP" on model "iPad" gives "ja_JP_iPad"; other models keep the
			// plain locale.
			recordLocale = deviceDetails.locale;

			// TODO: temporary little patch for the recordLocale issue for iOS
			// not allowed to change locale information for Android.
			if(deviceDetails.model!=null && 
					(deviceDetails.model.equals("iPhone") || deviceDetails.model.equals("iPad"))) //$NON-NLS-1$ //$NON-NLS-2$
				recordLocale = recordLocale+"_"+deviceDetails.model; //$NON-NLS-1$
			//(temporary patch ends here)

			updateDeviceLocale();
			// The details are attached only to the context current at this moment.
			if (appNode != null)
				appNode.setTempAttribute(DEVICE_DETAILS_PROPERTY, deviceDetails);
			break;
		case EXTENSION:
			// look up the extension point
			IExtensionRegistry registry = Platform.getExtensionRegistry();
			// Each extension whose packetType equals the packet's simple class name is
			// instantiated anew and called, with the in-window container as parent when set and
			// the application context otherwise. A failure prints its message and the loop goes on
			// to the next extension.
			IConfigurationElement packetHandlerExtensions[] = registry.getConfigurationElementsFor(EXTENSION_PNAME + EXTENSION_NAME);
			for (IConfigurationElement e : packetHandlerExtensions) {
				if (!EXTENSION_NAME.equals(e.getName()) || !packet.getClass().getSimpleName().equals(e.getAttribute(EXTENSION_ATTRIBUTE)))
					continue;
				try {
					Object o = e.createExecutableExtension(EXTENSION_CLASS);
					if (o != null && o instanceof IPacketHandler) {
						IPacketHandler aw = (IPacketHandler) o;
						IStepsContainer parent = (inWindowNode!= null)?inWindowNode:appNode;
						aw.processPacket(parent, grammarInfo, (MoebPacket)packet, currentThinkTime,
								 recordLocale,
								currentActivityName);
					}
				}
				catch (Exception ex) {
					System.out.println(ex.getMessage());
				}
			}
			break;
		case COMMENT:
			if (appNode != null) {
				// Comments are added only when the current context's parent is an LTTest, and go
				// into that test's top-level elements rather than under the context.
				CBActionElement parent = appNode.getParent();
				if (parent instanceof LTTest){
					LTTest parentTest = (LTTest) parent;
					MoebCommentPacket commentPacket = (MoebCommentPacket)packet;
					LTComment comment =  CommonFactoryImpl.eINSTANCE.createLTComment();
					Field field = null;
					String key = null;
					try {
						// The packet's code is used as the name of a static field on MSG; its
						// string value becomes the message pattern. Any lookup failure leaves key
						// null so the code itself is used as the pattern.
						field = MSG.class.getDeclaredField(commentPacket.getCode());
						field.setAccessible(true);
						key = (String)field.get(null);
					} catch (Throwable e) {
					}
					// NLS.bind fills placeholders such as {0} and {1} in the pattern with the
					// packet's parameters in order.
					String msg = NLS.bind(key != null ? key : commentPacket.getCode(), commentPacket.getParams());				
					comment.setCommentText(msg);
					parentTest.getElements().add(comment);
				}
			}		
			break;
		default:
			break;
		}
		return true;
	}
	/*
	 * record locale may be in different format compared to what is supported when record 
	 * e.g. recordLocale = en, supported locale "en_US", "Default - en_US"
	 *  recordLocale = ja_JP_iPhone, supported locale "Default_iPhone"
	 */
	private void updateDeviceLocale()
	{
		// Picks the supported locale closest to the recorded one. An exact match wins; otherwise
		// device suffixes are stripped and the first supported locale that is a prefix of the
		// recorded one is used, provided its suffix is absent or equal, e.g. recorded "pt_BR" and
		// supported "pt" gives "pt". Failing that, a recorded iOS suffix looks for a "Default"
		// locale with that suffix, then any locale with it; without a suffix, any "Default"
		// locale. If nothing matches, the locale is set to "".
		String localeToSet="";//$NON-NLS-1$
		
		if (appNode == null)
			return;
		
		if (recordLocale != null && recordLocale.length() != 0) {
			String recordedLocale = recordLocale;
			String recordedIOSDeviceSuffix = null;
			if (recordedLocale.endsWith("_iPad")) { //$NON-NLS-1$
				recordedIOSDeviceSuffix = "_iPad"; //$NON-NLS-1$
				// Removes the 5 characters of "_iPad" (7 for "_iPhone" below), e.g. "ja_JP_iPad"
				// gives "ja_JP".
				recordedLocale = recordedLocale.substring(0, recordedLocale.length() - 5);
			}
			else if (recordedLocale.endsWith("_iPhone")) { //$NON-NLS-1$
				recordedIOSDeviceSuffix = "_iPhone"; //$NON-NLS-1$		
				recordedLocale = recordedLocale.substring(0, recordedLocale.length() - 7);
			}
			ArrayList<String> locales = ApplicationManager.getApplicationLocales(appNode.getAppUID());			
			if (locales != null) {
				// The exact-match test uses the full recorded value including any device suffix.
				if (locales.contains(recordLocale))
					localeToSet = recordLocale;
				else {
					for (String locale: locales) {
						// if locale is empty, ignore
						if (locale.length() == 0)
							continue;
						String originalLocale = locale;
						String currentIOSDeviceSuffix = null;
						if (originalLocale.endsWith("_iPad")) { //$NON-NLS-1$
							currentIOSDeviceSuffix = "_iPad"; //$NON-NLS-1$ 
							// The supported locale is stripped the same way, e.g. "ja_iPad" gives
							// "ja" with suffix "_iPad", which matches recorded "ja_JP_iPad".
							originalLocale = originalLocale.substring(0, originalLocale.length() - 5);
						}
						else if (originalLocale.endsWith("_iPhone")) { //$NON-NLS-1$
							currentIOSDeviceSuffix = "_iPhone"; //$NON-NLS-1$
							originalLocale = originalLocale.substring(0, originalLocale.length() - 7);
						}

						//recorded locale "pt_BR" but supported locale "pt"
						if (recordedLocale.startsWith(originalLocale)) {
							//TODO verify for iOS recordded locale 
							if (currentIOSDeviceSuffix == null || currentIOSDeviceSuffix.equals(recordedIOSDeviceSuffix)) {
								localeToSet = locale;
								break;
							}
						}
					}
					//if exact match not found, try to find one with device suffix
					if (localeToSet.length() == 0 && recordedIOSDeviceSuffix != null) {
						//look for a Default locale with the recorded device suffix
						boolean found = false;
						for (String locale: locales) {
							if (locale.startsWith("Default") && locale.endsWith(recordedIOSDeviceSuffix))
							{
								localeToSet = locale;
								found = true;
								break;
							}
						}
						//look for any locales with the suffix
						if (!found) {
							for (String locale: locales) {
								if (locale.endsWith(recordedIOSDeviceSuffix))
								{
									localeToSet = locale;
									break;
								}
							}
						}
					}
					//probably would not happen, but just in case, check for "Default" if all the above fails
					if (localeToSet.length() == 0 && recordedIOSDeviceSuffix == null) {
						for (String locale: locales) {
							if (locale.startsWith("Default"))
							{
								localeToSet = locale;
								break;
							}
						}
					}
				}
			}			
		}
		// Without a recorded locale, or when the application lists no locales, this stores "".
		appNode.setDeviceLocale(localeToSet);	
	}

	/**
	 * Returns the "id" field of an iOS action's JSON, or a new empty string when the field is
	 * absent.
	 */
	public Object getIOSActionTargetID(Object json) {
		Object id = ((JSONObject)json).get("id");
		return id != null ? id : new String();
	}
	
	@Override
	public void complete(IProgressMonitor monitor) throws CoreException{
		// Parameter generation is written to the output container and the sync policy helper is
		// released before the base class completes.
		TestParameterWrapper.finalizeTestParameterGeneration(this.context.getOutputContainer());
		SyncPolicyHelper.dispose();
		super.complete(monitor);
	}
}
