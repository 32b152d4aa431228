<?xml version="1.0"?>
<xsl:stylesheet xmlns:xsl="http://www.w3.org/TR/WD-xsl">
<xsl:script><![CDATA[
function label(n) { return "No. " + n; }
]]></xsl:script>
<xsl:template match="/"><xsl:doctype name="html" SYSTEM="about:legacy-compat"/>
<html><xsl:comment> books by title </xsl:comment><xsl:pi name="xml-stylesheet">href="books.css"</xsl:pi>
<xsl:apply-templates select="catalog/book" order-by="+title"/>
<ul><xsl:for-each select="catalog/book"><li><xsl:eval>label(formatIndex(childNumber(this), "00"))</xsl:eval>: <xsl:value-of select="title"/></li></xsl:for-each></ul>
</html>
</xsl:template>
<xsl:template match="book"><xsl:element name="div"><xsl:attribute name="class"><xsl:choose><xsl:when test="@lang[.='fr']">foreign</xsl:when><xsl:otherwise>home</xsl:otherwise></xsl:choose></xsl:attribute><xsl:node-name/> <xsl:eval>childNumber(this)</xsl:eval><xsl:entity-ref name="nbsp"/><xsl:apply-templates select="title"/><xsl:if test="price[. $gt$ 10]"><b>dear</b></xsl:if><xsl:cdata>&lt;price&gt;</xsl:cdata></xsl:element>
</xsl:template>
<xsl:template match="title"><xsl:copy><xsl:value-of/></xsl:copy></xsl:template>
</xsl:stylesheet>
