package com.welvimex.photolab;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in Robolectric as the launcher would, on the photo given by -Dphoto, and writes
 * the editor's window to the PNG named by -Dshot. Run it as the README says; the plain test run
 * leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartEditor {
	@Test
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Where a cold-launched editor reads temp.jpg from.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : app.getFilesDir();
		// -Dphoto must name an existing file. REPLACE_EXISTING overwrites any earlier temp.jpg.
		Files.copy(new File(System.getProperty("photo")).toPath(), new File(dir, Utils.TEMP_FILE_NAME).toPath(),
				StandardCopyOption.REPLACE_EXISTING);
		// Starts whichever activity the launcher entry names, not a fixed class.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity editor = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		// About one second of real time with the looper drained, so background work and posted
		// layout can settle.
		for (int i = 0; i < 50; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View decor = editor.getWindow().getDecorView();
		// Uses the decor view's size after layout; a size of 0 would make createBitmap throw.
		Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(shot));
		// -Dshot is the output path, and the PNG is written at full quality.
		FileOutputStream out = new FileOutputStream(System.getProperty("shot"));
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}
}
