package org.eclipse.wb.swt;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;

/**
 * Stand-in for WindowBuilder's resource helper of the same name, which no registry serves.
 * Written from its callers in cz.dorvaria.estimator, it holds only the two members they use.
 * 
 * Images and fonts are cached, so the windows share them, and nobody disposes them.
 */
public class SWTResourceManager {

	private static Map<String, Image> images = new HashMap<String, Image>();
	private static Map<Font, Font> boldFonts = new HashMap<Font, Font>();

	/**
	 * Image from the resource at path, relative to the given class.
	 * The same Image comes back for the same class and path.
	 */
	public static Image getImage(Class<?> clazz, String path) {
		String key = clazz.getName() + '|' + path;
		Image image = images.get(key);
		if (image == null) {
			try (InputStream stream = clazz.getResourceAsStream(path)) {
				image = new Image(Display.getCurrent(), stream);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			images.put(key, image);
		}
		return image;
	}

	/**
	 * Bold font of the same name and height as baseFont, one for each base font.
	 */
	public static Font getBoldFont(Font baseFont) {
		Font font = boldFonts.get(baseFont);
		if (font == null) {
			FontData data = baseFont.getFontData()[0];
			font = new Font(baseFont.getDevice(), data.getName(), data.getHeight(), SWT.BOLD);
			boldFonts.put(baseFont, font);
		}
		return font;
	}

}// end of class
