/*
 * Applies tint, shade and alpha children, in document order, to the int held in a shared
 * IntHolder; other children are ignored.
 */
package com.lanrobex.office.OOXML.drawing.shape;

import com.lanrobex.office.OOXML.ElementHandler;
import com.lanrobex.office.OOXML.NamespacePrefix;
import com.lanrobex.office.OOXML.XmlPartParser;
import com.lanrobex.office.util.IntHolder;

import org.xml.sax.Attributes;

final public class ColorTransformHandler extends ElementHandler {
	public ColorTransformHandler(IntHolder s) {
		color = s;
	}

	IntHolder color;
	@Override
	public final NamespacePrefix getNamespace(XmlPartParser parser) {
		return parser.findPrefixById(-1000);
	}

	@Override
	public final void startElement(XmlPartParser parser, String tag,
			Attributes attributes) {
		String name = resolveName(tag, parser);
		if (name.compareTo("tint") == 0) {
			String tint = getAttribute(attributes, "val", parser);
			if (tint != null) {
				int v = Integer.parseInt(tint);
				// 将原来的比例(0..100000)转换到0..256
				v <<= 3;
				// Multiplying by 8 and then dividing by 3125 equals v*256/100000: val=50000 gives
				// 128.
				v = v / 3125;
				// Tint blends toward white: each channel becomes (c*v + (255-v)*256) >> 8, so with
				// v=128 a channel of 0 becomes 127; the alpha byte is kept.
				int mantis = (255 - v) << 8;
				int argb = color.value;
				color.value = ArgbColor.pack(
						((ArgbColor.red(argb) * v + mantis) >> 8),
						((ArgbColor.green(argb) * v + mantis) >> 8),
						(((argb & 0xFF) * v + mantis) >> 8),
						ArgbColor.alpha(argb));
			}
		} else if (name.compareTo("shade") == 0) {
			String shade = getAttribute(attributes, "val", parser);
			if (shade != null) {
				int v = Integer.parseInt(shade);
				v <<= 3;
				v = v / 3125;
				int argb = color.value;
				// Shade scales each channel toward black: with v=128 a channel of 200 becomes
				// 25600 >> 8 = 100; alpha is kept.
				color.value = ArgbColor.pack((ArgbColor.red(argb) * v) >> 8,
						(ArgbColor.green(argb) * v) >> 8, ((argb & 0xFF) * v) >> 8,
						ArgbColor.alpha(argb));
			}
		} else if (name.compareTo("alpha") == 0) {
			String alpha = getAttribute(attributes, "val", parser);
			if (alpha != null) {
				int v = Integer.parseInt(alpha);
				v <<= 3;
				v = v / 3125;
				// Replaces only the alpha byte; val=100000 maps to 256, which the min clamps to
				// 255.
				color.value = (Math.min(v, 255) << 24) | (0xFFFFFF & color.value);
			}
		}
		// Every child, read or not, is skipped, so its end tag does not end this handler.
		parser.enterSkipMode();
	}

}
