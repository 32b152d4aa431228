/*
 * Describes a stream's encoding: its name, whether it starts with a byte order mark, and its byte
 * order.
 */
package COM.dranetro.xml.util;

public interface IXMLEncodingInfo{

	public String getEncoding();
	public void setEncoding(String encoding);
	public boolean getHasBOM();
	public void setHasBOM(boolean hasBOM);
	public boolean getIsLittleEndian();
	public void setIsLittleEndian(boolean isLittleEndian);

}
