// Stand-in for the cocos2d engine: the cache of sprite frames listed in plists
package org.cocos2d.nodes;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CCSpriteFrameCache {
	private static final CCSpriteFrameCache shared = new CCSpriteFrameCache();
	private static final Pattern TOKEN = Pattern.compile("<(/?)dict(/?)>|<key>([^<]*)</key>");
	private final Map<String, CCSpriteFrame> frames = new HashMap<String, CCSpriteFrame>();

	public static CCSpriteFrameCache sharedSpriteFrameCache() {
		return shared;
	}

	// Adds a frame for each key of the dict that follows <key>frames</key>.
	public void addSpriteFrames(String plist) {
		String s;
		try (InputStream in = CCSprite.open(plist)) {
			s = new String(in.readAllBytes(), "UTF-8");
		} catch (IOException e) {
			throw new RuntimeException(plist, e);
		}
		int i = s.indexOf("<key>frames</key>");
		if (i < 0)
			return;
		Matcher m = TOKEN.matcher(s);
		m.region(i + 17, s.length());
		int depth = 0;
		while (m.find()) {
			if (m.group(3) != null) {
				if (depth == 1)
					frames.put(m.group(3), new CCSpriteFrame(m.group(3)));
			} else if (m.group(2).length() > 0) {
				continue; // an empty <dict/>
			} else if (m.group(1).length() == 0) {
				depth++;
			} else if (--depth == 0) {
				break;
			}
		}
	}

	public CCSpriteFrame spriteFrameByName(String name) {
		return frames.get(name);
	}
}
