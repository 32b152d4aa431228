/*
 * Holds an encoding name and byte-order-mark details as a plain value with getters and setters. It
 * also keeps a shared table from upper-case XML encoding names to the charset names Java's readers
 * and writers accept. XMLInputScanner upper-cases a declared encoding before looking it up and
 * passes names the table lacks through unchanged. XMLOutputStream reads these three fields to
 * choose how it writes.
 */
package COM.dranetro.xml.util;

// Holds the encoding name and the BOM information used when reading 
// or writing an XML stream.
public class XMLEncodingInfo implements IXMLEncodingInfo{


	/**
	 * Null means no named encoding; XMLOutputStream then writes raw bytes rather than going
	 * through a Writer.
	 */
	protected String encoding=null;
	protected boolean hasBOM=false;
	protected boolean isLittleEndian=false;
	// Maps XML encoding names to Java encoding names.
	public static final java.util.Hashtable encodings = new java.util.Hashtable<>();

	static {
		//
		// Unicode encodings
		//
		encodings.put("ISO-10646-UCS-2", "UTF16");
		// All three UCS-2 and UTF-16 spellings map to the same Java name, UTF16.
		encodings.put("UCS-2",           "UTF16");
		encodings.put("UTF-16",          "UTF16");
		encodings.put("UTF-8",           "UTF8");

		//
		// ASCII (Unicode subset)
		//
		encodings.put("US-ASCII", "8859_1");

		//
		// ISO-8859-x
		//
		encodings.put("ISO-8859-1", "8859_1");
		// Each ISO-8859 part maps to the matching Java 8859_n name, e.g. ISO-8859-5 to 8859_5.
		encodings.put("ISO-8859-2", "8859_2");
		encodings.put("ISO-8859-3", "8859_3");
		encodings.put("ISO-8859-4", "8859_4");
		encodings.put("ISO-8859-5", "8859_5");
		encodings.put("ISO-8859-6", "8859_6");
		encodings.put("ISO-8859-7", "8859_7");
		encodings.put("ISO-8859-8", "8859_8");
		encodings.put("ISO-8859-9", "8859_9");

		//
		// Japanese
		//
		encodings.put("ISO-2022-JP", "JIS");
		encodings.put("SHIFT_JIS",   "SJIS");
		encodings.put("EUC-JP",      "EUCJIS");
	
		//
		// Chinese
		//

		encodings.put("GB2312",       "GB2312");
		// Keys are upper case while values keep Java's spelling, so a declared "big5" is looked up
		// as BIG5 and becomes Big5.
		encodings.put("BIG5",         "Big5");
	
		//
		// Windows code pages
		//
		encodings.put("WINDOWS-1250", "Cp1250");
		encodings.put("WINDOWS-1251", "Cp1251");
		encodings.put("WINDOWS-1252", "Cp1252");
		encodings.put("WINDOWS-1253",       "Cp1253");
		encodings.put("WINDOWS-1254",       "Cp1254");
		encodings.put("WINDOWS-1255",       "Cp1255");
		encodings.put("WINDOWS-1256",       "Cp1256");
		encodings.put("WINDOWS-1257",       "Cp1257");
		encodings.put("WINDOWS-1258",       "Cp1258");

	}    


	public String getEncoding(){
		return encoding;
	}

	public void setEncoding(String encoding){
		this.encoding = encoding;
	}
	
	public XMLEncodingInfo(){
	}
	
	public XMLEncodingInfo(String encoding,boolean hasBOM,boolean isLittleEndian){
		this.encoding = encoding;
		this.hasBOM = hasBOM;
		this.isLittleEndian = isLittleEndian;
	}

	public boolean getHasBOM(){
		return hasBOM;
	}

	public void setHasBOM(boolean hasBOM){
		this.hasBOM = hasBOM;
	}

	public boolean getIsLittleEndian(){
		return isLittleEndian;
	}
	
	public void setIsLittleEndian(boolean isLittleEndian){
		this.isLittleEndian = isLittleEndian;
	}

	
}
