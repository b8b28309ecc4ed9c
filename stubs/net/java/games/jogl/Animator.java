// Stand-in for JOGL 1.x's net.java.games.jogl.Animator: JOGL 2's Animator on the canvas's JOGL 2
// drawable, with its start() and stop().
package net.java.games.jogl;

public class Animator extends com.jogamp.opengl.util.Animator {
    public Animator(GLDrawable drawable) {
        super(((GLCanvas) drawable).canvas);
    }
}
