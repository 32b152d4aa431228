package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xtl.engine.IXTLAction;

/**
 * <i>IXQLQuery</i> interface represents the XQL query concept that is composed
 * of IXQLQuery objects, and it defines the common behavior of all query objects.
 * <i>IXQLQuery</i> objects are used as components to construct new complex
 * query conditions. The context must be set before the query is evaluated.<br><br>
 */
public interface IXQLQuery {

	/** Reference to the ancestor query type. */
    public static final int ANCESTOR_QUERY					= 1;
	/** Reference to the <i>AndExpression</i> query type. */
    public static final int AND_EXPRESSION               	= 2;
	/** Reference to the <i>AttributeQuery</i> query type. */
    public static final int ATTRIBUTE_QUERY	             	= 3;
	/** Reference to the collection method query type. */
    public static final int COLLECTION_METHOD              	= 4;
	/** Reference to the condition query type. */
    public static final int CONDITION	           		 	= 5;
	/** Reference to the context query type. */
    public static final int CONTEXT	               			= 6;
	/** Reference to the <i>DotQuery</i> query type. */
    public static final int DOT_QUERY		                = 7;	

	/** Reference to the <i>ElementQuery</i> query type. */
    public static final int ELEMENT_QUERY	                = 8;
	/** Reference to the <i>FilterQuery</i> query type. */
    public static final int FILTER_QUERY		   			= 9;
	/** Reference to the <i>IndexQuery</i> query type. */
    public static final int INDEX_QUERY	               		= 10;
	/** Reference to the information method query type. */
    public static final int INFORMATION_METHOD 		 		= 11;
	/** Reference to the <i>NotExpression</i> query type. */
    public static final int NOT_EXPRESSION       	   	    = 12;
	/** Reference to the <i>OrExpression</i> query type. */
    public static final int OR_EXPRESSION		            = 13;		
	/** Reference to the <i>VariantQuery</i> query type. */
    public static final int VARIANT_QUERY		            = 14;

	/** Reference to the <i>ContextQuery</i> query type. */
    public static final int CONTEXT_QUERY                   = 15;

	/** Reference to the <i>DateFunction</i> query type. */
    public static final int DATE_CASTING_FUNCTION           = 16;

    /**
     * Resets the evaluation objects to the head of the object chain constituting all the
     * query so that a new evaluation request can begin to look for the next evaluation
     * result.
     */
    public void reset();
    
	/**
     * Returns the query type that uniquely identifies this query object.
     * @return An <i>int</i> value representing the query type.
     */
	public int getQueryType();

	/**
     * Returns the top context where this query schema starts relating
     * @return An <i>IXMLDOMNode</I> object.
     */
	public IXMLDOMNode getTopContext();
    
    /**
     * Sets the XTLAction object owner object in which this query is called
     * upon, used by the underneat query objects such as attribute, variant
     * @param action An <I>IXTLAction</i> object associated with the filter
     * query.
     */
    public void setXTLAction(IXTLAction action);

	/**
     * Is this object booleanTrue for the passed node?
     * @return <i>boolean</i> value true if the query holds for the node,
     * false otherwise.
     */
    public boolean isBooleanTrue(IXMLDOMNode node);

    /**
     * Returns the upper query level that is owner, i.e, filter of this object;
     * null if indeed this object does not belong to any.
     * @return An <i>IXQLFilterQuery</i> object which owns this.
     */
    public IXQLFilterQuery getOwnerFilterQuery();
    
    /**
     * Sets the information telling that this object belongs to, that is, owns
     * by another filter object.
     * @param filter An <i>IXQLFilterQuery</i> object that represents the filter
     * above this query object.
     */
    public void setOwnerFilterQuery(IXQLFilterQuery filter);

    /**
     * This function clones the currently bound query and sets the clone
	 * to the same context.
     * @return An <i>IXQLQuery</i> object which is a cloned identical to
     * this object.
     */
	public IXQLQuery _clone();

	/**
     * Sets the context node from which this query is evaluated.
     * @param context The new context for this query.
     */
	public void setContext(IXMLDOMNode context);
}
