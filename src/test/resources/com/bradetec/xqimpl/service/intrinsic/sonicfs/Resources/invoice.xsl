<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output omit-xml-declaration="yes"/>
  <xsl:template match="/order"><invoice total="{sum(item/@price)}"/></xsl:template>
</xsl:stylesheet>
