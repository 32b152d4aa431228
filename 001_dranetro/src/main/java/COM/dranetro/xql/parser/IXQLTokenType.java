/*
 * Token type codes: single punctuation tokens use their own character value, while every other
 * kind is a negative number, which no char value can equal. The end-of-input code is -1, and the
 * remaining kinds are spread from -10 down to -90.
 */
package COM.dranetro.xql.parser;

public interface IXQLTokenType
{
	/**
	 * Char constants widen to int here, so a scanner can return a punctuation character directly
	 * as its token type.
	 */
	public static final int DOT   		= 	'.';
	public static final int LPARENS 	= 	'(';
	public static final int RPARENS 	= 	')';
	public static final int LBRACKET 	= 	'[';
	public static final int RBRACKET 	= 	']';
	public static final int XQL_EOF 		= 	-1 ;
	public static final int ROOTQUERY 	=	-10;
	public static final int ATTRIBUTE 	= 	-11;
	public static final int CHILDREN  	=	-50;
	public static final int VARIANTSTRING 	=	-55;
	public static final int VARIANTOBJECT	=	-56;
	public static final int OPERATOR 	= 	-60;
	public static final int INDEX     	= 	-65;
	public static final int INFORMATION_METHOD = -70;
	public static final int COLLECTION_METHOD  = -72;
	public static final int INDEX_METHOD 	   = -74;
	public static final int END_METHOD         = -74;
	public static final int ANCESTOR     		= -80;
	public static final int DOTDOT   	= -81;
	public static final int CONTEXT		= -85;
	public static final int DATE		= -90;
}
