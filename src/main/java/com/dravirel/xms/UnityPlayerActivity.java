/*
 * The concrete game activity only supplies the platform, so every onCreate builds a fresh
 * SDKDelegate.
 */
package com.dravirel.xms;

import Common.EngineActivity;
import Common.PlatformBase;

/**
 * The game activity: it shows the Unity engine's view, and SDKDelegate is its platform.
 */
public class UnityPlayerActivity extends EngineActivity {

    @Override
    protected PlatformBase createPlatform() {
        return new SDKDelegate();
    }
}
