/*
 * Reports one parse error: its reason, source URL, line, and positions.
 */
package COM.dranetro.xml.tokenizer.parser;

public interface IDOMParseError
{
    public int getLine();

    public String getReason();

    public int getLinepos();

    public int getFilepos();

    public String getURL();
}
