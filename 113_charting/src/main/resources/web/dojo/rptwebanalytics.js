// The dashboard's layer (/build/dojo/rptwebanalytics.js), which its page loads after dojo: the dashboard
// widget with dijit, read from the module tree that the server serves beside dojo (/build/com/...).
dojo.provide("rptwebanalytics");
dojo.require("dijit.dijit");
dojo.require("com.ibm.rational.test.lt.server.charting.widgets.dashboard.Dashboard");
