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
   * Position i holds the name of node type i + 1. createNode(String, ...) relies on this offset.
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
   * Shared by every Document and only ever added to. Equal strings passed to atomizeData come back
   * as one instance.
   */
  protected static Hashtable textAtoms;

  /**
   * A newline is written after each top-level child, and the stream is flushed once at the end.
   */
  public void getXML(IXMLOutputStream xos)
  {
    IXMLDOMNode node = null;
    IXMLDOMNodeList list = (IXMLDOMNodeList)childNodes;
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
   * Only the first character is checked: it must be a letter, '_' or ':'. Null or empty names
   * throw code 5.
   */
  final void _validateName(String s)
  {
    if (s == null || s.length() == 0)
      throw new XMLDOMException((short)5);
    char c = '\0';
    if (s.length() > 0)
    {
      c = s.charAt(0);
      if (!Character.isLetter(c) && c != '_' && c != ':') {
        throw new XMLDOMException((short)5);
      }
    }
  }

  public org.w3c.dom.CDATASection createCDATASection(String s)
  {
    _validateCDataData(s);
    return new CDATASection(s, this);
  }

  public void validateElement(IXMLDOMElement element, boolean flag)
  {
    if (dtd != null) {
      try {
        dtd.validateElement(element);
      }
      catch (Exception exception) {
        exception.printStackTrace();
        if (flag) {
          throw new XMLDOMException();
        }
      }
    }
  }

  /**
   * The first argument is always the input. Unrecognised flags are ignored, and the process exits
   * with 0 even after a printed failure.
   */
  public static void main(String args[])
  {
    if (args.length == 0)
      _usage();
    boolean flag = false;
    boolean flag1 = false;
    String s = args[0];
    String s1 = null;
    Document document = new Document();
    int i = args.length;
    for (int j = 1; j < i; j++)
      if (args[j].equals("-p"))
      {
        if (j == i - 1)
          _usage();
        j++;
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
        flag = true;
      else
      if (args[j].equals("-f"))
      {
        // -f needs a following argument; without one the usage text is printed and the process
        // exits with -1.
        if (j == i - 1)
          _usage();
        flag1 = true;
        j++;
        s1 = args[j];
      }

    try
    {
      document.load(s);
      if (flag)
        System.out.print(document.getXML());
      if (flag1)
      {
        OutputStream outputstream = new FileOutputStream(s1);
        document.getXML(new XMLOutputStream(outputstream, document.getEncodingInfo()));
        outputstream.flush();
      }
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
    }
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
   * The clone shares the doctype and documentElement objects with this document. Children are
   * copied only for a deep clone, so a shallow clone has a documentElement but no child list
   * copied.
   */
  public synchronized Node cloneNode(boolean flag)
  {
    Document document = new Document();
    document.doctype = doctype;
    document.documentElement = documentElement;
    if (flag && childNodes != null)
      document.childNodes = ((IXMLDOMNodeList)childNodes)._clone();
    return document;
  }

  public static IXMLDOMNode createText(IXMLDOMNode ixmldomnode, String s)
  {
    // Only text under an attribute (type 2) goes through atomizeData; other text is kept as given.
    if (ixmldomnode.getNodeType() == 2)
      return Text.createText(ixmldomnode, atomizeData(s));
    else
      return Text.createText(ixmldomnode, s);
  }

  /**
   * Loads the class by reflection; any failure becomes code 24. If validateOnParse is on, a
   * non-validating parser is refused with code 25.
   */
  public IXMLDOMParser createParser()
  {
    try
    {
      parser = (IXMLDOMParser)Class.forName(parserClassName).newInstance();
    }
    catch (Exception exception)
    {
      exception.printStackTrace();
      throw new XMLDOMException((short)24);
    }
    if (validateOnParse && !parser.isAValidatingParser())
      throw new XMLDOMException(parserClassName, (short)25);
    else
      return parser;
  }

  public org.w3c.dom.EntityReference createEntityReference(String s)
  {
    _validateName(s);
    // Resolves the entity through the doctype when there is one; otherwise the reference is
    // created with no entity.
    Object obj = doctype != null ? doctype.getEntities().getNamedItem(s) : null;
    return new EntityReference(s, (Node)obj, this);
  }

  /**
   * Returns the first instance stored for an equal string. Null throws code 12.
   */
  protected static String atomizeData(String s)
  {
    if (s == null)
      throw new XMLDOMException((short)12);
    String s1 = (String)textAtoms.get(s);
    if (s1 == null)
    {
      textAtoms.put(s, s);
      s1 = s;
    }
    return s1;
  }

  public String toString()
  {
    if (childNodes == null)
      return "";
    StringBuffer stringbuffer = new StringBuffer();
    int i = childNodes.getLength();
    for (int j = 0; j < i; j++)
      stringbuffer.append(childNodes.item(j).toString());

    return stringbuffer.toString();
  }

  public Attr createAttribute(String s)
  {
    _validateName(s);
    return new Attribute(s, this);
  }

  public static IXMLDOMNode createAttribute(IXMLDOMNode ixmldomnode, String s, boolean flag)
  {
    return Attribute.createAttribute(ixmldomnode, atomizeData(s), flag);
  }

  public org.w3c.dom.DocumentType getDoctype()
  {
    return doctype;
  }

  final void _validateCDataData(String s)
  {
    int i = s.length();
    // Rejects any "]]>" in CDATA text. The bound j < i - 2 keeps j + 2 inside the string. For
    // "a]]>" (length 4), j = 1 passes the bound and characters 2 and 3 are "]>", so it throws code
    // 13. A "]]" at the very end is allowed.
    for (int j = s.indexOf(']'); j != -1 && j < i - 2; j = s.indexOf(']', j + 1))
      if (s.charAt(j + 1) == ']' && s.charAt(j + 2) == '>')
        throw new XMLDOMException((short)13, s);

  }

  public org.w3c.dom.DocumentFragment createDocumentFragment()
  {
    return new DocumentFragment(this);
  }

  public org.w3c.dom.Comment createComment(String s)
  {
    _validateCommentData(s);
    return new Comment(s, this);
  }

  public org.w3c.dom.DOMImplementation getImplementation()
  {
    return new DOMImplementation();
  }

  public Node replaceChild(Node node, Node node1)
  {
    // word0 stays -1 for a null new child, so neither cached field is set from it below. Accepted
    // types are element, PI, comment, doctype and fragment.
    short word0 = -1;
    if (node != null)
    {
      word0 = node.getNodeType();
      if (word0 != 1 && word0 != 8 && word0 != 7 && word0 != 10 && word0 != 11)
        throw new XMLDOMException((short)3);
    }
    Node node2 = super.replaceChild(node, node1);
    short word1 = node2.getNodeType();
    // The cached fields are cleared for the removed node before being set for the new one. This
    // way, replacing an element with an element leaves the new one cached.
    if (word1 == 1)
      documentElement = null;
    if (word1 == 10)
      doctype = null;
    if (word0 == 1)
      documentElement = (IXMLDOMElement)node;
    if (word0 == 10)
      doctype = (org.w3c.dom.DocumentType)node;
    return node2;
  }

  public Node appendChild(Node node)
  {
    return insertBefore(node, null);
  }

  public org.w3c.dom.ProcessingInstruction createProcessingInstruction(String s, String s1)
  {
    _validateName(s);
    _validatePIData(s1);
    return new ProcessingInstruction(s, s1, this);
  }

  public static IXMLDOMNode createEntity(IXMLDOMNode ixmldomnode, String s)
  {
    return Entity.createEntity(ixmldomnode, atomizeData(s));
  }

  public int getDepth()
  {
    return -1;
  }

  public static IXMLDOMNode createPI(IXMLDOMNode ixmldomnode, String s, String s1)
  {
    return ProcessingInstruction.createProcessingInstruction(ixmldomnode, atomizeData(s), s1);
  }

  public IXMLDOMNode nodeFromID(String s)
  {
    return dtd != null ? dtd.elementByID(s) : null;
  }

  public static IXMLDOMNode createDocType(IXMLDOMNode ixmldomnode, String s)
  {
    return DocumentType.createDocumentType(ixmldomnode, atomizeData(s));
  }

  public String getNodeValue()
  {
    return null;
  }

  /**
   * Document nodes carry no value; setting one always throws code 6.
   */
  public void setNodeValue(String s)
  {
    throw new XMLDOMException((short)6);
  }

  public int getReadyState()
  {
    return readyState;
  }

  public void load(String s)
  {
    url = s;
    XMLInputScanner xmlinputscanner = new XMLInputScanner(s);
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
  protected void _load(IXMLInputScanner ixmlinputscanner)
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
      ixmlinputscanner.close();
      throw xmldomexception;
    }
    try
    {
      parser.setDocument(this);
      parser.setScanner(ixmlinputscanner);
      parser.run();
      readyState = 4;
      dtd = parser.getDTD();
      // After a successful parse, parseError holds a fresh XMLParseException rather than null.
      parseError = new XMLParseException();
    }
    catch (XMLParseException xmlparseexception)
    {
      parseError = xmlparseexception;
      // On a parse failure the error is kept for getParseError(), but the document element is
      // dropped.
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
      encodingInfo = ixmlinputscanner.getEncodingInfo();
      ixmlinputscanner.close();
    }
  }

  final void _validateCommentData(String s)
  {
    int i = s.length();
    // Rejects "--" anywhere in comment text. The bound j < i - 1 keeps j + 1 in range, so a single
    // trailing '-' is accepted.
    for (int j = s.indexOf('-'); j != -1 && j < i - 1; j = s.indexOf('-', j + 1))
      if (s.charAt(j + 1) == '-')
        throw new XMLDOMException((short)13, s);

  }

  /**
   * The root, when its name matches or for "*", comes ahead of its matching descendants. Without a
   * root the list is empty.
   */
  public NodeList getElementsByTagName(String s)
  {
    Vector vector = new Vector();
    if (documentElement != null)
    {
      if (s.equals("*") || s.equals(documentElement.getNodeName()))
        vector.addElement(documentElement);
      ((Element)documentElement)._getElementsByTagName(vector, s);
    }
    return new XMLDOMNodeList(vector);
  }

  public boolean getValidateOnParse()
  {
    return validateOnParse;
  }

  public void setValidateOnParse(boolean flag)
  {
    validateOnParse = flag;
  }

  public String getParserClassName()
  {
    return parserClassName;
  }

  public void setParserClassName(String s)
  {
    parserClassName = s;
  }

  public void loadXML(String s)
  {
    StringReader stringreader = new StringReader(s);
    XMLInputScanner xmlinputscanner = new XMLInputScanner(stringreader);
    _load(xmlinputscanner);
  }

  /**
   * A document keeps at most one element child and one doctype child. A second one throws code 3,
   * and documentElement and doctype always track the inserted node. appendChild routes through
   * here, so the same rules apply to it.
   */
  public Node insertBefore(Node node, Node node1)
  {
    if (node == null)
      throw new XMLDOMException((short)3);
    short word0 = node.getNodeType();
    if (word0 != 1 && word0 != 8 && word0 != 7 && word0 != 10 && word0 != 11)
      throw new XMLDOMException((short)3);
    Node node2;
    if (word0 == 1)
    {
      if (documentElement != null)
        throw new XMLDOMException((short)3);
      node2 = super.insertBefore(node, node1);
      documentElement = (IXMLDOMElement)node;
    } else
    if (word0 == 10)
    {
      if (doctype != null)
        throw new XMLDOMException((short)3);
      node2 = super.insertBefore(node, node1);
      doctype = (org.w3c.dom.DocumentType)node;
    } else
    {
      node2 = super.insertBefore(node, node1);
    }
    return node2;
  }

  public static IXMLDOMNode createNotation(IXMLDOMNode ixmldomnode, String s)
  {
    return Notation.createNotation(ixmldomnode, atomizeData(s));
  }

  public void reset(boolean flag)
  {
    delete();
    doctype = null;
    documentElement = null;
  }

  public org.w3c.dom.Element getDocumentElement()
  {
    return documentElement;
  }

  public org.w3c.dom.Element createElement(String s)
  {
    _validateName(s);
    return new Element(s, this);
  }

  /**
   * The third argument reaches only the element and attribute constructors. Types 6, 9, 10 and 12
   * throw code 7, and anything else throws code 9.
   */
  public IXMLDOMNode createNode(int i, String s, String s1)
  {
    Text text = null;
    switch(i)
    {
    case 1: // '\001'
      _validateName(s);
      return new Element(s, s1, this);

    case 2: // '\002'
      _validateName(s);
      return new Attribute(s, s1, this);

    case 3: // '\003'
      text = new Text("", this);
      return text;

    case 4: // '\004'
      return new CDATASection("", this);

    case 5: // '\005'
      _validateName(s);
      EntityReference entityreference = new EntityReference(s, null, this);
      return entityreference;

    case 7: // '\007'
      _validateName(s);
      return new ProcessingInstruction(s, "", this);

    case 8: // '\b'
      return new Comment("", this);

    case 11: // '\013'
      return new DocumentFragment(this);

    case 6: // '\006'
    case 9: // '\t'
    case 10: // '\n'
    case 12: // '\f'
      throw new XMLDOMException((short)7);
    }
    throw new XMLDOMException((short)9);
  }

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
    // BasicParser is the default; validating loads need setParserClassName pointing at a
    // validating parser.
    parserClassName = "COM.dranetro.xml.tokenizer.parser.BasicParser";
    nodeType = 9;
    nodeName = "#document";
    readyState = 0;
  }

  public Document(boolean flag)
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
    validateOnParse = flag;
  }

  // Resolves a comma-separated list of child (or '@' attribute) indexes; the first entry must be 0
  // (this document).
  public IXMLDOMNode nodeByNL(String s)
  {
    if (s == null)
      return null;
    StringTokenizer stringtokenizer = new StringTokenizer(s, ",");
    // The first token only confirms it is 0. Each later token is an index into the current node's
    // children, or, with a leading '@', into its attribute map. Any failure, such as a
    // non-numeric token or stepping past a leaf, is rethrown as code 22.
    IXMLDOMNode ixmldomnode = this;
    try
    {
      int i = Integer.parseInt(stringtokenizer.nextToken());
      if (i != 0)
        throw new XMLDOMException((short)22, s);
      while (stringtokenizer.hasMoreTokens())
      {
        String s1 = stringtokenizer.nextToken();
        int j;
        if (s1.charAt(0) == '@')
          j = Integer.parseInt(s1.substring(1));
        else
          j = Integer.parseInt(s1);
        ixmldomnode = (IXMLDOMNode)(s1.charAt(0) == '@' ? ixmldomnode.getAttributes().item(j) : ixmldomnode.getChildNodes().item(j));
      }

      return ixmldomnode;
    }
    catch (Exception exception)
    {
      throw new XMLDOMException((short)22, s);
    }
  }

  public Document(boolean flag, boolean flag1)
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
    // flag1 sets whitespace preservation and flag turns on validation.
    preserveWhiteSpace = flag1;
    if (flag)
      validateOnParse = true;
  }

  /**
   * Keeps documentElement and doctype in step when either is removed.
   */
  public Node removeChild(Node node)
  {
    Node node1 = super.removeChild(node);
    short word0 = node1.getNodeType();
    if (word0 == 1)
      documentElement = null;
    if (word0 == 10)
      doctype = null;
    return node1;
  }

  public static IXMLDOMNode createElement(IXMLDOMNode ixmldomnode, String s)
  {
    return Element.createElement(ixmldomnode, atomizeData(s));
  }

  public void setDocumentElement(org.w3c.dom.Element element)
  {
    documentElement = (IXMLDOMElement)element;
  }

  public IXMLDOMNode createNode(int i, String s)
  {
    Text text = null;
    switch(i)
    {
    case 1: // '\001'
      _validateName(s);
      return new Element(s, this);

    case 2: // '\002'
      _validateName(s);
      return new Attribute(s, this);

    case 3: // '\003'
      text = new Text("", this);
      return text;

    case 4: // '\004'
      return new CDATASection("", this);

    case 7: // '\007'
      _validateName(s);
      return new ProcessingInstruction(s, "", this);

    case 8: // '\b'
      return new Comment("", this);

    case 11: // '\013'
      return new DocumentFragment(this);

    case 5: // '\005'
      _validateName(s);
      EntityReference entityreference = new EntityReference(s, null, this);
      return entityreference;

    case 6: // '\006'
    case 9: // '\t'
    case 10: // '\n'
    case 12: // '\f'
      throw new XMLDOMException((short)7);

    default:
      throw new XMLDOMException((short)9);
    }
  }

  /**
   * A known type name maps to index + 1. Otherwise the string is read as a number, so "3" creates
   * a text node. Any exception from parsing or from node creation is rethrown as code 17,
   * including a bad name's code 5.
   */
  public IXMLDOMNode createNode(String s, String s1)
  {
    int i = nodeTypes.indexOf(s);
    if (i == -1)
      try
      {
        return createNode((new Integer(s)).intValue(), s1);
      }
      catch (Exception exception)
      {
        throw new XMLDOMException(s, (short)17);
      }
    else
      return createNode(i + 1, s1);
  }

  public IXMLDOMNode createNode(String s, String s1, String s2)
  {
    int i = nodeTypes.indexOf(s);
    if (i == -1)
      try
      {
        return createNode((new Integer(s)).intValue(), s1, s2);
      }
      catch (Exception exception)
      {
        throw new XMLDOMException(s, (short)17);
      }
    else
      return createNode(i + 1, s1, s2);
  }

  public org.w3c.dom.Text createTextNode(String s)
  {
    return new Text(s, this);
  }

  public static IXMLDOMNode createEntityRef(IXMLDOMNode ixmldomnode, String s, IXMLDOMNode ixmldomnode1)
  {
    return EntityReference.createEntityReference(ixmldomnode, atomizeData(s), ixmldomnode1);
  }

  public IXMLEncodingInfo getEncodingInfo()
  {
    return encodingInfo;
  }

  public void setEncodingInfo(IXMLEncodingInfo ixmlencodinginfo)
  {
    encodingInfo = ixmlencodinginfo;
  }

  public String getURL()
  {
    return url;
  }

  public boolean getPreserveWhiteSpace()
  {
    return preserveWhiteSpace;
  }

  public void setPreserveWhiteSpace(boolean flag)
  {
    preserveWhiteSpace = flag;
  }

  final void _validatePIData(String s)
  {
    int i = s.length();
    // Rejects "?>" anywhere in processing-instruction data. A '?' in the last position is
    // accepted.
    for (int j = s.indexOf('?'); j != -1 && j < i - 1; j = s.indexOf('?', j + 1))
      if (s.charAt(j + 1) == '>')
        throw new XMLDOMException((short)13, s);

  }

  public void setText(String s)
  {
    throw new XMLDOMException((short)6);
  }

  public String getText()
  {
    return toString();
  }

  static 
  {
    textAtoms = new Hashtable();
  }

  // DOM Level 2 and 3 members

  public org.w3c.dom.Element createElementNS(String s, String s1)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public Attr createAttributeNS(String s, String s1)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public org.w3c.dom.Element getElementById(String s)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public String getDocumentURI()
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public Node importNode(Node node, boolean flag)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public NodeList getElementsByTagNameNS(String s, String s1)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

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

  public void setXmlStandalone(boolean flag)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public String getXmlVersion()
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public void setXmlVersion(String s)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public boolean getStrictErrorChecking()
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public void setStrictErrorChecking(boolean flag)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }

  public void setDocumentURI(String s)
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

  public Node renameNode(Node node, String s, String s1)
  {
    throw new XMLDOMException(NOT_SUPPORTED_ERR);
  }
}
