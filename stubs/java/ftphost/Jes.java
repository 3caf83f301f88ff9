package ftphost;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Files;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Stand-in for the mainframe host's job entry (see {@link HostStub}), for tests only. It runs a
 * small JCL subset against the data sets under the data folder and keeps each job's spool.
 * <ul>
 * <li>JCL: JOB (MSGCLASS=), EXEC PGM=, DD DSN=...,DISP=..., DD SYSOUT=..., DD * with in-stream data
 * up to the next /* or // line, //* comments, continuation after a trailing comma. Text beyond
 * column 71 of a // line is a JCL error.
 * <li>DISP: SHR and OLD need the data set, NEW must not find it, NEW and MOD create it (a member
 * name creates a PDS), (...,DELETE) deletes it after the step. A program rewrites what it writes:
 * MOD does not append here.
 * <li>The only program is SDCONV, the stand-in for the host's conversion. The first line of DD SCRIPT
 * that is not a comment (*) is its directive, PDS2XML or XML2PDS. It reads the service definition
 * from DD PDS or DD XML, checks it with the JDK's SAX parser, writes it to the other one and reports
 * to DD SYSPRINT, ending with a RESULT line. The host's own table format is not rebuilt: the PDS
 * member simply holds the XML text.
 * <li>Spool: 1 job log, 2 numbered JCL and JCL errors, 3 step messages, then one file per SYSOUT DD.
 * Output of MSGCLASS H is held and can be fetched, other output cannot.
 * </ul>
 */
class Jes {

    private static final Logger LOG = Logger.getLogger("ftphost");

    private final File dir;
    private final int inputMs;
    private final int activeMs;
    private final List<Job> jobs = new ArrayList<>();

    static class Job {
        String id, owner, name = "", msgClass = "A", rc = "";
        final List<String> spool = new ArrayList<>();
        volatile String status = "INPUT";
    }

    /** A JCL statement: the line it starts on, its fields, in-stream data, and output if SYSOUT. */
    static class Stmt {
        int line;
        String name, op, text;
        Map<String, String> ops;
        List<String> data;
        StringBuilder out;
    }

    Jes(File dir, int inputMs, int activeMs) {
        this.dir = dir;
        this.inputMs = inputMs;
        this.activeMs = activeMs;
    }

    /** Reads a job and runs it (at once if no input and active time is set); returns its id. */
    String submit(String owner, String text) {
        Job j = new Job();
        synchronized (this) {
            j.id = String.format("JOB%05d", jobs.size() + 1);
            j.owner = owner;
            jobs.add(j);
        }
        List<String> lines = text.lines().toList();
        List<String> errors = new ArrayList<>();
        List<List<Stmt>> steps = steps(j, parse(lines, errors), errors);
        if (inputMs + activeMs == 0) {
            run(j, lines, steps, errors);
        } else {
            new Thread(() -> {
                pause(inputMs);
                j.status = "ACTIVE";
                pause(activeMs);
                run(j, lines, steps, errors);
            }).start();
        }
        return j.id;
    }

    synchronized String list(String owner) {
        StringBuilder s = new StringBuilder();
        for (Job j : jobs) {
            if (j.owner.equals(owner)) {
                s.append(String.format("%-8s %s %s %s%n", j.name, j.id, j.status, j.rc));
            }
        }
        return s.toString();
    }

    /** Spool file k of a finished, held job, from "JOBnnnnn.k"; ".X" gives all of them. */
    synchronized String spool(String owner, String name) {
        for (Job j : jobs) {
            if (j.owner.equals(owner) && name.startsWith(j.id + ".") && j.status.equals("OUTPUT") && j.msgClass.equals("H")) {
                String k = name.substring(j.id.length() + 1);
                if (k.equals("X")) {
                    return String.join("", j.spool);
                }
                try {
                    return j.spool.get(Integer.parseInt(k) - 1);
                } catch (RuntimeException e) {
                    return null;
                }
            }
        }
        return null;
    }

    /** Splits the job into statements: name, operation and operand text with continuations joined. */
    private List<Stmt> parse(List<String> lines, List<String> errors) {
        List<Stmt> stmts = new ArrayList<>();
        Stmt cont = null;
        List<String> data = null;
        for (int i = 0; i < lines.size(); i++) {
            String l = lines.get(i).stripTrailing();
            if (data != null && !l.startsWith("//") && !l.startsWith("/*")) {
                data.add(l);
                continue;
            }
            data = null;
            if (l.startsWith("//") && l.length() > 71) {
                errors.add("LINE " + (i + 1) + ": TEXT BEYOND COLUMN 71");
            }
            if (l.equals("//")) {
                break;
            }
            if (l.startsWith("/*") || l.startsWith("//*") || l.isEmpty()) {
                continue;
            }
            String[] f = fields(l);
            if (!l.startsWith("//") || f[1].isEmpty()) {
                errors.add("LINE " + (i + 1) + ": STATEMENT NOT RECOGNIZED");
                continue;
            }
            Stmt st = cont;
            if (st == null) {
                st = new Stmt();
                st.line = i + 1;
                st.name = f[0];
                st.op = f[1];
                st.text = f[2];
                stmts.add(st);
            } else {
                st.text += f[1];
            }
            cont = st.text.endsWith(",") ? st : null;
            if (cont == null && st.op.equals("DD") && st.text.matches("(\\*|DATA)(,.*)?")) {
                data = st.data = new ArrayList<>();
            }
        }
        return stmts;
    }

