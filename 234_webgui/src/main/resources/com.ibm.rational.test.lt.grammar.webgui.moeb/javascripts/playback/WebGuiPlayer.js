/*
 * The player: finds a step's object, acts on it, verifies or reads its properties, and answers as
 * the program reads it (responseCode, elementCount, elements, bounds, isObjectNotFound,
 * isTopWindow, crossScriptIFrames, messageKeys). The element found is marked as the step's object
 * (document.rmotElementXpath), which the Selenium actions read.
 */

/*
 * The request's element: the image candidate or XPath that the program chose (wgXpath), the
 * element that it kept, the object's, else, where the request names no object, the element that
 * the page marks as the step's (another program found it).
 */
function rmotLocate(request, kept) {
	var found = [];
	var chosen = request.wgXpath;
	if (chosen && chosen.indexOf('elementIndex:') == 0) {
		var candidate = (window.rmotImageCandidates || [])[parseInt(chosen.substring(13), 10)];
		found = candidate ? [candidate] : [];
	} else if (chosen) {
		var e = rmotByXpath(chosen);
		found = e ? [e] : [];
	} else if (kept && kept.nodeType == 1 && kept.isConnected) {
		found = [kept];
	} else if (request.object) {
		found = rmotFindElements(request.object);
	} else if (document.rmotElementXpath) {
		var marked = rmotByXpath(document.rmotElementXpath);
		found = marked ? [marked] : [];
	}
	document.rmotElementXpath = found.length > 0 ? rmotXpath(found[0]) : null;
	return found;
}

/* The answer about the elements found: the first one, their count, its bounds; or that none is here. */
function rmotFound(found) {
	var answer = { isTopWindow: window.top === window };
	if (found.length == 0) {
		answer.responseCode = RMOT_FAILURE;
		answer.isObjectNotFound = true;
		answer.crossScriptIFrames = rmotFrameXpaths();
	} else {
		answer.responseCode = RMOT_SUCCESS;
		answer.elementCount = found.length;
		answer.elements = found[0];
		answer.bounds = rmotBounds(found[0]);
	}
	return answer;
}

/* Outlines the element a moment, where the run shows the objects that it plays on. */
function rmotReveal(request, element) {
	if (request.reveal === true && element.style) {
		var outline = element.style.outline;
		element.style.outline = typeof rmotRevealOutline != 'undefined' ? rmotRevealOutline : '2px solid red';
		setTimeout(function() { element.style.outline = outline; }, request.revealDuration || 200);
	}
}

function rmotMouse(element, types) {
	for (var i = 0; i < types.length; i++) {
		element.dispatchEvent(new MouseEvent(types[i], { bubbles: true, cancelable: true, view: window,
			button: types[i] == 'contextmenu' ? 2 : 0, detail: types[i] == 'dblclick' ? 2 : 1 }));
	}
}

/* The key's code on keydown and keyup, as a US keyboard gives it: a letter's capital, a shifted character's key. */
function rmotKeyCode(key) {
	if (key == 'Enter') return 13;
	var i = ';=,-./`[\\]\':+<_>?~{|}"'.indexOf(key);
	if (i >= 0) return [186, 187, 188, 189, 190, 191, 192, 219, 220, 221, 222][i % 11];
	i = ')!@#$%^&*('.indexOf(key);
	return i >= 0 ? 48 + i : key.toUpperCase().charCodeAt(0);
}

/*
 * Fires the key's events as a browser does (keydown, keypress, keyup, with keyCode, which and code, within
 * Shift's for a capital or shifted character); the key's action (act) runs before keyup unless the
 * page cancelled the keydown or keypress.
 */
