/*
 * The dashboard of the run dashboard's page (/RPTWeb/WebAnalytics?result=[{"id", "node", "rangeIndex"}, ...]&report={"group", "id"}):
 * the report (without one, the first result's default report: /reports/default) as its definition gives it
 * (/reports/definitions?group=...&id=...: its tabs, each with its charts), each chart a table of its counters'
 * values for each result, from the report's chart data service (/chartdata/), read again while a result's run is
 * active. What the services refuse is shown as they answered it.
 */
dojo.provide("com.ibm.rational.test.lt.server.charting.widgets.dashboard.Dashboard");
dojo.require("dijit._Widget");
dojo.requireLocalization("com.ibm.rational.test.lt.server.charting.widgets.dashboard", "Dashboard");

dojo.declare("com.ibm.rational.test.lt.server.charting.widgets.dashboard.Dashboard", dijit._Widget, {
	/** How often the charts of an active run are read again (ms). */
	refreshInterval: 5000,

	postCreate: function () {
		this.strings = dojo.i18n.getLocalization("com.ibm.rational.test.lt.server.charting.widgets.dashboard", "Dashboard");
		var query = dojo.queryToObject(window.location.search.substring(1));
		if (!query.result)
			return this.showError(this.strings.noResult);
		this.results = dojo.fromJson(query.result);
		if (query.report)
			this.showReport(dojo.fromJson(query.report));
		else
			this.get("/reports/default", { result: dojo.toJson(this.results[0]) }, "showReport");
	},

	get: function (url, content, then) {
		dojo.xhrGet({ url: url, content: content, handleAs: "json", preventCache: true,
			load: dojo.hitch(this, then), error: dojo.hitch(this, "refused") });
	},

	refused: function (error, ioArgs) {
		this.showError(this.strings.refused + (ioArgs && ioArgs.xhr ? ioArgs.xhr.status + " " + ioArgs.xhr.responseText : error));
	},

	showError: function (message) {
		dojo.create("div", { className: "error", textContent: message }, this.domNode);
	},

	showReport: function (report) {
		if (!report || !report.id)
			return this.showError(this.strings.noReport);
		this.get("/reports/definitions", { group: report.group, id: report.id }, "showDefinition");
	},

	showDefinition: function (definition) {
		if (definition.error)
			return this.showError(this.strings.refused + definition.error);
		dojo.create("h1", { textContent: definition.name }, this.domNode);
		this.charts = [];
		var client = this.id + "_" + new Date().getTime() + "_";
		dojo.forEach(definition.tabs, function (tab) {
			var tabNode = dojo.create("div", { className: "tab" }, this.domNode);
			dojo.create("h2", { textContent: tab.name }, tabNode);
			dojo.forEach(tab.widgets, function (widget) {
				this.charts.push({ node: dojo.create("div", { className: "chart" }, tabNode), title: widget.title, counters: {}, query: {
					clientId: client + this.charts.length, type: widget.type, immediate: true, defaultAgent: definition.defaultAgent,
					dataSetId: this.results, datasets: widget.datasets } });
			}, this);
		}, this);
		this.service = (definition.service || "/chartdata") + "/";
		this.readCharts();
	},

	/** Reads each chart's values; while a result's run is active, reads them again after the interval. */
	readCharts: function () {
		var active = false, left = this.charts.length;
		dojo.forEach(this.charts, function (chart) {
			dojo.xhrPost({ url: this.service, postData: dojo.toJson(chart.query), headers: { "Content-Type": "application/json" },
				handleAs: "text", error: dojo.hitch(this, "refused"),
				load: dojo.hitch(this, function (answer) {
					var data = answer ? dojo.fromJson(answer) : {};
					active = active || data.active;
					this.showChart(chart, data);
					if (--left == 0 && active)
						setTimeout(dojo.hitch(this, "readCharts"), this.refreshInterval);
				}) });
		}, this);
	},

	/**
	 * A table of the chart's counters (each data set's), a column a result: each counter's last value. An answer
	 * holds the counters whose values changed since the chart's last query: the others keep theirs.
	 */
	showChart: function (chart, data) {
		for (var group in data) {
			if (group != "active")
				dojo.forEach(data[group].data, function (counter) {
					chart.counters[group + "/" + [].concat(counter.label).join("/")] = counter;
				});
		}
		dojo.empty(chart.node);
		var table = dojo.create("table", null, chart.node);
		dojo.create("caption", { textContent: chart.title || "" }, table);
		var heading = dojo.create("tr", null, table);
		dojo.create("th", { textContent: this.strings.counter }, heading);
		dojo.forEach(this.results, function (result) {
			dojo.create("th", { textContent: result.shortname || result.id }, heading);
		});
		for (var key in chart.counters) {
			var counter = chart.counters[key], row = dojo.create("tr", null, table);
			dojo.create("td", { textContent: [].concat(counter.label).join("/") }, row);
			dojo.forEach(this.results, function (result, i) {
				var value = counter[counter.column_heading + "_" + i];
				if (value === undefined && counter.value && counter.value[i])
					value = counter.value[i][counter.value[i].length - 1];
				dojo.create("td", { className: "value", textContent: value === undefined ? "" : value }, row);
			});
		}
	}
});
