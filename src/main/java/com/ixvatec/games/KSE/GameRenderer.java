/*
 * Drives the native game from a GLSurfaceView by capping the frame rate and calling drawGame once
 * per frame. Each frame lasts at least 66 ms when multiplayer mode is 2, otherwise at least 25 ms.
 * The first surface change sets up the perspective projection and initializes the native game
 * once. A later surface recreation restores the viewport and textures instead. The class also
 * keeps a 32-slot ring of 2048-byte buffers filled by writeFrameBuffer.
 */
package com.ixvatec.games.KSE;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.ArrayList;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GameRenderer implements GLSurfaceView.Renderer {
    /**
     * Static, so it outlives a single renderer instance, and initGame runs once per loaded class.
     */
    private static boolean mInit = false;
    private float mWidth;
    private float mHeight;
    private ArrayList<byte[]> mFrameBuffers = new ArrayList<byte[]>();
    private int mWriteIndex = 0;
    private int mReadIndex = 0;
    private final int MAX_FRAME_GAP = 4;
    private int mMultiplayerMode = 0;
    private long startTime;
    
    public GameRenderer() {
    	startTime = System.currentTimeMillis();
    	
    	// 32 slots of 2048 bytes. A state array longer than 2048 makes the copy in
    	// writeFrameBuffer throw.
    	for(int i=0; i<32; i++) mFrameBuffers.add(new byte[2048]);
    	
    	mWriteIndex = 0;
        mReadIndex = 0;
    }
    
    /**
     * Returns 1 when width exceeds height.
     */
    public int isLandscape(float width, float height) {
		int landscape = 0;
		
		// A square surface counts as portrait (0).
		if(width>height) landscape = 1; else landscape = 0; 
		
		return landscape;
	}

    public void resetFrameIndex() {
    	mWriteIndex = 0;
        mReadIndex = 0;
	}
    
    public void setMultiplayerMode(int mode) {
		mMultiplayerMode = mode;
	}
    
    public void writeFrameBuffer(byte[] state) {    
        System.arraycopy(state, 0, mFrameBuffers.get(mWriteIndex), 0, state.length);
        
        // After slot 31 the index wraps to 0 and overwrites the oldest buffer.
        if(++mWriteIndex>=mFrameBuffers.size()) mWriteIndex = 0;
    }
     
    public void onDrawFrame(GL10 gl) { // called per frame	
    	long endTime = System.currentTimeMillis();
		
		// The time since the previous frame's post-sleep timestamp includes the last drawGame. For
		// example, 10 ms elapsed in normal mode means a 15 ms sleep.
		long dt = endTime - startTime;
						
		if(mMultiplayerMode==2) {			
			if(dt<66) {	        			
				try {
					Thread.sleep(66 - dt);
				} catch (InterruptedException e) {
					
				}			
			}
		} else {			
			if(dt<25) {	        			
				try {
					Thread.sleep(25-dt);
				} catch (InterruptedException e) {
					
				}			
			}		
		}
		
		// Taken after sleeping, so the next dt measures drawing plus the gap until the next call.
		startTime = System.currentTimeMillis();
        
        GameJNI.drawGame(); 
    }

    public void onSurfaceChanged(GL10 gl, int width, int height) {
        float near = 2.5f;
        float far = 250.0f;
        float angleOfPerspValue = 30f;
        float ratioPersp = 0;
        
        int landscape = isLandscape(width, height);     
		
        mWidth = width;
        mHeight = height;
        	
        gl.glViewport(0, 0, width, height);

        // The projection is set only before the first init, so later resizes change just the
        // viewport. For example, 1280x720 gives a ratio of about 1.78.
        if(!mInit) {
			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();

			ratioPersp = (float)width/height;

			GLU.gluPerspective(gl, angleOfPerspValue, ratioPersp, near, far); 
		}
		
		// Orientation is sent on every change, and on the first change it is sent before initGame.
		GameJNI.setOrientationGame(landscape, width, height, 0);
        
        if(!mInit) {
			GameJNI.initGame(Game.GAME_DATA_FOLDER, Game.GAME_SAVE_FOLDER, width, height, 0);  
			
			mInit = true;			
		}        
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    	// A recreated GL context loses textures and state, so this path reapplies the stored size
    	// and reloads the textures; before the first init it does nothing.
    	if(mInit) {
			gl.glViewport(0, 0, (int)mWidth, (int)mHeight);

			gl.glMatrixMode(GL10.GL_PROJECTION);
			gl.glLoadIdentity();

			GameJNI.restoreGameTextures();
		}
    }
}
