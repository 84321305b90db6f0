/*
 * Feeds accelerometer and magnetometer readings to JavaScript callbacks in an ad web view. A shake
 * callback takes no arguments, a motion callback gets raw, high-pass and change values, and an
 * orientation callback gets the compass azimuth. start registers the shared sensorListener for the
 * accelerometer, and also for the magnetometer if setOrientationCallback ran before it. stop
 * unregisters the listener and clears every callback name. The listener keeps the latest reading
 * of each sensor and computes azimuth once both are present. It also runs the shake and motion
 * math on accelerometer data and reaches the view through a weak reference held by the one
 * instance from getInstance.
 */
package com.admarvel.android.ads.internal.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.admarvel.android.ads.internal.AdWebView;

import java.lang.ref.WeakReference;
import java.util.List;

public class SensorTracker {
	/**
	 * Also reassigned by hasAccelerometer and hasMagnetometer; stop unregisters through whichever
	 * manager was stored last.
	 */
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private Sensor magnetometer;
	/**
	 * Minimum milliseconds between shake checks; setConfig replaces it.
	 */
	private int updateIntervalMs = 1000;
	/**
	 * A shake fires only when the computed intensity is strictly above this value.
	 */
	private float shakeThreshold = 2.0f;
	private static SensorTracker instance = null;
	/**
	 * True only after the accelerometer registration succeeded; a failed registration leaves it
	 * false so the next start tries again.
	 */
	private boolean registered = false;
	private String shakeCallback = null;
	private String motionCallback = null;
	private String orientationCallback = null;
	/**
	 * Set by setOrientationCallback and consumed by the next start.
	 */
	private boolean pendingRegistration = false;
	/**
	 * Null means not yet checked; after the first check the answer is cached for good.
	 */
	private Boolean hasSensor;
	private Boolean hasMagneticSensor;

	private WeakReference<AdWebView> adRef;

	/**
	 * The intensity only decides whether this is called; the JavaScript call itself takes no
	 * arguments.
	 */
	private void fireShake(float intensity) {
		AdWebView adView = adRef.get();
		if (adView == null) {
			return;
		}

		if (shakeCallback != null) {
			adView.executeJs(shakeCallback + "()");
		}
	}

	/**
	 * Arguments go to the callback in this order: raw x,y,z, then high-pass x,y,z, then change
	 * since the previous sample x,y,z.
	 */
	private void fireMotion(float raw_x, float raw_y, float raw_z, float high_pass_x, float high_pass_y,
			float high_pass_z, float orig_x, float orig_y, float orig_z) {
		AdWebView adView = adRef.get();
		if (adView == null) {
			return;
		}

		if (motionCallback != null) {
			adView.executeJs(motionCallback + "(" + raw_x + "," + raw_y + "," + raw_z + "," + high_pass_x + "," + high_pass_y + "," + high_pass_z + "," + orig_x + "," + orig_y + "," + orig_z + ")");
		}
	}

	private void fireOrientation(float azimuth) {
		AdWebView adView = adRef.get();
		if (adView == null) {
			return;
		}

		if (orientationCallback != null) {
			adView.executeJs(orientationCallback + "(" + azimuth + ")");
		}
	}

	/**
	 * With the names null, each fire method finds nothing to call and does nothing.
	 */
	private void clearCallbacks() {
		shakeCallback = null;
		motionCallback = null;
		orientationCallback = null;

	}

