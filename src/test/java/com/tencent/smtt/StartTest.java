package com.tencent.smtt;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherShowsHome() throws Exception {
        ActivityController<MainActivity> main = AppDriver.launch(new Intent(Intent.ACTION_MAIN));
        System.out.println(AppDriver.visibleTexts(main.get().getWindow().getDecorView()));
        assertNotNull(main.get().findViewById(R.id.windowcontainer));
    }
}