    /** Name, operation and operand fields of a // line; a blank in column 3 means no name. */
    private static String[] fields(String l) {
        String[] f = {"", "", ""};
        int k = l.startsWith("// ") ? 1 : 0;
        boolean quoted = false;
        StringBuilder b = new StringBuilder();
        for (char c : (l.substring(Math.min(2, l.length())) + " ").toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            }
            if (c != ' ' || quoted) {
                b.append(c);
            } else if (b.length() > 0) {
                if (k < 3) {
                    f[k++] = b.toString();
                }
                b.setLength(0);
            }
        }
        return f;
    }

    /** Operands split at commas outside quotes and parentheses; positional ones keyed "1", "2", ... */
    private static Map<String, String> operands(String text) {
        Map<String, String> ops = new HashMap<>();
        int depth = 0, positional = 0;
        boolean quoted = false;
        StringBuilder b = new StringBuilder();
        for (char c : (text + ",").toCharArray()) {
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && (c == '(' || c == ')')) {
                depth += c == '(' ? 1 : -1;
            }
            if (c != ',' || quoted || depth > 0) {
                b.append(c);
                continue;
            }
            String o = b.toString();
            if (o.matches("[A-Z]+=.*")) {
                ops.put(o.substring(0, o.indexOf('=')), o.substring(o.indexOf('=') + 1));
            } else {
                ops.put(String.valueOf(++positional), o);
            }
            b.setLength(0);
        }
        return ops;
    }

    /** DISP as {status, normal disposition}, or null if the status is not valid. */
    private static String[] disp(Stmt dd) {
        String[] d = (dd.ops.getOrDefault("DISP", "NEW").replaceAll("[()]", "") + ",,").split(",");
        return d.length > 0 && d[0].matches("SHR|OLD|NEW|MOD") ? new String[] {d[0], d.length > 1 ? d[1] : ""} : null;
    }

    /** Checks the statements and groups them into steps: each an EXEC followed by its DDs. */
    private List<List<Stmt>> steps(Job j, List<Stmt> stmts, List<String> errors) {
        List<List<Stmt>> steps = new ArrayList<>();
        if (stmts.isEmpty()) {
            errors.add("NO JOB STATEMENT");
        }
        for (Stmt s : stmts) {
            s.ops = operands(s.text);
            String at = "LINE " + s.line + ": ";
            if (s == stmts.get(0) && s.op.equals("JOB")) {
                j.name = s.name;
                j.msgClass = s.ops.getOrDefault("MSGCLASS", "A");
            } else if (s == stmts.get(0) || s.op.equals("JOB")) {
                errors.add(at + "THE JOB STATEMENT MUST COME FIRST, AND ONCE");
            } else if (s.op.equals("EXEC")) {
                if (!"SDCONV".equals(s.ops.get("PGM"))) {
                    errors.add(at + "PROGRAM " + s.ops.getOrDefault("PGM", "?") + " NOT FOUND");
                }
                steps.add(new ArrayList<>(List.of(s)));
            } else if (!s.op.equals("DD") || steps.isEmpty()) {
                errors.add(at + "UNEXPECTED " + s.op + " STATEMENT");
            } else if (s.data == null && !s.ops.containsKey("SYSOUT") && (!s.ops.containsKey("DSN") || disp(s) == null)) {
                errors.add(at + "DD NEEDS *, SYSOUT= OR DSN= WITH A VALID DISP");
            } else {
                steps.get(steps.size() - 1).add(s);
            }
        }
        return steps;
    }

    /** Runs the steps unless there is a JCL error, and writes the spool. */
    private synchronized void run(Job j, List<String> lines, List<List<Stmt>> steps, List<String> errors) {
        StringBuilder jcl = new StringBuilder(), msgs = new StringBuilder();
        List<String> sysout = new ArrayList<>();
        for (int i = 0; i < lines.size(); i++) {
            jcl.append(String.format("%5d %s%n", i + 1, lines.get(i)));
        }
        errors.forEach(e -> jcl.append(" JCL ERROR ").append(e).append('\n'));
        String error = errors.isEmpty() ? null : "JCL ERROR";
        int max = 0;
        for (List<Stmt> step : steps) {
            Map<String, Stmt> dds = new HashMap<>();
            for (Stmt dd : step.subList(1, step.size())) {
                dds.put(dd.name, dd);
                dd.out = dd.ops.containsKey("SYSOUT") ? new StringBuilder() : null;
                String e = error == null && dd.ops.containsKey("DSN") ? allocate(dd) : null;
                if (e != null) {
                    msgs.append(String.format(" %-8s JCL ERROR - DD %s: %s%n", step.get(0).name, dd.name, e));
                    error = "JCL ERROR";
                }
            }
            if (error != null) {
                break;
            }
            Stmt print = dds.get("SYSPRINT");
            int cc = sdconv(dds, print != null && print.out != null ? print.out : new StringBuilder());
            max = Math.max(max, cc);
            msgs.append(String.format(" %-8s PGM=%-8s COND CODE %04d%n", step.get(0).name, "SDCONV", cc));
            for (Stmt dd : step) {
                if (dd.out != null) {
                    sysout.add(dd.out.toString());
                } else if (dd.ops.containsKey("DSN") && disp(dd)[1].equals("DELETE")) {
                    delete(new File(dir, dd.ops.get("DSN").replaceAll("\\(.*", "")));
                }
            }
        }
        j.rc = error != null ? "JCLERR" : String.valueOf(max);
        String time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH.mm.ss"));
        j.spool.add(String.format(" %s %s  %-8s STARTED - MSGCLASS %s%n %s %s  %-8s ENDED - %s%n", time, j.id, j.name,
            j.msgClass, time, j.id, j.name, error != null ? error : String.format("HIGHEST COND CODE %04d", max)));
        j.spool.add(jcl.toString());
        j.spool.add(msgs.toString());
        j.spool.addAll(sysout);
        j.status = "OUTPUT";
        LOG.info(j.id + " " + j.name + " ended " + j.rc);
    }

    /** Allocates a DD's data set as its DISP says; returns the JCL error, or null. */
    private String allocate(Stmt dd) {
        String dsn = dd.ops.get("DSN");
        String status = disp(dd)[0];
        File ds = new File(dir, dsn.replaceAll("\\(.*", ""));
        if (!ds.exists() && (status.equals("SHR") || status.equals("OLD"))) {
            return "DATA SET " + ds.getName() + " NOT FOUND";
        }
        if (ds.exists() && status.equals("NEW")) {
            return "DATA SET " + ds.getName() + " ALREADY EXISTS";
        }
        try {
            if (!ds.exists() && dsn.contains("(")) {
                Files.createDirectories(ds.toPath());
            } else if (!ds.exists()) {
                Files.createFile(ds.toPath());
            }
        } catch (IOException e) {
            return "DATA SET " + ds.getName() + " NOT ALLOCATED";
        }
        return null;
    }

    /** The stand-in conversion program, see the class comment; returns its condition code. */
    private int sdconv(Map<String, Stmt> dds, StringBuilder out) {
        out.append(" SDCONV - SERVICE DEFINITION CONVERSION (STAND-IN HOST)\n");
        int cc = 0;
        String result = " CONVERSION OK ";
        try {
            String directive = "";
            for (String l : read(dds, "SCRIPT")) {
                if (!l.isBlank() && !l.trim().startsWith("*")) {
                    directive = l.trim();
                    break;
                }
            }
            if (!directive.matches("PDS2XML|XML2PDS")) {
                throw new IOException("SCRIPT HAS NO DIRECTIVE PDS2XML OR XML2PDS");
            }
            String from = directive.substring(0, 3), to = directive.substring(4);
            out.append(" DIRECTIVE ").append(directive).append('\n');
            String text = String.join("\n", read(dds, from)) + "\n";
            SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(text)), new DefaultHandler());
            Stmt target = dds.get(to);
            if (target == null || !target.ops.containsKey("DSN")) {
                throw new IOException("DD " + to + " MISSING");
            }
            Files.writeString(new File(dir, target.ops.get("DSN").replace('(', '/').replace(")", "")).toPath(), text);
            out.append(" ").append(text.lines().count()).append(" LINES WRITTEN TO ").append(target.ops.get("DSN")).append('\n');
        } catch (SAXParseException e) {
            cc = 8;
            result = " CONVERSION FAILED - XML NOT WELL-FORMED, LINE " + e.getLineNumber() + ": " + e.getMessage() + " ";
        } catch (Exception e) {
            cc = 12;
            result = " CONVERSION FAILED - " + e.getMessage() + " ";
        }
        out.append(" <RESULT>").append(result).append("</RESULT>\n");
        return cc;
    }

    /** The lines of a DD: its in-stream data or its data set. */
    private List<String> read(Map<String, Stmt> dds, String name) throws IOException {
        Stmt dd = dds.get(name);
        if (dd == null || dd.data == null && !dd.ops.containsKey("DSN")) {
            throw new IOException("DD " + name + " MISSING");
        }
        if (dd.data != null) {
            return dd.data;
        }
        File f = new File(dir, dd.ops.get("DSN").replace('(', '/').replace(")", ""));
        if (!f.isFile()) {
            throw new IOException("DATA SET " + dd.ops.get("DSN") + " NOT FOUND");
        }
        return Files.readAllLines(f.toPath());
    }

    private static void delete(File ds) {
        try (var files = Files.walk(ds.toPath())) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException e) {
            LOG.warning("cannot delete " + ds);
        }
    }

    private static void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
        }
    }
}
