package torriren;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import net.java.games.jogl.Animator;
import net.java.games.jogl.GLCanvas;
import net.java.games.jogl.GLCapabilities;
import net.java.games.jogl.GLDrawableFactory;

/**
 * The start: a window holding a GL canvas that RenderMirrorAndCamera draws into, redrawn by an
 * animator.
 */
public class MirrorAndCamera {
    public static void main(String[] args) {
        open(new RenderMirrorAndCamera()).start();
    }

    /**
     * Shows the window that renderer draws into and returns its animator, not yet started.
     */
    static Animator open(RenderMirrorAndCamera renderer) {
        GLCanvas canvas = GLDrawableFactory.getFactory().createGLCanvas(new GLCapabilities());
        canvas.addGLEventListener(renderer);
        Frame frame = new Frame("Mirrors and Camera");
        frame.add(canvas);
        frame.setSize(renderer.windowWidth, renderer.windowHeight);
        final Animator animator = new Animator(canvas);
        frame.addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                animator.stop();
                System.exit(0);
            }
        });
        frame.setVisible(true);
        return animator;
    }
}
