// The recorder's start page, once the workbench has listed its web applications (loadTimer, in ms,
// is set before this script): the list is shown after that delay.
setTimeout(function () {
	var table = document.getElementById('appTable');
	if (table != null)
		table.style.display = '';
}, loadTimer);
