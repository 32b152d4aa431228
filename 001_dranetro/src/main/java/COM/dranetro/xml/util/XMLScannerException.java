package COM.dranetro.xml.util;

/**
* Signals that an error has occured while scanning
* a document.
*/
public class XMLScannerException extends java.lang.RuntimeException {

/**
* Constructs a <code>XMLScannerException()</code> with no
* detail message.
*/
public XMLScannerException() {
}

/**
* Constructs a <code>XMLScannerException</code> with the
* specified detail message.
*
* @param message the detail message.
*/
public XMLScannerException(String message) {
	// Unchecked, so scanning methods declare no throws clause. The no-argument form leaves
	// getMessage null.
	super(message);
}

}
