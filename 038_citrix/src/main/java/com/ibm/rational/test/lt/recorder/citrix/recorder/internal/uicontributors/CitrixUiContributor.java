/*
 * Maps each Citrix recorded packet to a tree icon, a one-line label and a details panel. getImage
 * and getLabel test the packet's runtime class with instanceof in a fixed order. When nothing
 * matches, getImage returns null and getLabel falls back to the generic recorder label.
 * getControlType keys a panel by the packet's fully qualified class name, and createDetailsControl
 * turns that same name back into a new panel. The two methods must agree: a name that
 * createDetailsControl does not list yields null.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.internal.uicontributors;

import com.ibm.rational.test.lt.recorder.citrix.events.AnnotationEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ConnectionEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ICAEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.KeyUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDoubleClickEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseDownEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseMoveEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.MouseUpEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ResponseTimeEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ScreenCaptureEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ScreenSyncEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.SessionCommandEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.SessionDescriptionEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.SleepEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.ToggleRecordingEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowActivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCaptionChangeEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowCreateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowDeactivateEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowDestroyEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowMoveEvent;
import com.ibm.rational.test.lt.recorder.citrix.events.WindowResizeEvent;
import com.ibm.rational.test.lt.recorder.citrix.recorder.ui.utils.IMG;
import com.ibm.rational.test.lt.recorder.core.packet.IRecorderPacket;
import com.ibm.rational.test.lt.recorder.ui.RecorderUi;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketDetailsControl;
import com.ibm.rational.test.lt.recorder.ui.extensibility.IRecorderPacketUiContributor;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Image;

/**
 * UI Contributor for Citrix recorded events.
 */
public class CitrixUiContributor implements IRecorderPacketUiContributor {

	/**
	 * Returns an icon only for mouse, key, window, screen sync and screen capture events. Every
	 * other packet, including connection, response time, ICA, session, sleep and toggle events,
	 * gets null. Because instanceof also matches subclasses, the first test that matches wins if
	 * one event class ever extends another, so reordering these tests can change the result.
	 */
	@Override
	public Image getImage(IRecorderPacket packet) {
		// Every icon is fetched by its path from the single shared IMG instance rather than loaded
		// here.
		final IMG img = IMG.INSTANCE;
		if (packet instanceof MouseMoveEvent) {
			return img.get("obj16/ev_mouse_move.gif"); //$NON-NLS-1$
		}
		if (packet instanceof MouseDownEvent) {
			return img.get("obj16/ev_mouse_down.gif"); //$NON-NLS-1$
		}
		if (packet instanceof MouseUpEvent) {
			return img.get("obj16/ev_mouse_up.gif"); //$NON-NLS-1$
		}
		if (packet instanceof MouseDoubleClickEvent) {
			return img.get("obj16/ev_mouse_dbl_click.gif"); //$NON-NLS-1$
		}
		
		if (packet instanceof KeyDownEvent) {
			return img.get("obj16/ev_key_down.gif"); //$NON-NLS-1$
		}
		if (packet instanceof KeyUpEvent) {
			return img.get("obj16/ev_key_up.gif"); //$NON-NLS-1$
		}
		
		if (packet instanceof WindowDestroyEvent) {
			return img.get("obj16/ev_win_destroy.gif"); //$NON-NLS-1$
		}
		if (packet instanceof WindowActivateEvent) {
			return img.get("obj16/ev_win_activate.gif"); //$NON-NLS-1$
		}
		if (packet instanceof WindowDeactivateEvent) {
			return img.get("obj16/ev_win_deactivate.gif"); //$NON-NLS-1$
		}
		if (packet instanceof WindowMoveEvent) {
			return img.get("obj16/ev_win_move.gif"); //$NON-NLS-1$
		}
		if (packet instanceof WindowResizeEvent) {
			return img.get("obj16/ev_win_resize.gif"); //$NON-NLS-1$
		}
		if (packet instanceof WindowCaptionChangeEvent) {
			return img.get("obj16/ev_win_caption_change.gif"); //$NON-NLS-1$
		}
		if (packet instanceof WindowCreateEvent) {
			return img.get("obj16/ev_win_create.gif"); //$NON-NLS-1$
		}
		
		if (packet instanceof ScreenSyncEvent) {
			return img.get("obj16/ev_screen_sync.gif"); //$NON-NLS-1$
		}
		if (packet instanceof ScreenCaptureEvent) {
			return img.get("obj16/ev_screen_capture.gif"); //$NON-NLS-1$
		}
		// Null here means the caller receives no image for this packet type.
		return null;
	}

