/*
 * Draws a scene beside a wall mirror and above a half-transparent floor, and shows it again
 * through a movable virtual camera. display aims the viewer from cameraPos, then displayCamera
 * renders the scene from modelCamera and, at most once every screenrate seconds, copies the centre
 * of that frame into textureImageId. It then renders the scene again from the viewer and pastes
 * the captured image at the lower left. displayMirror builds each frame from DrawWorld copies
 * reflected in the floor and mirror planes, lit by a light it mirrors to match. Key handlers
 * change positions, colours and blend settings, and displayFrameCount advances the clock that all
 * animation reads.
 */
package torriren;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import net.java.games.jogl.GL;
import net.java.games.jogl.GLDrawable;
import net.java.games.jogl.GLEventListener;
import net.java.games.jogl.GLU;
import net.java.games.jogl.util.GLUT;

class RenderMirrorAndCamera implements GLEventListener, KeyListener {

	/**
	 * alphaValue is the mirror pane's opacity, kept in 0..1 by m/M. parameter moves in steps of 5
	 * via p/P and selects the blend equation.
	 */
	float alphaValue, parameter;
	float[] ambientlight;
	/**
	 * Picks what the movement keys move: 0 the viewer (cameraPos), 1 the light (lightPos), 2 the
	 * model camera (modelCamera).
	 */
	int controlCamera;
	boolean exitJob;
	float[] lightPos;
	float[] lightColor; 
	/**
	 * Eye point of the main view, always aimed at the origin. displayMirror clamps y to at least 0
	 * and z to at least -296.
	 */
	float[] cameraPos;
	/**
	 * Eye point of the virtual camera whose view becomes the screen texture.
	 */
	float[] modelCamera;
    private int framecount;  
    private long lastTime;
    private long StartTime;
    /**
     * Seconds since start and the length of the previous frame, both set by displayFrameCount
     * after each frame is drawn.
     */
    float currentTime, deltaTime;
	float[] backgroundColor;
	int cameraWidth, cameraHeight;
	/**
	 * Minimum seconds between two captures of the camera image, never below 0.01 through the S
	 * key.
	 */
	float screenrate;
	boolean frameRate;
	/**
	 * Value of currentTime at the last capture; compared with screenrate in displayCamera.
	 */
	float cameraTime;
	/**
	 * yBall and vyBall hold the ball's height and vertical speed for the physics in DrawWorld;
	 * heightCube raises the cube and the camera's aim point.
	 */
	float yBall, vyBall, heightCube;
	float sizeObjects;
	/**
	 * Start of the current fall phase; init sets it to the starting time.
	 */
	float lastFall;
	boolean shotBall;
	float torusHeight1, torusHeight2, torusHeight3;	
	/**
	 * Static so the static cube method can draw with them; init assigns gl and glu, so no drawing
	 * method may run before init.
	 */
	static GL gl;
	static GLU glu;
	static GLUT glut = new GLUT();

	TextureContainer textures;
	Texture texture;
	/**
	 * Holds one 256x256 RGB capture (3 bytes per pixel); it is both the source of the texture
	 * upload and of the inset drawn by glDrawPixels.
	 */
	ByteBuffer imageBuffer;
	/**
	 * textureBrickID stays 0 when the brick image fails to load; textureImageId names the texture
	 * that receives each camera capture.
	 */
	int textureBrickID, textureImageId;
	
	/**
	 * Replaced by reshape; used for the viewport and to centre the capture region.
	 */
	int windowWidth = 800;
	int windowHeight = 600;
	
	/**
	 * Sets starting values only, with no GL calls, because gl exists only once init has run.
	 */
	RenderMirrorAndCamera() {
		parameter = alphaValue = 0f;
	    controlCamera = 0;
	    ambientlight = new float[]{0.2f, 0.2f, 0.2f, 1.0f};
	    exitJob = false;
	    lightPos = new float[]{70.0f, 100.0f, -275.0f, 1.0f};
	    lightColor = new float[] {1.0f, 1.0f, 1.0f, 1.0f};
	    cameraPos = new float[] {-640.0f, 105.0f, 390.0f}; 
	    modelCamera = new float[] {-935.0f, 10.0f, 20.0f}; 
	    framecount = 0;
	    lastTime = System.currentTimeMillis();
	    StartTime = System.currentTimeMillis();
	    currentTime = 0;
	    deltaTime = 0f;
	    backgroundColor = new float[] {0.6f, 0.5f, 0.9f, 1.0f};
	    cameraWidth = 256;
	    cameraHeight = 256;
	    screenrate = 0.1f; //in seconds;
	    frameRate = false;
	    cameraTime = 0f;
	    yBall = 180f;
	    vyBall = 0f;
	    heightCube = 0f;
	    sizeObjects = 0f;
	    lastFall = 0f;
	    shotBall = false;
		torusHeight1 = 170f;
		torusHeight2 = 90f;
		torusHeight3 = 90f;
	}
 
