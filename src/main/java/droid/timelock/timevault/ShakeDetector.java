/*
 * Detects shakes from accelerometer readings and calls each registered ShakeListener.
 * onSensorChanged stores the per-axis change between consecutive readings as timestamped samples
 * and runs checkShake at most once per 200 ms. checkShake keeps only the last 1.5 s of samples and
 * reports a shake when a single axis has at least seven changes above 2.0 and seven below -2.0.
 * After a shake the samples and the baseline are cleared, and readings are ignored for one second.
 * start and stop register and unregister with the SensorManager.
 */
package droid.timelock.timevault;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShakeDetector implements SensorEventListener
{

	/**
	 * MotionSample entries in arrival order, oldest first, which checkShake relies on when it
	 * trims from the front.
	 */
	private List samples;
	private long lastShakeTime;

	private float lastX;

	private float lastY;

	private float lastZ;

	/**
	 * Starts at 0, so the first sample recorded triggers a check at once.
	 */
	private long lastCheckTime;

	SensorManager sensorManager;

	ArrayList listeners = new ArrayList();

	public ShakeDetector(Context context)
	{
		samples = new ArrayList();

		lastShakeTime = 0L;

		lastX = 0.0F;

		lastY = 0.0F;

		lastZ = 0.0F;

		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);

	}

	public void start()
	{
		sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_GAME);
	}

	public void addListener(ShakeListener listener)
	{
		listeners.add(listener);
	}

	public void stop()
	{
		sensorManager.unregisterListener(this);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int i)
	{
	}

	@Override
	public void onSensorChanged(SensorEvent event)
	{
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER)
		{
			return;
		}

		long now = System.currentTimeMillis();
		// Cooldown: for 1000 ms after a detected shake every reading is discarded, including as a
		// baseline.
		if ((lastShakeTime == 0) || (now - lastShakeTime >= 1000))
		{
			float x = event.values[0];
			float y = event.values[1];
			float z = event.values[2];
			// A zero in any stored axis means there is no baseline yet (at start, or after a shake
			// reset), so this reading only seeds lastX, lastY and lastZ; an unchanged reading adds
			// no sample.
			if (lastX != 0.0F && lastY != 0.0F && lastZ != 0.0F && (lastX != x || lastY != y || lastZ != z))
			{
				MotionSample sample = new MotionSample(lastX - x, lastY - y, lastZ - z, now);
				samples.add(sample);
				// Checks are throttled: with events arriving every 20 ms, checkShake runs about
				// every 220 ms rather than on every sample.
				if (now - lastCheckTime > 200)
				{
					lastCheckTime = now;
					checkShake();
				}
			}
			lastX = x;
			lastY = y;
			lastZ = z;
		}
	}

	public void checkShake()
	{
		long now = System.currentTimeMillis();
		long minCount = 7;
		// drop samples older than 1.5 seconds
		while (samples.size() > 0 && ((MotionSample) samples.get(0)).time < now - 1500)
		{
			samples.remove(0);
		}

		int xHighCount = 0;
		int yHighCount = 0;
		int zHighCount = 0;
		int xLowCount = 0;
		int yLowCount = 0;
		int zLowCount = 0;

		// A change of more than 2.0 counts high, one below -2.0 counts low.
		float threshold = 2.0F;
		for (int i = 0; i < samples.size(); i++)
		{
			MotionSample sample = (MotionSample) samples.get(i);
			if (sample.dx > threshold)
				xHighCount++;
			if (sample.dx < -threshold)
				xLowCount++;
			if (sample.dy > threshold)
				yHighCount++;
			if (sample.dy < -threshold)
				yLowCount++;
			if (sample.dz > threshold)
				zHighCount++;
			if (sample.dz < -threshold)
				zLowCount++;
		}

		// For example, 8 x changes above 2.0 and 7 below -2.0 within 1.5 s gives true, while 8
		// high and 6 low on every axis gives false.
		boolean matched = xHighCount >= minCount && xLowCount >= minCount;
		matched = matched || yHighCount >= minCount && yLowCount >= minCount;
		matched = matched || zHighCount >= minCount && zLowCount >= minCount;

		if (matched)
		{
			this.lastShakeTime = System.currentTimeMillis();
			this.lastX = 0.0F;
			this.lastY = 0.0F;
			this.lastZ = 0.0F;
			this.samples.clear();
			notifyListeners();
		}
	}

	protected void notifyListeners()
	{
		// Listeners are called in the order they were added.
		Iterator<ShakeListener> it = listeners.iterator();
		while (it.hasNext())
		{
			ShakeListener listener = it.next();
			listener.onShake();
		}
	}

	private class MotionSample
	{

		public float dx;

		public float dy;

		public float dz;

		public long time;

		public MotionSample(float dx, float dy, float dz, long time)
		{
			this.dx = dx;
			this.dy = dy;
			this.dz = dz;
			this.time = time;
		}
	}
}
