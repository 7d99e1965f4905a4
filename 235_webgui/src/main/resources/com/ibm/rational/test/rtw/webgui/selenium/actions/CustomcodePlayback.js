/*
 * Calls a JavaScript custom code function that the step put in the page (WebDriverJSCustomCodeExec):
 * the function's name, its arguments as one array, and the callback last when called
 * asynchronously. The answer: whether it ran (jsstatus) and its return value as text (retVal), or
 * the error's text.
 */
function callJSCustomcodeFunc(method, args) {
	var answer;
	try {
		var value = window[method].apply(window, Array.isArray(args) ? args : []);
		answer = { jsstatus: true, retVal: value === undefined || value === null ? null : String(value) };
	} catch (e) {
		answer = { jsstatus: false, retVal: String(e) };
	}
	var callback = arguments[arguments.length - 1];
	if (typeof callback === 'function') {
		callback(answer);
	} else {
		return answer;
	}
}
