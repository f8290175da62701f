// Stand-in for the cocos2d engine: a named frame of a sprite sheet
package org.cocos2d.nodes;

public class CCSpriteFrame {
	public final String name;

	CCSpriteFrame(String name) {
		this.name = name;
	}
}
