/*
 * The web reports page. Without a session it lists the statistics sessions of the server's workspace
 * (/analytics/sessions/, each folder down), each a link to the page with that session; with one
 * (?session=/<folder>/<name>.stats, as the session's url gives it) it shows the session's default
 * report (/analytics/reports/regular) as its counters with their last values (the session's qlast).
 * Its strings are /analytics/web/messages.property and the counters' labels /analytics/web/nl/counters.defs.
 * What a service refuses is shown as it answered.
 */
var strings = {}, labels = {};

function get(url) {
	return fetch(url, { headers: { Accept: 'application/json, text/plain' } }).then(function (response) {
		return response.text().then(function (body) {
			if (!response.ok)
				throw new Error(response.status + ' ' + response.statusText + (body ? ': ' + body : ''));
			return JSON.parse(body);
		});
	});
}

function add(parent, tag, text) {
	var element = document.createElement(tag);
	if (text !== undefined)
		element.textContent = text;
	return (typeof parent === 'string' ? document.getElementById(parent) : parent).appendChild(element);
}

/** The path of a session in the workspace, its segments encoded for a URL. */
function encodePath(path) {
	return path.split('/').map(encodeURIComponent).join('/');
}

function listSessions(folder) {
	return get('../sessions' + encodePath(folder)).then(function (listed) {
		(listed.sessions || []).forEach(function (session) {
			var link = add(add('sessions', 'li'), 'a', folder + session.id + (session.label ? ' (' + session.label + ')' : ''));
			link.href = 'index.html?session=' + encodePath(folder + session.id);
		});
		return Promise.all((listed.children || []).map(function (child) {
			return listSessions(folder + child + '/');
		}));
	});
}

function showSession(id) {
	var session = '../sessions' + encodePath(id), report;
	return get(session).then(function (found) {
		document.getElementById('title').textContent = found.label || id;
		return get('../reports/regular?default=true&onlyHidden=false');
	}).then(function (reports) {
		if (!reports.length)
			throw new Error(strings.noReport);
		return get('../reports/regular/' + encodeURIComponent(reports[0].id));
	}).then(function (found) {
		report = found;
		document.getElementById('report').textContent = report.title;
		return get(session + '/qlast?' + report.counters.map(function (counter) {
			return 'counter=' + encodeURIComponent(counter.path);
		}).join('&'));
	}).then(function (last) {
		var heading = add('counters', 'tr');
		add(heading, 'th', strings.counter);
		add(heading, 'th', strings.value);
		last.counters.forEach(function (counter) {
			var row = add('counters', 'tr');
			add(row, 'td', labels[counter.path] || counter.path);
			add(row, 'td', String(counter.values)).className = 'value';
		});
	});
}

/** The session of the page's query: its first path (the query may name several, comma-separated). */
function sessionOfQuery() {
	var match = /[?&]session=([^&]*)/.exec(location.search);
	return match && match[1].split(',')[0].split('/').map(function (segment) {
		return decodeURIComponent(segment.replace(/\+/g, ' '));
	}).join('/');
}

window.addEventListener('load', function () {
	Promise.all([get('messages.property'), get('nl/counters.defs')]).then(function (read) {
		strings = read[0];
		labels = read[1];
		document.title = strings.title;
		var session = sessionOfQuery();
		if (session)
			return showSession(session);
		document.getElementById('title').textContent = strings.sessions;
		return listSessions('/').then(function () {
			if (!document.getElementById('sessions').firstChild)
				document.getElementById('error').textContent = strings.noSession;
		});
	}).catch(function (error) {
		document.getElementById('error').textContent = error.message;
	});
});
