/*
 * Adds DTD handling to BasicParser. The doctype creates a DTD object; element and attribute-list
 * declarations are passed to it; each closing element is either validated or, when validation is
 * off, given its default attributes. The external subset and external parameter entities are read
 * by pushing scanners, with parsingExternals set so parsePI takes its external path. References
 * inside declaration text are expanded by _expandPE and _expandEntity, and included conditional
 * sections are pushed as scanners.
 */
package COM.dranetro.xml.tokenizer.parser;

import COM.dranetro.xml.om.Entity;
import COM.dranetro.xml.om.IXMLDOMDocument;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.XMLDOMException;
import COM.dranetro.xml.tokenizer.TokenizerException;
import COM.dranetro.xml.tokenizer.XMLTokenizer;
import COM.dranetro.xml.tokenizer.dtd.DTD;
import COM.dranetro.xml.tokenizer.dtd.DTDException;
import COM.dranetro.xml.tokenizer.dtd.IDTD;
import COM.dranetro.xml.util.QStringBuffer;

import java.io.StringReader;

public class DTDValidatingParser extends BasicParser
{
    /**
     * Set by parseDocumentType. While it is null, closeElement skips DTD work, and declarations
     * need it to be set.
     */
    protected IDTD dtd = null;

    /**
     * Reads a conditional section's content and pushes it, so it is parsed as if written in place.
     */
    public void parseIncludeSection()
    {
        String data = nextConditionalData();
        pushScanner(new StringReader(data));
    }

    public DTDValidatingParser()
    {
    }

    public DTDValidatingParser(IXMLDOMDocument documentNode)
    {
        this.documentNode = documentNode;
        currentNode = documentNode;

        if (documentNode.getValidateOnParse())
        {
            validateOnParse = true;
        }
    }

    public void setDocument(IXMLDOMDocument documentNode)
    {
        this.documentNode = documentNode;
        currentNode = documentNode;
        preserveWhiteSpace = documentNode.getPreserveWhiteSpace();
        previousWSFlag = preserveWhiteSpace;
        validateOnParse = documentNode.getValidateOnParse();
    }

    /**
     * Called with '&' as the lookahead inside declaration text. A character or predefined
     * reference puts its char into lookahead, so nextDeclData appends it as data. A declared
     * entity is counted first, even before the lookup, and its non-empty text is pushed and
     * recorded in expanding.
     */
    protected void _expandEntity()
    {
        advance();
        String name = nextEntityReferenceName();

        if (name.charAt(0) == '#')
        {
            lookahead = _getCharacterReferenceValue(name);
        }
        else
        {
            Character character = (Character) XMLTokenizer.predefinedEntityValues.get(name);

            if (character != null)
            {
                lookahead = character.charValue();
            }
            else
            {
                _checkExpansion(name);
                advance();
                IXMLDOMNode entity = (IXMLDOMNode) entityDecls.get(name);

                if (entity == null)
                {
                    throw new TokenizerException(UNDEFINED_ENTITY, scanner);
                }

                String text = entity.toString();
                if (text.length() > 0)
                {
                    pushScanner(new StringReader(text));
                    expanding.put(name, scanner);
                }
            }
        }
    }

    /**
     * Collects a declaration's body up to its ending '>', e.g. in <!ATTLIST a b CDATA "x>y"> it
     * runs to the last '>'. '%' and '&' are expanded in place before lookahead is appended.
     * Reaching the end of input fails.
     */
    public String nextDeclData()
    {
        QStringBuffer buffer = new QStringBuffer(128);
        skipWhitespaces();
        // a '>' only ends the declaration outside quoted values
        boolean outsideSingle = true;
        boolean outsideDouble = true;

        while (lookahead != -1)
        {
            if (lookahead == 62 && outsideSingle && outsideDouble)
            {
                break;
            }
            else
            {
                if (lookahead == 37)
                {
                    this._expandPE();
                    buffer.append((char) lookahead);
                }
                else if (lookahead == 38)
                {
                    this._expandEntity();
                    buffer.append((char) lookahead);
                }
                else
                {
                    // A double quote toggles only outside a single-quoted literal, and the
                    // reverse, so the apostrophe in "it's" does not open a literal.
                    if (lookahead == 34 && outsideSingle)
                    {
                        outsideDouble = !outsideDouble;
                    }
                    else if (lookahead == 39 && outsideDouble)
                    {
                        outsideSingle = !outsideSingle;
                    }

                    buffer.append((char) lookahead);
                }

                advance();
            }
        }

        if (lookahead == -1)
        {
            throw new TokenizerException(UNEXPECTED_EOF);
        }
        else
        {
            return buffer.toString();
        }
    }

    public IDTD getDTD()
    {
        return dtd;
    }

    public boolean isAValidatingParser()
    {
        return true;
    }

    public void parseElementDecl()
    {
        skipWhitespaces();
        String name = nextDeclName();
        skipWhitespaces();
        String content = nextDeclData();
        // The name and the whole content-model text go to the DTD, which parses them.
        dtd.parseElementDecl(name, content);
        advance();
    }

