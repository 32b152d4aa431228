package COM.dranetro.xml.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import COM.dranetro.xml.util.XMLOutputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.junit.Test;

/**
 * Documents built, edited and saved through the DOM as a program would.
 */
public class DOMEditingTest
{
    @Test
    public void editing()
    {
        // Attribute nodes on an element that has no attributes yet; removing an absent one throws
        // code 8, as on any element.
        Document doc = new Document();
        assertNull(((Element) doc.createElement("e")).getAttributeNode("x"));
        Element e = (Element) doc.createElement("e");
        Attr x = doc.createAttribute("x");
        e.setAttributeNode(x);
        assertSame(x, e.getAttributeNode("x"));
        assertSame(e, x.getOwnerElement());
        try
        {
            ((Element) doc.createElement("e")).removeAttribute("x");
            fail();
        }
        catch (XMLDOMException ex)
        {
        }
        try
        {
            ((Element) doc.createElement("e")).removeAttributeNode(x);
            fail();
        }
        catch (XMLDOMException ex)
        {
        }

        // The parser constants name their parsers; after a DTD load an IDREF may take an ID's value.
        doc.setParserClassName(IXMLDOMDocument._DTDVALIDATING_PARSER);
        doc.setValidateOnParse(true);
        doc.load("src/test/resources/dtd/valid.xml");
        Element loan = (Element) doc.getElementsByTagName("loan").item(0);
        loan.setAttribute("book", "b1");
        assertEquals("b1", loan.getAttribute("book"));
        doc = new Document();
        doc.setParserClassName(IXMLDOMDocument._XMLDOMPARSER);
        doc.loadXML("<r xmlns:dt='urn:schemas-microsoft-com:datatypes'><n dt:dt='int'>5</n></r>");
        assertNotNull(((Element) doc.getElementsByTagName("n").item(0)).getNodeTypedValue());

        // replaceChild on a document, and with a child moved from elsewhere.
        doc = new Document(false, true);
        doc.loadXML("<!--c--><p><a/><b><c/></b></p>");
        doc.replaceChild(doc.createComment("n"), doc.getFirstChild());
        Element p = (Element) doc.getDocumentElement();
        Node a = p.getFirstChild();
        p.replaceChild(p.getLastChild().getFirstChild(), a);
        assertNull(a.getParentNode());
        assertEquals("<!--n-->\n<p><c /><b></b></p>\n", doc.getXML());

        // splitText puts the tail right after the node, and may split at the end.
        doc.loadXML("<p>hello<b/></p>");
        p = (Element) doc.getDocumentElement();
        org.w3c.dom.Text tail = ((org.w3c.dom.Text) p.getFirstChild()).splitText(2);
        assertSame(tail, p.getChildNodes().item(1));
        assertEquals("", tail.splitText(3).getData());

        // normalize merges text below child elements too.
        Element b = (Element) p.getLastChild();
        b.appendChild(doc.createTextNode("x"));
        b.appendChild(doc.createTextNode("y"));
        p.normalize();
        assertEquals(1, b.getChildNodes().getLength());

        DocumentFragment f = (DocumentFragment) doc.createDocumentFragment();
        f.setText("hi");
        assertEquals("hi", f.getXML());

        // Inserted or put in a child's place, a fragment's children move out of it.
        f.appendChild(doc.createElement("i"));
        b.appendChild(f);
        assertEquals(0, f.getChildNodes().getLength());
        f.appendChild(doc.createElement("j"));
        b.replaceChild(f, b.getFirstChild());
        assertEquals(0, f.getChildNodes().getLength());
        assertEquals("<b><j />hi<i /></b>", b.getXML());

        // A namespace element made under the document is owned by it.
        doc = new Document();
        assertSame(doc, Element.createElement(doc, "x:a", "urn:x").getOwnerDocument());
    }

    @Test
    public void cloningAndSearching()
    {
        Document doc = new Document();
        doc.loadXML("<div><div><div/></div></div>");
        assertEquals(3, doc.getElementsByTagName("div").getLength());
        assertEquals(2, doc.getDocumentElement().getElementsByTagName("div").getLength());

        // A deep clone is a copy of its own, with the same owner document.
        doc.loadXML("<a x='1'><b>t</b></a>");
        Element a = (Element) doc.getDocumentElement();
        Element copy = (Element) a.cloneNode(true);
        ((Element) copy.getFirstChild()).setText("u");
        assertEquals("t", a.getText());
        copy.appendChild(doc.createElement("z"));
        assertNotSame(a.getAttributeNode("x"), copy.getAttributeNode("x"));
        assertSame(copy, copy.getAttributeNode("x").getOwnerElement());

        DocumentFragment f = (DocumentFragment) doc.createDocumentFragment();
        f.appendChild(doc.createElement("y"));
        Node fcopy = f.cloneNode(true);
        fcopy.appendChild(doc.createElement("z"));
        assertNotSame(f.getFirstChild(), fcopy.getFirstChild());

        // Every kind of child keeps the owner document, and an attribute keeps its typed value.
        doc.loadXML("<a>x &amp; y<?p d?></a>");
        for (Node n = doc.getDocumentElement().cloneNode(true).getFirstChild(); n != null; n = n.getNextSibling())
            assertSame(doc, n.getOwnerDocument());
        Attribute n = (Attribute) doc.createAttribute("n");
        n.setNodeValue("5");
        n.setDataType("int");
        assertEquals("int", ((Attribute) n.cloneNode(false)).getDataType());

        Document dcopy = (Document) doc.cloneNode(true);
        dcopy.appendChild(dcopy.createComment("c"));
        assertEquals(1, doc.getChildNodes().getLength());
    }

    @Test
    public void saving() throws Exception
    {
        Document doc = new Document();
        Element r = (Element) doc.createElement("r");
        doc.appendChild(r);
        r.setAttribute("t", "Tom & Jerry");
        r.appendChild(doc.createTextNode("1 < 2 > 0"));
        assertEquals("<r t=\"Tom &amp; Jerry\">1 &lt; 2 &gt; 0</r>", r.getXML());
        new Document().loadXML(r.getXML());

        // A typed element writes its typed value escaped, and without one it writes its children.
        r = (Element) doc.createElement("r");
        r.setText("a & b > c");
        r.setAttribute("dt:dt", "string");
        assertEquals("<r dt:dt=\"string\">a &amp; b &gt; c</r>", r.getXML());
        r = (Element) doc.createElement("r");
        r.setAttribute("dt:dt", "string");
        assertEquals("<r dt:dt=\"string\" />", r.getXML());

        // An entity value in the DOCTYPE is written as it was read.
        String xml = "<!DOCTYPE a [\n<!ENTITY e \"<b>x</b>\">]>\n<a />\n";
        doc = new Document();
        doc.loadXML(xml);
        assertEquals(xml, doc.getXML());

        // Saved as the Document program's -f does, in the declared encoding.
        xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<a>Caf\u00e9</a>\n";
        doc.loadFromInputStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        doc.getXML(new XMLOutputStream(out, doc.getEncodingInfo()));
        assertEquals(xml, out.toString("UTF-8"));
    }
}
