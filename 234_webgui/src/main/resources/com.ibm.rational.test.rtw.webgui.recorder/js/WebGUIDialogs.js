// The recorder's message in the recorded page: a box at the top of the page for a few seconds.
function rtwwShowMessage(text) {
	var box = document.createElement('div');
	box.textContent = text;
	box.style.cssText = 'position:fixed;top:0;left:0;right:0;z-index:2147483647;padding:6px;background:#F9F99F;color:#000;font:14px sans-serif;border-bottom:1px solid #888';
	(document.body || document.documentElement).appendChild(box);
	setTimeout(function () { box.parentNode && box.parentNode.removeChild(box); }, 4000);
}
