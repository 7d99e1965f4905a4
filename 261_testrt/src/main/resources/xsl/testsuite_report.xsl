<?xml version="1.0" encoding="UTF-8"?>
<!-- The test suite report (XMLGenerator's XML) as a page: the suite, its test cases, their check blocks and variables. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html"/>
  <xsl:template match="/TESTSUITE_RUN">
    <html>
      <head><title><xsl:value-of select="@NAME"/></title></head>
      <body>
        <h1><xsl:value-of select="@NAME"/> (<xsl:value-of select="TESTSUITE_PATH/@STATUS"/>)</h1>
        <p><xsl:value-of select="TESTSUITE_PATH/@VALUE"/></p>
        <xsl:for-each select="TESTCASE_CALL_RESULT">
          <h2><xsl:value-of select="@NAME"/>: <xsl:value-of select="@STATUS"/></h2>
          <xsl:for-each select="CHECKBLOCK_RESULT">
            <h3><xsl:value-of select="@NAME"/>: <xsl:value-of select="@STATUS"/></h3>
            <table border="1">
              <tr><th>Variable</th><th>Type</th><th>Initial</th><th>Expected</th><th>Obtained</th><th>Compared</th><th>Status</th></tr>
              <xsl:for-each select=".//VARIABLE">
                <tr>
                  <td><xsl:value-of select="@NAME"/></td><td><xsl:value-of select="@TYPE"/></td>
                  <td><xsl:value-of select="@INIT_VALUE"/></td><td><xsl:value-of select="@EXPECTED_VALUE"/></td>
                  <td><xsl:value-of select="@OBTAINED_VALUE"/></td><td><xsl:value-of select="@OBTAINED_VALUE_COMPARE"/></td>
                  <td><xsl:value-of select="@STATUS"/></td>
                </tr>
              </xsl:for-each>
            </table>
          </xsl:for-each>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