    /**
     * Wraps the doctype in a DTD. Unless the document is standalone, the external subset is pushed
     * as the current scanner and parsingExternals is set.
     */
    public void parseDocumentType()
    {
        super.parseDocumentType();
        dtd = new DTD(docType);

        if (dtdSystemId != null && !standalone)
        {
            pushScanner(_resolve(dtdSystemId));
            parsingExternals = true;
        }
    }

    /**
     * A relative system id is read beside the document, e.g. "doc.dtd" for "dir/doc.xml" gives
     * "dir/doc.dtd".
     */
    protected String _resolve(String systemId)
    {
        String base = getURL();
        int slash = base == null ? -1 : Math.max(base.lastIndexOf('/'), base.lastIndexOf(java.io.File.separatorChar));

        // Ids containing a colon, absolute ids, and bases with no separator all leave the id
        // unchanged.
        if (slash < 0 || systemId.indexOf(':') != -1 || systemId.startsWith("/"))
        {
            return systemId;
        }

        return base.substring(0, slash + 1) + systemId;
    }

    /**
     * Internal entities are handled as in the base class. An external one is opened through
     * _resolveEntity, so it must lie in the document's folder, and parsingExternals is set.
     */
    public void parseParameterReference()
    {
        String name = nextEntityReferenceName();
        _checkExpansion("%" + name);
        advance();
        Entity entity = (Entity) peDecls.get(name);

        if (entity != null)
        {
            String systemId = entity.getSystemId();

            if (systemId == null)
            {
                String text = entity.getText();

                if (text != null && text.length() > 0)
                {
                    pushScanner(new StringReader(text));
                    expanding.put("%" + name, scanner);
                }
            }
            else
            {
                pushScanner(_resolveEntity(systemId));
                expanding.put("%" + name, scanner);
                parsingExternals = true;
            }
        }
    }

    /**
     * When the keyword comes from a parameter reference (token -18), the entity's text must be
     * exactly IGNORE or INCLUDE, and it sets the token to -30 or -32. An ignored section is read
     * and dropped; an included one is pushed so its declarations are parsed.
     */
    public void parseConditionalSection()
    {
        if (token == -18)
        {
            String entityName = nextEntityReferenceName();
            advance();
            Entity entity = (Entity) peDecls.get(entityName);

            if (entity == null)
            {
                throw new XMLParseException(UNDEFINED_CONDITIONAL, scanner);
            }

            if (entity.toString().equals("IGNORE"))
            {
                token = -30;
            }
            else
            {
                if (!entity.toString().equals("INCLUDE"))
                {
                    throw new XMLParseException(UNDEFINED_CONDITIONAL, scanner);
                }

                token = -32;
            }
        }

        if (token == -30)
        {
            nextConditionalData();
        }
        else
        {
            String data = nextConditionalData();
            pushScanner(new StringReader(data));
        }
    }

    public void parseAttListDecl()
    {
        skipWhitespaces();
        String name = nextDeclName();
        skipWhitespaces();
        String content = nextDeclData();
        // The attribute-list text goes to the DTD as it stands.
        dtd.parseAttListDecl(name, content);
        advance();
    }

    /**
     * A reference at the start of a name is expanded first, so the name is read from the entity's
     * text.
     */
    public String nextDeclName()
    {
        if (lookahead == 37)
        {
            this._expandPE();
        }
        else if (lookahead == 38)
        {
            this._expandEntity();
        }

        return super.nextDeclName();
    }

    /**
     * Runs before the base class moves to the parent, so the element checked is the one being
     * closed. When the root closes, IDREFS are checked once. A DTDException becomes an
     * XMLDOMException carrying the scanner's line and column.
     */
    public void closeElement()
    {
        if (dtd != null)
        {
            try
            {
                if (validateOnParse)
                {
                    dtd.validateElement((IXMLDOMElement) currentNode);

                    if (currentNode.getParentNode() == documentNode)
                    {
                        ((DTD) dtd).validateIDREFS();
                    }
                }
                else
                {
                    dtd.setDefaultAttributes((IXMLDOMElement) currentNode);
                }
            }
            catch (DTDException e)
            {
                e.printStackTrace();
                throw new XMLDOMException("Invalid xml around line " + scanner.getLine() + ", position " + scanner.getColumn());
            }
        }

        super.closeElement();
    }

    /**
     * Works like _expandEntity for '%' references in declaration text. It is counted under "%"
     * plus the name, an undeclared name fails, and non-empty text is pushed.
     */
    protected void _expandPE()
    {
        advance();
        String name = nextEntityReferenceName();
        _checkExpansion("%" + name);
        advance();
        IXMLDOMNode entity = (IXMLDOMNode) peDecls.get(name);

        if (entity == null)
        {
            throw new TokenizerException(UNDEFINED_ENTITY, scanner);
        }
        else
        {
            String text = entity.toString();

            if (text.length() > 0)
            {
                pushScanner(new StringReader(text));
                expanding.put("%" + name, scanner);
            }
        }
    }
}
