/*
 * Names the tokenizer's error codes as short constants from 29 to 66, bounded by XMLError_MIN and
 * XMLError_MAX. TokenizerException implements this interface so that its switch can use the names
 * directly.
 */
package COM.dranetro.xml.tokenizer;

/**
 * The tokenizer's error codes. They lie below those of IXMLDOMParserErrors; messages come from
 * TokenizerException.codeToMessage_en.
 */
public interface IXMLErrors
{
    /**
     * XMLError_MIN and the generic XML_ERROR are both 29, so the lower bound is itself a usable
     * code.
     */
    public static final short XMLError_MIN = 29; public static final short XML_ERROR = 29;   public static final short BAD_PI_START = 30; public static final short EOF_IN_PI_TARGET = 31;
    public static final short EOF_IN_PI = 32; public static final short BAD_CONDITIONAL_SECTION = 33;   public static final short BAD_MARKUP_DECL = 34; public static final short MISSING_END_TAG_NAME = 36;
    public static final short BAD_XML_VERSION = 38; public static final short MISSING_QUOTES = 40;   public static final short BAD_NAME_START = 41; public static final short MISSING_EQUALS = 45;
    public static final short MISSING_SEMICOLON = 46; public static final short MISSING_ENTITY_NAME = 47;   public static final short BAD_EMPTY_TAG_END = 49; public static final short DOUBLE_HYPHEN_IN_COMMENT = 53;
    public static final short UNEXPECTED_EOF = 54; public static final short WHITESPACE_AFTER_LT = 56;   public static final short BAD_INTERNAL_SUBSET_END = 57; public static final short GT_IN_TEXT = 58;
    public static final short BAD_CHAR_REF = 59; public static final short EOF_IN_START_TAG = 60;   public static final short EOF_IN_END_TAG = 61; public static final short END_TAG_MISMATCH = 62;
    public static final short EOF_IN_QUOTED = 63; public static final short EOF_IN_TEXT = 64;   public static final short UNTERMINATED_COMMENT = 65; public static final short UNTERMINATED_CDATA = 66;
    /**
     * XMLError_MAX is 67, one past the highest named code, 66. Numbers inside the range with no
     * name here, such as 35 or 37, reach the default branch of codeToMessage_en.
     */
    public static final short XMLError_MAX = 67;
}
