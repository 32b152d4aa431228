/*
 * Exercises the MIB compiler end to end: before each test a fresh compiler compiles BASE-MIB and
 * then DEMO-MIB from the examples directory, and the tests check node OIDs, lookups, types, table
 * structure, trap types, serialization and error reporting. Inline modules are compiled from
 * strings through compile, and failure wraps any compile that must fail and returns its
 * SyntaxError. Several tests also confirm that a failed module leaves the compiler's registered
 * MIBs unchanged.
 */
package com.normevan.mibcompiler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.normevan.snmp.OID;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintStream;
import java.io.StringReader;

import org.junit.Before;
import org.junit.Test;

/**
 * Compiles the sample modules of examples/mib and uses the compiler as its callers do.
 */
public class MIBCompilerTest {
    /**
     * Resolved against the working directory of the test run.
     */
    private static final String DIR = "../examples/mib/";
    /**
     * OID of demoMIB in the samples, used as the prefix of most expected OIDs below.
     */
    private static final String DEMO = "1.3.6.1.4.1.99999";
    private MIBCompiler compiler;

    /**
     * Runs before every test, so modules one test compiles never carry over to the next.
     */
    @Before
    public void compileSamples() throws Exception {
        compiler = new MIBCompiler();
        // BASE-MIB must come first: DEMO-MIB alone fails on its import of enterprises, as
        // failedModulesAreNotRegistered shows.
        compiler.compileFromFile(DIR + "BASE-MIB.txt");
        compiler.compileFromFile(DIR + "DEMO-MIB.txt");
    }

    /**
     * The stream is labelled "inline"; the returned MIB is the one built from text.
     */
    private static MIB compile(MIBCompiler target, String text) throws Exception {
        return target.compileFromStream("inline", new StringReader(text));
    }

    /**
     * A null text selects the sample file instead; fail throws when nothing did, so the return
     * after it is only there because Java requires one.
     */
    private static SyntaxError failure(MIBCompiler target, String file, String text) throws Exception {
        try {
            if (text == null) {
                target.compileFromFile(DIR + file);
            } else {
                compile(target, text);
            }
        } catch (SyntaxError e) {
            return e;
        }
        fail("no SyntaxError");
        return null;
    }

    /**
     * Throws NullPointerException for an unknown name or an unresolved OID, so it is used only for
     * names expected to resolve.
     */
    private String oidOf(String name) {
        return compiler.lookup(name).getOID().toString();
    }

    @Test
    public void compilesModulesWithNodesAndOIDs() {
        MIB[] mibs = compiler.getMIBs();
        assertEquals(2, mibs.length);
        assertEquals("BASE-MIB", mibs[0].getName());
        assertEquals("DEMO-MIB", mibs[1].getName());
        assertEquals("1", oidOf("iso"));
        assertEquals("1.3.6.1.2.1", oidOf("mib-2"));
        assertEquals(DEMO, oidOf("demoMIB"));
        // The trailing .0 is the instance arc the details of a scalar add while resolving.
        assertEquals(DEMO + ".1.1.0", oidOf("demoName"));
        assertEquals(DEMO + ".1.3.1.3", oidOf("demoPortPackets"));
        assertEquals(DEMO + ".2.1", oidOf("demoStateChange"));
        // the imported node comes first, then the module's own in parse order
        MIBNode[] nodes = mibs[1].getNodes();
        assertEquals(12, nodes.length);
        assertEquals("enterprises", nodes[0].getName());
        assertEquals("demoMIB", nodes[1].getName());
    }

    @Test
    public void lookupTakesEarliestModuleAndLookupAllEvery() {
        // lookup gives the node of the earliest compiled module holding the name, here BASE-MIB's.
        assertEquals("BASE-MIB", compiler.lookup("enterprises").getMIB().getName());
        // lookupAll also returns DEMO-MIB's imported copy, whose OID equals the original because
        // the copying constructor keeps the resolved OID.
        MIBNode[] all = compiler.lookupAll("enterprises");
        assertEquals(2, all.length);
        assertEquals("DEMO-MIB", all[1].getMIB().getName());
        assertEquals(all[0].getOID(), all[1].getOID());
        assertNull(compiler.lookup("nothing"));
        assertEquals(0, compiler.lookupAll("nothing").length);
    }

