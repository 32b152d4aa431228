/*
 * Sink for XML output (bytes, characters, strings, newlines and tabs) that carries the encoding
 * details deciding how characters become bytes.
 */
package COM.dranetro.xml.util;

public interface IXMLOutputStream{

	/**
	 * XMLInputScanner treats a stream opening with 0xFF 0xFE as little-endian, and XMLOutputStream
	 * writes that same pair when isLittleEndian is set.
	 */
	public static final int UTF16_BOM_LITTER_ENDIAN[]= {	
														0xFE,0xFF
														};

	public static final int UTF16_BOM_BIG_ENDIAN[]={
											  0xFF,0xFE
											  };
	void close();
	public String toString();
	public void write(byte nextByte);
	public void write(int nextChar);
	public void write(String data);
	public void newLine();
	public void indent(int tabCount);
	public IXMLEncodingInfo getEncodingInfo();
	public void setEncodingInfo(IXMLEncodingInfo encodingInfo);
	public void flush();
}
