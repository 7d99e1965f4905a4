/*
 * The player's find: the visible elements of the document that a test's object names (its type,
 * html.<tag>, and the property that identifies it: id, content, name, xpath, class...), and the
 * frames that a find goes on in when the object is not in this document.
 */

/* The visible elements that the object (the request's "object": type, identifier, propList) names. */
function rmotFindElements(object, doc) {
	doc = doc || document;
	var kind = rmotTagOf(object.type);
	var id = object.identifier && object.identifier.parameter;
	var name = id ? id.name : null, value = id ? id.value : null;
	if (!id && object.propList) {
		try {
			name = 'xpath';
			value = JSON.parse(object.propList).xpathProp;
		} catch (e) {
			value = null;
		}
	}
	var candidates;
	if (name == 'xpath') {
		var e = value ? rmotByXpath(value, doc) : null;
		candidates = e ? [e] : [];
	} else if (name == 'id') {
		candidates = doc.querySelectorAll('[id]');
	} else {
		candidates = doc.getElementsByTagName(kind.tag);
	}
	var found = [];
	for (var i = 0; i < candidates.length; i++) {
		var c = candidates[i];
		if (kind.tag != '*' && c.tagName.toLowerCase() != kind.tag) {
			continue;
		}
		if (kind.type && String(c.type).toLowerCase() != kind.type) {
			continue;
		}
		if (name && name != 'xpath' && rmotProperty(c, name) != value) {
			continue;
		}
		if (rmotVisible(c)) {
			found.push(c);
		}
	}
	return found;
}

/* The XPaths of the document's frames, where the program looks for an object that this document lacks. */
function rmotFrameXpaths(doc) {
	doc = doc || document;
	var xpaths = [];
	var frames = doc.querySelectorAll('iframe, frame');
	for (var i = 0; i < frames.length; i++) {
		xpaths.push(rmotXpath(frames[i]));
	}
	return xpaths;
}