	/**
	 * Builds each label by binding event fields into a message pattern with NLS.bind, which fills
	 * {0}, {1} and so on in argument order. For a mouse move at 120,45, 120 becomes {0} and 45
	 * becomes {1}. Packets that match no test drop through to RecorderUi.getLabel at the end.
	 */
	@Override
	public String getLabel(IRecorderPacket packet) {
		
		if (packet instanceof MouseMoveEvent) {
			MouseMoveEvent e = (MouseMoveEvent)packet;
			return NLS.bind(Messages.CUC_MouseMoveEvent, e.getPosX(), e.getPosY());
		}
		if (packet instanceof MouseDownEvent) {
			MouseDownEvent e = (MouseDownEvent)packet;
			return NLS.bind(Messages.CUC_MouseDownEvent, e.getPosX(), e.getPosY());
		}
		if (packet instanceof MouseUpEvent) {
			MouseUpEvent e = (MouseUpEvent)packet;
			return NLS.bind(Messages.CUC_MouseUpEvent, e.getPosX(), e.getPosY());
		}
		if (packet instanceof MouseDoubleClickEvent) {
			// A double click's label carries no coordinates, unlike the other three mouse events.
			return Messages.CUC_MouseDoubleClickEvent;
		}
		if (packet instanceof KeyDownEvent) {
			KeyDownEvent e = (KeyDownEvent) packet;
			// The raw key code is passed through strKey first, so the label shows a readable form
			// such as 'A' or '\n' instead of a number.
			return NLS.bind(Messages.CUC_KeyDownEvent, strKey(e.getKeyId()));
		}
		if (packet instanceof KeyUpEvent) {
			KeyUpEvent e = (KeyUpEvent) packet;
			return NLS.bind(Messages.CUC_KeyUpEvent, strKey(e.getKeyId()));
		}
		if (packet instanceof WindowDestroyEvent) {
			WindowDestroyEvent e = (WindowDestroyEvent)packet;
			return NLS.bind(Messages.CUC_WindowDestroyEvent, e.getWindowId());
		}
		if (packet instanceof WindowActivateEvent) {
			WindowActivateEvent e = (WindowActivateEvent)packet;
			return NLS.bind(Messages.CUC_WindowActivateEvent, e.getWindowId());
		}
		if (packet instanceof WindowDeactivateEvent) {
			WindowDeactivateEvent e = (WindowDeactivateEvent)packet;
			return NLS.bind(Messages.CUC_WindowDeactivateEvent, e.getWindowId());
		}
		if (packet instanceof WindowMoveEvent) {
			WindowMoveEvent e = (WindowMoveEvent)packet;
			// With three values the Object[] overload of NLS.bind is needed: window id, new x and
			// new y become {0}, {1} and {2}.
			return NLS.bind(Messages.CUC_WindowMoveEvent, new Object[] {
				e.getWindowId(), 
				e.getNewPosX(),
				e.getNewPosY()
			});
		}
		if (packet instanceof WindowResizeEvent) {
			WindowResizeEvent e = (WindowResizeEvent)packet;
			// Same three-argument shape as the move label, with the new width and height in place
			// of the position.
			return NLS.bind(Messages.CUC_WindowResizeEvent, new Object[] {
				e.getWindowId(), 
				e.getNewWidth(),
				e.getNewHeight()
			});
		}
		if (packet instanceof WindowCaptionChangeEvent) {
			WindowCaptionChangeEvent e = (WindowCaptionChangeEvent)packet;
			return NLS.bind(Messages.CUC_WindowCaptionChangeEvent, e.getWindowId(), e.getCaption());
		}
		if (packet instanceof WindowCreateEvent) {
			WindowCreateEvent e = (WindowCreateEvent)packet;
			return NLS.bind(Messages.CUC_WindowCreateEvent, e.getWindowId(), e.getCaption());
		}
		
		if (packet instanceof ConnectionEvent) {
			ConnectionEvent e = (ConnectionEvent)packet;
			return NLS.bind(Messages.CUC_ConnectionEvent, e.getHost());
		}
		if (packet instanceof ScreenSyncEvent) {
			ScreenSyncEvent e = (ScreenSyncEvent)packet;
			return NLS.bind(Messages.CUC_ScreenSyncEvent, e.getWinId(), e.getHashCode());
		}
		if (packet instanceof ScreenCaptureEvent) {
			ScreenCaptureEvent e = (ScreenCaptureEvent)packet;
			// The capture area is flattened into one string x,y,widthxheight. A 640 by 480 capture
			// at 10,20 gives "10,20,640x480", which is bound as {0} with the window id as {1}.
			String b = new StringBuilder().append(e.getPosX()).append(",").append(e.getPosY()).append(",") //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
			.append(e.getWidth()).append("x").append(e.getHeight()).toString(); //$NON-NLS-1$
			return NLS.bind(Messages.CUC_ScreenCaptureEvent, b , e.getWinId());
		}

		if (packet instanceof ResponseTimeEvent) {
			ResponseTimeEvent e = (ResponseTimeEvent)packet;
			return NLS.bind(Messages.CUC_ResponseTimeEvent, e.getRTName());
		}
		
		if (packet instanceof AnnotationEvent) {
			AnnotationEvent e = (AnnotationEvent)packet;
			return NLS.bind(Messages.CUC_AnnotationEvent, e.getComment());
		}
		if (packet instanceof ICAEvent) {
			ICAEvent e = (ICAEvent)packet;
			return NLS.bind(Messages.CUC_ICAEvent, e.getFilename());
		}
		
		if (packet instanceof SessionCommandEvent) {
			SessionCommandEvent e = (SessionCommandEvent)packet;
			// Borrows the command wording from the static helper in
			// SessionCommandEventDetailsControl instead of formatting it here.
			return NLS.bind(Messages.CUC_SessionCommandEvent, SessionCommandEventDetailsControl.strCommand(e));
		}
		
		if (packet instanceof SessionDescriptionEvent) {
			SessionDescriptionEvent e = (SessionDescriptionEvent)packet;
			return NLS.bind(Messages.CUC_SessionDescriptionEvent, e.getDescription());
		}
		
		if (packet instanceof SleepEvent) {
			SleepEvent e = (SleepEvent)packet;
			return NLS.bind(Messages.CUC_SleepEvent, e.getMilliseconds());
		}
		
		if (packet instanceof ToggleRecordingEvent) {
			ToggleRecordingEvent e = (ToggleRecordingEvent)packet;
			// A toggle label has no arguments. It is one of two fixed messages chosen by isEnable.
			if (e.isEnable()) {
				return Messages.CUC_ToggleRecordingEvent_enable;
			} else {
				return Messages.CUC_ToggleRecordingEvent_disable;
			}
		}
		
		// Fallback for any packet not matched above, so every packet still gets some label.
		return RecorderUi.getLabel(packet);
	}

