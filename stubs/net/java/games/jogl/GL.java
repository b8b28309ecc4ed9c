// Stand-in for JOGL 1.x's net.java.games.jogl.GL, which no registry serves: only the members that
// this program calls, in their JOGL 1.x forms, each handed on to the GL2 of a JOGL 2 context.
package net.java.games.jogl;

import java.nio.Buffer;

import com.jogamp.opengl.GL2;

/**
 * JOGL 1.x declares GL as an interface that its drawables implement, whereas this stub is a class
 * that wraps one JOGL 2 GL2 and passes each call on to it; only GLCanvas in this package can build
 * one, because the constructor is package-private.
 */
public class GL {
    public static final int GL_AMBIENT = GL2.GL_AMBIENT;
    public static final int GL_BACK = GL2.GL_BACK;
    public static final int GL_BLEND = GL2.GL_BLEND;
    public static final int GL_CCW = GL2.GL_CCW;
    public static final int GL_COLOR_BUFFER_BIT = GL2.GL_COLOR_BUFFER_BIT;
    public static final int GL_COLOR_MATERIAL = GL2.GL_COLOR_MATERIAL;
    public static final int GL_CONSTANT_ATTENUATION = GL2.GL_CONSTANT_ATTENUATION;
    public static final int GL_CULL_FACE = GL2.GL_CULL_FACE;
    public static final int GL_CW = GL2.GL_CW;
    public static final int GL_DEPTH_BUFFER_BIT = GL2.GL_DEPTH_BUFFER_BIT;
    public static final int GL_DEPTH_TEST = GL2.GL_DEPTH_TEST;
    public static final int GL_DIFFUSE = GL2.GL_DIFFUSE;
    public static final int GL_FLAT = GL2.GL_FLAT;
    public static final int GL_FUNC_ADD = GL2.GL_FUNC_ADD;
    public static final int GL_FUNC_REVERSE_SUBTRACT = GL2.GL_FUNC_REVERSE_SUBTRACT;
    public static final int GL_FUNC_SUBTRACT = GL2.GL_FUNC_SUBTRACT;
    public static final int GL_LIGHT0 = GL2.GL_LIGHT0;
    public static final int GL_LIGHTING = GL2.GL_LIGHTING;
    public static final int GL_LINEAR = GL2.GL_LINEAR;
    public static final int GL_LINEAR_ATTENUATION = GL2.GL_LINEAR_ATTENUATION;
    public static final int GL_MAX = GL2.GL_MAX;
    public static final int GL_MIN = GL2.GL_MIN;
    public static final int GL_MODELVIEW = GL2.GL_MODELVIEW;
    public static final int GL_NORMALIZE = GL2.GL_NORMALIZE;
    public static final int GL_ONE_MINUS_SRC_ALPHA = GL2.GL_ONE_MINUS_SRC_ALPHA;
    public static final int GL_POSITION = GL2.GL_POSITION;
    public static final int GL_PROJECTION = GL2.GL_PROJECTION;
    public static final int GL_QUADRATIC_ATTENUATION = GL2.GL_QUADRATIC_ATTENUATION;
    public static final int GL_QUADS = GL2.GL_QUADS;
    public static final int GL_RGB = GL2.GL_RGB;
    public static final int GL_SMOOTH = GL2.GL_SMOOTH;
    public static final int GL_SPECULAR = GL2.GL_SPECULAR;
    public static final int GL_SPOT_CUTOFF = GL2.GL_SPOT_CUTOFF;
    public static final int GL_SRC_ALPHA = GL2.GL_SRC_ALPHA;
    public static final int GL_TEXTURE_2D = GL2.GL_TEXTURE_2D;
    public static final int GL_TEXTURE_MAG_FILTER = GL2.GL_TEXTURE_MAG_FILTER;
    public static final int GL_TEXTURE_MIN_FILTER = GL2.GL_TEXTURE_MIN_FILTER;
    public static final int GL_TRIANGLE_STRIP = GL2.GL_TRIANGLE_STRIP;
    public static final int GL_UNPACK_ALIGNMENT = GL2.GL_UNPACK_ALIGNMENT;
    public static final int GL_UNSIGNED_BYTE = GL2.GL_UNSIGNED_BYTE;
    public static final int GL_VERSION = GL2.GL_VERSION;

