package droid.timelock.timevault;

import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;

import java.io.File;

/** Takes one picture with the front camera (else camera 0) on a given preview surface. */
public class CameraController {

	public interface CaptureListener {
		void onPictureTaken(byte[] data);

		void onCancelled();

		void onFileReady(File file);
	}

	Camera camera;
	Activity activity;

	public void bindActivity(Activity activity) {
		this.activity = activity;
	}

	private static int frontCameraId() {
		Camera.CameraInfo info = new Camera.CameraInfo();
		for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
			Camera.getCameraInfo(id, info);
			if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
				return id;
			}
		}
		return 0;
	}

	/** Previews on the holder and takes one JPEG; a camera that can't be used gives onCancelled. */
	public void start(Activity activity, SurfaceHolder holder, final CaptureListener listener) {
		// A camera still open from an earlier picture is freed first
		release();
		try {
			camera = Camera.open(frontCameraId());
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			camera.takePicture(null, null, new Camera.PictureCallback() {
				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					listener.onPictureTaken(data);
				}
			});
		} catch (Exception e) {
			release();
			listener.onCancelled();
		}
	}

	public void stop() {
		if (camera != null) {
			camera.stopPreview();
		}
	}

	public void release() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}
}