  /**
   * Draws a flat checkerboard at y=0 as one triangle strip per 50-unit column. heightScreen and
   * thicknessScreen are not read.
   */
  void DrawGround(float fExtentx, float heightScreen, float thicknessScreen, float zpos, boolean screen) {
      float fExtentz= 2000f;
      float fStep = 50f;
      float y= 0f;
      float iStrip, iRun;
      int iBounce= 0;
      float fColor;

      // With the 300 passed in, x runs from -3000 to 3000, which gives 120 strips.
      fExtentx *= 10f;

      //Flat shading for the checkerboard.
      gl.glShadeModel(GL.GL_FLAT);

      //The ground is composed of triangle strips.
      for(iStrip= -fExtentx; iStrip < fExtentx; iStrip+= fStep) {
          gl.glBegin(GL.GL_TRIANGLE_STRIP);
              // For zpos -600, each strip has rows from 1400 down to -2600, 81 in all; since
              // iBounce carries over and 81 is odd, each strip starts on the opposite colour,
              // giving the checkerboard. With flat shading a strip triangle takes its last
              // vertex's colour, so each cell gets the colour of its second row.
              for(iRun= fExtentz+zpos; iRun >= -fExtentz+zpos; iRun-= fStep) {
                  if((iBounce%2) == 0)
                      fColor = 1.0f;
                  else
                      fColor = 0.0f;

                  // Behind the mirror plane (iRun < zpos) black and white swap, so the floor seen
                  // behind the mirror looks different from the floor in front.
                  if (screen && iRun < zpos) 
                      fColor = 1.0f - fColor;
                  // Alpha 0.5 only takes effect because displayMirror enables blending around this
                  // call.
                  gl.glColor4f(fColor, fColor, fColor, 0.5f);
                  gl.glVertex3f(iStrip, y, iRun);
                  gl.glVertex3f(iStrip + fStep, y, iRun);
                  ++iBounce;
                  }
          gl.glEnd();
          }
      gl.glShadeModel(GL.GL_SMOOTH);
  }

