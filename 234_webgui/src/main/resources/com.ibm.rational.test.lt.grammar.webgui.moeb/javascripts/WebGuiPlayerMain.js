/*
 * The player's functions that the program calls (PlaybackJavascript's script, through the web
 * player's executor): each takes the request's JSON text (BaseJSAction.createJson), the element
 * that the program kept where it passes one, and, when called asynchronously, the callback last.
 */

/* Plays the request and answers; in record mode, with the page's data where the recorder's core is in the script. */
function rmotMain(args, play) {
	var answer;
	try {
		var request = JSON.parse(args[0]);
		answer = play(request, args.length > 1 && typeof args[1] !== 'function' ? args[1] : null);
		if (request.recordMode === true && typeof rmotPageData === 'function') {
			answer.pageDataJson = rmotPageData();
		}
	} catch (e) {
		answer = { responseCode: RMOT_ERROR, message: String(e), stacktrace: e.stack };
	}
	return rmotAnswer(args, answer);
}

function dynamicFind(json) {
	return rmotMain(arguments, function(request) { return rmotFound(rmotLocate(request, null)); });
}

function executeAction(json, element) {
	return rmotMain(arguments, rmotExecuteAction);
}

function executeVP(json, element) {
	return rmotMain(arguments, rmotExecuteVP);
}

function getProperty(json, element) {
	return rmotMain(arguments, rmotGetProperty);
}

function findImageCandidates(json) {
	return rmotMain(arguments, rmotFindImageCandidates);
}

function setImageCandidate(json) {
	return rmotMain(arguments, rmotSetImageCandidate);
}
