<?xml version="1.0" encoding="UTF-8"?>
<!-- Prints the Resources section of the service definition (see ServiceDefinition.xsl) -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:import href="ServiceDefinition.xsl"/>
  <xsl:variable name="section" select="'Resources'"/>
</xsl:stylesheet>
