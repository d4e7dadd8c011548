/*
 * Runs in a fixed order, driven by main: stage the sources, unpack every AAR, merge the manifests
 * and assets, link all resources in one aapt call, then write Java and properties files from that
 * call's output. The static paths base, build and aarDir are set at the top of main, and every
 * other method resolves against them, so those methods only work after main has set them. Only
 * AARs listed in main.txt reach the manifest, assets, aapt and the library R classes; test-only
 * AARs add nothing but their classes. A failing aapt run throws before any R, glue or test config
 * is written.
 */
import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.zip.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.*;
import javax.xml.transform.stream.*;
import org.w3c.dom.*;

/**
 * Build helper (generate-sources phase): does the Android Gradle plugin's part for a plain Maven
 * build. Explodes the AARs that Maven resolved (target/aar/main.txt, all.txt), puts their classes
 * on the class path (target/classes or target/test-classes), makes their resources readable by
 * Debian's aapt (v1), merges the manifests, links all resources once with aapt, writes R for the
 * app, its extra packages and every library package, the data-binding glue the compiler would
 * generate, and Robolectric's test_config.properties.
 *
 * It also stages the sources that the build compiles: src/main/java less the files that the pom's
 * build.excluded list leaves out (globs relative to src/main/java), and the stand-ins of stubs/, into
 * target/src-included.
 *
 * usage: java tools/AarPrep.java <basedir> <builddir> <extraPackages (colon-separated)> [excluded globs]
 */
