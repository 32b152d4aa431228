package COM.dranetro.xml.tokenizer;

/**
 * Named by XMLTokenizer; the tokenizer and parsers write the token codes as literals.
 */
public interface IXMLTokenType
{
}
