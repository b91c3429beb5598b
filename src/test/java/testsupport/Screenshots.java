/*
 * Renders an activity's window into a PNG file in the target folder and returns that file.
 */
package testsupport;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/** Example helper: draws an activity's window into target/<name> as PNG (run with GraphicsMode NATIVE). */
public final class Screenshots {

	private Screenshots() {
	}

	public static File save(Activity activity, String name) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// Before layout the decor view measures 0 by 0, and createBitmap throws for a zero size,
		// so the activity must already be laid out.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and opening the stream fails if target
		// does not exist.
		File file = new File("target", name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
