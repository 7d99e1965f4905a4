/*
 * Holds relative paths of the socket recorder's 16-pixel icons, together with one shared instance
 * whose constructor hands the socket plugin's activator to the inherited ImageUtils helpers.
 * Callers pass these constants to methods of INSTANCE.
 */
package com.ibm.rational.test.lt.recorder.socket.utils;

import com.ibm.rational.test.lt.recorder.socket.Activator;
import com.ibm.rational.ttt.common.protocols.ui.utils.ImageUtils;

public class IMG extends ImageUtils {

	public static final String I_SCK_ACCEPT = "obj16/sck_accept.gif"; //$NON-NLS-1$
	public static final String I_SCK_ADDR_INFO = "obj16/sck_addr_info.gif"; //$NON-NLS-1$
	public static final String I_SCK_CLOSE = "obj16/sck_close.gif"; //$NON-NLS-1$
	public static final String I_SCK_CONNECT = "obj16/sck_connect.gif"; //$NON-NLS-1$
	public static final String I_SCK_COPY_FILE = "obj16/sck_copy_file.gif"; //$NON-NLS-1$
	public static final String I_SCK_EXIT = "obj16/sck_exit.gif"; //$NON-NLS-1$
	public static final String I_SCK_NOT_RECORDED = "obj16/sck_not_recorded.gif"; //$NON-NLS-1$
	public static final String I_SCK_PROCESS = "obj16/sck_process.gif"; //$NON-NLS-1$
	public static final String I_SCK_SEND = "obj16/sck_send.gif"; //$NON-NLS-1$
	public static final String I_SCK_RECEIVE = "obj16/sck_receive.gif"; //$NON-NLS-1$

	public static IMG INSTANCE = new IMG();
	
	/**
	 * Private, so INSTANCE is the only object created from this class.
	 */
	private IMG() {
		super(Activator.getDefault());
	}
	
}
