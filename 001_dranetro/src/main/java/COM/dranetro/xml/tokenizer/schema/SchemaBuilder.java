/*
 * Builds an in-memory model of a schema document, then validates elements of a source tree against
 * it and attaches to each checked node the schema node that defines it. Building runs through init
 * and buildSchemaNodes, which read the root's name and namespace attributes and then recurse
 * through buildChildNodes and buildChild. Those turn each schema child into ElementType,
 * AttributeType, Element, Attribute, Group, DataType or Text objects, with top-level types kept in
 * name-keyed tables beside their source nodes. Validation enters at validateSourceNode and goes
 * through validateElement to processElement, which runs the model, content, order, datatype and
 * attribute checks in that order, with most failures thrown as SchemaException. The match helpers
 * share the fields occurrence, bReferGroup and groupMatchCount, so processElement and
 * processElementOrder reset them before each element.
 */
package COM.dranetro.xml.tokenizer.schema;

import COM.dranetro.xml.om.Document;
import COM.dranetro.xml.om.IXMLDOMElement;
import COM.dranetro.xml.om.IXMLDOMNamedNodeMap;
import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.w3c.dom.Node;

/**
*** Builds Schema nodes from the source schema. This is the Schema DOM
*** stored in memory and used to validate the source XML tree.
**/

public class SchemaBuilder implements ISchemaBuilder,ISchemaNames,ISchemaErrors{

  /**
   * Root element of the loaded schema, set by init and read by buildSchemaNodes; it must be set
   * before buildSchemaNodes runs.
   */
  private IXMLDOMElement docElem=null;
  /**
   * Holds the schema name plus one SchemaNameSpaces entry for each other root attribute;
   * buildSchemaNodes scans these entries for the required namespace URI.
   */
  private SchemaRoot schemaRoot=null;
  /**
   * Top-level ElementTypes keyed by their name; validateElement looks source elements up here by
   * base name, and other builders read this table directly when they resolve element references.
   */
  public Hashtable elemInfo=null;
  /**
   * Top-level AttributeTypes keyed by name; matchDefattribute falls back to this table when the
   * element declares no AttributeType of its own with that name.
   */
  public Hashtable attrInfo=null;
  /**
   * Source schema node of each top-level ElementType, keyed by name, which setDefinition attaches
   * to validated elements.
   */
  private Hashtable elemDefNodes=null;
  /**
   * Source definition nodes for top-level attribute types, root-level attribute references (keyed
   * by type) and root-level datatypes (keyed by dt type); processElementDefattributes falls back
   * to it after the element's own definitions.
   */
  private Hashtable attrDefNodes=null;
  /**
   * Other SchemaBuilder instances; buildChild searches their elemInfo when an element reference
   * names a type that is not in this builder's elemInfo.
   */
  private Vector definedschemas=null;
  private boolean bChildrenExist=false;
  /**
   * True while a group of more than one member, whose order is not SCHEMA_ONE, has matched some
   * but not all of its members; while it is set, the content and order checks stay on that group
   * instead of moving to the next entry.
   */
  private boolean bReferGroup=false;
  /**
   * Children matched against the current group since it was entered; bReferGroup clears when this
   * count equals the group's size.
   */
  private int groupMatchCount=0;
  /**
   * Matches of the current Element reference that are not yet finished; it returns to 0 when
   * maxOccurs is SCHEMA_INFINITE or when the cardinality check completes a run, and the sequence
   * index only advances while it is 0.
   */
  private int occurrence=0;


  /**
  *** @exclude
  **/

  private boolean matchDataType(IXMLDOMNode node,DataType dteType,IXMLDOMNode defNode){

	// Checks an element against a DataType entry, and either returns true or throws. Without a dt
	// type and without a value list, success stays false and the exception is thrown. The default
	// and required values are read but play no part in the result.
	boolean success=false;

	String datatypeType=null;
	Vector datatypeVals=null;
	String def=null;
	String required=null;
	String nodeValue=null;

	if(dteType.hasDtype)
	  datatypeType=dteType.get_dtType();

	if(dteType.hasDtvalues)
	  datatypeVals=dteType.get_dtValues();

	if(dteType.hasDefaultstr)
	  def=dteType.get_default();

	if(dteType.hasRequired)
	  required=dteType.get_required();

	// Assigning the declared type on its own counts as a match; a value list, when one is present,
	// then decides the result.
	if(datatypeType!=null){
	  node.setDataType(datatypeType.toString());
	  success=true;
    }

    if(datatypeVals!=null){
      // The element's text is the value checked against the list.
      nodeValue=node.getText();
      // success ends as true only if some listed value equals the text. For example, with values a
      // and b and text b, the first comparison sets false, the second sets true and breaks; with
      // text c both fail and the method throws.
      Enumeration enumVals=datatypeVals.elements();
      while(enumVals.hasMoreElements()){
        if(nodeValue.equals(((String)enumVals.nextElement()).toString())){
          success=true;
  	      break;
        }
        success=false;
      }

    }

	// The definition is attached as a deep copy, so each validated node holds its own copy of the
	// schema node.
	if(success){
	  node.setDefinition((IXMLDOMNode)defNode.cloneNode(true));
	  return success;
	}
	else
	  throw new SchemaException("Invalid attribute "+defNode.getNodeName()+
								" for "+node.getNodeName());
  }


  /**
  *** @exclude
  **/

  private AttributeType getAttrTypebyName(Vector schemaDefAttributes,String attrName){

	// Scans an element's attribute entries for an AttributeType with the given name and returns
	// the first one found. Attribute and DataType entries are skipped, and a null list or no match
	// gives null.
	String definedName=null;
	AttributeType attrType=null;
	Object schemaObj=null;

	if(schemaDefAttributes!=null){

	  Enumeration definedAttributes=schemaDefAttributes.elements();
	  while(definedAttributes.hasMoreElements()){
		schemaObj=definedAttributes.nextElement();
		if(schemaObj instanceof AttributeType){
		  attrType=(AttributeType)schemaObj;
		  definedName=attrType.get_attrName();
		  if(definedName.equals(attrName))
		    return attrType;
        }
	  }
	}
	return null;
  }



  /**
  *** @exclude
  **/

  private boolean processElementDefattributes(IXMLDOMNode node,ElementType eType){

	// Applies each attribute entry of the element type to the source node. An inline AttributeType
	// is matched directly, an Attribute reference is first resolved to a type, and a DataType is
	// checked against the element's own text.
	String defName=null;
	AttributeType attrType=null;
	Object attrDef=null;
	IXMLDOMNode defNode;
	Attribute attr=null;
	DataType dataType=null;

	boolean success=true;

	Enumeration definedAttributes=eType.get_attrObj().elements();
	while(definedAttributes.hasMoreElements()){

	  attrDef=definedAttributes.nextElement();
	  if(attrDef instanceof AttributeType){

		attrType=(AttributeType)attrDef;
		attrDef=null;
        defName=attrType.get_attrName();
		// The element's own definition node takes precedence; the global attrDefNodes table is
		// consulted only when the element has none under that name.
		defNode=eType.getAttributeDef(defName);
        if(defNode==null)
          defNode=(IXMLDOMNode)attrDefNodes.get(defName);
		// matchDefAttributeType returns false when the attribute is present but its value is not
		// in the allowed list; that case is turned into an exception here.
		success=matchDefAttributeType(node,attrType,defNode);
		if(!success)
         throw new SchemaException("Invalid attribute "+defNode.getNodeName()+
								" for "+node.getNodeName());
		defName=null;
		defNode=null;
		attrType=null;
      }

	  else if(attrDef instanceof Attribute){

		attr=(Attribute)attrDef;
		defName=attr.get_type();
		defNode=eType.getAttributeDef(defName);
        if(defNode==null)
          defNode=(IXMLDOMNode)attrDefNodes.get(defName);
		success=matchDefattribute(node,eType,attr,defNode);
		if(!success)
          throw new SchemaException("Invalid attribute "+defNode.getNodeName()+
								" for "+node.getNodeName());

		defName=null;
		defNode=null;
		attr=null;
      }

	  else if(attrDef instanceof DataType){

		// A DataType entry finds its definition node only among the element's own definitions,
		// keyed by its dt type, with no global fallback.
		dataType=(DataType)attrDef;
		attrDef=null;
        defName=dataType.get_dtType();
		defNode=eType.getAttributeDef(defName);
		success=matchDataType(node,dataType,defNode);
		if(!success)
          throw new SchemaException("Invalid attribute "+defNode.getNodeName()+
								" for "+node.getNodeName());
      }
	}
	// Any failure has already thrown, so reaching this point means every entry was accepted.
	return success;
  }


