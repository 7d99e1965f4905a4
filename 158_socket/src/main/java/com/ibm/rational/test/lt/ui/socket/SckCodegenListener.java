/*
 * Receives codegen events and opens the socket details through SckActionOpenSocketDetails on the
 * SWT UI thread.
 */
package com.ibm.rational.test.lt.ui.socket;

import com.ibm.rational.test.lt.codegen.socket.service.ISckCodegenListener;
import com.ibm.rational.test.lt.core.socket.log.Log;
import com.ibm.rational.test.lt.ui.socket.action.SckActionOpenSocketDetails;

import java.util.List;

import org.eclipse.swt.widgets.Display;

public class SckCodegenListener implements ISckCodegenListener {

	public void onCodegenEvent(final List<String> features) {
		// asyncExec queues the work on the UI thread and returns at once. Any Throwable is caught
		// and logged, so it does not escape into the display loop.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {
				try {
					SckActionOpenSocketDetails.openSocketDetails(false,features);
				} catch (Throwable t){
					Log.log(Activator.getDefault(), LogConstants.RPKH0084W_EXCEPTION_OPENING_SOCKET_PROTOCOL_DATA_VIEW, t);
				}
			}
		});
	}

}
