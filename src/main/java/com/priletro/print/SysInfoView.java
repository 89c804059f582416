/*
 * Exposes JVM, operating system, memory, disk, environment, Java, container and JNDI details to a
 * page, either as single formatted strings or as lists of KeyValue rows. Every getter reads
 * Runtime, System properties or the environment at the moment it is called, so nothing is cached
 * and repeated reads can differ. Byte counts pass through formatBytes and ratios through
 * formatPct. The JNDI listing walks the naming tree recursively through listContext and turns
 * naming failures into ERROR rows instead of throwing.
 */
package com.priletro.print;

import com.priletro.util.AppServerInfo;
import com.priletro.util.QuickBenchmark;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.naming.Binding;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingEnumeration;
import javax.naming.NamingException;

@ManagedBean(name = "sysinfo")
@ViewScoped
public class SysInfoView implements Serializable {

    private static final long serialVersionUID = 1L;

    @PostConstruct
    public void init() {
    }

    public int getCore() {
        return Runtime.getRuntime().availableProcessors();
    }

    public String getOSName(){
        return System.getProperty("os.name");
    }

    public String getOSVersion(){
        return System.getProperty("os.version");
    }

    public String getArch(){
        return System.getProperty("os.arch");
    }

    public String getAppServer(){
        return AppServerInfo.getServerInfo();
    }

    public String getAppServerVersion(){
        return "-";
    }

