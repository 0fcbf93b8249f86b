package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.a.sdk.SDKApplication;
import com.a.sdk.config.SDKParams;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppTestBase {
    @Test
    public void applicationRunsSdkHooksAndSplashOpensGame() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof GameApp);
        assertEquals(RuntimeEnvironment.getApplication(), SDKApplication.getInstance().mApplication);
        assertEquals("1", SDKParams.getInstance().getAppId());
        launch();
        assertNotNull(act);
    }

    @Test
    public void initThenVisitorLogin() {
        launchAndInit();
        String uid = visitorLogin();
        assertFalse(uid.isEmpty());
    }
}
