/*
 * Launch step that asks for external-storage write permission through SYAUTH's tip flow and then
 * opens UnityPlayerActivity. Both the granted and the rejected outcome start the game, and a
 * rejection is only logged.
 */
package com.dravirel.xms;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.sygame.permission.api.SYAUTH;
import com.sygame.permission.listener.authListener;
import com.sygame.permission.runtime.PermissionRequest;

public class AuthorizationActivity extends Activity {
    private void StartMainActivity() {
        Intent intent = new Intent(this, UnityPlayerActivity.class);
        startActivity(intent);
        // finish() removes this activity from the back stack, so leaving the game does not come
        // back to it.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SYAUTH.requestPermissionTip(this, new authListener() {
            @Override
            public void reject(PermissionRequest permissionRequest) {
                Log.i("SDKDelegate", "!!!---\u6709\u6743\u9650\u88ab\u62d2\u7edd");
                StartMainActivity();
                //TODO 如果被拒绝了权限，一定要走自己进入正常游戏流程
            }

            @Override
            public void success() {
                StartMainActivity();
                //TODO 如果所有权限都已经获得,一定要走自己进入正常游戏流程
            }
        }, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }
}
