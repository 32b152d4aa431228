package COM.dranetro.xql.query;

import COM.dranetro.xml.om.IXMLDOMNode;
import COM.dranetro.xml.util.IXMLDataType;

/**
 * The class which encapsulates the functionality of XQL data types.
 */

public class XQLVariant extends XQLQuery implements IXQLVariant {

	/**
	 * Represents the data type of this XQLVariant
	 */
	private IXMLDataType value = null;
	
	/**
	 * Returns the value this XQLVariant expression
	 * @return The value this XQLVariant expression
	 */
	public IXMLDataType getValue() {
		return this.value;
	}
	
	/**
	 * Resets the XQLVariant object so that a fresh start can be performed
	 */
	public void reset() {
	}
	
	/**
	 * Creates a new XQLVariant object
	 * @param xqlDataType The value this XQLVariant should hold
	 * @return The newly created XQLVariant object
	 * @throws XQLQueryException If xqlDataType is null
	 */
	public static XQLVariant newXQLVariant(IXMLDataType xqlDataType) {
		// The value is required because isBooleanTrue dereferences it without a check.
		if (xqlDataType == null) throw new XQLQueryException("Null parameter.");
		return new XQLVariant(xqlDataType);
	}
	
	/**
	 * Consturcts a XQLVariant object. It takes as input the xqlDataType representing the value of this XQLVariant
	 * expression. 
	 * @param xqlDataType The value of the XQLVariant expression
	 */
	protected XQLVariant(IXMLDataType xqlDataType) {
		this.value = xqlDataType;
	}
	
	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#isBooleanTrue(COM.dranetro.xml.om.IXMLDOMNode)
	 */
	public boolean isBooleanTrue(IXMLDOMNode xmlNode) {
		// The context node is ignored; the truth comes only from the held value.
		return this.value.booleanValue();
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#_clone()
	 */
	public IXQLQuery _clone() {
		// The clone shares the same value object.
		XQLVariant clone = new XQLVariant(this.value);
		return clone;
	}

	/**
	 * @see COM.dranetro.xql.query.IXQLQuery#setContext(COM.dranetro.xml.om.IXMLDOMNode)
	 */
	public void setContext(IXMLDOMNode xmlNode) {
		// A variant has no context to set, so any call throws. Callers must use isBooleanTrue or
		// getValue instead.
		throw new XQLQueryException("Invalid operation.");
	}

}
