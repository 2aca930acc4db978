package jp.co.cyberagent.android.gpuimage;

import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Stand-in for GPUImage's soft-light blend filter, computed on the CPU: the overlay bitmap is
 * stretched to the photo's size and blended over it pixel by pixel.
 */
public class GPUImageSoftLightBlendFilter {
	private Bitmap overlay;

	public void setBitmap(Bitmap bitmap) {
		overlay = bitmap;
	}

	Bitmap apply(Bitmap base) {
		int w = base.getWidth(), h = base.getHeight();
		int[] px = new int[w * h], ov = new int[w * h];
		base.getPixels(px, 0, w, 0, 0, w, h);
		Bitmap.createScaledBitmap(overlay, w, h, true).getPixels(ov, 0, w, 0, 0, w, h);
		for (int i = 0; i < px.length; i++) {
			px[i] = Color.argb(Color.alpha(px[i]), softLight(Color.red(px[i]), Color.red(ov[i])),
					softLight(Color.green(px[i]), Color.green(ov[i])), softLight(Color.blue(px[i]), Color.blue(ov[i])));
		}
		return Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888);
	}

	/** Soft light of one channel: (1 - 2b) a^2 + 2 b a, with a the base and b the overlay in 0..1. */
	private static int softLight(int base, int blend) {
		float a = base / 255f, b = blend / 255f;
		return Math.round(((1 - 2 * b) * a * a + 2 * b * a) * 255);
	}
}