	private SensorEventListener sensorListener = new SensorEventListener()
	{
		// Copies of the latest reading of each sensor, cloned so they stay independent of the
		// event's array.
		private float[] accelValues;
		private float[] magValues;
		private float[] prevAccelValues;
		private long lastEventTime=0;
		private long elapsedTime=0;
		private long lastSampleTime=0;
		private long lastShakeTime=0;
		private float shakeIntensity=0.0f;
		private final float lowPassAlpha = 0.8f;
		private final float highPassValues[] = { 0.0f, 0.0f, 0.0f };
		private final float deltaValues[] = { 0.0f, 0.0f, 0.0f };
		private final float gravityValues[] = { 0.0f, 0.0f, 0.0f };

		public void onAccuracyChanged(Sensor s, int i)
		{

		}

		public void onSensorChanged(SensorEvent s)
		{
			lastEventTime=System.currentTimeMillis();

			if (s.sensor.getType() == Sensor.TYPE_ACCELEROMETER)
			{
				accelValues = s.values.clone();
			}
			if (s.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)
			{
				magValues = s.values.clone();
			}

			// Azimuth needs at least one reading from each sensor; after that, an event of either
			// type recomputes it from the latest pair.
			if (accelValues != null && magValues != null)
            {
                // Compute rotation matrix
                float rotation[] = new float[9];
                float identity[] = new float[9];
                float truncValues[] = new float[3];
                boolean gotRotation = false;
                gotRotation = SensorManager.getRotationMatrix(rotation, identity, accelValues, magValues);

                // getRotationMatrix returns false when no matrix can be formed, and then no
                // orientation is sent.
                if (gotRotation)
                {
                    float orientation[] = new float[3];
                    SensorManager.getOrientation(rotation, orientation); // azimuth, pitch and roll

                    // azimuth in degrees, rounded to half a degree
                    truncValues[0] = (Math.round(Math.toDegrees(orientation[0]) * 2.0) / 2.0f);
                    // Maps negative angles into 0..360. Example: -0.5 rad is -28.65°, doubled
                    // -57.30, rounded -57, halved -28.5, plus 360 gives 331.5.
                    if (truncValues[0] < 0) {
                    	truncValues[0] += 360;
                    }
                    fireOrientation(truncValues[0]);
                }
            }

			// shake detection requires access to acceleration values
			if (accelValues != null)
			{
				// The first accelerometer sample only seeds the time and value baselines; no shake
				// or motion is sent for it.
				if (lastSampleTime==0)
				{
					lastSampleTime=lastEventTime;
					lastShakeTime=lastEventTime;
					prevAccelValues = accelValues.clone();
				}
				else
				{
					// milliseconds
					elapsedTime = lastEventTime-lastSampleTime;
					// A second event in the same millisecond is skipped entirely, so the baselines
					// stay put. Magnetometer events also reach this block and reuse the last
					// stored accelerometer values.
					if (elapsedTime > 0)
					{
						// Intensity is the absolute change in the three-axis sum since the
						// previous sample, divided by the ms since the last check, times 100.
						// Example: sums 9.8 to 13.8 over 1000 ms give 4/1000*100 = 0.4, below the
						// default 2.0.
						if (lastEventTime-lastShakeTime>=SensorTracker.this.updateIntervalMs)
						{
							// calculate "shake intensity" from all the values.
							shakeIntensity = Math.abs(accelValues[0]+accelValues[1]+accelValues[2]-prevAccelValues[0]-prevAccelValues[1]-prevAccelValues[2])/(lastEventTime-lastShakeTime)*100;
							lastShakeTime=lastEventTime;
							// call fireShake if the threshold has been exceeded.
							if (shakeIntensity > SensorTracker.this.shakeThreshold)
							{
								fireShake(shakeIntensity);
							}
						}

						// The gravity estimate keeps 80% of its old value plus 20% of the new
						// reading and starts at zero. The first x of 9.8 gives gravity 1.96 and
						// high-pass 7.84.
						gravityValues[0] = lowPassAlpha * gravityValues[0] + (1 - lowPassAlpha) * accelValues[0];
						gravityValues[1] = lowPassAlpha * gravityValues[1] + (1 - lowPassAlpha) * accelValues[1];
						gravityValues[2] = lowPassAlpha * gravityValues[2] + (1 - lowPassAlpha) * accelValues[2];

						highPassValues[0] = accelValues[0] - gravityValues[0];
						highPassValues[1] = accelValues[1] - gravityValues[1];
						highPassValues[2] = accelValues[2] - gravityValues[2];

						deltaValues[0] = accelValues[0] - prevAccelValues[0];
						deltaValues[1] = accelValues[1] - prevAccelValues[1];
						deltaValues[2] = accelValues[2] - prevAccelValues[2];

						fireMotion(accelValues[0], accelValues[1], accelValues[2], highPassValues[0], highPassValues[1], highPassValues[2], deltaValues[0], deltaValues[1], deltaValues[2]);
						// The baselines move only after a motion event is produced.
						prevAccelValues = accelValues.clone();

						lastSampleTime=lastEventTime;

					}

				}
			}
		}
	};

