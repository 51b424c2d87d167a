package com.tencent.smtt;

import android.os.Process;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.management.ManagementFactory;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * An earlier run of the app in a process of its own, for tests of what the next start finds: a
 * JUnit class run in a new JVM, where the app's process ends as the app ends it (killProcess,
 * with {@link Killed} as shadow). What the app left in its data directory at that moment is handed
 * to the next start with {@link #restore}.
 */
public final class PriorSession {
    static final String DIR = "prior.session.dir";

    private PriorSession() {
    }

    /** Runs the class in a new JVM with the given -D properties; the app's data as it was at the kill. */
    public static File run(Class<?> session, String... properties) throws Exception {
        File dir = Files.createTempDirectory("prior-session").toFile();
        List<String> command = new ArrayList<>();
        command.add(System.getProperty("java.home") + "/bin/java");
        // The child gets this JVM's own flags, so it runs under the same settings.
        command.addAll(ManagementFactory.getRuntimeMXBean().getInputArguments());
        // This property tells the child where to save the app's data when it is killed.
        command.add("-D" + DIR + "=" + dir);
        for (String property : properties)
            command.add("-D" + property);
        command.add("-cp");
        command.add(System.getProperty("java.class.path"));
        // JUnitCore runs the given class in the child JVM.
        command.add("org.junit.runner.JUnitCore");
        command.add(session.getName());
        // Stderr is merged so only one stream needs draining. It is read to its end before
        // waitFor, so the child never blocks on a full pipe.
        java.lang.Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        // Through this JVM's System.out, which the test runner reads.
        try (BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            for (String line; (line = out.readLine()) != null;)
                System.out.println("[earlier session] " + line);
        }
        if (!process.waitFor(1, TimeUnit.MINUTES)) {
            process.destroyForcibly();
            throw new AssertionError("the earlier session did not end");
        }
        // Only Killed writes the .killed marker, so a child that exits any other way fails here.
        if (!new File(dir, ".killed").exists())
            throw new AssertionError("the earlier session was not killed (exit " + process.exitValue() + ")");
        return dir;
    }

    /** Before the next start: the app's data directory gets back what the earlier session left. */
    public static void restore(File dir) throws IOException {
        // Files present in both places are replaced; files only in the data directory are kept.
        copy(dir, RuntimeEnvironment.getApplication().getDataDir());
    }

    /** Whether this JVM's process was killed, its data handed on. */
    public static boolean killed() {
        // Outside run the property is unset, and a File with a null parent looks for .killed in
        // the working directory.
        return new File(System.getProperty(DIR), ".killed").exists();
    }

    private static void copy(File from, File to) throws IOException {
        to.mkdirs();
        // Copies recursively; files of the same name are replaced.
        for (File file : from.listFiles()) {
            if (file.isDirectory())
                copy(file, new File(to, file.getName()));
            else
                Files.copy(file.toPath(), new File(to, file.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
    }

    /** The process's end: the data directory, as the disk holds it now, goes to the next start. */
    @Implements(Process.class)
    public static class Killed extends ShadowProcess {
        @Implementation
        protected static void killProcess(int pid) {
            try {
                File to = new File(System.getProperty(DIR));
                copy(RuntimeEnvironment.getApplication().getDataDir(), to);
                // The marker is made only after the copy has completed.
                new File(to, ".killed").createNewFile();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            ShadowProcess.killProcess(pid);
        }
    }
}