    @Test
    public void lookupOIDFindsScalarAndColumnInstances() {
        assertEquals("demoName", compiler.lookupOID(new OID(DEMO + ".1.1.0")).getName());
        // The arc .7 after demoPortPackets is an instance; the toString check afterwards shows
        // lookupOID leaves the caller's OID unchanged.
        OID column = new OID(DEMO + ".1.3.1.3.7");
        assertEquals("demoPortPackets", compiler.lookupOID(column).getName());
        assertEquals(DEMO + ".1.3.1.3.7", column.toString());
        // a scalar without .0 and an entry instance: none is found
        assertNull(compiler.lookupOID(new OID(DEMO + ".1.2")));
        assertNull(compiler.lookupOID(new OID(DEMO + ".1.3.1.9")));
        // An OID outside every compiled module gives null rather than an exception.
        assertNull(compiler.lookupOID(new OID("2.7")));
    }

    @Test
    public void typesResolveThroughTextualConvention() {
        // DisplayString resolves through its textual convention to OCTET STRING and brings the
        // range 0..255; plain OCTET STRING has no ranges.
        assertTrue(compiler.lookupType("DisplayString") instanceof TextualConvention);
        assertEquals("OCTET STRING", compiler.baseSyntax("DisplayString"));
        assertEquals("INTEGER", compiler.baseSyntax("Counter32"));
        assertEquals("0..255", Range.toString(compiler.getRangesForSyntax("DisplayString")));
        assertNull(compiler.getRangesForSyntax("OCTET STRING"));
        // a column without ranges of its own takes those of its syntax
        ObjectType label = compiler.lookup("demoPortLabel").getObjectType();
        assertNull(label.getOwnRanges());
        assertEquals("0..255", Range.toString(label.getRanges()));
    }

    @Test
    public void objectTypesKnowTablesRangesAndEnums() {
        ObjectType table = compiler.lookup("demoPortTable").getObjectType();
        ObjectType entry = compiler.lookup("demoPortEntry").getObjectType();
        ObjectType index = compiler.lookup("demoPortIndex").getObjectType();
        ObjectType name = compiler.lookup("demoName").getObjectType();
        // These flags tell apart the table, whose syntax is SEQUENCE OF, its entry and the entry's
        // columns; the scalar demoName has neither the element nor the entry flag.
        assertTrue(table.isSequenceTable() && !table.isSequenceEntry());
        assertTrue(entry.isSequenceEntry() && !entry.isSequenceElement());
        assertTrue(index.isSequenceElement() && !index.isSequenceTable());
        assertFalse(name.isSequenceElement() || name.isSequenceEntry());
        assertEquals("SEQUENCE OF DemoPortEntry", table.getSyntax());
        assertEquals("DemoPortEntry", entry.getSequence().getName());
        // The range of demoPortIndex is probed at its edge: 64 is accepted, 65 rejected.
        assertTrue(index.isInRanges(64));
        assertFalse(index.isInRanges(65));
        assertEquals("0..32", Range.toString(name.getRanges()));
        ObjectType state = compiler.lookup("demoState").getObjectType();
        assertEquals("INTEGER", state.getSyntax());
        assertEquals("demoStateEnum", state.getEnumName());
        // assertSame shows the object type holds the very Enum that DEMO-MIB lists first, not a
        // copy.
        assertSame(state.getEnum(), compiler.getMIB("DEMO-MIB").getEnums()[0]);
        EnumElement[] states = state.getEnum().getElements();
        assertEquals(3, states.length);
        // Elements keep their written order, so index 2 is the third value, broken with number 3.
        assertEquals("broken", states[2].getLabel());
        assertEquals(3, states[2].getNumber());
    }

    @Test
    public void trapTypesByEnterpriseAndName() {
        OID demo = new OID(DEMO);
        // Generic 6 with specific 1 under the demo enterprise finds the defined trap, the same
        // instance a lookup by name returns.
        TrapType broken = compiler.lookupTrapType(demo, 6, 1);
        assertEquals("demoBroken", broken.getName());
        assertSame(broken, compiler.lookupTrapType("demoBroken"));
        // Only generic 6 can match a defined trap, so generic 0 yields the coldStart type whatever
        // the specific number, an unknown specific 2 falls back to the generic enterpriseSpecific
        // type, and 7 lies outside 0 to 6 and gives null.
        assertEquals("coldStart", compiler.lookupTrapType(demo, 0, 1).getName());
        assertEquals("enterpriseSpecific", compiler.lookupTrapType(demo, 6, 2).getName());
        assertNull(compiler.lookupTrapType(demo, 7, 1));
        assertEquals(1, compiler.lookupAllTrapTypes(demo, 6, 1).length);
        assertNull(compiler.lookupTrapType("nothing"));
        MIB mib = compiler.getMIB("DEMO-MIB");
        assertSame(broken, mib.getTrapTypesSorted()[0]);
        // DEMO-MIB's only trap enterprise is its own demoMIB node, and demoBroken heads both its
        // sorted list and that enterprise's list.
        MIBNode[] enterprises = mib.getTrapEnterprises();
        assertEquals(1, enterprises.length);
        assertSame(mib.lookup("demoMIB"), enterprises[0]);
        assertSame(broken, mib.getTrapTypesForEnterprise(enterprises[0])[0]);
    }

