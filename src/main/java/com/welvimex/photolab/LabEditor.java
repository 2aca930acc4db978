/*
 * Loads one photo, either from the URI in Utils.selectedImageUri or from a temp file, scales its
 * longer side to 750 px and shows it in iv, where one finger drags it and two fingers zoom and
 * rotate it through a shared Matrix. Toolbar buttons switch between a frame list that sets frame
 * art on iv1, an overlay list that soft-light blends an overlay over the loaded bitmap with
 * GPUImage, and a seek bar that sets iv1's opacity. Text is typed in a bottom popup with emoji,
 * font and colour-picker controls and becomes a DragTextView inside rel, and the
 * TextManagerListener callbacks keep selectview pointing at the tapped text. Stickers come back
 * from StickerActivity through onActivityResult and are stacked in frame. The next button
 * snapshots rel into Utils.savebits and opens SaveShareActivity.
 */
package com.welvimex.photolab;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import appex.infotech.dragtextview.DragTextView;
import appex.infotech.dragtextview.TextManagerListener;
import appex.infotech.stickerview.StickerImageView;

import com.example.other.EmojiconEditText;
import com.example.other.EmojiconGridView;
import com.example.other.EmojiconsPopup;
import com.example.other.Util;
import com.example.satishemojilib.Emojicon;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;

/**
 * The onTouch and onClick methods implemented here return false or do nothing; the working touch
 * and click handling is done by anonymous listeners attached in onCreate. The TextManagerListener
 * callbacks at the end keep selectview current.
 */
public class LabEditor extends Activity implements View.OnClickListener,View.OnTouchListener,TextManagerListener{

	private StickerImageView sticker;
	/**
	 * Set to the running instance in onCreate.
	 */
	public static LabEditor act;
	ImageView iv, iv1, iv2, txt, txtSticker, pip_ok_btn, pip_image_btn, eff;
	View main_lay, pip_lay;
	/**
	 * h and w are the display size in pixels. h1 and w1 come from rel's layout params, so they may
	 * hold the MATCH_PARENT or WRAP_CONTENT constants rather than pixel counts. They size each
	 * text container.
	 */
	int h, w, h1, w1;
	FrameLayout frame;
	Bitmap bitmap, bmp;
	HorizontalListView background_list, background_list1;
	ImageView next;
	DisplayMetrics disp;
	RelativeLayout rel;
	String[] backgroundName, backgroundName1;
	private int blue;
	private int red;
	private int green;
	private final int STICKER_REQUEST = 5656;
	/**
	 * Replaced with a new popup each time ShowActionPopup runs.
	 */
	public static PopupWindow popupEditText;
	int counter;
	boolean bokeh;
	GPUImage gpuimage;
	Bitmap colorbits, gpubits;
	Typeface tf1;
	FrameLayout.LayoutParams params;
	boolean ispip;
	InterstitialAd mInterstitialAd;
	FrameLayout flTextManager = null;
	FrameLayout flTextManager2;	
	public static File mFileTemp;
	int screenHeight;
	int screenWidth;
	float width1;
	float height1;
	int widthnew;
	int heightnew;
	Uri selectedImageUri;
	SeekBar slider_view_seek_bar;
	View slider_view;
	View slider_my_view;
	private PointF start = new PointF();
	private PointF mid = new PointF();
	/**
	 * One of NONE, DRAG or ZOOM. These are only compared for equality, so their values just need
	 * to differ.
	 */
	private int mode = DRAG;
	private float oldDist = 1f;
	private float newRot = 0;
	private static final int NONE = 5;
	private static final int DRAG = 6;
	private static final int ZOOM = 7;
	boolean previewing = false;
	
	/**
	 * Finger positions recorded when a second finger goes down. Rotation during a move is applied
	 * only while this is non-null. d holds the finger angle at that moment.
	 */
	float[] lastEvent = null;
	float d = 0f;
	/**
	 * matrix is the transform currently applied to iv. savedMatrix is a snapshot taken when a
	 * gesture starts. Each move rebuilds matrix from the snapshot, so translation, scale and
	 * rotation are measured from the gesture's start and do not compound event by event.
	 */
	Matrix matrix = new Matrix();
	Matrix savedMatrix = new Matrix();
	PointF startPoint = new PointF();
	PointF midPoint = new PointF();
	boolean ismask = false;
	/**
	 * Becomes true the first time the overlay list is opened. Clicks in the overlay list are
	 * ignored until then.
	 */
	boolean filter = false;
	/**
	 * selectview is the text view reported by onAddViewListener. tview is the DragTextView created
	 * most recently by addText. Live text, colour and font edits go to tview whenever selectview
	 * is non-null.
	 */
	DragTextView selectview = null,tview;
	float downx = 0,downy = 0,upx = 0,upy = 0;
	final Context context = this;
	
