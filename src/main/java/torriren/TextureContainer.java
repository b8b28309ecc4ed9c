package torriren;

import java.awt.image.BufferedImage;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLU;

/**
 * Loads images from the classpath into GL_TEXTURE_2D textures and keeps them by name, so each image
 * is uploaded once.
 */
class TextureContainer {
    private final GL gl;
    private final Map<String, Texture> textures = new HashMap<>();

    TextureContainer(GL gl, GLU glu) {
        this.gl = gl;
    }

    /**
     * The texture of the named image, uploaded at the first call; throws when the image can't be read.
     */
    Texture getTexture(String name) throws IOException {
        Texture texture = textures.get(name);
        if (texture == null) {
            texture = new Texture(upload(read(name)));
            textures.put(name, texture);
        }
        return texture;
    }

    private static BufferedImage read(String name) throws IOException {
        InputStream in = TextureContainer.class.getClassLoader().getResourceAsStream(name);
        if (in == null)
            throw new FileNotFoundException(name);
        try (in) {
            BufferedImage image = ImageIO.read(in);
            if (image == null)
                throw new IOException("not an image: " + name);
            return image;
        }
    }

    private int upload(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 3);
        // Bottom row first, as drawScreen puts t = 0 at the bottom, so the image shows upright.
        for (int y = height - 1; y >= 0; y--) {
            for (int x = 0; x < width; x++) {
                int rgb = image.getRGB(x, y);
                pixels.put((byte) (rgb >> 16)).put((byte) (rgb >> 8)).put((byte) rgb);
            }
        }
        pixels.flip();
        int[] id = new int[1];
        gl.glGenTextures(1, id);
        gl.glBindTexture(GL.GL_TEXTURE_2D, id[0]);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
        gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
        gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1);
        gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, GL.GL_RGB, width, height, 0, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, pixels);
        return id[0];
    }
}
