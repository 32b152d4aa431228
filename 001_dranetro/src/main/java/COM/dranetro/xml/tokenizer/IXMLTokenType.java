package COM.dranetro.xml.tokenizer;

/**
 * The token types that XMLTokenizer.nextToken returns and the token contexts it keeps in
 * tokenContext. Punctuation tokens use their own character codes; every other token kind is
 * negative, so none can clash with a character read from input. Contexts lie below all tokens.
 */
public interface IXMLTokenType
{
	public static final int XML_EOF		=	-1;
	public static final int QUOTE		=	'\"';
	public static final int APOSTROPHE	=	'\'';
	public static final int PERCENT		=	'%';
	public static final int AMPERSAND	=	'&';
	public static final int GT		=	'>';
	public static final int RBRACKET	=	']';
	public static final int ATTLIST		=	-10;
	public static final int NAME		=	-12;
	public static final int CDATA		=	-14;
	public static final int COMMENT		=	-16;
	public static final int CONDITIONAL_PE	=	-18;
	public static final int DOCTYPE		=	-20;
	public static final int ELEMENT		=	-22;
	public static final int EMPTY_TAG_END	=	-24;
	public static final int END_TAG		=	-26;
	public static final int ENTITY		=	-28;
	public static final int ENTITY_NAME	=	-29;
	public static final int IGNORE		=	-30;
	public static final int INCLUDE		=	-32;
	public static final int LBRACKET	=	-34;
	public static final int NDATA		=	-36;
	public static final int NOTATION	=	-38;
	public static final int PE_REFERENCE	=	-40;
	public static final int PI		=	-42;
	public static final int PUBLIC		=	-44;
	public static final int START_TAG	=	-46;
	public static final int SYSTEM		=	-50;
	public static final int TEXT		=	-52;

	public static final int IN_ATTRIBUTE_VALUE	=	-110;
	public static final int IN_DTD			=	-115;
	public static final int IN_CONTENT		=	-120;
	public static final int IN_END_TAG		=	-125;
	public static final int IN_ENTITY_DECL		=	-130;
	public static final int IN_ENTITY_VALUE		=	-135;
	public static final int IN_NOTATION_DECL	=	-140;
	public static final int IN_DOCUMENT		=	-145;
	public static final int IN_START_TAG		=	-150;
	public static final int IN_PROLOG_TEXT		=	-155;
}