	/**
	 * The exact runtime class name is the key. A subclass instance produces its own name, which
	 * createDetailsControl matches only if that name is listed there.
	 */
	@Override
	public String getControlType(IRecorderPacket packet) {
		return packet.getClass().getName();
	}

	/**
	 * Compares the key against each event class name and returns a new panel on every call, or
	 * null for any name not listed. Move, down and up mouse events share MouseEventDetailsControl,
	 * and both key events share KeyEventDetailsControl.
	 */
	@Override
	public IRecorderPacketDetailsControl createDetailsControl(String controlType) {
		if (MouseMoveEvent.class.getName().equals(controlType)) {
			return new MouseEventDetailsControl();
		}
		if (MouseDownEvent.class.getName().equals(controlType)) {
			return new MouseEventDetailsControl();
		}
		if (MouseUpEvent.class.getName().equals(controlType)) {
			return new MouseEventDetailsControl();
		}
		if (MouseDoubleClickEvent.class.getName().equals(controlType)) {
			return new MouseDoubleClickEventDetailsControl();
		}
		
		if (KeyDownEvent.class.getName().equals(controlType)) {
			return new KeyEventDetailsControl();
		}
		if (KeyUpEvent.class.getName().equals(controlType)) {
			return new KeyEventDetailsControl();
		}
		
		if (WindowActivateEvent.class.getName().equals(controlType)) {
			// The anonymous subclasses only supply the title. The window field and its filling
			// come from AbstractWindowEventDetailsControl.
			return new AbstractWindowEventDetailsControl() {
				@Override
				protected String getPacketDisplayedType(IRecorderPacket packet) {
					return Messages.WindowActivateEvent_title;
				};
			};
		}
		if (WindowDeactivateEvent.class.getName().equals(controlType)) {
			return new AbstractWindowEventDetailsControl() {
				@Override
				protected String getPacketDisplayedType(IRecorderPacket packet) {
					return Messages.WindowDeactivateEvent_title;
				};
			};
		}
		if (WindowDestroyEvent.class.getName().equals(controlType)) {
			return new AbstractWindowEventDetailsControl() {
				@Override
				protected String getPacketDisplayedType(IRecorderPacket packet) {
					return Messages.WindowDestroyEvent_title;
				};
			};
		}
		
		if (WindowMoveEvent.class.getName().equals(controlType)) {
			return new WindowMoveEventDetailsControl();
		}
		if (WindowResizeEvent.class.getName().equals(controlType)) {
			return new WindowResizeEventDetailsControl();
		}
		if (WindowCaptionChangeEvent.class.getName().equals(controlType)) {
			return new WindowCaptionChangeEventDetailsControl();
		}
		if (WindowCreateEvent.class.getName().equals(controlType)) {
			return new WindowCreateEventDetailsControl();
		}
		if (ConnectionEvent.class.getName().equals(controlType)) {
			return new ConnectionEventDetailsControl();
		}
		if (ScreenSyncEvent.class.getName().equals(controlType)) {
			return new ScreenSyncEventDetailsControl();
		}
		if (ScreenCaptureEvent.class.getName().equals(controlType)) {
			return new ScreenCaptureEventDetailsControl();
		}
		if (ResponseTimeEvent.class.getName().equals(controlType)) {
			return new ResponseTimeEventDetailsControl();
		}
		if (ICAEvent.class.getName().equals(controlType)) {
			return new ICAEventDetailsControl();
		}
		if (SessionCommandEvent.class.getName().equals(controlType)) {
			return new SessionCommandEventDetailsControl();
		}
		if (SessionDescriptionEvent.class.getName().equals(controlType)) {
			return new SessionDescriptionEventDetailsControl();
		}
		if (SleepEvent.class.getName().equals(controlType)) {
			return new SleepEventDetailsControl();
		}
		return null;
	}

	protected static String strKey(int key_id) {
		if (key_id == ' ') {
			return "' '"; //$NON-NLS-1$
		}
		if (key_id == '\n') {
			return "'\\n'"; //$NON-NLS-1$
		}
		if (key_id == '\r') {
			return "'\\r'"; //$NON-NLS-1$
		}
		if (key_id == '\t') {
			return "'\\t'"; //$NON-NLS-1$
		}
		if (key_id == '\b') {
			return "'\\b'"; //$NON-NLS-1$
		}
		if (key_id > 32 && key_id < 128) {
			return new StringBuilder().append("'").append((char)key_id).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		}
		if (key_id <= 0xFFFF) {
			String s = Integer.toHexString(key_id);
			// Left-pads the hex with zeros to four digits, so 0x1b becomes 001b and 0x3a9 becomes
			// 03a9.
			while (s.length() < 4) {
				s = new StringBuilder().append("0").append(s).toString(); //$NON-NLS-1$
			}
			return new StringBuilder().append("'\\u").append(s).append("'").toString(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		// Codes above 0xFFFF are not quoted. For example, 0x10000 gives "0x10000".
		String h = Integer.toHexString(key_id);
		return new StringBuilder().append("0x").append(h).toString(); //$NON-NLS-1$
	}
}
