package COM.dranetro.xml.om;

/**
 * Returned by Document.getImplementation. Only the DOM Level 1 XML feature is supported; documents
 * are made with new Document() rather than through this class.
 */
public class DOMImplementation implements org.w3c.dom.DOMImplementation, IXMLDOMErrors
{
    public boolean hasFeature(String feature, String version)
    {
        return feature.equalsIgnoreCase("XML") && (version == null || version.equals("1.0"));
    }

    public org.w3c.dom.DocumentType createDocumentType(String qualifiedName, String publicId, String systemId)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public org.w3c.dom.Document createDocument(String namespaceURI, String qualifiedName, org.w3c.dom.DocumentType doctype)
    {
        throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }

    public Object getFeature(String feature, String version)
    {
        return null;
    }
}
