/*
 * With permissions and a position but no logged-in user, the splash opens the main screen, which
 * finishes itself and opens the login screen with its phone field shown.
 */
package com.ralrarex.osp;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;

public class StartTest extends AppTest {

    @Test
    public void newUserIsSentFromTheSplashToTheLoginScreen() {
        grantWhatTheSplashAsks();
        setDeviceLocation(22.54, 114.06);

        Robolectric.buildActivity(SplashActivity.class).setup();
        MainActivity main = open(MainActivity.class);
        assertTrue(main.isFinishing());
        LoginActivity login = open(LoginActivity.class);
        assertTrue(login.findViewById(R.id.et_phone_num).isShown());
    }
}
