package torriren;

/**
 * A texture that TextureContainer has uploaded: its name from glGenTextures.
 */
class Texture {
    private final int id;

    Texture(int id) {
        this.id = id;
    }

    int getID() {
        return id;
    }
}
