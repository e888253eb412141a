package com.ixvatec.games.KSE;

import java.lang.reflect.Proxy;
import javax.microedition.khronos.opengles.GL10;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

/** The start: launches Game, plays the GL thread's part for a surface and three frames, prints the calls. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/**
	 * Every GL call does nothing and returns null.
	 */
	static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] {GL10.class}, (proxy, method, args) -> null);

	@Test
	public void start() {
		GameRenderer renderer = Robolectric.buildActivity(Game.class).setup().get().mRenderer;
		renderer.onSurfaceCreated(GL, null);
		renderer.onSurfaceChanged(GL, 800, 480);
		for(int i=0; i<3; i++) renderer.onDrawFrame(GL);
		for(String call : NativeGame.calls) System.out.println(call);
	}
}
