/*
 * Shows the files in the assets texts folder as a sticker grid and returns the tapped one. A tap
 * stores the file name in Utils.SelectedTattooName, sets RESULT_OK and finishes, so the caller
 * reads the choice from that static field rather than from an Intent.
 */
package com.welvimex.photolab;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

public class StickerActivity extends Activity {
	GridView tattooGrid;
	String tattooName[];
	ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sticker_grid);

		TextView txt=(TextView)findViewById(R.id.textView142);
		FindViews();
		try {
			tattooName=getImage("texts");
		} catch (IOException e) {
			e.printStackTrace();
		}
		StickerAdpt adpt=new StickerAdpt(getApplicationContext(), new ArrayList<String>(Arrays.asList(tattooName)));
		tattooGrid.setAdapter(adpt);


		tattooGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int pos,
					long arg3) {
				// pos indexes tattooName, the same array the adapter was built from.
				Utils.SelectedTattooName=	tattooName[pos];

				StickerActivity.this.setResult(RESULT_OK);
				finish();
			}
		});
	}
	private void FindViews() {
		tattooGrid=(GridView)findViewById(R.id.tattooGrid);
		back=(ImageView)findViewById(R.id.btnBack);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Goes through the default back handling, which finishes without setting a result,
				// so the caller sees RESULT_CANCELED.
				onBackPressed();   
			}
		});
	}
	@Override
	public void onBackPressed() { 
		super.onBackPressed();
	}
	private String[] getImage(String path) throws IOException {
		return getAssets().list(path);

	}
	
}
