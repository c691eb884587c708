/*
 * Provides a touch keypad view of fifteen keys in a three-column, five-row grid that plays pitched
 * samples, flashes keys and plays music. Touches are mapped to key indexes by keyIndexAt, then
 * pressKey dispatches on the index: the first twelve keys play notes, and the last three start a
 * random run, toggle a music track or play an ascending scale. Notes and timer tasks call setKey,
 * which gives a key full alpha and a random colour. ButtonLayer fades that colour out over later
 * frames. The first onSizeChanged builds the background and the key geometry, and nothing is drawn
 * until resume swaps in the key layer. pause and releaseAll stop the timers, the player and audio
 * focus.
 */
package com.jallania.mybabyphone2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import app.kiosk.AssetLoader;
import app.kiosk.Sprites;

public class KeyPad extends View implements MediaPlayer.OnCompletionListener,
AudioManager.OnAudioFocusChangeListener, MediaPlayer.OnPreparedListener {
	interface VibeCallback {
		void vibrate();
	}
	
	interface KeyLayer {
		void draw(Canvas canvas);
	}
	
	/**
	 * Draws nothing; used before resume and after pause so onDraw paints no keys.
	 */
	class EmptyLayer implements KeyLayer {
		public void draw(Canvas canvas) {	}
	}
	
	class ButtonLayer implements KeyLayer{
		public void draw(Canvas canvas) {
			
			// The canvas height can differ from the height measured in onSizeChanged. When it
			// does, the vertical bounds are rescaled by the ratio to that first height and
			// horizontal values stay as they are.
			if( height != canvas.getHeight() ) {
				scale *= (float) canvas.getHeight() / height;
				height = canvas.getHeight();
				bounds.bottom = (int) (keyHeight * scale);
				for( BitmapLayer layer: keys ) {
					layer.bounds.top = (int) (layer.top * scale);
					layer.bounds.bottom = (int) (layer.bottom * scale);
				}
			}
			
			canvas.drawBitmap(background, 0, 0, null);

			int finished = 0;
			// A pressed key keeps a full highlight, while a released key loses 5 alpha per frame,
			// so a highlight set to 255 fades out in 51 frames.
			for (int i = 0; i < 15; i++) {			
				BitmapLayer layer = keys[i];
				if (pressed[i]) {
					canvas.drawRect(layer.left, layer.top*scale,
							layer.right, layer.bottom*scale, layer.paint);
				}
				else if( layer.alpha != 0 ) {
					layer.applyAlpha();
					canvas.drawRect(layer.left, layer.top*scale,
							layer.right, layer.bottom*scale, layer.paint);
					layer.alpha -= 5;
				}
				else {
					finished++;
				}				
				// bounds is the source rectangle over the button bitmap, and each key's own bounds
				// is the destination cell.
				canvas.drawBitmap(layer.getBitmap(), bounds, keys[i].bounds, null);
			}
			if( finished < 16 ) {
				postInvalidate();
			}
		}
	}		

	private AudioManager audioManager;

	private VibeCallback vibeCallback = null;

	private SoundPool soundPool;
	private int[] soundIds;

	int width = 0, height = 0;// 화면 사이즈
	/**
	 * Indexed by key number 0 to 14 as returned by keyIndexAt; touch handling swaps in new arrays
	 * rather than editing this one.
	 */
	private boolean[] pressed = new boolean[15]; // 눌리어진 키의 인덱스 저장

	private Bitmap background = null;
	private BitmapLayer[] keys = null;

	boolean paused = false;

	private KeyLayer layer = new EmptyLayer();
	private ButtonLayer keyLayer = new ButtonLayer();
	private EmptyLayer emptyLayer = new EmptyLayer();

	/**
	 * Ratio of the current canvas height to the height seen in onSizeChanged, applied to vertical
	 * key geometry in drawing and hit testing.
	 */
	float scale = 1.0f;

	private OnTouchListener touchListener = new OnTouchListener() {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			int pointerIndex = event.getActionIndex();
			int pointerId = event.getPointerId(pointerIndex);
			int maskedAction = event.getActionMasked();

			switch (maskedAction) {
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_DOWN: {
				int idx = keyIndexAt(
						(int) event.getX(pointerIndex),
						(int) event.getY(pointerIndex));
				// Only a key that is not already held fires, so a second finger on a held key
				// makes no sound.
				if( !pressed[idx] ) {
					pressKey(idx);
					pressed[idx] = true;
				}
			}
				break;
			case MotionEvent.ACTION_MOVE: {
				// Rebuilt from every current pointer, so a finger sliding onto a new key presses
				// that key, and keys no finger covers any more become released.
				boolean[] snapshot = new boolean[15]; // 이동 후의 스냅샷
				for (int i = 0; i < event.getPointerCount(); i++) {
					int idx = keyIndexAt((int) event.getX(i), (int) event.getY(i));
					snapshot[idx] = true;
					if (!pressed[idx]) {
						pressKey(idx);
					}
				}
				pressed = snapshot;
			}
				break;
			case MotionEvent.ACTION_CANCEL:
				pressed = new boolean[15];
				postInvalidate();
				break;

			case MotionEvent.ACTION_POINTER_UP: {
				boolean[] snapshot = new boolean[15];
				for (int i = 0; i < event.getPointerCount(); i++) {
					// The lifted pointer is still reported in this event, so it is skipped to
					// leave only the fingers still down.
					if (pointerIndex != i) {//idx 손가락만 떼어진것임.
						snapshot[keyIndexAt((int) event.getX(i),
								(int) event.getY(i))] = true;
					}
				}
				pressed = snapshot;
				postInvalidate();
			}break;
			case MotionEvent.ACTION_UP: //모든 손가락을 뗏을경우 즉, 맨 마지막 손가락을 뗏을경우.
				pressed = new boolean[15];
				postInvalidate();
				break;
			}
			postInvalidate();
			return true;
		}
	};
	
	private int trackIndex;
	
	/**
	 * setKey is called first so the key flashes even when sound fails; keys 12 and 14 share
	 * sequenceTimer and step, so starting either one cancels a run already going.
	 */
	private void pressKey( int index ) {
		setKey(index);
		if( vibeCallback != null ) {
			vibeCallback.vibrate();
		}
		if (index < 12) {
			playNote(index);
		}
		else if (index == 12) {// random sequence play
			if( sequenceTimer != null ) {
				sequenceTimer.cancel();
			}
			step = 0;
			sequenceTimer = new Timer();
			sequenceTimer.scheduleAtFixedRate(
					new TimerTask() {
						@Override
						public void run() {
							// Plays 11 random notes at 200 ms intervals on the timer thread, which
							// is why postInvalidate is used instead of invalidate, then ends with
							// one bell.
							if( step == 11 ) {
								cancel();
								playBell();
							}
							else {						
								int keyIndex = (int)(Math.random() * 12);
								playNote(keyIndex);
								setKey(keyIndex);
								postInvalidate();
								step++;
							}
						}
					}, 0L, 200L);
		}
		else if( index == 13 ) {
			toggleMusic();
		}
		else if( index == 14 ) {
			playMelody();
		}
		invalidate();
	}
	
	
	/**
	 * Stops every audio source that outlives a single press and gives up audio focus; sound pool
	 * samples already playing are left alone.
	 */
	private void releaseAll() {
		audioManager.abandonAudioFocus(this);
		if( sequenceTimer != null ) {
			sequenceTimer.cancel();
			sequenceTimer = null;
		}

		if( trackTimer != null ) {
			trackTimer.cancel();
			trackTimer = null;
		}
		if( player != null ) {
			player.release();
			player = null;
		}
		if( playerStream != null ) {
			try { playerStream.close(); } catch (IOException e) { } finally { playerStream = null; }
		}

	}
	
	boolean bellToggle = false;
	
	/**
	 * Alternates between the two bell samples on successive calls; a failed play still flips the
	 * toggle.
	 */
	private void playBell() {
		try {
			if( bellToggle ) {
				soundPool.play(soundIds[3], 1.0f, 1.0f, 0, 0, 1.0f);
			}
			else {
				soundPool.play(soundIds[4], 1.0f, 1.0f, 0, 0, 1.0f);
			}
		}
		catch( Exception e ) {
			
		}
		bellToggle = !bellToggle;
	}
	
	/**
	 * Acts as a toggle on whether a player exists. Starting opens the next asset, prepares it
	 * asynchronously so onPrepared starts it, and flashes a random key every 200 ms until the
	 * player is cleared.
	 */
	private void toggleMusic() {
		if( player != null ) {
			player.release();
			player = null;
			if( trackTimer != null ) {
				trackTimer.cancel();
				trackTimer = null;
			}
		}
		else {
			try {
				if( playerStream != null ) {
					playerStream.close();
				}
				playerStream = AssetLoader.openAssetStream(
						getContext(),trackNames[trackIndex]);
				
				player = new MediaPlayer();
				player.setDataSource(playerStream.getFD());
				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				player.prepareAsync();
				player.setOnPreparedListener(this);
				player.setOnCompletionListener(this);
				trackTimer = new Timer();
				trackTimer.scheduleAtFixedRate(new TimerTask() {
					@Override
					public void run() {
						if( player == null ) {
							cancel();
							return;
						}
						int keyIndex = (int)(Math.random() * 12);
						setKey(keyIndex);
						postInvalidate();						
					}
				}, 0, 200L);
				audioManager.requestAudioFocus(KeyPad.this, 
						AudioManager.STREAM_MUSIC, 
						AudioManager.AUDIOFOCUS_GAIN);
				
			} catch (Exception e) {
			}
			
			// Advances even when opening or preparing throws, so a broken track is skipped next
			// time and the index wraps after the sixth name.
			trackIndex++;
			if( trackIndex == trackNames.length ) {
				trackIndex = 0;
			}
		}
	}
	
	/**
	 * Maps a point to a key index with columns and rows clamped into the grid; e.g. keyWidth 360,
	 * keyHeight 384, scale 1, point (400, 100) gives col 1, row 0, index 1.
	 */
	private int keyIndexAt( int x, int y ) {
		 int col = x / keyWidth;
		 int row = (int)(y / (keyHeight*scale));
		 
		 if( col < 0 ) col = 0;
		 if( col > 2 ) col = 2;
		 
		 if( row < 0 ) row = 0;
		 if( row > 4 ) row = 4;
		 return row*3+col;
	}
	
	/**
	 * Playback rates for the twelve note keys, rising from 1.0 to 1.875; key 7 plays the sample at
	 * 1.5 times speed. All stay inside the 0.5 to 2.0 range SoundPool accepts.
	 */
	private final float[] pitchRatios = {
			1.0f,
			1.00f + 1.0f/15.0f,
			1.00f + 1.0f/8.0f,
			1.00f + 1.0f/5.0f,
			1.00f + 1.0f/4.0f,
			1.00f + 1.0f/3.0f,
			1.00f + 4.0f/10.0f,
			1.00f + 1.0f/2.0f,
			1.00f + 3.0f/5.0f,
			1.00f + 2.0f/3.0f,
			1.00f + 4.0f/5.0f,
			1.00f + 7.0f/8.0f
	};
		
	Timer sequenceTimer = null;	

	
	int step;
	
	/**
	 * keys is null if onSizeChanged never ran; the catch absorbs that along with recycle failures.
	 */
	public void release() {
		releaseAll();
		try { background.recycle(); } catch (Exception e) { } finally {	background = null; }
		try { soundPool.release(); } catch (Exception e) {} finally { soundPool = null; }		
		try { 
			for( BitmapLayer layer: keys ) {
				layer.recycle();
			}
		}
		catch( Exception e) { 
			
		}
	}
	
	private int keyWidth, keyHeight;
	Rect bounds;
	int sparkleStep;
	
	/**
	 * Removing the touch listener and drawing the empty layer keeps input and drawing from
	 * touching released audio state.
	 */
	public void pause() {
		paused = true;
		releaseAll();
		setOnTouchListener(null);
		layer = emptyLayer;
	}

	public void resume() {
		paused = false;
		layer = keyLayer;
		setOnTouchListener(touchListener);
		postInvalidate();
	}

	public KeyPad(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Initialisation only continues when the decoded name matches the package name
		final byte[] encoded = { 0x33, 0x3F, 0x3D, -0x02, 0x34, 0x3F, 0x3B, 0x34,
				0x3F, 0x31, 0x40, 0x40, 0x43, -0x02, 0x3D, 0x49, 0x32, 0x31, 0x32,
				0x49, 0x40, 0x38, 0x3F, 0x3E, 0x35, 0x02};
		
		for( int i = 0; i < encoded.length; i++ ){
			encoded[i] = (byte) (encoded[i] + 0x30);
		}
		String gen = new String(encoded,0,26);
		String packageName = context.getPackageName();
		if( !gen.equals(packageName) ) {
			return;
		}
		
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setFilterBitmap(true);
		paint.setDither(true);

		// The layout editor preview gets no sound pool, and playNote's catch then absorbs the
		// failed calls.
		if (!isInEditMode()) {
			soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
			soundIds = new int[5];
			// A failed load skips the remaining loads, leaving their ids at 0.
			try {
				soundIds[0] = soundPool.load(getContext().getAssets()
						.openFd("sounds/c.ogg"), 1);
				soundIds[1] = soundPool.load(getContext().getAssets()
						.openFd("sounds/p.ogg"), 1);
				soundIds[2] = soundPool.load(getContext().getAssets()
						.openFd("sounds/g.ogg"), 1);
				soundIds[3] = soundPool.load(getContext().getAssets()
						.openFd("sounds/bell0.ogg"), 1);
				soundIds[4] = soundPool.load(getContext().getAssets()
						.openFd("sounds/bell1.ogg"), 1);
			} catch (Exception e) {//fail to soundpool load.	
			}
		}
		audioManager = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
	}
	
	int lastSoundId = -1;
	int melodyIndex = 0;
	
	/**
	 * melodyIndex chooses which of the first three samples to use, and pitchRatios[index] sets its
	 * rate; index must be below 12.
	 */
	private void playNote( int index ) {
		try {
			lastSoundId = soundPool.play(soundIds[melodyIndex], 0.5f,
					0.5f, 0, 0, pitchRatios[index]);
		}catch( Exception e) {
		}
	}
	
	/**
	 * The first call moves melodyIndex from 0 to 1, so the default sample changes after the first
	 * scale. The scale plays notes 0 to 11 upward, one every 200 ms.
	 */
	public void playMelody() {
		melodyIndex++;
		if( melodyIndex > 2 ) melodyIndex = 0;
		
		if( sequenceTimer != null ) {
			sequenceTimer.cancel();
		}
		step = 0;
		sequenceTimer = new Timer();
		sequenceTimer.scheduleAtFixedRate(
				new TimerTask() {
					@Override
					public void run() {
						if( step == 12 ) {
							cancel();
						}
						else {
							playNote(step);
							setKey(step);
							postInvalidate();
							step++;
						}
					}
				}, 0L, 200L);
	}
	
	/**
	 * Runs its setup only once, because background stays non-null afterwards; later size changes
	 * are handled by rescaling in ButtonLayer.
	 */
	protected void onSizeChanged( int w, int h, int oldW, int oldH ) {
		super.onSizeChanged(w, h, oldW, oldH);
		if( background != null ) {
			return;
		}
		
		Log.d("KeyPad","onSizeChanged" + w + "," + h);

		width = w;
		height = h;

		background = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
		
		Canvas canvas = new Canvas(background);
		
		int[] colors = new int[] {
				Color.parseColor("#de8d8d"),
				Color.parseColor("#e37eb7"),
				Color.parseColor("#9875df"),
				Color.parseColor("#89a4e9"),
				Color.parseColor("#81e2aa"),
				Color.parseColor("#cadb88")
		};
		
		Shader shader = new LinearGradient(0, 0, 0, w, colors,
				null, Shader.TileMode.CLAMP);
		Matrix matrix = new Matrix();
		// Rotates the vertical gradient by -45 degrees about the centre so the colour bands run
		// diagonally.
		matrix.postRotate(-45.0f, w/2, h/2);
		matrix.postTranslate((h-w)/2, 0.0f);
		shader.setLocalMatrix(matrix);
		
		paint.setShader(shader);
		canvas.drawPaint(paint);
		
		DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
		
		// The area in square inches is truncated before multiplying; 1080x1920 at 480 dpi gives
		// 2.25 × 4 = 9, so count is 450.
		int count = (int)(w / metrics.xdpi * (h / metrics.ydpi)) * 50;
		
		// With count 450, iterations below 405 draw small sparkles, iterations 405 to 444 draw
		// medium ones, and the last 5 draw large ones.
		int countSmall = (int)(0.9f * count);
		int countMedium = (int)(0.99f * count);
		// At density 3 the factor is 0.75, so sparkles are 30, 75 and 150 px.
		float factor = metrics.density / 4.0f;
		int sizeSmall = (int) (40.0f * factor);
		int sizeMedium = (int) (100.0f * factor);
		int sizeLarge = (int) (200.0f * factor);
		
		Bitmap sparkleSmall = Sprites.createSparkleSmall(sizeSmall);
		Bitmap sparkleMedium = Sprites.createSparkleMedium(sizeMedium);
		Bitmap sparkleLarge = Sprites.createSparkleLarge(sizeLarge);

		paint.setShader(null);
		paint.setColor(Color.WHITE);
		
		for( int i = 0; i < count; ++ i ) {
			canvas.drawPoint((float) (Math.random() * w), 
					(float) (Math.random() * h), paint );
			canvas.drawPoint((float) (Math.random() * w), 
					(float) (Math.random() * h), paint );
			if( i < countSmall ) {
				Sprites.drawSparkle(sparkleSmall, canvas);
			}
			else if( i < countMedium ) {
				Sprites.drawSparkle(sparkleMedium, canvas);
			}
			else {
				Sprites.drawSparkle(sparkleLarge, canvas);
			}
		}
		
		sparkleSmall.recycle();
		sparkleMedium.recycle();
		sparkleLarge.recycle();
		
		// keyWidth and keyHeight are assigned here, inside the call arguments, before any key
		// geometry uses them.
		Bitmap btn = AssetLoader.loadScaledBitmap("btn", keyWidth = w / 3, keyHeight = h / 5); 
		keys = new BitmapLayer[15];
		
		float backDefaultWidth = 360.0f,backDefaultHeight = 192.0f;
		// Compares the loaded button image with a 360x192 reference and takes the smaller ratio.
		float imageScale = Math.min(btn.getWidth()/backDefaultWidth, btn.getHeight()/backDefaultHeight);
		for (int i = 0; i < 15; i++) {
			keys[i] = new BitmapLayer(i, btn, imageScale);
			// Key 4 at keyWidth 360 spans x 360-720.
			keys[i].left = keyWidth * (i % 3);
			keys[i].top=keyHeight * (i / 3);
			keys[i].right = keys[i].left + keyWidth;
			keys[i].bottom = keys[i].top + keyHeight;
			keys[i].bounds = new Rect(keys[i].left, keys[i].top,
					keys[i].right, keys[i].bottom);
		}
		
		bounds = new Rect(0,0,keyWidth,keyHeight);
		btn.recycle();
		sparkleStep = count / 15;
	}

	public void setVibeCallback(VibeCallback callback) {
		vibeCallback = callback;
	}

	/**
	 * Clears the player, stream and timer so the next press of key 13 starts the following track.
	 */
	@Override
	public void onCompletion(MediaPlayer player) {
		player.release();

		try {
			playerStream.close();
		} catch (IOException e) {
		}
		
		playerStream = null;
		
		this.player = null;
		
		trackTimer.cancel();
		trackTimer = null;
	}
	
	private Paint paint;
	
	private FileInputStream playerStream = null;
	
	private MediaPlayer player = null;
	
	private String[] trackNames = new String[] {
			"littlestar",
			"apig",
			"comingup",
			"butterfly",
			"spider",
			"threebears"
	};
	
	private Timer trackTimer = null;
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		layer.draw(canvas);
	}
	
	@Override
	public void onPrepared(MediaPlayer player) {
		// Starts the field, not the parameter; both refer to the same player unless toggleMusic
		// has replaced or cleared it in the meantime.
		this.player.start();
	}
	
	private void setKey( int index ) {
		keys[index].alpha = 255;
		// Each value lands in 63 to 254, and one random channel is forced to 255, so every flash
		// is a bright colour.
		int one = (int)(Math.random() * 192) + 63;
		int other = (int)(Math.random() * 192) + 63;
		int clr = 0;
		switch( (int)(Math.random() * 3) ) {
		case 0:
			clr = Color.rgb(255, one, other);
			break;
		case 1:
			clr = Color.rgb(one, 255, other);
			break;
		case 2:
			clr = Color.rgb(one, other, 255);
		}
		keys[index].paint.setColor(clr);
		keys[index].applyAlpha();
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		switch( focusChange ) {
		case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT: //단시간 실패
		case AudioManager.AUDIOFOCUS_LOSS: //완전실패
			releaseAll();
			break;
		}
	}
}
