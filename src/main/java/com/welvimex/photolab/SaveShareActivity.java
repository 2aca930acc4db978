package com.welvimex.photolab;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture composed in the editor (Utils.savebits), saves it as a JPEG and shares the
 * saved file.
 */
public class SaveShareActivity extends Activity {
	/**
	 * Set only after a successful save; share uses it to avoid saving a second time.
	 */
	File saved;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Utils.savebits must be set before this screen starts; it is shown and saved as it is.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.save_share);
		((ImageView) findViewById(R.id.preview)).setImageBitmap(Utils.savebits);

		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An unsaved picture is saved first, so there is a file to send.
				if (saved == null) {
					save();
				}
				// Still null if the save failed. Nothing is shared then; the toast has already
				// said why.
				if (saved != null) {
					Intent share = new Intent(Intent.ACTION_SEND);
					share.setType("image/jpeg");
					share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(saved));
					startActivity(Intent.createChooser(share, "Share"));
				}
			}
		});
	}

	private void save() {
		// The same place LabEditor reads temp.jpg from: external storage when mounted, else app files.
		File dir = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory() : getFilesDir();
		// Each save makes a new file named by the current millisecond, so earlier saves are kept.
		File file = new File(dir, "PhotoLab_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream out = new FileOutputStream(file);
			Utils.savebits.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.close();
			// Recorded only after the stream closed without an exception.
			saved = file;
			Toast.makeText(this, "Saved to " + file.getAbsolutePath(), Toast.LENGTH_LONG).show();
		} catch (IOException e) {
			Toast.makeText(this, "Not saved: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
}
