/*
 * Builds a DOM tree from the tokens of XMLTokenizer. run fetches tokens until -1, sending each one
 * to _parseProlog while prologOver is false and to _parse afterwards, and every handler adds nodes
 * under currentNode. Start tags, attributes, entity declarations and the doctype move currentNode
 * down to the new node, and closeElement, the end of the attribute or declaration, or parseDTDEnd
 * moves it back up. Declarations go into entityDecls, peDecls and the doctype's maps. A reference
 * pushes a scanner over the entity's content and records it in expanding, so _checkExpansion can
 * refuse recursion and cap the number of expansions. An xml:space attribute switches
 * preserveWhiteSpace, and wsFlags gives each parent's setting back when its element closes.
 */
package COM.dranetro.xml.tokenizer.parser;

import COM.dranetro.xml.om.Attribute;
import COM.dranetro.xml.om.CDATASection;
import COM.dranetro.xml.om.Comment;
import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.Entity;
import COM.dranetro.xml.om.IXMLDOMDocument;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.om.Notation;
import COM.dranetro.xml.om.Text;
import COM.dranetro.xml.tokenizer.XMLTokenizer;
import COM.dranetro.xml.tokenizer.dtd.IDTD;
import COM.dranetro.xml.tokenizer.schema.ISchemaBuilder;
import COM.dranetro.xml.util.IXMLInputScanner;

import java.io.StringReader;
import java.util.Hashtable;
import java.util.Stack;

import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;

public class BasicParser extends XMLTokenizer implements  IXMLDOMParser,  IXMLDOMParserErrors
{
    /**
     * The document that receives the tree; parseDTDEnd returns currentNode to it.
     */
    protected IXMLDOMDocument documentNode = null;

    /**
     * Set by parseDocumentType, which must run before any NOTATION or ENTITY declaration, because
     * those are registered in its maps.
     */
    protected DocumentType docType = null;

    /**
     * Node that new children attach to: the document, the doctype, an element, an attribute or an
     * entity being declared.
     */
    protected IXMLDOMNode currentNode = null;

    /**
     * General entities by name; parseEntityDecl keeps only the first declaration of each name.
     */
    protected Hashtable entityDecls = new Hashtable();

    /**
     * Parameter entities by name, without the '%'; a later declaration of the same name replaces
     * the earlier one.
     */
    protected Hashtable peDecls = new Hashtable();

    protected Hashtable notationDecls = new Hashtable();

    /**
     * The preserveWhiteSpace value in force before the last xml:space attribute changed it.
     */
    protected boolean previousWSFlag = false;

    /** The whitespace flag of each open element's parent, restored when the element closes */
    protected Stack wsFlags = new Stack();

    /** The scanner of each entity read so far, by name ("%" before a parameter entity's name) */
    protected Hashtable expanding = new Hashtable();

    /** The expansions a general entity brings when referenced: its own and those that built its value */
    protected Hashtable expansionCounts = new Hashtable();

    /** Entity expansions in this document, at most 64000 as in the JDK */
    protected int expansions = 0;

    protected String docTypeXML = null;

    /**
     * Handles one token after the prolog. When whitespace is preserved inside an element, the
     * whitespace skipped before the token is kept as a text node, but not before a -52 token,
     * because parseText adds that whitespace itself.
     */
    protected final void _parse()
    {
        if (currentNode.getNodeType() == Node.ELEMENT_NODE && preserveWhiteSpace && whitespaces.length() > 0 && token != -52)
        {
            String ws = whitespaces.toString();
            Text.createText(currentNode, ws);
        }

        switch (token)
        {
            case -52:
                parseText();
                break;

            case -46:
                parseStartTag();
                break;

            case -42:
                parsePI();
                break;

            case -26:
                closeElement();
                break;

            case -16:
                parseComment();
                break;

            case -14:
                parseCDATASection();
                break;

            case 38:
                parseEntityReference();
                break;

            default:
                // Tokens that only _parseProlog handles, such as the declaration tokens, fail
                // here.
                throw new XMLParseException(BAD_TOKEN, scanner);
        }
    }

