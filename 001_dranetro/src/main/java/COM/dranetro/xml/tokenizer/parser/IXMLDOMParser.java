/*
 * Contract for parsers that fill an IXMLDOMDocument: set the document, run the parse into it, then
 * read the document, the DTD and the schema builder. BasicParser answers isAValidatingParser
 * false; DTDValidatingParser answers true.
 */
package COM.dranetro.xml.tokenizer.parser;

import COM.dranetro.xml.om.IXMLDOMDocument;
import COM.dranetro.xml.tokenizer.IXMLParser;
import COM.dranetro.xml.tokenizer.IXMLTokenizer;
import COM.dranetro.xml.tokenizer.dtd.IDTD;
import COM.dranetro.xml.tokenizer.schema.ISchemaBuilder;

public interface IXMLDOMParser extends IXMLTokenizer, IXMLParser
{
    public IXMLDOMDocument getDocument();

    public void setDocument(IXMLDOMDocument document);

    public IDTD getDTD();

    public boolean isAValidatingParser();

    public ISchemaBuilder getSchemaBuilder(String targetNameSpace);

    public void run();
}
