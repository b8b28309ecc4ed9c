// Stand-in for JOGL 1.x's net.java.games.jogl.GLCanvas: an AWT component holding a JOGL 2 GLCanvas,
// that calls its JOGL 1.x listeners with itself as the drawable and hands key listeners on to the
// JOGL 2 canvas, which is the component that gets the keys.
package net.java.games.jogl;

import java.awt.BorderLayout;
import java.awt.Panel;
import java.awt.event.KeyListener;

import com.jogamp.opengl.GLAutoDrawable;

public class GLCanvas extends Panel implements GLDrawable {
    final com.jogamp.opengl.awt.GLCanvas canvas;

    GLCanvas(GLCapabilities capabilities) {
        super(new BorderLayout());
        canvas = new com.jogamp.opengl.awt.GLCanvas(capabilities);
        add(canvas);
    }

    public void addGLEventListener(final GLEventListener listener) {
        canvas.addGLEventListener(new com.jogamp.opengl.GLEventListener() {
            public void init(GLAutoDrawable drawable) {
                listener.init(GLCanvas.this);
            }

            public void display(GLAutoDrawable drawable) {
                listener.display(GLCanvas.this);
            }

            public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
                listener.reshape(GLCanvas.this, x, y, width, height);
            }

            public void dispose(GLAutoDrawable drawable) {
            }
        });
    }

    public GL getGL() {
        return new GL(canvas.getGL().getGL2());
    }

    public GLU getGLU() {
        return new GLU();
    }

    public void addKeyListener(KeyListener listener) {
        canvas.addKeyListener(listener);
    }
}
