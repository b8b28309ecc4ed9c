// Stand-in for JOGL 1.x's net.java.games.jogl.util.GLUT: the solids this program draws, in their
// JOGL 1.x forms, handed on to JOGL 2's GLUT, which draws into the current context.
package net.java.games.jogl.util;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLU;

public class GLUT {
    private final com.jogamp.opengl.util.gl2.GLUT glut = new com.jogamp.opengl.util.gl2.GLUT();

    public void glutSolidSphere(GLU glu, double radius, int slices, int stacks) {
        glut.glutSolidSphere(radius, slices, stacks);
    }

    public void glutSolidCube(GL gl, float size) {
        glut.glutSolidCube(size);
    }

    public void glutSolidTorus(GL gl, double innerRadius, double outerRadius, int sides, int rings) {
        glut.glutSolidTorus(innerRadius, outerRadius, sides, rings);
    }
}
