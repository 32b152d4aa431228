/*
 * Holds one DTD element declaration and validates DOM elements against it. init turns the content
 * text into a type (ANY, EMPTY, MIXED or CHILDREN), with mixed names kept in childNames and a
 * children model built as Children. parseAttListDecl adds attribute definitions to attDefs and
 * records the one ID attribute. validateElement checks an element's children against the type and
 * then runs _validateAttributes, which rejects undeclared attributes, enforces REQUIRED, FIXED and
 * type rules, sets data types and adds defaults. The owning DTD supplies ID, IDREF, entity and
 * notation lookups.
 */
package COM.dranetro.xml.tokenizer.dtd;

import COM.dranetro.xml.om.Attribute;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.XMLDataType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

import org.w3c.dom.Node;

/**
 * This class represents a DTD element.
 */
public class ElementDecl implements IElementDecl {
    /**
     * Owning DTD, used for ID lookup and entity and notation checks; IDREF registration casts it
     * to DTD, so it must be that class when such attributes occur.
     */
    protected IDTD dtd = null;
    protected String name = null;
    /**
     * Stays -1 until init sets one of the IElementDecl codes; validateElement throws while it is
     * -1.
     */
    protected int type = -1;
    /**
     * Set by parseAttListDecl; at most one ID attribute is allowed per element.
     */
    protected String idAttributeName=null;
    /**
     * Filled by init for mixed content, and by addChildName while init is running.
     */
    protected Vector childNames = new Vector();
    /**
     * Only set when init chooses CHILDREN; null for the other types.
     */
    protected IChildren children = null;
    /**
     * Maps attribute name to IAttDef; a later definition with the same name replaces the earlier
     * one.
     */
    protected Hashtable attDefs = new Hashtable();
    /**
     * True only while init runs, which is the only time addChildName is accepted; a DTDException
     * thrown inside init leaves it true.
     */
    private boolean isLoading = false;

    /**
     * Leaves type at -1, so init must run before validateElement can succeed.
     */
    public ElementDecl(IDTD dtd, String name) {
        this.dtd = dtd;
        this.name = name;
    }


    /**
     * Parses the content text at once, so a syntax error surfaces here as a DTDException.
     */
    public ElementDecl(IDTD dtd, String name, String type) {
        this.dtd = dtd;
        this.name = name;
        init(type);
    }
    /**
     * Returns the field itself, so changes made by the caller change this declaration.
     */
    public Vector getChildNames(){
        return childNames;
    }

    public boolean hasID(){
        if (idAttributeName==null)
            return false;
        else
            return true;
    }

    public String getIDAttributeName(){
        return idAttributeName;
    }

    /**
     * Adds only attributes the element lacks and that have a default. The default's references
     * were already expanded when the declaration was read.
     */
    public void setDefaultAttributes(IXMLDOMElement element){
        // Hashtable enumeration has no fixed order, so defaults are added in no predictable order.
        for( Enumeration e = attDefs.elements(); e.hasMoreElements(); ){
            IAttDef attDef = (IAttDef) e.nextElement();
            String dataType = attDef.getAttType().getDataType();
            String attName = attDef.getAttributeName();
            String defValue = attDef.getAttDefaultDecl().getValue();
            String attValue = element.getAttribute(attName);
            // Only a null from getAttribute counts as missing; a declaration without a default
            // value adds nothing.
            if(null == attValue && null != defValue){
                Attribute attr = Attribute.createAttribute( element, attName, false );
                attr.setNodeValue( defValue );
            }
        }
    }

    public IChildren getChildren(){
        return children;
    }

