/*
 * Puts a "penta" folder on external storage holding an empty level1.ser and a 4 x 4 PNG
 * level1.png, then starts How_to_Activity. It checks that the activity keeps running and that only
 * bitmaps[0] differs from the c_play bitmap.
 */
package com.example.test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class How_to_ActivityTest {
	@Test
	public void startsAndTakesThePicturesFromThePentaFolder() throws Exception {
		File folder = new File(Environment.getExternalStorageDirectory(), "penta");
		folder.mkdirs();
		new File(folder, "level1.ser").createNewFile();
		try (FileOutputStream out = new FileOutputStream(new File(folder, "level1.png"))) {
			// A real PNG is written so that the file can be decoded as a picture.
			Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		How_to_Activity how_to = Robolectric.buildActivity(How_to_Activity.class).setup().get();
		assertFalse(how_to.isFinishing());
		// bitmaps[1] is still the c_play object itself, while bitmaps[0] holds another bitmap.
		assertNotSame(how_to.c_play, how_to.bitmaps[0]);
		assertSame(how_to.c_play, how_to.bitmaps[1]);
	}
}
