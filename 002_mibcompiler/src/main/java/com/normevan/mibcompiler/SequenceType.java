package com.normevan.mibcompiler;

import java.io.EOFException;
import java.io.IOException;
import java.io.Serializable;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Handler and details for the row type of a table:
 * <pre>
 * <i>Entry</i> ::= SEQUENCE { <i>column</i> <i>syntax</i>, ... }
 * </pre>
 * A "SEQUENCE OF Entry" in an OBJECT-TYPE may create the sequence first; its definition then
 * fills it in.
 */
public class SequenceType extends Handler
    implements Serializable
{
    static final long serialVersionUID = 4395410726835419372L;

    private String name;
    private String entryName = null;
    private String tableName = null;
    /**
     * Column name to its syntax text.
     */
    private Hashtable elements = new Hashtable();
    /**
     * Index column names of the entry, in order.
     */
    private Vector indices = new Vector();

    SequenceType() {
        name = null;
    }

    SequenceType(String name) {
        this.name = name;
    }

    public String getEntryName() {
        return entryName;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the syntax of the named column, or null if the sequence does not list it.
     */
    public String getSequenceElement(String elementName) {
        return (String)elements.get(elementName);
    }

    public String getTableName() {
        return tableName;
    }

    /**
     * Matches "Entry ::= SEQUENCE {" and "Entry::= SEQUENCE {"; "SEQUENCE OF" is left to Type.
     */
    boolean handle(MIBCompiler compiler)
        throws EOFException, IOException, SyntaxError
    {
        String name = compiler.getLatest();
        int skip;
        if (name.endsWith("::=")) {
            name = name.substring(0, name.length() - 3);
            skip = 1;
        } else if (compiler.getLatest(1).equals("::=")) {
            skip = 2;
        } else {
            return false;
        }
        if (!compiler.getLatest(skip).equals("SEQUENCE") ||
            !compiler.getLatest(skip + 1).startsWith("{")) {
            return false;
        }
        compiler.advance(skip + 1);
        SequenceType sequence = compiler.getMIB().getSequence(name);
        if (sequence == null) {
            sequence = new SequenceType(name);
            compiler.getMIB().addSequence(sequence);
        }
        // Each comma-separated element is a column name followed by its syntax.
        String body = compiler.parseBracedClause();
        int start = 0;
        int comma;
        do {
            comma = body.indexOf(',', start);
            String element = body.substring(start, (comma == -1) ? body.length() : comma).trim();
            int space = element.indexOf(' ');
            if (space == -1) {
                sequence.elements.put(element, "");
            } else {
                sequence.elements.put(element.substring(0, space), element.substring(space + 1).trim());
            }
            start = comma + 1;
        } while (comma != -1);
        compiler.getReporter().debug("SEQUENCE " + name);
        return true;
    }

    /**
     * Reads the index list of the entry. Entry is just after the "{" of INDEX, exit just past the
     * "}". The keyword IMPLIED is skipped.
     */
    void parseIndices(MIBCompiler compiler)
        throws EOFException, IOException
    {
        for (;;) {
            String latest = compiler.getLatest();
            int brace = latest.indexOf('}');
            String names = (brace == -1) ? latest : latest.substring(0, brace);
            int start = 0;
            int comma;
            do {
                comma = names.indexOf(',', start);
                String index = names.substring(start, (comma == -1) ? names.length() : comma);
                if ((index.length() > 0) && !index.equals("IMPLIED")) {
                    indices.addElement(index);
                }
                start = comma + 1;
            } while (comma != -1);
            if (brace != -1) {
                compiler.discardTo("}");
                return;
            }
            compiler.advance();
        }
    }

    void setEntryName(String entryName) {
        this.entryName = entryName;
    }

    void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
