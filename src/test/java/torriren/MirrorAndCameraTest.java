/*
 * Runs MirrorAndCamera's main in a child JVM on this test's classpath and drives it as a user
 * would. A daemon thread copies the child's merged output, line by line, into a queue. The test
 * waits for expected lines in order, clicks to give the window focus, and types keys with
 * java.awt.Robot. It passes only if Escape ends the child within 30 seconds with exit code 0.
 */
package torriren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/**
 * The program started as a user starts it, in a process of its own, with keys typed into its window.
 */
public class MirrorAndCameraTest {
    private final BlockingQueue<String> lines = new LinkedBlockingQueue<>();

    /**
     * Lines are taken off the queue until one contains text, and the lines skipped are lost. So
     * awaited texts must be asked for in the order the program prints them. Each poll waits up to
     * 60 s, and the failure comes only when a poll gets nothing.
     */
    private void awaitLine(String text) throws InterruptedException {
        for (String line; (line = lines.poll(60, TimeUnit.SECONDS)) != null;)
            if (line.contains(text))
                return;
        fail("no line with: " + text);
    }

    /**
     * Every key goes down before any comes up, so earlier keys act as held modifiers: (VK_SHIFT,
     * VK_I) types a capital I. The 200 ms delay gives the child time to handle the keys.
     */
    private static void type(Robot robot, int... keyCodes) {
        for (int keyCode : keyCodes)
            robot.keyPress(keyCode);
        for (int keyCode : keyCodes)
            robot.keyRelease(keyCode);
        robot.delay(200);
    }

    @Test
    public void startsPrintsWhatTheKeysAskForAndEndsOnEscape() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        // Merging stderr into stdout lets exception traces reach the queue too, and leaves a
        // single stream for the reader thread to drain.
        Process program = new ProcessBuilder(java, "-cp", System.getProperty("java.class.path"),
                MirrorAndCamera.class.getName()).redirectErrorStream(true).start();
        Thread reader = new Thread(() -> new BufferedReader(new InputStreamReader(program.getInputStream()))
                .lines().forEach(lines::add));
        reader.setDaemon(true);
        reader.start();
        try {
            awaitLine("Cube 2/3: height, 4/5: size");
            awaitLine("OpenGL-Version = ");
            Robot robot = new Robot();
            robot.delay(1000);
            robot.mouseMove(400, 300);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            robot.delay(500);
            type(robot, KeyEvent.VK_A);
            awaitLine("camera: (:-935.0, 10.0, 20.0)");
            awaitLine("view: (:-640.0, 105.0, 390.0)");
            type(robot, KeyEvent.VK_SHIFT, KeyEvent.VK_I);
            awaitLine(" Frames per Second");
            type(robot, KeyEvent.VK_ESCAPE);
            assertTrue("ends on Escape", program.waitFor(30, TimeUnit.SECONDS));
            assertEquals(0, program.exitValue());
        } finally {
            // Runs after a normal exit as well, and then does nothing harmful; if an assertion
            // fails it kills the child.
            program.destroyForcibly();
        }
    }
}
