// Stand-in for JOGL 1.x's net.java.games.jogl.GLDrawableFactory: makes the AWT GLCanvas.
package net.java.games.jogl;

public class GLDrawableFactory {
    private static final GLDrawableFactory factory = new GLDrawableFactory();

    public static GLDrawableFactory getFactory() {
        return factory;
    }

    public GLCanvas createGLCanvas(GLCapabilities capabilities) {
        return new GLCanvas(capabilities);
    }
}
