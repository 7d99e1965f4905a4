package com.ibm.rational.test.rtw.webgui.selenium.actions;

import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionInput;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

/**
 * Ends the test by quitting the browser, unless webui.recording.playback is true, in which case
 * the browser stays open.
 */
public class WebDriverStopTest extends BaseWebDriverAction {

	@Override
	public IActionResult executeAction(IActionInput event) {
		IActionResult result = null;
		if( driver != null ){
			try {
				if(!wouldRecordAfterPlayback()){
					driver.quit();
				}
			}
			catch (Throwable e) {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
					ClientTracer.thrown(e);
				}
			}
			result = ActionResult.successResult();
		}else{
			// Fails only when no driver was ever set.
			result = ActionResult.failureResult();
		}
		if (ClientTracer.isEnabled(IClientTrace.TraceLevel.DEBUG)) {
			ClientTracer.debug("CRRTWW0155I_DONE_EXECUTION" );
		}
		return result;
	}

	/**
	 * Check if recording should continue after playback, based on the
	 * webui.recording.playback system property.
	 * 
	 * @return True to keep the browser open for recording after playback; False otherwise.
	 */
	private boolean wouldRecordAfterPlayback() {
		return Boolean.getBoolean("webui.recording.playback");
	}
}
