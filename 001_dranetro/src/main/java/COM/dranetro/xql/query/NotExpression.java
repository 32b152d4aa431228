package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xtl.engine.IXTLAction;

/**
 * XQL query expression that represents the Not operator
 */
public class NotExpression extends XQLQuery implements IXQLBoolean {

	/**
	 * Represents the right hand side of the not expression
	 */
	private IXQLQuery rOperand = null;
	
	/**
	 * The boolean value of this query expression
	 */	
	private boolean value = false;

	/**
	 * Returns the boolean value of this query expression
	 * @return The boolean value of this expression
	 */
	public boolean getValue() {
		return this.value;
	}
	
	/**
	 * Resets the XQLNotExpression object so that a fresh start can be performed
	 */
	public void reset() {
		this.value = false;
	}
	
	/**
	 * Consturcts a NotExpression object. It takes as input the query representing the right hand side of the not
	 * expression. 
	 * @param queryOperand The query representing the right hand side of the not expression
	 */
	protected NotExpression(IXQLQuery queryOperand) {
		// Query type 12 identifies a not expression.
		this.queryType = NOT_EXPRESSION;
		this.rOperand = queryOperand;
	}
	
	/**
	 * Creates a new NotExpression object
	 * @param queryOperand The query representing the right hand side of the not expression.
	 * @return The newly created NotExpression object
	 * @throws XQLQueryException If queryOperand is null
	 */
	public static NotExpression newNotExpression(IXQLQuery queryOperand) {
		// The operand is required because setContext dereferences it unconditionally.
		if (queryOperand == null) throw new XQLQueryException("Null parameter.");
		return new NotExpression(queryOperand);
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#isBooleanTrue(COM.dranetro.xml.om.IXMLDOMNode)
	 */
	public boolean isBooleanTrue(IXMLDOMNode xmlNode) {
		// Each call re-evaluates the operand against the given node; the value is not cached
		// across calls.
		this.setContext(xmlNode);
		return this.value;
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#_clone()
	 */
	public IXQLQuery _clone() {
		NotExpression clone = new NotExpression(this.rOperand._clone());
		// The clone is evaluated at once against the same top context.
		clone.setContext(this.topContext);
		return clone;
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#setXTLAction(COM.dranetro.xtl.engine.IXTLAction)
	 */
	public void setXTLAction(IXTLAction action) {
		this.rOperand.setXTLAction(action);
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#setContext(COM.dranetro.xml.om.IXMLDOMNode)
	 */
	public void setContext(IXMLDOMNode xmlNode) {
		this.reset();
		this.topContext = xmlNode;
		// The owner filter is passed down before evaluation, so the operand is evaluated under the
		// same filter.
		this.rOperand.setOwnerFilterQuery(this.ownerFilterQuery);
		this.value = !this.rOperand.isBooleanTrue(this.topContext);
	}

}
