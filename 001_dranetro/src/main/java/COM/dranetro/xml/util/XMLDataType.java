/*
 * Holds one XML value as its original text together with a numeric type code from 0 to 23,
 * resolved from names such as "int" or "r8" through dataTypesEx. The constructors and init store
 * the text and then call _init, which parses it once into the single primitive field that matches
 * the code. Each typed getter returns that cached field when the code already matches. Otherwise
 * it checks dtConversion and parses the text again. The comparison methods pick a branch from the
 * argument's code, convert this object with the matching getter and compare. clone copies the
 * text, code, name and the cached fields selected by a fall-through switch.
 */
package COM.dranetro.xml.util;

public class XMLDataType
	implements IXMLDataType, IXMLDataTypeErrors, Cloneable {
	/**
	 * Each typed field below holds a parsed value only when dt is its code. _init fills just the
	 * one that matches dt and leaves the others at their defaults or at values from an earlier
	 * init.
	 */
	protected String xml_string;
	protected boolean xml_boolean;
	protected int xml_int;
	protected short xml_short;
	protected long xml_long;
	protected float xml_float;
	protected double xml_double;
	protected byte xml_byte;
	protected char xml_char;
	protected java.util.Date xml_date;
	protected java.text.SimpleDateFormat dateFormatter = null;
	/**
	 * Keeps the name exactly as the caller spelled it. The four single-value constructors never
	 * set it, so an object built from the int 5 reports "string" here while getDT gives 11.
	 */
	protected String dataType = "string";

	/**
	 * This code chooses three things: the parse run by _init, the getter that can return a cached
	 * field, and the comparison branch taken when this object is passed as the argument.
	 */
	protected int dt = 0;
	/**
	 * The text as given. Objects built from an int, float or boolean hold their value's text.
	 */
	protected String xml = null;

	/**
	 * Keys are lower-case names, and several names share one code. "int", "i4" and "ui4" all give
	 * 11, "r4" and "fixed.14.4" give 15, and "uri", "uuid", "string.ansi" and "bin.hex" give 0, so
	 * those are kept as plain text. Codes 1 to 10 have one name each.
	 */
	public static final java.util.Hashtable dataTypesEx = new java.util.Hashtable();

	static {
		dataTypesEx.put("string", new Integer(0));
		dataTypesEx.put("datetime", new Integer(22));
		dataTypesEx.put("datetime.tz", new Integer(23));
		dataTypesEx.put("datetime.iso8601", new Integer(22));
		dataTypesEx.put("datetime.iso8601.tz", new Integer(23));
		dataTypesEx.put("date.iso8601", new Integer(19));
		dataTypesEx.put("time.tz", new Integer(21));
		dataTypesEx.put("time.iso8601", new Integer(20));
		dataTypesEx.put("time.iso8601.tz", new Integer(21));
		dataTypesEx.put("uri", new Integer(0));
		dataTypesEx.put("uuid", new Integer(0));
		dataTypesEx.put("string.ansi", new Integer(0));
		dataTypesEx.put("bin.hex", new Integer(0));
		dataTypesEx.put("id", new Integer(1));
		dataTypesEx.put("idref", new Integer(2));
		dataTypesEx.put("idrefs", new Integer(3));
		dataTypesEx.put("entity", new Integer(4));
		dataTypesEx.put("entities", new Integer(5));
		dataTypesEx.put("nmtoken", new Integer(6));
		dataTypesEx.put("nmtokens", new Integer(7));
		dataTypesEx.put("enumeration", new Integer(8));
		dataTypesEx.put("notation", new Integer(9));
		dataTypesEx.put("number", new Integer(10));
		dataTypesEx.put("int", new Integer(11));
		dataTypesEx.put("i4", new Integer(11));
		dataTypesEx.put("ui4", new Integer(11));
		dataTypesEx.put("short", new Integer(12));
		dataTypesEx.put("i2", new Integer(12));
		dataTypesEx.put("ui2", new Integer(12));
		dataTypesEx.put("long", new Integer(13));
		dataTypesEx.put("i8", new Integer(13));
		dataTypesEx.put("ui8", new Integer(13));
		dataTypesEx.put("boolean", new Integer(14));
		dataTypesEx.put("float", new Integer(15));
		dataTypesEx.put("fixed.14.4", new Integer(15));
		dataTypesEx.put("r4", new Integer(15));
		dataTypesEx.put("float.ieee.754.32", new Integer(15));
		dataTypesEx.put("double", new Integer(16));
		dataTypesEx.put("r8", new Integer(16));
		dataTypesEx.put("float.ieee.754.64", new Integer(16));
		dataTypesEx.put("char", new Integer(17));
		dataTypesEx.put("byte", new Integer(18));
		dataTypesEx.put("i1", new Integer(18));
		dataTypesEx.put("ui1", new Integer(18));
		dataTypesEx.put("date", new Integer(19));
		dataTypesEx.put("time", new Integer(20));
	}

	public XMLDataType() {
	}

	/**
	 * The null check comes first, then validateDataType rejects codes outside 0 to 23 and returns
	 * the name that is stored. Code 0 keeps the text unchanged. Any other code is parsed at once
	 * by _init, so text that cannot parse makes the constructor itself throw: code 11 with "abc"
	 * fails both the int and float parses and is not "free".
	 */
	public XMLDataType(int dt, String xml) {
		if (xml == null)
			throw new XMLDataTypeException("Null parameter.");
		this.dataType = XMLDataType.validateDataType(dt);
		this.dt = dt;
		this.xml = xml;
		if (dt == 0) { // string type
			xml_string = xml;
		} else {
			_init();
		}
	}

	/**
	 * The lookup ignores case but dataType keeps the caller's spelling, so ("INT", "7") gives
	 * getDT 11 and getDataType "INT". An unknown name throws inside validateDataType before any
	 * field is assigned.
	 */
	public XMLDataType(String dataType, String xml) {
		if (xml == null)
			throw new XMLDataTypeException("Null parameter.");
		this.dt = XMLDataType.validateDataType(dataType);
		this.dataType = dataType;
		this.xml = xml;
		if (dt == 0) { // string type
			xml_string = xml;
		} else {
			_init();
		}
	}

	/**
	 * xml is the value's text, so the other typed getters can parse it. The float and boolean
	 * constructors behave the same way.
	 */
	public XMLDataType(int xml_int) {
		dt = 11;
		this.xml_int = xml_int;
		xml = stringValue();
	}

	public XMLDataType(float xml_float) {
		dt = 15;
		this.xml_float = xml_float;
		xml = stringValue();
	}

	/**
	 * Unlike the two-argument constructors there is no null check here. A null argument leaves
	 * both xml and xml_string null, and stringValue then returns null.
	 */
	public XMLDataType(String xml_string) {
		dt = 0;
		this.xml_string = xml_string;
		xml = xml_string;
	}

	public XMLDataType(boolean xml_boolean) {
		dt = 14;
		this.xml_boolean = xml_boolean;
		xml = stringValue();
	}

	/**
	 * Reuses the object for a new value and, unlike the constructors, also rejects empty text.
	 * dataType is assigned before the text is checked, so a throw on empty text leaves the new
	 * name next to the old dt and xml. Fields cached for an earlier type are not cleared.
	 */
	public void init(int dt, String xml) {
		this.dataType = XMLDataType.validateDataType(dt);
		if (xml == null || xml.length() == 0)
			throw new XMLDataTypeException("Null parameter.");
		this.dt = dt;
		this.xml = xml;
		_init();
	}

	/**
	 * Here dt is assigned before the text check and dataType after it, so a throw on empty text
	 * leaves the new code next to the old name and text.
	 */
	public void init(String dataType, String xml) {
		this.dt = XMLDataType.validateDataType(dataType);
		if (xml == null || xml.length() == 0)
			throw new XMLDataTypeException("Null parameter.");
		this.dataType = dataType;
		this.xml = xml;
		_init();
	}

	/**
	 * Parse errors from the _to* helpers propagate as XMLDataTypeException. Among the date codes
	 * only 19 is parsed here. Codes 20 to 23, like 0 to 10, fall to default and keep the text in
	 * xml_string, which stringValue returns for them.
	 */
	final void _init() {
		switch (dt) {
			case 11 :
				xml_int = _toInt();
				break;
			case 14 :
				xml_boolean = _toBoolean();
				break;
			case 12 :
				xml_short = _toShort();
				break;
			case 13 :
				xml_long = _toLong();
				break;
			case 15 :
				xml_float = _toFloat();
				break;
			case 16 :
				xml_double = _toDouble();
				break;
			case 17 :
				xml_char = _toChar();
				break;
			case 18 :
				xml_byte = _toByte();
				break;
			case 19 :
				xml_date = _toDate();
				break;
			default :
				xml_string = xml;
				break;
		}
	}

	/**
	 * The code is validated first, so a value outside 0 to 23 throws instead of returning false.
	 * Within range, 0 to 9 give true and 10 to 23 give false.
	 */
	public static boolean isAttributeType(int dt) {
		XMLDataType.validateDataType(dt);
		if (dt < 0 || dt >= 10)
			return false;
		return true;
	}

	/**
	 * Same range test applied to the code looked up from a name. An unknown name throws through
	 * validateDataType instead of returning false.
	 */
	public static boolean isAttributeType(String dt) {
		int dtn = XMLDataType.validateDataType(dt);
		if (dtn < 0 || dtn >= 10)
			return false;
		return true;
	}

	/**
	 * True for 0 and for 10 to 23, so string (0) counts as both an attribute type and an element
	 * type, while 1 to 9 give false.
	 */
	public static boolean isElementType(int dt) {
		XMLDataType.validateDataType(dt);
		if (dt == 0 || (dt >= 10 && dt <= 23))
			return true;
		return false;
	}

	public static boolean isElementType(String dt) {
		int dtn = XMLDataType.validateDataType(dt);
		if (dtn == 0 || (dtn >= 10 && dtn <= 23))
			return true;
		return false;
	}

	/**
	 * A leading '$' is dropped first, so "$12" gives 12. If the integer parse fails the text is
	 * read as a float and truncated toward zero: "12.7" gives 12 and "1e3" gives 1000. Only after
	 * both parses fail does "free", in any case, give 0. Anything else throws with the stripped
	 * text in the message.
	 */
	protected int _toInt() {
		String text = (xml.charAt(0) == '$') ? xml.substring(1) : xml;
		int ret;
		try {
			ret = Integer.parseInt(text);
		} catch (NumberFormatException e) {
			try {
				ret = (new Float(text)).intValue();
			} catch (Exception ee) {
				if (text.equalsIgnoreCase("free"))
					return 0;
				throw new XMLDataTypeException("Error in parsing '"
					+ text
					+ "' into a integer.");
			}
		}
		return ret;
	}

	/**
	 * Strips a leading '$' like _toInt, so "$2.50" gives 2.5. "free" in any case gives 0.0. Any
	 * other unparsable text throws "Data parsing error."
	 */
	protected float _toFloat() {
		String text = (xml.charAt(0) == '$') ? xml.substring(1) : xml;
		float ret;
		try {
			ret = Float.valueOf(text).floatValue();
		} catch (NumberFormatException ee) {
			if (text.equalsIgnoreCase("free"))
				return (float) 0.0;
			throw new XMLDataTypeException("Data parsing error.");
		}
		return ret;
	}

	/**
	 * Unlike _toInt and _toFloat, this neither strips '$' nor accepts "free", so "$2.5" throws.
	 * Double.valueOf itself trims surrounding whitespace and accepts exponent forms such as "1e3".
	 */
	protected double _toDouble() {
		double ret;
		try {
			ret = Double.valueOf(xml).doubleValue();
		} catch (Exception ee) {
			throw new XMLDataTypeException("Data parsing error.");
		}
		return ret;
	}

	/**
	 * Integer text gives true only when greater than zero, so "0" and "-1" give false and "2"
	 * gives true. Any other text goes to Boolean.valueOf, which gives true only for "true" in any
	 * case, so this method never throws.
	 */
	protected boolean _toBoolean() {
		boolean ret;
		try {
			ret = (Integer.parseInt(xml) > 0) ? true : false;
		} catch (NumberFormatException ee) {
			ret = Boolean.valueOf(xml).booleanValue();
		}
		return ret;
	}

	/**
	 * No '$' is stripped here. Text out of short range, or with a fraction, goes through Float and
	 * is narrowed. For example "40000" fails parseShort, becomes 40000.0f, and shortValue narrows
	 * it to 40000 - 65536 = -25536. "free" gives 0.
	 */
	protected short _toShort() {
		short ret;
		try {
			ret = Short.parseShort(xml);
		} catch (NumberFormatException ee) {
			try {
				ret = (new Float(xml)).shortValue();
			} catch (Exception eee) {
				if (xml.equalsIgnoreCase("free"))
					return 0;
				throw new XMLDataTypeException("Data parsing error.");
			}
		}

		return ret;
	}

	/**
	 * Strips '$' and then tries an exact long parse. It falls back to Float, so "$1.5e3" gives
	 * 1500, although values past float precision lose their low digits. "free" gives 0.
	 */
	protected long _toLong() {
		String text = (xml.charAt(0) == '$') ? xml.substring(1) : xml;
		long ret;
		try {
			ret = Long.parseLong(text);
		} catch (NumberFormatException e) {
			try {
				ret = (new Float(text)).longValue();
			} catch (Exception ee) {
				if (text.equalsIgnoreCase("free"))
					return 0L;
				throw new XMLDataTypeException("Data parsing error.");
			}
		}
		return ret;
	}

	/**
	 * Byte.valueOf accepts only base-10 text in -128 to 127, so "200" or "1.0" throws "Data
	 * parsing error." There is no float fallback and no "free" case here.
	 */
	protected byte _toByte() {
		byte ret;
		try {
			ret = Byte.valueOf(xml).byteValue();
		} catch (Exception ee) {
			throw new XMLDataTypeException("Data parsing error.");
		}
		return ret;
	}

	/**
	 * Text of exactly one character is taken literally, so "7" gives the character '7'. Any other
	 * length is parsed as an int and cast to char, which keeps the low 16 bits, so "65" gives 'A'.
	 * Empty text fails parseInt and throws.
	 */
	protected char _toChar() {
		char ret;
		if (xml.length() != 1) {
			try {
				ret = (char) Integer.parseInt(xml);
			} catch (Exception ee) {
				throw new XMLDataTypeException("Data parsing error.");
			}
		} else {
			ret = xml.charAt(0);
		}
		return ret;
	}

	/**
	 * Codes 19 to 23 use their own pattern. Any other code, in practice a string reaching here
	 * through dateValue, has its pattern guessed from the text by getDateFormat. A new
	 * SimpleDateFormat is built locally on every call. DateFormat.parse does not reject text that
	 * remains after a successful match.
	 */
	protected java.util.Date _toDate() {
		int formatDt =
			(this.dt >= 19 && this.dt <= 23)
				? this.dt
				: XMLDataType.getDateFormat(xml);
		// dateFormat is indexed from 19, so code 19 reads entry 0 and code 23 reads entry 4.
		String pattern = dateFormat[formatDt - 19];
		try {
			java.text.SimpleDateFormat dateFormatter =
				new java.text.SimpleDateFormat(pattern);
			return dateFormatter.parse(xml);
		} catch (Exception ee) {
			// The stack trace is printed to standard error before the parse error is replaced by
			// an XMLDataTypeException naming this object's own type.
			ee.printStackTrace();
			throw new XMLDataTypeException(
				xml + " is not a valid " + dataTypes[dt] + ".");
		}
	}

	/**
	 * Returns the text as given. Objects with no text fall back to stringValue().
	 */
	public String getXML() {
		if (xml == null)
			return stringValue();
		return xml;
	}

	public String getDataType() {
		return dataType;
	}

	public int getDT() {
		return dt;
	}

	/**
	 * Numeric codes are rendered from the cached field by string concatenation, so an object built
	 * from 1.5f gives "1.5" and one from the int 7 gives "7". Code 19 returns the original text
	 * instead of formatting the Date. Every other code returns xml_string.
	 */
	public String stringValue() {
		switch (dt) {
			case 11 :
				return "" + xml_int;
			case 14 :
				if (xml_boolean)
					return "true";
				else
					return "false";
			case 12 :
				return "" + xml_short;
			case 13 :
				return "" + xml_long;
			case 15 :
				return "" + xml_float;
			case 16 :
				return "" + xml_double;
			case 17 :
				return "" + xml_char;
			case 18 :
				return "" + xml_byte;
			case 19 :
				return xml;
			default :
				break;
		}
		return xml_string;
	}

	/**
	 * Only string (0), date (19), time.tz (21) and datetime (22, 23) sources pass the table check
	 * here. A string's pattern is then guessed by getDateFormat.
	 */
	public java.util.Date dateValue() {
		switch (dt) {
			case 19 :
				return xml_date;
			default :
				XMLDataType.validateConversion(dt, 19);
				return _toDate();
		}
	}

	/**
	 * This pattern holds for every typed getter below. A matching dt returns the cached field.
	 * Otherwise dtConversion is checked, throwing "Type mismatch." when it is false, and xml is
	 * parsed again on each call with nothing cached. An object built from the int 7 has xml "7",
	 * so this gives 7.0, while a char source (17) fails the table.
	 */
	public float floatValue() {
		switch (dt) {
			case 15 :
				return xml_float;
			default :
				XMLDataType.validateConversion(dt, 15);
				return _toFloat();
		}
	}

	/**
	 * Char (17) and byte (18) sources fail the table check here, as they do for floatValue. String
	 * and the other numeric codes parse the text with _toDouble.
	 */
	public double doubleValue() {
		switch (dt) {
			case 16 :
				return xml_double;
			default :
				XMLDataType.validateConversion(dt, 16);
				return _toDouble();
		}
	}

	/**
	 * A string source "$1.5e3" passes the [0][13] check and parses to 1500 through the float
	 * fallback in _toLong.
	 */
	public long longValue() {
		switch (dt) {
			case 13 :
				return xml_long;
			default :
				XMLDataType.validateConversion(dt, 13);
				return _toLong();
		}
	}

	/**
	 * A boolean built from the text "1" (code 14) gives 1 here, because xml still holds "1" and
	 * [14][11] is allowed.
	 */
	public int intValue() {
		switch (dt) {
			case 11 :
				return xml_int;
			default :
				XMLDataType.validateConversion(dt, 11);
				return _toInt();
		}
	}

	/**
	 * For a string source "40000" the result is -25536, through the narrowing traced in _toShort.
	 */
	public short shortValue() {
		switch (dt) {
			case 12 :
				return xml_short;
			default :
				XMLDataType.validateConversion(dt, 12);
				return _toShort();
		}
	}

	public byte byteValue() {
		switch (dt) {
			case 18 :
				return xml_byte;
			default :
				XMLDataType.validateConversion(dt, 18);
				return _toByte();
		}
	}

	/**
	 * A string "65" gives 'A' through the int branch of _toChar, and a string "A" gives 'A'
	 * directly because it is one character long.
	 */
	public char charValue() {
		switch (dt) {
			case 17 :
				return xml_char;
			default :
				XMLDataType.validateConversion(dt, 17);
				return _toChar();
		}
	}

	/**
	 * Any source allowed by the table goes through _toBoolean, so a string "yes" gives false and a
	 * long built from "3" gives true.
	 */
	public boolean booleanValue() {
		switch (dt) {
			case 14 :
				return xml_boolean;
			default :
				XMLDataType.validateConversion(dt, 14);
				return _toBoolean();
		}
	}

	public String toString() {
		return stringValue();
	}

	/**
	 * Guesses a date code from the positions of 'T' and '-' and from a sign. "12:30:00" has
	 * neither 'T' nor '-' and gives 20. "1999-05-22" has its hyphen at 4 and gives 19.
	 * "12:30:00-08:00" has its first hyphen at 8 and gives 21. With a 'T', "1999-05-22T18:30:00"
	 * gives 22 and "...T18:30:00+08:00" gives 23.
	 */
	public static int getDateFormat(String xml) {
		int tIndex = xml.indexOf('T');
		int hyphenIndex = xml.indexOf('-');
		int dt = 0;
		if (tIndex == -1) {
			if (hyphenIndex == -1)
				dt = 20;
			else if (hyphenIndex == 4) {
				dt = 19;
			} else
				dt = 21;
		} else {
			// The search starts at the 'T', so the hyphens of the date part never count as a zone
			// sign. A '+' is looked for only when no '-' follows the 'T'.
			int signIndex = xml.indexOf('-', tIndex);
			if (signIndex != -1
				|| (signIndex == -1 && (signIndex = xml.indexOf('+', tIndex)) != -1)) {
				dt = 23;
			} else
				dt = 22;
		}
		return dt;
	}

	/**
	 * Returns the name stored at dataTypes[dt], so one call both checks the range and gives the
	 * name that the constructors and init store.
	 */
	public static String validateDataType(int dt) {
		if (dt < 0 || dt > 23)
			throw new XMLDataTypeException("Invalid data type.");
		return XMLDataType.dataTypes[dt];
	}

	/**
	 * Throws for codes outside 0 to 23, names absent from dataTypesEx included.
	 */
	public static int validateDataType(String dt) {
		int dtn = XMLDataType.dataType2dt(dt);
		if (dtn < 0 || dtn > 23)
			throw new XMLDataTypeException("Invalid data type: '" + dt);
		return dtn;
	}

	/**
	 * The name is lower-cased before lookup, so "INT" and "int" both give 11. An unknown name
	 * gives -1.
	 */
	public static int dataType2dt(String dataType) {
		// A null name throws NullPointerException from toLowerCase before the lookup.
		Integer dt = (Integer) dataTypesEx.get(dataType.toLowerCase());
		return (dt == null) ? -1 : dt.intValue();
	}

	/**
	 * The row is the source code and the column is the target. Every row allows itself and string
	 * (0), and string converts to every code. Codes 2 to 9 convert only to themselves and string.
	 * Codes 11 to 18 convert to 10 to 18, except char (17) and byte (18) to float or double.
	 * Number (10) converts only to itself and string. Codes 19 to 23 convert to themselves and
	 * string, and 21, 22 and 23 also convert to 19.
	 */
	public static final boolean[][] dtConversion =
		new boolean[24][24];
	static {
		dtConversion[0][0] = true;
		dtConversion[0][1] = true;
		dtConversion[0][2] = true;
		dtConversion[0][3] = true;
		dtConversion[0][4] = true;
		dtConversion[0][5] = true;
		dtConversion[0][6] = true;
		dtConversion[0][7] = true;
		dtConversion[0][8] = true;
		dtConversion[0][9] = true;
		dtConversion[0][10] = true;
		dtConversion[0][11] = true;
		dtConversion[0][12] = true;
		dtConversion[0][13] = true;
		dtConversion[0][14] = true;
		dtConversion[0][15] = true;
		dtConversion[0][16] = true;
		dtConversion[0][17] = true;
		dtConversion[0][18] = true;
		dtConversion[0][19] = true;
		dtConversion[0][20] = true;
		dtConversion[0][21] = true;
		dtConversion[0][22] = true;
		dtConversion[0][23] = true;

		dtConversion[1][0] = true;
		dtConversion[1][1] = true;
		dtConversion[1][2] = false;
		dtConversion[1][3] = false;
		dtConversion[1][4] = false;
		dtConversion[1][5] = false;
		dtConversion[1][6] = false;
		dtConversion[1][7] = false;
		dtConversion[1][8] = false;
		dtConversion[1][9] = false;
		dtConversion[1][10] = false;
		dtConversion[1][11] = false;
		dtConversion[1][12] = false;
		dtConversion[1][13] = false;
		dtConversion[1][14] = false;
		dtConversion[1][15] = false;
		dtConversion[1][16] = false;
		dtConversion[1][17] = false;
		dtConversion[1][18] = false;
		dtConversion[1][19] = false;
		dtConversion[1][20] = true;
		dtConversion[1][21] = true;
		dtConversion[1][22] = true;
		dtConversion[1][23] = true;

		dtConversion[2][0] = true;
		dtConversion[2][1] = false;
		dtConversion[2][2] = true;
		dtConversion[2][3] = false;
		dtConversion[2][4] = false;
		dtConversion[2][5] = false;
		dtConversion[2][6] = false;
		dtConversion[2][7] = false;
		dtConversion[2][8] = false;
		dtConversion[2][9] = false;
		dtConversion[2][10] = false;
		dtConversion[2][11] = false;
		dtConversion[2][12] = false;
		dtConversion[2][13] = false;
		dtConversion[2][14] = false;
		dtConversion[2][15] = false;
		dtConversion[2][16] = false;
		dtConversion[2][17] = false;
		dtConversion[2][18] = false;
		dtConversion[2][19] = false;
		dtConversion[2][20] = false;
		dtConversion[2][21] = false;
		dtConversion[2][22] = false;
		dtConversion[2][23] = false;

		dtConversion[3][0] = true;
		dtConversion[3][1] = false;
		dtConversion[3][2] = false;
		dtConversion[3][3] = true;
		dtConversion[3][4] = false;
		dtConversion[3][5] = false;
		dtConversion[3][6] = false;
		dtConversion[3][7] = false;
		dtConversion[3][8] = false;
		dtConversion[3][9] = false;
		dtConversion[3][10] = false;
		dtConversion[3][11] = false;
		dtConversion[3][12] = false;
		dtConversion[3][13] = false;
		dtConversion[3][14] = false;
		dtConversion[3][15] = false;
		dtConversion[3][16] = false;
		dtConversion[3][17] = false;
		dtConversion[3][18] = false;
		dtConversion[3][19] = false;
		dtConversion[3][20] = false;
		dtConversion[3][21] = false;
		dtConversion[3][22] = false;
		dtConversion[3][23] = false;

		dtConversion[4][0] = true;
		dtConversion[4][1] = false;
		dtConversion[4][2] = false;
		dtConversion[4][3] = false;
		dtConversion[4][4] = true;
		dtConversion[4][5] = false;
		dtConversion[4][6] = false;
		dtConversion[4][7] = false;
		dtConversion[4][8] = false;
		dtConversion[4][9] = false;
		dtConversion[4][10] = false;
		dtConversion[4][11] = false;
		dtConversion[4][12] = false;
		dtConversion[4][13] = false;
		dtConversion[4][14] = false;
		dtConversion[4][15] = false;
		dtConversion[4][16] = false;
		dtConversion[4][17] = false;
		dtConversion[4][18] = false;
		dtConversion[4][19] = false;
		dtConversion[4][20] = false;
		dtConversion[4][21] = false;
		dtConversion[4][22] = false;
		dtConversion[4][23] = false;

		dtConversion[5][0] = true;
		dtConversion[5][1] = false;
		dtConversion[5][2] = false;
		dtConversion[5][3] = false;
		dtConversion[5][4] = false;
		dtConversion[5][5] = true;
		dtConversion[5][6] = false;
		dtConversion[5][7] = false;
		dtConversion[5][8] = false;
		dtConversion[5][9] = false;
		dtConversion[5][10] = false;
		dtConversion[5][11] = false;
		dtConversion[5][12] = false;
		dtConversion[5][13] = false;
		dtConversion[5][14] = false;
		dtConversion[5][15] = false;
		dtConversion[5][16] = false;
		dtConversion[5][17] = false;
		dtConversion[5][18] = false;
		dtConversion[5][19] = false;
		dtConversion[5][20] = false;
		dtConversion[5][21] = false;
		dtConversion[5][22] = false;
		dtConversion[5][23] = false;

		dtConversion[6][0] = true;
		dtConversion[6][1] = false;
		dtConversion[6][2] = false;
		dtConversion[6][3] = false;
		dtConversion[6][4] = false;
		dtConversion[6][5] = false;
		dtConversion[6][6] = true;
		dtConversion[6][7] = false;
		dtConversion[6][8] = false;
		dtConversion[6][9] = false;
		dtConversion[6][10] = false;
		dtConversion[6][11] = false;
		dtConversion[6][12] = false;
		dtConversion[6][13] = false;
		dtConversion[6][14] = false;
		dtConversion[6][15] = false;
		dtConversion[6][16] = false;
		dtConversion[6][17] = false;
		dtConversion[6][18] = false;
		dtConversion[6][19] = false;
		dtConversion[6][20] = false;
		dtConversion[6][21] = false;
		dtConversion[6][22] = false;
		dtConversion[6][23] = false;

		dtConversion[7][0] = true;
		dtConversion[7][1] = false;
		dtConversion[7][2] = false;
		dtConversion[7][3] = false;
		dtConversion[7][4] = false;
		dtConversion[7][5] = false;
		dtConversion[7][6] = false;
		dtConversion[7][7] = true;
		dtConversion[7][8] = false;
		dtConversion[7][9] = false;
		dtConversion[7][10] = false;
		dtConversion[7][11] = false;
		dtConversion[7][12] = false;
		dtConversion[7][13] = false;
		dtConversion[7][14] = false;
		dtConversion[7][15] = false;
		dtConversion[7][16] = false;
		dtConversion[7][17] = false;
		dtConversion[7][18] = false;
		dtConversion[7][19] = false;
		dtConversion[7][20] = false;
		dtConversion[7][21] = false;
		dtConversion[7][22] = false;
		dtConversion[7][23] = false;

		dtConversion[8][0] = true;
		dtConversion[8][1] = false;
		dtConversion[8][2] = false;
		dtConversion[8][3] = false;
		dtConversion[8][4] = false;
		dtConversion[8][5] = false;
		dtConversion[8][6] = false;
		dtConversion[8][7] = false;
		dtConversion[8][8] = true;
		dtConversion[8][9] = false;
		dtConversion[8][10] = false;
		dtConversion[8][11] = false;
		dtConversion[8][12] = false;
		dtConversion[8][13] = false;
		dtConversion[8][14] = false;
		dtConversion[8][15] = false;
		dtConversion[8][16] = false;
		dtConversion[8][17] = false;
		dtConversion[8][18] = false;
		dtConversion[8][19] = false;
		dtConversion[8][20] = false;
		dtConversion[8][21] = false;
		dtConversion[8][22] = false;
		dtConversion[8][23] = false;

		dtConversion[9][0] = true;
		dtConversion[9][1] = false;
		dtConversion[9][2] = false;
		dtConversion[9][3] = false;
		dtConversion[9][4] = false;
		dtConversion[9][5] = false;
		dtConversion[9][6] = false;
		dtConversion[9][7] = false;
		dtConversion[9][8] = false;
		dtConversion[9][9] = true;
		dtConversion[9][10] = false;
		dtConversion[9][11] = false;
		dtConversion[9][12] = false;
		dtConversion[9][13] = false;
		dtConversion[9][14] = false;
		dtConversion[9][15] = false;
		dtConversion[9][16] = false;
		dtConversion[9][17] = false;
		dtConversion[9][18] = false;
		dtConversion[9][19] = false;
		dtConversion[9][20] = false;
		dtConversion[9][21] = false;
		dtConversion[9][22] = false;
		dtConversion[9][23] = false;

		dtConversion[10][0] = true;
		dtConversion[10][1] = false;
		dtConversion[10][2] = false;
		dtConversion[10][3] = false;
		dtConversion[10][4] = false;
		dtConversion[10][5] = false;
		dtConversion[10][6] = false;
		dtConversion[10][7] = false;
		dtConversion[10][8] = false;
		dtConversion[10][9] = false;
		dtConversion[10][10] = true;
		dtConversion[10][11] = false;
		dtConversion[10][12] = false;
		dtConversion[10][13] = false;
		dtConversion[10][14] = false;
		dtConversion[10][15] = false;
		dtConversion[10][16] = false;
		dtConversion[10][17] = false;
		dtConversion[10][18] = false;
		dtConversion[10][19] = false;
		dtConversion[10][20] = false;
		dtConversion[10][21] = false;
		dtConversion[10][22] = false;
		dtConversion[10][23] = false;

		dtConversion[11][0] = true;
		dtConversion[11][1] = false;
		dtConversion[11][2] = false;
		dtConversion[11][3] = false;
		dtConversion[11][4] = false;
		dtConversion[11][5] = false;
		dtConversion[11][6] = false;
		dtConversion[11][7] = false;
		dtConversion[11][8] = false;
		dtConversion[11][9] = false;
		dtConversion[11][10] = true;
		dtConversion[11][11] = true;
		dtConversion[11][12] = true;
		dtConversion[11][13] = true;
		dtConversion[11][14] = true;
		dtConversion[11][15] = true;
		dtConversion[11][16] = true;
		dtConversion[11][17] = true;
		dtConversion[11][18] = true;
		dtConversion[11][19] = false;
		dtConversion[11][20] = false;
		dtConversion[11][21] = false;
		dtConversion[11][22] = false;
		dtConversion[11][23] = false;

		dtConversion[12][0] = true;
		dtConversion[12][1] = false;
		dtConversion[12][2] = false;
		dtConversion[12][3] = false;
		dtConversion[12][4] = false;
		dtConversion[12][5] = false;
		dtConversion[12][6] = false;
		dtConversion[12][7] = false;
		dtConversion[12][8] = false;
		dtConversion[12][9] = false;
		dtConversion[12][10] = true;
		dtConversion[12][11] = true;
		dtConversion[12][12] = true;
		dtConversion[12][13] = true;
		dtConversion[12][14] = true;
		dtConversion[12][15] = true;
		dtConversion[12][16] = true;
		dtConversion[12][17] = true;
		dtConversion[12][18] = true;
		dtConversion[12][19] = false;
		dtConversion[12][20] = false;
		dtConversion[12][21] = false;
		dtConversion[12][22] = false;
		dtConversion[12][23] = false;

		dtConversion[13][0] = true;
		dtConversion[13][1] = false;
		dtConversion[13][2] = false;
		dtConversion[13][3] = false;
		dtConversion[13][4] = false;
		dtConversion[13][5] = false;
		dtConversion[13][6] = false;
		dtConversion[13][7] = false;
		dtConversion[13][8] = false;
		dtConversion[13][9] = false;
		dtConversion[13][10] = true;
		dtConversion[13][11] = true;
		dtConversion[13][12] = true;
		dtConversion[13][13] = true;
		dtConversion[13][14] = true;
		dtConversion[13][15] = true;
		dtConversion[13][16] = true;
		dtConversion[13][17] = true;
		dtConversion[13][18] = true;
		dtConversion[13][19] = false;
		dtConversion[13][20] = false;
		dtConversion[13][21] = false;
		dtConversion[13][22] = false;
		dtConversion[13][23] = false;

		dtConversion[14][0] = true;
		dtConversion[14][1] = false;
		dtConversion[14][2] = false;
		dtConversion[14][3] = false;
		dtConversion[14][4] = false;
		dtConversion[14][5] = false;
		dtConversion[14][6] = false;
		dtConversion[14][7] = false;
		dtConversion[14][8] = false;
		dtConversion[14][9] = false;
		dtConversion[14][10] = true;
		dtConversion[14][11] = true;
		dtConversion[14][12] = true;
		dtConversion[14][13] = true;
		dtConversion[14][14] = true;
		dtConversion[14][15] = true;
		dtConversion[14][16] = true;
		dtConversion[14][17] = true;
		dtConversion[14][18] = true;
		dtConversion[14][19] = false;
		dtConversion[14][20] = false;
		dtConversion[14][21] = false;
		dtConversion[14][22] = false;
		dtConversion[14][23] = false;

		dtConversion[15][0] = true;
		dtConversion[15][1] = false;
		dtConversion[15][2] = false;
		dtConversion[15][3] = false;
		dtConversion[15][4] = false;
		dtConversion[15][5] = false;
		dtConversion[15][6] = false;
		dtConversion[15][7] = false;
		dtConversion[15][8] = false;
		dtConversion[15][9] = false;
		dtConversion[15][10] = true;
		dtConversion[15][11] = true;
		dtConversion[15][12] = true;
		dtConversion[15][13] = true;
		dtConversion[15][14] = true;
		dtConversion[15][15] = true;
		dtConversion[15][16] = true;
		dtConversion[15][17] = true;
		dtConversion[15][18] = true;
		dtConversion[15][19] = false;
		dtConversion[15][20] = false;
		dtConversion[15][21] = false;
		dtConversion[15][22] = false;
		dtConversion[15][23] = false;

		dtConversion[16][0] = true;
		dtConversion[16][1] = false;
		dtConversion[16][2] = false;
		dtConversion[16][3] = false;
		dtConversion[16][4] = false;
		dtConversion[16][5] = false;
		dtConversion[16][6] = false;
		dtConversion[16][7] = false;
		dtConversion[16][8] = false;
		dtConversion[16][9] = false;
		dtConversion[16][10] = true;
		dtConversion[16][11] = true;
		dtConversion[16][12] = true;
		dtConversion[16][13] = true;
		dtConversion[16][14] = true;
		dtConversion[16][15] = true;
		dtConversion[16][16] = true;
		dtConversion[16][17] = true;
		dtConversion[16][18] = true;
		dtConversion[16][19] = false;
		dtConversion[16][20] = false;
		dtConversion[16][21] = false;
		dtConversion[16][22] = false;
		dtConversion[16][23] = false;

		dtConversion[17][0] = true;
		dtConversion[17][1] = false;
		dtConversion[17][2] = false;
		dtConversion[17][3] = false;
		dtConversion[17][4] = false;
		dtConversion[17][5] = false;
		dtConversion[17][6] = false;
		dtConversion[17][7] = false;
		dtConversion[17][8] = false;
		dtConversion[17][9] = false;
		dtConversion[17][10] = true;
		dtConversion[17][11] = true;
		dtConversion[17][12] = true;
		dtConversion[17][13] = true;
		dtConversion[17][14] = true;
		dtConversion[17][15] = false;
		dtConversion[17][16] = false;
		dtConversion[17][17] = true;
		dtConversion[17][18] = true;
		dtConversion[17][19] = false;
		dtConversion[17][20] = false;
		dtConversion[17][21] = false;
		dtConversion[17][22] = false;
		dtConversion[17][23] = false;

		dtConversion[18][0] = true;
		dtConversion[18][1] = false;
		dtConversion[18][2] = false;
		dtConversion[18][3] = false;
		dtConversion[18][4] = false;
		dtConversion[18][5] = false;
		dtConversion[18][6] = false;
		dtConversion[18][7] = false;
		dtConversion[18][8] = false;
		dtConversion[18][9] = false;
		dtConversion[18][10] = true;
		dtConversion[18][11] = true;
		dtConversion[18][12] = true;
		dtConversion[18][13] = true;
		dtConversion[18][14] = true;
		dtConversion[18][15] = false;
		dtConversion[18][16] = false;
		dtConversion[18][17] = true;
		dtConversion[18][18] = true;
		dtConversion[18][19] = false;
		dtConversion[18][20] = false;
		dtConversion[18][21] = false;
		dtConversion[18][22] = false;
		dtConversion[18][23] = false;

		dtConversion[19][0] = true;
		dtConversion[19][1] = false;
		dtConversion[19][2] = false;
		dtConversion[19][3] = false;
		dtConversion[19][4] = false;
		dtConversion[19][5] = false;
		dtConversion[19][6] = false;
		dtConversion[19][7] = false;
		dtConversion[19][8] = false;
		dtConversion[19][9] = false;
		dtConversion[19][10] = false;
		dtConversion[19][11] = false;
		dtConversion[19][12] = false;
		dtConversion[19][13] = false;
		dtConversion[19][14] = false;
		dtConversion[19][15] = false;
		dtConversion[19][16] = false;
		dtConversion[19][17] = false;
		dtConversion[19][18] = false;
		dtConversion[19][19] = true;
		dtConversion[19][20] = false;
		dtConversion[19][21] = false;
		dtConversion[19][22] = false;
		dtConversion[19][23] = false;

		dtConversion[20][0] = true;
		dtConversion[20][1] = false;
		dtConversion[20][2] = false;
		dtConversion[20][3] = false;
		dtConversion[20][4] = false;
		dtConversion[20][5] = false;
		dtConversion[20][6] = false;
		dtConversion[20][7] = false;
		dtConversion[20][8] = false;
		dtConversion[20][9] = false;
		dtConversion[20][10] = false;
		dtConversion[20][11] = false;
		dtConversion[20][12] = false;
		dtConversion[20][13] = false;
		dtConversion[20][14] = false;
		dtConversion[20][15] = false;
		dtConversion[20][16] = false;
		dtConversion[20][17] = false;
		dtConversion[20][18] = false;
		dtConversion[20][19] = false;
		dtConversion[20][20] = true;
		dtConversion[20][21] = false;
		dtConversion[20][22] = false;
		dtConversion[20][23] = false;

		dtConversion[21][0] = true;
		dtConversion[21][1] = false;
		dtConversion[21][2] = false;
		dtConversion[21][3] = false;
		dtConversion[21][4] = false;
		dtConversion[21][5] = false;
		dtConversion[21][6] = false;
		dtConversion[21][7] = false;
		dtConversion[21][8] = false;
		dtConversion[21][9] = false;
		dtConversion[21][10] = false;
		dtConversion[21][11] = false;
		dtConversion[21][12] = false;
		dtConversion[21][13] = false;
		dtConversion[21][14] = false;
		dtConversion[21][15] = false;
		dtConversion[21][16] = false;
		dtConversion[21][17] = false;
		dtConversion[21][18] = false;
		dtConversion[21][19] = true;
		dtConversion[21][20] = false;
		dtConversion[21][21] = true;
		dtConversion[21][22] = false;
		dtConversion[21][23] = false;

		dtConversion[22][0] = true;
		dtConversion[22][1] = false;
		dtConversion[22][2] = false;
		dtConversion[22][3] = false;
		dtConversion[22][4] = false;
		dtConversion[22][5] = false;
		dtConversion[22][6] = false;
		dtConversion[22][7] = false;
		dtConversion[22][8] = false;
		dtConversion[22][9] = false;
		dtConversion[22][10] = false;
		dtConversion[22][11] = false;
		dtConversion[22][12] = false;
		dtConversion[22][13] = false;
		dtConversion[22][14] = false;
		dtConversion[22][15] = false;
		dtConversion[22][16] = false;
		dtConversion[22][17] = false;
		dtConversion[22][18] = false;
		dtConversion[22][19] = true;
		dtConversion[22][20] = false;
		dtConversion[22][21] = false;
		dtConversion[22][22] = true;
		dtConversion[22][23] = false;

		dtConversion[23][0] = true;
		dtConversion[23][1] = false;
		dtConversion[23][2] = false;
		dtConversion[23][3] = false;
		dtConversion[23][4] = false;
		dtConversion[23][5] = false;
		dtConversion[23][6] = false;
		dtConversion[23][7] = false;
		dtConversion[23][8] = false;
		dtConversion[23][9] = false;
		dtConversion[23][10] = false;
		dtConversion[23][11] = false;
		dtConversion[23][12] = false;
		dtConversion[23][13] = false;
		dtConversion[23][14] = false;
		dtConversion[23][15] = false;
		dtConversion[23][16] = false;
		dtConversion[23][17] = false;
		dtConversion[23][18] = false;
		dtConversion[23][19] = true;
		dtConversion[23][20] = false;
		dtConversion[23][21] = false;
		dtConversion[23][22] = false;
		dtConversion[23][23] = true;
	}

	/**
	 * Indexes dtConversion directly with no range check, so codes outside 0 to 23 raise
	 * ArrayIndexOutOfBoundsException instead of XMLDataTypeException.
	 */
	public static void validateConversion(int source, int target) {
		if (!XMLDataType.dtConversion[source][target])
			throw new XMLDataTypeException("Type mismatch.");
	}

	/**
	 * Names go through dataType2dt but not validateDataType, so an unknown name yields -1 and the
	 * array index raises ArrayIndexOutOfBoundsException.
	 */
	public static void validateConversion(String source, String target) {
		int sourceDt = XMLDataType.dataType2dt(source);
		int targetDt = XMLDataType.dataType2dt(target);
		if (!XMLDataType.dtConversion[sourceDt][targetDt])
			throw new XMLDataTypeException("Type mismatch.");
	}

	/**
	 * Converts this object to the argument's type with this object's own getters, which can throw
	 * "Type mismatch." when dtConversion forbids the step. The value on the argument's side comes
	 * from its own cached field or parse.
	 */
	public boolean eq(IXMLDataType xmlDT, boolean caseSensitive) {
		String text = null, otherText = null;
		// Only the argument's code picks the branch, so the result can depend on the order of the
		// two objects. A string "12.0" eq an int 12 parses "12.0" to 12 and gives true, while the
		// int 12 eq the string "12.0" compares the texts "12" and "12.0" and gives false.
		switch (xmlDT.getDT()) {
			case 11 :
				{
					int j = intValue();
					int i = xmlDT.intValue();
					if (j != i)
						return false;
					break;
				}
			case 14 :
				{
					boolean f = booleanValue();
					boolean fb = xmlDT.booleanValue();
					if (f != fb)
						return false;
					break;
				}
			case 12 :
				{
					short b = shortValue();
					short a = xmlDT.shortValue();
					if (b != a)
						return false;
					break;
				}
			case 13 :
				{
					long b = longValue();
					long a = xmlDT.longValue();
					if (b != a)
						return false;
					break;
				}
			case 15 :
				{
					float b = floatValue();
					float a = xmlDT.floatValue();
					if (b != a)
						return false;
					break;
				}
			case 16 :
				{
					double b = doubleValue();
					double a = xmlDT.doubleValue();
					if (b != a)
						return false;
					break;
				}
			case 17 :
				{
					char b = charValue();
					char a = xmlDT.charValue();
					if (b != a)
						return false;
					break;
				}
			case 18 :
				{
					byte b = byteValue();
					byte a = xmlDT.byteValue();
					if (b != a)
						return false;
					break;
				}
			// Date.equals compares millisecond instants, so two texts in different zones that name
			// the same instant count as equal.
			case 19 :
				{
					java.util.Date b = dateValue();
					java.util.Date a = xmlDT.dateValue();
					if (!b.equals(a))
						return false;
					break;
				}
			// Codes 0 to 10 and 20 to 23, times and datetimes included, are compared as text.
			// caseSensitive matters only in this branch.
			default :
				{
					text = toString();
					otherText = xmlDT.toString();
					if (caseSensitive && !text.equals(otherText))
						return false;
					if (!caseSensitive && !text.equalsIgnoreCase(otherText))
						return false;
					break;
				}
		}
		return true;
	}

	/**
	 * Branches on the argument's code just as eq does. Booleans have no order, so code 14 always
	 * throws.
	 */
	public boolean gt(IXMLDataType xmlDT, boolean caseSensitive) {
		String text = null, otherText = null;
		switch (xmlDT.getDT()) {
			case 11 :
				{
					int j = intValue();
					int i = xmlDT.intValue();
					if (j <= i)
						return false;
					break;
				}
			case 14 :
				{
					throw new XMLDataTypeException("Invalid operation!");
				}
			case 12 :
				{
					short b = shortValue();
					short a = xmlDT.shortValue();
					if (b <= a)
						return false;
					break;
				}
			case 13 :
				{
					long b = longValue();
					long a = xmlDT.longValue();
					if (b <= a)
						return false;
					break;
				}
			case 15 :
				{
					float b = floatValue();
					float a = xmlDT.floatValue();
					// The negated form makes the comparison give false whenever either operand is
					// NaN. The double branch below behaves the same way.
					if (!(b > a))
						return false;
					break;
				}
			case 16 :
				{
					double b = doubleValue();
					double a = xmlDT.doubleValue();
					if (!(b > a))
						return false;
					break;
				}
			case 17 :
				{
					char b = charValue();
					char a = xmlDT.charValue();
					if (b <= a)
						return false;
					break;
				}
			case 18 :
				{
					byte b = byteValue();
					byte a = xmlDT.byteValue();
					if (b <= a)
						return false;
					break;
				}
			// Dates return at once and the test is strict, so equal instants give false.
			case 19 :
				{
					java.util.Date b = dateValue();
					java.util.Date a = xmlDT.dateValue();
					return b.after(a);
				}
			default :
				{
					// With caseSensitive false, both sides are upper-cased in the default locale
					// before compareTo, which orders by UTF-16 code units. So "abc" against "ABD"
					// compares as "ABC" < "ABD".
					text = toString();
					otherText = xmlDT.toString();
					if (!caseSensitive) {
						text = text.toUpperCase();
						otherText = otherText.toUpperCase();
					}
					if (text.compareTo(otherText) <= 0)
						return false;
					break;
				}
		}
		return true;
	}

	/**
	 * Mirror of gt with the comparisons reversed. Booleans throw, a NaN operand gives false, and
	 * the text branch upper-cases both sides when caseSensitive is false.
	 */
	public boolean lt(IXMLDataType xmlDT, boolean caseSensitive) {
		String text = null, otherText = null;
		switch (xmlDT.getDT()) {
			case 11 :
				{
					int j = intValue();
					int i = xmlDT.intValue();
					if (j >= i)
						return false;
					break;
				}
			case 14 :
				{
					throw new XMLDataTypeException("Invalid operation!");
				}
			case 12 :
				{
					short b = shortValue();
					short a = xmlDT.shortValue();
					if (b >= a)
						return false;
					break;
				}
			case 13 :
				{
					long b = longValue();
					long a = xmlDT.longValue();
					if (b >= a)
						return false;
					break;
				}
			case 15 :
				{
					float b = floatValue();
					float a = xmlDT.floatValue();
					if (!(b < a))
						return false;
					break;
				}
			case 16 :
				{
					double b = doubleValue();
					double a = xmlDT.doubleValue();
					if (!(b < a))
						return false;
					break;
				}
			case 17 :
				{
					char b = charValue();
					char a = xmlDT.charValue();
					if (b >= a)
						return false;
					break;
				}
			case 18 :
				{
					byte b = byteValue();
					byte a = xmlDT.byteValue();
					if (b >= a)
						return false;
					break;
				}
			case 19 :
				{
					java.util.Date b = dateValue();
					java.util.Date a = xmlDT.dateValue();
					return b.before(a);
				}
			// For example, "abc" lt "ABD" with caseSensitive false compares "ABC" with "ABD" and
			// gives true. With caseSensitive true, "abc" compares above "ABD" because lower-case
			// code units are larger, so it gives false.
			default :
				{
					text = toString();
					otherText = xmlDT.toString();
					if (!caseSensitive) {
						text = text.toUpperCase();
						otherText = otherText.toUpperCase();
					}
					if (text.compareTo(otherText) >= 0)
						return false;
					break;
				}
		}
		return true;
	}

	/**
	 * Non-strict version of gt: equal values give true in every branch, and dates use after or
	 * equals. Booleans still throw.
	 */
	public boolean ge(IXMLDataType xmlDT, boolean caseSensitive) {
		String text = null, otherText = null;
		switch (xmlDT.getDT()) {
			case 11 :
				{
					int j = intValue();
					int i = xmlDT.intValue();
					if (j < i)
						return false;
					break;
				}
			case 14 :
				{
					throw new XMLDataTypeException("Invalid operation!");
				}
			case 12 :
				{
					short b = shortValue();
					short a = xmlDT.shortValue();
					if (b < a)
						return false;
					break;
				}
			case 13 :
				{
					long b = longValue();
					long a = xmlDT.longValue();
					if (b < a)
						return false;
					break;
				}
			case 15 :
				{
					float b = floatValue();
					float a = xmlDT.floatValue();
					if (!(b >= a))
						return false;
					break;
				}
			case 16 :
				{
					double b = doubleValue();
					double a = xmlDT.doubleValue();
					if (!(b >= a))
						return false;
					break;
				}
			case 17 :
				{
					char b = charValue();
					char a = xmlDT.charValue();
					if (b < a)
						return false;
					break;
				}
			case 18 :
				{
					byte b = byteValue();
					byte a = xmlDT.byteValue();
					if (b < a)
						return false;
					break;
				}
			case 19 :
				{
					java.util.Date b = dateValue();
					java.util.Date a = xmlDT.dateValue();
					return b.after(a) || b.equals(a);
				}
			default :
				{
					text = toString();
					otherText = xmlDT.toString();
					if (!caseSensitive) {
						text = text.toUpperCase();
						otherText = otherText.toUpperCase();
					}
					if (text.compareTo(otherText) < 0)
						return false;
					break;
				}
		}
		return true;
	}

	/**
	 * Non-strict version of lt: equal values give true, and dates use before or equals. Booleans
	 * throw here as well.
	 */
	public boolean le(IXMLDataType xmlDT, boolean caseSensitive) {
		String text = null, otherText = null;
		switch (xmlDT.getDT()) {
			case 11 :
				{
					int j = intValue();
					int i = xmlDT.intValue();
					if (j > i)
						return false;
					break;
				}
			case 14 :
				{
					throw new XMLDataTypeException("Invalid operation!");
				}
			case 12 :
				{
					short b = shortValue();
					short a = xmlDT.shortValue();
					if (b > a)
						return false;
					break;
				}
			case 13 :
				{
					long b = longValue();
					long a = xmlDT.longValue();
					if (b > a)
						return false;
					break;
				}
			case 15 :
				{
					float b = floatValue();
					float a = xmlDT.floatValue();
					if (!(b <= a))
						return false;
					break;
				}
			case 16 :
				{
					double b = doubleValue();
					double a = xmlDT.doubleValue();
					if (!(b <= a))
						return false;
					break;
				}
			case 17 :
				{
					char b = charValue();
					char a = xmlDT.charValue();
					if (b > a)
						return false;
					break;
				}
			case 18 :
				{
					byte b = byteValue();
					byte a = xmlDT.byteValue();
					if (b > a)
						return false;
					break;
				}
			case 19 :
				{
					java.util.Date b = dateValue();
					java.util.Date a = xmlDT.dateValue();
					return b.before(a) || b.equals(a);
				}
			default :
				{
					text = toString();
					otherText = xmlDT.toString();
					if (!caseSensitive) {
						text = text.toUpperCase();
						otherText = otherText.toUpperCase();
					}
					if (text.compareTo(otherText) > 0)
						return false;
					break;
				}
		}
		return true;
	}

	/**
	 * The copy is a new XMLDataType, not a field-by-field copy of the object, so dateFormatter
	 * stays null in it. The cached fields it receives depend on where the switch enters.
	 */
	public Object clone() {
		XMLDataType copy = new XMLDataType();
		// cases fall through, copying every field listed below the matching one
		switch (dt) {
			// For dt 13 the copy gets xml_long, xml_double, xml_byte and xml_date. For dt 19 it
			// gets only xml_date. Codes 0 to 10 and 20 to 23 copy none here and rely on the text
			// fields copied after the switch.
			case 14 :
				copy.xml_boolean = this.xml_boolean;
			case 11 :
				copy.xml_int = this.xml_int;
			case 15 :
				copy.xml_float = this.xml_float;
			case 17 :
				copy.xml_char = this.xml_char;
			case 12 :
				copy.xml_short = this.xml_short;
			case 13 :
				copy.xml_long = this.xml_long;
			case 16 :
				copy.xml_double = this.xml_double;
			case 18 :
				copy.xml_byte = this.xml_byte;
			case 19 :
				// Only the Date reference is assigned, so the copy and this object share one Date
				// instance.
				copy.xml_date = this.xml_date;
				break;

			default :
				break;
		}
		// These four assignments run for every code, so the copy answers getXML, getDT,
		// getDataType and the parsing getters from the same text and code.
		copy.xml_string = this.xml_string;
		copy.dt = this.dt;
		copy.dataType = this.dataType;
		copy.xml = this.xml;
		return copy;
	}
	/**
	 * Parses two datetimes with offsets using the pattern XXX and prints whether they are equal,
	 * whether the first is before the second and whether it is after. For these inputs it prints
	 * false, true, false. A parse failure prints a stack trace, and the JVM then exits with status
	 * 0.
	 */
	public static void main(String[] args) {
	    java.text.DateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
	    
	    try
	    {
		java.util.Date date0 = format.parse("1994-05-22T18:30:00-08:00");
		java.util.Date date1 = format.parse("1999-05-22T18:30:00+08:00");
		boolean fEqual = date0.equals(date1);
		System.out.println(fEqual);
		boolean fBefore = date0.before(date1);
		System.out.println(fBefore);
		boolean fAfter = date0.after(date1);
		System.out.println(fAfter);
	    
	    } catch(Exception e)
	    {
		e.printStackTrace();
	    }
	    
	    System.exit(0);
	}
}
