/*
 * Holds an XML document tree and creates its nodes. Loading from a URL, stream or string goes
 * through _load, which builds a parser from a class name, lets it fill this document, and then
 * keeps the DTD, the parse error and the encoding info it found. The root element and doctype are
 * cached in fields that insertBefore, replaceChild and removeChild keep in step with the child
 * list. The static create helpers pass names through a shared table, so equal names share one
 * String instance. main loads a file and prints or saves its XML.
 */
package COM.dranetro.xml.om;

import COM.dranetro.xml.tokenizer.dtd.IDTD;
import COM.dranetro.xml.tokenizer.parser.IDOMParseError;
import COM.dranetro.xml.tokenizer.parser.IXMLDOMParser;
import COM.dranetro.xml.tokenizer.parser.XMLParseException;
import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.IXMLEncodingInfo;
import COM.dranetro.xml.util.IXMLInputScanner;
import COM.dranetro.xml.util.IXMLOutputStream;
import COM.dranetro.xml.util.XMLInputScanner;
import COM.dranetro.xml.util.XMLOutputStream;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class Document extends XMLDOMNode implements org.w3c.dom.Document, IXMLDOMDocument, IXMLDOMErrors, Cloneable
{

  /**
   * Holds the first 12 entries of nodeTypeStrings in order. The createNode overloads that take a
   * type string use position + 1 as the type code, so the entry at index 0 names type 1.
   */
  public static final Vector nodeTypes = new Vector();
  static
  {
    for (int i = 0; i < 12; i++)
      nodeTypes.addElement(IXMLDOMNode.nodeTypeStrings[i]);

  }

  protected org.w3c.dom.DocumentType doctype;
  protected org.w3c.dom.Element documentElement;
  protected String url;
  protected int readyState;
  protected IDOMParseError parseError;
  protected IXMLEncodingInfo encodingInfo;
  protected IDTD dtd;
  protected boolean preserveWhiteSpace;
  protected boolean validateOnParse;
  protected IXMLDOMParser parser;
  protected String parserClassName;
  /**
   * Shared by every Document and filled at class init by the static block near the end.
   * atomizeData only adds entries, so the table grows with each distinct string it sees.
   */
  protected static Hashtable textAtoms;

  /**
   * Writes each top-level child with a newline after it, then flushes the stream once at the end.
   */
  public void getXML(IXMLOutputStream xos)
  {
    IXMLDOMNode node = null;
    IXMLDOMNodeList list = (IXMLDOMNodeList)childNodes;
    // reset rewinds the list's own cursor, so nextNode starts again from the first child even if
    // an earlier walk stopped partway.
    list.reset();
    node = list.nextNode();
    while (node != null)
    {
      node.getXML(xos);
      xos.newLine();
      node = list.nextNode();
    }
    xos.flush();
  }

  /**
   * Checks only that the name is non-empty and that its first character is a letter, '_' or ':'.
   * For example "1a" throws, but "a 1" passes because later characters are not examined.
   */
  final void _validateName(String name)
  {
    if (name == null || name.length() == 0)
      throw new XMLDOMException(INVALID_CHARACTER_ERR);
    char c = '\0';
    if (name.length() > 0)
    {
      c = name.charAt(0);
      if (!Character.isLetter(c) && c != '_' && c != ':') {
        throw new XMLDOMException(INVALID_CHARACTER_ERR);
      }
    }
  }

  /**
   * The data is checked for "]]>" before the node is built, so a bad string never becomes a node.
   */
  public org.w3c.dom.CDATASection createCDATASection(String data)
  {
    _validateCDataData(data);
    return new CDATASection(data, this);
  }

  /**
   * Does nothing when no DTD came from the last load. A failure is always printed, but it is only
   * rethrown as a generic XMLDOMException when throwOnError is true.
   */
  public void validateElement(IXMLDOMElement element, boolean throwOnError)
  {
    if (dtd != null) {
      try {
        dtd.validateElement(element);
      }
      catch (Exception exception) {
        exception.printStackTrace();
        if (throwOnError) {
          throw new XMLDOMException();
        }
      }
    }
  }

  /**
   * args[0] is always the input. The flags after it may come in any order; -p and -f each take the
   * next argument, and flags that are not recognized are skipped.
   */
  public static void main(String args[])
  {
    // _usage ends the process, so args[0] below is never read from an empty array.
    if (args.length == 0)
      _usage();
    boolean print = false;
    boolean save = false;
    String inputUrl = args[0];
    String outputUrl = null;
    Document document = new Document();
    int argCount = args.length;
    for (int j = 1; j < argCount; j++)
      if (args[j].equals("-p"))
      {
        if (j == argCount - 1)
          _usage();
        j++;
        // Only the short class name is given on the command line; for example "-p BasicParser"
        // becomes "COM.dranetro.xml.tokenizer.parser.BasicParser".
        document.setParserClassName("COM.dranetro.xml.tokenizer.parser." + args[j]);
      }
      else
      if (args[j].equals("-v"))
        document.setValidateOnParse(true);
      else
      if (args[j].equals("-w"))
        document.setPreserveWhiteSpace(true);
      else
      if (args[j].equals("-o"))
        print = true;
      else
      if (args[j].equals("-f"))
      {
        if (j == argCount - 1)
          _usage();
        save = true;
        j++;
        outputUrl = args[j];
      }

    try
    {
      document.load(inputUrl);
      if (print)
        System.out.print(document.getXML());
      if (save)
      {
        OutputStream outputstream = new FileOutputStream(outputUrl);
        // The output uses the encoding info that the load recorded from the input.
        document.getXML(new XMLOutputStream(outputstream, document.getEncodingInfo()));
        outputstream.flush();
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
    // The exit code is 0 even when the load threw, because the exception is only printed above.
    System.exit(0);
  }

  protected static void _usage()
  {
    System.out.println("Usage: COM.dranetro.xml.om.Document input_url [optional: -p parserName -v -w -o -f output_url]");
    System.out.println("\tinput_url \tthe URL or file path of the input xml;");
    System.out.println("\tparserName \tthe parser class name, 'BasicParser', 'DTDValidatingParser', or 'XMLDOMParser';");
    System.out.println("\t-v \t\tvalidate on parsing");
    System.out.println("\t-w \t\tpreserve whitespaces;");
    System.out.println("\t-o \t\tprint out the xml of the parsed document;");
    System.out.println("\t-f \t\tsave the xml of the parsed document to the specified output file;");
    System.out.println("\toutput_url \ttheURL or file path of the output xml");
    System.exit(-1);
  }

  public IDOMParseError getParseError()
  {
    return parseError;
  }

  /**
   * Unlike load, this leaves url unchanged. Any failure, including a missing parser class, reaches
   * the caller as an XMLDOMException that carries only the original message.
   */
  public void loadFromInputStream(InputStream inputstream)
    throws XMLDOMException
  {
    try
    {
      _load(new XMLInputScanner(inputstream));
    }
    catch (Exception exception)
    {
      throw new XMLDOMException(exception.getMessage());
    }
  }

  /**
   * The copy refers to the same doctype and root objects as this document. Only a deep copy gets a
   * child list, taken from _clone. The parser settings, DTD and ready state keep the constructor
   * defaults.
   */
  public synchronized Node cloneNode(boolean deep)
  {
    Document document = new Document();
    document.doctype = doctype;
    document.documentElement = documentElement;
    if (deep && childNodes != null)
      document.childNodes = ((IXMLDOMNodeList)childNodes)._clone();
    return document;
  }

  /**
   * Only text whose parent is an attribute is atomized, so repeated attribute values share one
   * String; element text is stored as given.
   */
  public static IXMLDOMNode createText(IXMLDOMNode parent, String text)
  {
    if (parent.getNodeType() == Node.ATTRIBUTE_NODE)
      return Text.createText(parent, atomizeData(text));
    else
      return Text.createText(parent, text);
  }

  public IXMLDOMParser createParser()
  {
    try
    {
      // Needs a class with a public no-argument constructor. Any reflection or cast failure is
      // reported as BAD_PARSER_CLASS.
      parser = (IXMLDOMParser)Class.forName(parserClassName).newInstance();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      throw new XMLDOMException(BAD_PARSER_CLASS);
    }
    // The new parser is already stored in the parser field when this check throws.
    if (validateOnParse && !parser.isAValidatingParser())
      throw new XMLDOMException(parserClassName, BAD_PARSER_CLASS_V);
    else
      return parser;
  }

  public org.w3c.dom.EntityReference createEntityReference(String name)
  {
    _validateName(name);
    // The name is looked up among the doctype's entities. With no doctype, or no match, the
    // reference gets a null definition.
    Node entity = doctype != null ? doctype.getEntities().getNamedItem(name) : null;
    return new EntityReference(name, entity, this);
  }

  /**
   * Returns the first String instance stored with equal content. For example, two separately built
   * "id" strings both come back as the one stored first. Null is refused here before it reaches
   * the Hashtable.
   */
  protected static String atomizeData(String text)
  {
    if (text == null)
      throw new XMLDOMException(NULL_PARAMETER);
    String atom = (String)textAtoms.get(text);
    if (atom == null)
    {
      textAtoms.put(text, text);
      atom = text;
    }
    return atom;
  }

  /**
   * Joins the children's text with no separator, unlike getXML, which adds a newline after each
   * child. Returns "" when there is no child list.
   */
  public String toString()
  {
    if (childNodes == null)
      return "";
    StringBuffer stringbuffer = new StringBuffer();
    int length = childNodes.getLength();
    for (int j = 0; j < length; j++)
      stringbuffer.append(childNodes.item(j).toString());

    return stringbuffer.toString();
  }

  public Attr createAttribute(String name)
  {
    _validateName(name);
    return new Attribute(name, this);
  }

  public static IXMLDOMNode createAttribute(IXMLDOMNode parent, String name, boolean specified)
  {
    return Attribute.createAttribute(parent, atomizeData(name), specified);
  }

  public org.w3c.dom.DocumentType getDoctype()
  {
    return doctype;
  }

  final void _validateCDataData(String data)
  {
    int length = data.length();
    // Rejects any "]]>" in CDATA text. The bound j < length - 2 keeps j + 2 inside the string. For
    // "a]]>" (length 4), j = 1 passes the bound and characters 2 and 3 are "]>", so it throws code
    // 13. A "]]" at the very end is allowed.
    for (int j = data.indexOf(']'); j != -1 && j < length - 2; j = data.indexOf(']', j + 1))
      if (data.charAt(j + 1) == ']' && data.charAt(j + 2) == '>')
        throw new XMLDOMException(BAD_XML, data);

  }

  public org.w3c.dom.DocumentFragment createDocumentFragment()
  {
    return new DocumentFragment(this);
  }

  public org.w3c.dom.Comment createComment(String data)
  {
    _validateCommentData(data);
    return new Comment(data, this);
  }

  /**
   * Each call returns a new DOMImplementation object.
   */
  public org.w3c.dom.DOMImplementation getImplementation()
  {
    return new DOMImplementation();
  }

  public Node replaceChild(Node newChild, Node oldChild)
  {
    // newType stays -1 for a null new child, so neither cached field is set from it below. Accepted
    // types are element, PI, comment, doctype and fragment.
    short newType = -1;
    if (newChild != null)
    {
      newType = newChild.getNodeType();
      if (newType != Node.ELEMENT_NODE && newType != Node.COMMENT_NODE && newType != Node.PROCESSING_INSTRUCTION_NODE && newType != Node.DOCUMENT_TYPE_NODE && newType != Node.DOCUMENT_FRAGMENT_NODE)
        throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
    }
    // The base class performs the swap first. If it throws, the cached root and doctype are left
    // as they were.
    Node removed = super.replaceChild(newChild, oldChild);
    short removedType = removed.getNodeType();
    // The removed node's cache is cleared before the new node's is set, so replacing the root
    // element with another element leaves the new one cached.
    if (removedType == Node.ELEMENT_NODE)
      documentElement = null;
    if (removedType == Node.DOCUMENT_TYPE_NODE)
      doctype = null;
    if (newType == Node.ELEMENT_NODE)
      documentElement = (IXMLDOMElement)newChild;
    if (newType == Node.DOCUMENT_TYPE_NODE)
      doctype = (org.w3c.dom.DocumentType)newChild;
    return removed;
  }

  /**
   * Routing through insertBefore with no reference node applies the one-root and one-doctype
   * checks to appends as well.
   */
  public Node appendChild(Node node)
  {
    return insertBefore(node, null);
  }

  public org.w3c.dom.ProcessingInstruction createProcessingInstruction(String target, String data)
  {
    _validateName(target);
    _validatePIData(data);
    return new ProcessingInstruction(target, data, this);
  }

  public static IXMLDOMNode createEntity(IXMLDOMNode parent, String name)
  {
    return Entity.createEntity(parent, atomizeData(name));
  }

  public int getDepth()
  {
    return -1;
  }

  public static IXMLDOMNode createPI(IXMLDOMNode parent, String target, String data)
  {
    return ProcessingInstruction.createProcessingInstruction(parent, atomizeData(target), data);
  }

  /**
   * The lookup uses the DTD from the last successful load and returns null when there is none.
   */
  public IXMLDOMNode nodeFromID(String id)
  {
    return dtd != null ? dtd.elementByID(id) : null;
  }

  public static IXMLDOMNode createDocType(IXMLDOMNode parent, String name)
  {
    return DocumentType.createDocumentType(parent, atomizeData(name));
  }

  public String getNodeValue()
  {
    return null;
  }

  public void setNodeValue(String value)
  {
    throw new XMLDOMException(NO_DATA_ALLOWED_ERR);
  }

  public int getReadyState()
  {
    return readyState;
  }

  public void load(String url)
  {
    // url is stored before parsing starts, so it stays set even if the load throws.
    this.url = url;
    XMLInputScanner xmlinputscanner = new XMLInputScanner(url);
    _load(xmlinputscanner);
  }

  public IXMLDataType getNodeTypedValue()
  {
    return null;
  }

  /**
   * readyState goes 0 (new), 2 (loading), 4 (loaded). A document already at 4, or left at 2 by a
   * failed load, is reset first, so a reload starts from an empty tree.
   */
  protected void _load(IXMLInputScanner scanner)
  {
    if (readyState != 0)
      reset(false);
    readyState = 2;
    // The class is read from parserClassName on every load, so a parser set after the first load
    // takes effect on the next one. If it cannot be made, the input is closed before the throw.
    try
    {
      parser = createParser();
    }
    catch (XMLDOMException xmldomexception)
    {
      scanner.close();
      throw xmldomexception;
    }
    try
    {
      // The document and scanner must both be handed to the parser before run, since run builds
      // nodes into this document from that scanner.
      parser.setDocument(this);
      parser.setScanner(scanner);
      parser.run();
      // readyState reaches 4 and the DTD is taken only when run returns normally. On a failure
      // readyState stays at 2.
      readyState = 4;
      dtd = parser.getDTD();
      // After a successful load parseError holds a new XMLParseException rather than null, so
      // getParseError returns an object.
      parseError = new XMLParseException();
    }
    catch (XMLParseException xmlparseexception)
    {
      // Only parse errors are kept for getParseError and clear the root. Other exceptions leave
      // parseError and documentElement untouched. Both kinds reach the caller as an
      // XMLDOMException with the same message.
      parseError = xmlparseexception;
      documentElement = null;
      xmlparseexception.printStackTrace();
      throw new XMLDOMException(xmlparseexception.getMessage());
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      throw new XMLDOMException(exception.getMessage());
    }
    finally
    {
      // Runs for success and for every exception thrown inside the try block. encodingInfo is
      // taken here, after the parser has read the encoding declaration.
      encodingInfo = scanner.getEncodingInfo();
      scanner.close();
    }
  }

  final void _validateCommentData(String data)
  {
    int length = data.length();
    // Rejects "--" anywhere in comment text. The bound j < length - 1 keeps j + 1 in range, so a
    // single trailing '-' is accepted.
    for (int j = data.indexOf('-'); j != -1 && j < length - 1; j = data.indexOf('-', j + 1))
      if (data.charAt(j + 1) == '-')
        throw new XMLDOMException(BAD_XML, data);

  }

  /**
   * The root, when its name matches or for "*", comes ahead of its matching descendants. Without a
   * root the list is empty.
   */
  public NodeList getElementsByTagName(String tagName)
  {
    Vector vector = new Vector();
    if (documentElement != null)
    {
      if (tagName.equals("*") || tagName.equals(documentElement.getNodeName()))
        vector.addElement(documentElement);
      ((Element)documentElement)._getElementsByTagName(vector, tagName);
    }
    return new XMLDOMNodeList(vector);
  }

  public boolean getValidateOnParse()
  {
    return validateOnParse;
  }

  /**
   * Read by createParser, so a change takes effect at the next load.
   */
  public void setValidateOnParse(boolean validate)
  {
    validateOnParse = validate;
  }

  public String getParserClassName()
  {
    return parserClassName;
  }

  /**
   * Expects a fully qualified class name, which is read at the next load.
   */
  public void setParserClassName(String className)
  {
    parserClassName = className;
  }

  /**
   * url is not changed, so getURL still returns the value from any earlier load call.
   */
  public void loadXML(String xml)
  {
    StringReader stringreader = new StringReader(xml);
    XMLInputScanner xmlinputscanner = new XMLInputScanner(stringreader);
    _load(xmlinputscanner);
  }

  /**
   * Unlike replaceChild, a null child is refused. Comments, processing instructions and fragments
   * go straight to the base insert with no count check.
   */
  public Node insertBefore(Node newChild, Node refChild)
  {
    if (newChild == null)
      throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
    short type = newChild.getNodeType();
    if (type != Node.ELEMENT_NODE && type != Node.COMMENT_NODE && type != Node.PROCESSING_INSTRUCTION_NODE && type != Node.DOCUMENT_TYPE_NODE && type != Node.DOCUMENT_FRAGMENT_NODE)
      throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
    Node inserted;
    if (type == Node.ELEMENT_NODE)
    {
      if (documentElement != null)
        throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
      // The insert runs before the cache is set, so if the base class throws, documentElement
      // stays null.
      inserted = super.insertBefore(newChild, refChild);
      documentElement = (IXMLDOMElement)newChild;
    } else
    if (type == Node.DOCUMENT_TYPE_NODE)
    {
      if (doctype != null)
        throw new XMLDOMException(HIERARCHY_REQUEST_ERR);
      inserted = super.insertBefore(newChild, refChild);
      doctype = (org.w3c.dom.DocumentType)newChild;
    } else
    {
      inserted = super.insertBefore(newChild, refChild);
    }
    return inserted;
  }

  public static IXMLDOMNode createNotation(IXMLDOMNode parent, String name)
  {
    return Notation.createNotation(parent, atomizeData(name));
  }

  /**
   * delete removes the tree, and then the cached doctype and root are dropped. readyState and dtd
   * are left alone here; _load sets readyState right after calling this.
   */
  public void reset(boolean skipProlog)
  {
    delete();
    doctype = null;
    documentElement = null;
  }

  public org.w3c.dom.Element getDocumentElement()
  {
    return documentElement;
  }

  public org.w3c.dom.Element createElement(String tagName)
  {
    _validateName(tagName);
    return new Element(tagName, this);
  }

  /**
   * Type codes are the DOM numbers. Text, CDATA and comment nodes start empty and ignore name, and
   * a processing instruction uses name as its target with empty data. Entity references get no
   * definition, unlike createEntityReference. Entity, document, doctype and notation types are
   * refused, and any other number is unsupported.
   */
  public IXMLDOMNode createNode(int type, String name, String namespaceURI)
  {
    switch(type)
    {
    case Node.ELEMENT_NODE:
      _validateName(name);
      return new Element(name, namespaceURI, this);

    case Node.ATTRIBUTE_NODE:
      _validateName(name);
      return new Attribute(name, namespaceURI, this);

    case Node.TEXT_NODE:
      return new Text("", this);

    case Node.CDATA_SECTION_NODE:
      return new CDATASection("", this);

    case Node.ENTITY_REFERENCE_NODE:
      _validateName(name);
      return new EntityReference(name, null, this);

    case Node.PROCESSING_INSTRUCTION_NODE:
      _validateName(name);
      return new ProcessingInstruction(name, "", this);

    case Node.COMMENT_NODE:
      return new Comment("", this);

    case Node.DOCUMENT_FRAGMENT_NODE:
      return new DocumentFragment(this);

    case Node.ENTITY_NODE:
    case Node.DOCUMENT_NODE:
    case Node.DOCUMENT_TYPE_NODE:
    case Node.NOTATION_NODE:
      throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);
    }
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  /**
   * The default parser is BasicParser, and nodeType 9 is the DOM document type code.
   */
  public Document()
  {
    doctype = null;
    documentElement = null;
    url = null;
    readyState = 0;
    parseError = null;
    encodingInfo = null;
    dtd = null;
    preserveWhiteSpace = false;
    validateOnParse = false;
    parser = null;
    parserClassName = "COM.dranetro.xml.tokenizer.parser.BasicParser";
    nodeType = 9;
    nodeName = "#document";
    readyState = 0;
  }

  /**
   * Same defaults as the no-argument constructor, except that validateOnParse comes from the
   * argument.
   */
  public Document(boolean validate)
  {
    doctype = null;
    documentElement = null;
    url = null;
    readyState = 0;
    parseError = null;
    encodingInfo = null;
    dtd = null;
    preserveWhiteSpace = false;
    validateOnParse = false;
    parser = null;
    parserClassName = "COM.dranetro.xml.tokenizer.parser.BasicParser";
    nodeType = 9;
    nodeName = "#document";
    readyState = 0;
    validateOnParse = validate;
  }

  // Resolves a comma-separated list of child (or '@' attribute) indexes; the first entry must be 0
  // (this document).
  public IXMLDOMNode nodeByNL(String nl)
  {
    // A null path returns null instead of throwing.
    if (nl == null)
      return null;
    // StringTokenizer drops empty tokens, so "0,,1" is read as "0,1". For example "0,1,@2" goes
    // from this document to child 1 and then to that child's attribute 2.
    StringTokenizer stringtokenizer = new StringTokenizer(nl, ",");
    // The first token only confirms it is 0. Each later token is an index into the current node's
    // children, or, with a leading '@', into its attribute map. Any failure, such as a
    // non-numeric token or stepping past a leaf, is rethrown as code 22.
    IXMLDOMNode node = this;
    try
    {
      int first = Integer.parseInt(stringtokenizer.nextToken());
      if (first != 0)
        throw new XMLDOMException(INVALID_NL, nl);
      while (stringtokenizer.hasMoreTokens())
      {
        String step = stringtokenizer.nextToken();
        int index;
        if (step.charAt(0) == '@')
          index = Integer.parseInt(step.substring(1));
        else
          index = Integer.parseInt(step);
        node = (IXMLDOMNode)(step.charAt(0) == '@' ? node.getAttributes().item(index) : node.getChildNodes().item(index));
      }

      return node;
    }
    catch (Exception exception)
    {
      throw new XMLDOMException(INVALID_NL, nl);
    }
  }

  public Document(boolean validate, boolean preserveWS)
  {
    doctype = null;
    documentElement = null;
    url = null;
    readyState = 0;
    parseError = null;
    encodingInfo = null;
    dtd = null;
    preserveWhiteSpace = false;
    validateOnParse = false;
    parser = null;
    parserClassName = "COM.dranetro.xml.tokenizer.parser.BasicParser";
    nodeType = 9;
    nodeName = "#document";
    readyState = 0;
    // preserveWS sets whitespace preservation and validate turns on validation.
    preserveWhiteSpace = preserveWS;
    if (validate)
      validateOnParse = true;
  }

  /**
   * The cache is cleared by the removed node's type, after the base removal has succeeded.
   */
  public Node removeChild(Node oldChild)
  {
    Node removed = super.removeChild(oldChild);
    short removedType = removed.getNodeType();
    if (removedType == Node.ELEMENT_NODE)
      documentElement = null;
    if (removedType == Node.DOCUMENT_TYPE_NODE)
      doctype = null;
    return removed;
  }

  public static IXMLDOMNode createElement(IXMLDOMNode parent, String name)
  {
    return Element.createElement(parent, atomizeData(name));
  }

  /**
   * Sets only the cached field; the child list is not changed. The argument must be an
   * IXMLDOMElement or the cast throws.
   */
  public void setDocumentElement(org.w3c.dom.Element element)
  {
    documentElement = (IXMLDOMElement)element;
  }

  /**
   * Uses the same type mapping as the three-argument overload, but makes nodes without a
   * namespace.
   */
  public IXMLDOMNode createNode(int type, String name)
  {
    switch(type)
    {
    case Node.ELEMENT_NODE:
      _validateName(name);
      return new Element(name, this);

    case Node.ATTRIBUTE_NODE:
      _validateName(name);
      return new Attribute(name, this);

    case Node.TEXT_NODE:
      return new Text("", this);

    case Node.CDATA_SECTION_NODE:
      return new CDATASection("", this);

    case Node.PROCESSING_INSTRUCTION_NODE:
      _validateName(name);
      return new ProcessingInstruction(name, "", this);

    case Node.COMMENT_NODE:
      return new Comment("", this);

    case Node.DOCUMENT_FRAGMENT_NODE:
      return new DocumentFragment(this);

    case Node.ENTITY_REFERENCE_NODE:
      _validateName(name);
      return new EntityReference(name, null, this);

    case Node.ENTITY_NODE:
    case Node.DOCUMENT_NODE:
    case Node.DOCUMENT_TYPE_NODE:
    case Node.NOTATION_NODE:
      throw new XMLDOMException(NO_MODIFICATION_ALLOWED_ERR);

    default:
      throw new XMLDOMException(NOT_SUPPORTED_ERR);
    }
  }

  /**
   * typeName is looked up in nodeTypes first. If it is not found, it is parsed as a number, so "3"
   * becomes createNode(3, name). Every failure in that branch is reported as
   * INVALID_NODE_TYPE_STRING, even one thrown by createNode itself: for example, "9" there raises
   * NO_MODIFICATION_ALLOWED_ERR, which is caught and rethrown with the other code.
   */
  public IXMLDOMNode createNode(String typeName, String name)
  {
    int index = nodeTypes.indexOf(typeName);
    if (index == -1)
      try
      {
        return createNode((new Integer(typeName)).intValue(), name);
      }
      catch (Exception exception)
      {
        throw new XMLDOMException(typeName, INVALID_NODE_TYPE_STRING);
      }
    else
      return createNode(index + 1, name);
  }

  /**
   * Same lookup and error mapping as the two-argument version, passing the namespace on to the
   * matching createNode.
   */
  public IXMLDOMNode createNode(String typeName, String name, String namespaceURI)
  {
    int index = nodeTypes.indexOf(typeName);
    if (index == -1)
      try
      {
        return createNode((new Integer(typeName)).intValue(), name, namespaceURI);
      }
      catch (Exception exception)
      {
        throw new XMLDOMException(typeName, INVALID_NODE_TYPE_STRING);
      }
    else
      return createNode(index + 1, name, namespaceURI);
  }

  /**
   * Text content goes through no character check, unlike CDATA, comment and processing instruction
   * data.
   */
  public org.w3c.dom.Text createTextNode(String data)
  {
    return new Text(data, this);
  }

  public static IXMLDOMNode createEntityRef(IXMLDOMNode parent, String name, IXMLDOMNode definition)
  {
    return EntityReference.createEntityReference(parent, atomizeData(name), definition);
  }

  public IXMLEncodingInfo getEncodingInfo()
  {
    return encodingInfo;
  }

  /**
   * The next load replaces this value with the scanner's encoding info in _load's finally block.
   */
  public void setEncodingInfo(IXMLEncodingInfo encodingInfo)
  {
    this.encodingInfo = encodingInfo;
  }

  public String getURL()
  {
    return url;
  }

  public boolean getPreserveWhiteSpace()
  {
    return preserveWhiteSpace;
  }

  public void setPreserveWhiteSpace(boolean preserveWS)
  {
    preserveWhiteSpace = preserveWS;
  }

  /**
   * Rejects "?>" in the data. For "a?>b", j = 1 and the character at 2 is '>', so it throws. A
   * trailing '?' is allowed because j < length - 1 stops the loop before the last character.
   */
  final void _validatePIData(String data)
  {
    int length = data.length();
    for (int j = data.indexOf('?'); j != -1 && j < length - 1; j = data.indexOf('?', j + 1))
      if (data.charAt(j + 1) == '>')
        throw new XMLDOMException(BAD_XML, data);

  }

  public void setText(String text)
  {
    throw new XMLDOMException(NO_DATA_ALLOWED_ERR);
  }

  /**
   * Returns the concatenation built by toString.
   */
  public String getText()
  {
    return toString();
  }

  static 
  {
    // Runs at class init, before any static create helper can call atomizeData.
    textAtoms = new Hashtable();
  }

  // DOM Level 2 and 3 members

  public org.w3c.dom.Element createElementNS(String namespaceURI, String qualifiedName)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public Attr createAttributeNS(String namespaceURI, String qualifiedName)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public org.w3c.dom.Element getElementById(String elementId)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public String getDocumentURI()
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public Node importNode(Node importedNode, boolean deep)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public NodeList getElementsByTagNameNS(String namespaceURI, String localName)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  /**
   * Returns null; the encoding read by a load is available through getEncodingInfo.
   */
  public String getInputEncoding()
  {
    return null;
  }

  public String getXmlEncoding()
  {
    return null;
  }

  public boolean getXmlStandalone()
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public void setXmlStandalone(boolean xmlStandalone)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public String getXmlVersion()
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public void setXmlVersion(String xmlVersion)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public boolean getStrictErrorChecking()
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public void setStrictErrorChecking(boolean strictErrorChecking)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public void setDocumentURI(String documentURI)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public Node adoptNode(Node node)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public org.w3c.dom.DOMConfiguration getDomConfig()
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public void normalizeDocument()
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public Node renameNode(Node node, String namespaceURI, String qualifiedName)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }
}