  /**
  *** @exclude
  **/

  private Attribute buildattributeAttrs(IXMLDOMNamedNodeMap attrMap){

	// Builds an Attribute reference from the attributes of an attribute node in the schema; only
	// type, default and required are recorded and any other attribute is ignored.
	IXMLDOMNode node=null;
	Attribute attr=null;
	int i=0;
	String attrName;
	attr=new Attribute();

	// Rewinds the map's cursor so nextNode starts from the first attribute; i only counts steps so
	// that each attribute is read once.
	attrMap.reset();
	while(i<attrMap.getLength()){
	  node=attrMap.nextNode();
	  attrName=node.getBaseName();

	  if(attrName.equals(schemaNames[SCHEMA_TYPE]))
		attr.set_type(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_DEFAULT]))
		attr.set_default(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_REQUIRED]))
		attr.set_required(node.getNodeValue());

	  i++;
    }
	return attr;

  }


  /**
  ***	Validate a source node against the Schema DOM.
  *** @exclude
  **/

  public boolean validateSourceNode(IXMLDOMNode node) throws SchemaException{
    // Only element nodes are validated; any other node type returns false without an exception.
    boolean bvalid=false;

    switch(node.getNodeType()){
      case Node.ELEMENT_NODE: bvalid=validateElement(node);
			  break;
	  default:
    }
	return bvalid;

  }


  /**
  *** @exclude
  **/

  private boolean checkEmptyElementOrder(ElementType eleType){

	// Used when an element has no children: each Element entry, and each member of a Group entry,
	// must allow zero occurrences as judged by checkEmptyElementOrderConstraints.
	Enumeration schemaElements=null;
	Element element=null;
	Group group=null;
	Object schemaObj=null;
	boolean success=true;

	schemaElements=eleType.elements();
	while(schemaElements.hasMoreElements()){
	  schemaObj=schemaElements.nextElement();
	  // A failing direct Element entry stops the scan at once, with false as the result.
	  if(schemaObj instanceof Element){
		element=(Element)schemaObj;
		success=checkEmptyElementOrderConstraints(element);
		if(!success)
	      break;

	    schemaObj=null;
	  }
	  else if(schemaObj instanceof Group){
		group=(Group)schemaObj;
		// Group members are read as Element references.
		Enumeration groupElems=group.elements();

        while(groupElems.hasMoreElements()){
	      success=checkEmptyElementOrderConstraints((Element)groupElems.nextElement());
	      if(!success)
		  break;
		}

	  }
	}
	return success;
  }


  /**
  **** Validate an element in the source XML against the schema DOM
  **** @exclude
  **/

  private boolean validateElement(IXMLDOMNode sourceElem){
	// Resolves the element's type by base name in this builder's elemInfo only; the other builders
	// are not consulted here.
	ElementType elemType=null;
	boolean success=false;
	String model;

	elemType=(ElementType)elemInfo.get(sourceElem.getBaseName());
	if(elemType==null){

	  // The parent is needed only to decide whether an undeclared child may appear.
	  IXMLDOMNode pNode=(IXMLDOMNode)sourceElem.getParentNode();
	  ElementType pElem=(ElementType)elemInfo.get(pNode.getBaseName());
	  // An undeclared element passes only when its parent declares a model equal to
	  // SCHEMA_OPEN. If the parent is undeclared or has no model, false is returned without an
	  // exception.
	  if(pElem!=null){
		if(pElem.hasModel){
		  model=pElem.get_model();
		  if(model.equals(schemaNames[SCHEMA_OPEN])){
		    success=true;
			model=null;
          }
	      else
		    throw new SchemaException("Error: Undeclared Element Type "+sourceElem.getNodeName());
		}
	  }
	}
	else{
		// A declared element is checked first and only then gets its definition node;
		// setDefinition throws if elemDefNodes has no node under that name.
		success=processElement(sourceElem,elemType);
		setDefinition(sourceElem);
    }

	return success;
  }


  /**
  *** @exclude
  **/

  private boolean matchDefattribute(IXMLDOMNode node,ElementType eType,Attribute refAttr,IXMLDOMNode defNode){


	// Resolves an Attribute reference into an AttributeType, looking first among the element's own
	// AttributeTypes and then in the global attrInfo, and checks the node with it. When neither
	// has the type, SchemaException is thrown.
	boolean success=true;
	AttributeType attrType=null;

	attrType=getAttrTypebyName(eType.get_attrObj(),refAttr.get_type());
	if(attrType==null)
		attrType=(AttributeType)attrInfo.get(refAttr.get_type().toString());

	if(attrType!=null){
	  // The reference's required and default values go onto a copy, so the AttributeType in the
	  // tables and other elements' references keep their own.
	  attrType=(AttributeType)attrType.clone();
	  if(refAttr.hasRequired){
	    attrType.set_required(refAttr.get_required());
	  }

	  if(refAttr.hasDefault){
		attrType.set_default(refAttr.get_default());
      }
	  // The definition node passed in was found by the reference's type name, so the attribute
	  // that gets matched is the one named by the resolved type.
	  success=matchDefAttributeType(node,attrType,defNode);

    }
	else
    throw new SchemaException("AttributeType definition not found for "+refAttr.get_type());

	return success;

  }


  /**
  *** @exclude
  **/

  private DataType builddatatype(IXMLDOMNode node){

	// Reads the dt type and dt values attributes of a datatype node into a new DataType; any other
	// attribute is ignored.
	DataType dataType=new DataType();
	IXMLDOMNamedNodeMap attrNodeMap=null;
	IXMLDOMNode attrNode=null;
	String attrBaseName=null;
	String dtType=null;
	String dtValues=null;


	attrNodeMap=(IXMLDOMNamedNodeMap)node.getAttributes();
	// The length is read once, and the loop calls nextNode that many times.
	int size=attrNodeMap.getLength();
    for(int k=0;k<size;k++){
      attrNode=attrNodeMap.nextNode();
      attrBaseName=attrNode.getBaseName();
      if(attrBaseName.equals(schemaNames[SCHEMA_DTTYPE])){
        dtType=attrNode.getNodeValue();
        dataType.set_dtType(dtType);
      }
      else if(attrBaseName.equals(schemaNames[SCHEMA_DTVALUES])){
        dtValues=attrNode.getNodeValue();
        dataType.set_dtValues(dtValues);
      }
    }

    return dataType;
  }

  /**
  *** @exclude
  **/

  private boolean processElementDttype(IXMLDOMNode node,ElementType eType){

	// With a declared datatype, the element is typed and must carry a value in one of the forms
	// named below; without one, success stays true and nothing is checked.
	boolean success=true;
	String eTypeDT=null;
	IXMLDOMNodeList childNodeList=null;
	IXMLDOMNode childNode=null;

	eTypeDT=eType.get_dtType();

	childNodeList=(IXMLDOMNodeList)node.getChildNodes();
	// item(0) is the first child, which is null for an element without children, so only the node
	// value or typed value can satisfy the check then.
	childNode=(IXMLDOMNode)childNodeList.item(0);


	if(eTypeDT!=null){
      node.setDataType(eTypeDT);
	  // With a declared datatype, the element must have a node value, a Text as its first child,
	  // or a typed value, which a "dt:dt" element holds in place of its text.
	  if(node.getNodeValue()!=null||childNode instanceof COM.dranetro.xml.om.Text||
	     node.getNodeTypedValue()!=null)
		success=true;
	  else
		success=false;
	}

	// success can only be false when a datatype was declared and the element has no value.
	if(!success)
	throw new SchemaException("Improper DataType on Element "+node.getNodeName());

	return success;
  }

  /**
  *** Builds a group node from the source schema.
  *** @exclude
  **/

  private Group buildgroupAttributes(IXMLDOMNamedNodeMap attrMap){
	// Builds a Group from the attributes of a group node in the schema, recording minOccurs,
	// maxOccurs and order; the order becomes the group's current order.
	IXMLDOMNode node=null;
	Group group=null;
	int i=0;
	String attrName;

	group=new Group();

	attrMap.reset();
	while(i<attrMap.getLength()){

	  node=attrMap.nextNode();
	  attrName=node.getBaseName();
	  if(attrName.equals(schemaNames[SCHEMA_MINOCCURS]))
	    group.set_minOccurs(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_MAXOCCURS]))
		group.set_maxOccurs(node.getNodeValue());
      else if(attrName.equals(schemaNames[SCHEMA_ORDER]))
        group.set_currentOrder(node.getNodeValue());

	  i++;
    }
	return group;

  }


  /**
  *** Builds a schema node from a child of the source schema and attaches it to its parent.
  *** @exclude
  **/

  private void buildChild(Vector schemaNode,IXMLDOMNode childNode){

	// Dispatches on the schema child's base name. Each case builds its object from the node's
	// attributes, builds the node's own children into that object, and then attaches it to
	// schemaNode, or registers it globally when schemaNode is null. Base names that match no case
	// are ignored.
	String nodeName;
	IXMLDOMNamedNodeMap attrNodeMap=null;
	ElementType elementType=null;
	AttributeType attrType=null;
	Element element=null;
	Group group=null;
	Attribute attr=null;
	DataType datatype=null;
	Text txt=null;
	boolean success=false;

    nodeName=childNode.getBaseName();

	// Children are built before the type is registered, so elemInfo gains the type only once its
	// whole content has been processed.
	if(nodeName.equals(schemaNames[SCHEMA_ELEMENTTYPE])){


	  attrNodeMap=(IXMLDOMNamedNodeMap)childNode.getAttributes();
	  elementType=buildElementTypeAttributes(attrNodeMap);

	  if(childNode.hasChildNodes()){

	    IXMLDOMNodeList xmlnode=(IXMLDOMNodeList)childNode.getChildNodes();
	    buildChildNodes(elementType,xmlnode);
      }
      // Both tables use put, so a later ElementType with the same name replaces the earlier one.
      elemInfo.put(elementType.get_elemName(),elementType);
	  elemDefNodes.put(elementType.get_elemName(),childNode);
	}

	else if(nodeName.equals(schemaNames[SCHEMA_ATTRIBUTETYPE])){

	  attrNodeMap=(IXMLDOMNamedNodeMap)childNode.getAttributes();
	  attrType=buildAttributeTypeAttributes(attrNodeMap);

	  if(childNode.hasChildNodes()){
        IXMLDOMNodeList xmlnode=(IXMLDOMNodeList)childNode.getChildNodes();

		buildChildNodes(attrType,xmlnode);
      }
	  // An AttributeType inside an ElementType is local to it; under any other parent, including
	  // the root (null), it is registered globally in attrInfo and attrDefNodes.
	  if(schemaNode!=null&&schemaNode instanceof ElementType){
	    ((ElementType)schemaNode).addAttribute(attrType);
		((ElementType)schemaNode).addAttributeDef(attrType.get_attrName(),childNode);
	  }
	  else{
		attrInfo.put(attrType.get_attrName(),attrType);
		attrDefNodes.put(attrType.get_attrName(),childNode);
	  }
    }

	else if(nodeName.equals(schemaNames[SCHEMA_ELEMENT])){

      // An element node is a reference to an ElementType by its type attribute, plus minOccurs and
      // maxOccurs.
      attrNodeMap=(IXMLDOMNamedNodeMap)childNode.getAttributes();
      element=buildelementAttributes(attrNodeMap);

	if(childNode.hasChildNodes()){
        IXMLDOMNodeList xmlnode=(IXMLDOMNodeList)childNode.getChildNodes();
		buildChildNodes(element,xmlnode);
      }

	// A reference at root level has no parent to attach to, so it is built and then dropped.
	if(schemaNode!=null){
	  if(elemInfo.get(element.get_type())==null){
        // The referenced type must already be in elemInfo or in one of the other builders.
        // ElementTypes are registered only after their children are built, so only types declared
        // earlier in this schema are found here. Every lookup walks all the other builders.
        Enumeration definedschemaEnum=definedschemas.elements();
        while(definedschemaEnum.hasMoreElements()){
		  SchemaBuilder schemaBld=(SchemaBuilder)definedschemaEnum.nextElement();
          if(schemaBld.elemInfo.get(element.get_type())!=null){
   		    success=true;
			break;
          }
	  }
    }
	else
	  success=true;

  // Reached only when the type was not found anywhere, that is, not in elemInfo and not in any
  // builder in definedschemas.
  if(!success)
    throw new SchemaException("ElementType not defined in schema for subelement "+element.get_type());
	schemaNode.addElement(element);
	}
    }
	else if(nodeName.equals(schemaNames[SCHEMA_ATTRIBUTE])){

	  // An attribute node is a reference by type; its placement decides where the definition node
	  // is kept.
	  attrNodeMap=(IXMLDOMNamedNodeMap)childNode.getAttributes();
	  attr=buildattributeAttrs(attrNodeMap);

	  if(childNode.hasChildNodes()){

	    IXMLDOMNodeList xmlnode=(IXMLDOMNodeList)childNode.getChildNodes();

	    buildChildNodes(attr,xmlnode);
	  }

	  // Under an AttributeType the reference is stored together with its definition node. Under an
	  // ElementType only the reference is stored, and its definition is later found through
	  // getAttributeDef or attrDefNodes. At root level only the definition node is kept, under the
	  // type name.
	  if(schemaNode!=null){
	    if(schemaNode instanceof AttributeType){
	      ((AttributeType)schemaNode).addAttribute(attr);
		  ((AttributeType)schemaNode).addAttributeDef(attr.get_type(),childNode);
        }
	    if(schemaNode instanceof ElementType){
	      ((ElementType)schemaNode).addAttribute(attr);
        }
      }
	  else
		attrDefNodes.put(attr.get_type(),childNode);
	}

	else if(nodeName.equals(schemaNames[SCHEMA_GROUP])){

	  // A group is attached only inside an ElementType, which is then marked as having a group; a
	  // group under any other parent, or at root level, is built and dropped.
	  attrNodeMap=(IXMLDOMNamedNodeMap)childNode.getAttributes();
	  group=buildgroupAttributes(attrNodeMap);

	  if(childNode.hasChildNodes()){

	    IXMLDOMNodeList xmlnode=(IXMLDOMNodeList)childNode.getChildNodes();
	    buildChildNodes(group,xmlnode);

      }
	  if(schemaNode!=null){
		if(schemaNode instanceof ElementType){
	      schemaNode.addElement(group);
		  ((ElementType)schemaNode).hasGroup=true;
		}
      }
	}

	else if(nodeName.equals(schemaNames[SCHEMA_DESCRIPTION])){
	  // Descriptions are kept only on ElementType and AttributeType parents.
	  txt=builddescription(childNode);

	  if(schemaNode!=null){
	    if(schemaNode instanceof ElementType)
	      ((ElementType)schemaNode).set_description(txt);
	    else if(schemaNode instanceof AttributeType)
		  ((AttributeType)schemaNode).set_description(txt);
      }
	}

    else if(nodeName.equals(schemaNames[SCHEMA_DATATYPE])){

	  // Under an AttributeType this DataType is the entry that matchDefAttributeType reads as the
	  // first entry. Under an ElementType, processElementDefattributes checks it against the
	  // element text. At root level only its definition node is kept, under its dt type.
	  datatype=builddatatype(childNode);

	  if(childNode.hasChildNodes()){

	    IXMLDOMNodeList xmlnode=(IXMLDOMNodeList)childNode.getChildNodes();
	    buildChildNodes(datatype,xmlnode);
	  }

	  if(schemaNode!=null){
	    if(schemaNode instanceof AttributeType){
	      ((AttributeType)schemaNode).addAttribute(datatype);
		  ((AttributeType)schemaNode).addAttributeDef(datatype.get_dtType(),childNode);
        }
	    if(schemaNode instanceof ElementType){
	      ((ElementType)schemaNode).addAttribute(datatype);
		  ((ElementType)schemaNode).addAttributeDef(datatype.get_dtType(),childNode);
        }
      }
	  else
		attrDefNodes.put(datatype.get_dtType(),childNode);
	}
  }

  /**
  *** Factory method to create an ISchemaBuilder.
  *** @exclude
  **/

  public static ISchemaBuilder createSchemaBuilder(){
	// Creates the builder by reflection through the no-argument constructor. On failure it prints
	// the error and returns null, so callers must check the result. The new instance still needs
	// init and buildSchemaNodes before it can validate.
	ISchemaBuilder schemaBld=null;

	try{
	   schemaBld=(ISchemaBuilder)Class.forName("COM.dranetro.xml.tokenizer.schema.SchemaBuilder").newInstance();
    }
	catch(Exception e){
	  System.out.println(e.getMessage());
	   e.printStackTrace();
    }
	return schemaBld;

  }


  /**
  *** @exclude
  **/

  private void buildChildNodes(Vector schemaNode,IXMLDOMNodeList nodeList){

	// Walks the list through its nextNode cursor rather than by index; i only bounds the number of
	// steps. Each node, whatever its kind, goes to buildChild, which ignores names it does not
	// know.
	Object nodeObj=null;
	IXMLDOMNode childObj=null;

	for(int i=0;i<nodeList.getLength();i++){
	  nodeObj=nodeList.nextNode();
	  childObj=(IXMLDOMNode)nodeObj;
	  buildChild(schemaNode,childObj);
    }
  }


  /**
  *** @exclude
  **/

  private boolean processElementModel(IXMLDOMNode sourceElem,ElementType eType){

	// Enforces the element's model. Only SCHEMA_CLOSED is checked here; any other model returns
	// true.
	boolean success=true;
	String nodeName;
	IXMLDOMNode childNode=null;
	int i=0;

	if(eType.get_model().equals(schemaNames[SCHEMA_CLOSED])){


	  IXMLDOMNodeList sourceNodeList=(IXMLDOMNodeList)sourceElem.getChildNodes();
	  sourceNodeList.reset();
	  while(i<sourceNodeList.getLength()){
		childNode=sourceNodeList.nextNode();
		if(!(childNode instanceof COM.dranetro.xml.om.Text)){
		  nodeName=childNode.getBaseName();
		  // Under model SCHEMA_CLOSED each non-Text child must match one of the entries, whatever
		  // its position.
		  Enumeration entries=eType.elements();
		  // matchSeqMixed also updates occurrence and the group fields as a side effect;
		  // processElementContent runs after this method and sets occurrence back to 0 itself.
		  for(success=false;!success&&entries.hasMoreElements();)
		    success=matchSeqMixed(nodeName,entries.nextElement());
	    }
		else
		  success=true;
		if(!success)
		throw new SchemaException("Element "+childNode.getBaseName()+
								  " not declared in Schema definition");
	    // Text children never fail here, and i advances once per child, so every child is visited.
	    i++;
      }
    }
	return success;
  }



  /**
  *** Create an empty SchemaBuilder, as createSchemaBuilder does; init and buildSchemaNodes build
  *** its schema, and it knows no other schemas.
  **/

  public SchemaBuilder(){
	definedschemas=new Vector();
  }


  /**
  *** Create and initialize a new SchemaBuilder.
  **/

  public SchemaBuilder(Enumeration en,String schemaUri){

	// The enumeration is copied into definedschemas before the URI is checked, so it is drained
	// even when a SchemaException follows. A load failure is rethrown as SchemaException with the
	// loader's message, and building only starts after a successful load.
	Document xmlDoc= null;
	// Collections.list reads the enumeration to its end into a new list, which means the caller
	// cannot reuse that enumeration afterwards.
	definedschemas=new Vector(java.util.Collections.list(en));

	if(schemaUri==null)
		throw new SchemaException("Null parameter. Musst specify schema URI");

	xmlDoc=new Document();

	try{
	  xmlDoc.load(schemaUri);
    }
	catch(Exception e){
		e.printStackTrace();
		throw new SchemaException(e.getMessage()+" - Schema load failed");
	}

	init((IXMLDOMElement)xmlDoc.getDocumentElement());
	buildSchemaNodes();
  }


  /**
  *** @exclude
  **/

  private boolean processElement(IXMLDOMNode sourceElem,ElementType eType){

	// Runs the checks in a fixed order: model, content, order, datatype and attributes. The shared
	// match state is reset first so that counts from the previous element do not carry over.
	boolean modelSuccess=true;
	boolean contentSuccess=true;
	boolean orderSuccess=true;
	boolean dtTypeSuccess=true;
	boolean attrSuccess=true;
	String content=null;
	occurrence=0;
	bReferGroup=false;

	if(eType.hasContent)
	  content=eType.get_content();
	if(eType.hasModel){
	  modelSuccess=processElementModel(sourceElem,eType);
	}


	// The content check also runs when no content is declared but the type has entries; in that
	// case processElementContent treats the children as mixed content.
	if(eType.hasContent||eType.size()>0){

	  contentSuccess=processElementContent(sourceElem,eType);
	  // Order is checked only when an order is declared and the content is not SCHEMA_TEXTONLY.
	  if(eType.hasOrder&&
	  content!=null&&
	  !(content.equals(schemaNames[SCHEMA_TEXTONLY])))
	    orderSuccess=processElementOrder(sourceElem,eType);
	  content=null;
	}
	if(eType.hasDttype){
	  dtTypeSuccess=processElementDttype(sourceElem,eType);
	}
	if(eType.hasDefinedattributes){
	  attrSuccess=processElementDefattributes(sourceElem,eType);
	}

	// Uses non-short-circuit & so every result is combined; most failures have already thrown by
	// this point.
	return(modelSuccess&contentSuccess&orderSuccess&dtTypeSuccess&attrSuccess);
  }

  /**
  *** @exclude
  **/

  private boolean processElementContent(IXMLDOMNode sourceElem,ElementType eType){

	// Checks the element's children against its declared content. textAtRoot (model SCHEMA_OPEN)
	// skips the child checks for text-only, element-only and mixed content. itnodenumber is the
	// position of the schema entry that the next child is matched against when order is
	// SCHEMA_SEQ.
	boolean success=true;
	String content=null;
	boolean textAtRoot=false;
	String nodeName;
	IXMLDOMNode childNode=null;
	Element element=null;
	int i=0,itnodenumber=0;
	occurrence=0;

	if(eType.hasContent)
	  content=eType.get_content();
	if(eType.hasModel)
	  textAtRoot=(eType.get_model().equals(schemaNames[SCHEMA_OPEN]));

	// When content is null, none of the cases below apply, and control goes to the last branch,
	// which matches the children as mixed content.
	if(content!=null){
	  // Content SCHEMA_EMPTY requires both no node value and no children.
	  if(content.equals(schemaNames[SCHEMA_EMPTY])){
	    if((sourceElem.getNodeValue()!=null)||sourceElem.hasChildNodes()){
		  nodeName=sourceElem.getNodeName();
		  throw new SchemaException("Element "+nodeName+" should be empty");
		}
	    else
	      success=true;
      }
	  else if(content.equals(schemaNames[SCHEMA_TEXTONLY])){
	    // Under SCHEMA_TEXTONLY an element without children passes. With children, an open model
	    // accepts them unchecked, and otherwise every child must be a Text node.
	    if(sourceElem.hasChildNodes())
	      if(textAtRoot){
		  }
		  else{
			  IXMLDOMNodeList sourceNodeList=(IXMLDOMNodeList)sourceElem.getChildNodes();
			  sourceNodeList.reset();
			  while(i<sourceNodeList.getLength()){
				nodeName=sourceElem.getNodeName();
				childNode=sourceNodeList.nextNode();
				if(!(childNode instanceof COM.dranetro.xml.om.Text))
		  	  success=false;
		  	if(!success)
			  throw new SchemaException("Element "+nodeName+" can contain only text content");
              i++;
            }
			// Returns straight away, so a non-open element with text-only content returns from
			// inside this branch.
			return success;

          }

      }
	  else if(content.equals(schemaNames[SCHEMA_ELTONLY])){
	if(!textAtRoot){
	  if(sourceElem.hasChildNodes()){
	IXMLDOMNodeList sourceNodeList=(IXMLDOMNodeList)sourceElem.getChildNodes();

	sourceNodeList.reset();
	while(i<sourceNodeList.getLength()){
	  childNode=sourceNodeList.nextNode();
	  // Looks one sibling ahead; the lookahead decides whether the schema index moves on after
	  // this child.
	  IXMLDOMNode nextNode=(IXMLDOMNode)sourceNodeList.item(i+1);

	  // Whitespace-only text is insignificant here and is skipped, also as the next sibling. Any
	  // other Text child is rejected under content SCHEMA_ELTONLY unless the model is SCHEMA_OPEN.
	  if(nextNode instanceof COM.dranetro.xml.om.Text&&nextNode.getText().trim().length()==0)
	    nextNode=(IXMLDOMNode)sourceNodeList.item(i+2);
	  if(childNode instanceof COM.dranetro.xml.om.Text&&childNode.getText().trim().length()==0){
	    i++;
	    continue;
	  }
	  if(childNode instanceof COM.dranetro.xml.om.Text)
	    throw new SchemaException("Element "+sourceElem.getNodeName()+" cannot contain text");
	  // Side effects of matchElements, which update occurrence and bReferGroup, decide the index
	  // step below.
	  success=matchElements(childNode.getBaseName(),eType,itnodenumber);
  // The index moves to the next entry only when no Element run and no group is still open and the
  // next sibling has a different name. For example, with entries a (maxOccurs SCHEMA_INFINITE) and
  // b, the children a, a, b keep index 0 for both a children and move to 1 before b.
  if(occurrence==0 && !bReferGroup){
	if(nextNode==null||nextNode.getNodeName().equals(childNode.getNodeName())){
	}
	else
	  itnodenumber++;
  }
  if(!success)
	throw new SchemaException("Element "+childNode.getNodeName()+
							  " cannot be in content of element "+
							  sourceElem.getNodeName());
  i++;
	  }
	}
	else{
	  // An element-only element without children passes only if every entry may be absent.
	  success=true;

	  Enumeration elems=eType.elements();
	  while(elems.hasMoreElements()){
	element=(Element)elems.nextElement();
	// With no children, every content entry must be optional. An entry is rejected when minOccurs
	// is not 0 and maxOccurs is SCHEMA_INFINITE or not 1. For example, min 0 and max 3 or
	// SCHEMA_INFINITE pass, while min 2 and max 3 fail.
	if(!checkEmptyElementOrderConstraints(element)){
	  success=false;
	  break;
    }
      }

	  if(!success){
	throw new SchemaException("Element "+sourceElem.getNodeName()+
							  " content not optional");
      }

  }

  // Reaching this point means every non-whitespace child matched.
  if(success){
	return success;
  }
    }
	  }
	  else if(content.equals(schemaNames[SCHEMA_MIXED])){

	// Under SCHEMA_MIXED, Text children are always accepted, and only element children are
	// matched, using the same index rules as element-only content.
	if(!textAtRoot){
	  if(sourceElem.hasChildNodes()){
	IXMLDOMNodeList sourceNodeList=(IXMLDOMNodeList)sourceElem.getChildNodes();
	sourceNodeList.reset();

	while(i<sourceNodeList.getLength()){
	  childNode=sourceNodeList.nextNode();
      IXMLDOMNode nextNode=(IXMLDOMNode)sourceNodeList.item(i+1);
	  if(!(childNode instanceof COM.dranetro.xml.om.Text)){
	    // matchMixed differs from matchElements in that it also accepts a Text schema entry as
	    // matching any name.
	    success=matchMixed(childNode.getBaseName(),eType,itnodenumber);
		if(occurrence==0 && !bReferGroup){
	  if(nextNode==null||nextNode.getNodeName().equals(childNode.getNodeName())){
	  }
	  else
	    itnodenumber++;
	}
  }
  if(!success)
	throw new SchemaException("Element "+childNode.getNodeName()+
							  " cannot be in content of element "+
							  sourceElem.getNodeName());
  i++;
	  }
	}
	else{
	  // Without children, mixed content needs every entry to allow zero occurrences, and the first
	  // entry that does not is named in the exception.
	  success=true;

	  Enumeration elems=eType.elements();
	  while(elems.hasMoreElements()){
      element=(Element)elems.nextElement();
      if(!checkEmptyElementOrderConstraints(element)){
        success=false;
        break;
      }
    }

      if(!success){
		// element still holds the entry that failed the optional check, which is why its type is
		// used in the message.
		nodeName=element.get_type();
		element=null;
		throw new SchemaException("Element "+nodeName+
					" not optional in content of element "+sourceElem.getNodeName());
      }

  }
  if(success){
	return success;
        }


}
	  }
	}

	else if(!textAtRoot){
	  // Reached when no content is declared; the children are then handled exactly as for
	  // SCHEMA_MIXED, with text allowed and element children matched in order.
	  if(sourceElem.hasChildNodes()){

	IXMLDOMNodeList sourceNodeList=(IXMLDOMNodeList)sourceElem.getChildNodes();
	sourceNodeList.reset();

	while(i<sourceNodeList.getLength()){
	  childNode=sourceNodeList.nextNode();
      IXMLDOMNode nextNode=(IXMLDOMNode)sourceNodeList.item(i+1);
	  if(!(childNode instanceof COM.dranetro.xml.om.Text)){
	    success=matchMixed(childNode.getBaseName(),eType,itnodenumber);
		if(occurrence==0 && !bReferGroup){
	  if(nextNode==null||nextNode.getNodeName().equals(childNode.getNodeName())){
	  }
	  else
	    itnodenumber++;
	}
  }
  if(!success)
	throw new SchemaException("Element "+childNode.getNodeName()
	+" cannot be in content of element "+sourceElem.getNodeName());
  i++;
	  }
	}
	else{
	  success=true;

	  Enumeration elems=eType.elements();
	  while(elems.hasMoreElements()){
      element=(Element)elems.nextElement();
      if(!checkEmptyElementOrderConstraints(element)){
        success=false;
        break;
      }
    }

      if(!success){
		nodeName=element.get_type();
		element=null;
		throw new SchemaException("Element "+nodeName+
					" not optional in content of element "+sourceElem.getNodeName());
      }

  }
  if(success){
	return success;
        }
  }
	// Reached for SCHEMA_EMPTY, for text-only content without children or under an open model, for
	// content values not handled above, and for an open model with no declared content; in each of
	// these cases true is returned.
	return success;
  }


  /**
  *** @exclude
  **/

  private boolean matchDefAttributeType(IXMLDOMNode node,AttributeType attrType,
												   IXMLDOMNode defNode){

	// Checks one declared attribute on the node. The type's constraints come from its first entry
	// when that entry is a DataType, and otherwise from the type's own fields; a type whose first
	// entry is not a DataType brings no constraints. The result is false only when the attribute
	// is present but its value is outside the allowed list.
	boolean success=false;
	boolean bAttrExists=false;
	String attrName;
	String defValue=null;
	String dtType=null;
	Vector dtList=null;
	String required=null;
	String datatypeType=null;
	String nodeValue=null;
	IXMLDOMNamedNodeMap attrNodeMap=null;

	int i=0;
	attrName=attrType.get_attrName();

	if(attrType.size()>0){
	  if(attrType.firstElement() instanceof DataType){
		DataType dataType=(DataType)attrType.firstElement();
		if(dataType.hasDtype)
		  dtType=dataType.get_dtType();
		if(dataType.hasDtvalues)
		  dtList=dataType.get_dtValues();
		if(dataType.hasDefaultstr)
		  defValue=dataType.get_default();
		if(dataType.hasRequired)
		  required=dataType.get_required();
      }
  }
  else{
	  if(attrType.hasDefault)
	  defValue=attrType.get_default();
		if(attrType.hasDttype)
	  dtType=attrType.get_dtType();
		if(attrType.hasDtvalues)
	  dtList=attrType.get_dtValues();
		if(attrType.hasRequired)
	  required=attrType.get_required();
    }

	attrNodeMap=(IXMLDOMNamedNodeMap)node.getAttributes();
	attrNodeMap.reset();

	// Looks for the attribute by base name. The first match that passes gets a deep copy of the
	// definition node, and the loop stops there.
	while(i<attrNodeMap.getLength()){
	  IXMLDOMNode attrNode=attrNodeMap.nextNode();
	  String sourceAttrName=attrNode.getBaseName();
	  if(sourceAttrName.equals(attrName)){

		bAttrExists=true;
		datatypeType=attrNode.getDataType();
		nodeValue=attrNode.getNodeValue();

		// Assigning the declared type is what marks the attribute as a match; a value list can
		// then undo that.
		if(dtType!=null){
			attrNode.setDataType(dtType.toString());
			success=true;
		}
		else
			success=true;

		// For example, with allowed values yes and no, a value of maybe leaves success false, so
		// the loop goes on and the method returns false.
		if(dtList!=null){
			Enumeration enumVals=dtList.elements();
			while(enumVals.hasMoreElements()){
			  if(nodeValue.equals(((String)enumVals.nextElement()).toString())){
				success=true;
				break;
			  }
			  success=false;
              }
		}
	  }


	  if(success){

		attrNode.setDefinition((IXMLDOMNode)defNode.cloneNode(true));
		break;
   }
	  i++;
	}

	// A missing attribute is added with its default value when one is given. It fails only when
	// required.
	if(!bAttrExists){
		success=true;
		if(defValue!=null){
		// Adding the default happens before the required check, so an attribute that has both a
		// default and required SCHEMA_YES is still added when it is missing, and the exception is
		// then thrown.
		IXMLDOMElement tempElement=(IXMLDOMElement)node;
		tempElement.setAttribute(attrName,defValue);
		 IXMLDOMNode tempAttr=(IXMLDOMNode)tempElement.getAttributeNode(attrName);
		 tempAttr.setDefinition((IXMLDOMNode)defNode.cloneNode(true));
		success=true;
		tempAttr=null;
		tempElement=null;
	  }
	  if(required!=null){
		if(required.equals(schemaNames[SCHEMA_YES]))
			throw new SchemaException("Attribute "+attrType.get_attrName()+" required on "+
									   node.getNodeName());
		else
		success=true;
     }

	}

	return success;

  }

  /**
  *** Builds an ElementType from the source schema.
  *** @exclude
  **/

  private ElementType buildElementTypeAttributes(IXMLDOMNamedNodeMap attrMap){

	// Builds an ElementType from a schema node's attributes, recording name, model, content, order
	// and dt type and ignoring any other attribute.
	IXMLDOMNode node=null;
	ElementType elementType=null;
	int i=0;
	String attrName;
	attrMap.reset();
	elementType=new ElementType();

	while(i<attrMap.getLength()){
	  node=attrMap.nextNode();
	  attrName=node.getBaseName();
	  if(attrName.equals(schemaNames[SCHEMA_NAME]))
		elementType.set_elemName(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_MODEL]))
	elementType.set_model(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_CONTENT]))
		elementType.set_content(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_ORDER]))
	elementType.set_order(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_DTTYPE]))
	elementType.set_dtType(node.getNodeValue());
	  i++;
    }
	return elementType;
  }


  /**
  *** Builds an AttributeType from the source schema.
  *** @exclude
  **/

  private AttributeType buildAttributeTypeAttributes(IXMLDOMNamedNodeMap attrMap){

	// Builds an AttributeType from a schema node's attributes, recording name, model, required, dt
	// type, default and dt values.
	IXMLDOMNode node=null;
	AttributeType attrType=null;
	int i=0;
	String attrName;
	attrType=new AttributeType();
	attrMap.reset();

	while(i<attrMap.getLength()){
	  node=attrMap.nextNode();
	  attrName=node.getBaseName();
	  if(attrName.equals(schemaNames[SCHEMA_NAME]))
		attrType.set_attrName(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_MODEL]))
	attrType.set_model(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_REQUIRED]))
	attrType.set_required(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_DTTYPE]))
	attrType.set_dtType(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_DEFAULT]))
	attrType.set_default(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_DTVALUES]))
	attrType.set_dtValues(node.getNodeValue());
	  i++;
    }
	return attrType;
  }

  /**
  *** Builds an element node from the source schema.
  ***	@exclude
  **/

  private Element buildelementAttributes(IXMLDOMNamedNodeMap attrMap){

	// Builds an Element reference, recording its type, minOccurs and maxOccurs; the counts stay
	// strings and are only parsed when checked.
	IXMLDOMNode node=null;
	Element element=null;
	String attrName;
	int i=0;
	element=new Element();
	attrMap.reset();

	while(i<attrMap.getLength()){
	  node=attrMap.nextNode();
	  attrName=node.getBaseName();
	  if(attrName.equals(schemaNames[SCHEMA_TYPE]))
	element.set_type(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_MINOCCURS]))
		element.set_minOccurs(node.getNodeValue());
	  else if(attrName.equals(schemaNames[SCHEMA_MAXOCCURS]))
		element.set_maxOccurs(node.getNodeValue());

	  i++;
    }
        return element;
  }


  /**
  *** @exclude
  **/


  private boolean matchSeqElements(String elemToMatch,Object schemaObj){

	// Tests a child name against one schema entry. ElementType, AttributeType and Attribute
	// entries match on name alone, a Group tries its members, and an Element reference also counts
	// occurrences. A null or unknown entry matches nothing.
	boolean success=false;
	ElementType elem=null;
	AttributeType attr=null;
	Group group=null;
	Element refElement=null;
	Attribute refattr=null;

	if(schemaObj instanceof ElementType){
	  elem=(ElementType)schemaObj;
	  if(elemToMatch.equals(elem.get_elemName())){

		success=true;
      }
  }
	else if(schemaObj instanceof AttributeType){
	  attr=(AttributeType)schemaObj;
	  if(elemToMatch.equals(attr.get_attrName())){
	success=true;
      }
  }
	else if(schemaObj instanceof Group){
	  group=(Group)schemaObj;
	  // Zeroed here when the group is entered, and kept while it is still open.
	  if(!bReferGroup)
	    groupMatchCount=0;
	  success=(verifyGroupContent(elemToMatch,group));

  }
	else if(schemaObj instanceof Element){
	  refElement=(Element)schemaObj;
	  if(elemToMatch.equals(refElement.get_type())){
	// A matching reference extends the current run. An unbounded maxOccurs accepts the child and
	// closes the run at once, and any other maxOccurs is checked against the running count.
	occurrence++;
	if(refElement.get_maxOccurs().equals(schemaNames[SCHEMA_INFINITE])){
	  success=true;
	  occurrence=0;
    }
	else
	  success=verifyCardinalityConstraints(refElement,occurrence);

      }
  }
	else if(schemaObj instanceof Attribute){
	  refattr=(Attribute)schemaObj;
	  if(elemToMatch.equals(refattr.get_type())){
	success=true;
    }
  }
	return success;
  }


  /**
  *** @exclude
  **/

  private boolean matchElements(String elemToMatch,ElementType schemaNode,int nodenumber){

	// Outside SCHEMA_SEQ, the entries are tried in order until one matches and nodenumber is
	// ignored. A Group entry tried along the way can still set bReferGroup from its size and order
	// even when it does not match.
	boolean success=false;
	Object schemaObj=null;
	Enumeration schemaElements=null;

	if(!schemaNode.get_order().equals(schemaNames[SCHEMA_SEQ])){
	  schemaElements=schemaNode.elements();
	  while(schemaElements.hasMoreElements()){
	schemaObj=schemaElements.nextElement();
	success=matchSeqElements(elemToMatch,schemaObj);
	if(success)
	  break;
      }
  }
	else{
	  // Under order SCHEMA_SEQ only the entry at nodenumber is tried. An index at or past the
	  // entry count matches nothing.
	  schemaObj=nodenumber<schemaNode.size()?schemaNode.elementAt(nodenumber):null;
	  success=matchSeqElements(elemToMatch,schemaObj);

  }
	return success;
  }


  /**
  *** @exclude
  **/

  private boolean checkEmptyElementOrderConstraints(Element element){

	boolean valid=true;

	// maxOccurs SCHEMA_INFINITE is tested before the parse, so it never reaches the Integer
	// constructor. For example, min 1 with max 1 passes (min is not 0, but max is 1), min 0 with
	// any max passes, and min 1 with max 3 fails.
	if(new Integer(element.get_minOccurs()).intValue()!=0 &&
	(element.get_maxOccurs().equals(schemaNames[SCHEMA_INFINITE]) ||
	new Integer(element.get_maxOccurs()).intValue()!=1)){
  //error for min!=0 with maxOccurs unbounded or !=1
	valid=false;
    }
	return valid;
  }


  /**
  *** @exclude
  **/

  private boolean processElementOrder(IXMLDOMNode node,ElementType eType){

	// Checks the order of the children. Under SCHEMA_SEQ, j walks the type's entries and
	// groupMatchCount walks the members of a group. Under SCHEMA_ONE or SCHEMA_MANY, any entry may
	// match each child. Any other order only checks that every entry may be absent.
	String schemaOrder=null;
	boolean success=true;
	IXMLDOMNode childNode=null;
	IXMLDOMNodeList sourceNodeList=null;
	Enumeration schemaElements=null;
	Element element=null;
	Group group=null;
	Element refElement=null;
	int i=0;
	int j=0;
	int k=0;
	boolean multipleOrder=true;
	occurrence=0;
	bReferGroup=false;
	groupMatchCount=0;

	schemaOrder=eType.get_order();
	Object schemaObj=null;
	if(schemaOrder.equals(schemaNames[SCHEMA_SEQ])){

	  if(node.hasChildNodes()){

		sourceNodeList=(IXMLDOMNodeList)node.getChildNodes();
		sourceNodeList.reset();

		// Text children never pick or advance an entry, but i still counts them so the loop covers
		// every child.
		while(i<sourceNodeList.getLength()){
	  childNode=sourceNodeList.nextNode();
	  IXMLDOMNode nextNode=(IXMLDOMNode)sourceNodeList.item(i+1);
	  // A whitespace-only next sibling is skipped, as in the content check.
	  if(nextNode instanceof COM.dranetro.xml.om.Text&&nextNode.getText().trim().length()==0)
	    nextNode=(IXMLDOMNode)sourceNodeList.item(i+2);

	  if(!(childNode instanceof COM.dranetro.xml.om.Text)){
	    // While a multi-member group is still open, schemaObj keeps the group from an earlier
	    // child and j is not used to pick a new entry; a newly picked entry starts its count at 0.
	    if(bReferGroup){
		}
		else{
		  schemaObj=eType.elementAt(j);
		  groupMatchCount=0;
		}
		if(schemaObj instanceof Group){
		  group=(Group)schemaObj;
		  // Within the group the member is picked by the group's match count.
		  refElement=(Element)group.elementAt(groupMatchCount);
		  success=matchSeqElements(childNode.getBaseName(),refElement);
		  if(success)
			groupMatchCount++;
		  if(group.size()>1){
			if(!group.get_currentOrder().equals(schemaNames[SCHEMA_ONE])){
				 bReferGroup=true;
			}
		   }
		  // Once each member has matched, the group closes, and the next element child picks a new
		  // entry.
		  if(group.size()==groupMatchCount){
			bReferGroup=false;
		  }
		  // j moves on under the same rule as the content check: no open run or group, and a next
		  // sibling with a different name.
		  if(occurrence==0&&!bReferGroup){
			if(nextNode==null||nextNode.getNodeName().equals(childNode.getNodeName())){

			}
			else
			  j++;
       }

      if(!success)
		throw new SchemaException("Group Element "+childNode.getNodeName()+
								" in element "+node.getNodeName()+
								" violates Order constraint ");
		 }
	    else if(schemaObj instanceof Element){
		  success=matchSeqElements(childNode.getBaseName(),schemaObj);
		  if(occurrence==0&&!bReferGroup){
	    if(nextNode==null||
	    nextNode.getNodeName().equals(childNode.getNodeName())){}
		else
		j++;
       }

      if(!success)
		throw new SchemaException("Order constraint violated by Element "+
								  node.getNodeName());
      }
  }
  i++;
	  }
    }
	  else{
		// An element without children passes a sequence order only if every entry may be absent.
		success=checkEmptyElementOrder(eType);
		if(!success){
		  throw new SchemaException("Element "+node.getNodeName()+" violates order constraints");
	}
  }
    }
	else if(schemaOrder.equals(schemaNames[SCHEMA_ONE])||schemaOrder.equals(schemaNames[SCHEMA_MANY])){
	  if(node.hasChildNodes()){
	sourceNodeList=(IXMLDOMNodeList)node.getChildNodes();
	sourceNodeList.reset();
	schemaElements=eType.elements();
	// Each failed match moves to the next schema entry for the same child. A success restarts the
	// schema entries from the first one and takes the next child. The loop ends when a child has
	// run out of entries or when the children run out.
	while(success||schemaElements.hasMoreElements()){

	  // After a failure the same child is kept, so it is tried against the next entry; after a
	  // success the next child is taken.
	  if(success)
	childNode=sourceNodeList.nextNode();
	  // The loop ends when the child list runs out; it also ends earlier when a child has failed
	  // every entry.
	  if(childNode==null)
	    break;
      if(!(childNode instanceof COM.dranetro.xml.om.Text)){
	    if(bReferGroup){
		}
		else{
		  if(success)
			schemaElements=eType.elements();
		  // After a success the entries restart from the first one, so each child may match any
		  // entry regardless of position.
		  schemaObj=schemaElements.nextElement();
        }
		if(schemaObj instanceof Element){
		  success=matchSeqElements(childNode.getBaseName(),schemaObj);
		  // a second child under order "one" is only allowed in an open model; text is no child
		  if(success&&schemaOrder.equals(schemaNames[SCHEMA_ONE])&&
		     !(eType.hasModel&&eType.get_model().equals(schemaNames[SCHEMA_OPEN])))
		    for(IXMLDOMNode n=sourceNodeList.nextNode();n!=null;n=sourceNodeList.nextNode())
		      if(!(n instanceof COM.dranetro.xml.om.Text))
		        multipleOrder=false;
		  if(!multipleOrder)
		    throw new SchemaException("Element violates the Order(One) constraint ");
		  // Under order "one" the first match decides the result, and a child that does not go on
		  // with an open group ends the check.
		  if((success&&schemaOrder.equals(schemaNames[SCHEMA_ONE]))||(!success&&bReferGroup))
		    return success;
		}
	  else if(schemaObj instanceof Group){
		  group=(Group)schemaObj;
		  String groupOrder=group.get_currentOrder();
		  Enumeration groupSchmElements=group.elements();
		  // Under a SCHEMA_ONE or SCHEMA_MANY group order, a child may match any member, and the
		  // first member that matches stops the search.
		  if(groupOrder.equals(schemaNames[SCHEMA_ONE])||groupOrder.equals(schemaNames[SCHEMA_MANY])){
		    while(groupSchmElements.hasMoreElements()){
	      success=matchSeqElements(childNode.getBaseName(),
				       groupSchmElements.nextElement());
		  if(success){
		    groupMatchCount++;
		    if(groupOrder.equals(schemaNames[SCHEMA_ONE]))
		      multipleOrder=true;
		  }
		  if(group.size()>1){
		    if(!groupOrder.equals(schemaNames[SCHEMA_ONE])){
			  bReferGroup=true;
			}
	    }
		if(group.size()==groupMatchCount){
		  bReferGroup=false;
		}
		if(success)
			break;
      }
      if(!success)
		throw new SchemaException("Group Element "+childNode.getNodeName()+
						" in element "+node.getNodeName()+
						" violates "+groupOrder.toString()+" Order constraint");
		}

		else if(groupOrder.equals(schemaNames[SCHEMA_SEQ])){
		  // Under a SCHEMA_SEQ group order, k is the member expected next; it advances only on a
		  // match and keeps its value between children within this call.
		  schemaObj=group.elementAt(k);
		  success=matchSeqElements(childNode.getBaseName(),schemaObj);
		  if(success){
		k=k+1;
		groupMatchCount++;
	    }
		if(group.size()>1){
		  if(!groupOrder.equals(schemaNames[SCHEMA_ONE])){
		    bReferGroup=true;
	    }
		}
	    if(group.size()==groupMatchCount){
		  bReferGroup=false;
	    }
		if(!success)
		throw new SchemaException("Group Element "+childNode.getNodeName()+
					" in element "+node.getNodeName()+
					" violates "+groupOrder.toString()+" Order constraint");
		}
  }
      }
      }
  // Returns the result of the last attempt, which is false when a child ran out of entries without
  // matching.
  return success;
    }
    }
	else{
	  success=checkEmptyElementOrder(eType);
	  if(!success){
		throw new SchemaException("Element "+node.getNodeName()+" violates order constraints");
	}
  }

	return success;
  }

  /**
  *** Builds the schema nodes from the root element of the source schema.
  **/
  public void buildSchemaNodes(){

	// Reads the schema root. The name attribute sets the schema name, and every other attribute is
	// recorded as a namespace entry with its base name and value. After the header check, all root
	// children are built with no parent, so they are registered globally.
	IXMLDOMNamedNodeMap attrNodeMap=null;
	int i=0;
	IXMLDOMNode attrNode=null;
	String attrName=null;
	SchemaNameSpaces schemaNameSpaces=null;

	if(docElem.getNodeType()==Node.ELEMENT_NODE){

	  attrNodeMap=(IXMLDOMNamedNodeMap)docElem.getAttributes();

	  attrNodeMap.reset();
	  while(i<attrNodeMap.getLength()){
	attrNode=attrNodeMap.nextNode();
	attrName=attrNode.getNodeName();
	// The comparison uses the full node name here, while the namespace entries are recorded by
	// base name.
	if(attrName.equals(schemaNames[SCHEMA_NAME])){
	  schemaRoot.set_schemaName(attrNode.getNodeValue());
        }
	else{
	  schemaNameSpaces=new SchemaNameSpaces();
	  schemaNameSpaces.set_nsName(attrNode.getBaseName());
	  schemaNameSpaces.set_nsUri(attrNode.getNodeValue());
	  schemaRoot.addElement(schemaNameSpaces);
	}
  i++;
      }
	  // Some recorded namespace must have URI SCHEMA_SCHEMA_NAMESPACE or SCHEMA_SCHEMAALIAS_NAMESPACE.
	  boolean bXmlData=false;
	  for(int n=0;n<schemaRoot.size();n++){
		String nameSpaceUri=((SchemaNameSpaces)(schemaRoot.elementAt(n))).get_nsUri();
		if(nameSpaceUri.equals(schemaNames[SCHEMA_SCHEMA_NAMESPACE])||
		   nameSpaceUri.equals(schemaNames[SCHEMA_SCHEMAALIAS_NAMESPACE]))
		  bXmlData=true;
	  }
	  if(!bXmlData)
		throw new SchemaException("Invalid Schema Header");

	  // Children are built only after the header has been accepted, so a schema with an invalid
	  // header registers no types.
	  if (docElem.hasChildNodes()){

	IXMLDOMNodeList xmlnode= (IXMLDOMNodeList) docElem.getChildNodes();
	buildChildNodes(null,xmlnode);
      }
    }
	else
		throw new SchemaException("Error: Schema Root Expected ");
  }


  /**
  *** @exclude
  **/

  private void setDefinition(IXMLDOMNode childElem){
	// Attaches the stored definition node itself rather than a copy, while attribute definitions
	// are attached as deep copies.
	IXMLDOMNode defNode = null;

	defNode = (IXMLDOMNode)elemDefNodes.get(childElem.getBaseName());

	if (defNode == null)
		throw new SchemaException("Error: Element schema definition not found for "+
								  childElem.getNodeName());

	childElem.setDefinition(defNode);
  }


  /**
  *** @exclude
  **/


  private boolean verifyCardinalityConstraints(Element element,int occur){
    // Checks an Element reference's running count. Only min 0 with max 1, and min 1 with any max
    // of at least 1, are accepted; any other pair throws. For example, with min 1 and max 3,
    // counts 1 and 2 pass and leave the run open, and count 3 passes and resets occurrence to 0.
    boolean success=false;
    int minOcc;
    int maxOcc;

    // Callers handle a maxOccurs of SCHEMA_INFINITE before this point, so only minOccurs is checked
    // for it here. Any other non-numeric value makes the Integer constructor throw
    // NumberFormatException.
    if(element.get_minOccurs().equals(schemaNames[SCHEMA_INFINITE]))
      throw new SchemaException("minOccurs cannot be * for subelement "+element.get_type());

    minOcc=new Integer(element.get_minOccurs()).intValue();

    maxOcc=new Integer(element.get_maxOccurs()).intValue();

    // With min 0 and max 1, a single occurrence completes the run at once.
    if((minOcc==0 && maxOcc==1)&& occur==1){
      success=true;
      occurrence=0;
    }
    else if(minOcc==1 && maxOcc >=1){

      // Resetting occurrence at maxOccurs closes the run, so the next matching child starts a new
      // count from 1.
      if(occur==maxOcc){
	success=true;
	occurrence=0;
      }
      else if(occur<maxOcc)
	success=true;
    }
    else
      throw new SchemaException("minOccurs/maxOccurs for subelement "+
			    element.get_type()+" not within allowable range");

    if(!success)
      throw new SchemaException("cardinality constraints violated for subelement "+
				    element.get_type());

    return success;

  }





  /**
  *** @exclude
  **/

  public void init(IXMLDOMElement docElem){
	// Sets the root and creates fresh empty tables, so this must be called before
	// buildSchemaNodes. Calling it again discards what was built earlier, but definedschemas is
	// left as it was.
	this.docElem=docElem;
	schemaRoot=new SchemaRoot();
	elemInfo = new Hashtable();
	attrInfo = new Hashtable();
	elemDefNodes = new Hashtable();
	attrDefNodes = new Hashtable();

  }


  /**
  *** @exclude
  **/

  private boolean matchSeqMixed(String elemToMatch,Object schemaObj){

	// Works like matchSeqElements, and in addition a Text schema entry matches any name.
	boolean success=false;
	ElementType elem=null;
	AttributeType attr=null;
	Group group=null;
	Element refElement=null;
	Attribute refattr=null;

	if(schemaObj instanceof ElementType){
	  elem=(ElementType)schemaObj;
	  if(elemToMatch.equals(elem.get_elemName())){

		success=true;
      }
  }
	else if(schemaObj instanceof AttributeType){
	  attr=(AttributeType)schemaObj;
	  if(elemToMatch.equals(attr.get_attrName())){
	success=true;
      }
  }
	else if(schemaObj instanceof Group){
	  group=(Group)schemaObj;
	  if(!bReferGroup)
	    groupMatchCount=0;
	  success=(verifyGroupContent(elemToMatch,group));

  }
	else if(schemaObj instanceof Element){
	  refElement=(Element)schemaObj;
	  if(elemToMatch.equals(refElement.get_type())){
	occurrence++;
	if(refElement.get_maxOccurs().equals(schemaNames[SCHEMA_INFINITE])){
	  success=true;
	  occurrence=0;
    }
	else
	  success=verifyCardinalityConstraints(refElement,occurrence);

      }
  }
	else if(schemaObj instanceof Attribute){
	  refattr=(Attribute)schemaObj;
	  if(elemToMatch.equals(refattr.get_type())){
	success=true;
    }
  }
	else if(schemaObj instanceof COM.dranetro.xml.om.Text){
      success=true;
    }

	return success;
  }


  /**
  *** Matches a child element name against the content of an ElementType.
  **** @exclude
  **/

  private boolean matchMixed(String elemToMatch,ElementType schemaNode,int nodenumber){

	// Works like matchElements, but matches with matchSeqMixed. Under SCHEMA_SEQ, the entry at
	// nodenumber is used directly.
	boolean success=false;
	Object schemaObj=null;
	Enumeration schemaElements=null;

	if(!schemaNode.get_order().equals(schemaNames[SCHEMA_SEQ])){
	  schemaElements=schemaNode.elements();
	  while(schemaElements.hasMoreElements()){
	schemaObj=schemaElements.nextElement();
	success=matchSeqMixed(elemToMatch,schemaObj);
	if(success)
	  break;
      }
  }
	else{
	  schemaObj=schemaNode.elementAt(nodenumber);
	  success=matchSeqMixed(elemToMatch,schemaObj);

  }
	return success;
  }



  /**
  *** @exclude
  **/
  private boolean verifyGroupContent(String elemToMatch,Group group){

	// Tries the group's members in order and counts the first one that matches. Members are read
	// as Element references, so a match also updates occurrence through matchSeqElements.
	boolean success=false;
	String groupOrder=group.get_currentOrder();
	Enumeration groupSchmElements=group.elements();

	while(groupSchmElements.hasMoreElements()){
	  success=matchSeqElements(elemToMatch,(Element)groupSchmElements.nextElement());
	  if(success){
	groupMatchCount++;
	break;
      }
  }

	// A group of more than one member, unless its order is SCHEMA_ONE, keeps bReferGroup set.
	// While it is set, the callers stay on the same schema entry instead of advancing.
	if(group.size()>1){
	  if(!groupOrder.equals(schemaNames[SCHEMA_ONE])){
	bReferGroup=true;
    }
  }

    // Callers zero groupMatchCount only when the group is entered, so the count here covers every
    // child matched since; bReferGroup is cleared when each member has matched once.
    if(group.size()==groupMatchCount){
	  bReferGroup=false;
  }
	return success;
  }


  /**
  *** @exclude
  **/

  private Text builddescription(IXMLDOMNode node){

	Text txt=null;

	txt=new Text();

	// The description text is the element's text, and the tag name is always "description".
	String content=node.getText();
	// The text is read from the schema node's own text, so any markup nested inside the
	// description is not kept as structure.
	txt.set_tagName("description");
	txt.set_textContent(content);

	return txt;
  }

}
