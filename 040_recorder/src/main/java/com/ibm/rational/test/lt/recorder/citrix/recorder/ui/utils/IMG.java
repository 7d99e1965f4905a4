/*
 * Provides one shared image helper for the recorder's UI, built on ImageUtils and tied to the
 * recorder plugin, together with the relative paths of the icons for recorded mouse, key, window
 * and screen events.
 */
package com.ibm.rational.test.lt.recorder.citrix.recorder.ui.utils;

import com.ibm.rational.test.lt.recorder.citrix.CitrixRecorderPlugin;
import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

public class IMG extends ImageUtils {
	
	/**
	 * Private, so INSTANCE is the only instance; the plugin's default instance is read once, when
	 * INSTANCE is built.
	 */
	private IMG() { super(CitrixRecorderPlugin.getDefault()); }
	
	/**
	 * Each path is relative, lies under the obj16 folder and names a .gif file, one per event
	 * kind.
	 */
	public final static String	I_EV_MOUSE_MOVE				= "obj16/ev_mouse_move.gif";
	public final static String	I_EV_MOUSE_DOWN				= "obj16/ev_mouse_down.gif";
	public final static String	I_EV_MOUSE_UP					= "obj16/ev_mouse_up.gif";
	public final static String	I_EV_MOUSE_DOUBLE_CLICK		= "obj16/ev_mouse_dbl_click.gif";
	public final static String	I_EV_KEY_DOWN					= "obj16/ev_key_down.gif";
	public final static String	I_EV_KEY_UP					= "obj16/ev_key_up.gif";
	public final static String	I_EV_WIN_CREATE				= "obj16/ev_win_create.gif";
	public final static String	I_EV_WIN_ACTIVATE			= "obj16/ev_win_activate.gif";
	public final static String	I_EV_WIN_DEACTIVATE			= "obj16/ev_win_deactivate.gif";
	public final static String	I_EV_WIN_DESTROY				= "obj16/ev_win_destroy.gif";
	public final static String	I_EV_WIN_MOVE					= "obj16/ev_win_move.gif";
	public final static String	I_EV_WIN_RESIZE				= "obj16/ev_win_resize.gif";
	public final static String	I_EV_WIN_CAPTION_CHANGE		= "obj16/ev_win_caption_change.gif";
	public final static String	I_EV_SCREEN_SYNC				= "obj16/ev_screen_sync.gif";
	public final static String	I_EV_SCREEN_CAPTURE			= "obj16/ev_screen_capture.gif";
	
	/**
	 * Created eagerly when the class first initializes.
	 */
	public static IMG INSTANCE = new IMG();
	
}
