<?xml version="1.0" encoding="UTF-8"?>
<!-- The runtime trace report (TraceXMLBuilder's XML) as a page: the trace's events in their order (instances made and deleted, messages, calls, returns, notes, glyphs), then its threads. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/REPORT">
    <html>
      <head><title>Runtime trace report</title></head>
      <body>
        <h1>Runtime trace report</h1>
        <table border="1">
          <tr><th>Time</th><th>Event</th><th>Name</th><th>From</th><th>To</th><th>Branches</th><th>Covered branches</th><th>Heap size</th></tr>
          <xsl:for-each select="*[not(self::THREADS or self::THREADS_INFO)]">
            <tr>
              <td><xsl:value-of select="@time"/></td><td><xsl:value-of select="name()"/></td><td><xsl:value-of select="@name"/></td>
              <td><xsl:value-of select="@from"/></td><td><xsl:value-of select="@to"/></td>
              <td><xsl:value-of select="@branch_number"/></td><td><xsl:value-of select="@covered_branch"/></td><td><xsl:value-of select="@heapsize"/></td>
            </tr>
          </xsl:for-each>
        </table>
        <xsl:for-each select="(THREADS|THREADS_INFO)[*]">
          <h2><xsl:value-of select="name()"/></h2>
          <table border="1">
            <tr><th>Event</th><th>Name</th><th>Number</th><th>State</th><th>Activated</th><th>Time</th></tr>
            <xsl:for-each select="*">
              <tr>
                <td><xsl:value-of select="name()"/></td><td><xsl:value-of select="@name"/></td><td><xsl:value-of select="@num"/></td>
                <td><xsl:value-of select="@state_name"/></td><td><xsl:value-of select="@activated"/></td><td><xsl:value-of select="@time"/></td>
              </tr>
            </xsl:for-each>
          </table>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
