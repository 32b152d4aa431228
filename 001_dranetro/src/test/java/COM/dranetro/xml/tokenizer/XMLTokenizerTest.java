package COM.dranetro.xml.tokenizer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.XMLDOMException;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.junit.Test;

/**
 * Loads small documents through Document with the default BasicParser, and with the
 * DTDValidatingParser where an external DTD must be read.
 */
public class XMLTokenizerTest
{
	// Each of these documents was refused or misread although XML allows it.
	@Test
	public void validDocumentsAreTokenized() throws Exception
	{
		String[][] cases = {
			{"<!DOCTYPE a [<!ELEMENT a ANY>] ><a>x</a>", "x"},
			{"<!DOCTYPE a><a>x</a>", "x"},
			{"<!DOCTYPE a[<!ELEMENT a ANY>]><a>x</a>", "x"},
			{"<!DOCTYPE a [<!ENTITY e \"SYSTEM down\"><!ENTITY n \"[note]\">]><a>&e;&n;</a>", "SYSTEM down[note]"},
			{"<a><?pi?>x</a>", "x"},
			// xml:space="preserve" keeps trailing whitespace, and still holds after a child closes
			{"<a xml:space=\"preserve\">x </a>", "x "},
			{"<a xml:space=\"preserve\"><b/> x </a>", " x "}};
		for (int i = 0; i < cases.length; i++)
		{
			Document doc = new Document();
			doc.loadXML(cases[i][0]);
			assertEquals(cases[i][0], cases[i][1], ((IXMLDOMNode) doc.getDocumentElement()).getText());
		}

		// A conditional section nested in another, in an external DTD, declares a
		String dtd = new File("src/test/resources/dtd/nested.dtd").getAbsolutePath();
		Document doc = new Document();
		doc.setParserClassName("COM.dranetro.xml.tokenizer.parser.DTDValidatingParser");
		doc.setValidateOnParse(true);
		doc.loadXML("<!DOCTYPE a SYSTEM \"" + dtd + "\"><a>x</a>");
		assertEquals("x", ((IXMLDOMNode) doc.getDocumentElement()).getText());

		// A declared encoding that the table of names lacks
		doc = new Document();
		doc.loadFromInputStream(new ByteArrayInputStream(
			"<?xml version=\"1.0\" encoding=\"ISO-8859-15\"?><a>\u20ac</a>".getBytes("ISO-8859-15")));
		assertEquals("\u20ac", ((IXMLDOMNode) doc.getDocumentElement()).getText());
	}

	// An external entity is read beside the document and not from outside its folder; an entity
	// that refers to itself is an error, not an endless expansion.
	@Test(timeout = 20000)
	public void entityReferencesStayInBounds()
	{
		Document doc = new Document();
		doc.load("src/test/resources/dtd/entity.xml");
		assertEquals("in part", ((IXMLDOMNode) doc.getDocumentElement()).getText());
		String part = new File("src/test/resources/dtd/part.xml").getAbsolutePath();
		String[][] cases = {
			{"<!DOCTYPE a [<!ENTITY p SYSTEM \"" + part + "\">]><a>&p;</a>", "outside the document's folder"},
			{"<!DOCTYPE a [<!ENTITY % p \"%p;\"> %p;]><a/>", "refers to itself"}};
		for (int i = 0; i < cases.length; i++)
		{
			try
			{
				new Document().loadXML(cases[i][0]);
				fail(cases[i][0]);
			}
			catch (XMLDOMException e)
			{
				assertTrue(e.getMessage(), e.getMessage().indexOf(cases[i][1]) != -1);
			}
		}
	}
}