    /**
     * Child checks depend on type; every path except an undeclared element ends in
     * _validateAttributes.
     */
    public void validateElement(IXMLDOMElement element){
        if(type == -1)
            throw new DTDException("Element "+element.getNodeName()+" is not defined.");

        // ANY allows any children, so only attributes are checked.
        if(type == ANY){
            _validateAttributes(element);
            return;
        }

        // Any child node at all, including text or comments, breaks EMPTY.
        if(type == EMPTY){
            if(element.hasChildNodes())
                throw new DTDException("Element "+element.getNodeName()+" must not have child nodes!");
        } else if(type == MIXED){
            // childNames holds the first listed token too, so "(#PCDATA)" gives a size of 1, while
            // "(#PCDATA|a|b)*" gives three entries and allows a and b.
            boolean bMixedWithNoChildren = childNames.size() == 1;
            IXMLDOMNodeList cList = (IXMLDOMNodeList)(element.getChildNodes());
            // The list is reset before the nextNode walk, which ends when nextNode returns null.
            cList.reset();
            Node child = cList.nextNode();
            if(bMixedWithNoChildren){
                while(child != null){
                    if(child.getNodeType() == Node.ELEMENT_NODE)
                        throw new DTDException("Element "+element.getNodeName()+" must not have child elements!");
                    child = cList.nextNode();
                }
            } else{
                while(child != null){
                    // Only element children are looked up; text and other nodes always pass, and
                    // order and repetition are not checked.
                    if(child.getNodeType() == Node.ELEMENT_NODE && childNames.indexOf(child.getNodeName()) == -1)
                        throw new DTDException("Child element '"+child.getNodeName()+"' is not defined in <!ELEMENT "+element.getNodeName()+"...>");
                    child = cList.nextNode();
                }
            }
        } else{
            // CHILDREN content: the model consumes children from index 0 and whatever it leaves
            // over is checked below.
            IXMLDOMNodeList cList = (IXMLDOMNodeList)(element.getChildNodes());
            if(cList != null){
                int cCount = cList.getLength();
                // An element with no children satisfies a model whose occurrence is '?' or '*', so
                // this checks only the attributes and returns early.
                if( cCount == 0){
                    int occurrence = children.getOccurrence();
                    // '?' and '*' content models allow an element without children
                    if(occurrence == '?' || occurrence == '*'){
                        _validateAttributes(element);
                        return;
                    }
                }
                // The return value is the index of the first child the model did not take; with 3
                // children and a model taking 2, count is 2 and only item 2 is examined.
                int count = children.validateChildren(0, cCount, cList);
                for(int i = count; i < cCount; i++){
                    // A leftover element or text node throws, even a whitespace-only text node;
                    // other leftover node kinds are ignored.
                    short nType = cList.item(i).getNodeType();
                    if(nType == Node.ELEMENT_NODE)
                        throw new DTDException("child '"+cList.item(i).getNodeName()+"' is not defined in element '"+name+"'.");
                    if(nType == Node.TEXT_NODE)
                        throw new DTDException("element '"+name+"' cannot have text data.");
                }
            }
        }
        // Reached for EMPTY, MIXED and CHILDREN, and also when the child list is null.
        _validateAttributes(element);
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    /**
     * Content may hold several definitions; each AttDef parses the first one, and its getContent
     * gives the rest, until that is null.
     */
    public void parseAttListDecl(String content) {
        String rest = content;
        while (rest != null) {
            IAttDef attDef = new AttDef(rest);
            // The type name is compared without regard to case with the ID entry of
            // IXMLDataType.dataTypes.
            if(attDef.getAttType().getDataType().equalsIgnoreCase(IXMLDataType.dataTypes[IXMLDataType.XML_ID]) ){
                if(idAttributeName != null)
                    throw new DTDException("ID attribute is not unique in element '"+name+"'.");
                idAttributeName=attDef.getAttributeName();
            }
            attDefs.put(attDef.getAttributeName(), attDef);
            rest = attDef.getContent();
        }
    }

    /**
     * Two passes: first every present attribute must be declared, then every declaration is
     * checked against the element.
     */
    final void _validateAttributes(IXMLDOMElement element){
        // check all attributes to see whether they are defined in the DTD.
        IXMLDOMNamedNodeMap attributes = (IXMLDOMNamedNodeMap)(element.getAttributes());
        attributes.reset();
        Node child = attributes.nextNode();
        while(child != null){
            String childName = child.getNodeName();
            // Lookup uses the exact node name, so a case difference counts as undeclared.
            IAttDef attDef = (IAttDef)(attDefs.get(childName));
            if(attDef == null)
                throw new DTDException("attribute '"+child.getNodeName()+"' is not defined on element '"+element.getNodeName()+"'.");
            child = attributes.nextNode();
        }

        // check all defined attributes for their occurence in the element.
        for( Enumeration e = attDefs.elements(); e.hasMoreElements(); ){
            IAttDef attDef = (IAttDef) e.nextElement();
            String dataType = attDef.getAttType().getDataType();
            String attName = attDef.getAttributeName();
            int occurence = attDef.getAttDefaultDecl().getType();
            String defValue = attDef.getAttDefaultDecl().getValue();

            String attValue = element.getAttribute(attName);

            // A missing REQUIRED attribute throws; missing IMPLIED or FIXED attributes fall
            // through to default insertion below.
            if(occurence == IAttDefaultDecl.REQUIRED && attValue == null)
                throw new DTDException("attribute '"+attName+"' is required for element '"+element.getNodeName()+"'.");
            if(attValue != null){
                // FIXED values are compared with exact string equality against the declared
                // default.
                if(occurence == IAttDefaultDecl.FIXED && !attValue.equals(defValue) )
                    throw new DTDException("attribute '"+attName+"' of element '"+element.getNodeName()+"'must have a fixed value '"+defValue+"'.");
                // Code 1: no element may already hold the value as its id. 2: registers one IDREF.
                // 3: registers each whitespace-separated token. 4 and 5: each name must be a
                // declared entity. 6 and 7: each token must start with a name character. 9:
                // the value must be one of the listed names and a declared notation. Any other
                // code is not checked.
                switch(XMLDataType.dataType2dt( dataType )){
                    case IXMLDataType.XML_ID:
                        // Fails if the DTD already maps this value to an element.
                        if(dtd.elementByID(attValue) != null)
                            throw new DTDException("A node with id " + attName + "=\""+attValue+"\" already exists in the document.");
                        break;
                    case IXMLDataType.XML_IDREF:
                        ((DTD)dtd).registerIDREF(attValue);
                        break;
                    case IXMLDataType.XML_IDREFS:
                        StringTokenizer idr = new StringTokenizer(attValue);
                        while(idr.hasMoreElements())
                            ((DTD)dtd).registerIDREF((String)idr.nextElement());
                        break;
                    case IXMLDataType.XML_ENTITY:
                        if(dtd.getDTDNode().getEntities().getNamedItem(attValue) == null)
                            throw new DTDException("Invalid ENTITY type of attribute '"+attName+"'.");
                        break;
                    case IXMLDataType.XML_ENTITIES:
                        StringTokenizer ent = new StringTokenizer(attValue);
                        while(ent.hasMoreElements()){
                            String entName = (String)ent.nextElement();
                            if(dtd.getDTDNode().getEntities().getNamedItem(entName) == null)
                                throw new DTDException("Invalid ENTITY type of attribute '"+attName+"'.");
                        }
                        break;
                    case IXMLDataType.XML_NMTOKEN:{
                        if(attValue.length() == 0)
                            throw new DTDException("Invalid NMTOKEN type of attribute '"+attName+"'.");
                        // Only the first character is tested, so "a b" passes as an NMTOKEN.
                        char ch = attValue.charAt(0);
                        if(!Character.isLetterOrDigit(ch) && ch!='_' && ch!=':' && ch!='.' && ch!='-')
                            throw new DTDException("Invalid NMTOKEN type of attribute '"+attName+"'.");
                        }
                        break;
                    case IXMLDataType.XML_NMTOKENS:{
                        if(attValue.length() == 0)
                            throw new DTDException("Invalid NMTOKEN type of attribute '"+attName+"'.");
                        // A value made only of whitespace passes, because the tokenizer then
                        // yields no tokens.
                        StringTokenizer tok = new StringTokenizer(attValue);
                        while(tok.hasMoreElements()){
                            String nmtoken = (String)tok.nextElement();
                            if( nmtoken.length() > 0){
                            char ch = nmtoken.charAt(0);
                            if(!Character.isLetterOrDigit(ch) && ch!='_' && ch!=':' && ch!='.' && ch!='-')
                                throw new DTDException("Invalid NMTOKEN type of attribute '"+attName+"'.");
                            }
                        }}
                        break;
                    case IXMLDataType.XML_NOTATION:{
                        // The value must be one of the names in the attribute's enumerated type,
                        // so getEnumType must not be null for this type.
                        Vector notNames = attDef.getAttType().getEnumType().getNames();
                        if(!notNames.contains(attValue))
                            throw new DTDException("Invalid ENTITY type of attribute '"+attName+"'.");
                        if(dtd.getDTDNode().getNotations().getNamedItem(attValue) == null)
                            throw new DTDException("Invalid ENTITY type of attribute '"+attName+"'.");
                        }
                        break;
                }
                ((IXMLDOMNode)element.getAttributeNode(attName)).setDataType(dataType);
            }
            // Missing attributes with a declared default are created here, as in
            // setDefaultAttributes.
            if(attValue == null){
                if(defValue != null){
                    Attribute attr = Attribute.createAttribute( element, attName, false );
                    attr.setNodeValue( defValue );
                 }
            }
        }
        // The map is reset again after the walk above.
        attributes.reset();
    }

    /**
     * Only the start of content is tested, so text after "ANY" or "EMPTY" is ignored. "(" and "#",
     * with or without spaces between, means mixed, any other "(" is a children model, and
     * everything else throws.
     */
    public void init(String content) {
        // Must be set before Children is built, since addChildName refuses calls otherwise.
        isLoading = true;
        int len = content.length();
        if(len >= 3 && content.regionMatches(0, "ANY", 0, 3)){
            type = ANY;
        } else if(len >= 5 && content.regionMatches(0, "EMPTY", 0, 5)){
            type = EMPTY;
        } else if(len >= 3){
            if(content.charAt(0) == '('){
                // "( #PCDATA)" counts as mixed because the text after "(" is trimmed before
                // testing.
                if(content.substring(1).trim().startsWith("#")){
                    type = MIXED;
                    // Walks back to the last ')', skipping a trailing "*"; content with no ')'
                    // runs past index 0 and throws StringIndexOutOfBoundsException.
                    int cEnd = content.length() - 1;
                    while(content.charAt(cEnd) != ')')
                        cEnd--;
                    StringTokenizer stk = new StringTokenizer(content.substring(1, cEnd),"|");
                    while( stk.hasMoreTokens() ){
                        // Each piece between '|' keeps only its first word, which trims spaces; a
                        // blank piece such as in "a| |b" makes nextToken throw
                        // NoSuchElementException.
                        StringTokenizer tmp = new StringTokenizer( stk.nextToken() );
                        String childName = tmp.nextToken();
                        childNames.addElement(childName);
                    }
                } else{
                    type = CHILDREN;
                    // The whole content, parentheses and occurrence sign included, is handed to
                    // Children along with this declaration.
                    children = new Children(this,content);
                }
            } else
                throw new DTDException("Syntax error in ElementDecl '"+name+"'.");
        } else
            throw new DTDException("Syntax error in ElementDecl '"+name+"'.");
        isLoading = false;
    }

    /**
     * Throws unless called while init is running.
     */
    public void addChildName(String name){
        if(!isLoading)
            throw new DTDException("Illegal method call.");
        childNames.addElement(name);
    }
}
