/*
 * Opens the program's window once for all tests through MirrorAndCamera.open and adds a second
 * listener to its canvas after the renderer's. Each test step is queued and run on the drawing
 * thread, where the GL context is current. Tests read the renderer's public fields and live GL
 * state (textures, blend equation, viewport, projection) from inside those steps. They drive keys
 * by calling keyPressed directly, not through AWT focus. Renderer, window and GL state are static
 * and shared, so a test sees whatever earlier tests left behind.
 */
package torriren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.jogamp.opengl.GL2;
import com.jogamp.opengl.GLContext;

import net.java.games.jogl.Animator;
import net.java.games.jogl.GLCanvas;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLEventListener;

/**
 * The jobs that run inside the window: RenderMirrorAndCamera in the window that the start opens,
 * drawn by its animator under a real context.
 */
public class RenderMirrorAndCameraTest {
    /**
     * Holds at most one pending step in practice, because afterFrame blocks until its step has
     * run.
     */
    private static final BlockingQueue<Runnable> steps = new LinkedBlockingQueue<>();
    private static RenderMirrorAndCamera renderer;
    private static Animator animator;
    private static Frame frame;

    @BeforeClass
    public static void openWindow() {
        renderer = new RenderMirrorAndCamera();
        animator = MirrorAndCamera.open(renderer);
        // Takes the first Frame in the JVM, which is the one open just created as long as no frame
        // existed before. Component 0 is the canvas, since open adds it first.
        frame = Frame.getFrames()[0];
        // Runs the tests' steps on the drawing thread, each right after a frame that display drew.
        ((GLCanvas) frame.getComponent(0)).addGLEventListener(new GLEventListener() {
            public void init(GLDrawable drawable) {
            }

            // Only one step is taken per frame, so two afterFrame calls always have at least one
            // renderer display between them. The ball test relies on this: it sets state in one
            // step and reads the updated state in the next.
            public void display(GLDrawable drawable) {
                Runnable step = steps.poll();
                if (step != null)
                    step.run();
            }

            public void reshape(GLDrawable drawable, int x, int y, int width, int height) {
            }
        });
        animator.start();
    }

    @AfterClass
    public static void closeWindow() {
        animator.stop();
        frame.dispose();
    }

    /**
     * Queues the step and blocks for up to 60 s. An exception thrown inside the step comes back as
     * ExecutionException, and a frame that never comes gives a TimeoutException; either one fails
     * the test.
     */
    private static <T> T afterFrame(Callable<T> step) throws Exception {
        FutureTask<T> task = new FutureTask<>(step);
        steps.add(task);
        return task.get(60, TimeUnit.SECONDS);
    }

