/*
 * Icon lookup tied to the recorder UI plugin, shared through one instance, with an icon file-name
 * constant.
 */
package com.ibm.rational.test.rtw.webgui.recorder.ui;

import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

public class IMG extends ImageUtils {
	public static final String RTW_ICO = "WebUIPacket.gif";
	public static final IMG INSTANCE = new IMG();
	
	private IMG() {
		super(RecorderUiActivator.getDefault());
	}
	
}
