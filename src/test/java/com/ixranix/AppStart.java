package com.ixranix;

import android.Manifest;
import android.hardware.Camera;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixranix.frames.simple.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android would (UILApplication, then MainActivity through create, start and
 * resume, with the camera permission granted and one camera) and prints the visible screen.
 * Run it with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (!view.isShown()) return;
        if (view.getId() != View.NO_ID && view.getId() > 0x7f000000) {
            CharSequence text = view instanceof Toolbar ? ((Toolbar) view).getTitle()
                    : view instanceof TextView ? ((TextView) view).getText() : view.getContentDescription();
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + (text == null ? "" : text));
        }
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }
}
