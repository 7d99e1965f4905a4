// The functions that a browser gives proxy auto-configuration scripts, for the recorder's
// PacProxySelector; dnsResolve, myIpAddress and alert are defined before this file is read.

function isPlainHostName(host) {
	return host.indexOf('.') < 0;
}

function dnsDomainIs(host, domain) {
	return host.length >= domain.length && host.substring(host.length - domain.length) == domain;
}

function localHostOrDomainIs(host, hostdom) {
	return host == hostdom || (isPlainHostName(host) && hostdom.indexOf(host + '.') == 0);
}

function isResolvable(host) {
	var ip = dnsResolve(host);
	return ip != null && ip != 'null';
}

function dnsDomainLevels(host) {
	return host.split('.').length - 1;
}

function ipToNumber(ip) {
	var parts = ip.split('.');
	if (parts.length != 4) return null;
	return ((parseInt(parts[0]) * 256 + parseInt(parts[1])) * 256 + parseInt(parts[2])) * 256 + parseInt(parts[3]);
}

function isInNet(host, pattern, mask) {
	var ip = /^\d+\.\d+\.\d+\.\d+$/.test(host) ? host : dnsResolve(host);
	var h = ip == null ? null : ipToNumber(String(ip)), p = ipToNumber(pattern), m = ipToNumber(mask);
	if (h == null || p == null || m == null) return false;
	for (var bit = 2147483648; bit >= 1; bit /= 2) {
		if (m % (bit * 2) >= bit && (h % (bit * 2) >= bit) != (p % (bit * 2) >= bit)) return false;
	}
	return true;
}

function shExpMatch(str, shexp) {
	var re = shexp.replace(/[.+^${}()|[\]\\]/g, '\\$&').replace(/\*/g, '.*').replace(/\?/g, '.');
	return new RegExp('^' + re + '$').test(str);
}

// The arguments of a range, without a last "GMT", and the date to test them against.
function rangeArguments(args) {
	var list = Array.prototype.slice.call(args), gmt = list.length > 0 && list[list.length - 1] == 'GMT';
	if (gmt) list.pop();
	var now = new Date();
	return { list: list, gmt: gmt, day: gmt ? now.getUTCDay() : now.getDay(), date: gmt ? now.getUTCDate() : now.getDate(),
		month: gmt ? now.getUTCMonth() : now.getMonth(), year: gmt ? now.getUTCFullYear() : now.getFullYear(),
		seconds: gmt ? now.getUTCHours() * 3600 + now.getUTCMinutes() * 60 + now.getUTCSeconds()
			: now.getHours() * 3600 + now.getMinutes() * 60 + now.getSeconds() };
}

function inRange(value, from, to) {
	return from <= to ? from <= value && value <= to : value >= from || value <= to;
}

function weekdayRange(wd1, wd2) {
	var days = ['SUN', 'MON', 'TUE', 'WED', 'THU', 'FRI', 'SAT'], a = rangeArguments(arguments);
	var from = days.indexOf(a.list[0]), to = a.list.length > 1 ? days.indexOf(a.list[1]) : from;
	return inRange(a.day, from, to);
}

// Each argument is a day (1-31), a month (JAN-DEC) or a year; one group is matched, two are a range.
function dateRange() {
	var months = ['JAN', 'FEB', 'MAR', 'APR', 'MAY', 'JUN', 'JUL', 'AUG', 'SEP', 'OCT', 'NOV', 'DEC'], a = rangeArguments(arguments);
	var half = a.list.length > 1 && a.list.length % 2 == 0 ? a.list.length / 2 : a.list.length;
	function key(group, d, m, y) {
		var k = 0;
		for (var i = 0; i < group.length; i++) {
			var v = group[i];
			if (months.indexOf(v) >= 0) k += (months.indexOf(v) + 1) * 100; else if (v > 31) k += v * 10000; else k += v;
		}
		var now = 0;
		for (var j = 0; j < group.length; j++) {
			var w = group[j];
			now += months.indexOf(w) >= 0 ? (m + 1) * 100 : w > 31 ? y * 10000 : d;
		}
		return [k, now];
	}
	var from = key(a.list.slice(0, half), a.date, a.month, a.year), to = key(a.list.slice(half), a.date, a.month, a.year);
	return half == a.list.length ? from[0] == from[1] : inRange(from[1], from[0], to[0]);
}

// (hour), (hour1, hour2), (h1, m1, h2, m2) or (h1, m1, s1, h2, m2, s2)
function timeRange() {
	var a = rangeArguments(arguments), l = a.list, n = l.length;
	if (n == 1) return Math.floor(a.seconds / 3600) == l[0];
	if (n == 2) return inRange(Math.floor(a.seconds / 3600), l[0], l[1]);
	var from = n == 4 ? l[0] * 3600 + l[1] * 60 : l[0] * 3600 + l[1] * 60 + l[2];
	var to = n == 4 ? l[2] * 3600 + l[3] * 60 + 59 : l[3] * 3600 + l[4] * 60 + l[5];
	return inRange(a.seconds, from, to);
}
