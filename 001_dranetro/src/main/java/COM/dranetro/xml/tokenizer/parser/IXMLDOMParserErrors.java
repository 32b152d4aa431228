/*
 * Error codes passed to XMLParseException and TokenizerException. The codes run from 69 to 87 with
 * none skipped: XMLDOMParserError_MIN is one below the first code, and XMLDOMParserError_MMAX
 * equals the last, so a code c belongs here when MIN < c <= MMAX.
 */
package COM.dranetro.xml.tokenizer.parser;

public interface IXMLDOMParserErrors
{
    public static final short XMLDOMParserError_MIN = 68; public static final short FAILED_TO_CREATE_SCANNER = 69;    public static final short UNDEFINED_ENTITY = 70; public static final short MISSING_ELEMENT_NS = 71;
    public static final short MISSING_ATTRIBUTE_NS = 72; public static final short BAD_TOKEN = 73;    public static final short BAD_TOKEN_IN_XML_DECL = 74; public static final short BAD_TOKEN_IN_DTD = 75;
    public static final short BAD_TOKEN_IN_ENTITY = 76; public static final short BAD_TOKEN_IN_ENTITY_VALUE = 77;    public static final short BAD_TOKEN_IN_NOTATION = 78; public static final short BAD_TOKEN_IN_START_TAG = 79;
    public static final short BAD_TOKEN_IN_ATTRIBUTE = 80; public static final short BAD_TOKEN_IN_TEXT = 81;   public static final short ILLEGAL_UNPARSED_ENTITY = 82; public static final short ILLEGAL_COLON = 83;
    public static final short XML_MUST_BE_THE_FIRST = 84;    public static final short MUST_DECLARE_NS = 85;   public static final short ENTITYREF_UNDEFINED = 86;
    /**
     * UNDEFINED_CONDITIONAL and XMLDOMParserError_MMAX share 87, so a new code must also raise
     * MMAX.
     */
    public static final short UNDEFINED_CONDITIONAL = 87; public static final short XMLDOMParserError_MMAX = 87;
}
