package com.ibm.rational.test.rtw.webgui.playback.js;

import com.ibm.rational.test.lt.core.moeb.model.transfer.testlog.DeviceTestLogEvent.TestLogStatus;
import com.ibm.rational.test.rtw.webgui.execution.playback.IActionResult;
import com.ibm.rational.test.rtw.webgui.execution.playback.StatusMessage;
import com.ibm.rational.test.rtw.webgui.execution.util.ClientTracer;
import com.ibm.rational.test.rtw.webgui.execution.util.IClientTrace.TraceLevel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;

/**
 * JS execution return object wrapper 
 * 
 * 
 */
public class JSReturnObjectWrapper {

	// response codes returned by the JS side
	private final static int RMOT_SUCCESS			= 1;
	private final static int RMOT_INCONCLUSIVE		= 2;
	private final static int RMOT_FAILURE			= 3;
	private final static int RMOT_ERROR				= 4;
	private final static int RMOT_FATAL				= 5;
	private final static int RMOT_RECOVERY			= 6;
	
	/*
	 * Keys used in the object returned by the JS side
	 */
	public static final String BOUNDS = "bounds";
	public static final String RESPONSE_CODE = "responseCode";
	public static final String STACKTRACE = "stacktrace";
	public static final String TRACES = "traces";
	public static final String ISFRAMED = "isIFramed";
	public static final String ELEMENT_COUNT = "elementCount";
	public static final String ELEMENTS = "elements";
	public static final String MESSAGE = "message";
	public static final String MESSAGE_KEYS = "messageKeys";
	public static final String IS_OBJECT_NOTFOUND = "isObjectNotFound";
	public static final String SCROLLED = "scrolled";
	/**
	 * Uses the same key string as CROSS_IFRAMES.
	 */
	public static final String IFRAME_ELEMENTS ="crossScriptIFrames";
	public static final String PAGE_DATA ="pageDataJson";
	public static final String IS_TOP_WINDOW = "isTopWindow";
	public static final String CROSS_IFRAMES = "crossScriptIFrames";
	public static final String IMAGE_CANDIDATES = "imageCandidates";
	
	
	/*
	 * wrap the object if it can be wrapped (right type)
	 */
	public static JSReturnObjectWrapper fromResponse(Object response) {
		JSReturnObjectWrapper js = null;
		if(response != null) {
			if (response instanceof Map) {
				Map m = (Map) response;
				// An empty map gives null, the same as an unsupported type or a null response.
				if(m.size() > 0) {
					js = new JSReturnObjectWrapper(m);
				}
			} else if (response instanceof JSReturnObjectWrapper) {
				js = (JSReturnObjectWrapper) response;
			}
		}
		return js;
	}
	
	/*
	 * update result if the object can be wrapped (right type)
	 */
	public static void updateResult(IActionResult result, Object response,
				boolean updateMessages, boolean updateStatus, boolean updateObjects) {
		JSReturnObjectWrapper js = fromResponse(response);
		if(js != null) {
			js.updateResult(result, updateMessages, updateStatus, updateObjects);
		}
	}
	
	/**
	 * Actual map
	 */
	private Map<?,?> map;

	public JSReturnObjectWrapper(Map<?,?> retval) {
		// A null map throws NullPointerException here; fromResponse never passes one.
		map = Objects.requireNonNull(retval);
		logTraces();
	}
	
	private void logTraces() {
		if (map != null && ClientTracer.isEnabled(TraceLevel.DEBUG)) {
			// collect and display any javascript traces
			String traces = getValue(TRACES, null);
			int maxlength = 100;
			if (traces != null) {
				ClientTracer.debug("JS Traces {0}", traces);
			}
			for (Entry<?, ?> entry : map.entrySet()) {
				String key = getStrippedString(entry.getKey(), maxlength);
				String value = null;
				// The traces text was already logged in full above, so its entry is logged with a
				// null value.
				if(!TRACES.equals(key)) {
					value = getStrippedString(entry.getValue(), maxlength);
				}
				ClientTracer.debug("JS {0} = {1}",key,value);
			}	
		}
	}
	
	private String getStrippedString(Object str, int maxlength) {
		String ret = null;
		if(str == null) {
			ret = "null";
		} else {
			ret = str.toString();
			if(maxlength != -1 && ret.length() > maxlength) {
				// Example: a 250-character value becomes its first 100 characters plus " ...
				// (250)". A maxlength of -1 turns off truncation.
				ret = ret.substring(0, maxlength) + " ... (" + ret.length() + ")";
			}
		}
		return ret;
	}

	public void logErrors() {
		if (ClientTracer.isEnabled(TraceLevel.ERROR)) {
			// A missing response code is treated as success, so nothing is logged.
			if(RMOT_SUCCESS != getValue(RESPONSE_CODE, (long) RMOT_SUCCESS).intValue()) {
				ClientTracer.error("CRRTWW0200E_EXCEPTION", getMessage());
				String stack = getValue(STACKTRACE, null);
				if(stack != null) {
					ClientTracer.error("CRRTWW0200E_EXCEPTION", stack);
				}
			} 
		}
	}
	
