package COM.dranetro.xml.tokenizer.dtd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.XMLDOMException;

import java.io.File;
import java.io.FileWriter;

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

	@Test
	public void invalidDocumentsNameTheElement() throws Exception
	{
		String dtd = new File(DIR + "lib.dtd").getAbsolutePath();
		String[][] cases = {
			{"<book id='a'><author>A</author><title>T</title></book>", "book", "content model"},
			{"<book id='a'><title>T</title><isbn/></book>", "isbn", "not defined"},
			{"<book id='a'><title>T</title></book><loan book='a' due='x'/>", "loan", "'due' is not defined"},
			// (title)* with no children still checks the attributes
			{"<book id='a'><title>T</title></book><loan/>", "loan", "'book' is required"},
			{"<book id='a' format='ebook'><title>T</title></book>", "book", "fixed value"},
			{"<book id='a'><title>T</title></book><book id='a'><title>U</title></book>", "book", "already exists"},
			{"<book id='a'><title>T</title></book><loan book='a zz'/>", "library", "'zz'"}};
		for (int i = 0; i < cases.length; i++)
		{
			File f = tmp.newFile("e" + i + ".xml");
			FileWriter w = new FileWriter(f);
			w.write("<!DOCTYPE library SYSTEM \"" + dtd + "\">\n<library>" + cases[i][0] + "</library>\n");
			w.close();
			try
			{
				load(f.getPath(), true);
				fail(cases[i][0]);
			}
			catch (XMLDOMException e)
			{
				String msg = e.getMessage();
				assertTrue(msg, msg.indexOf("element " + cases[i][1] + " ") != -1);
				assertTrue(msg, msg.indexOf(cases[i][2]) != -1);
			}
		}
	}
}