    /**
     * Reads the notation name, then keyword tokens, each followed by whitespace and a literal
     * whose opening quote is the lookahead, until '>'. The ids are stored as SYSTEM and PUBLIC
     * attribute text on a Notation node, which is also entered in the doctype's notation map.
     */
    public void parseNotationDecl()
    {
        Notation notation;
        String systemId = null;
        String publicId = null;
        skipWhitespaces();
        String notationName = nextDeclName();
        skipWhitespaces();
        nextToken();

        while (token != 62)
        {
            switch (token)
            {
                case -50:
                    skipWhitespaces();
                    systemId = nextDataInQuotes(lookahead);
                    advance();
                    break;

                case -44:
                    skipWhitespaces();
                    publicId = nextDataInQuotes(lookahead);
                    advance();
                    break;

                // A quoted literal with no keyword before it is taken as the system id; a second
                // one overwrites the first.
                case 34:
                case 39:
                    systemId = nextDataInQuotes(token);
                    advance();
                    break;

                default:
                    throw new XMLParseException(BAD_TOKEN_IN_NOTATION, scanner);
            }

            nextToken();
        }

        notation = Notation.createNotation(currentNode, notationName);
        docType.getNotations().setNamedItem(notation);

        if (systemId != null)
        {
            Text.createText(Attribute.createAttribute(notation, "SYSTEM", true), systemId);
        }

        if (publicId != null)
        {
            Text.createText(Attribute.createAttribute(notation, "PUBLIC", true), publicId);
        }

        // Sets the same tokenizer context that parseEntityDecl sets when a declaration ends, then
        // steps past the closing character.
        tokenContext = -115;
        advance();
    }

    /**
     * Clears the declaration tables, the whitespace stack and the expansion bookkeeping, so the
     * recursion checks and the 64000 limit start fresh for the next document; documentNode,
     * currentNode and docType are left as they are.
     */
    public void reset()
    {
        super.reset();
        previousWSFlag = false;
        entityDecls.clear();
        peDecls.clear();
        notationDecls.clear();
        wsFlags.clear();
        expanding.clear();
        expansionCounts.clear();
        expansions = 0;
    }

    public IXMLDOMDocument getDocument()
    {
        return documentNode;
    }

    /**
     * Makes the document both the root and the first insertion point, and takes its whitespace
     * setting as the starting preserveWhiteSpace.
     */
    public void setDocument(IXMLDOMDocument documentNode)
    {
        this.documentNode = documentNode;
        currentNode = documentNode;
        preserveWhiteSpace = documentNode.getPreserveWhiteSpace();
        previousWSFlag = preserveWhiteSpace;
    }

    public void parseComment()
    {
        String data = nextCommentData();
        Comment.createComment(currentNode, data);
    }

    public BasicParser()
    {
    }

    public BasicParser(IXMLDOMDocument documentNode)
    {
        this.documentNode = documentNode;
        currentNode = documentNode;
        preserveWhiteSpace = documentNode.getPreserveWhiteSpace();
        previousWSFlag = preserveWhiteSpace;
    }