	private SensorTracker()
	{
		// defeat instantiation
	}

	public static SensorTracker getInstance()
	{
		if (instance == null)
		{
			instance = new SensorTracker();
		}
		return instance;
	}

	public void start(Context ctx, AdWebView adView)
	{
		// The view reference is replaced on every call, even when the sensors are already
		// registered.
		adRef = new  WeakReference<AdWebView>(adView);
		if (!registered)
		{
			sensorManager = (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);

			this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			this.magnetometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

			// On success this registers the accelerometer only; the magnetometer is added below
			// only when an orientation callback is pending.
			registered = sensorManager.registerListener(sensorListener, accelerometer, sensorManager.SENSOR_DELAY_NORMAL);
		}
		if (pendingRegistration)
		{
			sensorManager.registerListener(sensorListener, magnetometer, sensorManager.SENSOR_DELAY_NORMAL);
			pendingRegistration = false;
		}
	}

	/**
	 * Callback when shake event happens
	 * @param callback - Function to execute when callback happens
	 */
	public void setShakeCallback(String callback)
	{
		if (callback != null)
		{
			this.shakeCallback = callback;
		}
	}

	/**
	 * A null argument leaves that setting unchanged. Seconds must be a whole number: "2" becomes
	 * 2000 ms. Non-numeric text throws NumberFormatException.
	 */
	public void setConfig(String threshold, String updateInSec)
	{
		if (threshold != null)
		{
			this.shakeThreshold = Float.valueOf(threshold);
		}
		if (updateInSec != null)
		{
			this.updateIntervalMs = Integer.parseInt(updateInSec) * 1000;
		}
	}

	/**
	 * Set callback for orientation event
	 * The magnetometer will be registered on the next call to start.
	 * @param callback - Set callback in the callback format
	 */
	public void setOrientationCallback(String callback) {
		if (callback != null)
		{
			this.pendingRegistration = true;
			this.orientationCallback = callback;
		}

	}

	/**
	 * Set callback for motion sensor event
	 * @param callback - Set callback in the callback format
	 */
	public void setMotionCallback(String callback) {
		if (callback != null)
		{
			this.motionCallback = callback;
		}
	}

	/**
	 * Checks whether the device has an accelerometer.
	 * @param ctx - the context
	 * @return - return true if the device has an accelerometer.
	 */
	public boolean hasAccelerometer(Context ctx)
	{
		// A null context caches false too, so later calls with a valid context still return false.
		if (hasSensor != null) {
			return hasSensor;
		}
		if (ctx != null)
		{
			sensorManager = (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
			List<Sensor> accelSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
			hasSensor = (accelSensors.size() > 0);
		}
		else
		{
			hasSensor = false;
		}
		return hasSensor;
	}

	/**
	 * Checks whether the device has a magnetometer.
	 * @param ctx - the context
	 * @return - return true if the device has a magnetometer.
	 */
	public boolean hasMagnetometer(Context ctx)
	{
		if (hasMagneticSensor != null) {
			return hasMagneticSensor;
		}
		if (ctx != null)
		{
			sensorManager = (SensorManager)ctx.getSystemService(Context.SENSOR_SERVICE);
			List<Sensor> magSensors = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
			hasMagneticSensor = (magSensors.size() > 0);
		}
		else
		{
			hasMagneticSensor = false;
		}
		return hasMagneticSensor;
	}

	public boolean isRegistered()
	{
		return registered;
	}

	/**
	 * registered is cleared first, and a failure to unregister is swallowed. pendingRegistration
	 * is left as it is.
	 */
	public void stop()
	{
		registered = false;
		try
		{
			if (sensorManager != null && sensorListener != null)
			{
				sensorManager.unregisterListener(sensorListener);
			}
		}
		catch (Exception e)
		{

		}
		clearCallbacks();
	}
}
