// Stand-in for JOGL 1.x's net.java.games.jogl.GLCapabilities: JOGL 2's, asking for a GL2
// (compatibility profile) context.
package net.java.games.jogl;

import com.jogamp.opengl.GLProfile;

public class GLCapabilities extends com.jogamp.opengl.GLCapabilities {
    public GLCapabilities() {
        super(GLProfile.get(GLProfile.GL2));
    }
}
