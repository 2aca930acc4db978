package appex.infotech.dragtextview;

import android.view.View;
import android.widget.FrameLayout;

/**
 * Part of the stand-in for the dragtextview library: what a DragTextView tells the activity that
 * is its context.
 */
public interface TextManagerListener {
	void onAddViewListener(DragTextView view);

	boolean onSizeLessExceed(boolean value);

	void onTapListener(View view);

	void onSingleTapOnTextView();

	void onDoubleTapOnTextView();

	void onTextDeleteTapListener();

	void onLayoutParamsTvModified(FrameLayout.LayoutParams params);
}