    @Test
    public void sortedTrapsKeepEnterprisesTogether() throws Exception {
        // Parsed in the order t3, t2, t1; "::=3" checks the form glued to its number.
        MIB mib = compile(compiler, "T-MIB DEFINITIONS ::= BEGIN\n"
                + "a OBJECT IDENTIFIER ::= { demoMIB 7 }\n"
                + "t3 TRAP-TYPE ENTERPRISE a ::=3\n"
                + "t2 TRAP-TYPE ENTERPRISE demoMIB ::= 2\n"
                + "t1 TRAP-TYPE ENTERPRISE a ::= 1\n"
                + "END\n");
        // Sorted by enterprise then number: demoMIB (DEMO) is a prefix of a (DEMO.7), so t2 comes
        // first despite number 2, then t1 before t3 under a by 1 before 3.
        TrapType[] sorted = mib.getTrapTypesSorted();
        assertEquals("t2", sorted[0].getName());
        assertEquals("t1", sorted[1].getName());
        assertEquals("t3", sorted[2].getName());
        assertEquals(2, mib.getTrapEnterprises().length);
        // Looking up by the OID DEMO.7 gives the two traps of a, t1 and t3.
        assertEquals(2, mib.getTrapTypesForEnterprise(new OID(DEMO + ".7")).length);
        // The same enterprise and number twice is refused, and the message names the later
        // definition, t2.
        SyntaxError e = failure(compiler, null, "U-MIB DEFINITIONS ::= BEGIN\n"
                + "t1 TRAP-TYPE ENTERPRISE demoMIB ::= 1\n"
                + "t2 TRAP-TYPE ENTERPRISE demoMIB ::= 1\nEND\n");
        assertEquals("Duplicate trap type key: t2", e.getMessage());
    }

    @Test
    public void serializedCompilerStillResolvesAndImports() throws Exception {
        // Round-trips the whole compiler through Java serialization, then checks that the copy
        // still answers OID and trap lookups.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(compiler);
        out.close();
        MIBCompiler copy = (MIBCompiler) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals("demoPortLabel", copy.lookupOID(new OID(DEMO + ".1.3.1.2.1")).getName());
        assertEquals("demoBroken", copy.lookupTrapType(new OID(DEMO), 6, 1).getName());
        // The copy can still import from a deserialized module; thirdObjects is { demoObjects 9 },
        // so DEMO.1.9 puts demoObjects at DEMO.1.
        MIB third = compile(copy, "THIRD-MIB DEFINITIONS ::= BEGIN\n"
                + "IMPORTS demoObjects FROM DEMO-MIB;\n"
                + "thirdObjects OBJECT IDENTIFIER ::= { demoObjects 9 }\nEND\n");
        assertEquals(DEMO + ".1.9", third.lookup("thirdObjects").getOID().toString());
        // Three MIBs: the two that were deserialized plus THIRD-MIB.
        assertEquals(3, copy.getMIBs().length);
    }

    @Test
    public void failedModulesAreNotRegistered() throws Exception {
        MIBCompiler fresh = new MIBCompiler();
        // Without BASE-MIB the import of enterprises can't be met, and the failed DEMO-MIB is not
        // registered.
        SyntaxError e = failure(fresh, "DEMO-MIB.txt", null);
        assertEquals("needed enterprises from: BASE-MIB", e.getMessage());
        assertNull(fresh.getMIB("DEMO-MIB"));
        assertEquals(0, fresh.getMIBs().length);

        MIB base = compiler.getMIB("BASE-MIB");
        // Compiling BASE-MIB again is refused as a duplicate; the existing instance stays and the
        // count is still two.
        e = failure(compiler, "BASE-MIB.txt", null);
        assertEquals("duplicate MIB name: BASE-MIB", e.getMessage());
        assertSame(base, compiler.getMIB("BASE-MIB"));
        assertEquals(2, compiler.getMIBs().length);

        // A parent that no module defines leaves the OID unresolved when the module finishes,
        // which fails the whole module, so even its node lost can't be found.
        e = failure(compiler, null, "BAD-MIB DEFINITIONS ::= BEGIN\n"
                + "lost OBJECT IDENTIFIER ::= { nowhere 1 }\nEND\n");
        assertEquals("Unresolved OID for BAD-MIB::lost", e.getMessage());
        assertNull(compiler.getMIB("BAD-MIB"));
        assertNull(compiler.lookup("lost"));
    }

