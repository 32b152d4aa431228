package COM.dranetro.xml.om;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import COM.dranetro.xml.tokenizer.parser.IDOMParseError;
import COM.dranetro.xml.tokenizer.parser.XMLParseException;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.w3c.dom.NodeList;

/**
 * Loads and writes documents through Document the way the Document program does.
 */
public class DocumentTest
{
    private static final String DIR = "src/test/resources/om/";

    // Without -w the program prints the tree indented; nodes.xml holds one node of each kind.
    @Test
    public void loadedFileIsWrittenWithEveryKindOfNode() throws Exception
    {
        Document doc = new Document();
        doc.load(DIR + "nodes.xml");
        String expected = new String(Files.readAllBytes(Paths.get(DIR + "nodes-out.xml")), "UTF-8");
        assertEquals(expected, doc.getXML());
    }

    // Whitespace after a reference in an attribute value was skipped as if it lay between tokens.
    @Test
    public void attributeValueKeepsReferencesAndSpaces()
    {
        Document doc = new Document();
        doc.loadXML("<a v=' 1 &amp; 2 &#60; '/>");
        Element a = (Element) doc.getDocumentElement();
        assertEquals(" 1 & 2 < ", a.getAttribute("v"));
        assertEquals("<a v=\" 1 &amp; 2 &#60; \" />", a.getXML());
    }

    // A parser error and a tokenizer error both leave the reason and line in getParseError.
    @Test
    public void malformedDocumentReportsReasonAndLine()
    {
        Object[][] cases = {
            {"<a>\n<b>x</c>\n</a>", Short.valueOf((short) 62), Integer.valueOf(2)},
            {"<a>\n\nx > y</a>", Short.valueOf((short) 58), Integer.valueOf(3)}};
        for (int i = 0; i < cases.length; i++)
        {
            Document doc = new Document();
            try
            {
                doc.loadXML((String) cases[i][0]);
                fail((String) cases[i][0]);
            }
            catch (XMLDOMException e)
            {
                IDOMParseError error = doc.getParseError();
                String reason = XMLParseException.codeToMessage(((Short) cases[i][1]).shortValue());
                assertTrue(error.getReason(), error.getReason().startsWith(reason));
                assertEquals(cases[i][2], Integer.valueOf(error.getLine()));
                assertNull(doc.getDocumentElement());
            }
            // A later load starts from an empty tree, without the failed load's nodes.
            doc.loadXML("<r/>");
            assertEquals("<r />\n", doc.getXML());
        }
    }

    @Test
    public void builtTreeIsFoundAndWritten()
    {
        Document doc = new Document();
        Element list = (Element) doc.createElement("list");
        doc.appendChild(list);
        for (int i = 0; i < 3; i++)
        {
            Element item = (Element) doc.createElement("item");
            item.setAttribute("n", "" + i);
            item.appendChild(doc.createTextNode("v" + i));
            list.appendChild(item);
        }
        NodeList items = doc.getElementsByTagName("item");
        assertEquals(3, items.getLength());
        assertEquals("2", ((Element) items.item(2)).getAttribute("n"));
        doc.setPreserveWhiteSpace(true);
        assertEquals("<list><item n=\"0\">v0</item><item n=\"1\">v1</item><item n=\"2\">v2</item></list>\n",
            doc.getXML());
    }
}
