package COM.dranetro.xml.tokenizer;

/**
 * A parser that builds its result from the tokens of an IXMLTokenizer.
 */
public interface IXMLParser
{
}
