// The web UI recorder in the recorded page: each user action on an element (a click, the text typed
// in a field, a key that submits) becomes an event of the form that the web UI recorder and its test
// generation read: the element's tag (an input's with its type), its properties and XPath, the
// action, its parameters (the text or the key), the page and the window.
var rtwwRecording = false;
var rtwwQueue = [];
var rtwwService = '/moeb/service/com.ibm.rational.test.rtw.webgui.service.IWebGuiRecorderService/?action=';

/** Asks the recorder service an action (and its query); the answer's text goes to done, null on failure. */
var rtwwSend = window.rtwwSend || function (query, body, done) {
	var request = new XMLHttpRequest();
	request.open(body == null ? 'GET' : 'POST', rtwwServer + rtwwService + query);
	request.onloadend = function () {
		if (done)
			done(request.status == 200 ? request.responseText : null);
	};
	request.send(body);
};

function rtwwBrowserType() {
	var agent = navigator.userAgent;
	return /Edg\//.test(agent) ? 'edge' : /Firefox\//.test(agent) ? 'firefox' : /Chrome\//.test(agent) ? 'chrome' : /Safari\//.test(agent) ? 'safari' : 'ie';
}

/** This tab's number, which the recorder service keys with the browser's type. */
function rtwwTabId() {
	var id = sessionStorage.getItem('rtwwTabId');
	if (!id) {
		id = String(1 + Math.floor(Math.random() * 2147483646));
		sessionStorage.setItem('rtwwTabId', id);
	}
	return id;
}

/** Posts an event of a request type (1 an action, 2 its snapshot) to the service, one after the other. */
function rtwwPost(event, requestType) {
	rtwwQueue.push(JSON.stringify({ uniqueId: rtwwTabId(), requestType: requestType, jsonString: JSON.stringify(event) }));
	if (rtwwQueue.length == 1)
		rtwwNext();
}

function rtwwNext() {
	if (rtwwQueue.length > 0)
		rtwwSend('recordWebEvents', rtwwQueue[0], function () {
			rtwwQueue.shift();
			rtwwNext();
		});
}

/** The element's tag as the grammar names its objects: an input's tag with its type (inputtext). */
function rtwwTagName(element) {
	var tag = element.tagName.toLowerCase();
	return tag == 'input' ? tag + (element.getAttribute('type') || 'text').toLowerCase() : tag;
}

/** The element's XPath from the document's root, each step indexed among its siblings of its tag. */
function rtwwPath(element) {
	var path = '';
	for (; element && element.nodeType == 1; element = element.parentNode) {
		var index = 1;
		for (var sibling = element.previousElementSibling; sibling; sibling = sibling.previousElementSibling)
			if (sibling.tagName == element.tagName)
				index++;
		path = '/' + element.tagName.toLowerCase() + '[' + index + ']' + path;
	}
	return path;
}

function rtwwProperties(element) {
	var properties = {};
	['id', 'name', 'type', 'class', 'href', 'title', 'value'].forEach(function (name) {
		var value = element.getAttribute(name);
		if (value != null)
			properties[name] = value;
	});
	properties.content = (element.textContent || '').trim().substring(0, 100);
	return properties;
}

function rtwwIsTextField(element) {
	return element.tagName == 'TEXTAREA' || (element.tagName == 'INPUT' && /^(text|password|email|search|tel|url|number|)$/.test((element.getAttribute('type') || '').toLowerCase()));
}

/** The event of an action on an element, with its parameters. */
function rtwwEvent(element, eventName, parameters) {
	var id = Date.now() * 100 + Math.floor(Math.random() * 100);
	var properties = rtwwProperties(element);
	return { eventName: eventName, tagName: rtwwTagName(element), path: rtwwPath(element), properties: properties,
		attributes: properties, parameters: parameters, actionId: id, eventId: id, currentUrl: location.href,
		currentTitle: document.title, windowId: rtwwTabId(), isDialog: false };
}

function rtwwHighlight(element) {
	if (highlight != 1 || !element.style)
		return;
	var outline = element.style.outline;
	element.style.outline = '2px solid #E8A317';
	setTimeout(function () { element.style.outline = outline; }, 500);
}

/** Records the text typed in a field, unless it was just recorded (Enter, then the change). */
function rtwwTyped(element, record) {
	if (element.rtwwRecorded !== element.value)
		record(rtwwEvent(element, 'oninput', { newtext: element.value }));
	element.rtwwRecorded = element.value;
}

/** Calls record with the event of each user action in the document. */
function rtwwListen(doc, record) {
	doc.addEventListener('click', function (e) {
		var element = e.target;
		if (element.nodeType != 1 || rtwwIsTextField(element) || element.tagName == 'SELECT' || element.tagName == 'OPTION')
			return;
		if (/^(OBJECT|EMBED|APPLET)$/.test(element.tagName)) {
			rtwwShowMessage(messageUnsupport);
			return;
		}
		rtwwHighlight(element);
		record(rtwwEvent(element, 'onclick', {}));
	}, true);
	doc.addEventListener('change', function (e) {
		var element = e.target;
		if (rtwwIsTextField(element))
			rtwwTyped(element, record);
		else if (element.tagName == 'SELECT' && element.selectedIndex >= 0)
			record(rtwwEvent(element, 'onchange', { newtext: element.options[element.selectedIndex].text }));
	}, true);
	doc.addEventListener('keydown', function (e) {
		if (e.key == 'Enter' && rtwwIsTextField(e.target) && e.target.tagName == 'INPUT') {
			// the text typed so far, then the key
			rtwwTyped(e.target, record);
			record(rtwwEvent(e.target, 'onkeydown', { key: e.key }));
		}
	}, true);
}
