package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.om.IXMLDOMNodeList;
import COM.dranetro.xml.util.IXMLDataType;
import COM.dranetro.xml.util.XMLDataType;

/**
 * Used to represent the queries that return or work based on informational functions. For example, the right hand side of the expression:
 * <code>if contains(//Address, 'Boston')</code>
 * where contains() is the information function, is an information method.
 */
public class InformationMethod extends XQLSet implements IXQLMethodQuery {
	
	/**
	 * Represents the method type for this information method object
	 */
	private int methodType = -1;
	/**
	 * Represents the node context for this information method
	 */
	private IXMLDOMNode localContext = null;
	/**
	 * Stores the string parameter of this information method
	 */
	private  String parameter = null;
	/**
	 * Does the information Method work on an element group?
	 */
	private  boolean forAGroup = false;
	
	/**
	 * Current index of the group
	 */
	int currentIndex = 0;
	
	/**
	 * Current parent node
	 */
	IXMLDOMNode currentParentNode = null;

	
	/**
	 * Resets the information method object so that a fresh start can be performed
	 */
	public void  reset() {
		localContext = null;
		currentIndex = 0;
	}
	
	/**
	 * Constructs an InformationMethod object. It takes as input the parent query, the methodType of this information
	 * method and the string parameter parameter.
	 * @param parentQuery The query from which the result of the Information Method is derived.
	 * @param methodType The type of the information method
	 * @param parameter The String parameter of the information method
	 */
	protected InformationMethod(IXQLNodeQuery parentQuery, int methodType, String parameter) {
		// Query type 11 identifies this kind of query. Grouping is taken from the parent here, and
		// stays false when there is no parent.
		queryType = INFORMATION_METHOD;
		this.methodType = methodType;
		this.parameter = parameter;
		if (parentQuery != null) {
			this.parentQuery = parentQuery;
			if (parentQuery.getIsGrouped()) forAGroup = true;
			else forAGroup = false;
		}
	}
	
	/**
	 * Constructs a new InformationMethod object
	 * @param parentQuery The query from which the result of the Information Method is derived.
	 * @param methodType The type of the information method
	 * @param parameter The String parameter of the information method
	 * @return The newly created InformationMethod object
	 * @throws XQLQueryException If the parent query or the method type parameter of teh information method are
	 * 	 wrong or invalid
	 */
	public static InformationMethod newInformationMethod(IXQLQuery parentQuery, int methodType, String parameter) {
		// Valid method types are 0 to 5 and 15 to 21. Anything else, for example 6 or 14, is
		// rejected before construction.
		if ( ( (methodType < 0) || (methodType > 5) ) && ( (methodType < 15) || (methodType > 21) ) )
			throw new XQLQueryException("Unknown information method.");
		// A null parent is accepted. The method then evaluates only the context node itself, once.
		if ((parentQuery != null) && (! (parentQuery instanceof IXQLNodeQuery) ) )
			throw new XQLQueryException("Wrong parent query type.");
		IXQLNodeQuery parentNodeQuery = (IXQLNodeQuery) parentQuery;
		return new InformationMethod(parentNodeQuery,methodType,parameter);
	}
	
	/**
	 * Returns a boolean true or false
	 * @param  xmlNode  Node to be used as context for this query
	 * @return true false depending on outcome of the information method
	 */
	public boolean isBooleanTrue(IXMLDOMNode xmlNode) {
		this.setContext(xmlNode);
		// Type 5 yields a boolean value, so its truth comes from that value. For every other type,
		// any non-null result counts as true, so the string tests that return null on no match
		// read as false.
		if (this.methodType == END) {
			// A parent query with no node gives no value, which reads as false.
			IXMLDataType endValue = next();
			return endValue != null && endValue.booleanValue();
		}
		else {
			if (next() == null) return false;
			else return true; 
		}
	}
	
	/**
	 * Sets the Ownerfilter query for the information method
	 * @param ownerFilterQuery The ownerfilter query for the information method
	 */
	public void setOwnerFilterQuery(IXQLFilterQuery ownerFilterQuery) {
		super.setOwnerFilterQuery(ownerFilterQuery);
		// The owner filter's grouping overrides whatever the constructor took from the parent
		// query.
		if (ownerFilterQuery.getIsGrouped()) forAGroup = true;
		else forAGroup = false;
	}
	
