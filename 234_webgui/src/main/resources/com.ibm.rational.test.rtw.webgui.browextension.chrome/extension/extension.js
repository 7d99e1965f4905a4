// The recorder's scripts in the pages of a browser that the web UI recorder starts: the browser's id,
// which the recorder sends to its start page, and the recorder service's address (the server whose
// start page the browser opened, else the workbench's default one) are kept for the pages that
// follow; the service is asked through the extension's background (background.js).
var rtwwSend = function (query, body, done) {
	chrome.runtime.sendMessage({ path: rtwwService + query, body: body }, function (answer) {
		if (done)
			done(chrome.runtime.lastError ? null : answer);
	});
};
document.addEventListener('WebGUI_sendBrowserId', function (e) {
	rtwwBrowserId = String(e.detail.browserId);
	chrome.storage.local.set({ browserId: rtwwBrowserId });
});
if (/IWebGuiService.*getRecorderLandingPage/.test(location.href))
	chrome.storage.local.set({ server: location.origin });
chrome.storage.local.get('browserId', function (values) {
	rtwwBrowserId = rtwwBrowserId || values.browserId || null;
});