	//-------------------TOUCHLISTENER-------------------
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns false, so the event is left unconsumed.
		return false;
	}
	
	public void Strip_2_close() {
	}	
	
	/**
	 * Hides every sticker's border, then resets Utils.view_id to 0.
	 */
	private void closeAll() {
		HideAllBorder();	
		Utils.view_id = 0;
		Strip_2_close();
	}	
	
	private void HideAllBorder() {
		// Goes through every sticker added this session, as kept in Utils.Sticker_list, and hides
		// its controls.
		for (StickerImageView iv_sticker : Utils.Sticker_list) {
			iv_sticker.hideButtonAndBorder();
		}
	}
	
	//-----------------ADDSTICKER CODE-------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results from the sticker picker started with STICKER_REQUEST are handled; the chosen
		// asset name is passed back through Utils.SelectedTattooName.
		if (resultCode == RESULT_OK && requestCode == STICKER_REQUEST) {
			// The sticker is created before the name is checked. If Utils.SelectedTattooName is
			// null or empty, the sticker is never added anywhere.
			sticker = new StickerImageView(getApplicationContext());
			try {
				Drawable d;
				if (Utils.SelectedTattooName != null&& Utils.SelectedTattooName.length() > 0) {
					InputStream in = getAssets().open("texts/"
							+ Utils.SelectedTattooName);
					d = Drawable.createFromStream(in, null);
					in.close();
					sticker.setImageDrawable(d);
					sticker.setOwnerId(Utils.SelectedTattooName);
					// Increments the counter before setId. Because onCreate resets it to 0, the
					// first sticker of an editor session gets id 1.
					Utils.positions++;
					sticker.setId(Utils.positions);
					Utils.Sticker_list.add(sticker);
					frame.addView(sticker);
					Utils.view_id = 0;
					Strip_2_close();
					// This also hides the border of the sticker just added, so every sticker
					// starts without its controls showing.
					HideAllBorder();
					// Clearing the name means a later result that carries no new name adds
					// nothing.
					Utils.SelectedTattooName = "";
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/** Scale the bitmap so that its longer side equals maxSize, keeping the aspect ratio */
	public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
		int width = image.getWidth();
		int height = image.getHeight();
		// Example: 3000x2000 gives a ratio of 1.5, so the result is 750x500. 2000x3000 gives about
		// 0.667, so the result is 500x750. A square takes the else branch and becomes 750x750. A
		// 600x400 image is scaled up to 750x500. Casting to int truncates the shorter side.
		float bitmapRatio = (float) width / height;
		if (bitmapRatio > 1) {
			width = maxSize;
			height = (int) (width / bitmapRatio);
		} else {
			height = maxSize;
			width = (int) (height * bitmapRatio);
		}
		return Bitmap.createScaledBitmap(image, width, height, true);
	}	
	
	//---------------------MASKING CODE ------------------
	@SuppressLint("NewApi")
	private void MagazineMaskingImage() {
		// Decodes the frame thumbnail at Utils.pos off the UI thread and shows it in iv1 on the UI
		// thread. A non-cancelable progress dialog blocks the screen until then.
		new AsyncTask<Void, Void, Void>() {
			Bitmap bmp = null;
			ProgressDialog pd;
			@Override
			protected void onPreExecute() {
				pd = new ProgressDialog(LabEditor.this);
				pd.setMessage("Loading...");
				pd.setCanceledOnTouchOutside(false);
				pd.setCancelable(false);
				pd.show();
			}
			@Override
			protected Void doInBackground(Void... params) {
				try {
					// Any failure, including an index outside pip_thumb_array, is swallowed. bmp
					// then stays null, and setImageBitmap(null) leaves iv1 with no image.
					bmp = BitmapFactory.decodeResource(getResources(),pip_thumb_array[Utils.pos]);
				} catch (Exception e) {}
				return null;
			}
			@SuppressLint("NewApi")
			@TargetApi(Build.VERSION_CODES.HONEYCOMB)
			@Override
			protected void onPostExecute(Void result) {
					iv1.setImageBitmap(bmp);
				pd.dismiss();
			}
			
		}.execute();
	}		
	/**
	 * Returns the file names in an assets folder. onCreate uses it for "frames", and the frame
	 * click handler indexes the result by list position.
	 */
	private String[] getImage(String f) throws IOException {
		return getAssets().list(f);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.editor_activity);
		act = this;
		disp = new DisplayMetrics();	
		getWindowManager().getDefaultDisplay().getMetrics(disp);
		h = disp.heightPixels;
		w = disp.widthPixels;
		iv = (ImageView) findViewById(R.id.zimage);
		iv1 = (ImageView) findViewById(R.id.lab);
		iv2 = (ImageView) findViewById(R.id.imageView3);
		txt = (ImageView) findViewById(R.id.imageView4);
		txtSticker = (ImageView) findViewById(R.id.imageView5);	
		frame = (FrameLayout) findViewById(R.id.frame);
		pip_ok_btn = (ImageView) findViewById(R.id.pip_list_ok);
		pip_image_btn = (ImageView) findViewById(R.id.imageView1);
		eff = (ImageView) findViewById(R.id.imageView2);
		rel = (RelativeLayout) findViewById(R.id.rl_midl);
		next = (ImageView) findViewById(R.id.okbtn);
		
		PopupWindow popup = new PopupWindow(this);
		//Slider
		slider_view_seek_bar = (SeekBar) findViewById(R.id.seekBar1);
		slider_view_seek_bar.setOnSeekBarChangeListener(barOpacityOnSeekBarChangeListener);

		// The listener divides progress by 255, so 255 is meant to leave iv1 fully opaque.
		slider_view_seek_bar.setProgress(255);
		
		main_lay = findViewById(R.id.mainmenu);
		background_list = (HorizontalListView) findViewById(R.id.Pixal_list);
		background_list1 = (HorizontalListView) findViewById(R.id.Pixal_list1);
		gpuimage = new GPUImage(this);
		// Palette bitmap that the colour picker samples pixels from.
		colorbits = BitmapFactory.decodeResource(getResources(),R.drawable.nko_colormap);//color pallet
		DisplayMetrics metrics = getApplicationContext().getResources().getDisplayMetrics();	
		flTextManager2 = new FrameLayout(this);
		// No view has been measured yet during onCreate, so only the layout params carry a size
		// here.
		h1 = rel.getLayoutParams().height;
		w1 = rel.getLayoutParams().width;
		
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		if (Utils.selectedImageUri != null) {
			selectedImageUri = Utils.selectedImageUri;
			try {
				bitmap = AdjustBitmap.getCorrectlyOrientedImage(
						getApplicationContext(), selectedImageUri,
						screenHeight);
				// Makes a mutable ARGB_8888 copy of the decoded image.
				bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			} catch (IOException e) {
				e.printStackTrace();
				// Nothing can be edited without the photo, so the editor closes.
				Toast.makeText(this, "Cannot read this photo", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
		} 
		else {
			// The temp file is looked up on external storage when it is mounted, and otherwise in
			// the app's private files directory.
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				mFileTemp = new File(Environment.getExternalStorageDirectory(),Utils.TEMP_FILE_NAME);
			} 
			else {
				mFileTemp = new File(getFilesDir(), Utils.TEMP_FILE_NAME);
			}
			bitmap = AdjustBitmap.decodeFile(LabEditor.mFileTemp,screenHeight,screenWidth);
			// Returning here stops onCreate before any view is wired to a missing bitmap.
			if (bitmap == null) {
				Toast.makeText(this, "Cannot read this photo", Toast.LENGTH_LONG).show();
				finish();
				return;
			}
			bitmap = AdjustBitmap.adjustImageOrientation(LabEditor.mFileTemp,bitmap);			
			bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		 // This 750-px bitmap is the one every overlay blend starts from, and the one the "id 0"
		 // overlay choice restores.
		 bitmap = getResizedBitmap(bitmap, 750);

		iv.setImageBitmap(bitmap);
		
		try {
			backgroundName = getImage("frames");
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		// Restarts the sticker id counter for this editor session.
		Utils.positions = 0;
			
		LinearLayout mContentRootView = (LinearLayout) findViewById(R.id.root_view);
		// A tap on the root layout ends sticker editing and hides the text border.
		mContentRootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
				if (sticker != null) {
					sticker.setInEdit(false);
				}
				if(selectview != null){
				DragTextView.HideBorderView();
				}
			}
		});
		
		iv.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				ImageView view = (ImageView) v;
				// Handle touch events here...
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// setImageMatrix only takes effect in MATRIX scale type, so the view switches
					// to it on the first touch.
					iv.setScaleType(ImageView.ScaleType.MATRIX);
					savedMatrix.set(matrix);
					start.set(event.getX(), event.getY());
					mode = DRAG;
					lastEvent = null;
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					// oldDist is the baseline for the pinch scale ratio, and mid is the pivot for
					// the zoom.
					oldDist = spacing(event);
					savedMatrix.set(matrix);
					midPoint(mid, event);
					mode = ZOOM;
					lastEvent = new float[4];
					lastEvent[0] = event.getX(0);
					lastEvent[1] = event.getX(1);
					lastEvent[2] = event.getY(0);
					lastEvent[3] = event.getY(1);
					// Start angle. Later moves rotate by the change from this value.
					d = rotation(event);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					// Lifting any finger ends the gesture. A finger left on the screen does not
					// drag again until a new ACTION_DOWN.
					mode = NONE;
					lastEvent = null;
					break;
				case MotionEvent.ACTION_MOVE:
					if (mode == DRAG) {
						matrix.set(savedMatrix);
						// The offset is measured from the touch-down point and added to the
						// snapshot. Example: down at (100,100) and a move to (130,90) shifts the
						// image 30 px right and 10 px up.
						matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
					} else if (mode == ZOOM && event.getPointerCount() == 2) {
						float newDist = spacing(event);
						matrix.set(savedMatrix);
						// Spreads of 10 px or less are skipped. Otherwise, for example, oldDist
						// 100 and newDist 150 scale the image by 1.5 about the finger midpoint.
						if (newDist > 10f) {
							float scale = (newDist / oldDist);
							matrix.postScale(scale, scale, mid.x, mid.y);
						}
						if (lastEvent != null) {
							newRot = rotation(event);
							// Example: the finger angle goes from 0 to 30 degrees, so the image
							// rotates by 30 degrees. The pivot is the centre of the view, not the
							// finger midpoint that the zoom uses.
							float r = newRot - d;

							matrix.postRotate(r,iv.getMeasuredWidth() / 2,iv.getMeasuredHeight() / 2);
						}
					}
					break;
				}
				view.setImageMatrix(matrix);
				// Consuming the event is what keeps later move and up events coming to this
				// listener.
				return true;// indicate event was handled
			}
		});

		pip_image_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shows the frame list with pip_thumb_array thumbnails and hides the overlay list
				// and the opacity bar.
				background_list.setVisibility(View.VISIBLE);
				background_list1.setVisibility(View.GONE);
				slider_view_seek_bar.setVisibility(View.GONE);
			customlistadapter adpt = new customlistadapter(getApplicationContext(), pip_thumb_array);
				background_list.setAdapter(adpt);
				
			}
		});
		
		//for Layout
		background_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// The clicked position indexes the asset names listed from "frames", so the p-th
				// thumbnail is expected to show the same frame as the p-th asset name.
				Utils.SelectedBackgroundName = backgroundName[position];
				if (Utils.SelectedBackgroundName != null&& Utils.SelectedBackgroundName.length() > 0) {
					try {
						InputStream in = getAssets()
								.open("frames/"
										+ Utils.SelectedBackgroundName);
						Drawable d = Drawable.createFromStream(in, null);
						in.close();
						iv1.setBackground(d);
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
		//For overlay
		background_list1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@SuppressLint("NewApi")
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				if(filter == true)
				{
					// Item id 0 restores the unblended bitmap; every other position blends the
					// overlay at the same index in bokeh_array.
					if (id == 0) {
						iv.setImageBitmap(bitmap);
						}	
					else {
						 // A new filter is built and the full overlay decoded on every click. The
						 // blend always starts from the original bitmap, not from the last result,
						 // so picking overlays one after another never stacks them.
						 GPUImageSoftLightBlendFilter blendFilter = new  GPUImageSoftLightBlendFilter(); 
						 blendFilter.setBitmap(BitmapFactory.decodeResource(getApplicationContext().getResources(), bokeh_array[position]));	 
						gpuimage.setFilter(blendFilter);	
						gpubits = gpuimage.getBitmapWithFilterApplied(bitmap);
						iv.setImageBitmap(gpubits);
						 }
				}
				
			}
		});
		
		eff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {		
				background_list1.setVisibility(View.VISIBLE);
				background_list.setVisibility(View.GONE);
				slider_view_seek_bar.setVisibility(View.GONE);
				 // Fills the overlay list with bokeh_thumb and enables overlay clicks through
				 // filter.
				 customlistadapter adpt = new customlistadapter(getApplicationContext(), bokeh_thumb);
				 background_list1.setAdapter(adpt);
				filter = true;				
			}
		});
		
		iv2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				background_list1.setVisibility(View.GONE);
				background_list.setVisibility(View.GONE);
				// Shows only the opacity seek bar, which controls iv1's alpha.
				slider_view_seek_bar.setVisibility(View.VISIBLE);
				
			}
		});
		
		
		txt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowActionPopup();				
			}
		});
		
		txtSticker.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Resizes frame to iv's current size before a sticker is added. The chosen sticker
				// comes back through onActivityResult with STICKER_REQUEST.
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iv.getWidth(), iv.getHeight());				
			    frame.setLayoutParams(lp);
				Intent tattooIntent = new Intent(getApplicationContext(), StickerActivity.class);
				startActivityForResult(tattooIntent, STICKER_REQUEST);
				popup.dismiss();
			}
		});

		next.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// Borders are hidden first so they do not appear in the snapshot.
			if(selectview != null){
			DragTextView.HideBorderView();
			}
			if( sticker !=null)
				sticker.hideButtonAndBorder();
			rel.setDrawingCacheEnabled(true);
			// The cache is copied before it is disabled, because disabling the drawing cache
			// destroys it.
			Bitmap bitmap1 = Bitmap.createBitmap(rel.getDrawingCache());
			rel.setDrawingCacheEnabled(false);
			// The snapshot of rel, which holds the photo, frame, stickers and text, is handed on
			// through Utils.savebits.
			Utils.savebits = bitmap1;
			Intent intent = new Intent(LabEditor.this,SaveShareActivity.class);
			startActivity(intent);
			finish();
			}
		});
		
		// Loads the frame thumbnail for Utils.pos into iv1 as soon as the editor opens.
		MagazineMaskingImage();
		popup.setBackgroundDrawable(new BitmapDrawable());
	}
	private SeekBar.OnSeekBarChangeListener barOpacityOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
		public void onStopTrackingTouch(SeekBar seekBar) {
		}
		public void onStartTrackingTouch(SeekBar seekBar) {
		}
		@SuppressLint("NewApi")
		public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
			// Maps progress to an alpha from 0 to 1. For example, 255 gives 1.0 and 128 gives
			// about 0.5.
			float alphaValue = progress / 255.0f;
			iv1.setAlpha(alphaValue);
		}
	};
	
	/** Determine the space between the first two fingers */
	private float spacing(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		// Example: fingers at (0,0) and (30,40) are 50 px apart.
		return (float) Math.sqrt(x * x + y * y);
	}


	/** Calculate the mid point of the first two fingers */
	private void midPoint(PointF point, MotionEvent event) {
		float x = event.getX(0) + event.getX(1);
		float y = event.getY(0) + event.getY(1);
		point.set(x / 2, y / 2);
	}

	/** Calculate the degree to be rotated by. */
	private float rotation(MotionEvent event) {
		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// atan2 gives the angle of the line from finger 1 to finger 0, from -180 to 180 degrees.
		// Example: fingers at (10,10) and (0,0) give 45 degrees.
		double radians = Math.atan2(delta_y, delta_x);
		return (float) Math.toDegrees(radians);
	}
	
	/**
	 * Thumbnail list for overlays. Its index must match bokeh_array, which holds the full-size
	 * overlay at the same position.
	 */
	int[] bokeh_thumb = { R.drawable.thumb_overlay_00001,
			R.drawable.thumb_overlay_00002, R.drawable.thumb_overlay_00003,
			R.drawable.thumb_overlay_00004, R.drawable.thumb_overlay_00005,
			R.drawable.thumb_overlay_00006, R.drawable.thumb_overlay_00007,
			R.drawable.thumb_overlay_00008, R.drawable.thumb_overlay_00009,
			R.drawable.thumb_overlay_00010, R.drawable.thumb_overlay_00011,
			R.drawable.thumb_overlay_00012, R.drawable.thumb_overlay_00013,
			R.drawable.thumb_overlay_00014, R.drawable.thumb_overlay_00015,
			R.drawable.thumb_overlay_00016, R.drawable.thumb_overlay_00017,
			R.drawable.thumb_overlay_00018, R.drawable.thumb_overlay_00019,
			R.drawable.thumb_overlay_00020, R.drawable.thumb_overlay_00021,
			R.drawable.thumb_overlay_00022, R.drawable.thumb_overlay_00023,
			R.drawable.thumb_overlay_00024 };

	/**
	 * Holds 24 entries, the same count as bokeh_thumb. The overlay click handler reads it by list
	 * position.
	 */
	int[] bokeh_array = { R.drawable.overlay_00001, R.drawable.overlay_00002,
			R.drawable.overlay_00003, R.drawable.overlay_00004,
			R.drawable.overlay_00005, R.drawable.overlay_00006,
			R.drawable.overlay_00007, R.drawable.overlay_00008,
			R.drawable.overlay_00009, R.drawable.overlay_00010,
			R.drawable.overlay_00011, R.drawable.overlay_00012,
			R.drawable.overlay_00013, R.drawable.overlay_00014,
			R.drawable.overlay_00015, R.drawable.overlay_00016,
			R.drawable.overlay_00017, R.drawable.overlay_00018,
			R.drawable.overlay_00019, R.drawable.overlay_00020,
			R.drawable.overlay_00021, R.drawable.overlay_00022,
			R.drawable.overlay_00023, R.drawable.overlay_00024 };
	
	/**
	 * Holds 115 thumbnails. The frame list uses them as its items, and MagazineMaskingImage
	 * decodes the one at Utils.pos.
	 */
	int[] pip_thumb_array = { R.drawable.thumb_frame_00001,R.drawable.thumb_frame_00002,R.drawable.thumb_frame_00003,R.drawable.thumb_frame_00004,
			R.drawable.thumb_frame_00005,R.drawable.thumb_frame_00006,R.drawable.thumb_frame_00007,R.drawable.thumb_frame_00008,
			R.drawable.thumb_frame_00009,R.drawable.thumb_frame_00010,R.drawable.thumb_frame_00011,R.drawable.thumb_frame_00012,
			R.drawable.thumb_frame_00013,R.drawable.thumb_frame_00014,R.drawable.thumb_frame_00015,R.drawable.thumb_frame_00016,
			R.drawable.thumb_frame_00017,R.drawable.thumb_frame_00018,R.drawable.thumb_frame_00019,R.drawable.thumb_frame_00020,
			R.drawable.thumb_frame_00021,R.drawable.thumb_frame_00022,R.drawable.thumb_frame_00023,R.drawable.thumb_frame_00024,
			R.drawable.thumb_frame_00025,R.drawable.thumb_frame_00026,R.drawable.thumb_frame_00027,R.drawable.thumb_frame_00028,
			R.drawable.thumb_frame_00029,R.drawable.thumb_frame_00030,R.drawable.thumb_frame_00031,R.drawable.thumb_frame_00032,
			R.drawable.thumb_frame_00033,R.drawable.thumb_frame_00034,R.drawable.thumb_frame_00035,R.drawable.thumb_frame_00036,
			R.drawable.thumb_frame_00037,R.drawable.thumb_frame_00038,R.drawable.thumb_frame_00039,R.drawable.thumb_frame_00040,
			R.drawable.thumb_frame_00041,R.drawable.thumb_frame_00042,R.drawable.thumb_frame_00043,R.drawable.thumb_frame_00044,
			R.drawable.thumb_frame_00045,R.drawable.thumb_frame_00046,R.drawable.thumb_frame_00047,R.drawable.thumb_frame_00048,
			R.drawable.thumb_frame_00049,R.drawable.thumb_frame_00050,R.drawable.thumb_frame_00051,R.drawable.thumb_frame_00052,
			R.drawable.thumb_frame_00053,R.drawable.thumb_frame_00054,R.drawable.thumb_frame_00055,R.drawable.thumb_frame_00056,
			R.drawable.thumb_frame_00057,R.drawable.thumb_frame_00058,R.drawable.thumb_frame_00059,R.drawable.thumb_frame_00060,
			R.drawable.thumb_frame_00061,R.drawable.thumb_frame_00062,R.drawable.thumb_frame_00063,R.drawable.thumb_frame_00064,
			R.drawable.thumb_frame_00065,R.drawable.thumb_frame_00066,R.drawable.thumb_frame_00067,R.drawable.thumb_frame_00068,
			R.drawable.thumb_frame_00069,R.drawable.thumb_frame_00070,R.drawable.thumb_frame_00071,R.drawable.thumb_frame_00072,
			R.drawable.thumb_frame_00073,R.drawable.thumb_frame_00074,R.drawable.thumb_frame_00075,R.drawable.thumb_frame_00076,
			R.drawable.thumb_frame_00077,R.drawable.thumb_frame_00078,R.drawable.thumb_frame_00079,R.drawable.thumb_frame_00080,
			R.drawable.thumb_frame_00081,R.drawable.thumb_frame_00082,R.drawable.thumb_frame_00083,R.drawable.thumb_frame_00084,
			R.drawable.thumb_frame_00085,R.drawable.thumb_frame_00086,R.drawable.thumb_frame_00087,R.drawable.thumb_frame_00088,
			R.drawable.thumb_frame_00089,R.drawable.thumb_frame_00090,R.drawable.thumb_frame_00091,R.drawable.thumb_frame_00092,
			R.drawable.thumb_frame_00093,R.drawable.thumb_frame_00094,R.drawable.thumb_frame_00095,R.drawable.thumb_frame_00096,
			R.drawable.thumb_frame_00097,R.drawable.thumb_frame_00098,R.drawable.thumb_frame_00099,R.drawable.thumb_frame_00100,
			R.drawable.thumb_frame_00101,R.drawable.thumb_frame_00102,R.drawable.thumb_frame_00103,R.drawable.thumb_frame_00104,
			R.drawable.thumb_frame_00105,R.drawable.thumb_frame_00106,R.drawable.thumb_frame_00107,R.drawable.thumb_frame_00108,
			R.drawable.thumb_frame_00109,R.drawable.thumb_frame_00110,R.drawable.thumb_frame_00111,R.drawable.thumb_frame_00112,
			R.drawable.thumb_frame_00113,R.drawable.thumb_frame_00114,R.drawable.thumb_frame_00115
			
			};
	private void ShowActionPopup() {
		// Each call inflates a new text panel and builds a new popup and emoji popup, so the
		// listeners below are bound to these new views.
		LayoutInflater imglayoutInflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		
		final View viewAddtext = imglayoutInflater.inflate(R.layout.addtext,
				null);		
		final EmojiconEditText emojiconEditText = (EmojiconEditText) viewAddtext.findViewById(R.id.emojicon_edit_text);
		final View rootView = findViewById(R.id.root_view);
		final ImageView emojiButton = (ImageView) viewAddtext.findViewById(R.id.emoji_btn);
		final ImageView submitButton = (ImageView) viewAddtext.findViewById(R.id.submit_btn);
		final ImageView color_btn = (ImageView) viewAddtext.findViewById(R.id.color_btn);
		// The popup height is in px, so it does not follow screen density.
		popupEditText = new PopupWindow(viewAddtext, ViewGroup.LayoutParams.MATCH_PARENT, getResources().getInteger(R.integer.text_popup_height), true);
		popupEditText.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		popupEditText.setBackgroundDrawable(new BitmapDrawable());
		popupEditText.setContentView(viewAddtext);
		popupEditText.setOutsideTouchable(true);
		popupEditText.setFocusable(true);
		// The popup is focusable so the edit text inside it can take keyboard input.
		popupEditText.showAtLocation(viewAddtext, Gravity.BOTTOM, 0, 0);

		// The emoji and font panel is anchored to the activity's root view, not to the text popup.
		final EmojiconsPopup popup = new EmojiconsPopup(rootView,LabEditor.this);		
		emojiconEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
					
					inputMgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
				} else {
					InputMethodManager inputMgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputMgr.toggleSoftInput(InputMethodManager.HIDE_IMPLICIT_ONLY, 0);
					
					inputMgr.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT | InputMethodManager.SHOW_FORCED);
				}
			}
		});
		popup.setSizeForSoftKeyboard();
		emojiconEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			
				// Utilmy.s keeps the latest text, and addText reads it when Submit creates a new
				// text view.
				Utilmy.s = emojiconEditText.getText().toString();
				// While a text view is selected, every keystroke is copied to tview together with
				// the current font and colour.
				if(selectview != null)
				{
					tview.SetTextString(emojiconEditText.getText().toString(), "Add Text");
					tview.setTypeface(tf1);
					tview.SetTextColor(emojiconEditText.getCurrentTextColor());
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {           
			}
			@Override
			public void afterTextChanged(Editable s) {
				
			}                               
		});
	
		Util.color_img.setOnTouchListener(new View.OnTouchListener(){
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				int action = event.getAction();
				
			      switch(action){
			      case MotionEvent.ACTION_DOWN:
			           downx = event.getX();
			           downy = event.getY();
			           break;
			      case MotionEvent.ACTION_MOVE:
			    	  // Touch coordinates are used directly as palette pixel coordinates and
			    	  // clamped to the palette's width and height, so getPixel stays in range.
			    	  int x = (int) event.getX();
						int y = (int) event.getY();
						if (x < 0) {
							x = 0;
						} else if (x >= colorbits.getWidth()) {
							x = colorbits.getWidth() - 1;
						}
						if (y < 0) {
							y = 1;
						}
						if (y >= colorbits.getHeight()) {
							y = colorbits.getHeight() - 1;
						}
						// A colour is picked only on ACTION_MOVE, so a tap without movement
						// changes nothing. Color.rgb drops the palette's alpha, so the text colour
						// is always opaque.
						final int pixel = colorbits.getPixel(x, y);
						red = Color.red(pixel);
						blue = Color.blue(pixel);
						green = Color.green(pixel);
						emojiconEditText.setTextColor(Color.rgb(red, green, blue));
						if(selectview != null)
						{
						tview.SetTextColor(Color.rgb(red, green, blue));
						}
			     			break;
			      
			      case MotionEvent.ACTION_UP:
			           upx = event.getX();
			           upy = event.getY();
			         
			         Util.color_img.invalidate();
			        
			           break;
			      }
				 
				return true;
			}
		});
		   
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Closing the emoji panel puts the font2 icon back on the emoji button.
				changeEmojiKeyboardIcon(emojiButton,R.drawable.font2);
			}
		});
		
		popup.setOnSoftKeyboardOpenCloseListener(new EmojiconsPopup.OnSoftKeyboardOpenCloseListener() {
			@Override
			public void onKeyboardOpen(final int keyBoardHeight) {
			}
			
			@Override
			public void onKeyboardClose() {
				// Closing the soft keyboard also closes the emoji panel.
				if (popup.isShowing())
					popup.dismiss();
			}
		});
		
		popup.setOnEmojiconClickedListener(new EmojiconGridView.OnEmojiconClickedListener() {
			@Override
			public void onEmojiconClicked(Emojicon emojicon) {
				if (emojiconEditText == null || emojicon == null) {
					return;
				}
				int start = emojiconEditText.getSelectionStart();
				int end = emojiconEditText.getSelectionEnd();
				
				// A negative start means there is no cursor, so the emoji is appended. Otherwise
				// it replaces the selection, and min and max allow for a reversed selection: a
				// selection from 5 to 2 replaces characters 2 to 5.
				if (start < 0) {
					emojiconEditText.append(emojicon.getEmoji());
				} else {
					emojiconEditText.getText().replace(Math.min(start, end),
							Math.max(start, end), emojicon.getEmoji(), 0,
							emojicon.getEmoji().length());
				}
			}

		});
		
		popup.setOnFontClickedListener(new EmojiconGridView.OnFontClickedListener() {	
			@Override
			public void onFontClicked(String fonttype) {
				// The font is loaded from assets/fonts. tf1 keeps it, so text views created later
				// get the same font.
				tf1 = Typeface.createFromAsset(LabEditor.this.getAssets(),"fonts/"+fonttype);
					emojiconEditText.setTypeface(tf1);
					if(selectview != null)
					{
						tview.setTypeface(tf1);
					}
			}
		});

		popup.setonclick(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		popup.setOnEmojiconBackspaceClickedListener(new EmojiconsPopup.OnEmojiconBackspaceClickedListener() {
			@SuppressLint("NewApi")
			@Override
			public void onEmojiconBackspaceClicked(View v) {
				// Sends a synthetic DEL key-down, so the edit text deletes just as it would with
				// the keyboard's backspace.
				KeyEvent event = new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL, 0, 0,0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
				emojiconEditText.dispatchKeyEvent(event);
			}
		});
		
		emojiButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Util.gridview.setVisibility(View.VISIBLE);
				
			
				// Toggles the emoji panel. With the keyboard already open, the panel shows at
				// once. Otherwise the edit text takes focus, the panel is queued with
				// showAtBottomPending and the keyboard is requested.
				if (!popup.isShowing()) {	
					if (popup.isKeyBoardOpen()) {
						
						popup.showAtBottom();
						changeEmojiKeyboardIcon(emojiButton,R.drawable.keyboard);
					} else {
						
						emojiconEditText.setFocusableInTouchMode(true);
						emojiconEditText.requestFocus();
						
						popup.showAtBottomPending();
					
						final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
																						
						inputMethodManager.showSoftInput(emojiconEditText,	InputMethodManager.SHOW_IMPLICIT);
						
						changeEmojiKeyboardIcon(emojiButton,R.drawable.keyboard);						
					}
				}

				else {						
					popup.dismiss();
				}
			}
		});

		
		color_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the emoji grid. The palette is made visible only on the branch where the
				// keyboard is closed.
				Util.gridview.setVisibility(View.GONE);	
				
				if (popup.isKeyBoardOpen()) {
					popup.showAtBottom();				
					changeEmojiKeyboardIcon(emojiButton,R.drawable.keyboard);
				} else {
					Util.color_img.setVisibility(View.VISIBLE);
					emojiconEditText.setFocusableInTouchMode(true);
					emojiconEditText.requestFocus();
					popup.showAtBottomPending();					
					final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);					
					inputMethodManager.showSoftInput(emojiconEditText,InputMethodManager.SHOW_IMPLICIT);
					changeEmojiKeyboardIcon(emojiButton,R.drawable.keyboard);
				}

			}
		});
		
		submitButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupEditText.dismiss();
				popup.dismiss();
				
				// A new text view is created only when none is selected. Edits to a selected view
				// were already applied while typing.
				if(selectview == null)
				{
					addTextManagerView(w,h);
					addText();
				}
			}
			private void addTextManagerView(int w,int h) {
				// Each new text gets its own centred w1 by h1 container in rel. flTextManager
				// always points to the newest container.
				flTextManager = new FrameLayout(context);
				flTextManager.setLayoutParams(new FrameLayout.LayoutParams(w1, h1));
				
				FrameLayout.LayoutParams Params = new FrameLayout.LayoutParams(w1, h1);
				Params.gravity=Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
				flTextManager.setLayoutParams(Params);
				rel.addView(flTextManager);
			}
			public int dpToPx(int dp) {
				DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
				// Converts using the horizontal dpi against the 160-dpi baseline. Example: an xdpi
				// of 320 turns 28 dp into 56 px.
				return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
			}
			private void addText() {
				
				// The view is initialised and added to the container before its font, colour and
				// text (from Utilmy.s) are set.
				tview = new DragTextView(context, "DOUBLE TAP TO EDIT TEXT HERE...");
				tview.intializeview(R.drawable.dragtextzoom_change,R.drawable.dragtextdelete_change, R.drawable.border_textview, dpToPx(28));
				
				flTextManager.addView(tview);
				tview.setTypeface(tf1);
				tview.SetTextColor(emojiconEditText.getCurrentTextColor());
			
				tview.SetTextString(Utilmy.s, "ADD TEXT");
			}
		});
	}
	private void changeEmojiKeyboardIcon(ImageView iconToBeChanged,	int drawableResourceId) {
		iconToBeChanged.setImageResource(drawableResourceId);
	}
	
	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		@Override
		public boolean onDown(MotionEvent e) {
			// Returning true from onDown lets GestureDetector go on to report later gestures such
			// as double taps.
			return true;
		}

		@Override
		public boolean onDoubleTap(MotionEvent e) {
			return true;
		}
	}

	@Override
	public void onClick(View v) {
		
	}
	@Override
	public void onAddViewListener(DragTextView view) {
		// Records the text view that selection and editing calls act on.
		selectview = view;		
	}
	@Override
	public boolean onSizeLessExceed(boolean value) {
		return false;
	}

	@Override
	public void onTapListener(View view) {
		
	}
	@Override
	public void onSingleTapOnTextView() {
		
		// Sets Utilmy.b1, then reopens the text popup and shows the selected view's border.
		Utilmy.b1 = true;
		 ShowActionPopup();
		 selectview.ShowBorderView(R.drawable.border_textview);
	}
	@Override
	public void onDoubleTapOnTextView() {
		if(selectview != null)
		{
			selectview.ShowBorderView(R.drawable.border_textview);
		}
		
	}
	@Override
	public void onTextDeleteTapListener() {
		if(selectview != null)
		{	
			// Removes the selected view from the newest container and clears selectview, so the
			// next Submit creates a new text view.
			flTextManager.removeView(selectview);
			selectview = null;

		}
		
	}
	@Override
	public void onLayoutParamsTvModified(FrameLayout.LayoutParams params) {
		if(selectview != null)
		{	
			
			// Passes the changed layout params on to the selected text view.
			selectview.setLayoutParmasExistView(params);
		}
		
	}
}
