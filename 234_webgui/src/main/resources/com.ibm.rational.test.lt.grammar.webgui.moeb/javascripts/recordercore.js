/*
 * The recorder's core as playback in record mode uses it (PlaybackRecordJavascript): the page's
 * visible elements as the recorder sees them (tag, id, content of a leaf, XPath, bounds, children),
 * as JSON text, which a step's answer carries (pageDataJson) for the page data of its result.
 */
function rmotPageData(element) {
	element = element || document.body;
	var node = { tag: element.tagName.toLowerCase(), xpath: rmotXpath(element), bounds: rmotBounds(element) };
	if (element.id) {
		node.id = element.id;
	}
	node.children = [];
	for (var c = element.firstElementChild; c; c = c.nextElementSibling) {
		if (rmotVisible(c)) {
			node.children.push(JSON.parse(rmotPageData(c)));
		}
	}
	if (node.children.length == 0) {
		node.content = rmotProperty(element, 'content');
	}
	return JSON.stringify(node);
}
