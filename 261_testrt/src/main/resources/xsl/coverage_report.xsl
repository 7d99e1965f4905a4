<?xml version="1.0" encoding="UTF-8"?>
<!-- The coverage report (CVIXMLBuilder's XML) as a page: the rates of the whole run, then each file's and each of its functions' covered and total counts per coverage kind. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/REPORT">
    <html>
      <head><title>Coverage report</title></head>
      <body>
        <h1>Coverage report</h1>
        <p><xsl:value-of select="TEXT"/></p>
        <xsl:apply-templates select="SUMMARY"/>
        <xsl:for-each select="FILE">
          <h2><xsl:value-of select="@name"/></h2>
          <p><xsl:value-of select="@path"/></p>
          <xsl:apply-templates select="SUMMARY"/>
          <xsl:if test="METHOD">
            <table border="1">
              <tr><th>Function</th><xsl:for-each select="METHOD[1]/ITEM"><th><xsl:value-of select="@name"/></th></xsl:for-each></tr>
              <xsl:for-each select="METHOD">
                <tr>
                  <td style="padding-left: {@level}em"><xsl:value-of select="@name"/></td>
                  <xsl:for-each select="ITEM"><xsl:call-template name="rate"/></xsl:for-each>
                </tr>
              </xsl:for-each>
            </table>
          </xsl:if>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
  <xsl:template match="SUMMARY">
    <table border="1">
      <tr><xsl:for-each select="ITEM"><th><xsl:value-of select="@name"/></th></xsl:for-each></tr>
      <tr><xsl:for-each select="ITEM"><xsl:call-template name="rate"/></xsl:for-each></tr>
    </table>
  </xsl:template>
  <!-- A cell of covered/total (rate %), green when all is covered, red when nothing is. -->
  <xsl:template name="rate">
    <td>
      <xsl:choose>
        <xsl:when test="@total &gt; 0 and @covered = @total"><xsl:attribute name="style">color: #060</xsl:attribute></xsl:when>
        <xsl:when test="@covered = 0"><xsl:attribute name="style">color: #b00</xsl:attribute></xsl:when>
      </xsl:choose>
      <xsl:value-of select="@covered"/>/<xsl:value-of select="@total"/> (<xsl:value-of select="@rate"/>%)</td>
  </xsl:template>
</xsl:stylesheet>
