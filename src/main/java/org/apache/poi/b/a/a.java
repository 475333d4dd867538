package org.apache.poi.b.a;

/**
 * The project's packer for ARGB color ints (not a POI class): a(r, g, b, alpha) packs, a(argb)
 * gives alpha, b(argb) green and c(argb) red.
 */
public final class a {

	private a() {
	}

	/**
	 * Each channel is masked to 8 bits, so 256 wraps to 0. Note that alpha comes last: a(0x12,
	 * 0x34, 0x56, 0xFF) gives 0xFF123456.
	 */
	public static int a(int r, int g, int b, int alpha) {
		return (alpha & 0xFF) << 24 | (r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF);
	}

	public static int a(int argb) {
		// The unsigned shift keeps alpha in 0..255 even when its top bit sets the int negative.
		return argb >>> 24;
	}

	public static int b(int argb) {
		return (argb >> 8) & 0xFF;
	}

	public static int c(int argb) {
		return (argb >> 16) & 0xFF;
	}
}
