package com.dorrotix.driver.bike;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.dorrotix.driver.bike.K.Activitys.SplashScreen;
import com.dorrotix.driver.bike.K.Activitys.WelcomeLogin;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashScreenTest extends AppTest {

    @Test
    public void freshInstallRoutesToWelcome() {
        Robolectric.buildActivity(SplashScreen.class).setup();
        later(2000);
        Intent next = awaitStarted();
        assertEquals(WelcomeLogin.class.getName(), next.getComponent().getClassName());
    }
}
