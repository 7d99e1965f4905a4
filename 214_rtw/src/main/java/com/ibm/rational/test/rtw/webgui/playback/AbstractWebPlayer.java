/*
 * Provides a base web player that turns each recorded device step into a player event and
 * dispatches the event's action type, by reflection, to the public method of the same name. It
 * then returns the event's WebGuiResult, with a screen capture attached when options allow. Each
 * executeTestStep overload follows the same order: create the event with createWebPlayerEvent,
 * attach the step, call findObject where the step targets an element, call invokeAction, then call
 * collectAllTimes. The lookup and action handlers here only mark the event as not implemented, so
 * subclasses override the ones they support. The data area stored by setFeatureSpecificDataArea is
 * the shared state that decides whether screenshots are taken.
 */
package com.ibm.rational.test.rtw.webgui.playback;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceHWActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceSetVarStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceThinkTime;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceUIActionStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPStep;
import com.ibm.rational.test.lt.core.moeb.model.transfer.testscript.DeviceVPUIObject;
import com.ibm.rational.test.lt.kernel.IDataArea;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

import javax.imageio.ImageIO;

/**
 * The abstract implementation of an IWebPlayer. Implements the
 * IWebPlayer interface, making it easier to implement an IWebPlayer. 
 *
 */
public abstract class AbstractWebPlayer implements IWebPlayer, IWebConstants {
	
	/**
	 * Returned by isStopped; the constructor starts it at false.
	 */
	protected boolean stopped;
	
	protected boolean reveal;
	protected int revealDuration = 500;
	
	protected long repeatEvery = 500;
	protected long pageLoadTimeout;
	/**
	 * Set through setFeatureSpecificDataArea and read by noScreenShot; stays null until set, which
	 * means screenshots are taken.
	 */
	protected IDataArea optionDataArea;
	
	public AbstractWebPlayer() {
		stopped = false;
	}

	/**
	 * Uses this player as the reflection target, so a subclass's overrides are the methods that
	 * get found.
	 */
	protected void invokeAction(IWebPlayerEvent event) {
		invokeAction(this, event);
	}

