package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Stand-in for the GPUImage library, which renders through OpenGL ES: here the filter is applied
 * on the CPU.
 */
public class GPUImage {
	private GPUImageSoftLightBlendFilter filter;

	public GPUImage(Context context) {
	}

	public void setFilter(GPUImageSoftLightBlendFilter filter) {
		this.filter = filter;
	}

	public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
		// With no setFilter call this throws, unlike GPUImage, which starts with a pass-through
		// GPUImageFilter.
		return filter.apply(bitmap);
	}
}