    /**
     * Reads an ENTITY declaration into an Entity node. The header loop collects '%', the name and
     * any external ids until '>' or an opening quote. A quoted value then becomes the entity's
     * content: for a general entity it is parsed token by token, so references in it are expanded
     * now; for a parameter entity it is kept as raw text.
     */
    public void parseEntityDecl()
    {
        String name = null;
        String systemId = null;
        String publicId = null;
        String ndataName = null;
        int parameter = 0;
        int expansionsBefore = expansions;
        skipWhitespaces();
        nextToken();

        // The loop stops at '>' when there is no literal value, or at the quote that opens one.
        while (token != 62 && token != 34 && token != 39)
        {
            switch (token)
            {
                case -50:
                    skipWhitespaces();
                    systemId = nextDataInQuotes(lookahead);
                    advance();
                    break;

                // The branch that reads publicId always reads a second literal as the system id.
                case -44:
                    skipWhitespaces();
                    publicId = nextDataInQuotes(lookahead);
                    advance();
                    skipWhitespaces();
                    systemId = nextDataInQuotes(lookahead);
                    advance();
                    break;

                case -36:
                    skipWhitespaces();
                    ndataName = nextDeclData();
                    break;

                case -29:
                    name = nextDeclName();
                    advance();
                    break;

                // A '%' marks a parameter entity. It is kept out of the doctype's entity map and
                // goes to peDecls instead.
                case 37:
                    parameter = 1;
                    advance();
                    break;

                default:
                    throw new XMLParseException(BAD_TOKEN_IN_ENTITY, name);
            }

            nextToken();
        }

        // The entity becomes currentNode, so the attributes and value text below attach to it; at
        // the end it is moved back to its parent.
        currentNode = Document.createEntity(currentNode, name);

        if (parameter == 0)
        {
            docType.getEntities().setNamedItem(currentNode);
        }

        if (systemId != null)
        {
            Text.createText(Document.createAttribute(currentNode, "SYSTEM", true), systemId);
        }

        if (publicId != null)
        {
            Text.createText(Document.createAttribute(currentNode, "PUBLIC", true), publicId);
        }

        if (ndataName != null)
        {
            Text.createText(Document.createAttribute(currentNode, "NDATA", true), ndataName);
        }

        if (token == 34 || token == 39)
        {
            int endQuote = token;

            // The value is read in its own tokenizer context. Each token up to the matching quote
            // adds text, a CDATA section or an expansion as children of the entity.
            if (parameter == 0)
            {
                tokenContext = -135;
                advance();
                nextToken();

                while (token != endQuote)
                {
                    // As in an attribute value, the whitespace that nextToken skips is data
                    if (whitespaces.length() > 0)
                        Text.createText(currentNode, whitespaces.toString());

                    switch (token)
                    {
                        case -52:
                        case 34:
                        case 39:
                            // Text is read up to endQuote only, so the other quote character
                            // inside the value is plain data.
                            Text.createText(currentNode, nextTextInEntity(endQuote));
                            break;

                        case -40:
                            // The parameter entity's text is pushed as a scanner, so the following
                            // nextToken calls of this loop read its content as part of the value.
                            parseParameterReference();
                            break;

                        case -14:
                            parseCDATASection();
                            break;

                        case 38:
                            // Nested general references are expanded now, and _checkExpansion
                            // raises expansions; the rise is charged again on every later use of
                            // this entity.
                            parseEntityReference();
                            break;

                        default:
                            throw new XMLParseException(BAD_TOKEN_IN_ENTITY, scanner);
                    }

                    nextToken();
                }

                // Whitespace just before the closing quote is part of the value too. The child
                // list is then reset, which is the same call parseEntityReference makes before it
                // walks the list with nextNode.
                if (whitespaces.length() > 0)
                    Text.createText(currentNode, whitespaces.toString());

                ((IXMLDOMNodeList) currentNode.getChildNodes()).reset();
            }
            else
            {
                // A parameter value keeps its references unexpanded; they are read only when
                // parseParameterReference pushes the text as a scanner.
                String value = nextDataInQuotes(endQuote);
                Text.createText(currentNode, value);
            }

            advance();
            skipWhitespaces();

            // Only whitespace and '>' may follow the literal.
            if (nextToken() != 62)
            {
                throw new XMLParseException(BAD_TOKEN_IN_ENTITY, scanner);
            }
        }

        // Parameter entities are always (re)stored. A general entity is only stored the first
        // time, so redeclaring it changes neither its content nor its recorded cost.
        if (parameter != 0)
        {
            peDecls.put(name, currentNode);
        }
        else if (!entityDecls.containsKey(name))
        {
            entityDecls.put(name, currentNode);
            // The cost is 1 for the entity itself plus the expansions made while parsing its
            // value. A value holding &a;&a;, where a costs 1, adds 2, so 2 + 1 = 3 is recorded.
            expansionCounts.put(name, new Integer(expansions - expansionsBefore + 1));
        }

        currentNode = (IXMLDOMNode) currentNode.getParentNode();
        tokenContext = -115;
        advance();
    }

