/* The desktop browser's values that the web UI scripts read: its pixel ratio, the outline that shows a played object. */
var rmotPixelRatio = window.devicePixelRatio || 1;
var rmotRevealOutline = '2px solid red';
