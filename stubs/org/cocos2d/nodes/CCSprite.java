// Stand-in for the cocos2d engine: a sprite, sized from its image in the assets
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import org.cocos2d.types.CGSize;

public class CCSprite extends CCNode {
	private String file;
	/**
	 * Opacity and the display frame are only stored; cocos2d draws the sprite with them.
	 */
	private int opacity = 255;
	private CCSpriteFrame frame;

	public static CCSprite sprite(String file) {
		CCSprite s = new CCSprite();
		s.file = file;
		s.setContentSize(sizeOf(file));
		return s;
	}

	@Override
	public String toString() {
		return "CCSprite " + file;
	}

	public void setOpacity(int o) {
		opacity = o;
	}

	public void setDisplayFrame(CCSpriteFrame f) {
		frame = f;
	}

	static InputStream open(String file) {
		try {
			return CCDirector.sharedDirector().getActivity().getAssets().open(file);
		} catch (IOException e) {
			throw new RuntimeException("cannot open asset " + file, e);
		}
	}

	static CGSize sizeOf(String file) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		try (InputStream in = open(file)) {
			BitmapFactory.decodeStream(in, null, o);
		} catch (IOException e) {
			throw new RuntimeException(file, e);
		}
		return new CGSize(o.outWidth, o.outHeight);
	}
}