    /**
     * Turns a reference name such as "#65" or "#x41" into its char. Hex gets a "0x" prefix, and
     * leading zeros are dropped so that Integer.decode does not read the number as octal: "#010"
     * becomes "10", which is 10, not 8. "#x0041" becomes "0x41", which is 65.
     */
    protected final char _getCharacterReferenceValue(String reference)
    {
        int index = 1;
        String prefix = "";
        boolean isHex = false;

        if (reference.charAt(1) == 'x' || reference.charAt(1) == 'X')
        {
            prefix = prefix + "0x";
            index = 2;
            isHex = true;
        }

        while (reference.charAt(index) == '0')
        {
            ++index;
        }

        reference = prefix + reference.substring(index);
        XMLTokenizer.validateCharacterReference(isHex, reference);
        return (char) Integer.decode(reference).intValue();
    }

    /**
     * Ends the doctype or its internal subset: insertion returns to the document, and the
     * tokenizer context is changed before the closing character is passed.
     */
    public void parseDTDEnd()
    {
        currentNode = (IXMLDOMNode) documentNode;
        tokenContext = -145;
        advance();
    }

    /**
     * Creates the element under currentNode and descends into it, then reads attributes until '>'
     * or token -24. After '>' the element stays open for its content; after -24 it is closed at
     * once. The parent's whitespace flag is pushed before any xml:space attribute can change it,
     * and every push is matched by the pop in closeElement.
     */
    public void parseStartTag()
    {
        String name = nextStartTagName();
        wsFlags.push(Boolean.valueOf(preserveWhiteSpace));
        currentNode = Document.createElement(currentNode, name);
        nextToken();

        while (token != 62 && token != -24)
        {
            if (token != -12)
            {
                // Only attribute tokens may come between the tag name and its end.
                throw new XMLParseException(BAD_TOKEN_IN_START_TAG, scanner, 1);
            }

            parseAttribute();
            // parseAttribute leaves the tokenizer in the attribute-value context, so the tag
            // context is set again before the next token.
            tokenContext = -150;
            nextToken();
        }

        // Called once every attribute is in place and before any content.
        closeStartTag();

        if (token == 62)
        {
            advance();
            tokenContext = -120;
        }
        else
        {
            // The token here is not the end-tag token, so closeElement skips the name check and
            // only returns to the parent.
            closeElement();
        }
    }

    public IDTD getDTD()
    {
        return null;
    }

    /**
     * Empty in this class.
     */
    public void closeStartTag()
    {
    }

    /**
     * Inside external DTD content no PI node is made: an xml text declaration only passes its
     * result to setEncoding when that result is not null, and other PIs are read and dropped. In
     * the document, the xml declaration and every other PI become PI nodes, and after the xml
     * declaration the tokenizer's encoding, if set, is applied to the scanner.
     */
    public void parsePI()
    {
        String target = nextPITarget();
        String data;

        // A '>' lookahead straight after the target means the PI has no data, so it is stored with
        // an empty string.
        if (lookahead == 62)
        {
            Document.createPI(currentNode, target, "");
            advance();
        }
        else
        {
            if (parsingExternals)
            {
                if (target.equals("xml"))
                {
                    data = nextXMLDeclData();

                    if (data != null)
                    {
                        scanner.setEncoding(data);
                    }
                }
                else
                {
                    nextPIData();
                }
            }
            else
            {
                if (target.equals("xml"))
                {
                    data = nextXMLDeclData().trim();

                    if (encoding != null)
                    {
                        scanner.setEncoding(encoding);
                    }
                }
                else
                {
                    data = nextPIData();
                }

                Document.createPI(currentNode, target, data);
            }

            advance();
        }
    }

    /**
     * With whitespace preserved, the whitespace skipped before the text and the
     * trailingWhitespaces buffer are put back around it; otherwise only what nextText returns is
     * kept.
     */
    public void parseText()
    {
        if (preserveWhiteSpace)
        {
            String text = whitespaces.toString() + nextText() + trailingWhitespaces.toString();
            Text.createText(currentNode, text);
        }
        else
        {
            Text.createText(currentNode, nextText());
        }
    }

