package com.ixranix.frames.simple;

import android.Manifest;
import android.hardware.Camera;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixranix.camera.CameraPreview;
import com.ixranix.photoshoot.simple.funny.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnTheFirstFrameOverTheCameraPreview() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("1/3", ((TextView) activity.findViewById(R.id.tNum)).getText().toString());
        assertTrue(((FrameLayout) activity.findViewById(R.id.camera_preview)).getChildAt(0) instanceof CameraPreview);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.b0).getVisibility());
        assertFalse(activity.findViewById(R.id.bShowGallery).isEnabled());
    }
}
