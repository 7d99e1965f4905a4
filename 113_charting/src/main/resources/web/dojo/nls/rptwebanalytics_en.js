// The dashboard layer's strings in English (/build/dojo/nls/rptwebanalytics_en.js): its widgets' bundles.
dojo.provide("dojo.nls.rptwebanalytics_en");
dojo.requireLocalization("com.ibm.rational.test.lt.server.charting.widgets.dashboard", "Dashboard", "en");