    public boolean isAValidatingParser()
    {
        return false;
    }

    /**
     * Element declarations are read and dropped; DTDValidatingParser overrides this to pass them
     * to its DTD.
     */
    public void parseElementDecl()
    {
        skipWhitespaces();
        nextDeclName();
        skipWhitespaces();
        nextDeclData();
        advance();
    }

    public String getURL()
    {
        return scanner.getURL();
    }

    /**
     * Creates the DocumentType node, reads an optional external id into dtdSystemId and
     * dtdPublicId, and makes the doctype the insertion point. The loop ends on '>' or on token
     * -34, which is stepped over.
     */
    public void parseDocumentType()
    {
        skipWhitespaces();
        String name = nextDeclName();

        docType = (DocumentType) Document.createDocType(currentNode, name);

        nextToken();


        while (token != -34 && token != 62)
        {
            if (token == -50)
            {
                skipWhitespaces();
                dtdSystemId = nextDataInQuotes(lookahead);
                advance();
            }
            else if (token == -44)
            {
                skipWhitespaces();
                dtdPublicId = nextDataInQuotes(lookahead);
                advance();
                skipWhitespaces();
                dtdSystemId = nextDataInQuotes(lookahead);
                advance();
            }
            else
            {
                throw new XMLParseException(BAD_TOKEN_IN_DTD, scanner, 1);
            }

            nextToken();
        }

        if (token == -34)
        {
            advance();
        }

        currentNode = (IXMLDOMNode) docType;

        if (dtdSystemId != null)
        {
            Text.createText(Document.createAttribute(currentNode, "SYSTEM", true), dtdSystemId);
        }

        if (dtdPublicId != null)
        {
            Text.createText(Document.createAttribute(currentNode, "PUBLIC", true), dtdPublicId);
        }
    }

    /**
     * Handles a reference whose name has been read. A character reference becomes text, wrapped in
     * an entity-reference node when the char is in predefinedEntityNames. A predefined name
     * becomes an entity-reference node holding its value. Any other name must be a declared parsed
     * entity.
     */
    public void parseEntityReference()
    {
        String name = nextEntityReferenceName();

        if (name.charAt(0) == '#')
        {
            char ch = this._getCharacterReferenceValue(name);

            if (XMLTokenizer.predefinedEntityNames.get(new Character(ch)) != null)
            {
                Text.createText(Document.createEntityRef(currentNode, name, null), "" + ch);
            }
            else
            {
                Text.createText(currentNode, "" + ch);
            }

            advance();
        }
        else
        {
            Object value = XMLTokenizer.predefinedEntityValues.get(name);

            if (value != null)
            {
                String text = value + "";
                Text.createText(Document.createEntityRef(currentNode, name, null), text);
                advance();
            }
            else
            {
                Entity entity = (Entity) entityDecls.get(name);

                if (entity == null)
                {
                    throw new XMLParseException(ENTITYREF_UNDEFINED, name, scanner);
                }

                // An entity with a notation is unparsed and may not be referenced in content.
                if (entity.getNotationName() != null)
                {
                    throw new XMLParseException(ILLEGAL_UNPARSED_ENTITY, scanner);
                }

                _checkExpansion(name);
                advance();
                IXMLDOMNodeList childNodes;
                String systemId = entity.getSystemId();
                IXMLDOMNode child;

                if (systemId == null)
                {
                    StringBuffer sbuffer = new StringBuffer();
                    childNodes = (IXMLDOMNodeList) entity.getChildNodes();

                    // The entity's stored children are serialized with getXML and read again
                    // through a new scanner, so the tokens that follow come from the entity until
                    // that scanner ends.
                    childNodes.reset();

                    for (child = childNodes.nextNode(); child != null; child = childNodes.nextNode())
                    {
                        sbuffer.append(child.getXML());
                    }

                    // An entity with no content pushes nothing and is not entered in expanding,
                    // but it has still been counted.
                    if (sbuffer.length() > 0)
                    {

                        pushScanner(new StringReader(sbuffer.toString()));
                        // Recorded under the entity name, so a reference to it while this scanner
                        // is open, or stacked below another one, is refused.
                        expanding.put(name, scanner);
                    }

                    return;
                }

                // The path checks in _resolveEntity apply before the external file is opened.
                pushScanner(_resolveEntity(systemId));
                expanding.put(name, scanner);
                return;
            }

            return;
        }
    }

