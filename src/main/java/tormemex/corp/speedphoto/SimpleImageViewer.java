/*
 * Builds its view in code: a single ImageView decoded straight from the file path in the intent.
 * If the path is missing or the file is not a readable image, decodeFile gives null and the screen
 * stays empty.
 */
package tormemex.corp.speedphoto;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the image file of the extra "path", titled with the extra "name".
 */
public class SimpleImageViewer extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("name"));
		ImageView imageView = new ImageView(this);
		imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
		setContentView(imageView);
	}
}