public class AarPrep {
    /**
     * The app package: it is substituted for ${applicationId} in the merged manifest, it is the
     * package of the generated mapper, and it is skipped when library R classes are written.
     */
    static final String APP = "com.galmelix.art.cms";
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static Path base, build, aarDir;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args[0]);
        build = Paths.get(args[1]);
        String extra = args.length > 2 ? args[2] : "";
        aarDir = build.resolve("aar");
        // args[3] is optional; an empty string yields no exclusion globs, so the whole of
        // src/main/java is staged.
        stageSources(args.length > 3 ? args[3] : "");
        List<Path> main = readList(aarDir.resolve("main.txt"));
        List<Path> all = readList(aarDir.resolve("all.txt"));
        Set<Path> mainSet = new HashSet<>(main);
        List<Path> testOnly = new ArrayList<>();
        // Test-only AARs are those in all.txt but not in main.txt, kept in all.txt order.
        for (Path p : all) if (!mainSet.contains(p)) testOnly.add(p);

        List<Path> exploded = new ArrayList<>();
        // One counter runs across both loops, so every AAR gets its own exploded directory even
        // when two share a file name. For example, with two main AARs numbered 0 and 1, the first
        // test-only one unpacks into "002_<name>".
        int n = 0;
        for (Path aar : main) exploded.add(explode(aar, n++, build.resolve("classes")));
        // The result is dropped on purpose, so test-only AARs never feed the manifest, assets, -S
        // list or library R classes.
        for (Path aar : testOnly) explode(aar, n++, build.resolve("test-classes"));

        Path manifest = mergeManifests(exploded);
        Path assets = mergeAssets(exploded);
        Path gen = build.resolve("generated-sources/r");
        Files.createDirectories(gen);
        // -m creates package directories under -J, and --auto-add-overlay lets later -S
        // directories add resources that are not in earlier ones. -F writes the resources.ap_ that
        // the test config points at, and --output-text-symbols writes the R.txt that is read
        // below.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-crunch", "-M", manifest.toString(), "-I", FRAMEWORK, "-J", gen.toString(),
                "-F", aarDir.resolve("resources.ap_").toString(), "--output-text-symbols", aarDir.toString()));
        if (!extra.isEmpty()) cmd.addAll(List.of("--extra-packages", extra));
        Path appRes = base.resolve("src/main/res");
        // The app's res is given first; aapt takes the first match from left to right, so the
        // app's values override those of the libraries.
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        for (Path e : exploded) {
            Path res = e.resolve("res");
            // Res directories that hold no regular file, such as ones with only empty
            // subdirectories, are left off the command.
            if (Files.isDirectory(res) && hasFiles(res)) cmd.addAll(List.of("-S", res.toString()));
        }
        cmd.addAll(List.of("-A", assets.toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        // inheritIO sends aapt's messages to this process's console; a non-zero exit stops the run
        // here.
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // This R.txt covers the app and every linked library, with the final ids aapt assigned.
        Map<String, String> appSymbols = readSymbols(aarDir.resolve("R.txt"));
        writeLibraryRs(exploded, appSymbols, gen, extra);
        writeDataBindingGlue(gen);
        writeTestConfig(manifest, assets);
    }

    static void stageSources(String excluded) throws IOException {
        List<PathMatcher> matchers = new ArrayList<>();
        for (String g : excluded.trim().split("\\s+"))
            if (!g.isEmpty()) matchers.add(FileSystems.getDefault().getPathMatcher("glob:" + g));
        Path out = build.resolve("src-included");
        deleteTree(out);
        Files.createDirectories(out);
        for (Path src : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(src)) continue;
            try (var s = Files.walk(src)) {
            for (Path f : s.filter(x -> x.toString().endsWith(".java") || x.toString().endsWith(".kt")).toList()) {
                Path rel = src.relativize(f);
                if (src.endsWith("java") && matchers.stream().anyMatch(m -> m.matches(rel))) continue;
                Path to = out.resolve(rel.toString());
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.COPY_ATTRIBUTES);
            }
            }
        }
    }

    /**
     * A missing list file gives an empty list. Entries are split on the platform path separator
     * and blanks are skipped, so "a.aar:b.aar\n" on Unix gives two paths.
     */
    static List<Path> readList(Path f) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.exists(f)) return out;
        for (String s : Files.readString(f).trim().split(File.pathSeparator))
            if (!s.isBlank()) out.add(Paths.get(s.trim()));
        return out;
    }

    static boolean hasFiles(Path dir) throws IOException {
        try (var s = Files.walk(dir)) { return s.anyMatch(Files::isRegularFile); }
    }

    /** Unpacks one AAR (once per AAR file) and copies its jars' contents into classesDir. */
    static Path explode(Path aar, int index, Path classesDir) throws IOException {
        String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
        Path dir = aarDir.resolve("exploded").resolve(String.format("%03d_%s", index, name));
        Path stamp = dir.resolve(".done");
        Path copied = classesDir.resolve("META-INF/aar/" + name);
        if (!Files.exists(stamp)) {
            // Without a stamp, a directory left from an interrupted unpack is cleared; the stamp
            // is written only after the unpack and the res rewrite succeed.
            deleteTree(dir);
            unzip(aar, dir, null);
            sanitizeRes(dir.resolve("res"));
            Files.writeString(stamp, "");
        }
        if (!Files.exists(copied)) {
            List<Path> jars = new ArrayList<>();
            if (Files.exists(dir.resolve("classes.jar"))) jars.add(dir.resolve("classes.jar"));
            Path libs = dir.resolve("libs");
            if (Files.isDirectory(libs))
                try (var s = Files.list(libs)) { s.filter(x -> x.toString().endsWith(".jar")).forEach(jars::add); }
            // Jar manifests, signature files and module-info.class are skipped, because every jar
            // would put its own copy at the same path in the one class directory.
            for (Path j : jars) unzip(j, classesDir, e -> !e.startsWith("META-INF/MANIFEST") && !e.endsWith(".SF")
                    && !e.endsWith(".RSA") && !e.endsWith(".DSA") && !e.equals("module-info.class")
                    && !e.endsWith("/module-info.class"));
            Files.createDirectories(copied.getParent());
            Files.writeString(copied, "");
        }
        return dir;
    }

    interface Filter { boolean accept(String entry); }

    /**
     * A null filter accepts every entry. REPLACE_EXISTING lets a later jar overwrite a class that
     * an earlier one wrote.
     */
    static void unzip(Path zip, Path to, Filter f) throws IOException {
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                if (e.isDirectory() || (f != null && !f.accept(e.getName()))) continue;
                Path out = to.resolve(e.getName()).normalize();
                // Entries whose normalized path leaves the target, such as "../x", are skipped.
                if (!out.startsWith(to)) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (var s = Files.walk(dir)) {
            // In reverse order, a directory's contents sort before the directory itself, so each
            // directory is empty when it is deleted. A failed File.delete returns false and is
            // ignored.
            s.sorted(Comparator.reverseOrder()).forEach(x -> x.toFile().delete());
        }
    }

    /**
     * This turns <id name="x"/> into <item type="id" name="x"/>.
     */
    static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
    /**
     * This matches an android: attribute declared with a format, in either attribute order. For
     * example, <attr format="color" name="android:textColor"/> becomes <attr
     * name="android:textColor"/>, a plain reference to the framework attribute.
     */
    static final Pattern ANDROID_ATTR_FORMAT = Pattern.compile(
            "<attr\\s+(?:format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"|name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\")\\s*/>");

    /** Rewrites aapt2-only syntax in an AAR's resources into the same meaning for aapt v1. */
    static void sanitizeRes(Path res) throws IOException {
        if (!Files.isDirectory(res)) return;
        List<Path> files;
        try (var s = Files.walk(res)) { files = s.filter(x -> x.toString().endsWith(".xml")).toList(); }
        for (Path f : files) {
            // This is the resource directory name with its qualifiers, so values-v21 is treated as
            // values and layout-land as layout.
            String dir = f.getParent().getFileName().toString();
            String s = Files.readString(f, StandardCharsets.UTF_8), t = s;
            if (dir.startsWith("values")) {
                t = ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>");
                t = ANDROID_ATTR_FORMAT.matcher(t).replaceAll(m ->
                        "<attr name=\"" + (m.group(1) != null ? m.group(1) : m.group(2)) + "\"/>");
            } else if (dir.startsWith("layout") || dir.startsWith("xml")) {
                // Every @id reference in layouts and xml becomes an @+id declaration.
                t = t.replace("\"@id/", "\"@+id/");
            }
            // Files are rewritten only when something changed.
            if (!t.equals(s)) Files.writeString(f, t, StandardCharsets.UTF_8);
        }
    }

    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** The app manifest plus the libraries' permissions and application components. */
    static Path mergeManifests(List<Path> exploded) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document app = db.parse(base.resolve("src/main/AndroidManifest.xml").toFile());
        Element root = app.getDocumentElement();
        // The app manifest must contain an <application> element; the loop below dereferences it.
        Element application = (Element) root.getElementsByTagName("application").item(0);
        Set<String> names = new HashSet<>();
        Map<String, Element> byName = new HashMap<>();
        for (Node c = application.getFirstChild(); c != null; c = c.getNextSibling())
            if (c instanceof Element el) { names.add(el.getAttributeNS(ANDROID_NS, "name")); byName.put(el.getAttributeNS(ANDROID_NS, "name"), el); }
        Set<String> perms = new HashSet<>();
        NodeList ps = root.getElementsByTagName("uses-permission");
        for (int i = 0; i < ps.getLength(); i++) perms.add(((Element) ps.item(i)).getAttributeNS(ANDROID_NS, "name"));
        for (Path e : exploded) {
            Path m = e.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Document lib = db.parse(m.toFile());
            Element lroot = lib.getDocumentElement();
            for (Node c = lroot.getFirstChild(); c != null; c = c.getNextSibling()) {
                if (!(c instanceof Element el)) continue;
                // perms.add is false for a name already seen, so each permission is inserted only
                // once.
                if (el.getTagName().equals("uses-permission") && perms.add(el.getAttributeNS(ANDROID_NS, "name"))) {
                    root.insertBefore(clean(app.importNode(el, true)), application);
                }
                if (!el.getTagName().equals("application")) continue;
                for (Node k = el.getFirstChild(); k != null; k = k.getNextSibling()) {
                    if (!(k instanceof Element comp)) continue;
                    String name = comp.getAttributeNS(ANDROID_NS, "name");
                    if (names.add(name)) {
                        Element imported = (Element) clean(app.importNode(comp, true));
                        application.appendChild(imported);
                        byName.put(name, imported);
                    } else if (byName.containsKey(name)) {
                        // the same provider in several libraries (androidx.startup): merge its meta-data
                        Element target = byName.get(name);
                        for (Node md = comp.getFirstChild(); md != null; md = md.getNextSibling())
                            if (md instanceof Element mde) target.appendChild(clean(app.importNode(mde, true)));
                    }
                }
            }
        }
        Path out = aarDir.resolve("AndroidManifest.xml");
        Transformer t = TransformerFactory.newInstance().newTransformer();
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(app), new StreamResult(w));
        // The placeholder is replaced in the serialized text, so it is resolved in every attribute
        // of the merged document.
        Files.writeString(out, w.toString().replace("${applicationId}", APP));
        return out;
    }

    /** Drops the manifest merger's tools:* attributes, which aapt does not know. */
    static Node clean(Node n) {
        if (n instanceof Element el) {
            NamedNodeMap attrs = el.getAttributes();
            for (int i = attrs.getLength() - 1; i >= 0; i--) {
                Attr a = (Attr) attrs.item(i);
                if ("http://schemas.android.com/tools".equals(a.getNamespaceURI())) el.removeAttributeNode(a);
            }
            for (Node c = el.getFirstChild(); c != null; c = c.getNextSibling()) clean(c);
        }
        return n;
    }

    static Path mergeAssets(List<Path> exploded) throws IOException {
        Path out = aarDir.resolve("assets");
        deleteTree(out);
        Files.createDirectories(out);
        List<Path> sources = new ArrayList<>();
        sources.add(base.resolve("src/main/assets"));
        for (Path e : exploded) sources.add(e.resolve("assets"));
        for (Path src : sources) {
            if (!Files.isDirectory(src)) continue;
            try (var s = Files.walk(src)) {
                for (Path f : s.filter(Files::isRegularFile).toList()) {
                    Path to = out.resolve(src.relativize(f).toString());
                    // The app's assets are copied first, and among libraries the one earlier in
                    // main.txt wins a clash.
                    if (Files.exists(to)) continue; // the app's copy wins
                    Files.createDirectories(to.getParent());
                    Files.copy(f, to);
                }
            }
        }
        return out;
    }

    /** "type name" -> "int-or-int[] value" from an R.txt. */
    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> m = new LinkedHashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] p = line.split(" ", 4);
            if (p.length < 4) continue;
            m.put(p[1] + " " + p[2], p[0] + " " + p[3]);
        }
        return m;
    }

    /** R for each library package, with the ids aapt gave the app (as the Android plugin does). */
    static void writeLibraryRs(List<Path> exploded, Map<String, String> app, Path gen, String extra) throws Exception {
        // aapt's -J step already wrote R for the app and the --extra-packages, so those packages
        // are skipped here.
        Set<String> skip = new HashSet<>(Arrays.asList(extra.split(":")));
        skip.add(APP);
        Map<String, Set<String>> byPackage = new TreeMap<>();
        DocumentBuilder db = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        for (Path e : exploded) {
            Path rtxt = e.resolve("R.txt"), m = e.resolve("AndroidManifest.xml");
            if (!Files.exists(rtxt) || !Files.exists(m)) continue;
            String pkg = db.parse(m.toFile()).getDocumentElement().getAttribute("package");
            if (pkg.isEmpty() || skip.contains(pkg)) continue;
            // AARs that share a package add to one key set, so that package gets a single R. The
            // tree collections keep the output sorted and the same from run to run.
            Set<String> keys = byPackage.computeIfAbsent(pkg, k -> new TreeSet<>());
            for (String line : Files.readAllLines(rtxt)) {
                String[] p = line.split(" ", 4);
                // Only the library's symbol names are used; their values come from the app's
                // R.txt, and names the app lacks are dropped.
                if (p.length >= 3 && app.containsKey(p[1] + " " + p[2])) keys.add(p[1] + " " + p[2]);
            }
        }
        for (var entry : byPackage.entrySet()) {
            Map<String, StringBuilder> types = new TreeMap<>();
            for (String key : entry.getValue()) {
                String[] k = key.split(" ");
                String[] v = app.get(key).split(" ", 2);
                // "int[] { 0x1, 0x2 }" gives "int[] Bar = { 0x1, 0x2 }", which is a valid array
                // initializer in a field declaration.
                String decl = v[0].equals("int[]") ? "int[] " + k[1] + " = " + v[1] : "int " + k[1] + " = " + v[1];
                types.computeIfAbsent(k[0], x -> new StringBuilder())
                        .append("    public static final ").append(decl).append(";\n");
            }
            StringBuilder src = new StringBuilder("package " + entry.getKey() + ";\n\npublic final class R {\n");
            for (var t : types.entrySet())
                src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
            src.append("}\n");
            Path f = gen.resolve(entry.getKey().replace('.', '/')).resolve("R.java");
            Files.createDirectories(f.getParent());
            Files.writeString(f, src.toString());
        }
    }

    /** What the data-binding compiler generates for an app module. */
    static void writeDataBindingGlue(Path gen) throws IOException {
        Path dir = gen.resolve("androidx/databinding");
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("DataBindingComponent.java"),
                "package androidx.databinding;\n\npublic interface DataBindingComponent {\n}\n");
        // The mapper is deleted on every run and rewritten only while the staged sources hold the
        // app's own DataBinderMapperImpl, so excluding that source also removes this wrapper.
        Files.deleteIfExists(dir.resolve("DataBinderMapperImpl.java"));
        if (!Files.exists(build.resolve("src-included/" + APP.replace('.', '/') + "/DataBinderMapperImpl.java"))) return;
        Files.writeString(dir.resolve("DataBinderMapperImpl.java"),
                "package androidx.databinding;\n\npublic class DataBinderMapperImpl extends MergedDataBinderMapper {\n"
                        + "  DataBinderMapperImpl() {\n    addMapper(new " + APP + ".DataBinderMapperImpl());\n  }\n}\n");
    }

    /**
     * Absolute paths let the tests find these files whatever their working directory is.
     */
    static void writeTestConfig(Path manifest, Path assets) throws IOException {
        Path f = build.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(f.getParent());
        Files.writeString(f, "android_resource_apk=" + aarDir.resolve("resources.ap_").toAbsolutePath() + "\n"
                + "android_merged_manifest=" + manifest.toAbsolutePath() + "\n"
                + "android_merged_assets=" + assets.toAbsolutePath() + "\n"
                + "android_custom_package=" + APP + "\n");
    }
}
