package COM.dranetro.xml.util;

/**
* This class provides the xml specific exceptions.
* It is recommended to use the getMessge() method in trapping the exceptions.
* The error numbers in the getMessage() and the branch given below are in integer format. For example, 211 represents
* the XMLDataTypeException, 212 represents the NULL parameter.
*/
public class XMLDataTypeException extends java.lang.RuntimeException {
/**<h6>Branch </h6> Error Number 212 null parameter
* Null parameter may occur.
*/
	public static final int NULL_PARAMETER=0;
	
/**<h6>Branch </h6> Error Number 213 Invalid datatype
* The dataType might not be recognized . Either it is not from the given list of data type or some other situation.
* List of all supported datatypes is available at {@link COM.dranetro.xml.util.IXMLDataType#dataTypes IXMLDataType.dataTypes}.
*/
	public static final int INVALID_DATA_TYPE=1;
	
/**<h6>Branch </h6> Error Number 214 data parsing error
* The occurs when data present in a object can not be converted to a object of another type.	
* Or else the occur during function call when you want to parse and error through string to object.	
*/
	public static final int DATA_PARSING_ERROR=2;

/**<h6>Branch </h6> Error Number 215 the data is not matching the given type
* It occurs when the given function tries to convert the data type to other type which is not supported with that function.	
*/
	public static final int TYPE_MISMATCH=3;

/**
* Constructs a <code>XMLDataTypeException</code> with no
* detail message.
*/
public XMLDataTypeException() {
	// Without a message, getMessage returns null.
	super();
}

/**
* Constructs a <code>XMLDataTypeException</code> with the
* specified detail message.
*
* @param errorNo the specified detail message no.
*/
public XMLDataTypeException(int errorNo) {
	// The message is only the digits, e.g. 214 becomes "214". That value minus 211 indexes
	// IXMLDataTypeErrors.errors.
	super( errorNo+"" );
	
}



/**
* Constructs a <code>XMLDataTypeException</code> with the
* specified detail message.
*
* @param message the detail message.
*/
public XMLDataTypeException(String message) {
	super(message);
}

}
