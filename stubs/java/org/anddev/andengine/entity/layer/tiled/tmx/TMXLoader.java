// Stand-in for the engine's TMXLoader (org.anddev.andengine.entity.layer.tiled.tmx): reads a TMX map
// from the assets: the map's size and tile size, and each layer's name and size.
package org.anddev.andengine.entity.layer.tiled.tmx;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.content.Context;
import android.util.Xml;

import org.anddev.andengine.entity.layer.tiled.tmx.util.exception.TMXLoadException;
import org.anddev.andengine.opengl.texture.TextureManager;
import org.anddev.andengine.opengl.texture.TextureOptions;

public class TMXLoader {

	/** Would be told about tiles with properties; tile properties are not read here. */
	public interface ITMXTilePropertiesListener {
	}

	public TMXLoader(final Context pContext, final TextureManager pTextureManager, final TextureOptions pTextureOptions,
			final ITMXTilePropertiesListener pTilePropertiesListener) {
		// Tiles are not drawn, so the texture arguments and the listener are not needed.
	}

	public TMXTiledMap loadFromAsset(final Context pContext, final String pAssetPath) throws TMXLoadException {
		try (InputStream in = pContext.getAssets().open(pAssetPath)) {
			return load(in);
		} catch (final IOException e) {
			throw new TMXLoadException("Cannot read " + pAssetPath, e);
		} catch (final XmlPullParserException | NumberFormatException e) {
			throw new TMXLoadException("Bad TMX in " + pAssetPath, e);
		}
	}

	private TMXTiledMap load(final InputStream pInputStream) throws IOException, XmlPullParserException, TMXLoadException {
		final XmlPullParser parser = Xml.newPullParser();
		parser.setInput(pInputStream, null);
		TMXTiledMap map = null;
		for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
			if (event != XmlPullParser.START_TAG) {
				continue;
			}
			if ("map".equals(parser.getName())) {
				map = new TMXTiledMap(intAttribute(parser, "width"), intAttribute(parser, "height"),
						intAttribute(parser, "tilewidth"), intAttribute(parser, "tileheight"));
			} else if ("layer".equals(parser.getName())) {
				if (map == null) {
					throw new TMXLoadException("<layer> outside <map>");
				}
				map.addTMXLayer(new TMXLayer(parser.getAttributeValue(null, "name"), intAttribute(parser, "width"),
						intAttribute(parser, "height"), map.getTileWidth(), map.getTileHeight()));
			}
		}
		if (map == null) {
			throw new TMXLoadException("No <map> element");
		}
		return map;
	}

	private static int intAttribute(final XmlPullParser pParser, final String pName) throws TMXLoadException {
		final String value = pParser.getAttributeValue(null, pName);
		if (value == null) {
			throw new TMXLoadException("<" + pParser.getName() + "> has no " + pName);
		}
		return Integer.parseInt(value.trim());
	}
}
