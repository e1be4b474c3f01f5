/*
 * The host's part for tests and the start: runs the stand-in HTTPS server (stubs/) in a process of
 * its own for the whole test run, so that Updater and Guide reach updates.example and
 * renrenor.example on this machine. Registered as a surefire listener in the pom.
 */
package com.renrenor.app;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;

import org.junit.runner.Description;
import org.junit.runner.Result;
import org.junit.runner.notification.RunListener;

public class StandInServers extends RunListener {
    private Process server;

    @Override public void testRunStarted(Description d) throws Exception {
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", "target/classes", "com.renrenor.stubs.StandInServer", "target/standin", "stubs/www", "443")
                .redirectErrorStream(true).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        String line = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
        if (!"ready".equals(line)) System.err.println("stand-in server did not start: " + line);
    }

    @Override public void testRunFinished(Result r) {
        server.destroy();
    }
}
