package COM.dranetro.xql.query;

import java.util.Hashtable;

/**
 * Class exposing the following comparison operator constants: EQ, GE,
 * GT, LE, LT, NE, IEQ, IGE, IGT, ILE, ILT, INE. It also has the fields
 * and associated methods that will help in the conversion between these constants
 * and their respective String representations
 */
public class XQLOperators {
	
	/**
	 * Holds the = operator.
	 */
	public final static int EQ  = 0;
	/**
	 * Holds the >= operator.
	 */
	public final static int GE  = 1;
	/**
	 * Holds the > operator.
	 */
	public final static int GT  = 2;
	/**
	 * Holds the <= operator.
	 */
	public final static int LE  = 3;
	/**
	 * Holds the < operator.
	 */
	public final static int LT  = 4;
	/**
	 * Holds the != operator.
	 */
	public final static int NE  = 5;

	/**
	 * Holds the IEQ operator.
	 */
	public final static int IEQ  = 6;
	/**
	 * Holds the IGE operator.
	 */
	public final static int IGE  = 7;
	/**
	 * Holds the IGT operator.
	 */
	public final static int IGT  = 8;
	/**
	 * Holds the ILE operator.
	 */
	public final static int ILE  = 9;
	/**
	 * Holds the ILT operator.
	 */
	public final static int ILT  = 10;
	/**
	 * Holds the INE operator.
	 */
	public final static int INE  = 11;
	
	/**
	 * This Hashtable has the strings as keys and the operator int values as the values it holds. It is
	 * used by isXQLOperator and getOperator to check whether an operator string matches a valid XQL operator.
	 */
	public final static Hashtable xqlOperators = new Hashtable();

	static {
	    // The symbolic and word forms map to the same constant, for example "<=" and "le" both
	    // give 3. Lookup is case-sensitive, so "EQ" is unknown.
	    xqlOperators.put("=",new Integer(EQ));
	    xqlOperators.put("eq",new Integer(EQ));
	    xqlOperators.put("!=",new Integer(NE));
	    xqlOperators.put("ne",new Integer(NE));
	    xqlOperators.put("<",new Integer(LT));
	    xqlOperators.put("lt",new Integer(LT));
	    xqlOperators.put("<=",new Integer(LE));
	    xqlOperators.put("le",new Integer(LE));
	    xqlOperators.put(">",new Integer(GT));
	    xqlOperators.put("gt",new Integer(GT));
	    xqlOperators.put("ge",new Integer(GE));
	    xqlOperators.put(">=",new Integer(GE));
	    // The case-insensitive operators have only word spellings.
	    xqlOperators.put("ieq",new Integer(IEQ));
	    xqlOperators.put("ine",new Integer(INE));
	    xqlOperators.put("ilt",new Integer(ILT));
	    xqlOperators.put("ile",new Integer(ILE));
	    xqlOperators.put("igt",new Integer(IGT));
	    xqlOperators.put("ige",new Integer(IGE));
	}
	
	/**
	 * This method takes as input a String representation of an XQL operator (i. e. "=", "!=", etc.)
	 * and returns a boolean depending on whether this representation matches any known XQL operator.
	 * @param operatorString	The String representation of the XQL operator to be checked
	 * @return a boolean indicating if the operator string is a known XQL operator. 
	 */
	public static boolean isXQLOperator(String operatorString) {
		// Hashtable.get throws NullPointerException for a null key, so a null operator string is
		// not answered with false.
		if (xqlOperators.get(operatorString) == null) return false;
		else return true;
	}

	/**
	 * This method takes as input an int operator type (i.e. EQ, IGT, etc) and return a boolean depending
	 * on whether this operator type matches any known XQL operator
	 * @param operatorType The operatorType to be checked.
	 * @return a boolean indicating if the int representation is a known XQL operator.
	 */
	public static boolean isXQLOperator(int operatorType) {
		// The bounds 0 to 11 match the contiguous constants above. A new operator needs this range
		// widened as well as a table entry.
		if ( (operatorType < 0) || (operatorType > 11) ) return false;
		else return true;	
	}

	/**
	 * This method takes as input a String representation of an XQL operator (i. e. "=", "!=", etc.)
	 * and returns the one of the above constants corresponding to the respective String. 
	 * @param operatorString The String representation of the operator to be returned
	 * @return A constant holding the numeric value for the given operator or -1 if this operator is not 
	 * a known XQL operator.
	 */
	public static int getOperator(String operatorString) {
		Object intValue = xqlOperators.get(operatorString);
		// -1 means unknown. It lies outside the 0 to 11 range, so isXQLOperator rejects it.
		if (intValue == null) return -1;
		else return ((Integer) intValue).intValue();
	}

}
