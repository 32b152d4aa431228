package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xtl.engine.IXTLAction;

/**
 * XQL query expression that represents the Or operator
 */
public class OrExpression extends XQLQuery {

	/**
	 * Represents the left hand side of the or expression
	 */
	private IXQLQuery lOperand = null;
	/**
	 * Represents the right hand side of the or expression
	 */
	private IXQLQuery rOperand = null;
	
	/**
	 * Represents the boolean value of this query expression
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
	 * Resets the OrExpression object so that a fresh start can be performed
	 */
	public void reset() {
		this.value = false;
	}
	
	/**
	 * Constructs an OrExpression object. It takes as input the queries representing the left hand side and the
	 * right hand side of the expression. 
	 * @param lOperand The query representing the left hand side of the expression
	 * @param rOperand The query representing the right hand side of the expression
	 */
	protected OrExpression(IXQLQuery lOperand,IXQLQuery rOperand) {
		// Query type 13 identifies an or expression.
		this.queryType = OR_EXPRESSION;
		this.lOperand = lOperand;
		this.rOperand = rOperand;
	}
	
	/**
	 * Creates a new OrExpression object
	 * @param lOperand The query representing the left hand side of the expression
	 * @param rOperand The query representing the right hand side of the expression
	 * @return	The newly created OrExpression object
	 * @throws XQLQueryException If lOperand or roperand or both are null
	 */
	public static OrExpression newOrExpression(IXQLQuery lOperand,IXQLQuery rOperand) {
		// Both operands are required because setContext dereferences each of them.
		if ( (lOperand == null) || (rOperand == null) ) throw new XQLQueryException("Null parameter.");
		return new OrExpression(lOperand,rOperand);
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#isBooleanTrue(COM.dranetro.xml.om.IXMLDOMNode)
	 */
	public boolean isBooleanTrue(IXMLDOMNode xmlNode) {
		this.setContext(xmlNode);
		return this.value;
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#_clone()
	 */
	public IXQLQuery _clone() {
		// Both operands are cloned deeply, and the clone is evaluated at once at the same top
		// context.
		OrExpression clone = new OrExpression(this.lOperand._clone(),this.rOperand._clone());
		clone.setContext(this.topContext);
		return clone;
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#setXTLAction(COM.dranetro.xtl.engine.IXTLAction)
	 */
	public void setXTLAction(IXTLAction action) {
		this.lOperand.setXTLAction(action);
		this.rOperand.setXTLAction(action);
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#setContext(COM.dranetro.xml.om.IXMLDOMNode)
	 */
	public void setContext(IXMLDOMNode xmlNode) {
		this.reset();
		this.topContext = xmlNode;
		// Both operands receive the owner filter before either is evaluated.
		this.lOperand.setOwnerFilterQuery(this.ownerFilterQuery);
		this.rOperand.setOwnerFilterQuery(this.ownerFilterQuery);
		// This short-circuits: when the left side is true, the right operand is not evaluated, so
		// its context and iteration state are left as they were.
		this.value = this.lOperand.isBooleanTrue(this.topContext) || this.rOperand.isBooleanTrue(this.topContext);
	}

}
