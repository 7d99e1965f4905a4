// Asks the web UI recorder's service (a path on its server) for the recorder's scripts in the pages
// (extension.js), which the pages' origins may not ask.
chrome.runtime.onMessage.addListener(function (message, sender, reply) {
	chrome.storage.local.get('server', function (values) {
		var server = values.server || 'http://localhost:7878';
		var init = message.body == null ? {} : { method: 'POST', body: message.body, headers: { 'Content-Type': 'text/plain; charset=UTF-8' } };
		fetch(server + message.path, init)
			.then(function (response) { return response.ok ? response.text() : null; })
			.then(reply, function () { reply(null); });
	});
	return true;
});
