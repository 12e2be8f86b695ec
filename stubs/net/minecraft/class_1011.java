// Stand-in for a Minecraft 1.21.1 class (intermediary name), written from the mod's call sites.
// NativeImage: ABGR pixels, read from a PNG stream.
package net.minecraft;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/**
 * Keeps pixels in a Java int array, decoded with ImageIO from ARGB by swapping red and blue; close
 * frees nothing, unlike the game's image, which releases native memory.
 */
public final class class_1011 implements AutoCloseable {
	private final int width;
	private final int height;
	private final int[] pixels;

	public class_1011(int width, int height, boolean useStb) {
		this.width = width;
		this.height = height;
		this.pixels = new int[width * height];
	}

	public static class_1011 method_4309(InputStream stream) throws IOException {
		BufferedImage read = ImageIO.read(stream);
		if (read == null) throw new IOException("Not an image");
		class_1011 image = new class_1011(read.getWidth(), read.getHeight(), true);
		for (int y = 0; y < image.height; y++) for (int x = 0; x < image.width; x++) {
			int argb = read.getRGB(x, y);
			image.method_4305(x, y, argb & 0xFF00FF00 | (argb & 0xFF) << 16 | argb >> 16 & 0xFF);
		}
		return image;
	}

	public int method_4307() { return width; }

	public int method_4323() { return height; }

	public int method_4315(int x, int y) { return pixels[y * width + x]; }

	public void method_4305(int x, int y, int color) { pixels[y * width + x] = color; }

	public byte method_4311(int x, int y) { return (byte) (method_4315(x, y) >>> 24); }

	@Override public void close() {
	}
}