    @Test
    public void faultsInDefinitionsAreSyntaxErrorsAtTheirLine() throws Exception {
        String head = "F-MIB DEFINITIONS ::= BEGIN\nf OBJECT-TYPE\n  SYNTAX INTEGER";
        String tail = "\n  ACCESS read-only\n  STATUS mandatory\n  ::= { demoMIB 5 }\nEND\n";
        SyntaxError e = failure(compiler, null, head + "\n  SYNTAX INTEGER" + tail);
        assertEquals(4, e.getLine());
        assertEquals("4>  SYNTAX INTEGER", e.getLog().elementAt(2));
        // A range written upside down, 10..1, is refused and the module is not registered.
        e = failure(compiler, null, head + " (10..1)" + tail);
        assertTrue(e.getMessage().startsWith("Failed to parse (10..1)"));
        assertNull(compiler.getMIB("F-MIB"));
        // Enum values go through EnumElement: "off" lacks parentheses and "off(x)" has no number,
        // each giving its own message.
        e = failure(compiler, null, head + " { on(1), off }" + tail);
        assertEquals("Missing '(' or ')' in off", e.getMessage());
        e = failure(compiler, null, head + " { on(1), off(x) }" + tail);
        assertEquals("Not a number in off(x)", e.getMessage());
        assertNull(compiler.getMIB("F-MIB"));
    }

    @Test
    public void macroWithoutHandlerIsAnnouncedByItsName() throws Exception {
        // Reporter writes to System.err, so it is captured here and restored in finally even if
        // compile throws.
        PrintStream err = System.err;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Autoflush makes each println reach bytes at once.
        System.setErr(new PrintStream(bytes, true));
        try {
            compile(compiler, "M-MIB DEFINITIONS ::= BEGIN\n"
                    + "m MODULE-IDENTITY ::= { demoMIB 6 }\nEND\n");
        } finally {
            System.setErr(err);
        }
        // The debug line shows the node in its unresolved toString form, parent and id in braces.
        assertTrue(bytes.toString().contains("debug: MODULE-IDENTITY added m { demoMIB 6 }"));
    }

    @Test
    public void gluedWordsCommentsAndMacrosAreRead() throws Exception {
        // Covers a MACRO body skipped up to END, a "-- note --" comment ending mid-line so that y
        // after it is still read, "CEntry::=" glued to its name, and IMPLIED skipped inside INDEX.
        MIB mib = compile(compiler, "C-MIB DEFINITIONS ::= BEGIN\n"
                + "FOO MACRO ::= BEGIN TYPE NOTATION ::= \"x\" VALUE NOTATION ::= value(VALUE INTEGER) END\n"
                + "x OBJECT IDENTIFIER ::= { demoMIB 3 } -- note -- y OBJECT IDENTIFIER ::= { x 1 }\n"
                + "cTable OBJECT-TYPE SYNTAX SEQUENCE OF CEntry ACCESS not-accessible\n"
                + "  STATUS mandatory ::= { x 2 }\n"
                + "cEntry OBJECT-TYPE SYNTAX CEntry ACCESS not-accessible STATUS mandatory\n"
                + "  INDEX { IMPLIED cName } ::= { cTable 1 }\n"
                + "CEntry::= SEQUENCE { cName DisplayString }\n"
                + "cName OBJECT-TYPE SYNTAX DisplayString ACCESS read-only STATUS mandatory\n"
                + "  ::= { cEntry 1 }\n"
                + "END\n");
        // y is { x 1 } and x is { demoMIB 3 }, giving DEMO.3.1, which holds only if the text after
        // the closing "--" was parsed.
        assertEquals(DEMO + ".3.1", mib.lookup("y").getOID().toString());
        // cName is { cEntry 1 }, i.e. DEMO.3.2.1.1; the arcs after that form its instance, and
        // lookupOID still maps them to cName.
        assertEquals("cName", compiler.lookupOID(new OID(DEMO + ".3.2.1.1.4.97")).getName());
        // The five nodes are x, y, cTable, cEntry and cName; the macro and the sequence add none.
        assertEquals(5, mib.getNodes().length);
    }
}
