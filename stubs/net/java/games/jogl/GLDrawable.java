// Stand-in for JOGL 1.x's net.java.games.jogl.GLDrawable: what a listener asks of the drawable.
package net.java.games.jogl;

import java.awt.event.KeyListener;

public interface GLDrawable {
    GL getGL();

    GLU getGLU();

    void addKeyListener(KeyListener listener);
}
