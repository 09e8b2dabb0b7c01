// Stand-in for the engine's TMXLoadException (org.anddev.andengine.entity.layer.tiled.tmx.util.exception):
// a TMX map could not be read.
package org.anddev.andengine.entity.layer.tiled.tmx.util.exception;

public class TMXLoadException extends Exception {

	private static final long serialVersionUID = 1L;

	public TMXLoadException(final String pMessage, final Throwable pCause) {
		super(pMessage, pCause);
	}

	public TMXLoadException(final String pMessage) {
		super(pMessage);
	}
}
