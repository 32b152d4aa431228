package COM.dranetro.xml.util;

/**
* Signals an error while reading from or writing to an XML stream.
*/
public class XMLStreamException extends java.lang.RuntimeException {


/**
* Constructs a <code>XMLStreamException</code> with no
* detail message.
*/
public XMLStreamException() {
}

/**
* Constructs a <code>XMLStreamException</code> with the
* specified detail message.
*
* @param message the detail message.
*/
public XMLStreamException(String message) {
	// Thrown by XMLInputScanner for empty or unreadable input and by XMLOutputStream on I/O
	// failure. The I/O cause is printed, not attached.
	super(message);
}

}
