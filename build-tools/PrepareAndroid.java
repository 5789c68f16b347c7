// Build step (run by maven-antrun in generate-sources): does what Android's Gradle plugin would do here.
// Converts the libraries built on the old support library to AndroidX (jetifier), unpacks every aar
// (classes into target/classes or target/test-classes, res/ and assets aside), merges the manifests and
// runs aapt, which writes R for the app and for each library package, and the resource table
// Robolectric loads.
import com.android.manifmerger.ManifestMerger2;
import com.android.manifmerger.MergingReport;
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import com.android.utils.StdLogger;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class PrepareAndroid {
    /**
     * Used twice: as the applicationId placeholder value in the merged manifest and as
     * android_custom_package in the Robolectric test config.
     */
    static final String PACKAGE = "com.jallero.flayerrmaker";
    /**
     * Coordinate prefixes ending in ':' so only a whole group id matches; every jar or aar of
     * these groups is converted by jetifier before it is unpacked.
     */
    static final String[] TO_JETIFY = {"com.github.bumptech.glide:", "com.afollestad.material-dialogs:",
            "me.zhanghai.android.materialprogressbar:"};

    public static void main(String[] args) throws Exception {
        // args[0] is the project base directory and every other path is resolved from it; without
        // it the step stops with ArrayIndexOutOfBoundsException.
        Path base = Path.of(args[0]);
        Path target = base.resolve("target");
        Path aars = target.resolve("aars");
        Path assets = target.resolve("merged-assets");
        Path rDir = target.resolve("generated-sources/r");
        Files.createDirectories(assets);
        Files.createDirectories(rDir);
        Files.createDirectories(target.resolve("test-tmp"));
        // The app's own assets go in first, so a library asset with the same relative path, copied
        // later with REPLACE_EXISTING, overwrites it.
        copyTree(base.resolve("src/main/assets"), assets);

        List<String> resDirs = new ArrayList<>();
        List<File> libManifests = new ArrayList<>();
        StringBuilder extraPackages = new StringBuilder();
        Processor jetifier = null;
        for (String line : Files.readAllLines(target.resolve("deps.txt"))) {
            // Strips ANSI colour escape sequences so the ':/' search and the ':' split below see
            // plain text.
            String clean = line.replaceAll("\u001B\\[[;\\d]*m", "").trim();
            // A useful line holds coordinates, ':' and an absolute path, e.g.
            // 'g:lib:aar:V:compile:/repo/lib.aar'; lines without ':/' name no file and are
            // skipped.
            int slash = clean.indexOf(":/");
            if (slash < 0) continue;
            String coords = clean.substring(0, slash);
            // substring(slash + 1) keeps the leading '/'; any ' -- ...' note after the path is
            // dropped.
            String path = clean.substring(slash + 1).replaceAll(" -- .*$", "").trim();
            String[] parts = coords.split(":");
            String type = parts[2];
            // Scope is the last field, so an extra classifier field does not move it; in the
            // example parts[2] is 'aar', scope 'compile' and name 'g_lib'.
            String scope = parts[parts.length - 1];
            // Skips anything that is neither aar nor jar, and the android-all artifact whatever
            // its type.
            if (!type.equals("aar") && !type.equals("jar") || parts[1].equals("android-all")) continue;
            File file = new File(path);
            String name = parts[0] + "_" + parts[1];
            Path out = aars.resolve(name);
            boolean jetify = false;
            for (String prefix : TO_JETIFY) jetify |= coords.startsWith(prefix);
            // Only aars and the jars of the listed groups go on; other jars are not touched.
            if (!jetify && type.equals("jar")) continue;
            if (jetify) {
                if (jetifier == null) {
                    // Built for the first library that needs it and reused for all later ones.
                    jetifier = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
                            false, false, true, false, true, null);
                }
                File converted = target.resolve("jetified").resolve(file.getName()).toFile();
                // The converted copy is kept under target/jetified by file name, so a later build
                // reuses it instead of converting again.
                if (!converted.exists()) {
                    converted.getParentFile().mkdirs();
                    jetifier.transform2(Set.of(new FileMapping(file, converted)), true, false);
                }
                file = converted;
            }
            // Each library is unpacked once; "done" marks it (mvn clean removes both).
            Path classesDir = target.resolve(scope.equals("test") ? "test-classes" : "classes");
            if (!Files.exists(out.resolve("done"))) {
                if (type.equals("jar")) {
                    unzip(file, classesDir, n -> n.endsWith(".class"));
                } else {
                    // An aar is unpacked whole into its own folder, then the classes of its
                    // classes.jar and of any jars in libs/ are merged into the shared classes
                    // directory.
                    unzip(file, out, n -> true);
                    unzip(out.resolve("classes.jar").toFile(), classesDir, n -> n.endsWith(".class"));
                    File libs = out.resolve("libs").toFile();
                    if (libs.isDirectory()) {
                        for (File jar : libs.listFiles()) unzip(jar, classesDir, n -> n.endsWith(".class"));
                    }
                }
                // Needed for jars, whose folder under aars was never created by unzip, before the
                // marker file can be written.
                Files.createDirectories(out);
                Files.createFile(out.resolve("done"));
            }
            // Jars and test-scope aars give classes only: no assets, resources, manifest or R
            // package.
            if (type.equals("jar") || scope.equals("test")) continue;
            copyTree(out.resolve("assets"), assets);
            if (Files.isDirectory(out.resolve("res"))) resDirs.add(out.resolve("res").toString());
            File manifest = out.resolve("AndroidManifest.xml").toFile();
            libManifests.add(manifest);
            Path rTxt = out.resolve("R.txt");
            // Only libraries with a non-empty R.txt get an R class of their own; their manifest
            // package joins the ':'-separated list, e.g. 'a.b:c.d'.
            if (Files.exists(rTxt) && Files.size(rTxt) > 0) {
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(Files.readString(manifest.toPath()));
                if (m.find()) extraPackages.append(extraPackages.length() > 0 ? ":" : "").append(m.group(1));
            }
        }

        ManifestMerger2.Invoker merger = ManifestMerger2.newMerger(base.resolve("src/main/AndroidManifest.xml").toFile(),
                new StdLogger(StdLogger.Level.WARNING), ManifestMerger2.MergeType.APPLICATION);
        for (File manifest : libManifests) merger.addLibraryManifest(manifest);
        merger.setPlaceHolderValue("applicationId", PACKAGE);
        MergingReport report = merger.merge();
        // A merge error stops the build with the merger's full report as the message.
        if (report.getResult().isError()) throw new IllegalStateException(report.getReportString());
        Path merged = target.resolve("AndroidManifest.xml");
        Files.writeString(merged, report.getMergedDocument(MergingReport.MergedManifestKind.MERGED));

        // -f overwrites existing output, -m writes R into package folders under -J, and
        // --auto-add-overlay lets later -S folders add resources the first one lacks.
        List<String> aapt = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "-M", merged.toString()));
        // Index 0 puts the app's res first; aapt gives the first -S folder priority, so app
        // resources win over library ones with the same name.
        if (Files.isDirectory(base.resolve("src/main/res"))) resDirs.add(0, base.resolve("src/main/res").toString());
        for (String res : resDirs) {
            aapt.add("-S");
            aapt.add(res);
        }
        aapt.addAll(List.of("-A", assets.toString(), "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-F", target.resolve("resources.ap_").toString(), "-J", rDir.toString(),
                "--extra-packages", extraPackages.toString()));
        // inheritIO sends aapt's output to the build log; a non-zero exit code fails the step.
        Process process = new ProcessBuilder(aapt).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // Robolectric reads com/android/tools/test_config.properties from the test classpath to
        // find the merged manifest, assets, resource table and package.
        Path config = target.resolve("test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        Files.writeString(config, "android_merged_manifest=" + merged + "\nandroid_merged_assets=" + assets
                + "\nandroid_resource_apk=" + target.resolve("resources.ap_")
                + "\nandroid_custom_package=" + PACKAGE + "\n");
    }

    interface NameFilter {
        boolean accept(String name);
    }

    /**
     * Copies accepted entries into to, replacing existing files, so a class met again in a later
     * archive overwrites the earlier copy; directories and META-INF entries are skipped.
     */
    static void unzip(File zip, Path to, NameFilter filter) throws Exception {
        try (ZipFile zf = new ZipFile(zip)) {
            Enumeration<? extends ZipEntry> entries = zf.entries();
            while (entries.hasMoreElements()) {
                ZipEntry e = entries.nextElement();
                if (e.isDirectory() || !filter.accept(e.getName()) || e.getName().startsWith("META-INF/")) continue;
                Path dest = to.resolve(e.getName()).normalize();
                // An entry whose normalized path lands outside to, such as one containing '../',
                // is skipped.
                if (!dest.startsWith(to)) continue;
                Files.createDirectories(dest.getParent());
                try (InputStream in = zf.getInputStream(e)) {
                    Files.copy(in, dest, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    static void copyTree(Path from, Path to) throws Exception {
        // A missing or non-directory source does nothing, so libraries without assets need no
        // check.
        if (!Files.isDirectory(from)) return;
        try (var files = Files.walk(from)) {
            for (Path p : (Iterable<Path>) files::iterator) {
                Path dest = to.resolve(from.relativize(p).toString());
                // Files.walk lists a folder before its contents, so each directory exists before
                // files are copied into it.
                if (Files.isDirectory(p)) Files.createDirectories(dest);
                else Files.copy(p, dest, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