    private final GL2 gl;

    GL(GL2 gl) {
        this.gl = gl;
    }

    public void glBegin(int mode) { gl.glBegin(mode); }
    public void glEnd() { gl.glEnd(); }
    public void glBindTexture(int target, int texture) { gl.glBindTexture(target, texture); }
    public void glBlendEquation(int mode) { gl.glBlendEquation(mode); }
    public void glBlendFunc(int sfactor, int dfactor) { gl.glBlendFunc(sfactor, dfactor); }
    public void glClear(int mask) { gl.glClear(mask); }
    public void glClearColor(float r, float g, float b, float a) { gl.glClearColor(r, g, b, a); }
    public void glColor3f(float r, float g, float b) { gl.glColor3f(r, g, b); }
    public void glColor3fv(float[] v) { gl.glColor3fv(v, 0); }
    public void glColor4f(float r, float g, float b, float a) { gl.glColor4f(r, g, b, a); }
    public void glCullFace(int mode) { gl.glCullFace(mode); }
    public void glDepthMask(boolean flag) { gl.glDepthMask(flag); }
    public void glDisable(int cap) { gl.glDisable(cap); }
    public void glEnable(int cap) { gl.glEnable(cap); }
    public void glFlush() { gl.glFlush(); }
    public void glFrontFace(int mode) { gl.glFrontFace(mode); }
    public void glGenTextures(int n, int[] textures) { gl.glGenTextures(n, textures, 0); }
    public String glGetString(int name) { return gl.glGetString(name); }
    public void glLightf(int light, int pname, float param) { gl.glLightf(light, pname, param); }
    public void glLightfv(int light, int pname, float[] params) { gl.glLightfv(light, pname, params, 0); }
    public void glLoadIdentity() { gl.glLoadIdentity(); }
    public void glMatrixMode(int mode) { gl.glMatrixMode(mode); }
    public void glNormal3f(float x, float y, float z) { gl.glNormal3f(x, y, z); }
    public void glPixelStorei(int pname, int param) { gl.glPixelStorei(pname, param); }
    public void glPixelZoom(float x, float y) { gl.glPixelZoom(x, y); }
    public void glPopMatrix() { gl.glPopMatrix(); }
    public void glPushMatrix() { gl.glPushMatrix(); }
    public void glRotatef(float angle, float x, float y, float z) { gl.glRotatef(angle, x, y, z); }
    public void glScalef(float x, float y, float z) { gl.glScalef(x, y, z); }
    public void glShadeModel(int mode) { gl.glShadeModel(mode); }
    public void glTexCoord2f(float s, float t) { gl.glTexCoord2f(s, t); }
    public void glTexParameteri(int target, int pname, int param) { gl.glTexParameteri(target, pname, param); }
    public void glTranslatef(float x, float y, float z) { gl.glTranslatef(x, y, z); }
    public void glVertex3f(float x, float y, float z) { gl.glVertex3f(x, y, z); }
    public void glViewport(int x, int y, int width, int height) { gl.glViewport(x, y, width, height); }
    public void glWindowPos2i(int x, int y) { gl.glWindowPos2i(x, y); }

    public void glDrawPixels(int width, int height, int format, int type, Buffer pixels) {
        gl.glDrawPixels(width, height, format, type, pixels);
    }

    public void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        gl.glReadPixels(x, y, width, height, format, type, pixels);
    }

    public void glTexImage2D(int target, int level, int internalFormat, int width, int height, int border,
            int format, int type, Buffer pixels) {
        gl.glTexImage2D(target, level, internalFormat, width, height, border, format, type, pixels);
    }
}
