package COM.dranetro.xtl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.util.XMLOutputStream;
import COM.dranetro.xtl.engine.XTLProcessException;
import COM.dranetro.xtl.engine.XTLProcessor;

import org.junit.Test;

public class XTLProcessorTest
{
    private static final String XSL = "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/TR/WD-xsl\">";

    private static Document books()
    {
        Document doc = new Document(false, false);
        doc.load(XTLProcessorTest.class.getResource("/xtl/books.xml").toString());
        return doc;
    }

    private static Document xsl(String body)
    {
        Document xsl = new Document(false, true);
        xsl.loadXML(XSL + body + "</xsl:stylesheet>");
        return xsl;
    }

    // Runs body, the children of a stylesheet, over books.xml the way XTLProcessor.main does.
    private static String transform(String body)
    {
        return books().transformNode(xsl(body));
    }

    // body is the content of a template applied to each book in document order.
    private static String perBook(String body)
    {
        return transform("<xsl:template match=\"/\"><xsl:for-each select=\"catalog/book\">"
            + body + "</xsl:for-each></xsl:template>");
    }

    @Test
    public void templatesAreAppliedInOrderByOrder()
    {
        assertEquals("Candide;Moby Dick;Walden;", transform(
            "<xsl:template match=\"/\"><xsl:apply-templates select=\"catalog/book\" order-by=\"+title\"/></xsl:template>"
            + "<xsl:template match=\"book\"><xsl:value-of select=\"title\"/>;</xsl:template>"));
    }

    @Test
    public void forEachWritesEachValue()
    {
        assertEquals("Walden=12;Candide=30;Moby Dick=8;",
            perBook("<xsl:value-of select=\"title\"/>=<xsl:value-of select=\"price\"/>;"));
    }

    @Test
    public void ifAndChooseTakeTheirBranches()
    {
        assertEquals("[en][fr F][en]", perBook(
            "[<xsl:choose><xsl:when test=\"@lang[.='fr']\">fr</xsl:when><xsl:otherwise>en</xsl:otherwise></xsl:choose>"
            + "<xsl:if test=\"@lang[.='fr']\"> F</xsl:if>]"));
    }

    @Test
    public void elementAttributeAndCopyBuildMarkup()
    {
        assertEquals("<b lang=\"en\"><title>Walden</title></b>", transform(
            "<xsl:template match=\"/\"><xsl:apply-templates select=\"catalog/book[0]\"/></xsl:template>"
            + "<xsl:template match=\"book\"><xsl:element name=\"b\"><xsl:attribute name=\"lang\"><xsl:value-of select=\"@lang\"/>"
            + "</xsl:attribute><xsl:apply-templates select=\"title\"/></xsl:element></xsl:template>"
            + "<xsl:template match=\"title\"><xsl:copy><xsl:value-of/></xsl:copy></xsl:template>"));
    }

    // The script comes before the root template, which used to fail or drop it.
    @Test
    public void evalCallsScriptFunction()
    {
        assertEquals("No. 01 1 element;No. 02 2 element;No. 03 3 element;", transform(
            "<xsl:script>function label(n) { return \"No. \" + n; }</xsl:script>"
            + "<xsl:template match=\"/\"><xsl:for-each select=\"catalog/book\">"
            + "<xsl:eval>label(formatIndex(childNumber(this), \"00\"))</xsl:eval> <xsl:eval>childNumber(this)</xsl:eval> "
            + "<xsl:eval>nodeTypeString(this)</xsl:eval>;</xsl:for-each></xsl:template>"));
    }

    @Test
    public void evalGivesTypedValueOfNode()
    {
        Document doc = books();
        ((IXMLDOMElement) doc.getElementsByTagName("price").item(0)).setDataType("int");
        XMLOutputStream out = new XMLOutputStream();
        XTLProcessor.transformNode(xsl("<xsl:template match=\"/\"><xsl:for-each select=\"catalog/book/price\">"
            + "<xsl:eval>nodeTypedValue(this)</xsl:eval>;</xsl:for-each></xsl:template>"), doc, out);
        assertEquals("12;;;", out.toString());
    }

    @Test
    public void scriptErrorFailsTheTransform()
    {
        try {
            perBook("<xsl:eval>noSuchFunction(this)</xsl:eval>");
            fail();
        } catch (XTLProcessException e) {
        }
    }

    @Test
    public void attributesFollowIfAndChoose()
    {
        assertEquals("<p e=\"1\"></p><p f=\"1\"></p><p e=\"1\"></p>", perBook(
            "<xsl:element name=\"p\"><xsl:if test=\"@lang[.='fr']\"><xsl:attribute name=\"f\">1</xsl:attribute></xsl:if>"
            + "<xsl:choose><xsl:when test=\"@lang[.='en']\"><xsl:attribute name=\"e\">1</xsl:attribute></xsl:when></xsl:choose>"
            + "</xsl:element>"));
    }

    @Test
    public void doctypeWritesPublicBeforeSystem()
    {
        assertEquals("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"strict.dtd\"><!DOCTYPE p SYSTEM \"p.dtd\">",
            transform("<xsl:template match=\"/\"><xsl:doctype name=\"html\" SYSTEM=\"strict.dtd\" PUBLIC=\"-//W3C//DTD HTML 4.01//EN\"/>"
            + "<xsl:doctype name=\"p\" SYSTEM=\"p.dtd\"/></xsl:template>"));
    }
}
