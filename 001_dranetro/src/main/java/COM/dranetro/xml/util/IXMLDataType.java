/*
 * Defines a typed XML value. Integer codes 0 to 23 name each supported type, and the tables below
 * are indexed by those codes. Implementations are initialised from a string and compared with
 * another value of this interface under a case-sensitivity flag. The value can be read back as a
 * Java primitive, a string, a Date or XML text.
 */
package COM.dranetro.xml.util;

import java.util.Date;

public interface IXMLDataType{
	/**
	 * XML_TYPE_MIN and XML_TYPE_MAX bound the valid codes; NUMBEROFDATATYPES is XML_TYPE_MAX + 1,
	 * which is the length of dataTypes.
	 */
	static final int XML_TYPE_MIN=0;
	static final int XML_PCDATA=0;
	static final int XML_ID=1;
	static final int XML_IDREF=2;
	static final int XML_IDREFS=3;
	static final int XML_ENTITY=4;
	static final int XML_ENTITIES=5;
	static final int XML_NMTOKEN=6;
	static final int XML_NMTOKENS=7;
	static final int XML_ENUMERATION=8; 
	static final int XML_NOTATION=9; 
	static final int XML_NUMBER=10;
	static final int XML_INT=11;
	static final int XML_SHORT=12;
	static final int XML_LONG=13;
	static final int XML_BOOLEAN=14;
	static final int XML_FLOAT=15;
	static final int XML_DOUBLE=16;
	static final int XML_CHAR=17;
	static final int XML_BYTE=18;
	static final int XML_DATE=19;
	static final int XML_TIME=20;
	static final int XML_TIME_TZ=21;
	static final int XML_DATETIME=22;
	static final int XML_DATETIME_TZ=23;
	static final int XML_TYPE_MAX=23;
	static final int NUMBEROFDATATYPES=24;

	/**
	 * Type names indexed by code: dataTypes[XML_INT] is dataTypes[11], "int", and code 0
	 * (XML_PCDATA) is named "string".
	 */
	public static final String dataTypes[] ={"string","id","idref","idrefs","entity","entities",
										"nmtoken","nmtokens","enumeration","notation","number",
										"int","short","long","boolean","float","double","char",
										"byte","date","time","time.tz","dateTime","dateTime.tz"
										};

	/**
	 * Date patterns indexed by code minus XML_DATE: XML_TIME_TZ (21) uses dateFormat[2],
	 * "HH:mm:ssXXX", whose XXX is an ISO 8601 offset such as +02:00 or Z.
	 */
	public static final String dateFormat[] =	{"yyyy-MM-dd", //XML_DATE
												 "HH:mm:ss", //XML_TIME
											     "HH:mm:ssXXX", //XML_TIME_TZ
												 "yyyy-MM-dd'T'HH:mm:ss", //XML_DATETIME
												 "yyyy-MM-dd'T'HH:mm:ssXXX" //XML_DATETIME_TZ
												};
							
	public void init(String initValue, String format);
	public void init(int DataType,String initValue);
	public String getDataType();
	public Object clone();
			
	public boolean lt(IXMLDataType secondOp, boolean caseSensitive);
	public boolean le(IXMLDataType secondOp, boolean caseSensitive);
	public boolean gt(IXMLDataType secondOp, boolean caseSensitive);
	public boolean ge(IXMLDataType secondOp, boolean caseSensitive);
	public boolean eq(IXMLDataType secondOp, boolean caseSensitive);

	public int getDT();
	public String getXML();
	public String stringValue();
	public boolean booleanValue();
	public byte byteValue();
	public int intValue();
	public short shortValue();
	public long longValue();
	public float floatValue();
	public double doubleValue();
	public Date dateValue();
	public char charValue();	
}
