import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;
import javax.xml.parsers.*;
import javax.xml.transform.*;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * The Android part of the Maven build, run by exec-maven-plugin at generate-sources as a single-file program:
 * unpacks the AARs, puts their classes on the class path (target/classes, target/test-classes), merges the manifests,
 * runs aapt v1 against Debian's framework-res.apk, writes and compiles every R class, writes Robolectric's
 * test_config.properties, and copies the sources that are in the build (src/main/java less build/excluded-sources.txt,
 * plus stubs/) to target/generated-sources/app, where kotlinc and javac read them.
 */
public class AndroidBuild {
    static final String FRAMEWORK_RES = "/usr/share/android-framework-res/framework-res.apk";
    /** Packages the project's code imports R from, besides the manifest's own. */
    static final List<String> APP_R_PACKAGES = List.of("net.caldalor.maksapp", "resources", "net.caldalor.mframework", "com.dailymotion.player.android.sdk.ads");
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    static final String TOOLS_NS = "http://schemas.android.com/tools";

    static Path base, target, aars, android;

    public static void main(String[] args) throws Exception {
        base = Paths.get(args.length > 0 ? args[0] : ".").toAbsolutePath().normalize();
        target = base.resolve("target");
        aars = target.resolve("aars");
        android = target.resolve("android");
        Files.createDirectories(android);

        List<Path> mainAars = unpackAars(target.resolve("aar-files"), target.resolve("classes"));
        List<Path> testAars = unpackAars(target.resolve("test-aar-files"), target.resolve("test-classes"));
        Set<String> live = new HashSet<>();
        for (Path p : mainAars) live.add(p.getFileName().toString());
        for (Path p : testAars) live.add(p.getFileName().toString());
        if (Files.isDirectory(aars)) {
            try (Stream<Path> s = Files.list(aars)) {
                for (Path p : s.collect(Collectors.toList())) if (!live.contains(p.getFileName().toString())) deleteTree(p);
            }
        }
        Path manifest = mergeManifests(mainAars);
        runAapt(manifest, mainAars);
        writeTestConfig(manifest);
        copySources();
    }

    // ---------------------------------------------------------------- AARs