    /**
     * Returns Void null so a step lambda can end with return press(...). Each event carries only a
     * key char, with VK_UNDEFINED as its code; pressArrow is the reverse.
     */
    private static Void press(String keys) {
        for (char key : keys.toCharArray())
            renderer.keyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_UNDEFINED, key));
        return null;
    }

    private static void pressArrow(int keyCode) {
        renderer.keyPressed(new KeyEvent(frame, KeyEvent.KEY_PRESSED, 0, 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /**
     * Needs the current context, so it must run inside a step. Four slots cover GL_VIEWPORT; a
     * single-valued name fills only [0].
     */
    private static int[] glIntegers(int name) {
        int[] values = new int[4];
        GLContext.getCurrentGL().getGL2().glGetIntegerv(name, values, 0);
        return values;
    }

    /**
     * Copies the whole capacity from index 0 through a duplicate, so the renderer's buffer keeps
     * its own position and limit.
     */
    private static byte[] bytes(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.capacity()];
        buffer.duplicate().rewind().get(bytes);
        return bytes;
    }

    /**
     * Reads mip level 0 as tightly packed RGB; pack alignment 1 keeps rows unpadded, so a 64-wide
     * row is 192 bytes. size must match the texture's square dimensions. The texture stays bound
     * and the alignment stays at 1 when the step returns.
     */
    private static byte[] texels(int texture, int size) {
        GL2 gl = GLContext.getCurrentGL().getGL2();
        ByteBuffer texels = ByteBuffer.allocateDirect(size * size * 3);
        gl.glBindTexture(GL2.GL_TEXTURE_2D, texture);
        gl.glPixelStorei(GL2.GL_PACK_ALIGNMENT, 1);
        gl.glGetTexImage(GL2.GL_TEXTURE_2D, 0, GL2.GL_RGB, GL2.GL_UNSIGNED_BYTE, texels);
        return bytes(texels);
    }

    /**
     * Averages every third byte, the red channel, over the pixel count. For two pixels with red
     * 100 and 200, length is 6 and the result is 300 * 3 / 6 = 150.
     */
    private static double meanRed(byte[] rgb) {
        long sum = 0;
        for (int i = 0; i < rgb.length; i += 3)
            sum += rgb[i] & 0xff;
        return sum * 3.0 / rgb.length;
    }

    /**
     * All three reads happen in one step, so they come from the same frame: the renderer's
     * capture, the 256×256 screen texture and the bottom-left 128×128 of the framebuffer. The
     * corner is compared only by mean red, within 4.
     */
    @Test
    public void filmsTheDrawnSceneOntoTheScreensAndTheCorner() throws Exception {
        byte[][] seen = afterFrame(() -> {
            ByteBuffer corner = ByteBuffer.allocateDirect(128 * 128 * 3);
            GL2 gl = GLContext.getCurrentGL().getGL2();
            gl.glPixelStorei(GL2.GL_PACK_ALIGNMENT, 1);
            gl.glReadPixels(0, 0, 128, 128, GL2.GL_RGB, GL2.GL_UNSIGNED_BYTE, corner);
            return new byte[][] {bytes(renderer.imageBuffer), texels(renderer.textureImageId, 256), bytes(corner)};
        });
        byte[] capture = seen[0];
        int background = 0;
        for (int i = 0; i < capture.length; i += 3)
            if (Math.abs((capture[i] & 0xff) - 153) < 4 && Math.abs((capture[i + 1] & 0xff) - 128) < 4
                    && Math.abs((capture[i + 2] & 0xff) - 230) < 4)
                background++;
        // capture.length / 3 / 2 is half the pixel count. A pixel counts as background when every
        // channel is within 3 of 153, 128 and 230.
        assertTrue("the capture is mostly clear colour", background < capture.length / 3 / 2);
        assertArrayEquals("the screens' texture holds the capture", capture, seen[1]);
        assertEquals("the corner shows the capture", meanRed(capture), meanRed(seen[2]), 4.0);
    }

    /**
     * The second getTexture must return the cached ID, not upload again. A missing resource
     * surfaces as FileNotFoundException, which the IOException catch accepts.
     */
    @Test
    public void loadsTheBrickImageOnceAndThrowsOnAMissingOne() throws Exception {
        assertNotEquals(0, renderer.textureBrickID);
        byte[] bricks = afterFrame(() -> texels(renderer.textureBrickID, 64));
        assertEquals("placeholder red", 160, bricks[0] & 0xff, 12);
        assertEquals("placeholder blue", 45, bricks[2] & 0xff, 12);
        assertEquals(renderer.textureBrickID, renderer.textures.getTexture("images/bricks2.jpg").getID());
        try {
            renderer.textures.getTexture("images/missing.jpg");
            fail("a missing image gives no texture");
        } catch (IOException expected) {
        }
    }

    /**
     * The ball is set just above the floor at −100 and must come back at or above 19 with upward
     * speed over 50. Key 1 at height 200 must kick it to an upward speed of at most 40. With
     * lastFall 26 s back, the ball must rise and key 1 must leave vyBall at exactly −10. Reaching
     * 400 must reset lastFall.
     */
    @Test
    public void ballBouncesJumpsWhileFallingAndRisesAfter25Seconds() throws Exception {
        afterFrame(() -> {
            renderer.lastFall = renderer.currentTime;
            renderer.yBall = 19.5f;
            renderer.vyBall = -100f;
            return null;
        });
        float[] bounced = afterFrame(() -> new float[] {renderer.yBall, renderer.vyBall});
        assertTrue("held on the floor", bounced[0] >= 19f);
        assertTrue("speed reflected", bounced[1] > 50f);

        afterFrame(() -> {
            renderer.yBall = 200f;
            renderer.vyBall = -10f;
            return press("1");
        });
        float kicked = afterFrame(() -> renderer.vyBall);
        assertTrue("kicked up at 40", kicked > 0f && kicked <= 40f);

        afterFrame(() -> {
            renderer.lastFall = renderer.currentTime - 26f;
            renderer.yBall = 100f;
            renderer.vyBall = -10f;
            return press("1");
        });
        float[] rising = afterFrame(() -> new float[] {renderer.yBall, renderer.vyBall});
        assertTrue("rises", rising[0] > 100f);
        assertEquals("no kick while rising", -10f, rising[1], 0f);
        // The assignment expression is the step's value, so the lambda is a Callable<Float>.
        afterFrame(() -> renderer.yBall = 400f);
        float sinceFall = afterFrame(() -> renderer.currentTime - renderer.lastFall);
        assertTrue("falls again at 400", sinceFall < 5f);
    }

    /**
     * Each group of presses runs in one step, so no frame comes between them. The expected deltas
     * are: light x +5 for "lX", camera y −5 for "c" then Up, view z −5 for "v" then Up.
     */
    @Test
    public void keysChangeWhatTheyNameWithinTheirLimits() throws Exception {
        float[] moved = afterFrame(() -> {
            float lightX = renderer.lightPos[0], cameraY = renderer.modelCamera[1], viewZ = renderer.cameraPos[2];
            press("lX");
            press("c");
            pressArrow(KeyEvent.VK_UP);
            press("v");
            pressArrow(KeyEvent.VK_UP);
            return new float[] {renderer.lightPos[0] - lightX, renderer.modelCamera[1] - cameraY,
                    renderer.cameraPos[2] - viewZ};
        });
        assertArrayEquals(new float[] {5f, -5f, -5f}, moved, 0f);

        // Values pushed past their limits must settle at −596 for light z, 0 for view y and −296
        // for view z.
        afterFrame(() -> {
            renderer.lightPos[2] = -590f;
            renderer.cameraPos[1] = 3f;
            renderer.cameraPos[2] = -290f;
            press("lzzz");
            return press("vyzz");
        });
        float[] held = afterFrame(() -> new float[] {renderer.lightPos[2], renderer.cameraPos[1], renderer.cameraPos[2]});
        assertArrayEquals("in front of the mirror, above the floor", new float[] {-596f, 0f, -296f}, held, 0f);

        // Repeated presses must stop at their bounds: red 1, blue 0, alpha 1, then 0.95 after m,
        // screenrate 0.01, then 0.02 after s. "223445" must leave both heightCube and sizeObjects
        // at 1.
        float[] limited = afterFrame(() -> {
            press("RR");
            float red = renderer.lightColor[0];
            press("bbbbbbbbbbbbbbbbbbbbbbbbb");
            press("MMMMMMMMMMMMMMMMMMMMMMMMM");
            float opaque = renderer.alphaValue;
            press("m");
            press("SSSSSSSSSSSSSSSSSSSS");
            float fastest = renderer.screenrate;
            press("s223445");
            return new float[] {red, renderer.lightColor[2], opaque, renderer.alphaValue, fastest,
                    renderer.screenrate, renderer.heightCube, renderer.sizeObjects};
        });
        assertArrayEquals(new float[] {1f, 0f, 1f, 0.95f, 0.01f, 0.02f, 1f, 1f}, limited, 1e-6f);
    }

    /**
     * Each query runs a frame after the presses, so it reads the equation the renderer set while
     * drawing. Cumulative P presses reach FUNC_SUBTRACT after three and FUNC_ADD after five; six p
     * presses then land on MIN.
     */
    @Test
    public void blendKeysStepThroughTheEquations() throws Exception {
        afterFrame(() -> press("PPP"));
        assertEquals(GL2.GL_FUNC_SUBTRACT, (int) afterFrame(() -> glIntegers(GL2.GL_BLEND_EQUATION_RGB)[0]));
        afterFrame(() -> press("PP"));
        assertEquals(GL2.GL_FUNC_ADD, (int) afterFrame(() -> glIntegers(GL2.GL_BLEND_EQUATION_RGB)[0]));
        afterFrame(() -> press("pppppp"));
        assertEquals(GL2.GL_MIN, (int) afterFrame(() -> glIntegers(GL2.GL_BLEND_EQUATION_RGB)[0]));
    }

    /**
     * Resizes on the event thread, then polls for up to 100 × 50 ms until reshape records width
     * 500. For a gluPerspective matrix, element 5 is f and element 0 is f / aspect, so their ratio
     * is the aspect, 1.25 here. The finally block puts the window back to 800 by 600 even when an
     * assertion fails.
     */
    @Test
    public void resizingTheWindowReshapesProjectionAndViewport() throws Exception {
        EventQueue.invokeAndWait(() -> frame.setSize(500, 400));
        try {
            for (int i = 0; i < 100 && afterFrame(() -> renderer.windowWidth) != 500; i++)
                Thread.sleep(50);
            assertArrayEquals(new int[] {0, 0, 500, 400}, afterFrame(() -> glIntegers(GL2.GL_VIEWPORT)));
            float aspect = afterFrame(() -> {
                float[] projection = new float[16];
                GLContext.getCurrentGL().getGL2().glGetFloatv(GL2.GL_PROJECTION_MATRIX, projection, 0);
                return projection[5] / projection[0];
            });
            assertEquals(500f / 400f, aspect, 1e-4f);
        } finally {
            EventQueue.invokeAndWait(() -> frame.setSize(800, 600));
        }
    }
}