    public ISchemaBuilder getSchemaBuilder(String targetNameSpace)
    {
        return null;
    }

    /**
     * Attribute-list declarations are read and dropped, as element declarations are.
     */
    public void parseAttListDecl()
    {
        skipWhitespaces();
        nextDeclName();
        skipWhitespaces();
        nextDeclData();
        advance();
    }

    /**
     * Pushes an internal parameter entity's text as a new scanner. Undeclared and external
     * parameter entities are counted but otherwise ignored here; DTDValidatingParser also opens
     * external ones.
     */
    public void parseParameterReference()
    {
        String name = nextEntityReferenceName();
        _checkExpansion("%" + name);
        advance();
        Entity entity = (Entity) peDecls.get(name);

        if (entity != null && entity.getSystemId() == null)
        {
            String text = entity.getText();

            if (text != null && text.length() > 0)
            {
                pushScanner(new StringReader(text));
                expanding.put("%" + name, scanner);
            }
        }
    }

    /**
     * Called while the reference's ';' is the lookahead, so the scanner it was read from is still
     * open. A reference to an entity whose text is still being read is refused, and so is the
     * expansion that makes more than 64000 in one document.
     */
    protected void _checkExpansion(String key)
    {
        Object open = expanding.get(key);
        Integer count = (Integer) expansionCounts.get(key);

        // A self-reference is found when the scanner recorded for the key is the current one or is
        // still stacked. For example, entity a whose text contains &a; fails on the inner
        // reference.
        if (open != null && (open == scanner || scanners.contains(open)))
        {
            throw new XMLParseException("Entity '" + key + "' refers to itself (line " + scanner.getLine() + ")");
        }

        // A key with no recorded cost counts 1; this covers every "%" key and any name not stored
        // by parseEntityDecl. A general entity counts what its declaration recorded, e.g. 3.
        expansions += count == null ? 1 : count.intValue();

        if (expansions > 64000)
        {
            throw new XMLParseException("More than 64000 entity expansions (line " + scanner.getLine() + ")");
        }
    }

    /**
     * An external entity is read from the document's folder or below it, e.g. "part.xml" for
     * "dir/doc.xml" gives "dir/part.xml". A URL, an absolute path or a ".." that leaves the folder
     * is refused.
     */
    protected String _resolveEntity(String systemId)
    {
        // The base is the first entry of scanners, or the current scanner when none are stacked,
        // so references inside nested entities resolve against that same base.
        String base = ((IXMLInputScanner) (scanners.empty() ? scanner : scanners.firstElement())).getURL();
        // Both '/' and the platform separator are checked, so either kind of base splits at its
        // last folder.
        int slash = base == null ? -1 : Math.max(base.lastIndexOf('/'), base.lastIndexOf(java.io.File.separatorChar));
        String path = systemId.replace('\\', '/');

        // Any colon rules out URL schemes and drive letters. normalize turns "a/../../x" into
        // "../x", so a path that climbs above the folder is caught even when ".." is not at its
        // start.
        if (path.indexOf(':') != -1 || path.startsWith("/") || java.nio.file.Paths.get(path).normalize().startsWith(".."))
        {
            throw new XMLParseException("External entity '" + systemId + "' is outside the document's folder (line " + scanner.getLine() + ")");
        }

        // With no base, or no separator in it, the id is returned unchanged.
        return slash < 0 ? systemId : base.substring(0, slash + 1) + systemId;
    }

    /**
     * Every conditional section is read and dropped, whatever its keyword.
     */
    public void parseConditionalSection()
    {
        nextConditionalData();
    }

