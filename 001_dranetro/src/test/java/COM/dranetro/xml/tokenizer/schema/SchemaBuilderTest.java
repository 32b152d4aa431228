package COM.dranetro.xml.tokenizer.schema;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.XMLDOMException;

import org.junit.Test;

/**
 * Schema validation: documents bound to the XML-Data schemas under src/test/resources/schema
 * ("sb-" files), loaded through Document with XMLDOMParser as the Document program loads them.
 */
public class SchemaBuilderTest
{
	private static final String NS = "x-schema:src/test/resources/schema/";
	private static final String SB = " xmlns='" + NS + "sb-schema.xml'";

	/** Loads as "-p XMLDOMParser", with "-w" when whitespace is kept. */
	private static Document load(String xml, boolean whitespace)
	{
		Document doc = new Document();
		doc.setParserClassName("COM.dranetro.xml.tokenizer.parser.XMLDOMParser");
		doc.setPreserveWhiteSpace(whitespace);
		doc.loadXML(xml);
		return doc;
	}

	/** The document loads and its root was validated against its schema. */
	private static void valid(String xml, boolean whitespace)
	{
		assertNotNull(xml, ((IXMLDOMNode) load(xml, whitespace).getDocumentElement()).getDefinition());
	}

	@Test
	public void schemasAreBuilt()
	{
		// a description in an ElementType
		valid("<note xmlns='" + NS + "sb-desc.xml'>n</note>", false);
		// the dt namespace declared before the XML-Data one
		valid("<note xmlns='" + NS + "sb-header.xml'>n</note>", false);
		// two element types of a schema loaded before this one
		valid("<pair xmlns='" + NS + "sb-b.xml' xmlns:a='" + NS + "sb-a.xml'><a:x/><a:z/></pair>", false);
		// through the factory method, init and buildSchemaNodes
		Document schema = new Document();
		schema.load("src/test/resources/schema/sb-a.xml");
		ISchemaBuilder builder = SchemaBuilder.createSchemaBuilder();
		builder.init((IXMLDOMElement) schema.getDocumentElement());
		builder.buildSchemaNodes();
		assertNotNull(((SchemaBuilder) builder).elemInfo.get("z"));
	}

	@Test
	public void optionalContentAndAttributesMayBeAbsent()
	{
		// minOccurs="0" maxOccurs="*" under eltOnly, mixed and no content
		valid("<list" + SB + "/>", false);
		valid("<mlist" + SB + "/>", false);
		valid("<nlist" + SB + "/>", false);
		// size is not required
		valid("<tag" + SB + "/>", false);
		// pin's required="yes" on color does not make color required on tag
		valid("<tag" + SB + " size='1'><pin color='red'/></tag>", false);
	}

	@Test
	public void childrenMatchTheirDeclarations()
	{
		// model="closed" checks that each child is declared, not the entry at its position
		valid("<clist" + SB + "><item/><item/><item/><end/></clist>", false);
		// with -w, whitespace in eltOnly content is skipped, also as the next sibling
		valid("<list" + SB + ">\n <item/>\n <item/>\n <end/>\n</list>", true);
		// order "one" and "many" try every entry, group entries included; text is no second child
		valid("<many" + SB + ">\n <a/>\n <c/>\n</many>", true);
		valid("<one" + SB + ">\n <a/>\n</one>", true);
		// a value from a datatype's list
		valid("<hue" + SB + ">red</hue>", false);
	}

	@Test
	public void seqGroupsTakeTheirMembersInOrder()
	{
		valid("<y" + SB + "><a/><b/><c/><a/><b/></y>", false);
		valid("<my" + SB + "><a/><b/><c/></my>", false);
	}

	@Test
	public void mistakesAreReportedAsSchemaErrors()
	{
		String[][] cases = {
			{"<y" + SB + "><b/><a/><c/><a/><b/></y>", "Group Element b in element y violates Order constraint "},
			{"<one" + SB + "><a/><b/></one>", "Element violates the Order(One) constraint "},
			{"<one" + SB + "><b/><a/></one>", "Element violates the Order(One) constraint "},
			{"<hue" + SB + ">blue</hue>", "Invalid attribute datatype for hue"},
			{"<list" + SB + "><item/><end/><item/></list>", "Element item cannot be in content of element list"}};
		for (int i = 0; i < cases.length; i++)
		{
			try
			{
				load(cases[i][0], false);
				fail(cases[i][0]);
			}
			catch (XMLDOMException e)
			{
				assertEquals(cases[i][1], e.getMessage());
			}
		}
	}
}
