/*
 * Carries a tokenizer error code up through parsing as an XMLParseException, and supplies the
 * English text for those codes. Each constructor only forwards its arguments to the matching
 * XMLParseException constructor, so the code, the message and any scanner are held there.
 * codeToMessage_en is the static lookup that turns a code into words.
 */
package COM.dranetro.xml.tokenizer;

import COM.dranetro.xml.tokenizer.parser.XMLParseException;
import COM.dranetro.xml.util.IXMLInputScanner;

/**
 * An error found by the tokenizer. It is an XMLParseException, so a malformed document reaches
 * Document.getParseError() with its reason and line like any other parse error.
 */
public class TokenizerException extends XMLParseException implements IXMLErrors
{
	public TokenizerException()
	{
		super();
	}

	public TokenizerException(String message)
	{
		super(message);
	}

	public TokenizerException(short code)
	{
		super(code);
	}

	/**
	 * The name is appended directly to the message of the code.
	 */
	public TokenizerException(short code, String name)
	{
		super(code, name);
	}

	public TokenizerException(short code, IXMLInputScanner in)
	{
		super(code, in);
	}

	/**
	 * pos is passed on unchanged, alongside the scanner.
	 */
	public TokenizerException(short code, IXMLInputScanner in, int pos)
	{
		super(code, in, pos);
	}

	/**
	 * English messages for the tokenizer's codes. XMLParseException.codeToMessage_en hands every
	 * code outside its own range here, so this one never hands back.
	 */
	public static String codeToMessage_en(int code)
	{
		// The case labels are the IXMLErrors constants inherited through the implements clause,
		// and the int code is matched by value, so code 33 returns the conditional-section
		// message.
		switch (code)
		{
			case XML_ERROR:
				return "XML tokenizer error!";

			case BAD_PI_START:
				return "A processing instruction target must follow '<?' directly!";

			case EOF_IN_PI_TARGET:
				return "Unexpected end of input in processing instruction target ";

			case EOF_IN_PI:
				return "Unterminated processing instruction!";

			case BAD_CONDITIONAL_SECTION:
				return "Expected CDATA[, INCLUDE, IGNORE or a parameter entity after '<!['!";

			case BAD_MARKUP_DECL:
				return "Un-recognized markup after '<!'!";

			case MISSING_END_TAG_NAME:
				return "Missing end tag name!";

			case BAD_XML_VERSION:
				return "Only XML version 1.0 is supported!";

			case MISSING_QUOTES:
				return "Attribute value must be enclosed in quotes!";

			case BAD_NAME_START:
				// Messages ending in a space or ": " are left open so that a name appended after
				// them reads on, as with BAD_NAME_START followed by the name that was given.
				return "Invalid first character of a name: ";

			case MISSING_EQUALS:
				return "Missing '=' after attribute name!";

			case MISSING_SEMICOLON:
				return "Entity reference must end with ';'!";

			case MISSING_ENTITY_NAME:
				return "Missing entity reference name!";

			case BAD_EMPTY_TAG_END:
				return "Expected '>' after '/'!";

			case DOUBLE_HYPHEN_IN_COMMENT:
				return "'--' is not allowed inside a comment!";

			case UNEXPECTED_EOF:
				return "Unexpected end of input!";

			case WHITESPACE_AFTER_LT:
				return "Whitespace is not allowed after '<'!";

			case BAD_INTERNAL_SUBSET_END:
				return "Expected '>' after ']'!";

			case GT_IN_TEXT:
				return "'>' is not allowed in text!";

			case BAD_CHAR_REF:
				return "Invalid character reference!";

			case EOF_IN_START_TAG:
				return "Unexpected end of input in start tag ";

			case EOF_IN_END_TAG:
				return "Unexpected end of input in end tag ";

			case END_TAG_MISMATCH:
				return "End tag does not match start tag!";

			case EOF_IN_QUOTED:
				return "Unexpected end of input in quoted literal, expected ";

			case EOF_IN_TEXT:
				return "Unexpected end of input, expected ";

			case UNTERMINATED_COMMENT:
				return "Unterminated comment!";

			case UNTERMINATED_CDATA:
				return "Unterminated CDATA section!";

			// Any number with no case, such as 35 or 99, gives "XML error " followed by the
			// number, for example "XML error 35", so some message is always returned.
			default:
				return "XML error " + code;
		}
	}
}