	/**
	 * Returns the next XMLDataType object of this query's result set
	 * @return the next XMLDataType object of this query's result set. null if no more XMLDataType left.
	 */
	public IXMLDataType next() {
		// A null local context marks the end of the result set.
		if (this.localContext == null) return null;
		IXMLDataType resultDataType = null;
		switch (this.methodType) {
			case VALUE: // node typed value
				// A node with no declared data type is wrapped as its string value with type 0.
				if (this.localContext.getDataType() == null) {
					String value = this.localContext.toString();
					resultDataType = new XMLDataType(0,value);
				} else resultDataType = this.localContext.getNodeTypedValue();
			break;
			case TEXT: // string
				String nodeContext = this.localContext.toString();
				resultDataType = new XMLDataType(0,nodeContext);	
			break;
			case NODETYPE: // node type
				short nodeType = this.localContext.getNodeType();
				resultDataType = new XMLDataType(nodeType);	
			break;
			case NODENAME: // node name
				String nodeName = this.localContext.getNodeName();
				resultDataType = new XMLDataType(0,nodeName);	
			break;
			case INDEX: // position among siblings of the same type and name
				if (this.forAGroup) {
					// In group mode inside a filter the position is the owner filter's count of nodes
					// tested so far; otherwise it is a running counter of this object, restarted at 0
					// by setContext and post-incremented, so each call returns the value before it.
					resultDataType = new XMLDataType(this.ownerFilterQuery != null ? ((FilterQuery) this.ownerFilterQuery).position : this.currentIndex++);
					break;
				}
				String xmlNodeName = this.localContext.getNodeName();
				short xmlNodeType = this.localContext.getNodeType();
				IXMLDOMNodeList childList = (IXMLDOMNodeList) this.localContext.getParentNode().getChildNodes();
				IXMLDOMNode currentNode = null;
				int siblingsLength = childList.getLength();
				int siblingsUpToThis = 0;
				// This counts earlier siblings of the same node type and name, so the position is
				// zero-based. The third matching "item" sibling yields 2.
				for (int i = 0; i < siblingsLength; i++) {
					currentNode = (IXMLDOMNode) childList.item(i);
					if (currentNode.getNodeType() != xmlNodeType) continue;				
					String currentNodeName = currentNode.getNodeName();
					if (currentNodeName.equals(xmlNodeName)) {
						// Identity comparison stops the count at this very node.
						if (currentNode == this.localContext) break;
						siblingsUpToThis++;
					}	
				}
				resultDataType = new XMLDataType(siblingsUpToThis);
			break;
			case END: // empty
				if (this.forAGroup) {
					// In group mode the method advances the parent and reports true only when no
					// node remains. It returns directly and skips the shared advance at the end.
					this.localContext = ((parentQuery == null) ? null : parentQuery.nextNode());
					return ((this.localContext == null) ? new XMLDataType(true) : new XMLDataType(false));
				} else {
					this.localContext = ((parentQuery == null) ? null : parentQuery.nextNode());
					if (this.localContext == null) return new XMLDataType(true);
					else {
						IXMLDOMNode parentNode = (IXMLDOMNode) this.localContext.getParentNode();
						// True when the node's parent differs from the last parent seen, which updates
						// the tracked parent. The false value is returned below without the shared
						// advance, as the parent has already been advanced.
						if (parentNode != this.currentParentNode) {
							this.currentParentNode = parentNode;
							return new XMLDataType(true);
						}
						else {
							resultDataType = new XMLDataType(false);
						}
					}
				}
				return resultDataType;
			case STARTSWITH: // starts with
				nodeContext = this.localContext.toString();
				// A null parameter never matches. No match yields null rather than false.
				if ((this.parameter != null) && (nodeContext.startsWith(this.parameter)) ) resultDataType = new XMLDataType(true);
				else resultDataType = null;	
			break;
			case ISTARTSWITH: // starts with, case insensitive
				nodeContext = this.localContext.toString();
				// Case is ignored by upper-casing both sides.
				if ((this.parameter != null) && (nodeContext.toUpperCase().startsWith(this.parameter.toUpperCase())) ) resultDataType = new XMLDataType(true);
				else resultDataType = null;	
			break;
			case CONTAINS: // contains
				nodeContext = this.localContext.toString();
				if ((this.parameter != null) && (nodeContext.indexOf(this.parameter) >= 0) ) resultDataType = new XMLDataType(true);
				else resultDataType = null;	
			break;
			case ICONTAINS: // contains, case insensitive
				nodeContext = this.localContext.toString();
				if ((this.parameter != null) && (nodeContext.toUpperCase().indexOf(this.parameter.toUpperCase()) >= 0) ) resultDataType = new XMLDataType(true);
				else resultDataType = null;	
			break;
			case INDEXOF: // substring position
					nodeContext = this.localContext.toString();
					// The position is a zero-based index, or -1 when not found or when the
					// parameter is null. For example, "Boston, MA" with "MA" gives 8.
					if (this.parameter != null)	resultDataType = new XMLDataType(nodeContext.indexOf(this.parameter) );
					else resultDataType = new XMLDataType(-1);	
			break;
			case IINDEXOF: // substring position, case insensitive
				nodeContext = this.localContext.toString();
				if (this.parameter != null)	resultDataType = new XMLDataType(nodeContext.toUpperCase().indexOf(this.parameter.toUpperCase()) );
				else resultDataType = new XMLDataType(-1);	
			break;			
			case LENGTH: // length
				nodeContext = this.localContext.toString();
				resultDataType = new XMLDataType(nodeContext.length());
			default: break;
			}
		// After each result, the method advances to the parent's next node. Without a parent it
		// produces only one result.
		this.localContext = (this.parentQuery == null) ? null : this.parentQuery.nextNode();
		return resultDataType;
	}
	
	/**
	 * Returns a deep XQLQuery copy of this query
	 * @return  a deep XQLQuery copy of this query
	 */
	public IXQLQuery _clone() {
		IXQLNodeQuery clonedParent = (this.parentQuery == null) ? null : (IXQLNodeQuery) this.parentQuery._clone();
		InformationMethod infoMethod = new InformationMethod(clonedParent,this.methodType, this.parameter);
		// The clone is primed with the same top context, so it is ready to iterate.
		infoMethod.setContext(this.topContext);
		return infoMethod;
	}
	
	/**
	 * Sets the node context and does the necessary preparations for the InformationMethod to function. Does not return
	 * any value.
	 * @param  xmlNode : the node to be used as context for this query
	 */
	public void setContext(IXMLDOMNode xmlNode) {
		reset();
		this.topContext = xmlNode;
		if (this.parentQuery != null)	this.parentQuery.setContext(this.topContext);
		// Without a parent, the context node itself is the single item evaluated.
		this.localContext = (parentQuery == null) ? this.topContext : this.parentQuery.nextNode();
		// This seeds the parent tracker that type 5 compares against.
		this.currentParentNode = (this.localContext == null) ? null : (IXMLDOMNode) this.localContext.getParentNode();
	}

	public int getMethodType() {
		return this.methodType;
	}
	
}
