/*
 * Tests of the XTL stylesheet processor: each test wraps a template body in a WD-xsl stylesheet,
 * runs it over books.xml or an inline source document with transformNode, and compares the whole
 * output with an exact string. The helpers nest: perBook puts a body inside a root template's
 * for-each over catalog/book, transform adds the stylesheet element and applies it to a freshly
 * loaded books document, and over applies a root template to the given XML. Every helper call
 * loads new source and stylesheet documents, so no document state passes from one call to the
 * next.
 */
package COM.dranetro.xtl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.util.XMLOutputStream;
import COM.dranetro.xtl.engine.XTLAction;
import COM.dranetro.xtl.engine.XTLProcessException;
import COM.dranetro.xtl.engine.XTLProcessor;

import org.junit.Test;

public class XTLProcessorTest
{
    /**
     * The stylesheet element is left open; xsl() closes it, so every body must be a complete list
     * of top-level children.
     */
    private static final String XSL = "<xsl:stylesheet xmlns:xsl=\"http://www.w3.org/TR/WD-xsl\">";

    private static Document books()
    {
        Document doc = new Document(false, false);
        // getResource finds the file on the test classpath, and toString turns it into the URL
        // string that load reads; if the file is absent, getResource returns null and toString
        // throws.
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

    // Runs a root template with body over the source document xml.
    private static String over(String xml, String body)
    {
        Document doc = new Document(false, false);
        doc.loadXML(xml);
        return doc.transformNode(xsl("<xsl:template match=\"/\">" + body + "</xsl:template>"));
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
        // The book titles in document order are Walden, Candide, Moby Dick, as
        // forEachWritesEachValue shows, so this output only passes if "+title" sorts ascending.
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
        // Only the second book has lang 'fr', so only it takes the when branch and gets the " F"
        // from the if; the others fall to otherwise.
        assertEquals("[en][fr F][en]", perBook(
            "[<xsl:choose><xsl:when test=\"@lang[.='fr']\">fr</xsl:when><xsl:otherwise>en</xsl:otherwise></xsl:choose>"
            + "<xsl:if test=\"@lang[.='fr']\"> F</xsl:if>]"));
    }

    @Test
    public void elementAttributeAndCopyBuildMarkup()
    {
        // The index in book[0] starts at zero, so this selects Walden, whose lang is en; xsl:copy
        // rebuilds the title element around its value.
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
        // formatIndex with "00" pads childNumber to two digits, so 1 becomes "01", and label then
        // adds "No. " in front.
        assertEquals("No. 01 1 element;No. 02 2 element;No. 03 3 element;", transform(
            "<xsl:script>function label(n) { return \"No. \" + n; }</xsl:script>"
            + "<xsl:template match=\"/\"><xsl:for-each select=\"catalog/book\">"
            + "<xsl:eval>label(formatIndex(childNumber(this), \"00\"))</xsl:eval> <xsl:eval>childNumber(this)</xsl:eval> "
            + "<xsl:eval>nodeTypeString(this)</xsl:eval>;</xsl:for-each></xsl:template>"));
        // A script variable named context does not change this: childNumber gives 1, 2, 3, and
        // times 10 that is 10, 20, 30.
        assertEquals("10;20;30;", perBook("<xsl:eval>var context = childNumber(this); context * 10</xsl:eval>;"));
    }

    @Test
    public void evalGivesTypedValueOfNode()
    {
        // Only the first price gets a datatype, so nodeTypedValue gives 12 for it and nothing for
        // the two untyped prices.
        Document doc = books();
        ((IXMLDOMElement) doc.getElementsByTagName("price").item(0)).setDataType("int");
        XMLOutputStream out = new XMLOutputStream();
        // The static transformNode writes into the given stream, and the stream's toString reads
        // back what was written.
        XTLProcessor.transformNode(xsl("<xsl:template match=\"/\"><xsl:for-each select=\"catalog/book/price\">"
            + "<xsl:eval>nodeTypedValue(this)</xsl:eval>;</xsl:for-each></xsl:template>"), doc, out);
        assertEquals("12;;;", out.toString());
    }

    @Test
    public void scriptErrorFailsTheTransform()
    {
        try {
            // An unknown script function must surface as XTLProcessException; fail runs only if
            // nothing is thrown.
            perBook("<xsl:eval>noSuchFunction(this)</xsl:eval>");
            fail();
        } catch (XTLProcessException e) {
        }
    }

    @Test
    public void attributesFollowIfAndChoose()
    {
        // Attributes added inside if and choose still land on the enclosing p: f for the 'fr'
        // book, e for the two 'en' books.
        assertEquals("<p e=\"1\"></p><p f=\"1\"></p><p e=\"1\"></p>", perBook(
            "<xsl:element name=\"p\"><xsl:if test=\"@lang[.='fr']\"><xsl:attribute name=\"f\">1</xsl:attribute></xsl:if>"
            + "<xsl:choose><xsl:when test=\"@lang[.='en']\"><xsl:attribute name=\"e\">1</xsl:attribute></xsl:when></xsl:choose>"
            + "</xsl:element>"));
    }

    @Test
    public void doctypeWritesPublicBeforeSystem()
    {
        // The first doctype gives SYSTEM before PUBLIC, yet the output puts the public id first;
        // with SYSTEM alone the keyword SYSTEM is written.
        assertEquals("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01//EN\" \"strict.dtd\"><!DOCTYPE p SYSTEM \"p.dtd\">",
            transform("<xsl:template match=\"/\"><xsl:doctype name=\"html\" SYSTEM=\"strict.dtd\" PUBLIC=\"-//W3C//DTD HTML 4.01//EN\"/>"
            + "<xsl:doctype name=\"p\" SYSTEM=\"p.dtd\"/></xsl:template>"));
    }

    @Test
    public void scriptStateIsGlobalAndPerStylesheet()
    {
        // seen is undefined only on the first eval, so it counts 1, 2, 3 across the books within
        // one transform.
        assertEquals("1;2;3;", perBook("<xsl:eval>seen = (typeof seen == \"undefined\") ? 1 : seen + 1</xsl:eval>;"));
        // This transform's function is defined in a separate run, so the call that follows must
        // fail.
        transform("<xsl:script>function earlier() { return 1; }</xsl:script><xsl:template match=\"/\"/>");
        try {
            perBook("<xsl:eval>earlier()</xsl:eval>");
            fail();
        } catch (XTLProcessException e) {
        }
    }

    @Test
    public void textIsEscaped()
    {
        // value-of and text() escape & and <, while no-entities="true" writes them raw; the
        // stylesheet's &apos; comes out as a plain quote.
        assertEquals("<v>A&amp;B|A&amp;B|A&B</v><v>1&lt;2|1&lt;2|1<2</v>|A&amp;B|'", over("<r><v>A&amp;B</v><v>1&lt;2</v></r>",
            "<xsl:for-each select=\"r/v\"><v><xsl:value-of/>|<xsl:eval>text(this)</xsl:eval>|"
            + "<xsl:eval no-entities=\"true\">text(this)</xsl:eval></v></xsl:for-each>|<xsl:value-of select=\"r/v\"/>|&apos;"));
    }

    @Test
    public void actionsWriteWhatTheStylesheetAsks()
    {
        // xsl:element without a name takes the current node's name, here name and qty.
        assertEquals("<name>Pear</name><qty>5</qty>", over("<item><name>Pear</name><qty>5</qty></item>",
            "<xsl:for-each select=\"item/*\"><xsl:element><xsl:value-of/></xsl:element></xsl:for-each>"));
        assertEquals("<?restock soon?>", over("<r><?restock soon?></r>",
            "<xsl:for-each select=\"r/pi()\"><xsl:copy/></xsl:for-each>"));
        Document xsl = new Document(false, true);
        // The prefix x is bound to the WD-xsl namespace, so these elements act as xsl ones even
        // though the prefix is different.
        xsl.loadXML("<x:stylesheet xmlns:x=\"http://www.w3.org/TR/WD-xsl\"><x:template match=\"/\">"
            + "<x:for-each select=\"catalog/book\"><x:value-of select=\"title\"/>;</x:for-each></x:template></x:stylesheet>");
        assertEquals("Walden;Candide;Moby Dick;", books().transformNode(xsl));
        // The book template nested in apply-templates handles each selected book; the title
        // template in define-template-set never shows, since no title is selected.
        assertEquals("B;B;B;", transform("<xsl:template match=\"/\"><xsl:apply-templates select=\"catalog/book\">"
            + "<xsl:template match=\"book\">B;</xsl:template><xsl:define-template-set><xsl:template match=\"title\">T;</xsl:template>"
            + "</xsl:define-template-set></xsl:apply-templates></xsl:template>"));
    }

    @Test
    public void childNumbersAndKeywords()
    {
        // absoluteChildNumber counts text nodes too: t, a, u and b number 1 to 4.
        assertEquals("1,2,3,4,", over("<p>t<a/>u<b/></p>",
            "<xsl:for-each select=\"p/node()\"><xsl:eval>absoluteChildNumber(this)</xsl:eval>,</xsl:for-each>"));
        assertTrue(XTLAction.isXTLTag("xsl:doctype"));
    }
}
