// Starts the recorder in the page: its tab polls the recorder service (hasAnyClientTask), and while
// the service answers that the tab records, each user action is posted (recordWebEvents).
(function () {
	if (window.rtwwStarted)
		return;
	window.rtwwStarted = true;
	function poll() {
		var tab = { url_kind: location.href, browser_type: rtwwBrowserType(), unique_id: String(rtwwBrowserId || rtwwTabId()) };
		rtwwSend('hasAnyClientTask&client_task=' + encodeURIComponent(JSON.stringify({ activeTabsInfo: [tab] })), null, function (answer) {
			rtwwRecording = !!answer && /"response"\s*:\s*\[\s*"TRUE"/.test(answer);
		});
	}
	rtwwListen(document, function (event) {
		if (!rtwwRecording)
			return;
		rtwwPost(event, 1);
		rtwwPost({ actionId: event.actionId }, 2);
	});
	poll();
	setInterval(poll, 1000);
})();
