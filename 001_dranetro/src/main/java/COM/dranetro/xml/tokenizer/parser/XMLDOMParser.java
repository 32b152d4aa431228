package COM.dranetro.xml.tokenizer.parser;

import COM.dranetro.xml.om.IXMLDOMDocument;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.tokenizer.schema.ISchemaBuilder;
import COM.dranetro.xml.tokenizer.schema.ISchemaNames;
import COM.dranetro.xml.tokenizer.schema.SchemaBuilder;
import COM.dranetro.xml.util.XMLDataType;

import java.util.Hashtable;

/**
 * Extends the DTD-validating parser with typed element values from "dt:dt", namespace URI
 * resolution for elements and attributes, and validation against an "x-schema:" schema when an
 * element closes.
 */
public class XMLDOMParser extends DTDValidatingParser implements IXMLDOMParser,
		IXMLDOMParserErrors
{
	/**
	 * Maps a schema id (the namespace URI without the "x-schema:" prefix) to its builder, so each
	 * schema is built once per parser. It stays null until the first schema-bound element closes.
	 */
	protected java.util.Hashtable schemaBuilders = null;

	/**
	 * Constructor for XMLDOMParser.
	 */
	public XMLDOMParser()
	{
		super();
	}

	/**
	 * Constructor for XMLDOMParser.
	 * @param doc
	 */
	public XMLDOMParser(IXMLDOMDocument doc)
	{
		super(doc);
	}

	public void parseStartTag()
	{
		String dataType;
		// The superclass reads the tag first, so the current node and the token are both set when
		// checked below.
		super.parseStartTag();
		// 62 is '>'
		if (token == 62)
		{
			// Only an attribute spelled exactly "dt:dt" is matched; the same attribute under
			// another prefix gives no typed value.
			dataType = 
				((IXMLDOMElement) currentNode).getAttribute("dt:dt");
			if (dataType != null)
			{
				// node has data type
				String text = nextText();
				// A reference goes into the text too: a character or predefined one is parsed as
				// a child, whose text is taken and the child dropped; a declared one is read on.
				while (lookahead == '&')
				{
					text += trailingWhitespaces.toString();
					advance();
					parseEntityReference();
					if (currentNode.getLastChild() != null)
						text += ((IXMLDOMNode) currentNode.removeChild(currentNode.getLastChild())).getText();
					text += nextText();
				}
				// The text following the tag is converted into a typed value, e.g. "dt:dt" of
				// "int" with text "42".
				XMLDataType typedValue = new XMLDataType(dataType, text);
				currentNode.setNodeTypedValue(typedValue);
			}
		}
	}

	/**
	 * Resolves the namespace URIs of the current element and its attributes.
	 */
	public void closeStartTag()
	{
		String qualifiedName;
		IXMLDOMElement currentElement = (IXMLDOMElement) currentNode;
		IXMLDOMElement parentElement = null;
		String namespaceURI = null;
		IXMLDOMNamedNodeMap attributes = null;
		IXMLDOMNode nextNode = null;
		// This local shadows the currentNode field, so the element branch below has to use
		// this.currentNode for the error message.
		IXMLDOMNode currentNode = null;
		// elements
		qualifiedName = currentElement.getPrefix();

		// Elements with the "xsl" prefix keep whatever namespace they already have; only their
		// attributes are resolved.
		if (!qualifiedName.equals("xsl"))
		{
			// The prefix "p" looks for the declaring attribute "xmlns:p"; no prefix looks for
			// "xmlns".
			if (!qualifiedName.equals(""))
				qualifiedName = "xmlns" + ':' + qualifiedName;
			else
				qualifiedName = "xmlns";

			namespaceURI = currentElement.getAttribute(qualifiedName);

			if (namespaceURI == null)
			{
				if (!qualifiedName.equals("xmlns"))
				{
					// find the namespace URI on parent layers when qualifiedName != "xmlns"
					parentElement = currentElement;

					while (namespaceURI == null)
					{
						try
						{
							// Walks up the ancestors until one declares the prefix. When the
							// parent is not an element, such as the document node, the cast fails
							// and error 85 is raised ("Must declare namespace for " plus the
							// element name).
							parentElement =
								(IXMLDOMElement) parentElement.getParentNode();
							namespaceURI =
								parentElement.getAttribute(qualifiedName);
						}
						catch (ClassCastException ex)
						{
							if (qualifiedName.equals(""))
							{
								break;
							}
							else
							{
								throw new XMLParseException(
									MUST_DECLARE_NS,
									this.currentNode.getNodeName());
							}
						}
					}
				}
				else
				{ // get default namespace URI
					// An unprefixed element without its own "xmlns" takes the nearest "xmlns" among
					// its ancestors, and with none it has no namespace URI.
					parentElement = currentElement;
					while (namespaceURI == null && parentElement.getParentNode() instanceof IXMLDOMElement)
					{
						parentElement = (IXMLDOMElement) parentElement.getParentNode();
						namespaceURI = parentElement.getAttribute(qualifiedName);
					}
				}
			}

			currentElement.setNamespaceURI(namespaceURI);
		}

		// attributes
		attributes = (IXMLDOMNamedNodeMap) currentElement.getAttributes();
		// The attribute map is walked with its own cursor, and that cursor is reset at the end.
		nextNode = attributes.nextNode();

		while (nextNode != null)
		{
			currentNode = nextNode;
			qualifiedName = "xmlns";
			namespaceURI = null;
			String prefix = currentNode.getPrefix();

			// Unprefixed attributes and the xmlns, dt and xml prefixes never get a namespace URI;
			// they keep whatever they already had.
			if (prefix.equals("")
				|| prefix.equals("xmlns")
				|| prefix.equals("dt")
				|| prefix.equals("xml"))
			{
				// atts have NO default namespaces
				nextNode = attributes.nextNode();

				continue;
			}

			qualifiedName += ':' + prefix;
			namespaceURI = currentElement.getAttribute(qualifiedName);

			if (namespaceURI == null)
			{
				// find the namespace URI
				parentElement = currentElement;

				while (namespaceURI == null)
				{
					try
					{
						// Same ancestor walk as for elements. Reaching a non-element parent means
						// the attribute prefix is undeclared, which raises error 85 naming the
						// attribute.
						parentElement =
							(IXMLDOMElement) parentElement.getParentNode();
						namespaceURI =
							parentElement.getAttribute(qualifiedName);
					}
					catch (ClassCastException ex)
					{
						throw new XMLParseException(
							MUST_DECLARE_NS,
							currentNode.getNodeName());
					}
				}
			}

			if (namespaceURI != null)
				currentNode.setNamespaceURI(namespaceURI);

			nextNode = attributes.nextNode();

		} // while
		// Puts the cursor back at the start so later callers see every attribute.
		attributes.reset();
	}

	/**
	 * Validates the element against its x-schema, if any, before closing it.
	 */
	public void closeElement()
	{
		IXMLDOMElement element = (IXMLDOMElement) currentNode;
		// Schema validation is skipped entirely for standalone documents.
		if (!standalone)
		{
			ISchemaBuilder schemaBuilder = null;
			String nsURI = element.getNamespaceURI();
			// For example "x-schema:book.xml" gives the schema id "book.xml".
			if (nsURI != null && nsURI.startsWith(ISchemaNames._X_SCHEMA))
			{
				// Schema namespace
				String schemaId = 
					nsURI.substring(ISchemaNames._X_SCHEMA.length());
				if (schemaId != null)
				{
					if (schemaBuilders != null)
						schemaBuilder= 
							(ISchemaBuilder)schemaBuilders.get(schemaId);
					if (schemaBuilder == null)
					{
						// new schema registry
						if (schemaBuilders == null)
							schemaBuilders= new Hashtable();	
						// The new builder receives the builders already registered, taken before
						// it is added itself, and is then cached under its id.
						// A relative schema id is read beside the document, like a DTD system id.
						schemaBuilder = new SchemaBuilder(schemaBuilders.elements(), _resolve(schemaId));
						schemaBuilders.put(schemaId, schemaBuilder);
						schemaBuilder.validateSourceNode(element);
					}
					else
						schemaBuilder.validateSourceNode(element);
				}		
			}
		}

		// Validation runs first, while currentNode is still this element.
		super.closeElement();
	}
}
