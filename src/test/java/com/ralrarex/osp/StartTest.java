package com.ralrarex.osp;

import android.Manifest;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void newUserIsSentFromTheSplashToTheLoginScreen() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        setDeviceLocation(22.54, 114.06);

        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = open(MainActivity.class);
        assertTrue(main.isFinishing());
        LoginActivity login = open(LoginActivity.class);
        assertTrue(login.findViewById(R.id.et_phone_num).isShown());
    }
}