    public String getMemMax() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        // Runtime.maxMemory returns Long.MAX_VALUE when the heap has no limit, and that case is
        // shown as text instead of a byte size.
        return maxMemory == Long.MAX_VALUE ? "no limit" : formatBytes(maxMemory);
    }

    public String getMemFree(){
        return formatBytes(Runtime.getRuntime().freeMemory());
    }

    public String getMemFreePct(){
        // The ratio is free heap over the heap currently committed (totalMemory), not over the
        // maximum heap. For example, 64 MB free of 256 MB gives 0.25, shown as "25.0 %".
        double pct = (double)Runtime.getRuntime().freeMemory() / Runtime.getRuntime().totalMemory();
        return formatPct(pct);
    }

    public String getMemUsed(){
        return formatBytes(Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory());
    }

    public String getMemUsedPct(){
        // This is the complement of the free ratio. With 0.25 free it returns formatPct(0.75),
        // which is "75.0 %".
        double pct = (double)Runtime.getRuntime().freeMemory() / Runtime.getRuntime().totalMemory();
        return formatPct(1 - pct);
    }

    /**
     * Reports totalMemory, the heap the JVM has committed so far, which can grow up to the value
     * shown by getMemMax.
     */
    public String getMemAvail(){
        return formatBytes(Runtime.getRuntime().totalMemory());
    }

    /**
     * Runs the full timed benchmark on every call, so the request that reads this value waits for
     * the whole run.
     */
    public String getCPUScore(){
        return QuickBenchmark.benchmark();
    }


    public List<KeyValue> getSystemInfo() {
        ArrayList<KeyValue> infos = new ArrayList<>();
        infos.add( new KeyValue("Available processors (cores)", Runtime.getRuntime().availableProcessors()) );
        infos.add( new KeyValue("Free memory", formatBytes(Runtime.getRuntime().freeMemory())) );

        long maxMemory = Runtime.getRuntime().maxMemory();
        infos.add( new KeyValue("Maximum memory", maxMemory == Long.MAX_VALUE ? "no limit" : formatBytes(maxMemory) ));

        infos.add( new KeyValue("Total memory available to JVM: ", formatBytes(Runtime.getRuntime().totalMemory())));

        // Adds four rows for each filesystem root: a header with the root path, then total, free
        // and usable space.
        for (File root : File.listRoots()) {
            infos.add(new KeyValue("FILE SYSTEM ROOT", root.getAbsolutePath()));
            infos.add(new KeyValue(". Total space (bytes)", formatBytes(root.getTotalSpace())));
            infos.add(new KeyValue(". Free space (bytes)", formatBytes(root.getFreeSpace())));
            infos.add(new KeyValue(". Usable space (bytes)", formatBytes(root.getUsableSpace())));
        }
        return infos;
    }


    private KeyValue getSystemProperty(String key){
        return new KeyValue(key, System.getProperty(key));
    }

    /**
     * System.getenv returns null for an unset variable, so the row's value can be null.
     */
    private KeyValue getEnvProperty(String key){
        return new KeyValue(key, System.getenv(key));
    }

    public List<KeyValue> getOSInfo() {
        ArrayList<KeyValue> infos = new ArrayList<>();
        infos.add( getSystemProperty("os.name") );
        infos.add( getSystemProperty("os.version") );
        infos.add( getSystemProperty("os.arch") );
        infos.add( getEnvProperty("PROCESSOR_IDENTIFIER") );
        return infos;
    }

    public List<KeyValue> getEnv() {
        ArrayList<KeyValue> infos = new ArrayList<>();
        Map<String, String> env = System.getenv();
        // Rows follow the environment map's iteration order and are not sorted.
        for (String envName : env.keySet()) {
            infos.add( new KeyValue(envName, env.get(envName)) );
        }
        return infos;
    }

    public List<KeyValue> getServerInfo() {
        ArrayList<KeyValue> infos = new ArrayList<>();
        infos.add( new KeyValue("ServerInfo", getAppServer()) );
        return infos;
    }


    public List<KeyValue> getJavaInfo() {
        ArrayList<KeyValue> infos = new ArrayList<>();
        infos.add( getSystemProperty("java.version") );
        infos.add( getSystemProperty("java.vm.version") );
        infos.add( getSystemProperty("java.runtime.version") );
        infos.add( getSystemProperty("java.home") );
        infos.add( getSystemProperty("java.vendor") );
        infos.add( getSystemProperty("java.vendor.url") );
        infos.add( getSystemProperty("java.class.path") );
        infos.add( getSystemProperty("user.dir") );
        infos.add( getSystemProperty("user.home") );
        infos.add( getSystemProperty("user.name") );
        infos.add( getSystemProperty("java.io.tmpdir") );
        return infos;
    }

    /**
     * Keeps the text up to the second dot and parses it. For example, "1.8.0_292" becomes 1.8. The
     * version string is expected to contain at least two dots.
     */
    static double getJavaVersion() {
        String version = System.getProperty("java.version");
        int pos = version.indexOf('.');
        pos = version.indexOf('.', pos+1);
        return Double.parseDouble (version.substring (0, pos));
    }

    public List<KeyValue> getJNDIInfo() {
        ArrayList<KeyValue> infos = new ArrayList<>();
        try {
            final String contextRoot = AppServerInfo.getJNDIContext() + "/env/list";
            Context ctx = new InitialContext();
            // Lists the bindings of the initial context's own name. Each top-level binding becomes
            // a row of its name and class name, and any binding that is itself a Context is then
            // descended into.
            NamingEnumeration<Binding> list = ctx.listBindings(ctx.getNameInNamespace());
            while (list.hasMore()) {
                Binding item = list.next();
                Object o = item.getObject();
                infos.add( new KeyValue(item.getName(), item.getClassName()) );
                if (o instanceof Context) {
                    listContext((Context) o, item.getName(), infos);
                }
            }
        } catch (NamingException e) {
            e.printStackTrace();
            infos.add( new KeyValue("ERROR", e.getMessage()) );
        }
        return infos;
    }

    /**
     * Recursively collects the leaf bindings of ctx into collector. Each leaf becomes a row named
     * resName + "/" + its name, valued with its object's toString. Subcontexts add no row of their
     * own; they recurse with only their own name as the prefix, so a leaf "ds" under "jdbc" is
     * labelled "jdbc/ds".
     */
    private void listContext(final Context ctx, final String resName, ArrayList<KeyValue> collector) {
        try {
            NamingEnumeration<Binding> list = ctx.listBindings(ctx.getNameInNamespace());
            while (list.hasMore()) {
                Binding item = list.next();
                Object o = item.getObject();
                final String itemFullName = resName + "/" + item.getName();
                if (o instanceof Context) {
                    listContext((Context) o, item.getName(), collector);
                } else {
                    collector.add( new KeyValue(itemFullName, item.getObject().toString()) );
                }
            }
        } catch (NamingException e) {
            e.printStackTrace();
            collector.add( new KeyValue("ERROR", e.getMessage()) );
        }
    }

    /**
     * Chooses the largest binary unit in which the value is strictly greater than 1, with two
     * decimals except megabytes, which use whole numbers. For example, 5,368,709,120 gives "5.00
     * GB". Exactly 1,048,576 has m equal to 1, not greater, so it falls to "1024.00 KB". Zero
     * gives "0.00 Bytes".
     */
    public static String formatBytes (long size) {
        String hrSize = null;
        double b = size;
        double k = size / 1024.0;
        double m = size / 1024.0 / 1024.0;
        double g = size / 1024.0 / 1024.0 / 1024.0;
        double t = size / 1024.0 / 1024.0 / 1024.0 / 1024.0;
        DecimalFormat dec = new DecimalFormat("0.00");

        if (t > 1)
            hrSize = dec.format(t).concat(" TB");
        else if (g > 1)
            hrSize = dec.format(g).concat(" GB");
        else if (m > 1) {
            dec = new DecimalFormat("0");
            hrSize = dec.format(m).concat(" MB");
        }
        else if (k > 1)
            hrSize = dec.format(k).concat(" KB");
        else
            hrSize = dec.format(b).concat(" Bytes");
        return hrSize;
    }

    private String formatPct(double value) {
        // Rounds to one decimal place. For example, 0.12345 times 1000 is 123.45, which rounds to
        // 123 and then becomes "12.3 %".
        return Double.toString(Math.round(1000 * value) / 10.0) + " %";
    }
}
