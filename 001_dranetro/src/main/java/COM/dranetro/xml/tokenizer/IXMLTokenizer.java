package COM.dranetro.xml.tokenizer;

import COM.dranetro.xml.util.IXMLInputScanner;

/**
 * A pull tokenizer reading from an IXMLInputScanner.
 */
public interface IXMLTokenizer
{
	public void setScanner(IXMLInputScanner scanner);
}
