// Stand-in for the cocos2d engine: the director, which runs the scenes, the frame loop and the touches
package org.cocos2d.nodes;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

import org.cocos2d.layers.CCLayer;
import org.cocos2d.layers.CCScene;
import org.cocos2d.opengl.CCGLSurfaceView;
import org.cocos2d.transitions.CCFadeTransition;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;

public class CCDirector {
	private static final CCDirector shared = new CCDirector();
	private CCGLSurfaceView view;
	private Activity activity;
	private CCScene running, next;
	private Handler handler;
	private long interval = 17, last;
	private int orientation;
	private boolean displayFPS;
	private final Runnable frame = new Runnable() {
		public void run() {
			nextFrame();
		}
	};

	public static CCDirector sharedDirector() {
		return shared;
	}

	public void attachInView(CCGLSurfaceView v) {
		view = v;
		activity = (Activity) v.getContext();
	}

	public Activity getActivity() {
		return activity;
	}

	public CGSize winSize() {
		if (view.getWidth() > 0)
			return new CGSize(view.getWidth(), view.getHeight());
		DisplayMetrics m = activity.getResources().getDisplayMetrics();
		return new CGSize(m.widthPixels, m.heightPixels);
	}

	public CGPoint convertToGL(CGPoint p) {
		return CGPoint.ccp(p.x, winSize().height - p.y);
	}

	/**
	 * The orientation is only stored here; cocos2d rotates the view to match it.
	 */
	public void setDeviceOrientation(int o) {
		orientation = o;
	}

	/**
	 * Stored only; cocos2d draws a frame-rate counter when this is on.
	 */
	public void setDisplayFPS(boolean b) {
		displayFPS = b;
	}

	public void setAnimationInterval(double seconds) {
		interval = Math.max(1, Math.round(seconds * 1000));
	}

	public CCScene getRunningScene() {
		return running;
	}

	public void runWithScene(CCScene scene) {
		next = null;
		if (running != null)
			running.onExit();
		running = unwrap(scene);
		running.onEnter();
		loop(true);
	}

	public void replaceScene(CCScene scene) {
		next = unwrap(scene);
	}

	public void onPause() {
		loop(false);
	}

	public void onResume() {
		loop(true);
	}

	public void end() {
		loop(false);
		if (running != null)
			running.onExit();
		running = next = null;
	}

	// Called by the GL view: an ACTION_UP goes to every touch-enabled layer of the running scene.
	public boolean touch(MotionEvent e) {
		// cocos2d also dispatches touch began, moved and cancelled events, which this director
		// drops.
		if (e.getAction() == MotionEvent.ACTION_UP && running != null) {
			List<CCLayer> layers = new ArrayList<CCLayer>();
			collect(running, layers);
			for (CCLayer l : layers)
				l.ccTouchesEnded(e);
		}
		return true;
	}

	private static void collect(CCNode n, List<CCLayer> out) {
		if (n instanceof CCLayer && ((CCLayer) n).isTouchEnabled())
			out.add((CCLayer) n);
		for (CCNode c : n.getChildren())
			collect(c, out);
	}

	private static CCScene unwrap(CCScene s) {
		return s instanceof CCFadeTransition ? ((CCFadeTransition) s).scene : s;
	}

	private void loop(boolean on) {
		if (handler != null)
			handler.removeCallbacks(frame);
		handler = null;
		if (on) {
			handler = new Handler(Looper.getMainLooper());
			last = SystemClock.uptimeMillis();
			handler.postDelayed(frame, interval);
		}
	}

	/**
	 * Each frame is scheduled on the main thread's Handler here; cocos2d runs its frames on the GL
	 * view's render thread.
	 */
	private void nextFrame() {
		handler.postDelayed(frame, interval);
		long now = SystemClock.uptimeMillis();
		float dt = (now - last) / 1000f;
		last = now;
		if (next != null) {
			if (running != null)
				running.onExit();
			running = next;
			next = null;
			running.onEnter();
		}
		CCNode root = running;
		if (root != null) {
			root.tick(dt);
			root.visit();
		}
	}
}
