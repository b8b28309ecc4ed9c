// Stand-in for JOGL 1.x's net.java.games.jogl.GLEventListener: the calls GLCanvas makes.
package net.java.games.jogl;

public interface GLEventListener {
    void init(GLDrawable drawable);

    void display(GLDrawable drawable);

    void reshape(GLDrawable drawable, int x, int y, int width, int height);
}
