/*
 * AAR support for a plain Maven build (no Gradle, no Android SDK).
 * Run by exec-maven-plugin as  java build/AarTool.java --key=value ...  (JDK 11+ source launcher).
 *
 *  1. unpacks every AAR named in the ordered lists written by dependency:build-classpath
 *     (res/, assets/, AndroidManifest.xml, R.txt) into target/aar/<repository layout>/
 *  2. copies the classes of each AAR's classes.jar and libs/*.jar into target/classes
 *     (test-scope AARs into target/test-classes), so they are on the compile and test
 *     classpath; R.class / R$*.class of libraries are dropped (aapt regenerates them)
 *  3. runs Debian's aapt over the app's res/ + every AAR's res/ (Maven classpath order =
 *     overlay priority, first -S wins) with --auto-add-overlay, writing the app's R.java (-J)
 *     and the resource APK (-F) that Robolectric loads (android_resource_apk in
 *     test_config.properties).  R classes for the library packages: --library-r=inherit
 *     (default) writes tiny R classes extending the app's R; --library-r=full makes aapt write
 *     a complete R.java per library package (--extra-packages).
 *  aapt (v1, Android 10) rejects some aapt2-era constructs found in AARs; fixed on the fly:
 *     <id name=".."/> -> <item type="id" ../>, format= on android: attrs in styleables dropped,
 *     forward @id/ references pre-declared (every @+id/ of every res dir -> values/zz_aapt1_ids.xml).
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;

public class AarTool {
    /**
     * Takes the package attribute of the first manifest tag. The attribute may sit after other
     * attributes, and DOTALL lets the tag span several lines.
     */
    static final Pattern PACKAGE = Pattern.compile("<manifest\\b[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL);
    /**
     * Matches R.class and R$anything.class at any depth, such as a/b/R$id.class, but not BR.class,
     * because R must follow a slash or the start of the name.
     */
    static final Pattern LIB_R = Pattern.compile("(^|.*/)R(\\$[^/]*)?\\.class");

    public static void main(String[] args) throws Exception {
        Map<String, String> o = new HashMap<>();
        for (String a : args) {
            // Each argument must look like --key=value; the value is cut at the first '=', so it
            // may hold more '=' signs, and a repeated key keeps its last value.
            if (!a.startsWith("--") || !a.contains("=")) throw new IllegalArgumentException("bad arg " + a);
            o.put(a.substring(2, a.indexOf('=')), a.substring(a.indexOf('=') + 1));
        }
        // Normalized and absolute so that relativize and startsWith against the AAR paths work
        // whatever form the argument took.
        Path localRepo = Paths.get(req(o, "local-repo")).toAbsolutePath().normalize();
        Path aarDir = Paths.get(req(o, "aar-dir"));
        Path testAarDir = Paths.get(req(o, "test-aar-dir"));
        Path classes = Paths.get(req(o, "classes-dir"));
        Path testClasses = Paths.get(req(o, "test-classes-dir"));
        Path manifest = Paths.get(req(o, "manifest"));
        Path appRes = Paths.get(req(o, "res-dir"));
        Path appAssets = Paths.get(req(o, "assets-dir"));
        Path genDir = Paths.get(req(o, "gen-dir"));
        Path resApk = Paths.get(req(o, "res-apk"));
        String aapt = o.getOrDefault("aapt", "aapt");
        Path frameworkRes = Paths.get(o.getOrDefault("framework-res", "/usr/share/android-framework-res/framework-res.apk"));
        // "inherit" (default): aapt writes only the app's R.java; every library package gets a tiny
        // R whose nested classes extend the app's (JVM field resolution finds the inherited ids).
        // "full": aapt --extra-packages writes a complete R.java per library package (slow javac).
        String libraryR = o.getOrDefault("library-r", "inherit");
        // A blank or missing value adds nothing; otherwise the extra aapt arguments are split on
        // runs of whitespace, so no single argument may contain a space.
        List<String> extraAaptArgs = o.containsKey("aapt-args") && !o.get("aapt-args").isBlank()
                ? Arrays.asList(o.get("aapt-args").trim().split("\\s+")) : List.of();

        List<Path> mainAars = readList(Paths.get(req(o, "aar-list")));
        List<Path> testAars = new ArrayList<>(readList(Paths.get(req(o, "test-aar-list"))));
        // Relies on Path equality, so an AAR stays in the test list unless it is spelled the same
        // way in both lists.
        testAars.removeAll(mainAars);   // the test list is "all scopes": keep the test-only AARs

        long t0 = System.currentTimeMillis();
        List<Lib> libs = new ArrayList<>();
        String jetify = o.getOrDefault("jetify", "");
        for (Path aar : mainAars) {
            String rel = localRepo.relativize(aar.toAbsolutePath().normalize()).toString();
            // jetify is a comma list of prefixes of the AAR's repository-relative path; a matching
            // AAR is rewritten first and then unpacked from the rewritten copy. Test-only AARs are
            // never rewritten.
            boolean old = !jetify.isEmpty() && Arrays.stream(jetify.split(",")).anyMatch(rel::startsWith);
            // Only main-scope AARs become Libs, so only they feed aapt's -S, -A and R packages;
            // test AARs only add classes.
            libs.add(unpack(old ? jetified(aar, aarDir.resolveSibling("jetified")) : aar, localRepo, aarDir, classes));
        }
        for (Path aar : testAars) unpack(aar, localRepo, testAarDir, testClasses);
        long t1 = System.currentTimeMillis();

        String appPkg = packageOf(manifest);
        Path appResCopy = resApk.resolveSibling("aapt-app-res");   // app res/ with the same aapt1 fix-ups
        // The app's fixed-up res copy is the first -S, so its resources win over every library's
        // in the overlay.
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", manifest.toString(), "-S", appResCopy.toString()));
        // Files whose modification times decide staleness: the manifest, the app res tree, every
        // library AAR and, when present, the assets directory.
        List<Path> inputs = new ArrayList<>(List.of(manifest, appRes));
        LinkedHashSet<String> pkgs = new LinkedHashSet<>();
        int resDirs = 0;
        for (Lib lib : libs) {
            if (lib.hasRes) {
                cmd.add("-S");
                cmd.add(lib.dir.resolve("res").toString());
                resDirs++;
            }
            // A library gets an R package only if it carries resources or a non-empty R.txt and
            // its package differs from the app's; the LinkedHashSet drops duplicates and keeps
            // first-seen order.
            if ((lib.hasRes || lib.hasRTxt) && lib.pkg != null && !lib.pkg.equals(appPkg)) pkgs.add(lib.pkg);
            inputs.add(lib.aar);
        }
        // App assets come before every library's assets, mirroring the -S order.
        if (Files.isDirectory(appAssets)) {
            cmd.add("-A");
            cmd.add(appAssets.toString());
            inputs.add(appAssets);
        }
        for (Lib lib : libs) {
            if (Files.isDirectory(lib.dir.resolve("assets"))) {
                cmd.add("-A");
                cmd.add(lib.dir.resolve("assets").toString());
            }
        }
        cmd.addAll(List.of("-I", frameworkRes.toString(), "-J", genDir.toString(), "-F", resApk.toString()));
        // aapt takes the extra packages as one colon-joined argument.
        if (!pkgs.isEmpty() && libraryR.equals("full")) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", pkgs));
        }
        cmd.addAll(extraAaptArgs);

        Path cmdFile = resApk.resolveSibling("aapt-command.txt");
        String cmdText = String.join(" \\\n  ", cmd) + "\n";
        Path stampFile = resApk.resolveSibling("aapt-stamp.txt");
        // The stamp changes when the command, the R mode, the package list, or any app input's
        // name, size or time changes. Changes to AARs are caught through their times in inputs,
        // since they also alter the -S list only when added or removed.
        String stamp = cmdText + "# library-r=" + libraryR + " " + pkgs + "\n" + fingerprint(List.of(manifest, appRes, appAssets));
        // Up to date needs all of: the APK, the gen dir and a matching stamp exist, and no input
        // is as new as the APK.
        boolean upToDate = Files.exists(resApk) && Files.isDirectory(genDir) && Files.exists(stampFile)
                && Files.readString(stampFile).equals(stamp)
                && newest(inputs) < Files.getLastModifiedTime(resApk).toMillis();
        if (upToDate) {
            System.out.printf("[aar] %d AARs (%d test), aapt up to date (%s)%n", libs.size(), testAars.size(), resApk);
            return;
        }
        // Checked only after the up-to-date test, so a build that skips aapt needs no framework
        // APK.
        if (!Files.isRegularFile(frameworkRes))
            die(frameworkRes + " missing: apt-get install -y aapt android-framework-res");
        // The copy is rebuilt on every aapt run, so resources deleted from the app's res also
        // vanish from aapt's input.
        compatCopy(appRes, appResCopy);
        // aapt1 cannot resolve forward references (@id/x before @+id/x in a layout; fine in aapt2):
        // pre-declare every @+id/ found in any res dir as <item type="id"/>.
        TreeSet<String> ids = new TreeSet<>();
        // Ids are scanned in the original app res and every library res dir with files, and then
        // written only into the app copy, which aapt reads first.
        List<Path> allRes = new ArrayList<>(List.of(appRes));
        for (Lib lib : libs) if (lib.hasRes) allRes.add(lib.dir.resolve("res"));
        Pattern plusId = Pattern.compile("@\\+id/([A-Za-z0-9_]+)");
        for (Path r : allRes) {
            try (Stream<Path> s = Files.walk(r)) {
                // Casting the stream's iterator method to Iterable lets a for-each loop run over
                // the stream while the try block still closes it.
                for (Path f : (Iterable<Path>) s.filter(x -> x.toString().endsWith(".xml"))::iterator) {
                    Matcher m = plusId.matcher(Files.readString(f));
                    while (m.find()) ids.add(m.group(1));
                }
            }
        }
        // The TreeSet sorts and dedups ids, so the generated file is the same from run to run for
        // the same inputs. The zz_ prefix is only part of the file name.
        StringBuilder idXml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated by AarTool: ids pre-declared for aapt1 -->\n<resources>\n");
        for (String id : ids) idXml.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        idXml.append("</resources>\n");
        Files.createDirectories(appResCopy.resolve("values"));
        Files.writeString(appResCopy.resolve("values").resolve("zz_aapt1_ids.xml"), idXml);
        // Wiping genDir removes R.java files of packages no longer in the list.
        deleteTree(genDir);
        Files.createDirectories(genDir);
        Files.createDirectories(resApk.getParent());
        // The APK and stamp are removed before aapt runs, so a failed run cannot look up to date
        // next time.
        Files.deleteIfExists(resApk);
        Files.writeString(cmdFile, cmdText);
        Files.deleteIfExists(stampFile);
        Process p;
        try {
            p = new ProcessBuilder(cmd).inheritIO().start();
        } catch (IOException e) {
            die("cannot run '" + aapt + "' (" + e.getMessage() + "): apt-get install -y aapt android-framework-res");
            // Never reached at run time because die exits, but the compiler needs it to see that p
            // is assigned below.
            return;
        }
        int rc = p.waitFor();
        if (rc != 0) die("aapt failed with exit code " + rc + "; command in " + cmdFile);
        // In inherit mode the app R.java must exist first, which is why this follows a successful
        // aapt run.
        if (libraryR.equals("inherit")) writeInheritingLibraryRs(genDir, appPkg, pkgs);
        // Written last, so the stamp exists only after every step has succeeded.
        Files.writeString(stampFile, stamp);
        long t2 = System.currentTimeMillis();
        System.out.printf("[aar] %d AARs unpacked (%d test-only) in %d ms; aapt: %d res dirs, %d library R packages (%s), %d ms -> %s%n",
                libs.size(), testAars.size(), t1 - t0, resDirs + 1, pkgs.size(), libraryR, t2 - t1, resApk);
    }

    static final Pattern R_INNER = Pattern.compile("public static final class (\\w+) \\{");

    /**
     * Collects the nested class names of the app R.java, rewrites them from final to extendable,
     * then writes an R for each library package whose nested classes extend the app's. A reference
     * such as lib.R.string.x resolves to the app's inherited static field, and the library's own R
     * classes were dropped when its classes were extracted.
     */
    static void writeInheritingLibraryRs(Path genDir, String appPkg, Collection<String> pkgs) throws IOException {
        Path appR = genDir.resolve(appPkg.replace('.', '/')).resolve("R.java");
        String src = Files.readString(appR);
        List<String> inner = new ArrayList<>();
        Matcher m = R_INNER.matcher(src);
        while (m.find()) inner.add(m.group(1));
        Files.writeString(appR, R_INNER.matcher(src).replaceAll("public static class $1 {"));   // make extendable
        for (String pkg : pkgs) {
            StringBuilder sb = new StringBuilder("/* Generated by AarTool: ids are those of ")
                    .append(appPkg).append(".R (one merged resource table). */\npackage ").append(pkg)
                    .append(";\n\npublic final class R {\n    private R() {}\n");
            for (String c : inner)
                sb.append("    public static final class ").append(c).append(" extends ").append(appPkg)
                        .append(".R.").append(c).append(" {}\n");
            sb.append("}\n");
            Path f = genDir.resolve(pkg.replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, sb);
        }
    }

    /**
     * pkg is null when the AAR has no manifest or no package attribute; hasRes is true only if res
     * holds at least one regular file.
     */
    static final class Lib {
        Path aar, dir;
        String pkg;
        boolean hasRes, hasRTxt;
    }

    /**
     * Pre-AndroidX AARs (support-library references) rewritten to AndroidX with jetifier-processor, which must be
     * on this tool's classpath (called by reflection, so the tool still compiles without it).
     */
    static Path jetified(Path aar, Path outDir) throws Exception {
        // Reuses the rewritten copy while it is at least as new as the source AAR; otherwise
        // jetifier runs again through reflection.
        Path out = outDir.resolve(aar.getFileName());
        if (Files.exists(out) && Files.getLastModifiedTime(out).compareTo(Files.getLastModifiedTime(aar)) >= 0) return out;
        Files.createDirectories(outDir);
        Class<?> parser = Class.forName("com.android.tools.build.jetifier.core.config.ConfigParser");
        Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
        Class<?> proc = Class.forName("com.android.tools.build.jetifier.processor.Processor");
        Object companion = proc.getField("Companion").get(null);
        Object processor = companion.getClass().getMethod("createProcessor3", config.getClass(), boolean.class, boolean.class,
                boolean.class, boolean.class, boolean.class, String.class).invoke(companion, config, false, false, true, false, false, null);
        Object mapping = Class.forName("com.android.tools.build.jetifier.processor.FileMapping")
                .getConstructor(File.class, File.class).newInstance(aar.toFile(), out.toFile());
        proc.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(processor, Set.of(mapping), true, false);
        return out;
    }

    static Lib unpack(Path aar, Path localRepo, Path root, Path classesOut) throws IOException {
        Path abs = aar.toAbsolutePath().normalize();
        // Inside the local repository the unpack dir mirrors the AAR's folder, e.g.
        // repo/g/a/1.0/a-1.0.aar becomes root/g/a/1.0; outside it, the file name without .aar is
        // used.
        Path rel = abs.startsWith(localRepo) ? localRepo.relativize(abs.getParent())
                : Paths.get(abs.getFileName().toString().replaceFirst("\\.aar$", ""));
        Lib lib = new Lib();
        lib.aar = abs;
        lib.dir = root.resolve(rel);
        Path stamp = lib.dir.resolve(".unpacked");
        // The key covers the AAR's path, size, time and the classes target, so a changed file or a
        // switch of target dir unpacks again.
        String key = abs + " " + Files.size(abs) + " " + Files.getLastModifiedTime(abs).toMillis()
                + " -> " + classesOut.toAbsolutePath();
        // A missing classes dir, for example after a clean, also forces unpacking.
        if (!(Files.exists(stamp) && Files.readString(stamp).equals(key) && Files.isDirectory(classesOut))) {
            deleteTree(lib.dir);
            Files.createDirectories(lib.dir);
            Files.createDirectories(classesOut);
            try (ZipInputStream zin = new ZipInputStream(new BufferedInputStream(Files.newInputStream(abs)))) {
                for (ZipEntry e; (e = zin.getNextEntry()) != null; ) {
                    String n = e.getName();
                    if (e.isDirectory()) continue;
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        // The wrapper reads just the current entry's bytes; closing it would close
                        // zin, so it is left open.
                        extractClasses(new ZipInputStream(zin), classesOut);   // nested jar, do not close zin
                    } else if (n.startsWith("res/") || n.startsWith("assets/") || n.equals("AndroidManifest.xml")
                            || n.equals("R.txt")) {
                        Path out = lib.dir.resolve(n).normalize();
                        // Entries whose normalized path leaves lib.dir, such as res/../../x, are
                        // skipped.
                        if (!out.startsWith(lib.dir)) continue;
                        Files.createDirectories(out.getParent());
                        if (isValuesXml(n)) {
                            Files.writeString(out, toAapt1(new String(zin.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8)));
                        } else {
                            Files.copy(zin, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
            // The stamp is written only after every entry is done, so an exception midway leaves
            // no stamp and the next run unpacks again.
            Files.writeString(stamp, key);
        }
        Path m = lib.dir.resolve("AndroidManifest.xml");
        lib.pkg = Files.exists(m) ? packageOf(m) : null;
        Path res = lib.dir.resolve("res");
        try (Stream<Path> s = Files.isDirectory(res) ? Files.walk(res) : Stream.empty()) {
            lib.hasRes = s.anyMatch(Files::isRegularFile);
        }
        Path rtxt = lib.dir.resolve("R.txt");
        lib.hasRTxt = Files.exists(rtxt) && Files.size(rtxt) > 0;
        return lib;
    }

    static boolean isValuesXml(String path) {
        // res/values-v21/styles.xml matches; res/layout/main.xml and res/values/sub/x.xml do not.
        return path.matches("(.*/)?res/values[^/]*/[^/]+\\.xml");
    }

    /**
     * Matches only when name is the tag's first attribute and the tag either self-closes or has an
     * empty body.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*(/>|>\\s*</id>)");
    /**
     * The two alternatives cover format= before the android: name and after it; the unmatched
     * alternative's groups are null.
     */
    static final Pattern ANDROID_ATTR_WITH_FORMAT =
            Pattern.compile("<attr\\b([^>]*?)\\s+format=\"[^\"]*\"([^>]*?\\bname=\"android:[^\"]+\"[^>]*?)>|<attr\\b([^>]*?\\bname=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"([^>]*)>");

    /**
     * AGP/aapt2-era values files use constructs Debian's aapt (v1) rejects:
     *  - {@code <id name="x"/>}  -> {@code <item type="id" name="x"/>}
     *  - a format= on an android: attr inside declare-styleable ("already defined") -> dropped
     */
    static String toAapt1(String xml) {
        String s = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=\"$1\"/>");
        Matcher m = ANDROID_ATTR_WITH_FORMAT.matcher(s);
        StringBuilder sb = new StringBuilder();
        while (m.find()) {
            String rep = m.group(1) != null ? "<attr" + m.group(1) + m.group(2) + ">" : "<attr" + m.group(3) + m.group(4) + ">";
            // quoteReplacement keeps any $ or backslash in the attribute text literal.
            m.appendReplacement(sb, Matcher.quoteReplacement(rep));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Mirror a res/ tree into out/, applying {@link #toAapt1} to values XML; returns out. */
    static Path compatCopy(Path res, Path out) throws IOException {
        deleteTree(out);
        if (!Files.isDirectory(res)) return out;
        try (Stream<Path> s = Files.walk(res)) {
            for (Path f : (Iterable<Path>) s::iterator) {
                Path t = out.resolve(res.relativize(f).toString());
                if (Files.isDirectory(f)) {
                    Files.createDirectories(t);
                } else if (isValuesXml("res/" + res.relativize(f).toString().replace(File.separatorChar, '/'))) {
                    Files.writeString(t, toAapt1(Files.readString(f)));
                } else {
                    Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        return out;
    }

    static void extractClasses(ZipInputStream jar, Path out) throws IOException {
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            // The library R classes are skipped because aapt's output, or the generated inheriting
            // R, provides them.
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || LIB_R.matcher(n).matches()) continue;
            Path target = out.resolve(n).normalize();
            // Entries that would land outside the output dir after normalization are skipped.
            if (!target.startsWith(out.normalize())) continue;
            Files.createDirectories(target.getParent());
            Files.copy(jar, target, StandardCopyOption.REPLACE_EXISTING);
            // The class file keeps the time stored in the jar rather than the time it was
            // extracted.
            if (e.getLastModifiedTime() != null) Files.setLastModifiedTime(target, e.getLastModifiedTime());
        }
    }

    static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        return m.find() ? m.group(1) : null;
    }

    /**
     * Entries are split on the platform path separator; a missing or blank file and empty entries
     * give no paths.
     */
    static List<Path> readList(Path f) throws IOException {
        if (!Files.exists(f)) return List.of();
        String s = Files.readString(f).trim();
        if (s.isEmpty()) return List.of();
        return Arrays.stream(s.split(Pattern.quote(File.pathSeparator)))
                .map(String::trim).filter(x -> !x.isEmpty()).map(Paths::get).collect(Collectors.toList());
    }

    /** Name, size and time of every input file, so a removed or replaced resource also reruns aapt. */
    static String fingerprint(List<Path> paths) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                // The sorted walk makes the text independent of directory listing order, so equal
                // trees give equal stamps.
                for (Path q : (Iterable<Path>) s.sorted()::iterator)
                    sb.append(q).append(' ').append(Files.size(q)).append(' ').append(Files.getLastModifiedTime(q).toMillis()).append('\n');
            }
        }
        return sb.toString();
    }

    /**
     * Returns the latest modification time of any file or directory under the given paths, or 0 if
     * none exist.
     */
    static long newest(List<Path> paths) throws IOException {
        long max = 0;
        for (Path p : paths) {
            if (!Files.exists(p)) continue;
            try (Stream<Path> s = Files.walk(p)) {
                for (Path q : (Iterable<Path>) s::iterator) max = Math.max(max, Files.getLastModifiedTime(q).toMillis());
            }
        }
        return max;
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order deletes children before their parent directories.
            for (Path q : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(q);
        }
    }

    static String req(Map<String, String> o, String k) {
        String v = o.get(k);
        if (v == null) throw new IllegalArgumentException("missing --" + k + "=");
        return v;
    }

    static void die(String msg) {
        System.err.println("[aar] ERROR: " + msg);
        // Exits with status 1, which stops the calling build.
        System.exit(1);
    }
}
