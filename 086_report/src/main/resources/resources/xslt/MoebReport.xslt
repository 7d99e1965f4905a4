<?xml version="1.0" encoding="UTF-8"?>
<!-- The mobile and web UI report's page (MoebReport.getReportContents): its title, verdict and
     duration, the applications, devices and included tests of the run, then each device's block of
     steps with their verdicts, response times, messages and snapshots. Its strings are the report's
     l10n elements; its style sheet is served at /moeb/report/ (this plug-in's resources/report). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
	<xsl:output method="html" encoding="UTF-8" doctype-system="about:legacy-compat"/>
	<xsl:key name="l10n" match="l10n" use="@key"/>

	<xsl:template match="/report">
		<html>
			<head>
				<xsl:for-each select="additionalMeta">
					<meta http-equiv="{@httpEquiv}" content="{@content}"/>
				</xsl:for-each>
				<title><xsl:value-of select="@title"/></title>
				<!-- twice, in both attribute orders: the exporters look for one each (MoebReportExporter
				     and RQM's for the mobile report, RQM's default one for the report beside a run) -->
				<link rel="stylesheet" href="/moeb/report/MoebReport.css"/>
				<link href="/moeb/report/MoebReport.css" rel="stylesheet"/>
			</head>
			<body>
				<h1><xsl:value-of select="@title"/></h1>
				<table class="header">
					<tr><th><xsl:value-of select="key('l10n', 'STATUS')"/></th>
						<td><span id="verdict" class="status {@overallTestStatus}"><xsl:value-of select="@overallTestStatusText"/></span>
							<xsl:if test="@isRunning = 'true'"> (<xsl:value-of select="key('l10n', 'RUNNING')"/><xsl:if test="@finishingProgress"><xsl:text> </xsl:text><xsl:value-of select="@finishingProgress"/></xsl:if>)</xsl:if>
							<xsl:if test="@hasBeenStopped = 'true'"> (<xsl:value-of select="key('l10n', 'STOPPED')"/>)</xsl:if></td></tr>
					<tr><th><xsl:value-of select="key('l10n', 'TEST')"/></th><td><xsl:value-of select="@mainTestDetails"/></td></tr>
					<tr><th><xsl:value-of select="key('l10n', 'DURATION')"/></th><td><xsl:value-of select="@duration"/></td></tr>
					<xsl:if test="@numberOfWarnings">
						<tr><th><xsl:value-of select="key('l10n', 'WARNINGS')"/></th>
							<td><xsl:value-of select="@numberOfWarningsSentencePrefix"/><b><xsl:value-of select="@numberOfWarnings"/></b><xsl:value-of select="@numberOfWarningsSentenceSuffix"/></td></tr>
					</xsl:if>
					<xsl:if test="@maximumResponseTimeStringValue">
						<tr><th></th><td><xsl:value-of select="@maximumResponseTimeStringValue"/></td></tr>
					</xsl:if>
					<xsl:for-each select="includedTest">
						<tr><th><xsl:value-of select="key('l10n', 'INCLUDED_TEST')"/></th><td><xsl:value-of select="@testDetails"/></td></tr>
					</xsl:for-each>
					<xsl:for-each select="aut">
						<tr><th><xsl:value-of select="key('l10n', 'APPLICATION')"/></th><td><xsl:value-of select="@details"/></td></tr>
					</xsl:for-each>
					<xsl:for-each select="device|browser">
						<tr><th><xsl:value-of select="key('l10n', 'DEVICE')"/></th><td><xsl:value-of select="@details"/></td></tr>
					</xsl:for-each>
				</table>
				<xsl:apply-templates select="eventBlock"/>
			</body>
		</html>
	</xsl:template>

	<xsl:template match="eventBlock">
		<div class="block">
			<h2>
				<xsl:value-of select="@testName"/>
				<xsl:if test="not(@testName)"><xsl:value-of select="@testUid"/></xsl:if>
				<xsl:if test="@deviceUid"> - <xsl:value-of select="@deviceUid"/></xsl:if>
				<xsl:if test="@statusText">: <span class="status {@localTestStatus}"><xsl:value-of select="@statusText"/></span></xsl:if>
			</h2>
			<xsl:if test="reason"><p class="reason"><xsl:value-of select="reason"/></p></xsl:if>
			<xsl:if test="event">
				<table class="steps">
					<xsl:apply-templates select="event"/>
				</table>
			</xsl:if>
		</div>
	</xsl:template>

	<xsl:template match="event">
		<tr class="step">
			<xsl:if test="@isFirstFailure = 'true'"><xsl:attribute name="id">firstFailure</xsl:attribute></xsl:if>
			<td><xsl:value-of select="@description"/>
				<xsl:for-each select="tevent"><div class="think"><xsl:value-of select="@description"/></div></xsl:for-each></td>
			<td><span class="status {@status}"><xsl:value-of select="@statusText"/></span></td>
			<td><xsl:value-of select="@verdictMessage"/></td>
			<td><xsl:value-of select="@responseTimeStringValue"/></td>
			<td><xsl:value-of select="@timeAfterStart"/></td>
			<td><xsl:if test="@snapshotPath"><img class="snapshot" src="{/report/@elementAccess}{@snapshotPath}" alt="{@description}"/></xsl:if></td>
		</tr>
	</xsl:template>
</xsl:stylesheet>
