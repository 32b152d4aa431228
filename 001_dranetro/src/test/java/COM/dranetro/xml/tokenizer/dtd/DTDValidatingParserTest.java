package COM.dranetro.xml.tokenizer.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.XMLDOMException;
import COM.dranetro.xml.tokenizer.parser.DTDValidatingParser;
import COM.dranetro.xml.util.XMLInputScanner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * Loads documents through Document with the DTDValidatingParser; valid.xml has an internal
 * subset and lib.dtd beside it.
 */
public class DTDValidatingParserTest
{
	private static final String DIR = "src/test/resources/dtd/";

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static Document load(String path, boolean validate)
	{
		Document doc = new Document();
		doc.setParserClassName("COM.dranetro.xml.tokenizer.parser.DTDValidatingParser");
		doc.setValidateOnParse(validate);
		doc.load(path);
		return doc;
	}

	private static Document loadXML(String xml, boolean validate)
	{
		Document doc = new Document();
		doc.setParserClassName("COM.dranetro.xml.tokenizer.parser.DTDValidatingParser");
		doc.setValidateOnParse(validate);
		doc.loadXML(xml);
		return doc;
	}

	@Test
	public void validDocumentGetsDefaultsWithOrWithoutValidation()
	{
		for (int v = 0; v < 2; v++)
		{
			Document doc = load(DIR + "valid.xml", v == 1);
			String xml = doc.getXML();
			assertTrue(xml, xml.indexOf("<library owner=\"city\" code=\"\">") != -1);
			assertTrue(xml, xml.indexOf("<book id=\"b1\" format=\"paper\" lang=\"en\">") != -1);
			assertTrue(xml, xml.indexOf("<book id=\"b2\" lang=\"de\" format=\"paper\">") != -1);
		}
		IXMLDOMElement book = (IXMLDOMElement) load(DIR + "valid.xml", true).nodeFromID("b2");
		assertEquals("de", book.getAttribute("lang"));
	}

	// The message gives the line; the reason is printed on the error stream.
	@Test
	public void invalidDocumentsReportLineAndReason() throws Exception
	{
		String dtd = new File(DIR + "lib.dtd").getAbsolutePath();
		String[][] cases = {
			{"<book id='a'><author>A</author><title>T</title></book>", "'book' do not match its content model"},
			{"<book id='a'><title>T</title><isbn/></book>", "isbn is not defined"},
			{"<book id='a'><title>T</title></book><loan book='a' due='x'/>", "'due' is not defined"},
			// (title)* with no children still checks the attributes
			{"<book id='a'><title>T</title></book><loan/>", "'book' is required"},
			{"<book id='a' format='ebook'><title>T</title></book>", "fixed value"},
			{"<book id='a'><title>T</title></book><book id='a'><title>U</title></book>", "already exists"},
			{"<book id='a'><title>T</title></book><loan book='a zz'/>", "'zz'"}};
		PrintStream err = System.err;
		for (int i = 0; i < cases.length; i++)
		{
			File f = tmp.newFile("e" + i + ".xml");
			FileWriter w = new FileWriter(f);
			w.write("<!DOCTYPE library SYSTEM \"" + dtd + "\">\n<library>" + cases[i][0] + "</library>\n");
			w.close();
			ByteArrayOutputStream printed = new ByteArrayOutputStream();
			System.setErr(new PrintStream(printed, true));
			try
			{
				load(f.getPath(), true);
				fail(cases[i][0]);
			}
			catch (XMLDOMException e)
			{
				assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid xml around line 2, position "));
				assertTrue(printed.toString(), printed.toString().indexOf(cases[i][1]) != -1);
			}
			finally
			{
				System.setErr(err);
			}
		}
	}

	// Valid declarations that were refused, taken for another model or crashed the parser.
	@Test
	public void declarationsAreReadAsWritten()
	{
		// A conditional section switched by a parameter entity declares note
		String dtd = new File(DIR + "draft.dtd").getAbsolutePath();
		Document doc = loadXML("<!DOCTYPE note SYSTEM \"" + dtd + "\"><note>x</note>", true);
		assertEquals("x", ((IXMLDOMElement) doc.getDocumentElement()).getText());

		// Spaces inside a mixed model; name tokens that start with a digit, '.' or '-'
		loadXML("<!DOCTYPE p [<!ELEMENT p ( #PCDATA | b )*><!ELEMENT b EMPTY>"
			+ "<!ATTLIST p size NMTOKEN #IMPLIED v NMTOKENS #IMPLIED>]><p size='12' v='2.0 -x'>x<b/></p>", true);

		// A default holding a reference, with and without validation
		for (int v = 0; v < 2; v++)
		{
			doc = loadXML("<!DOCTYPE p [<!ELEMENT p EMPTY><!ATTLIST p sep CDATA \"&amp;\">]><p/>", v == 1);
			assertEquals("&", ((IXMLDOMElement) doc.getDocumentElement()).getAttribute("sep"));
		}

		// An include section read by parseIncludeSection is parsed on: its ELEMENT comes next
		DTDValidatingParser parser = new DTDValidatingParser(new Document());
		parser.setScanner(new XMLInputScanner(new StringReader(" [<!ELEMENT a ANY>]]> ")));
		parser.advance();
		parser.parseIncludeSection();
		assertEquals(-22, parser.nextToken());

		// An enumeration with no default declaration is reported, not a crash
		try
		{
			loadXML("<!DOCTYPE r [<!ELEMENT r EMPTY><!ATTLIST r a (p|q)>]><r/>", false);
			fail();
		}
		catch (XMLDOMException e)
		{
			assertTrue(e.getMessage(), e.getMessage().startsWith("Syntax error in AttDefaultDecl"));
		}
	}
}
