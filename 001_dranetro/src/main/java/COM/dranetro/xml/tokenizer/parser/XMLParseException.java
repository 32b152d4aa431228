package COM.dranetro.xml.tokenizer.parser;

import COM.dranetro.xml.tokenizer.TokenizerException;
import COM.dranetro.xml.util.IXMLInputScanner;

/**
 * An XML parsing error exception.
 */
public class XMLParseException extends RuntimeException implements IDOMParseError, IXMLDOMParserErrors
{
	/**
	 * System property that decides whether messages are in English.
	 */
	final public static String	USER_LANGUAGE = "user.language";
	final public static String  ENGLISH_LOCAL = "en";

	/**
	 * Holds the same text as the exception message.
	 */
	protected String	reason = null;

	protected IXMLInputScanner	scanner = null;

	/**
	 * Returns -1 when no scanner was given.
	 */
	public int getLine()
	{
		if(scanner==null)
			return -1;
		return scanner.getLine();
	}

	/**
	 * Constructor for XMLParseException.
	 */
	public XMLParseException()
	{
		super();
	}

	/**
	 * Constructor for XMLParseException.
	 * @param message
	 */
	public XMLParseException(String message)
	{
		super(message);
		reason = message;
	}

	public XMLParseException(short code)
	{
		super(codeToMessage(code));
		reason = codeToMessage(code);
	}

	/**
	 * The message gets the position appended, e.g. " (line 3, position 12, file.xml)".
	 */
	public XMLParseException(short code, IXMLInputScanner in)
	{
		super(codeToMessage(code) + 
				" (line " + in.getLine() + ", position " + in.getColumn() + ", " +
				in.getURL() + ")");

		scanner = in;
		reason = codeToMessage(code) + 
				" (line " + in.getLine() + ", position " + in.getColumn() + ", " +
				in.getURL() + ")";
	}

	/**
	 * The reported position is moved back by pos, e.g. column 12 with pos 3 reports position 9.
	 */
	public XMLParseException(short code, IXMLInputScanner in, int pos)
	{
		super(codeToMessage(code) + 
				" (line " + in.getLine() + ", position " + (in.getColumn() - pos) + ", " +
				in.getURL() + ")");

		scanner = in;
		reason = codeToMessage(code) + 
				" (line " + in.getLine() + ", position " + (in.getColumn() - pos) + ", " +
				in.getURL() + ")";
	}

	/**
	 * The name is appended directly, e.g. code 85 with "a:b" gives "Must declare namespace for
	 * a:b".
	 */
	public XMLParseException(short code, String name)
	{
		super(codeToMessage(code) + name);
		reason = codeToMessage(code) + name;
	}

	public XMLParseException(short code, String name, IXMLInputScanner in)
	{
		super(codeToMessage(code) + name + 
				" (line " + in.getLine() + ", position " + in.getColumn() + ", " +
				in.getURL() + ')');
		scanner = in;

		reason = codeToMessage(code) + name + 
				" (line " + in.getLine() + ", position " + in.getColumn() + ", " +
				in.getURL() + ")";
	}

	public XMLParseException(String original, short code)
	{
		super(original + codeToMessage(code));
		reason = original + codeToMessage(code);
	}

	public XMLParseException(String original, short code, IXMLInputScanner in)
	{
		super(original + codeToMessage(code) + " (line " +
				in.getLine() + ", position " + in.getColumn() + ", " +
				in.getURL() + ')');

		scanner = in;

		reason= original + codeToMessage(code) + " (line " +
				in.getLine() + ", position " + in.getColumn() + ", " +
				in.getURL() + ")";
	}

	/*
	 * @see IDOMParseError#getReason()
	 */
	public String getReason()
	{
		return reason;
	}


	/**
	 * Convert error code to error message according to the locale.
	 *
	 * <p>The locale is read from the System property
	 * with the key {@link #USER_LANGUAGE}.
	 *
	 * @param	code	the error code
	 *
	 * @return	the English message, or "XMLParseException" followed by
	 *			the code if the language is not English.
	 */
	public final static String codeToMessage(short code)
	{
		// Any language other than "en" gives only the code, e.g. "XMLParseException85".
		String language = System.getProperty(USER_LANGUAGE);

		if ( language.equals(ENGLISH_LOCAL) )
			return codeToMessage_en(code); 
		else
			return "XMLParseException" + code;
	}


	/**
	 * Takes an int so short codes widen into it. Codes 69 to 87 are handled here, and all others
	 * go to TokenizerException.
	 */
	public static String codeToMessage_en(int code)
	{
		switch (code)
		{
			case FAILED_TO_CREATE_SCANNER:
				return "Failed to created an input stream scanner !!!";

			case UNDEFINED_ENTITY:
				return "Undefined entity!";

			case MISSING_ELEMENT_NS:
				return "Missing namespace URI for the qualified Element node!";

			case MISSING_ATTRIBUTE_NS:
				return "Missing namespace URI for the qualified Attribute node!";

			case BAD_TOKEN:
				return "Un-recognized token!";

			case BAD_TOKEN_IN_XML_DECL:
				return "Un-recognized token in xml declaration!";

			case BAD_TOKEN_IN_DTD:
				return "Un-recognized token in DTD!";

			case BAD_TOKEN_IN_ENTITY:
				return "Un-recognized token in ENTITY ";

			case BAD_TOKEN_IN_ENTITY_VALUE:
				return "Un-recognized token in Entity value!";

			case BAD_TOKEN_IN_NOTATION:
				return "Un-recognized token in NOTATION!";

			case BAD_TOKEN_IN_START_TAG:
				return "Un-recognized token in Start-Tag!";

			case BAD_TOKEN_IN_ATTRIBUTE:
				return "Un-recognized token in Attribute!";

			case BAD_TOKEN_IN_TEXT:
				return "Un-recognized token in Text!";

			case ILLEGAL_UNPARSED_ENTITY:
				return "Illegal use of unparsed entity!";
				
			case ILLEGAL_COLON:
				return "Illegal use of colon!";
				
			case XML_MUST_BE_THE_FIRST:
				return 
					"An XML declaration can only appear in the very " + 
					"beginning of the document.";

			case MUST_DECLARE_NS:
				return "Must declare namespace for ";

			case ENTITYREF_UNDEFINED:
				return "Undefiend EntityRef: ";

			case UNDEFINED_CONDITIONAL:
				return "Undefined conditional section.";

			default:
				return TokenizerException.codeToMessage_en(code);
		}
	}

	/**
	 * Returns the column where the exception occurred or -1 in case it was 
	 * not applicable.
	 *
	 * @return integer column or -1.
	 */
	public int getLinepos()
	{
		if (scanner == null)
			return -1;
		return scanner.getColumn();
	}

	/**
	 * Returns the offset within the file where the exception occurred or -1 in case it was 
	 * not applicable.
	 *
	 * @return integer file position or -1.
	 */
	public int getFilepos()
	{
		if (scanner == null)
			return -1;
		return scanner.getAbsolutePosition();
	}

	/**
	 * Returns the URL of the file where the exception occurred or null in case it was 
	 * not applicable.
	 *
	 * @return String URL or null.
	 */

	public String getURL()
	{
		if (scanner == null)
			return null;
		return scanner.getURL();
	}

}
