/*
 * Tests that XMLDOMParser, named by class on a fresh Document, gives prefixed elements and
 * attributes their namespace URIs, reports an undeclared prefix as parse error 85, builds typed
 * values from dt attributes and schemas, and refuses instances a schema rejects. Both loaders set
 * the parser before loading, one reading a file under DIR and one a string, and child picks the
 * first element of a name in document order.
 */
package COM.dranetro.xml.tokenizer.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.XMLDOMException;
import COM.dranetro.xml.util.IXMLDataType;

import org.junit.Test;

/**
 * Loads the documents under src/test/resources/schema through Document with XMLDOMParser.
 */
public class XMLDOMParserTest
{
	private static final String DIR = "src/test/resources/schema/";

	private static Document load(String name)
	{
		Document doc = new Document();
		doc.setParserClassName("COM.dranetro.xml.tokenizer.parser.XMLDOMParser");
		doc.load(DIR + name);
		return doc;
	}

	private static Document loadXML(String xml)
	{
		Document doc = new Document();
		doc.setParserClassName("COM.dranetro.xml.tokenizer.parser.XMLDOMParser");
		doc.loadXML(xml);
		return doc;
	}

	/**
	 * With no match, item(0) gives null under the DOM NodeList contract, so a caller then fails
	 * with a NullPointerException rather than an assertion.
	 */
	private static IXMLDOMNode child(Document doc, String name)
	{
		return (IXMLDOMNode) doc.getElementsByTagName(name).item(0);
	}

	@Test
	public void prefixedElementAndAttributeGetTheirNamespaceURI()
	{
		Document doc = load("typed.xml");
		IXMLDOMElement part = (IXMLDOMElement) child(doc, "p:part");
		assertEquals("urn:example:parts", part.getNamespaceURI());
		assertEquals("urn:example:parts",
			((IXMLDOMNode) part.getAttributeNode("p:code")).getNamespaceURI());
	}

	@Test
	public void undeclaredPrefixIsError85()
	{
		// Each pair is a file and the qualified name the reason must end with; one prefix is
		// undeclared on an element, the other on an attribute.
		String[][] cases = {{"noprefix.xml", "q:part"}, {"noprefix-attr.xml", "q:code"}};
		for (int i = 0; i < cases.length; i++)
		{
			// The Document is made outside the try so its parse error can still be read after load
			// throws.
			Document doc = new Document();
			doc.setParserClassName("COM.dranetro.xml.tokenizer.parser.XMLDOMParser");
			try
			{
				doc.load(DIR + cases[i][0]);
				fail(cases[i][0]);
			}
			catch (XMLDOMException e)
			{
				// The reason is the code-85 message with the qualified name appended directly,
				// with no separator between them.
				assertEquals(XMLParseException.codeToMessage((short) 85) + cases[i][1],
					doc.getParseError().getReason());
			}
		}
	}

	@Test
	public void dtAttributeGivesTypedValues()
	{
		Document doc = load("typed.xml");
		IXMLDataType count = child(doc, "count").getNodeTypedValue();
		assertEquals("int", count.getDataType());
		assertEquals(42, count.intValue());
		assertTrue(child(doc, "paid").getNodeTypedValue().booleanValue());
		// December after November: with minutes read for months both fall in January.
		IXMLDataType shipped = child(doc, "shipped").getNodeTypedValue();
		IXMLDataType ordered = child(doc, "ordered").getNodeTypedValue();
		// With the same flag, shipped must be greater and not less, so the ordering holds in both
		// directions.
		assertTrue(shipped.gt(ordered, true));
		assertFalse(shipped.lt(ordered, true));
	}

	@Test
	public void schemaValidInstanceLoads()
	{
		Document doc = load("valid.xml");
		assertEquals("x-schema:schema.xml", ((IXMLDOMNode) doc.getDocumentElement()).getNamespaceURI());
		// price is typed by both "dt:dt" and the schema's "dt:type", so it holds no Text child
		IXMLDOMNode price = child(doc, "price");
		assertNotNull(price.getDefinition());
		// 12.5 is exact in float, so a zero delta is enough.
		assertEquals(12.5f, price.getNodeTypedValue().floatValue(), 0f);
	}

	@Test
	public void schemaInvalidInstancesAreRejected()
	{
		// Each pair is a file and a word that its error message must contain.
		String[][] cases = {{"undeclared.xml", "author"}, {"noisbn.xml", "isbn"},
			{"order.xml", "price"}};
		for (int i = 0; i < cases.length; i++)
		{
			try
			{
				load(cases[i][0]);
				fail(cases[i][0]);
			}
			catch (XMLDOMException e)
			{
				assertTrue(e.getMessage(), e.getMessage().indexOf(cases[i][1]) != -1);
			}
		}
	}

	@Test
	public void namespacesAndTypedValues()
	{
		// An unprefixed element takes the nearest "xmlns" among its ancestors, not its parent's URI.
		assertNull(child(loadXML("<p:a xmlns:p=\"urn:p\"><b/></p:a>"), "b").getNamespaceURI());
		assertEquals("urn:d", child(loadXML(
			"<a xmlns=\"urn:d\"><p:b xmlns:p=\"urn:p\"><c/></p:b></a>"), "c").getNamespaceURI());
		// Typed text goes on through references, and empty typed text is "".
		assertEquals("x & y", child(loadXML("<a dt:dt=\"string\">x &amp; y</a>"), "a")
			.getNodeTypedValue().getXML());
		// A lone space counts as empty text here, giving "".
		assertEquals("", child(loadXML("<n dt:dt=\"string\"> </n>"), "n").getNodeTypedValue().getXML());
		// A schema's attribute type is kept by the attribute, and a value not of that type fails.
		String r = "<r xmlns=\"x-schema:" + DIR + "typed-attr-schema.xml\" num=";
		Document doc = loadXML(r + "\"17\"/>");
		assertEquals("int", ((IXMLDOMNode) ((IXMLDOMElement) doc.getDocumentElement())
			.getAttributeNode("num")).getDataType());
		try
		{
			loadXML(r + "\"seventeen\"/>");
			fail("seventeen");
		}
		catch (XMLDOMException e)
		{
			// The rejected value is named in the message.
			assertTrue(e.getMessage(), e.getMessage().indexOf("seventeen") != -1);
		}
	}
}
