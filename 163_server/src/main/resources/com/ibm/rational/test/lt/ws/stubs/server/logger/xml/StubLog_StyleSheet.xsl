<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows a stub's log (written by the stub server's XMLTokenizer) as a page: the server, the stub,
     then each exchange: the request, the case that answered it and the answer. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/*">
    <html>
      <head><title>Stub log: <xsl:value-of select="stub/stubname"/></title></head>
      <body style="font-family: sans-serif; color: #202020; background: #ffffff">
        <h1>Stub <xsl:value-of select="stub/stubname"/></h1>
        <p>WSDL: <xsl:value-of select="stub/stubwsdlurl"/><br/>
           Server: <xsl:value-of select="stubserver/stubserverurl"/> (<xsl:value-of select="stubserver/stubserverdns"/>)<br/>
           Started: <xsl:value-of select="stub/date"/></p>
        <xsl:for-each select="exchange">
          <div style="border-top: 1px solid #808080; margin-top: 1em">
            <h2><xsl:value-of select="date"/></h2>
            <h3>Request <xsl:value-of select="request/requestname"/></h3>
            <xsl:for-each select="request/requesthttpheaders/httpheader">
              <div><b><xsl:value-of select="httpheaderkey"/></b>: <xsl:value-of select="httpheadervalue"/></div>
            </xsl:for-each>
            <pre style="background: #f0f0f0"><xsl:value-of select="request/requesthttpcontent"/></pre>
            <h3>Answer <xsl:value-of select="answer/answername"/></h3>
            <xsl:if test="answer/answerfromswitch/answerfromswitchname">
              <div>Case: <xsl:value-of select="answer/answerfromswitch/answerfromswitchname"/>
                (<xsl:value-of select="answer/answerfromswitch/answerfromswitchtype"/>)</div>
            </xsl:if>
            <xsl:for-each select="answer/answerhttpheaders/httpheader">
              <div><b><xsl:value-of select="httpheaderkey"/></b>: <xsl:value-of select="httpheadervalue"/></div>
            </xsl:for-each>
            <pre style="background: #f0f0f0"><xsl:value-of select="answer/answerhttpcontent"/></pre>
            <xsl:for-each select="answer/answerpart/answerpartitem">
              <div>Attachment <xsl:value-of select="answerpartitemct"/></div>
            </xsl:for-each>
          </div>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
