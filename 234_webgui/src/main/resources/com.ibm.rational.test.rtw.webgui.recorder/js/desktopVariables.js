// The web UI recorder's settings in the recorded page, before its scripts. The workbench appends
// the values that it sets after them (highlight, messageUnsupport); an extension sets the service
// (rtwwServer, else the page's own origin, which a recording proxy answers) and the browser's id.
var highlight = 1;
var messageUnsupport = 'This control is not supported by the recorder.';
var rtwwServer = '';
var rtwwBrowserId = null;
