/*
 * Turns the array-like reply of a find script into an action result. Subclasses define how to read
 * elements from the reply type T, and parseResponse reads a Long status from the first element.
 * Status 1 fetches the buffered element as the find result. Any other Long status still succeeds
 * but stores null. A non-Long first element is traced and gives an error, and an empty reply fails
 * with OBJECT_NOT_FOUND.
 */
package com.ibm.rational.test.rtw.webgui.playback.js.actions;

import com.ibm.rational.test.rtw.webgui.execution.js.IJSResponseParser;
import com.ibm.rational.test.rtw.webgui.execution.playback.ActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace;

@Deprecated
public abstract class AbstractFindJSResponseParser<T> implements IJSResponseParser<IActionResult, T> {
	private static final int ELEMENT_BUFFERED = 1;
	private static final int ELEMENT_BUFFERED_FRAME = 2;	
	
	protected abstract boolean hasElements( T object );
	protected abstract Object getFirstElement( T object );
	protected abstract Object getBufferedElement( T object );
	protected abstract int getBufferedElementCount( T object );

	@Override
	public IActionResult parseResponse( T response ) {
		IActionResult result = null;
		Object retObject = null;
		if (hasElements(response)) {
			Object firstelement = getFirstElement(response);
			if (firstelement instanceof Long) {
				Long status = (Long) firstelement;
				switch (status.intValue()) {
					case ELEMENT_BUFFERED:
						retObject = getBufferedElement(response);
						result = ActionResult.success().result();
						break;
					default:
						result = ActionResult.success().result();
				}
				int count = getBufferedElementCount(response);
				// A count above one, for example 3, adds AMBIGUOUS_OBJECT with "3" and keeps the
				// success status.
				if (count > 1) {
					result.addMessage( StatusMessage.AMBIGUOUS_OBJECT, Integer.toString(count) );
				}
			} else {
				if (ClientTracer.isEnabled(IClientTrace.TraceLevel.ERROR)) {
					ClientTracer.error("CRRTWW0202E_JS_RETURN_ERR", firstelement != null ? firstelement.toString() : "-null");					
				}
				result = ActionResult.error().result();
			}
		} else {
			result = ActionResult.failure().message(StatusMessage.OBJECT_NOT_FOUND).result();
		}
		// Every branch reaches this line, so FIND_RESULT is null unless the status was 1.
		result.addResultObject("FIND_RESULT", retObject );
		return result;
	}

	public IActionResult handleException(Exception e) {
		return ActionResult.inconclusive().result();
	}

}
