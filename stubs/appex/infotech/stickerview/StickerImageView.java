package appex.infotech.stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Stand-in for the stickerview library: a sticker image that a touch puts in edit mode, where it
 * draws its border and a resize handle in its bottom-right corner. Dragging it moves it; dragging
 * the handle resizes it.
 */
public class StickerImageView extends ImageView {
	private String ownerId;
	private boolean inEdit;
	private boolean resizing;
	private float lastX, lastY;
	private final int handle;
	private final Paint paint = new Paint();

	public StickerImageView(Context context) {
		super(context);
		handle = (int) (24 * getResources().getDisplayMetrics().density);
		setPadding(handle / 2, handle / 2, handle / 2, handle / 2);
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3);
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public void setInEdit(boolean inEdit) {
		this.inEdit = inEdit;
		invalidate();
	}

	public void hideButtonAndBorder() {
		setInEdit(false);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (inEdit) {
			int w = getWidth(), h = getHeight();
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawRect(handle / 2, handle / 2, w - handle / 2, h - handle / 2, paint);
			paint.setStyle(Paint.Style.FILL);
			canvas.drawRect(w - handle, h - handle, w, h, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			setInEdit(true);
			resizing = event.getX() >= getWidth() - handle && event.getY() >= getHeight() - handle;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = event.getRawX() - lastX, dy = event.getRawY() - lastY;
			if (resizing) {
				FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
				params.width = Math.max(2 * handle, Math.round(getWidth() + dx));
				params.height = Math.max(2 * handle, Math.round(getHeight() + dy));
				setLayoutParams(params);
			} else {
				setTranslationX(getTranslationX() + dx);
				setTranslationY(getTranslationY() + dy);
			}
			break;
		}
		lastX = event.getRawX();
		lastY = event.getRawY();
		return true;
	}
}
