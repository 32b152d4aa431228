package COM.dranetro.xml.om;

import org.w3c.dom.DOMException;

/**
 * This is the implementation of the <tt>DOMException</tt> interface.
 * <p>See also the <a href='http://www.w3.org/TR/REC-DOM-Level-1'>Document Object Model (DOM) Level 1 Specification</a>.
 */

public class XMLDOMException extends DOMException implements IDOMError {

  /**
   * Stays 0 (XML_ERROR) for the constructors that take no code.
   */
  private short errorCode = 0;

  public static final String ENGLISH_LOCAL        = "en";
  public static final String USER_LANGUAGE        = "user.language";

  public XMLDOMException() {
    // Both the DOM code and errorCode are XML_ERROR, and the message is empty.
    super(IXMLDOMErrors.XML_ERROR, "");
  }

  /**
   * Get the error code.
   *
   * @return short the underlying error code.
   */
  public short getErrorCode() {
    return errorCode;
  }


  public XMLDOMException(short errorCode) {
    // The DOMException code and errorCode carry the same value.
    super(errorCode, codeToMessage(errorCode));
    this.errorCode = errorCode;
  }

  /**
   * Creates an exception whose message is the reason followed by the error code's message.
   *
   * @param reason
   * @param errorCode
   */
  public XMLDOMException(String reason, short errorCode) {
    // The reason comes first, e.g. "foo" with INVALID_NODE_TYPE_STRING reads "foo is not a valid
    // node type" in English.
    super(errorCode, reason + codeToMessage(errorCode));
    this.errorCode = errorCode;
  }

  /**
   * Creates an exception whose message is the error code's message followed by the reason.
   *
   * @param errorCode
   * @param reason
   */
  public XMLDOMException(short errorCode, String reason)
  {
    // The code's message comes first, e.g. INVALID_NL with "a/b" reads "Invalid NL (Node Locator)
    // string: a/b".
    super(errorCode, codeToMessage(errorCode) + reason);
    this.errorCode = errorCode;
  }

  public XMLDOMException(String reason) {
    // errorCode is left at 0, so getErrorCode reports XML_ERROR.
    super(IXMLDOMErrors.XML_ERROR, reason);
  }



  /**
   * @return String The displayed error message.
   */
  public String getReason() {
    return this.getMessage();
  }

  /**
   * Returns the associated message for this error. English messages are
   * returned when the user language is "en"; otherwise a generic message
   * containing the error code is returned.
   *
   * @param    errCode: error code
   *
   * @return  String associated error message
   *
   */

  public final static String codeToMessage(short errCode) {
   String errorDicType = USER_LANGUAGE;
   // Read on every call, so a change to user.language affects later exceptions. Only exactly "en"
   // gives English text. Any other language gives "XMLDOMException" followed by the code number,
   // e.g. "XMLDOMException8".
   String errorDic = System.getProperty(errorDicType);

   if ( errorDic.equals(ENGLISH_LOCAL) )
     return codeToMessage_en(errCode);
   else
     return "XMLDOMException" + errCode;

  }

   // Map the error code to the message according to en.
  private static String codeToMessage_en(int errCode) {
    String msg = null;

    // Each code in IXMLDOMErrors needs its own case here. XML_ERROR (0) has none and falls to the
    // default message.
    switch (errCode) {
        case IXMLDOMErrors.INDEX_SIZE_ERR:
            msg = "Index or size is negative, or greater than the allowed value.";
            break;
        case IXMLDOMErrors.DOMSTRING_SIZE_ERR:
            msg = "The specified range of text does not fit into one string object.";
            break;
        case IXMLDOMErrors.HIERARCHY_REQUEST_ERR:
            msg = "The node is to be inserted somewhere it doesn't belong.";
            break;
        case IXMLDOMErrors.WRONG_DOCUMENT_ERR:
            msg = "A node is used in a different document than the one that created it.";
            break;
        case IXMLDOMErrors.INVALID_CHARACTER_ERR:
            msg = "The name contained an invalid character";
            break;
        case IXMLDOMErrors.NO_DATA_ALLOWED_ERR:
            msg = "Data is specified for a node which does not support data.";
            break;
        case IXMLDOMErrors.NO_MODIFICATION_ALLOWED_ERR:
            msg = "Attempted to modify an object where modifications are not allowed.";
            break;
        case IXMLDOMErrors.NOT_FOUND_ERR:
            msg = "Attempt to reference a node in a context where it does not exist.";
            break;
        case IXMLDOMErrors.NOT_SUPPORTED_ERR:
            msg = "The implementation does not support the type of object requested.";
            break;
        case IXMLDOMErrors.INUSE_ATTRIBUTE_ERR:
            msg = "Attempt to add an attribute that is already inuse elsewhere.";
            break;
        case IXMLDOMErrors.XML_DOM_ERROR:
            msg = "XMLDOMException.";
            break;
        case IXMLDOMErrors.NULL_PARAMETER:
            msg = "Null parameter.";
            break;
        case IXMLDOMErrors.BAD_XML:
            msg = "Bad xml in .";
            break;
        case IXMLDOMErrors.WRONG_PARENT:
            msg = "Wrong parent type.";
            break;
        case IXMLDOMErrors.NULL_ATTRIBUTE_OWNER:
            msg = "The owner node of the attribute cannot be null.";
            break;
        case IXMLDOMErrors.WRONG_ATTRIBUTE_OWNER:
            msg = "Wrong type of node to have an Attribute.";
            break;
        case IXMLDOMErrors.INVALID_NODE_TYPE_STRING:
            msg = " is not a valid node type";
            break;
        case IXMLDOMErrors.INVALID_DATA_TYPE:
            msg = "Invalid data type.";
            break;
        case IXMLDOMErrors.NULL_NAMESPACE:
            msg = "Namespace cannot be null. It can be an empty string or a valid URI!";
            break;
        case IXMLDOMErrors.MISSING_PREFIX:
            msg = "An attribute with a given namespace must have a prefix!";
            break;
        case IXMLDOMErrors.NO_DEFAULT_NS_FOR_ATTRIBUTE:
            msg = "Namespace qualified attribute must have a prefix.";
            break;
        case IXMLDOMErrors.INVALID_NL:
            msg = "Invalid NL (Node Locator) string: ";
            break;
        case IXMLDOMErrors.NOT_IMPLEMENTED:
            msg = "Not implemented.";
            break;
        case IXMLDOMErrors.BAD_PARSER_CLASS:
            msg = "Failed to create IXMLDOMParser instance.";
            break;
        case IXMLDOMErrors.BAD_PARSER_CLASS_V:
            msg = " is not a validating parser.";
            break;
        case IXMLDOMErrors.INVALID_QUERY_CONTEXT:
            msg = "Invalid query context!";
            break;
        case IXMLDOMErrors.DUPLICATED_ID:
            msg = "Duplicated ID value.";
            break;
        case IXMLDOMErrors.XTL_EXCEPTION:
            msg = "Failed to transform the style sheet.";
            break;
        default:
            msg = "Un-identified error";
    }

    return msg;
  }
}//class XMLDOMException
