package calculator.applock;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.ViewGroup;

import java.io.IOException;

/**
 * Holds the hidden camera preview for intruder pictures. The SurfaceView stays where its layout
 * put it; only its holder is used.
 */
public class Preview extends ViewGroup {

	SurfaceView mSurfaceView;

	public Preview(Context context, SurfaceView surfaceView) {
		super(context);
		mSurfaceView = surfaceView;
	}

	public void setCamera(Camera camera) {
		try {
			camera.setPreviewDisplay(mSurfaceView.getHolder());
		} catch (IOException e) {
			e.printStackTrace();
		}
		camera.startPreview();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
	}
}