	/**
	 * update result according to map
	 * including messages, status and result objects
	 * 
	 * @param result The result to be updated
	 */
	public void updateResult(IActionResult result) {
		updateResult(result, true, true, true);
	}
	
	/**
	 * update result according to map
	 * including messages and status
	 * 
	 * @param result The result to be updated
	 * @param updateMessages whether messages are added to the result
	 * @param updateStatus whether the status of the result is set
	 * @param updateObjects whether result objects are added to the result
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void updateResult(IActionResult result, boolean updateMessages, boolean updateStatus, boolean updateObjects) {
		// update status of the result
		if(updateStatus) {
			result.setStatus(getStatus());
		}

		if(updateMessages) {
			if (isObjectNotFound()) {
				result.addMessage(StatusMessage.OBJECT_NOT_FOUND);
			} else {
				int count = getElementCount();
				// A missing count reads as -1, so only a count above 1 adds the ambiguity message.
				if (count > 1) {
					result.addMessage(StatusMessage.AMBIGUOUS_OBJECT, Integer.toString(count));
				}
			}
	
			Object messageKeysObj = getValue(MESSAGE_KEYS, null);
			if(messageKeysObj != null) {
				Collection messageKeys = null;
				// Keys are read from a list or from a map's values; any other type is ignored.
				if(messageKeysObj instanceof ArrayList) {
					messageKeys = (ArrayList) messageKeysObj;
				} else if(messageKeysObj instanceof Map) {
					messageKeys = ((Map) messageKeysObj).values();
				}
	
				if(messageKeys != null && messageKeys.size() > 0) {
					Iterator messageIt = messageKeys.iterator();
					StatusMessage sm = null;
					String key = null;
					while(messageIt.hasNext()) {
						key = messageIt.next().toString();
						try {
							sm = StatusMessage.valueOf(key);
							result.addMessage(sm);
						} catch(IllegalArgumentException e) {
							if (ClientTracer.isEnabled(TraceLevel.WARNING)) {
								ClientTracer.exception(e);
							}
						}
					}
				}
			}
		}
		if(updateObjects) {
			// look for objects to store inside the result
			result.addResultObject("BOUNDS", getValue(BOUNDS, null));
			// Always stored, as false when the key is missing or not a Boolean.
			result.addResultObject("PAGE_SCROLLED", getValue(SCROLLED, false));
			// fetch page data
			String pagedata = getValue(PAGE_DATA, null);
			if(pagedata != null) {
				result.addResultObject("PAGE_DATA", pagedata);
			}
		}
		
		// handle recovery situation
		if(getValue(RESPONSE_CODE, -1L).intValue() == RMOT_RECOVERY) {
			result.addResultObject("RECOVERY", "true");
			result.addMessage(StatusMessage.RECOVERY_ACTION);
		}
	} 
	
	
	/*
	 * Type safe value getter
	 */
	public <T> T getValue(String key, T defaultValue) {
		T ret = defaultValue;
		if(map.containsKey(key)) {
			Object o = map.get(key);
			// A null default accepts any stored value, null included, with no type check. A
			// non-null default accepts only a non-null instance of its class; otherwise the
			// default is returned. For example, an Integer 1 stored under a key read with default
			// 1L yields 1L.
			if(defaultValue == null || (o != null && defaultValue.getClass().isInstance(o))) {
				@SuppressWarnings("unchecked")
				T t = (T)o;
				ret = t;
			}
		}
		return ret;
	}
	
	/**
	 * get the status according to the responseCode
	 * @return the status matching the response code
	 */
	public TestLogStatus getStatus() {
		TestLogStatus tls = null;
		// A missing or non-Long code becomes -1 and falls to INCONCLUSIVE.
		int statusCode = getValue(RESPONSE_CODE, -1L).intValue();
		switch(statusCode) {
			case RMOT_SUCCESS:
			// Recovery counts as success here; updateResult marks the recovery separately.
			case RMOT_RECOVERY:
				tls = TestLogStatus.SUCCESS;
				break;
			case RMOT_FAILURE:
				tls = TestLogStatus.FAILURE;
				break;
			case RMOT_ERROR:
				tls = TestLogStatus.ERROR;
				break;
			case RMOT_FATAL:
				tls = TestLogStatus.FATAL;
				break;
			case RMOT_INCONCLUSIVE:
			default:
				tls = TestLogStatus.INCONCLUSIVE;
		}
		return tls;
	}
	
	public boolean isElementUnderFrame() {
		// False unless the stored value is a Boolean.
		return getValue(ISFRAMED, false);
	}
	
	public int getElementCount() {
		return getValue(ELEMENT_COUNT, -1L).intValue();
	}
	
	public Object getElement() {
		return getValue(ELEMENTS, null);
	}
	
	public String getBounds() {
		return getValue(BOUNDS, null);
	}
	
	public String getMessage() {
		return getValue(MESSAGE, null);
	}
	
	public boolean isObjectNotFound() {
		return getValue(IS_OBJECT_NOTFOUND, false);
	}
	// get iframe element data for cross script iframes
	public Object getCrossScriptIframeElements() {
		return getValue(CROSS_IFRAMES, null);
	}
	// get image candidates
	public ArrayList<Object> getImageCandidates() {
		return getValue(IMAGE_CANDIDATES, null);
	}
	
}