    static List<Path> unpackAars(Path dir, Path classesOut) throws IOException {
        List<Path> out = new ArrayList<>();
        if (!Files.isDirectory(dir)) return out;
        List<Path> files;
        try (Stream<Path> s = Files.list(dir)) {
            files = s.filter(p -> p.toString().endsWith(".aar")).sorted().collect(Collectors.toList());
        }
        Files.createDirectories(classesOut);
        for (Path aar : files) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            Path into = aars.resolve(name);
            Path stamp = into.resolve(".stamp");
            String sig = Files.size(aar) + ":" + Files.getLastModifiedTime(aar).toMillis() + ":" + classesOut;
            boolean fresh = !Files.exists(stamp) || !Files.readString(stamp).equals(sig);
            if (fresh) {
                deleteTree(into);
                unzip(aar, into);
                Path res = into.resolve("res");
                if (Files.isDirectory(res)) fixResources(res);
            }
            // Classes go in every time: `mvn clean` or a compiler may have emptied the output folder.
            Path stampOut = classesOut.resolve("META-INF/aar/" + name);
            if (fresh || !Files.exists(stampOut)) {
                List<Path> jars = new ArrayList<>();
                if (Files.exists(into.resolve("classes.jar"))) jars.add(into.resolve("classes.jar"));
                Path libs = into.resolve("libs");
                if (Files.isDirectory(libs)) {
                    try (Stream<Path> s = Files.list(libs)) { s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add); }
                }
                for (Path jar : jars) unzip(jar, classesOut);
                Files.createDirectories(stampOut.getParent());
                Files.writeString(stampOut, sig);
            }
            Files.writeString(stamp, sig);
            out.add(into);
        }
        return out;
    }

    static void unzip(Path zip, Path into) throws IOException {
        Files.createDirectories(into);
        try (ZipInputStream in = new ZipInputStream(new BufferedInputStream(Files.newInputStream(zip)))) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path p = into.resolve(e.getName()).normalize();
                if (!p.startsWith(into)) continue;
                if (e.isDirectory()) { Files.createDirectories(p); continue; }
                Files.createDirectories(p.getParent());
                Files.copy(in, p, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Rewrites the AAR resource forms that aapt v1 rejects. */
    static void fixResources(Path res) throws IOException {
        List<Path> xmls;
        try (Stream<Path> s = Files.walk(res)) { xmls = s.filter(p -> p.toString().endsWith(".xml")).collect(Collectors.toList()); }
        for (Path p : xmls) {
            String text = Files.readString(p, StandardCharsets.UTF_8), fixed;
            if (p.getParent().getFileName().toString().startsWith("values")) {
                fixed = text.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>")
                        .replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"")
                        .replaceAll("<attr\\s+name=\"(android:[^\"]+)\"\\s+format=\"[^\"]*\"", "<attr name=\"$1\"");
            } else {
                fixed = text.replace("\"@id/", "\"@+id/");
            }
            if (!fixed.equals(text)) Files.writeString(p, fixed, StandardCharsets.UTF_8);
        }
    }

    // ---------------------------------------------------------------- manifest

    static Path mergeManifests(List<Path> libs) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        DocumentBuilder db = f.newDocumentBuilder();
        Document app = db.parse(base.resolve("src/main/AndroidManifest.xml").toFile());
        Element root = app.getDocumentElement();
        String pkg = root.getAttribute("package");
        Element application = first(root, "application");
        Map<String, Element> byName = new HashMap<>();
        for (Element e : children(application)) byName.put(e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name"), e);
        Set<String> permissions = new HashSet<>();
        for (Element e : children(root)) if (e.getTagName().equals("uses-permission")) permissions.add(e.getAttributeNS(ANDROID_NS, "name"));

        for (Path lib : libs) {
            Path m = lib.resolve("AndroidManifest.xml");
            if (!Files.exists(m)) continue;
            Element lroot = db.parse(m.toFile()).getDocumentElement();
            for (Element e : children(lroot)) {
                if (e.getTagName().equals("uses-permission") && !isRemoved(e)
                        && permissions.add(e.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", pkg))) {
                    root.insertBefore(app.importNode(e, true), application);
                }
            }
            Element lapp = first(lroot, "application");
            if (lapp == null) continue;
            for (Element e : children(lapp)) {
                if (isRemoved(e)) continue;
                String key = e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name");
                Element have = byName.get(key);
                if (have == null) {
                    Element copy = (Element) app.importNode(e, true);
                    application.appendChild(copy);
                    byName.put(key, copy);
                } else {
                    Set<String> metas = new HashSet<>();
                    for (Element c : children(have)) metas.add(c.getTagName() + "|" + c.getAttributeNS(ANDROID_NS, "name"));
                    for (Element c : children(e)) {
                        if (!isRemoved(c) && metas.add(c.getTagName() + "|" + c.getAttributeNS(ANDROID_NS, "name"))) {
                            have.appendChild(app.importNode(c, true));
                        }
                    }
                }
            }
        }
        stripTools(root, pkg);
        Path out = android.resolve("AndroidManifest.xml");
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        StringWriter w = new StringWriter();
        t.transform(new DOMSource(app), new StreamResult(w));
        writeIfChanged(out, w.toString());
        return out;
    }

    static boolean isRemoved(Element e) {
        return "remove".equals(e.getAttributeNS(TOOLS_NS, "node"));
    }

    static void stripTools(Element e, String pkg) {
        NamedNodeMap attrs = e.getAttributes();
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            Attr a = (Attr) attrs.item(i);
            if (TOOLS_NS.equals(a.getNamespaceURI()) || (a.getName().equals("xmlns:tools"))) e.removeAttributeNode(a);
            else if (a.getValue().contains("${applicationId}")) a.setValue(a.getValue().replace("${applicationId}", pkg));
        }
        for (Element c : children(e)) stripTools(c, pkg);
    }

    static Element first(Element parent, String tag) {
        for (Element e : children(parent)) if (e.getTagName().equals(tag)) return e;
        return null;
    }

    static List<Element> children(Element parent) {
        List<Element> out = new ArrayList<>();
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) if (n instanceof Element) out.add((Element) n);
        return out;
    }

    // ---------------------------------------------------------------- aapt and R

    static void runAapt(Path manifest, List<Path> libs) throws Exception {
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
                "-M", manifest.toString(), "-I", FRAMEWORK_RES));
        Path rSrc = android.resolve("r-src");
        cmd.addAll(List.of("-J", rSrc.toString(), "-F", android.resolve("resources.ap_").toString(),
                "--output-text-symbols", android.toString()));
        Path appRes = base.resolve("src/main/res");
        if (Files.isDirectory(appRes)) cmd.addAll(List.of("-S", appRes.toString()));
        Map<String, Path> libR = new TreeMap<>();
        StringBuilder libSigs = new StringBuilder();
        for (Path lib : libs) {
            libSigs.append(Files.readString(lib.resolve(".stamp")));
            Path res = lib.resolve("res");
            if (Files.isDirectory(res) && !isEmptyDir(res)) cmd.addAll(List.of("-S", res.toString()));
            Path rtxt = lib.resolve("R.txt");
            Path m = lib.resolve("AndroidManifest.xml");
            if (Files.exists(rtxt) && Files.size(rtxt) > 0 && Files.exists(m)) {
                Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(m));
                if (pm.find()) libR.merge(pm.group(1), rtxt, (a, b) -> a);
            }
        }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) cmd.addAll(List.of("-A", assets.toString()));

        String fingerprint = cmd + "\n" + treeSignature(appRes) + treeSignature(assets) + libSigs + Files.readString(manifest);
        Path stamp = android.resolve("aapt.stamp");
        Path appRClass = target.resolve("classes/net/caldalor/maksapp/R.class");
        if (Files.exists(stamp) && Files.readString(stamp).equals(sha(fingerprint)) && Files.exists(appRClass)
                && Files.exists(android.resolve("resources.ap_"))) {
            return;
        }
        deleteTree(rSrc);
        Files.createDirectories(rSrc);
        Files.writeString(android.resolve("aapt-command.txt"), String.join(" ", cmd) + "\n");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        String log = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        Files.writeString(android.resolve("aapt.log"), log);
        if (p.waitFor() != 0) {
            System.err.println(log);
            throw new IllegalStateException("aapt failed; see target/android/aapt.log");
        }

        // The manifest package's R holds every symbol; the other app packages get the same class.
        String pkg = Files.readString(manifest).replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1");
        Path appR = rSrc.resolve(pkg.replace('.', '/') + "/R.java");
        String appRText = Files.readString(appR);
        for (String extra : APP_R_PACKAGES) {
            Path to = rSrc.resolve(extra.replace('.', '/') + "/R.java");
            Files.createDirectories(to.getParent());
            Files.writeString(to, appRText.replaceFirst("package " + Pattern.quote(pkg) + ";", "package " + extra + ";"));
        }
        // Each library's R holds the symbols of its R.txt, with the values the app's table gave them.
        Map<String, String> values = readSymbols(android.resolve("R.txt"));
        for (Map.Entry<String, Path> lib : libR.entrySet()) {
            if (lib.getKey().equals(pkg) || APP_R_PACKAGES.contains(lib.getKey())) continue;
            writeLibraryR(rSrc, lib.getKey(), lib.getValue(), values);
        }
        compileR(rSrc, target.resolve("classes"));
        Files.writeString(stamp, sha(fingerprint));
    }

    static Map<String, String> readSymbols(Path rtxt) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length == 4) out.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        return out;
    }

    static void writeLibraryR(Path rSrc, String pkg, Path rtxt, Map<String, String> values) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String line : Files.readAllLines(rtxt)) {
            String[] parts = line.split(" ", 4);
            if (parts.length != 4) continue;
            String v = values.get(parts[1] + " " + parts[2]);
            if (v == null) continue;
            String[] tv = v.split(" ", 2);
            String decl = tv[0].equals("int[]") ? "int[] " + parts[2] + " = " + tv[1].replace("{ }", "{}")
                    : "int " + parts[2] + " = " + tv[1];
            types.computeIfAbsent(parts[1], k -> new StringBuilder())
                    .append("    public static final ").append(decl).append(";\n");
        }
        StringBuilder src = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet()) {
            src.append("  public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("  }\n");
        }
        src.append("}\n");
        Path to = rSrc.resolve(pkg.replace('.', '/') + "/R.java");
        Files.createDirectories(to.getParent());
        Files.writeString(to, src.toString());
    }

    static void compileR(Path rSrc, Path out) throws IOException {
        List<File> files;
        try (Stream<Path> s = Files.walk(rSrc)) {
            files = s.filter(p -> p.toString().endsWith(".java")).map(Path::toFile).collect(Collectors.toList());
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        try (StandardJavaFileManager fm = javac.getStandardFileManager(null, null, StandardCharsets.UTF_8)) {
            boolean ok = javac.getTask(null, fm, null, List.of("-d", out.toString(), "-nowarn", "-proc:none", "--release", "17"),
                    null, fm.getJavaFileObjectsFromFiles(files)).call();
            if (!ok) throw new IllegalStateException("compiling R failed");
        }
    }

    // ---------------------------------------------------------------- Robolectric

    static void writeTestConfig(Path manifest) throws IOException {
        String pkg = Files.readString(manifest).replaceAll("(?s).*?package=\"([^\"]+)\".*", "$1");
        Path cfg = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(cfg.getParent());
        writeIfChanged(cfg, "android_merged_manifest=" + manifest + "\n"
                + "android_resource_apk=" + android.resolve("resources.ap_") + "\n"
                + "android_custom_package=" + pkg + "\n");
    }

    // ---------------------------------------------------------------- sources

    static void copySources() throws IOException {
        Path out = target.resolve("generated-sources/app");
        Set<String> excluded = new HashSet<>();
        Path list = base.resolve("build/excluded-sources.txt");
        if (Files.exists(list)) {
            for (String line : Files.readAllLines(list)) {
                line = line.trim();
                if (!line.isEmpty() && !line.startsWith("#")) excluded.add(line);
            }
        }
        Set<Path> wanted = new HashSet<>();
        for (Path root : List.of(base.resolve("src/main/java"), base.resolve("stubs"))) {
            if (!Files.isDirectory(root)) continue;
            boolean isMain = root.endsWith("java");
            List<Path> files;
            try (Stream<Path> s = Files.walk(root)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path f : files) {
                String rel = root.relativize(f).toString().replace(File.separatorChar, '/');
                if (isMain && excluded.contains(rel)) continue;
                Path to = out.resolve(rel);
                wanted.add(to);
                if (Files.exists(to) && Files.getLastModifiedTime(to).equals(Files.getLastModifiedTime(f))
                        && Files.size(to) == Files.size(f)) continue;
                Files.createDirectories(to.getParent());
                Files.copy(f, to, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
        if (Files.isDirectory(out)) {
            List<Path> have;
            try (Stream<Path> s = Files.walk(out)) { have = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
            for (Path p : have) if (!wanted.contains(p)) Files.delete(p);
        }
    }

    // ---------------------------------------------------------------- helpers

    static boolean isEmptyDir(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.findAny().isEmpty(); }
    }

    static String treeSignature(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) return "";
        StringBuilder sb = new StringBuilder();
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : s.filter(Files::isRegularFile).sorted().collect(Collectors.toList())) {
                sb.append(p).append(' ').append(Files.size(p)).append(' ').append(Files.getLastModifiedTime(p).toMillis()).append('\n');
            }
        }
        return sb.toString();
    }

    static String sha(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    static void writeIfChanged(Path p, String text) throws IOException {
        if (Files.exists(p) && Files.readString(p).equals(text)) return;
        Files.createDirectories(p.getParent());
        Files.writeString(p, text);
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        Files.walkFileTree(p, new SimpleFileVisitor<>() {
            @Override public FileVisitResult visitFile(Path f, BasicFileAttributes a) throws IOException { Files.delete(f); return FileVisitResult.CONTINUE; }
            @Override public FileVisitResult postVisitDirectory(Path d, IOException e) throws IOException { Files.delete(d); return FileVisitResult.CONTINUE; }
        });
    }
}
