/*
 * Tokenizer exception for validation failures. The two-argument form builds its message, e.g.
 * ("a", "missing id") gives "Element a: missing id".
 */
package COM.dranetro.xml.tokenizer.parser;

import COM.dranetro.xml.tokenizer.TokenizerException;

public class ValidateException extends TokenizerException
{
    public ValidateException()
    {
    }

    public ValidateException(String _msg)
    {
        super(_msg);
    }

    public ValidateException(String elementName, String reason)
    {
        super("Element " + elementName + ": " + reason);
    }
}