 /**
  * Draws one copy of the scene in the current frame. With screen set it adds the gold frame, the
  * surrounding wall and the glass pane at zpos. With cam set it adds the camera marker and the
  * textured screens. With physics set it first advances the ball by deltaTime.
  */
 void DrawWorld(float extendX, float heightScreen, float thicknessScreen, float zpos, boolean screen, boolean cam, boolean physics) {
     // Closed by the glPopMatrix after the cube, which also undoes the cube's translate and
     // rotate.
     gl.glPushMatrix();
	 if (screen) { // a "screen"
         //Front and back of thick screen
         gl.glColor3f(0.4f, 0.4f, 0.2f); //gold
         // Four gold bars around the opening: bottom (y 0 to 20), top (400 to 420), and left and
         // right posts 20 wide, for the values displayMirror passes.
         gl.glBegin(GL.GL_QUADS);
             gl.glNormal3f(0f, 0f, 1f);
             gl.glVertex3f(-extendX, thicknessScreen, zpos);
             gl.glVertex3f(-extendX, 0f, zpos);
        	 gl.glVertex3f( extendX, 0f, zpos);
             gl.glVertex3f( extendX, thicknessScreen, zpos);
             gl.glVertex3f(-extendX, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(-extendX, heightScreen+0f, zpos); 			
	         gl.glVertex3f( extendX, heightScreen+0f, zpos); 			
	         gl.glVertex3f( extendX, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(-extendX, heightScreen, zpos);
             gl.glVertex3f(-extendX, thicknessScreen, zpos);
	         gl.glVertex3f(-extendX+thicknessScreen, thicknessScreen, zpos); 	         
	         gl.glVertex3f(-extendX+thicknessScreen, heightScreen, zpos);
	         gl.glVertex3f( extendX-thicknessScreen, heightScreen, zpos); 
 	         gl.glVertex3f( extendX-thicknessScreen, thicknessScreen, zpos);
 	         gl.glVertex3f( extendX, thicknessScreen, zpos); 			
 	         gl.glVertex3f( extendX, heightScreen, zpos);
             // Olive wall around the opening, extending ten times extendX sideways (to x ±3000)
             // and up to 3*heightScreen+thicknessScreen, which is 1220. The one normal set above
             // applies to all of these quads.
             gl.glColor3f(0.7f, 0.7f, 0.4f); //olive
             gl.glVertex3f(-extendX*10f, heightScreen+thicknessScreen, zpos);  
             gl.glVertex3f(-extendX* 10f, 0f, zpos);
             gl.glVertex3f(-extendX, 0f, zpos);
             gl.glVertex3f(-extendX, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(-extendX*10f, 3f*heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(-extendX*10f, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(-extendX, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(-extendX, 3f*heightScreen+thicknessScreen, zpos);
             gl.glVertex3f( extendX, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f( extendX, 0f, zpos);
             gl.glVertex3f(extendX*10f, 0f, zpos);
             gl.glVertex3f(extendX*10f, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f( extendX, 3f*heightScreen+thicknessScreen, zpos);
             gl.glVertex3f( extendX, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(extendX*10f, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(extendX*10f, 3f*heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(-extendX, 3f*heightScreen+thicknessScreen, zpos);
             gl.glVertex3f(-extendX, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f( extendX, heightScreen+thicknessScreen, zpos);
             gl.glVertex3f( extendX, 3f*heightScreen+thicknessScreen, zpos);
         gl.glEnd();
     }
	 
     gl.glPushMatrix();
     if (physics) {
	     // For 25 s after lastFall the ball falls and bounces. After that it rises at 100
	     // units/s until yBall reaches heightScreen (400), then lastFall restarts the fall
	     // phase.
	     if (lastFall+25f < currentTime) {
	    	 if (yBall < heightScreen) {
	    		 yBall = yBall + 100f*deltaTime;
	    	 } else {
	    		 lastFall = currentTime;
	    	 }
	     } else { 
	    	 float g = 50f;
	    	 vyBall = vyBall - g*deltaTime;
	    	 // Damping: at 60 frames per second deltaTime is about 0.0167, so speed is scaled by
	    	 // about 0.9983 each frame.
	    	 vyBall = (float) (vyBall*(1.0 - deltaTime*0.1));
	    	 yBall = yBall + vyBall*deltaTime;
	    	 // The floor limit is 19, so the radius-20 sphere dips slightly below y=0 before its
	    	 // speed is reversed.
	    	 if (yBall <= 19f) {
	    		 yBall = 19f;
	    		 vyBall = -vyBall;
	    	 }
	    	 // Applied after integration, so a shot replaces whatever speed the fall produced with
	    	 // an upward 40 units/s.
	    	 if (shotBall) {
	    		 vyBall = 40f;
	    	 }
	     }
	     // Cleared on every physics pass, so a press of 1 during the rising phase is lost.
	     shotBall = false;
     }

     // The ball orbits at radius 200 around (0, yBall, -350), turning at -20 degrees per second.
     gl.glTranslatef(0f, yBall, -350f);
	 gl.glRotatef(-currentTime*20f, 0f, 1f, 0f);
	 gl.glTranslatef(200f, 0f, 0f);

    gl.glColor3f(0.8f, 0.8f, 0.0f);
    glut.glutSolidSphere(glu, 20f, 17, 9);
    gl.glPopMatrix();
	
    gl.glPushMatrix();
    	// Marker for the light, drawn unlit so it always shows in lightColor.
    	gl.glColor3fv(lightColor);
    	gl.glDisable(GL.GL_LIGHTING);
    	gl.glTranslatef(lightPos[0], lightPos[1], lightPos[2]);
        gl.glRotatef(currentTime*10f, 0f, 1f, 0f);
        glut.glutSolidSphere(glu, 6.0f, 17, 9);
        gl.glEnable(GL.GL_LIGHTING);
    gl.glPopMatrix();

	if (cam) {        
		gl.glPushMatrix();
			gl.glColor3f(0.6f, 0.6f, 0.8f);
			// Subtracting 300 from z undoes the +300 z shift displayMirror applies to every copy,
			// so the cube marks modelCamera's x and z in the frame where displayCamera places its
			// eye.
			gl.glTranslatef( modelCamera[0], modelCamera[1], modelCamera[2] - 300f);
			glut.glutSolidCube(gl, 16.0f);		
		gl.glPopMatrix();
		
		gl.glColor3f(0.4f, 0.3f, 0.6f);
		gl.glPushMatrix();
			gl.glTranslatef( 250f, 250f, -400f); 
			gl.glRotatef(-90f, 0f, 1f, 0f);
			gl.glRotatef(25f, 1f, 0f, 0f);
			// These screens show textureImageId, the previous capture, so the camera sees its own
			// earlier images nested inside its view.
			drawScreen(400f, textureImageId);
		gl.glPopMatrix();
		
		gl.glColor3f(0.4f, 0.3f, 0.6f);
		gl.glPushMatrix();
			gl.glTranslatef( -390f, 300f, -300f); 
			gl.glRotatef(74f, 0f, 1f, 0f);
			gl.glRotatef(35f, 1f, 0f, 0f);
			drawScreen(400f, textureImageId);
		gl.glPopMatrix();
		
		gl.glColor3f(0.4f, 0.3f, 0.6f);
		gl.glPushMatrix();
			gl.glTranslatef( -250f, 500f, 300f); 
			gl.glRotatef(180f, 0f, 1f, 0f);
			gl.glRotatef(15f, 1f, 0f, 0f);
			drawScreen(800f, textureImageId);
		gl.glPopMatrix();

		gl.glPushMatrix();
			gl.glTranslatef(-800f, 300f, -596f);
			drawScreen(200f, textureImageId);
			
			gl.glTranslatef(300f, 200f, 0f);
			drawScreen(100f, textureImageId);
	
			gl.glTranslatef(100f, -400f, 0f);
			drawScreen(60f, textureImageId);
			
			gl.glTranslatef(300f, 600f, 0f);
			drawScreen(500f, textureImageId);
		gl.glPopMatrix();
	
     //rotating screens
     float xx = -300f;
     float yy = 75f;
     float zz = -200f;
	 // Three screens 120 degrees apart, each 30 units out from (-300, 75, -200), turning at 50
	 // degrees per second; the middle one shows the brick texture.
	 gl.glPushMatrix();
	    gl.glColor3f(0.9f, 0.6f, 0.6f);
	    gl.glTranslatef( xx, yy, zz);
	 	gl.glRotatef(currentTime*50f, 0f, 1f, 0f);
	    gl.glTranslatef(0f, 0f, 30f);
	    drawScreen(100f, textureImageId);
	 gl.glPopMatrix();
	 
	 gl.glPushMatrix();
	    gl.glColor3f(0.9f, 0.6f, 0.6f);
	    gl.glTranslatef( xx, yy, zz);
	 	gl.glRotatef(120f+currentTime*50f, 0f, 1f, 0f);
	    gl.glTranslatef(0f, 0f, 30f);
	    drawScreen(100f, textureBrickID);
	 gl.glPopMatrix();
	 
	 gl.glPushMatrix();
	    gl.glColor3f(0.9f, 0.6f, 0.6f);
	    gl.glTranslatef( xx, yy, zz);
	 	gl.glRotatef(240f+currentTime*50f, 0f, 1f, 0f);
	    gl.glTranslatef(0f, 0f, 30f);
	    drawScreen(100f, textureImageId);
	 gl.glPopMatrix();
	}
	 
     gl.glPushMatrix();
        gl.glColor3f(0.4f, 0.8f, 0.5f);
        // Each torus bobs as 170 + 90·sin(k·t), between y 80 and 260, with k of 3, 4 and 2 radians
        // per second; sizeObjects widens the ring.
        gl.glTranslatef(-300f, torusHeight1 + 90f*(float)Math.sin(currentTime*3f), -350f);
        gl.glRotatef(currentTime*13f, 0f, 1f, 0f);
        glut.glutSolidTorus(gl, 15f, 55f+sizeObjects, 61, 37);
	gl.glPopMatrix();
	
	 gl.glPushMatrix();
        gl.glColor3f(0.8f, 0.5f, 0.9f);
        gl.glTranslatef(-150f, torusHeight1 + 90f*(float)Math.sin(currentTime*4f), -450f);
        gl.glRotatef(currentTime*24f, 0f, 1f, 0f);
        glut.glutSolidTorus(gl, 15f, 55f+sizeObjects, 61, 37);
	gl.glPopMatrix();
	
	 gl.glPushMatrix();
        gl.glColor3f(0.5f, 0.9f, 0.2f);
        gl.glTranslatef(0f, torusHeight1 + 90f* (float)Math.sin(currentTime*2f), 0f);
        gl.glRotatef(currentTime*9f, 0f, 1f, 0f);
        glut.glutSolidTorus(gl, 15f, 55f+sizeObjects, 61, 37);
	gl.glPopMatrix();
			
  	gl.glColor3f(0.2f, 0.2f, 0.9f);
  	// No push here: the pop just below restores the matrix saved at the start of DrawWorld.
  	gl.glTranslatef(0f, 90f + heightCube, -350f);
	gl.glRotatef(-currentTime*15f, 0f, 1f, 1f);
  	cube(60f+sizeObjects, 60f+sizeObjects, 60f+sizeObjects);
    gl.glPopMatrix();

  if (screen) { 
	//a glass-like pane
	gl.glColor4f(0.7f, 0.7f, 0.7f, 0.7f); 
	// The pane's opacity is alphaValue; at the starting value of 0 with FUNC_ADD it leaves the
	// mirror image unchanged.
	gl.glColor4f(alphaValue, alphaValue, alphaValue, alphaValue);
	gl.glColor4f(0.7f, 0.7f, 0.7f, alphaValue);
	gl.glColor4f(lightColor[0], lightColor[1], lightColor[2], alphaValue); 
	// The pane writes no depth, so it cannot hide anything drawn after it.
	gl.glDepthMask(false);
		gl.glDisable(GL.GL_LIGHTING);
		gl.glEnable(GL.GL_BLEND); //Enables blending
	    gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
    	// Example: parameter 15 gives 15/5 = 3, so FUNC_SUBTRACT; -30 gives 30/5 = 6, 6 % 5 = 1,
    	// so MIN. The choice repeats every 25 units, and MIN and MAX ignore the blend factors.
    	int blendEquation = (int) Math.max(parameter, -parameter);
        blendEquation = (blendEquation/5)%5;
    	switch (blendEquation) {
    	case 0: gl.glBlendEquation(GL.GL_FUNC_ADD);
    		break;
    	case 1: gl.glBlendEquation(GL.GL_MIN);
    		break;
    	case 2: gl.glBlendEquation(GL.GL_MAX);
    		break;
    	case 3: gl.glBlendEquation(GL.GL_FUNC_SUBTRACT);
    		break;
    	case 4: gl.glBlendEquation(GL.GL_FUNC_REVERSE_SUBTRACT);
    		break;
    	default: break;
    	}		
		// The pane fills the inner opening of the frame, inset by thicknessScreen on each side.
		gl.glBegin(GL.GL_QUADS);
			gl.glVertex3f(-extendX + thicknessScreen, heightScreen, zpos); 	         
	        gl.glVertex3f(-extendX + thicknessScreen, thicknessScreen, zpos);
	        gl.glVertex3f( extendX - thicknessScreen, thicknessScreen, zpos); 
	        gl.glVertex3f( extendX - thicknessScreen, heightScreen, zpos);
	 	gl.glEnd();
	 	gl.glDisable(GL.GL_BLEND);
		gl.glEnable(GL.GL_LIGHTING);
	 	gl.glDepthMask(true);
  	}
	} //Ende DrawWorld

	/**
	 * Draws a box centred at the origin with the given width, height and depth. Each face sets its
	 * own colour and outward normal, and GL_COLOR_MATERIAL turns those colours into its material.
	 */
	static void cube(float breite, float hoehe, float tiefe) {
        //Funktion zum Erzeugen eines Quaders
        
        float oben = hoehe/2;
        float unten = -hoehe/2;
        float links = -breite/2;
        float rechts = breite/2;
        float hinten = -tiefe/2;
        float vorn = tiefe/2;

        gl.glBegin(GL.GL_QUADS);
                gl.glColor3f(0.0f, 0.9f, 0.0f);  //gruen
                gl.glNormal3f(0f, 0f, 1f);
                gl.glVertex3f(links, unten, vorn);      // front face
                gl.glVertex3f(rechts, unten, vorn);
                gl.glVertex3f(rechts, oben, vorn);
                gl.glVertex3f(links, oben, vorn);

                gl.glColor3f(0.0f, 0.0f, 0.9f); //blau
                gl.glNormal3f(-1f, 0f, 0f);
                gl.glVertex3f(links, unten, hinten);    // left side face
                gl.glVertex3f(links, unten, vorn);
                gl.glVertex3f(links, oben, vorn);
                gl.glVertex3f(links, oben, hinten);

                gl.glColor3f(0.9f, 0.0f, 0.0f); //rot
                gl.glNormal3f(0f, 1f, 0f);
                gl.glVertex3f(links, oben, hinten);     //top face              
                gl.glVertex3f(links, oben, vorn);
                gl.glVertex3f(rechts, oben, vorn);
                gl.glVertex3f(rechts, oben, hinten);

                gl.glColor3f(0.9f, 0.9f, 0.0f); //gelb
                gl.glNormal3f(1f, 0f, 0f);
                gl.glVertex3f(rechts, unten, vorn);     // right side face           
                gl.glVertex3f(rechts, unten, hinten);   
                gl.glVertex3f(rechts, oben, hinten);
                gl.glVertex3f(rechts, oben, vorn);                     
                
                gl.glColor3f(0.9f, 0.0f, 0.9f); //lila
                gl.glNormal3f(0f, -1f, 0f);
                gl.glVertex3f(links, unten, vorn);      //bottom face
                gl.glVertex3f(links, unten, hinten);
                gl.glVertex3f(rechts, unten, hinten);
                gl.glVertex3f(rechts, unten, vorn);                     

                gl.glColor3f(0.0f, 0.9f, 0.9f); //cyan 
                gl.glNormal3f(0f, 0f, -1f);
                gl.glVertex3f(rechts, unten, hinten);   //back face                    
                gl.glVertex3f(links, unten, hinten);
                gl.glVertex3f(links, oben, hinten);
                gl.glVertex3f(rechts, oben, hinten);
        gl.glEnd();
    }	
	
	/**
	 * Per-frame entry point: resets the modelview to the viewer's look-at, renders the camera pass
	 * and the final view through displayCamera, then advances time.
	 */
	public void display(GLDrawable drawable) {
		gl.glMatrixMode(GL.GL_MODELVIEW);
	    gl.glLoadIdentity();

	    glu.gluLookAt( cameraPos[0], cameraPos[1], cameraPos[2],   //view
	                0.0, 0.0, 0.0,                                 //reference
	                0.0, 1.0, 0.0); 

	    // Set every frame from the size that reshape stored.
	    gl.glViewport(0, 0, windowWidth, windowHeight);
	    gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);

	    displayCamera();

	    gl.glFlush();
	    // Runs after drawing, so each frame's animation and physics use the time measured at the
	    // end of the previous frame.
	    displayFrameCount();        
      	if (exitJob) {
      		// From its own thread: display holds the AWT lock, which the shutdown hooks wait for.
      		new Thread(() -> System.exit(0)).start();
  		}
	} 

	/**
	 * Renders the scene from modelCamera, possibly captures it into the texture, then renders it
	 * from the viewer and pastes the capture on top. It must run with the viewer's modelview
	 * current, because it pushes and restores that matrix around the camera pass.
	 */
	void displayCamera() {
	    gl.glPushMatrix();
	    gl.glLoadIdentity();
			    
	    // The aim point rises with heightCube, so the camera keeps looking at the height of the
	    // moving cube.
	    glu.gluLookAt(modelCamera[0], modelCamera[1], modelCamera[2],   //view
	                0.0, 50f + heightCube, 0, 					    //reference
	                0.0, 1.0, 0.0); 

	    // This render from modelCamera lasts only until the glReadPixels below, because the second
	    // displayMirror call clears both buffers on entry.
	    displayMirror(true, true);  
		gl.glPopMatrix();

	    // Light parameters set here also serve the next frame's camera pass, which runs before
	    // this point.
	    gl.glLightfv(GL.GL_LIGHT0, GL.GL_AMBIENT, ambientlight);
        gl.glLightfv(GL.GL_LIGHT0, GL.GL_DIFFUSE, lightColor);
        gl.glLightfv(GL.GL_LIGHT0, GL.GL_SPECULAR, lightColor);        
        gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, lightPos);      
	    // A cutoff of 180 makes the light shine in all directions; the attenuation 1/(1 + 0.001·d)
	    // halves brightness at distance 1000.
	    gl.glLightf( GL.GL_LIGHT0, GL.GL_SPOT_CUTOFF, 180f); 
	    gl.glLightf( GL.GL_LIGHT0, GL.GL_CONSTANT_ATTENUATION, 1f);
	    gl.glLightf( GL.GL_LIGHT0, GL.GL_LINEAR_ATTENUATION, 0.001f);
	    gl.glLightf( GL.GL_LIGHT0, GL.GL_QUADRATIC_ATTENUATION, 0f);

         //Camera symbolische Darstellung am unteren Bildschirmrand
        float iMagnify = 0.5f; 
        // With screenrate 0.1, at most about ten captures happen per second; otherwise the texture
        // and imageBuffer keep the last capture.
        if (cameraTime+screenrate < currentTime) { 
        	 cameraTime = currentTime;
        	 gl.glPixelZoom( 1f, 1f);
             gl.glPixelStorei(GL.GL_UNPACK_ALIGNMENT, 1); 
			 // At 800x600 this reads the block from (272, 172), the centre 256x256 of the camera
			 // render, which is still in the buffer because the viewer pass has not yet cleared
			 // it.
			 gl.glReadPixels (windowWidth/2 - cameraWidth/2, windowHeight/2 - cameraHeight/2, cameraWidth, cameraHeight, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, imageBuffer);
        	 gl.glBindTexture(GL.GL_TEXTURE_2D, textureImageId);
		     gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MIN_FILTER, GL.GL_LINEAR);
		     gl.glTexParameteri(GL.GL_TEXTURE_2D, GL.GL_TEXTURE_MAG_FILTER, GL.GL_LINEAR);
		     // Internal format 3 means three colour components; the linear filters above need no
		     // mipmaps for this single level.
		     gl.glTexImage2D(GL.GL_TEXTURE_2D, 0, 3, cameraWidth, cameraHeight, 0, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, imageBuffer);     	
         }

        //mirror again...
	    displayMirror(true, false);  
	    //... and camera image on top
        gl.glWindowPos2i(0, 0);
        // At zoom 0.5 the 256x256 capture covers 128x128 pixels at the window's lower-left corner,
        // placed by glWindowPos regardless of the current matrices.
        gl.glPixelZoom( iMagnify, iMagnify);
		gl.glDrawPixels (cameraWidth, cameraHeight, GL.GL_RGB, GL.GL_UNSIGNED_BYTE, imageBuffer);
 	} 
 
    public void displayChanged(GLDrawable drawable, boolean modeChanged, boolean deviceChanged) {}

  /**
   * Advances currentTime and deltaTime and counts frames; once more than a second has passed it
   * resets the count and, if enabled, prints the rate, for example 120 frames in 1500 ms give 80.
   */
  private void displayFrameCount() {
     ++framecount;
     float nextTime = ((System.currentTimeMillis() - StartTime)/1000f);
     deltaTime = nextTime - currentTime;
     currentTime = nextTime;
     long time = System.currentTimeMillis();
     if (lastTime + 1000 < time) {
            if (frameRate) {
	            System.out.println(framecount*1000f/(time-lastTime)+ " Frames per Second");
            }
            lastTime = time;
            framecount = 0;
    } 
  }

  /**
   * Draws five layers in a fixed order: the scene mirrored in both planes, the scene under the
   * floor, the blended floor, the scene behind the wall mirror, and the real scene. Before each
   * copy it sets the light position mirrored the same way. obj is passed on as the cam flag;
   * physics goes to the first copy only.
   */
  void displayMirror(boolean obj, boolean physics) {
  	  gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
      float zpos = -600f;
      float heightScreen = 400f;
      float thicknessScreen = 20f;
      // Keeps the light and viewer above the floor and in front of the mirror: light z at least
      // -596, viewer z at least -296.
      if (lightPos[1] < 0) lightPos[1] = 0.0f;
      if (lightPos[2] < zpos+4) lightPos[2] = zpos + 4.0f; 
      if (cameraPos[1] < 0) cameraPos[1] = 0.0f;
      if (cameraPos[2] < zpos/2+4) cameraPos[2] = zpos/2 + 4.0f; 

      gl.glPushMatrix();
      	 gl.glTranslatef(0f, -50f, 300f);
         // GL_POSITION is transformed only by the outer matrix, so the coordinates are reflected
         // by hand and then restored. For example z -275 becomes 2·(-600)+275 = -925, and back to
         // -275.
         lightPos[1] = -lightPos[1];
         lightPos[2] = 2f*zpos - lightPos[2];
     	 gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, lightPos); 
         lightPos[2] = 2f*zpos - lightPos[2];
         lightPos[1] = -lightPos[1];
         //reflected mirror-world or mirrored upside-down
     	 gl.glPushMatrix();
     	 	// Reflects both y and z; two sign flips keep the winding, so this copy needs no
     	 	// glFrontFace change.
     	 	gl.glTranslatef(0f, 0f, 2f*zpos);
     	 	gl.glScalef(1f, -1f, -1f);
     	 	// Only this copy passes physics on, and only the camera pass asks for it, so the ball
     	 	// advances once per frame, not once per drawn copy.
     	 	DrawWorld(300f, heightScreen, thicknessScreen, zpos, true, obj, physics);        
     	 gl.glPopMatrix();
         // Only y is negated, matching the floor reflection of the next copy.
         lightPos[1] = -lightPos[1];
         gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, lightPos); 
         lightPos[1] = -lightPos[1];

  		 gl.glPushMatrix();
         	 // A single negative scale reverses vertex order, so CW must count as front or culling
         	 // would remove the visible faces.
         	 gl.glFrontFace(GL.GL_CW);
	         gl.glScalef(1f, -1f, 1f);
             DrawWorld(300f, heightScreen, thicknessScreen, zpos, true, obj, false);
             gl.glFrontFace(GL.GL_CCW);
         gl.glPopMatrix();

         // Drawn after both upside-down copies so the half-transparent checkerboard lets them show
         // through as a floor reflection, and before the upright copies, which it must not cover.
         gl.glDisable(GL.GL_LIGHTING);
		 gl.glEnable(GL.GL_BLEND); //Enables blending
	     gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
      	int blendEquation = (int) Math.max(parameter, -parameter);
        blendEquation = (blendEquation/5)%5;
      	switch (blendEquation) {
      	case 0: gl.glBlendEquation(GL.GL_FUNC_ADD);
      		break;
      	case 1: gl.glBlendEquation(GL.GL_MIN);
      		break;
      	case 2: gl.glBlendEquation(GL.GL_MAX);
      		break;
      	case 3: gl.glBlendEquation(GL.GL_FUNC_SUBTRACT);
      		break;
      	case 4: gl.glBlendEquation(GL.GL_FUNC_REVERSE_SUBTRACT);
      		break;
      	default: break;
      	}		
	     DrawGround(300f, heightScreen, thicknessScreen, zpos, true);
		 gl.glDisable(GL.GL_BLEND);
	     gl.glEnable(GL.GL_LIGHTING);

         // Only z is reflected, matching the copy behind the mirror plane.
         lightPos[2] = 2f*zpos - lightPos[2];
     	 gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, lightPos);   
         lightPos[2] = 2f*zpos -  lightPos[2];
         	
  		 gl.glPushMatrix();
	         gl.glFrontFace(GL.GL_CW);
	         // Reflects z in the plane z = zpos, one flip, hence CW again.
	         gl.glTranslatef(0f, 0f, 2f*zpos);
	         gl.glScalef(1f, 1f, -1f);
     		 DrawWorld(300f, heightScreen, thicknessScreen, zpos, true, obj, false);
           	 gl.glFrontFace(GL.GL_CCW);
         gl.glPopMatrix();
         
     	 // Restores the unmirrored light before the real scene is drawn.
     	 gl.glLightfv(GL.GL_LIGHT0, GL.GL_POSITION, lightPos); 			
         DrawWorld(300f, heightScreen, thicknessScreen, zpos, true, obj , false);
	  gl.glPopMatrix();
  }
  
  /**
   * Draws a square frame of side hSize facing both ways, with the texture picture on its +z side.
   * For example hSize 400 gives a 380 picture, leaving a 10-unit border in the current colour.
   */
  void drawScreen(float hSize, int textureNumber) {
	    gl.glPushMatrix();
		    gl.glBegin(GL.GL_QUADS);
	            gl.glNormal3f(0f, 0f, 1f);
		    	gl.glTexCoord2f(0f, 1f);
		    	gl.glVertex3f(-hSize/2f, hSize/2f, -1f);
		    	gl.glTexCoord2f(0f, 0f);
		    	gl.glVertex3f(-hSize/2f, -hSize/2f, -1f);        		
		    	gl.glTexCoord2f(1f, 0f);
		    	gl.glVertex3f(hSize/2f, -hSize/2f, -1f);
		    	gl.glTexCoord2f(1f, 1f);
		    	gl.glVertex3f(hSize/2f, hSize/2f, -1f);
	            
		    	// The same square with reversed winding and normal, so with back-face culling the
		    	// frame shows from either side.
		    	gl.glNormal3f(0f, 0f, -1f);
		    	gl.glTexCoord2f(1f, 1f);
		    	gl.glVertex3f(hSize/2f, hSize/2f, -1f);
		    	gl.glTexCoord2f(1f, 0f);
		    	gl.glVertex3f(hSize/2f, -hSize/2f, -1f);        		
		    	gl.glTexCoord2f(0f, 0f);
		    	gl.glVertex3f(-hSize/2f, -hSize/2f, -1f);
		    	gl.glTexCoord2f(0f, 1f);
		    	gl.glVertex3f(-hSize/2f, hSize/2f, -1f);
	    	gl.glEnd();
	    	// The picture lies at z 0, one unit in front of the frame at z -1, so it is not hidden
	    	// in the depth test.
	    	drawTexture(hSize*0.95f, textureNumber);
	    gl.glPopMatrix();
	
  }

    /**
     * Draws one square textured with textureNumber, unlit and white so the texels keep their own
     * colours; it enables texturing only for this quad and leaves lighting on again afterwards.
     */
    void drawTexture(float modelSize, int textureNumber) {
       gl.glDisable(GL.GL_LIGHTING);
	    gl.glColor3f(1.0f, 1.0f, 1.0f);
	    gl.glEnable(GL.GL_TEXTURE_2D);
		gl.glBindTexture(GL.GL_TEXTURE_2D, textureNumber);
      gl.glBegin(GL.GL_QUADS);
          gl.glNormal3f(0f, 0f, 1f);
    	  gl.glTexCoord2f(0f, 1f);
    	  gl.glVertex3f(-modelSize/2f, modelSize/2f, 0f);
    	  gl.glTexCoord2f(0f, 0f);
    	  gl.glVertex3f(-modelSize/2f, -modelSize/2f, 0f);        		
    	  gl.glTexCoord2f(1f, 0f);
    	  gl.glVertex3f(modelSize/2f, -modelSize/2f, 0f);
    	  gl.glTexCoord2f(1f, 1f);
    	  gl.glVertex3f(modelSize/2f, modelSize/2f, 0f);
      gl.glEnd();
      gl.glDisable(GL.GL_TEXTURE_2D);
      gl.glEnable(GL.GL_LIGHTING);
  }

  /* Called after the OpenGL context has been initialized */
  public void init(GLDrawable drawable) {
      // Stores the context in the static fields that every drawing method uses; nothing can be
      // drawn before this.
      gl = drawable.getGL();
      glu = drawable.getGLU();
      drawable.addKeyListener(this);
      System.out.println("Mirrors and Camera");
      System.out.println("Set C/c: camera; L/l: light; V/v: viewer, then set their (x,y,z)-Coordinates");
      System.out.println("light color (r/R, g/G, b/B); lighting parameters p/P");
      System.out.println("mirror transparency, m/M; s/S: screenrate; i/I: toggle frame rate output");
      System.out.println("Ball: 1: jump / Cube 2/3: height, 4/5: size");
      System.out.println("OpenGL-Version = "+gl.glGetString(GL.GL_VERSION));
      gl.glClearColor(backgroundColor[0], backgroundColor[1], backgroundColor[2], backgroundColor[3]);

      gl.glEnable(GL.GL_DEPTH_TEST);        
      gl.glEnable(GL.GL_LIGHT0);
      gl.glEnable(GL.GL_LIGHTING);
      gl.glEnable(GL.GL_COLOR_MATERIAL);
      gl.glEnable(GL.GL_NORMALIZE);
      gl.glShadeModel(GL.GL_SMOOTH);

  	  // Culling depends on winding, which is why the mirrored passes in displayMirror switch
  	  // glFrontFace.
  	  gl.glEnable(GL.GL_CULL_FACE);
	  gl.glCullFace(GL.GL_BACK);

      // Called once here so currentTime is set before lastFall copies it.
      displayFrameCount();

      lastFall = currentTime;
      textures = new TextureContainer(gl, glu);
		// If loading fails the error is printed and textureBrickID stays 0, so the middle rotating
		// screen binds the default texture.
		try {
			texture = textures.getTexture("images/bricks2.jpg");
			textureBrickID = texture.getID();
		} catch (Exception ee) {
           	System.out.println("Could not find image \"images/bricks2.jpg\"" + ee.toString());
		}
	
		// Exactly 256·256·3 = 196608 bytes, the size that glReadPixels and glDrawPixels transfer;
		// direct and in native order so GL can read it.
		imageBuffer = ByteBuffer.allocateDirect(cameraWidth * cameraHeight*3);
		imageBuffer.order(ByteOrder.nativeOrder());

		int[] tmp = new int[1];
	    // Only a name is reserved here; the image is created by the first capture in
	    // displayCamera.
	    gl.glGenTextures(1, tmp);		
	    textureImageId = tmp[0];
	}

    /* Window size change; recompute the projection matrix */
    public void reshape(GLDrawable drawable, int x, int y, int width, int height) {
    	// Rebuilds the projection and records the window size used for the viewport and the
    	// capture centre.
    	gl.glMatrixMode(GL.GL_PROJECTION);
        gl.glLoadIdentity();
        // 45-degree field of view, near 1, far 10000.
        glu.gluPerspective(45.0, (float)width/height, 1.0, 10000.0);
        windowHeight = height;
        windowWidth = width;
    } 
    
    public void keyTyped(KeyEvent e) {
      // not used
    }
    
    /**
     * Handles each press twice: first by typed character for most controls, then by key code for
     * the arrow keys.
     */
    public void keyPressed(KeyEvent ke) {
       char key = ke.getKeyChar();
       switch (key) {
          case '2': heightCube++;
                   break;
          case '3': heightCube--;
              break;
          case '4': sizeObjects++;
              break;
          case '5': sizeObjects--;
              break;
          // Lower case moves the selected object 5 units in the negative direction, upper case in
          // the positive; position limits are applied later in displayMirror.
          case 'x': 
              if (controlCamera == 0)
             	  cameraPos[0] -= 5f;
              else if (controlCamera == 1)
             	  lightPos[0] -= 5f;
              else if (controlCamera == 2)
            	  modelCamera[0] -= 5f;
              break;
          case 'y': 
              if (controlCamera == 0)
                  cameraPos[1] -= 5f;
              else if (controlCamera == 1)
                  lightPos[1] -= 5f;
              else if (controlCamera == 2)
            	  modelCamera[1] -= 5f;
              break;
          case 'z': 
              if (controlCamera == 0)
            	  cameraPos[2] -= 5f;
              else if (controlCamera == 1)
            	  lightPos[2] -= 5f;
              else if (controlCamera == 2)
            	  modelCamera[2] -= 5f;
              break;
          case 'X': if (controlCamera == 0)
              	  cameraPos[0] += 5f;
              else if (controlCamera == 1)
            	  lightPos[0] += 5f;
              else if (controlCamera == 2)
            	  modelCamera[0] += 5f;
              break;
          case 'Y': if (controlCamera == 0)
        	      cameraPos[1] += 5f;
              else if (controlCamera == 1)
            	  lightPos[1] += 5f;
              else if (controlCamera == 2)
            	  modelCamera[1] += 5f;
              break;
          case 'Z': if (controlCamera == 0)
            	  cameraPos[2] += 5f;
              else if (controlCamera == 1)
            	  lightPos[2] += 5f;
              else if (controlCamera == 2)
            	  modelCamera[2] += 5f;
              break;
          // Each colour step is 0.05, clamped to 0..1; the new colour reaches GL through
          // displayCamera each frame.
          case 'r': lightColor[0] -= 0.05f;
              if (lightColor[0] < 0.0f)
            	  lightColor[0] = 0.0f;
              break;
          case 'R': lightColor[0] += 0.05f;
              if (lightColor[0] > 1.0f)
            	  lightColor[0] = 1.0f;
              break;
          case 'g': lightColor[1] -= 0.05f;
              if (lightColor[1] < 0.0f)
            	  lightColor[1] = 0.0f;
              break;
          case 'G': lightColor[1] += 0.05f;
              if (lightColor[1] > 1.0f)
            	  lightColor[1] = 1.0f;
              break;
          case 'b': lightColor[2] -= 0.05f;
              if (lightColor[2] < 0.0f)
            	  lightColor[2] = 0.0f;
              break;
          case 'B': lightColor[2] += 0.05f;
              if (lightColor[2] > 1.0f)
            	  lightColor[2] = 1.0f;
              break;
          case 'm': alphaValue -=  0.05f;
              if (alphaValue < 0.0f)
            	  alphaValue = 0.0f;
              break;
          case 'M': alphaValue +=  0.05f;
              if (alphaValue > 1.0f)
            	  alphaValue = 1.0f;
              break;
          // Changing parameter by 5 moves the blend equation one step in displayMirror and
          // DrawWorld.
          case 'p': parameter -=  5f;
              break;
          case 'i': frameRate = false;
                  break;
          case 'I': frameRate = true;
                  break;
          // s lengthens the interval between captures with no upper bound; S shortens it down to
          // 0.01.
          case 's': screenrate +=  0.01f;
                  break;
          case 'S': screenrate -=  0.01f;
              if (screenrate <= 0.01f)
            	  screenrate = 0.01f;
              break;
          case 'P': parameter +=  5f;
              System.out.println(parameter);                
              break;
          // Only sets a flag; display ends the program after finishing its frame.
          case '\u001b': exitJob = true;
               break;
          case 'L':
          case 'l': controlCamera = 1;
              break;
         case 'V':
          case 'v': controlCamera = 0;
              break;
         case 'C':
          case 'c': controlCamera = 2;
              break;
          case 'a': 
              System.out.println("camera: (:"+modelCamera[0]+", "+modelCamera[1]+", "+modelCamera[2]+")");
              System.out.println("view: (:"+cameraPos[0]+", "+cameraPos[1]+", "+cameraPos[2]+")");
              break;
          case '1': 
        	  shotBall = true;
              break;
          default: break;
       }
       // Left and right move along x; up and down move along z for the viewer and the light, but
       // along y for the model camera.
       switch (ke.getKeyCode()) {
            case KeyEvent.VK_LEFT:
                if (controlCamera == 0)
                	cameraPos[0] -= 5f;
                else if (controlCamera == 1)
                	lightPos[0] -= 5f;
                else if (controlCamera == 2)
                	modelCamera[0] -= 5f;
                break;
            case KeyEvent.VK_UP:
                if (controlCamera == 0)
                	cameraPos[2] -= 5f;
                else if (controlCamera == 1)
                	lightPos[2] -= 5f;
                else if (controlCamera == 2)
                	modelCamera[1] -= 5f;
                break;
            case KeyEvent.VK_RIGHT:
                if (controlCamera == 0)
                	cameraPos[0] += 5f;
                else if (controlCamera == 1)
                	lightPos[0] += 5f;
                else if (controlCamera == 2)
                	modelCamera[0] += 5f;
                break;
            case KeyEvent.VK_DOWN:
                if (controlCamera == 0)
                	cameraPos[2] += 5f;
                else if (controlCamera == 1)
                	lightPos[2] += 5f;
                else if (controlCamera == 2)
                	modelCamera[1] += 5f;
                break;
            default:
                break;				
       }
   }

    public void keyReleased(KeyEvent e) {
      // not used
    }
}
