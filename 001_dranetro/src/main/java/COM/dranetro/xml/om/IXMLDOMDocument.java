package COM.dranetro.xml.om;

import COM.dranetro.xml.tokenizer.parser.IDOMParseError;
import COM.dranetro.xml.util.IXMLEncodingInfo;

import java.io.InputStream;

/**
 *
 * <tt>IXMLDOMDocument</tt> extended from W3C DOM standard.
 */
public interface IXMLDOMDocument extends org.w3c.dom.Document, IXMLDOMNode {

    /**
     * Load states reported by getReadyState, in order from 0 to 4. IXMLHttpRequest uses the same
     * five values.
     */
    public static final int UNINITIALIZED = 0;
    public static final int LOADING        = 1;
    public static final int LOADED        = 2;
    public static final int INTERACTIVE = 3;
    public static final int COMPLETED    = 4;

    /**
     * Fully qualified parser class names.
     */
    public static final String _BASIC_PARSER = "COM.dranetro.xml.tokenizer.parser.BasicParser";
    public static final String _DTDVALIDATING_PARSER = "COM.dranetro.xml.tokenizer.parser.DTDValidatingParser";
    public static final String _XMLDOMPARSER = "COM.dranetro.xml.tokenizer.parser.XMLDOMParser";


    /**
     * Takes a skipProlog flag and returns nothing.
     */
    public void reset(boolean skipProlog);

    /**
     * Creates a new node given the specified values.
     * @param type    the type of the new node.
     * @param   name the name of the new node.
     * @param namespaceURI    The input namespace of the node.
     * @return the new node.
     */
    public IXMLDOMNode createNode(int type, String name, String namespaceURI);
    /**
     * Returns the node in the document matching the specified
     * Node Locator (NL) string, or null if there is no such node.
     *
     * @param nl the node locator string.
     *
     * @return the IXMLDOMNode object or <tt>null</tt> when there is no node with the specified node locator.
     * @see IXMLDOMNode#getNL
     */
    public IXMLDOMNode nodeByNL(String nl);

    /**
     * Returns the node in the document matching the specified ID
     * value. If there is no node with the specified value, the method returns null.
     *
     * @param id the ID value used for searching.
     *
     * @return the IXMLDOMNode object.
     */
    public IXMLDOMNode nodeFromID(String id);
    /**
     * Returns a flag indicating the loading status of the document.
     *
     * @return one of UNINITIALIZED, LOADING, LOADED, INTERACTIVE or COMPLETED.
     */
    public int getReadyState();


    /**
     * Reads XML from a URL resource.
     *
     * @param url The URL of the XML source document.
     *
     */
    public void load(String url);


    /**
     * Returns an IDOMParseError object with information
     * about the last parsing error.
     *
     * @return The parse error information.
     */
    public IDOMParseError getParseError();


    /**
     * Loads document from an InputStream.
     *  @param in The InputStream to read from.
     */
    public void loadFromInputStream(InputStream in);


    /**
     * Returns the encoding information of the XML document.
     */
    public IXMLEncodingInfo getEncodingInfo();

    /**
     * Sets encoding information for the XML document.
     */
    public void setEncodingInfo(IXMLEncodingInfo encodingInfo);

    /**
     * Return the URI string of the document.
     */
    public String getURL();

    /**
     * Returns whether white space is preserved when the document is loaded.
     *
     * @return Boolean flag, indicating whether space is preserved.
     */
    public boolean getPreserveWhiteSpace();


    /**
     * Returns whether the document is validated when it is parsed.
     */
    public boolean getValidateOnParse();



    /**
     * Sets whether the document is validated when it is parsed.
     */
    public void setValidateOnParse(boolean validateOnParse);

    /**
     * Sets whether white space is preserved when the document is loaded.
     * @param preserveWS Indicates whether or not white space is preserved.
     */
    public void setPreserveWhiteSpace(boolean preserveWS);
    /**
     * Creates a new document from a XML text string.
     *
     * @param xml The string source document.
     *
     */
    public void loadXML(String xml);

}