function rmotKeys(element, key, act) {
	var code = rmotKeyCode(key), charCode = key.length == 1 ? key.charCodeAt(0) : code;
	var shift = key.length == 1 && (key != key.toLowerCase() || /[:+<_>?~{|}"!@#$%^&*()]/.test(key));
	var name = code >= 65 && code <= 90 ? 'Key' + String.fromCharCode(code) : code >= 48 && code <= 57 ? 'Digit' + (code - 48) : code == 32 ? 'Space' : key;
	var fire = function(type, key, keyCode, charCode) {
		return element.dispatchEvent(new KeyboardEvent(type, { bubbles: true, cancelable: true, key: key, code: key == 'Shift' ? 'ShiftLeft' : name,
			keyCode: keyCode, charCode: charCode, which: keyCode, shiftKey: shift }));
	};
	if (shift) fire('keydown', 'Shift', 16, 0);
	if (fire('keydown', key, code, 0) && fire('keypress', key, charCode, charCode)) act();
	fire('keyup', key, code, 0);
	if (shift) fire('keyup', 'Shift', 16, 0);
}

/*
 * Enter as the browser acts on it: a button or link is activated (its click); a field of a form
 * submits it implicitly: through its default button (its click), else, where the form has only
 * one text field, the form itself. False for another element, whose Enter is left to a real key
 * press.
 */
function rmotEnter(element) {
	var button = /^(BUTTON|A|SUMMARY)$/.test(element.tagName) || (element.tagName == 'INPUT' && /^(submit|reset|button|image)$/.test(element.type));
	if (!button && element.tagName != 'INPUT') {
		return false;
	}
	if (element.focus) element.focus();
	rmotKeys(element, 'Enter', function() {
		if (button) {
			element.click();
		} else if (element.form) {
			var fields = Array.prototype.filter.bind(element.form.elements);
			var submitter = fields(function(e) { return e.type == 'submit' || e.type == 'image'; })[0];
			var texts = fields(function(e) { return e.tagName == 'INPUT' && /^(text|search|url|tel|email|password|date|month|week|time|datetime-local|number)$/.test(e.type); });
			submitter ? submitter.click() : texts.length == 1 && element.form.requestSubmit();
		}
	});
	return true;
}

/* The action's parameters by name. */
function rmotParameters(action) {
	var parameters = {};
	var list = (action && action.parameters) || [];
	for (var i = 0; i < list.length; i++) {
		parameters[list[i].name] = list[i].value;
	}
	return parameters;
}

/* Plays the action on the element; false when the player has no such action. */
function rmotAct(element, action) {
	var p = rmotParameters(action);
	switch (action.type) {
	case 'onclick':
	case 'Click':
	case 'ontap':
		if (element.focus) element.focus();
		rmotMouse(element, ['mousedown', 'mouseup']);
		element.click();
		return true;
	case 'ondblclick':
		rmotMouse(element, ['mousedown', 'mouseup', 'click', 'mousedown', 'mouseup', 'click', 'dblclick']);
		return true;
	case 'onrightclick':
		rmotMouse(element, ['mousedown', 'mouseup', 'contextmenu']);
		return true;
	case 'onmouseover':
		rmotMouse(element, ['mouseover', 'mouseenter', 'mousemove']);
		return true;
	case 'oninput':
		// typed as a browser types: each character's keys, its input where the page and the field's maxlength let it in
		if (element.focus) element.focus();
		var text = p.newtext == null ? '' : String(p.newtext), field = 'value' in element ? 'value' : 'textContent';
		element[field] = '';
		Array.prototype.forEach.call(text, function(c) {
			rmotKeys(element, c, function() {
				if (element.maxLength >= 0 && element[field].length >= element.maxLength) return;
				element[field] += c;
				element.dispatchEvent(new InputEvent('input', { bubbles: true, data: c, inputType: 'insertText' }));
			});
		});
		element.dispatchEvent(new Event('change', { bubbles: true }));
		return true;
	case 'onchange':
		if (element.options) {
			for (var i = 0; i < element.options.length; i++) {
				if (rmotText(element.options[i].text) == p.newtext || element.options[i].value == p.newtext) {
					element.selectedIndex = i;
				}
			}
		}
		element.dispatchEvent(new Event('change', { bubbles: true }));
		return true;
	case 'onkeypress':
	case 'onkeydown':
	case 'Enter':
		return rmotEnter(element);
	case 'onscroll':
		element.scrollIntoView();
		return true;
	case 'onplaying':
		element.play();
		return true;
	case 'onpause':
		element.pause();
		return true;
	default:
		return false;
	}
}

/* Finds the request's object and plays its action on it. */
function rmotExecuteAction(request, kept) {
	var found = rmotLocate(request, kept);
	var answer = rmotFound(found);
	if (found.length > 0) {
		rmotReveal(request, found[0]);
		if (!rmotAct(found[0], request.action || {})) {
			answer.responseCode = RMOT_FAILURE;
			answer.messageKeys = ['ACTION_NOT_IMPLEMENTED'];
		}
	}
	return answer;
}

/* Finds the object and checks its property against the expression (vpexpr: operator type, parameter); the value read goes under vpvalue. */
function rmotExecuteVP(request, kept) {
	var found = rmotLocate(request, kept);
	var answer = rmotFound(found);
	var expression = request.vpexpr || {};
	if (found.length > 0 && expression.parameter) {
		var actual = rmotProperty(found[0], expression.parameter.name);
		answer[request.vpvalue || 'vpvalue'] = actual;
		answer.responseCode = rmotCompare(expression.type, actual, expression.parameter.value) ? RMOT_SUCCESS : RMOT_FAILURE;
	}
	return answer;
}

/* Finds the object and reads the property that the action names, under the propvalue key. */
function rmotGetProperty(request, kept) {
	var found = rmotLocate(request, kept);
	var answer = rmotFound(found);
	if (found.length > 0) {
		answer[request.propvalue || 'propvalue'] = rmotProperty(found[0], request.action);
	}
	return answer;
}

/* The visible elements of the object's type whose image may be the object's, with their place on the page. */
function rmotFindImageCandidates(request) {
	var kind = rmotTagOf(request.object && request.object.type);
	var elements = document.getElementsByTagName(kind.tag);
	var kept = [], candidates = [];
	for (var i = 0; i < elements.length; i++) {
		if (rmotVisible(elements[i])) {
			var r = elements[i].getBoundingClientRect();
			kept.push(elements[i]);
			candidates.push(JSON.stringify({ x: r.left + window.pageXOffset, y: r.top + window.pageYOffset, w: r.width, h: r.height,
				xpath: rmotXpath(elements[i]) }));
		}
	}
	window.rmotImageCandidates = kept;
	return { responseCode: RMOT_SUCCESS, isTopWindow: window.top === window, imageCandidates: candidates };
}

/* Marks the candidate that the image comparison chose (wgXpath) as the step's object. */
function rmotSetImageCandidate(request) {
	return rmotFound(rmotLocate(request, null));
}
