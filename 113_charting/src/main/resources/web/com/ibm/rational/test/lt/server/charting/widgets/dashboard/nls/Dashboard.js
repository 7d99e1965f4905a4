// The dashboard's strings
define({
	root: {
		noResult: "No result is given.",
		noReport: "The result has no report.",
		counter: "Counter",
		refused: "The server refused: "
	}
});
