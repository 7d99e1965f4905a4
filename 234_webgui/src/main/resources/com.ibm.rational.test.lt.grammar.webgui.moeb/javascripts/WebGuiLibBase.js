/*
 * The web UI scripts' base, which the recorder and the player share: the answer to the program
 * (its response codes, read by JSReturnObjectWrapper), an element's XPath, bounds, visibility and
 * the properties that identify it.
 */
var RMOT_SUCCESS = 1, RMOT_INCONCLUSIVE = 2, RMOT_FAILURE = 3, RMOT_ERROR = 4, RMOT_FATAL = 5;

/* Hands the answer to the callback that the driver passes last when it calls asynchronously, else returns it. */
function rmotAnswer(args, answer) {
	var callback = args.length > 0 ? args[args.length - 1] : null;
	if (typeof callback === 'function') {
		callback(answer);
	} else {
		return answer;
	}
}

/* The element's XPath from the document's root, one position a level: /*[1]/*[2]... */
function rmotXpath(element) {
	var path = '';
	for (var e = element; e && e.nodeType == 1; e = e.parentNode) {
		var i = 1;
		for (var s = e.previousElementSibling; s; s = s.previousElementSibling) {
			i++;
		}
		path = '/*[' + i + ']' + path;
	}
	return path;
}

/* The element that an XPath names in the document, or null. */
function rmotByXpath(xpath, doc) {
	doc = doc || document;
	try {
		return doc.evaluate(xpath, doc, null, XPathResult.FIRST_ORDERED_NODE_TYPE, null).singleNodeValue;
	} catch (e) {
		return null;
	}
}

/* The element's place in the window, in device pixels, and the platform's pixel ratio (a desktop's variable, else 1), as JSON text. */
function rmotBounds(element) {
	var r = element.getBoundingClientRect();
	var pxr = typeof rmotPixelRatio != 'undefined' ? rmotPixelRatio : 1;
	return JSON.stringify({ x: r.left * pxr, y: r.top * pxr, w: r.width * pxr, h: r.height * pxr, pxr: pxr });
}

function rmotVisible(element) {
	return !!(element.offsetWidth || element.offsetHeight || element.getClientRects().length);
}

/* Text with its white space collapsed, as a user reads it. */
function rmotText(text) {
	return text == null ? '' : String(text).replace(/\s+/g, ' ').replace(/^ | $/g, '');
}

/* The tag and input type of an object type such as html.button or html.inputtext. */
function rmotTagOf(type) {
	var tag = type ? String(type).toLowerCase() : '*';
	if (tag.indexOf('html.') == 0 && tag.length > 5) {
		tag = tag.substring(5);
	}
	if (tag.indexOf('input') == 0 && tag.length > 5) {
		return { tag: 'input', type: tag.substring(5) };
	}
	return { tag: tag, type: null };
}

/* The value of a property of the element, by the name that a test identifies it with. */
function rmotProperty(element, name) {
	switch (name) {
	case 'content':
	case 'text':
		var tag = element.tagName.toLowerCase();
		if (tag == 'input' || tag == 'textarea') {
			return element.value;
		}
		return rmotText(element.innerText != null ? element.innerText : element.textContent);
	case 'xpath':
		return rmotXpath(element);
	case 'tag':
		return element.tagName.toLowerCase();
	case 'class':
	case 'classid':
		return element.getAttribute('class');
	case 'value':
	case 'checked':
	case 'selected':
		return String(element[name]);
	default:
		var value = element.getAttribute(name);
		return value != null ? value : (element[name] != null ? String(element[name]) : null);
	}
}

/* Whether a value satisfies an operator of the test model (EQUALS, CONTAINS...) with the expected text. */
function rmotCompare(operator, actual, expected) {
	actual = actual == null ? '' : String(actual);
	expected = expected == null ? '' : String(expected);
	switch (String(operator || 'EQUALS').toUpperCase()) {
	case 'NOTEQUALS': return actual != expected;
	case 'CONTAINS': return actual.indexOf(expected) >= 0;
	case 'DONOTCONTAINS': return actual.indexOf(expected) < 0;
	case 'STARTWITH': return actual.indexOf(expected) == 0;
	case 'DONOTSTARTWITH': return actual.indexOf(expected) != 0;
	case 'ENDWITH': return actual.length >= expected.length && actual.lastIndexOf(expected) == actual.length - expected.length;
	case 'DONOTENDWITH': return !(actual.length >= expected.length && actual.lastIndexOf(expected) == actual.length - expected.length);
	case 'MATCHREGEX': return new RegExp(expected).test(actual);
	case 'DONOTMATCHREGEX': return !new RegExp(expected).test(actual);
	case 'GREATER': return parseFloat(actual) > parseFloat(expected);
	case 'LOWER': return parseFloat(actual) < parseFloat(expected);
	case 'GREATEROREQUAL': return parseFloat(actual) >= parseFloat(expected);
	case 'LOWEROREQUAL': return parseFloat(actual) <= parseFloat(expected);
	default: return actual == expected;
	}
}
