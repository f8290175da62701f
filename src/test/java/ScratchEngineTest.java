import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.cocos2d.nodes.*;
import org.cocos2d.types.*;
import org.cocos2d.opengl.CCGLSurfaceView;
import com.galridex.aquajewelhunt.*;

@RunWith(RobolectricTestRunner.class)
public class ScratchEngineTest {
	static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
	}
	static CCNode layer() { return CCDirector.sharedDirector().getRunningScene().getChildren().get(0); }

	@Test public void flow() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(100, 0));
		long t0 = System.currentTimeMillis();
		SplashActivity a = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Field f = SplashActivity.class.getDeclaredField("mGLSurfaceView"); f.setAccessible(true);
		CCGLSurfaceView gl = (CCGLSurfaceView) f.get(a);
		System.out.println("splash layer " + layer().getClass() + " win " + CCDirector.sharedDirector().winSize().width + "x" + CCDirector.sharedDirector().winSize().height + " view " + gl.getWidth() + "x" + gl.getHeight());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(layer() instanceof HomeScreen);
		CGSize w = CCDirector.sharedDirector().winSize();
		System.out.println("home win " + w.width + "x" + w.height + " t=" + (System.currentTimeMillis() - t0));
		HomeScreen h = (HomeScreen) layer();
		System.out.println("menu at " + h.homemenu.getPosition().y);
		tap(gl, w.width / 2, w.height * 200 / 480);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		System.out.println("after start: " + layer().getClass());
		assertEquals("NewGameScreen", layer().getClass().getSimpleName());
		// New game button: (w/2, -h*210/480) in a menu at (0,h)
		tap(gl, w.width / 2, w.height * 210 / 480);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(layer() instanceof GameScreen);
		GameScreen g = (GameScreen) layer();
		int before = g.getChildren().size();
		// cell row 4 col 4 centre
		float x = w.width / 20 + w.width / 10 * 4, y = w.height * 360 / 480 - w.width / 20 - w.width / 10 * 4;
		tap(gl, x, w.height - y);
		int after = g.getChildren().size();
		System.out.println("children " + before + " -> " + after);
		tap(gl, x, w.height - y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		System.out.println("after pop: " + g.getChildren().size() + " score " + Global.getScore() + " layer " + layer().getClass() + " t=" + (System.currentTimeMillis() - t0));
	}
}
