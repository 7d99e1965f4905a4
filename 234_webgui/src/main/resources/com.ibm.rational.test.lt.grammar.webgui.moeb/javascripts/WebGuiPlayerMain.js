/*
 * The player's functions that the program calls (PlaybackJavascript's script, through the web
 * player's executor): each takes the request's JSON text (BaseJSAction.createJson), the element
 * that the program kept where it passes one, and, when called asynchronously, the callback last.
 */
function dynamicFind(json) {
	var answer;
	try {
		answer = rmotFound(rmotLocate(JSON.parse(json), null));
	} catch (e) {
		answer = { responseCode: RMOT_ERROR, message: String(e), stacktrace: e.stack };
	}
	return rmotAnswer(arguments, answer);
}

function executeAction(json, element) {
	var answer;
	try {
		answer = rmotExecuteAction(JSON.parse(json), element);
	} catch (e) {
		answer = { responseCode: RMOT_ERROR, message: String(e), stacktrace: e.stack };
	}
	return rmotAnswer(arguments, answer);
}

function executeVP(json, element) {
	var answer;
	try {
		answer = rmotExecuteVP(JSON.parse(json), element);
	} catch (e) {
		answer = { responseCode: RMOT_ERROR, message: String(e), stacktrace: e.stack };
	}
	return rmotAnswer(arguments, answer);
}

function getProperty(json, element) {
	var answer;
	try {
		answer = rmotGetProperty(JSON.parse(json), element);
	} catch (e) {
		answer = { responseCode: RMOT_ERROR, message: String(e), stacktrace: e.stack };
	}
	return rmotAnswer(arguments, answer);
}

function findImageCandidates(json) {
	return rmotAnswer(arguments, rmotFindImageCandidates(JSON.parse(json)));
}

function setImageCandidate(json) {
	return rmotAnswer(arguments, rmotSetImageCandidate(JSON.parse(json)));
}
