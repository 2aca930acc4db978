package appex.infotech.dragtextview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Stand-in for the dragtextview library: a text layer that can be dragged, resized by its zoom
 * handle and removed by its delete handle. It reports every change to the TextManagerListener that
 * is its context, which applies new layout params through setLayoutParmasExistView.
 */
public class DragTextView extends FrameLayout {
	private static final ArrayList<DragTextView> attached = new ArrayList<DragTextView>();
	private final TextManagerListener listener;
	private final TextView text;
	private final GestureDetector gestures;
	private ImageView zoom, delete;
	private int handleSize;
	private float lastX, lastY;

	public DragTextView(Context context, String hint) {
		super(context);
		listener = (TextManagerListener) context;
		text = new TextView(context);
		text.setText(hint);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		text.setGravity(Gravity.CENTER);
		addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				listener.onTapListener(DragTextView.this);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				listener.onSingleTapOnTextView();
				return true;
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				listener.onDoubleTapOnTextView();
				return true;
			}
		});
	}

	/** Adds the zoom and delete handles on the text's corners and shows the border. */
	public void intializeview(int zoomDrawable, int deleteDrawable, int borderDrawable, int handleSizePx) {
		handleSize = handleSizePx;
		((LayoutParams) text.getLayoutParams()).setMargins(handleSize / 2, handleSize / 2, handleSize / 2, handleSize / 2);
		zoom = handle(zoomDrawable, Gravity.BOTTOM | Gravity.RIGHT);
		delete = handle(deleteDrawable, Gravity.TOP | Gravity.RIGHT);
		delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onTextDeleteTapListener();
			}
		});
		zoom.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
					resize(event.getRawX() - lastX);
				}
				lastX = event.getRawX();
				return true;
			}
		});
		ShowBorderView(borderDrawable);
	}

	private ImageView handle(int drawable, int gravity) {
		ImageView v = new ImageView(getContext());
		v.setImageResource(drawable);
		addView(v, new LayoutParams(handleSize, handleSize, gravity));
		return v;
	}

	/** Grows or shrinks the layer and its text by the same factor, keeping it above the handles' size. */
	private void resize(float dx) {
		float factor = (getWidth() + dx) / getWidth();
		if (getWidth() + dx < 3 * handleSize || getHeight() * factor < 2 * handleSize) {
			listener.onSizeLessExceed(true);
			return;
		}
		LayoutParams params = new LayoutParams((LayoutParams) getLayoutParams());
		params.width = Math.round(getWidth() * factor);
		params.height = Math.round(getHeight() * factor);
		text.setTextSize(TypedValue.COMPLEX_UNIT_PX, text.getTextSize() * factor);
		listener.onLayoutParamsTvModified(params);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestures.onTouchEvent(event);
		if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
			LayoutParams params = new LayoutParams((LayoutParams) getLayoutParams());
			params.leftMargin += Math.round(event.getRawX() - lastX);
			params.topMargin += Math.round(event.getRawY() - lastY);
			listener.onLayoutParamsTvModified(params);
		}
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		attached.add(this);
		listener.onAddViewListener(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		attached.remove(this);
		super.onDetachedFromWindow();
	}

	public void SetTextString(String value, String textWhenEmpty) {
		text.setText(value.length() == 0 ? textWhenEmpty : value);
	}

	public void setTypeface(Typeface tf) {
		text.setTypeface(tf);
	}

	public void SetTextColor(int color) {
		text.setTextColor(color);
	}

	/** Hides the border and handles of every text layer on screen. */
	public static void HideBorderView() {
		for (DragTextView v : attached) {
			v.text.setBackground(null);
			v.zoom.setVisibility(GONE);
			v.delete.setVisibility(GONE);
		}
	}

	public void ShowBorderView(int borderDrawable) {
		text.setBackgroundResource(borderDrawable);
		zoom.setVisibility(VISIBLE);
		delete.setVisibility(VISIBLE);
	}

	public void setLayoutParmasExistView(LayoutParams params) {
		setLayoutParams(params);
	}
}
