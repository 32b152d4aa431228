import com.normevan.mibcompiler.MIB;
import com.normevan.mibcompiler.MIBCompiler;
import com.normevan.mibcompiler.MIBNode;
import com.normevan.mibcompiler.SyntaxError;
import com.normevan.mibcompiler.TrapType;

/**
 * Compiles the MIB files named on the command line, in order, and prints each module's nodes
 * with their OIDs and its trap types. The compiler's progress goes to System.err.
 */
public class MibDump {
    public static void main(String[] args) throws Exception {
        MIBCompiler compiler = new MIBCompiler();
        for (int i = 0; i < args.length; ++i) {
            try {
                compiler.compileFromFile(args[i]);
            } catch (SyntaxError e) {
                System.out.println(args[i] + ":" + e.getLine() + ": " + e.getMessage());
                System.exit(1);
            }
        }
        MIB[] mibs = compiler.getMIBs();
        for (int i = 0; i < mibs.length; ++i) {
            System.out.println(mibs[i].getName() + " (" + mibs[i].getSource() + ")");
            MIBNode[] nodes = mibs[i].getNodes();
            for (int n = 0; n < nodes.length; ++n) {
                System.out.println("  " + nodes[n].getOID() + "  " + nodes[n].getName());
            }
            TrapType[] traps = mibs[i].getTrapTypes();
            for (int t = 0; t < traps.length; ++t) {
                System.out.println("  trap " + traps[t].getName() + " enterprise " +
                        traps[t].getEnterprise());
            }
        }
    }
}
