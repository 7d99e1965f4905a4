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

/* Fires the key's events; false when the page cancelled the key, which then has no default action. */
function rmotKeys(element, key) {
	var types = ['keydown', 'keypress', 'keyup'], acts = true;
	for (var i = 0; i < types.length; i++) {
		acts = element.dispatchEvent(new KeyboardEvent(types[i], { bubbles: true, cancelable: true, key: key, code: key })) && acts;
	}
	return acts;
}

/*
 * Enter as the browser acts on it: a button or link is activated (its click), a field of a form
 * submits the form through its default button (its click), else the form itself; false for another
 * element, whose Enter is left to a real key press.
 */
function rmotEnter(element) {
	var button = /^(BUTTON|A|SUMMARY)$/.test(element.tagName) || (element.tagName == 'INPUT' && /^(submit|reset|button|image)$/.test(element.type));
	if (!button && element.tagName != 'INPUT') {
		return false;
	}
	if (element.focus) element.focus();
	if (rmotKeys(element, 'Enter')) {
		if (button) {
			element.click();
		} else if (element.form) {
			var submitter = Array.prototype.filter.call(element.form.elements, function(e) { return e.type == 'submit' || e.type == 'image'; })[0];
			submitter ? submitter.click() : element.form.requestSubmit();
		}
	}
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
		if (element.focus) element.focus();
		if ('value' in element) {
			element.value = p.newtext == null ? '' : p.newtext;
		} else {
			element.textContent = p.newtext;
		}
		element.dispatchEvent(new Event('input', { bubbles: true }));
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
