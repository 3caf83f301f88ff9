<?xml version="1.0" encoding="UTF-8"?>
<!-- Prints the whole service definition. The section stylesheets import this one and set
     $section to the local name of their collection element. Elements are matched by local name,
     so every namespace level (Level001 to Level019) is printed. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8" indent="no"/>
  <xsl:variable name="section" select="''"/>

  <xsl:template match="/">
    <html>
      <head>
        <title>Service Definition <xsl:value-of select="*/*[local-name()='Name']"/></title>
        <!-- SDPrintView rewrites this exact line to point at the CSS file in the working directory -->
        <xsl:text disable-output-escaping="yes">&#10;&lt;LINK rel="STYLESHEET" type="text/css" href="./WSEServiceDefinition.css"&gt;&#10;</xsl:text>
      </head>
      <body>
        <h1>Service Definition <xsl:value-of select="*/*[local-name()='Name']"/></h1>
        <xsl:apply-templates select="/*[not($section)] | /*/*[local-name()=$section]"/>
      </body>
    </html>
  </xsl:template>

  <!-- An element: its name, a table of its attribute tags (text-only children), then its
       child elements -->
  <xsl:template match="*">
    <div class="element">
      <p class="title"><xsl:value-of select="local-name()"/>
        <xsl:text> </xsl:text><xsl:value-of select="*[local-name()='Name' and not(*)]"/></p>
      <xsl:if test="*[not(*)]">
        <table>
          <xsl:for-each select="*[not(*)]">
            <tr><td class="label"><xsl:value-of select="local-name()"/>:</td><td><xsl:value-of select="."/></td></tr>
          </xsl:for-each>
        </table>
      </xsl:if>
      <xsl:apply-templates select="*[*]"/>
    </div>
  </xsl:template>
</xsl:stylesheet>
