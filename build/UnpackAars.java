// Build step: Maven puts no AAR on a class path, so this unpacks each AAR's classes.jar (and any
// libs/*.jar inside it) into a classes folder, and its res/ folder, if any, into RESDIR/<aar name>
// for aapt. Usage: java build/UnpackAars.java CLASSESDIR RESDIR|- AAR[:AAR...]
import java.io.*;
import java.nio.file.*;
import java.util.zip.*;

public class UnpackAars {
    public static void main(String[] args) throws IOException {
        Path classes = Paths.get(args[0]);
        for (String aar : args.length > 2 ? args[2].split(File.pathSeparator) : new String[0]) {
            if (aar.isEmpty()) continue;
            String name = Paths.get(aar).getFileName().toString().replaceAll("\\.aar$", "");
            try (ZipFile zip = new ZipFile(aar)) {
                for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                    String n = e.getName();
                    if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                        unjar(zip.getInputStream(e), classes);
                    } else if (!args[1].equals("-") && n.startsWith("res/") && !e.isDirectory()) {
                        Path out = Paths.get(args[1], name).resolve(n);
                        Files.createDirectories(out.getParent());
                        try (InputStream in = zip.getInputStream(e)) {
                            Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    static void unjar(InputStream jar, Path dest) throws IOException {
        try (ZipInputStream in = new ZipInputStream(jar)) {
            for (ZipEntry e; (e = in.getNextEntry()) != null; ) {
                Path out = dest.resolve(e.getName()).normalize();
                if (e.isDirectory()) continue;
                Files.createDirectories(out.getParent());
                Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
