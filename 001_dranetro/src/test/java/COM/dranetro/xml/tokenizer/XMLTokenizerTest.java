package COM.dranetro.xml.tokenizer;

import static org.junit.Assert.assertEquals;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMNode;

import java.io.File;

import org.junit.Test;

/**
 * Loads small valid documents through Document with the default BasicParser, and with the
 * DTDValidatingParser where an external DTD must be read.
 */
public class XMLTokenizerTest
{
	// Each of these documents was refused although XML allows it.
	@Test
	public void validDocumentsAreTokenized()
	{
		String[][] cases = {
			{"<!DOCTYPE a [<!ELEMENT a ANY>] ><a>x</a>", "x"},
			{"<!DOCTYPE a><a>x</a>", "x"},
			{"<!DOCTYPE a[<!ELEMENT a ANY>]><a>x</a>", "x"},
			{"<!DOCTYPE a [<!ENTITY e \"SYSTEM down\"><!ENTITY n \"[note]\">]><a>&e;&n;</a>", "SYSTEM down[note]"},
			{"<a><?pi?>x</a>", "x"}};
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
	}
}