	/**
	 * Invokes this command via reflection on the specified player
	 * 
	 * 
	 * @param 
	 * 			player The test player
	 * @param event
	 * 			the event to act on
	 */
	protected void invokeAction(IWebPlayer player, IWebPlayerEvent event) {
		// A null action type cannot name a method, so the event gets ERROR with empty message
		// arguments and nothing is invoked.
		String actionType = event.getActionType();
		if (actionType == null) {
			event.setStatus(DeviceTestLogEvent.TestLogStatus.ERROR, IWebPlayerEvent.StatusMessage.EXCEPTION_WHILE_ACTION, "", "");
		} else {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
				ClientTracer.debug("CRRTWW0152I_INVOKE_ACTION", actionType, player.getPlayerName());
			}
			try {
				// getMethod finds only public methods, inherited ones included, whose single
				// parameter is exactly IWebPlayerEvent; names are case-sensitive, so the action
				// "onclick" resolves to onclick(IWebPlayerEvent) and never to Click.
				Method actionMethod = player.getClass().getMethod(actionType, IWebPlayerEvent.class);
				// Lifts the language access check before invoking, for example when the public
				// method is declared in a class that is not itself public.
				if (!actionMethod.isAccessible()) {
					actionMethod.setAccessible(true);
				}
				actionMethod.invoke(player, event);
			} catch (NoSuchMethodException e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.error("CRRTWW0201E_NOT_IMPLEMENTED",actionType);
				}
				setActionNotImplemented(event);
			} catch (Exception e) {
				// Reflection wraps anything the action method throws in InvocationTargetException;
				// unwrapping it puts the action's own message into the status instead of the
				// wrapper's.
				Throwable inner = e;
				if (e instanceof InvocationTargetException && e.getCause() != null) {
					inner = e.getCause();
				}
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.thrown(inner);
				}
				event.setStatus(DeviceTestLogEvent.TestLogStatus.ERROR, IWebPlayerEvent.StatusMessage.EXCEPTION_WHILE_ACTION, inner.getLocalizedMessage(), actionType);
			}
		}
	}

	protected void setActionNotImplemented(IWebPlayerEvent event) {
		event.setStatus(DeviceTestLogEvent.TestLogStatus.ERROR, IWebPlayerEvent.StatusMessage.ACTION_NOT_IMPLEMENTED);
	}



	/**
	 * Writes the image as a PNG temp file and returns its absolute path; on IOException it traces
	 * the error and returns null, and that null becomes the snapshot path.
	 */
	private String saveScreenShot(BufferedImage image) {
		String filePath = null;                                            
		try {
			// With a null directory the file goes to the default temporary-file directory; its
			// name starts with "screen" and ends with ".png".
			File imgFile = File.createTempFile("screen", ".png", null);//$NON-NLS-1$ //$NON-NLS-2$ 
			ImageIO.write(image,"png",imgFile); //$NON-NLS-1$
			filePath = imgFile.getAbsolutePath();
		} catch (IOException e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}
		return filePath;
	}
	
	/**
	 *	Returns an instance of a WebPlayerEvent Object. 
	 * @return a new web player event
	 */
	protected IWebPlayerEvent createWebPlayerEvent () {
		// Override point for subclasses that need their own event type; every executeTestStep
		// overload gets its event here.
		return new  WebPlayerEvent ();
	}
	
	/**
	 * Checks the report and screenshot options of the option data area.
	 * @return true: if reporting is enabled but screenshots are not, so no screenshot should be taken.
	 */
	private boolean noScreenShot(){
		// Without a data area the method returns false, so screenshots are taken by default.
		IDataArea dataArea = getOptionDataArea();
		if (dataArea == null){
			return  false;
		}
		String reportEnabled = (String) getOptionDataArea().get("mobileweb.report.enabled");
		String imageEnabled = (String) getOptionDataArea().get("mobileweb.screenshot.enabled");
		// Both values are compared to "true" ignoring case; for example report "TRUE" with
		// screenshot "false" or absent gives true and skips capture, while an absent report flag
		// gives false and captures. A value stored as a non-String makes the cast throw
		// ClassCastException.
		return (Boolean.TRUE.toString().equalsIgnoreCase(reportEnabled) && !Boolean.TRUE.toString().equalsIgnoreCase(imageEnabled));
	}
		
	@Override
	public WebGuiResult executeTestStep(DeviceHWActionStep step) {
		IWebPlayerEvent event = createWebPlayerEvent();
		event.setDeviceStep(step);
		
		// The start action is sent straight to start; every other hardware action goes through
		// reflective dispatch.
		if (ACTION_START.equals(event.getActionType())) {
			start(event);
		} else {
			invokeAction(event);

		}
		collectAllTimes(event);
		// For hardware steps the screen is captured after the action and collectAllTimes have run.
		BufferedImage image = (noScreenShot())?null:getScreenShot();
		WebGuiResult result = event.getWebGuiResult();
		if (image != null){
			result.event.setSnapshotPath(saveScreenShot(image));
		}
		return event.getWebGuiResult();
	}

	@Override
	public WebGuiResult executeTestStep(DeviceSetVarStep step, Map<String, String> testVariables) {
		IWebPlayerEvent event = createWebPlayerEvent();
		event.setDeviceStep(step);
		
		// The screen is captured after the lookup but before the action, so it shows the page
		// before the variable is read.
		boolean found = findObject(event);
		BufferedImage image = (noScreenShot())?null:getScreenShot();
		if (found) {
			invokeAction(event);
		}
		
		// The value under "varassignkey" is stored under the step's variable key, and times are
		// collected, only when the action left the event at SUCCESS.
		if (DeviceTestLogEvent.TestLogStatus.SUCCESS == event.getStatus()) {
			String propertyValue = event.getObjectProperties().get("varassignkey");
			testVariables.put(step.variableKey, propertyValue);
			collectAllTimes(event);
		}
		WebGuiResult result = event.getWebGuiResult();
		if (image != null){
			result.event.setSnapshotPath(saveScreenShot(image));
		}
		return result;

	}

	@Override
	public WebGuiResult executeTestStep(DeviceThinkTime step) {
		IWebPlayerEvent event = createWebPlayerEvent();
		event.setDeviceStep(step);
		
		// use the preferred thinktime when it is >= 0 and less than the recorded thinktime
		boolean usePreferred = step.preferredThinktime >= 0 && step.preferredThinktime < step.thinktime;
		long time = usePreferred ? step.preferredThinktime : step.thinktime;
		
		// A negative chosen time skips the sleep, and no status is set on the event.
		if (time >= 0) {
			try {
				Thread.sleep(time);
				if (usePreferred) {
					event.setStatus(DeviceTestLogEvent.TestLogStatus.SUCCESS, IWebPlayerEvent.StatusMessage.MODIFIED_THINKTIME, Long.toString(time));
				} else {
					event.setStatus(DeviceTestLogEvent.TestLogStatus.SUCCESS);
				}
			} catch (InterruptedException e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.exception(e);
				}
				// An interrupted sleep is reported as an ERROR status on the event instead of
				// being rethrown.
				event.setStatus(DeviceTestLogEvent.TestLogStatus.ERROR, IWebPlayerEvent.StatusMessage.EXCEPTION_DURING_THINK);
			}
		}
		return event.getWebGuiResult();
	}

	@Override
	public WebGuiResult executeTestStep(DeviceUIActionStep step) {
		IWebPlayerEvent event = createWebPlayerEvent();
		event.setDeviceStep(step); // Sets the device step and also sets the action type
		
		// The capture happens before the action; when findObject returns false, the action and
		// time collection are skipped and the status set by findObject stands.
		boolean found = findObject(event);
		BufferedImage image = (noScreenShot())?null:getScreenShot();
		if (found) {
			invokeAction(event);
			collectAllTimes(event);
		}
		WebGuiResult result = event.getWebGuiResult();
		if (image != null){
			result.event.setSnapshotPath(saveScreenShot(image));
		}
		return result;
	}

	@Override
	public WebGuiResult executeTestStep(DeviceVPUIObject step) {
		IWebPlayerEvent event = createWebPlayerEvent();
		event.setDeviceStep(step);
		
		// Follows the same find, capture, act and collect order as the UI action step.
		boolean found = findObject(event);
		BufferedImage bufferedImage = (noScreenShot()) ? null : getScreenShot();
		if (found) {
			invokeAction(event);
			collectAllTimes(event);
		}
		WebGuiResult result = event.getWebGuiResult();
		if (bufferedImage != null){
			result.event.setSnapshotPath(saveScreenShot(bufferedImage));
		}
		return result;
		
		
	}

	@Override
	public WebGuiResult executeTestStep(DeviceVPStep step) {
		IWebPlayerEvent event = createWebPlayerEvent();
		event.setDeviceStep(step);
		// Plain verification steps are never looked up or dispatched; each one is reported as
		// FAILURE with the step's simple class name.
		event.setStatus(DeviceTestLogEvent.TestLogStatus.FAILURE, IWebPlayerEvent.StatusMessage.STEP_NOT_IMPLEMENTED, step.getClass().getSimpleName());
		return event.getWebGuiResult();
	}



	/**
	 * Captures the whole default screen from the origin; any exception, such as AWTException from
	 * the Robot constructor, is traced and gives null, and then no snapshot path is set.
	 */
	protected BufferedImage getScreenShot() {
		BufferedImage image = null;
		try {
			Robot robot = new Robot();
			image = robot.createScreenCapture(new Rectangle(Toolkit.getDefaultToolkit().getScreenSize()));
		} catch (Exception e) {
			if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
				ClientTracer.exception(e);
			}
		}

		return image;
	}
	
	@Override
	public void stop(IWebPlayerEvent event) {
		// The stop action delegates to stopTest, which does nothing in this class.
		stopTest();
	}

	@Override
	public boolean isStopped() {
		return stopped;
	}

	@Override
	public void start(IWebPlayerEvent event) {
		// Reached through executeTestStep when the action type is "start"; subclasses override it
		// to begin playback.
		setActionNotImplemented(event);
	}

	@Override
	public void stopTest() {
		return;
	}

	@Override
	public String getPlayerName() {
		// Strips the package from the class name; for example "a.b.MyPlayer" gives "MyPlayer", and
		// a nested class keeps its "Outer$Inner" form.
		String name = getClass().getName();
		if (name.indexOf('.') > -1) {
			name = name.substring(name.lastIndexOf('.') + 1);
		}
		return name;
	}
	
	@Override
	public boolean findObject(IWebPlayerEvent event) {
		// Returning false makes each step executor skip invokeAction and collectAllTimes, leaving
		// the not-implemented status on the event.
		setActionNotImplemented(event);
		return false;
	}
	
	@Override
	public boolean canExecuteAction(IWebPlayerEvent event) {
		// Permits every action by default; it is not called within this class.
		return true;
	}

	@Override
	public void Enter(IWebPlayerEvent event) {
		// Each action handler below only records ACTION_NOT_IMPLEMENTED; reflective dispatch
		// reaches a handler when a subclass does not override it.
		setActionNotImplemented(event);
	}
	//UI
	@Override
	public void Click(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onkeydown(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onkeypress(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onkeyup(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}

	@Override
	public void onclick(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void ondblclick(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void ondrag(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void ondragend(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void ondragenter(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void ondragleave(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void ondragover(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void ondragstart(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void ondrop(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onmousedown(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onmousemove(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onmouseout(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onmouseover(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onmouseup(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onmousewheel(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onscroll(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}

	@Override
	public void ontap(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}

	@Override
	public void oninput(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void onchange(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}

	//HW
	@Override
	public void back(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void forward(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void refresh(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}

	@Override
	public void alert(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void confirm(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void prompt(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void close(IWebPlayerEvent event) {
		setActionNotImplemented(event);
	}
	
	@Override
	public void vp(IWebPlayerEvent event)
	{
		setActionNotImplemented(event);
	}
	
	@Override
	public void assignVariable(IWebPlayerEvent event)
	{
		setActionNotImplemented(event);
	}
	
	@Override
	public void collectAllTimes(IWebPlayerEvent event)
	{
		// NO-OP
	}
	
	@Override
	public void switchToWindow(IWebPlayerEvent event)
	{
		setActionNotImplemented(event);
	}
	
	@Override
	public String getTestRunUid() {
		// Default run id when a player has none.
		return "";
	}
	
	@Override
	public void setFeatureSpecificDataArea(IDataArea optionData) {
		// Stored as given, a null included; a null turns off the screenshot check in noScreenShot.
		optionDataArea = optionData;
	}
	
	public IDataArea getOptionDataArea() {
		return optionDataArea;
	}

}