    /**
     * Drives the whole parse. It is synchronized, so two threads cannot run the same instance at
     * once. Each handler leaves the tokenizer positioned for the next nextToken.
     */
    public synchronized void run()
    {
        advance();
        nextToken();

        while (token != -1)
        {
            if (prologOver)
            {
                this._parse();
            }
            else
            {
                this._parseProlog();
            }

            nextToken();
        }
    }

    /**
     * Creates the attribute and makes it currentNode, so text, CDATA and references in the value
     * become its children, then returns to the element. For xml:space, only the value "preserve"
     * turns preserveWhiteSpace on; any other value turns it off.
     */
    public Node parseAttribute()
    {
        String name = nextAttributeName();
        IXMLDOMNode parent = currentNode;
        IXMLDOMNode attr = Document.createAttribute(currentNode, name, true);
        currentNode = attr;
        tokenContext = -110;
        // The lookahead is the opening quote, and the value runs until that same quote comes back
        // as a token.
        int endChar = lookahead;
        advance();
        nextToken();

        while (token != endChar)
        {
            // nextToken skips whitespace, but inside a value it is data (also before the end quote)
            if (whitespaces.length() > 0)
                Document.createText(currentNode, whitespaces.toString());

            switch (token)
            {
                case -52:
                case 34:
                case 39:
                    Document.createText(currentNode, nextTextInAttribute(endChar));
                    break;

                case -14:
                    parseCDATASection();
                    break;

                case 38:
                    parseEntityReference();
                    break;

                default:
                    throw new XMLParseException(BAD_TOKEN_IN_ATTRIBUTE, scanner);
            }

            nextToken();
        }

        if (whitespaces.length() > 0)
            Document.createText(currentNode, whitespaces.toString());

        if (name.equals("xml:space"))
        {
            previousWSFlag = preserveWhiteSpace;
            preserveWhiteSpace = currentNode.getNodeValue().equals("preserve");
        }

        currentNode = parent;
        advance();
        return attr;
    }

    /**
     * Leaves the current element. An end tag must name the open element; a close called from
     * parseStartTag skips that check. The pop brings back the whitespace setting the parent had
     * before this element.
     */
    public void closeElement()
    {
        if (token == -26)
        {
            String elementName = nextEndTagName();

            if (!elementName.equals(currentNode.getNodeName()))
            {
                throw new XMLParseException(END_TAG_MISMATCH, scanner);
            }

            // Whitespace is allowed before the end tag's '>'.
            skipWhitespaces();
        }

        currentNode = (IXMLDOMNode) currentNode.getParentNode();
        tokenContext = -120;
        preserveWhiteSpace = ((Boolean) wsFlags.pop()).booleanValue();
        advance();
    }

    /**
     * Handles tokens before the root element: the doctype, declarations, PIs, comments, text,
     * CDATA and references. Tokens 62 and 93 both end the doctype through parseDTDEnd.
     */
    protected final void _parseProlog()
    {
        switch (token)
        {
            case -52:
                parseText();
                break;

            case -42:
                parsePI();
                break;

            case -40:
                parseParameterReference();
                break;

            case -38:
                parseNotationDecl();
                break;

            case -32:
            case -30:
            case -18:
                parseConditionalSection();
                break;

            case -28:
                parseEntityDecl();
                break;

            case -22:
                parseElementDecl();
                break;

            case -20:
                parseDocumentType();
                break;

            case -16:
                parseComment();
                break;

            case -14:
                parseCDATASection();
                break;

            case -10:
                parseAttListDecl();
                break;

            case 38:
                parseEntityReference();
                break;

            case 62:
            case 93:
                parseDTDEnd();
                break;

            default:
                throw new XMLParseException(BAD_TOKEN, scanner);
        }
    }

    /**
     * The section attaches to whatever currentNode is: an element, an attribute being read, an
     * entity value, or the prolog's node.
     */
    public void parseCDATASection()
    {
        String data = nextCDATASectionData();
        CDATASection.createCDATASection(currentNode, data);
    }
}
