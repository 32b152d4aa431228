/*
 * Source of characters for a parser, one read() at a time, with push-back and line, column and
 * position reporting.
 */
package COM.dranetro.xml.util;

public interface IXMLInputScanner{
	public void close();
	public int getAbsolutePosition();
	public int getLine();
	public void setEncoding(String encoding);
	public int  read();
	public IXMLEncodingInfo getEncodingInfo();
	public String getURL();
	public void backup(int ch);
	public int getColumn();
}
