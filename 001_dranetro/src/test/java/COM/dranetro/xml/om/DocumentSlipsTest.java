package COM.dranetro.xml.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayInputStream;

import org.junit.Test;
import org.w3c.dom.Node;

/**
 * Slips in loading and writing documents, each through Document's own calls.
 */
public class DocumentSlipsTest
{
    @Test
    public void documentsComeBackAsTheyWentIn() throws Exception
    {
        // An encoding declaration made loadXML and loadFromInputStream throw.
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><a>\u00e9</a>";
        Document doc = new Document();
        doc.loadXML(xml);
        assertEquals("\u00e9", ((Element) doc.getDocumentElement()).getText());
        doc.loadFromInputStream(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("\u00e9", ((Element) doc.getDocumentElement()).getText());

        // With whitespace preserved (-w), text keeps its leading and trailing whitespace once.
        doc = new Document(false, true);
        doc.loadXML("<a><b> text &amp; more </b></a>");
        assertEquals("<a><b> text &amp; more </b></a>\n", doc.getXML());

        // A DOCTYPE, ENTITY and NOTATION external IDs, NDATA, and entity values holding '"' or
        // spaces around a reference are written so they parse again to the same XML.
        String dt = "<!DOCTYPE a PUBLIC \"-//X//a\" \"a.dtd\" [\n"
            + "<!ENTITY pub PUBLIC \"-//P//EN\" \"p.xml\">\n<!ENTITY img SYSTEM \"a.gif\" NDATA gif>\n"
            + "<!ENTITY q 'say \"hi\"'>\n<!ENTITY r \"x &amp; y\">\n<!NOTATION n SYSTEM \"n.exe\">\n"
            + "<!NOTATION gif PUBLIC \"-//GIF//EN\" \"gif.exe\">\n<!NOTATION p PUBLIC \"-//P//EN\">]>\n"
            + "<a />\n";
        doc.loadXML(dt);
        doc.loadXML(doc.getXML());
        assertEquals(dt, doc.getXML());

        // nodeByNL reads the '@' step of an attribute's NL in the attribute map.
        doc.loadXML("<a x='1' y='2'><b/></a>");
        Node y = doc.getDocumentElement().getAttributeNode("y");
        assertSame(y, doc.nodeByNL(((IXMLDOMNode) y).getNL()));

        // "*" on the document counts the root as well.
        assertEquals(2, doc.getElementsByTagName("*").getLength());
    }
}
