/*
 * Bridges the game engine and the MelreDorSDK. The engine calls callMethodCallback or the
 * Call*Func methods by name. SDK results come back through the MelreDorListener that SDKInit
 * installs, and each is turned into an EngineCallback.Do call. Init runs SDKInit at once, so the
 * listener, SDK start-up and landscape lock all happen during platform setup. Most outgoing SDK
 * calls are posted with runOnMainThread, and listener replies move to the UI thread before they
 * reach the engine. Screenshots make a round trip: onBitmap tells the engine to write a PNG,
 * waits, reads it back, rescales and recompresses it through a JPEG file under the app's external
 * files folder.
 */
package com.dravirel.xms;

import Common.EngineActivity;
import Common.EngineCallback;
import Common.PlatformBase;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.Log;
import android.widget.Toast;

import com.melredor.MelreDorPay;
import com.melredor.MelreDorSDK;
import com.melredor.MelreDorUser;
import com.melredor.sdk.IScreenCapturerCallBack;
import com.melredor.sdk.MelreDorListener;
import com.melredor.sdk.MLInitResult;
import com.melredor.sdk.MLPayParams;
import com.melredor.sdk.MLPayResult;
import com.melredor.sdk.MLUserExtraData;
import com.melredor.sdk.plugin.MLAnalytics;
import com.melredor.sdk.verify.MelreDorToken;
import com.sygame.permission.api.SYAUTH;
import com.sygame.permission.listener.authListener;
import com.sygame.permission.runtime.PermissionRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridges engine calls to the MelreDorSDK user, pay and lifecycle APIs. Every result goes back to
 * the engine through EngineCallback.Do under "SDKPlatform".
 */
public class SDKDelegate extends PlatformBase {

    //--初始化渠道
    private int sdk_channel = 0;
    /**
     * Holds the bitmap that screenShot and screenShot_test return. Both methods reset it to null
     * first, so a missing file or a failed decode yields null. The field is shared between them,
     * not kept per call.
     */
    private Bitmap mBitmap = null;
    /**
     * Path of the file the most recent screenshot call read: ScreenShot.png for screenShot,
     * ScreenShot.jpg for screenShot_test.
     */
    private String szCapturePath  = "";

    private static final String TAG = "SDKDelegate";

    /**
     * Stores the engine activity in mActivity before super.Init, then starts SDKInit through
     * callMethodCallback. SDKInit and every listener callback use mActivity, so it must be set
     * before that call.
     */
    @Override
    public void Init(EngineActivity game)
    {
        Log.i(TAG,"SDKDelegate Init");
        this.mActivity = game;
        super.Init(game);
        initXgPush();

        callMethodCallback("SDKInit","");
    }

    private void initXgPush()
    {

    }

    /**
     * Sends the audio permission outcome back to the engine under the same RequestAudioPermission
     * name it used to ask. param is "1" when the permission is granted and "0" when it is
     * rejected.
     */
    private void record_permission_callback(String param)
    {
        EngineCallback.Do("SDKPlatform", "RequestAudioPermission", param);
    }


    //--XMSDK START
    public void SDKInit() {

        // The listener is registered before the SDK's init and onCreate below, so it is in place
        // for any callback raised during start-up. It replies to the engine under three names:
        // LoginRequest, LoginOut and, through onBitmap, ScreenShot.
        MelreDorSDK.getInstance().setSDKListener(new MelreDorListener() {
            @Override
            public void onInitResult(MLInitResult mlResultCode) {

            }

            // An SDK-side logout reaches the engine as LoginOut with an empty JSON object. Like
            // the other callbacks that call the engine, it is posted to the UI thread.
            @Override
            public void onLogout() {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EngineCallback.Do("SDKPlatform", "LoginOut", "{}");
                    }
                });
            }

            @Override
            public void onLoginResult(Map map) {

            }

            // On a successful token the engine gets LoginRequest with uid, token and channel. On
            // failure only a short toast is shown and the engine receives nothing.
            @Override
            public void onAuthResult(final MelreDorToken melreDorToken) {
                    mActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (melreDorToken.isSuc()) {
                                JSONObject pushObj = new JSONObject();
                                try {
                                    // The channel is read at login time and cached in sdk_channel,
                                    // so it is refreshed on every successful authentication.
                                    sdk_channel = MelreDorSDK.getInstance().getCurrChannel();
                                    pushObj.put("uid", melreDorToken.getUserID());
                                    pushObj.put("token", melreDorToken.getToken());
                                    pushObj.put("channel", sdk_channel);
                                    EngineCallback.Do("SDKPlatform", "LoginRequest", pushObj.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else {
                                Toast.makeText(mActivity, "\u83b7\u53d6\u7528\u6237\u4fe1\u606f\u5931\u8d25\uff0c\u8bf7\u91cd\u65b0\u767b\u9646", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            }


            // When the account switch carries data, the engine gets LoginOut with {"noLogin":1}.
            // onLogout and the no-argument onSwitchAccount send an empty object instead.
            @Override
            public void onSwitchAccount(final Map data)
            {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject pushObj = new JSONObject();
                        try {
                            pushObj.put("noLogin", 1);
                            EngineCallback.Do("SDKPlatform", "LoginOut", pushObj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onPayResult(MLPayResult mlPayResult) {

            }

            // Only code 8 has an effect: it logs MLAnalytics out. Codes 1, 2 and 5 are accepted
            // without action, and any other code logs its message a second time. This runs through
            // the SDK's main-thread helper, not through the activity's runOnUiThread.
            @Override
            public void onResult(final int code, final String message) {
                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d(TAG, "onResult:" + message);
                        switch (code) {
                            case 1:
                                break;
                            case 2:
                                break;
                            case 5:
                                break;
                            case 8:
                                MLAnalytics.getInstance().logout();
                                break;
                            default:
                                Log.d(TAG, "message:" + message);
                                break;
                        }
                    }
                });
            }

            @Override
            public void onScreenCapturer(IScreenCapturerCallBack iScreenCapturerCallBack) {

            }

            @Override
            public void onCustomData(String s) {
            }

            // This no-argument variant sends LoginOut with an empty object, the same payload as
            // onLogout.
            @Override
            public void onSwitchAccount() { //切换用户退出
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        EngineCallback.Do("SDKPlatform", "LoginOut", "{}");
                    }
                });
            }

            // Returns the result of screenShot on whatever thread the SDK calls from. That thread
            // is blocked for at least the two-second wait inside screenShot, and it gets null when
            // no capture file could be read.
            @Override
            public Bitmap onBitmap() {
                return screenShot();
            }
        });


              //初始化SDK
        MelreDorSDK.getInstance().init(mActivity);
        // This class has no onCreate override, so this call right after init is the only place the
        // SDK's onCreate is invoked.
        MelreDorSDK.getInstance().onCreate();
        // Locks the activity to landscape once the SDK has started.
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     *  支付接口
     */
    public void SDKPay(final String methon_param) throws Exception
    {
        // The payment runs inside the getPlat callback, so nothing is paid until the channel tag
        // arrives. If getPlat reports fail, the request is dropped and the engine is not told.
        ParseXml.getPlat(mActivity, new httpListener() {
            @Override
            public void success(String plat) {
                //--取渠道标识,如果没有,默认使用 xm_ml标识
                if(plat.equals(""))
                {
                    plat = "xm_ml";
                }
                Log.i(TAG,"plat="+plat);

                try {
                    // All eleven keys are required. A missing key or a wrong type throws
                    // JSONException, which is only printed, so no payment starts.
                    final JSONObject obj = new JSONObject(methon_param);
                    final int balance = obj.getInt("balance");
                    // The channel tag is appended to the order number so it travels in the
                    // extension field: order_num "A100" with plat "xm_ml" becomes "A100-xm_ml".
                    final String order_num = obj.getString("order_num") + "-" + plat;
                    final int pay_money = obj.getInt("pay_money");
                    final String product_id = obj.getString("product_id");
                    final String product_name = obj.getString("product_name");
                    final String role_id = obj.getString("role_id");
                    final int role_level = obj.getInt("role_level");
                    final String role_name = obj.getString("role_name");
                    final String real_server = obj.getString("real_server");
                    final String server_name = obj.getString("server_name");
                    final String vip = obj.getString("vip");

                    // The parsed values are final so the posted Runnable can capture them.
                    // MelreDorPay.pay is then called through the SDK's main-thread helper.
                    MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            MLPayParams payParams = new MLPayParams();
                            payParams.setBuyNum(1);//购买数量
                            payParams.setCoinNum(balance);
                            payParams.setExtension(order_num);
                            // The price is pay_money times ten, so pay_money 6 is sent as 60. The
                            // product name is also used as the description.
                            payParams.setPrice(pay_money * 10);
                            payParams.setProductId(product_id);
                            payParams.setProductName(product_name);
                            payParams.setProductDesc(product_name);
                            payParams.setRoleId(role_id);
                            payParams.setRoleLevel(role_level);
                            payParams.setRoleName(role_name);
                            payParams.setServerId(real_server);
                            payParams.setServerName(server_name);
                            payParams.setVip(vip);
                            MelreDorPay.getInstance().pay(mActivity, payParams);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void fail(String msg) {
            }
        });

    }

    /**
     * Asks the engine to write ScreenShot.png, waits, then loads it as RGB_565 and scales it to
     * 1152 by 786. It then JPEG-compresses the result toward 180 KB, writes ScreenShot.jpg, and
     * returns that file decoded as ARGB_4444.
     */
    @SuppressLint("NewApi")
    private Bitmap screenShot()
    {
        mBitmap = null;
        try {
            JSONObject pushObj = new JSONObject();
            try {
                pushObj.put("name", "ScreenShot");
                EngineCallback.Do("SDKPlatform", "ScreenShot", pushObj.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The fixed two-second sleep gives the engine time to write the PNG before the
            // existence check below. No other signal says the file is ready, so a write that has
            // not started by then makes this call return null.
            Thread.sleep(2000);

            // getExternalFilesDir(null) is a File joined into a string, so its path text is used.
            // The PNG read here and the JPEG written below share this folder.
            String path = mActivity.getExternalFilesDir(null) + "/luaframework/phone/";
            szCapturePath = path + "ScreenShot.png";
            if (szCapturePath != "")
            {
                // 截屏文件不存在则返回空
                File fExistCheck;
                try {
                    fExistCheck = new File(szCapturePath);
                    if (!fExistCheck.exists()) {
                        return mBitmap;
                    }
                } catch (Exception ex) {
                }

                // 从硬盘读取截屏图片数据
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                // RGB_565 uses two bytes per pixel and has no alpha channel, half the memory of
                // the default ARGB_8888 decode.
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeFile(szCapturePath, decodeOptions);


                if (bitmap != null) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    Log.e(TAG, "..........onBitmap size" + bitmapWidth + "|" + bitmapHeight);

                    Matrix matrix = new Matrix();
                    // Separate x and y factors map any size to exactly 1152 by 786, stretching the
                    // image if the aspect ratio differs. A 2304 by 1572 capture gets 0.5 and 0.5;
                    // a 1920 by 1080 capture gets 0.6 and about 0.728.
                    float scaleWidth = (float) 1152 / (float) bitmapWidth;
                    float scaleHeight = (float) 786 / (float) bitmapHeight;
                    matrix.postScale(scaleWidth, scaleHeight);

                    mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);    //不进行过滤
                    // createBitmap can return the source itself when no transform is needed, so
                    // the source is recycled only when a new bitmap was made.
                    if (mBitmap != bitmap) bitmap.recycle();
                }


                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                int options = 95;
                // The first pass uses quality 100. options starts at 95, so the loop continues
                // from the next step down.
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                // Kilobytes are counted by integer division, so 184319 bytes counts as 179 and
                // already passes. The loop tries qualities 95, 90 and so on down to 5, at most 19
                // passes, and stops after the pass at 5 even if the data is still above the limit.
                while (baos.toByteArray().length / 1024 > 180) {    //循环判断如果压缩后图片是否大于180kb,大于继续压缩
                    baos.reset();    //重置baos即清空baos
                    mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                    if (options <= 5)
                        break;    //当压缩率过大时，终止压缩
                    options -= 5;    //每次都减少5

                }

                FileOutputStream fos = null;
                try {
                    // The compressed bytes are saved as ScreenShot.jpg beside the PNG and then
                    // decoded again, so the returned bitmap carries the JPEG loss.
                    fos = new FileOutputStream(new File(path+"ScreenShot.jpg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                fos.write(baos.toByteArray());
                fos.close();
                // The scaled bitmap is recycled once its bytes are on disk; mBitmap is then
                // replaced by the bitmap decoded from the file.
                mBitmap.recycle();

                // ARGB_4444 uses two bytes per pixel and keeps alpha, at the cost of colour depth;
                // dithering smooths the reduced colours.
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = Bitmap.Config.ARGB_4444;//减配
                opt.inDither = true;//防止色抖动

                mBitmap = BitmapFactory.decodeFile(path+"ScreenShot.jpg", opt);

                if (mBitmap != null)
                {
                    Log.i(TAG, "get compress jpg ");
                }

                Log.i(TAG, "\u538b\u7f29\u540e\u56fe\u7247\u7684\u5927\u5c0f"+(mBitmap.getByteCount()/1024)+"Kb"+",M\u5bbd\u5ea6\u4e3a"+mBitmap.getWidth()+"\u9ad8\u5ea6\u4e3a"+mBitmap.getHeight());
                Log.e(TAG, "..........onBitmap " + mBitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    
        return mBitmap;
    }

    /**
     * Skips the engine request and the wait: it reads an existing ScreenShot.jpg, applies the same
     * 1152 by 786 scaling, and returns it without compressing or writing anything.
     */
    @SuppressLint("NewApi")
    private Bitmap screenShot_test()
    {
        mBitmap = null;
        try {
            String path = mActivity.getExternalFilesDir(null) + "/luaframework/phone/";
            szCapturePath = path + "ScreenShot.jpg";
            if (szCapturePath != "")
            {
                // 截屏文件不存在则返回空
                File fExistCheck;
                try {
                    fExistCheck = new File(szCapturePath);
                    if (!fExistCheck.exists()) {
                        return mBitmap;
                    }
                } catch (Exception ex) {
                }

                // 从硬盘读取截屏图片数据
                BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
                decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
                Bitmap bitmap = BitmapFactory.decodeFile(szCapturePath, decodeOptions);


                if (bitmap != null) {
                    int bitmapWidth = bitmap.getWidth();
                    int bitmapHeight = bitmap.getHeight();
                    Log.e(TAG, "..........onBitmap size" + bitmapWidth + "|" + bitmapHeight);

                    Matrix matrix = new Matrix();
                    float scaleWidth = (float) 1152 / (float) bitmapWidth;
                    float scaleHeight = (float) 786 / (float) bitmapHeight;
                    matrix.postScale(scaleWidth, scaleHeight);

                    mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight, matrix, false);    //不进行过滤
                    if (mBitmap != bitmap) bitmap.recycle();
                }

                Log.i(TAG, "\u538b\u7f29\u540e\u56fe\u7247\u7684\u5927\u5c0f"+(mBitmap.getByteCount()/1024)+"Kb"+",M\u5bbd\u5ea6\u4e3a"+mBitmap.getWidth()+"\u9ad8\u5ea6\u4e3a"+mBitmap.getHeight());
                Log.e(TAG, "..........onBitmap " + mBitmap);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return mBitmap;
    }

    /**
     * No boolean query is supported; every name returns false.
     */
    @Override
    public Boolean CallBoolFunc(String functionName, String methon_param) {
        return false;
    }

    /**
     * Returns 1 only for the four names listed and 0 for any other name. methon_param is ignored,
     * and matching is exact and case-sensitive. Of these names, only RequestAudioPermission also
     * has a branch in callMethodCallback.
     */
    @Override
    public int CallIntFunc(String functionName, String methon_param) {
        if(functionName.equals("TencentBBS") || functionName.equals("TencentVPlus") || functionName.equals("OppoBbs") || functionName.equals("RequestAudioPermission"))
        {
            return 1;
        }

        return 0;
    }

    /**
     * No string query is supported; every name returns the empty string.
     */
    @Override
    public String CallStringFunc(String functionName, String methon_param) {
        return "";
    }


    //需要回调的SDK接口
    @Override
    public void callMethodCallback(final String functionName, final String param_data) {

        // Dispatches on functionName by exact string match, and an unknown name does nothing. The
        // outer catch swallows anything thrown here, including anything SDKPay throws, so the
        // engine gets no error reply. Most branches post their work with runOnMainThread and
        // return at once.
        try {
            if (functionName.equals("SDKInit")) {
                try {
                    Log.i(TAG,"SDKInit Start...");
                    // Reached from Init. Exceptions from SDK setup are discarded here without
                    // being logged.
                    SDKInit();
                } catch (Exception e) {
                }
            } else if (functionName.equals("LoginRequest"))  //登陆验证
            {
                Log.i(TAG,"LoginRequest Start...");
                // Starts the SDK login. The outcome reaches the engine later through onAuthResult
                // as LoginRequest, not from this branch.
                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MelreDorUser.getInstance().login();
                        } catch (Exception e) {
                        }
                    }
                });
            } else if (functionName.equals("SubmitExtendData")) {

                Log.i(TAG,"SubmitExtendData Start...");
                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject obj = new JSONObject(param_data);
                            String type = obj.getString("type");
                            String szEvent = "";

                            // Type codes map to SDK event names: 102 createRole, 103 enterGame,
                            // 104 upgrade, 106 and 107 both exitGame, 108 kf. Codes 101, 105 and
                            // any other value leave szEvent empty, so nothing is submitted.
                            if (type.equals("101"))
                            {
                            }
                            else if (type.equals("102"))    //角色创建
                            {
                                szEvent = "createRole";
                            }
                            else if (type.equals("103"))    //角色登陆
                            {
                                szEvent = "enterGame";
                            }
                            else if (type.equals("104"))    //角色升级
                            {
                                szEvent = "upgrade";
                            }
                            else if (type.equals("105"))
                            {

                            }
                            else if (type.equals("106"))    //退出游戏
                            {
                                szEvent = "exitGame";
                            }
                            else if (type.equals("107"))    //退出游戏
                            {
                                szEvent = "exitGame";
                            }
                            else if (type.equals("108"))    //角色客服
                            {
                                szEvent = "kf";
                            }


                            if (!szEvent.equals(""))    //合法事件
                            {
                                // Every field read below must be present. A missing key throws,
                                // the catch swallows it, and no data is submitted.
                                final String real_server = obj.getString("real_server");
                                final String server_name = obj.getString("server_name");
                                final String role_id = obj.getString("role_id");
                                final String role_name = obj.getString("role_name");
                                final String event = szEvent;
                                // reg_time is scaled by 1000, so a reg_time of 5 is sent as
                                // "5000".
                                final long role_ctime = obj.getLong("reg_time") * 1000;    //毫秒
                                final String role_level = obj.getString("role_level");
                                final String vip_level = obj.getString("vip");
                                obj.getInt("balance");

                                final MLUserExtraData extraData = new MLUserExtraData();
                                extraData.setParam("eventName", event);
                                extraData.setParam("roleId", role_id);
                                extraData.setParam("roleName", role_name);
                                extraData.setParam("serverId", real_server);
                                extraData.setParam("serverName", server_name);
                                // setParam takes strings, so the long is joined onto an empty
                                // string.
                                extraData.setParam("roleCTime", "" + role_ctime);
                                extraData.setParam("roleLevel", role_level);
                                extraData.setParam("vipLevel", vip_level);
                                extraData.setParam("recharge", "0");    //默认0
                                MelreDorUser.getInstance().submitExtraData(extraData);
                            }


                        } catch (Exception e) {
                        }
                    }
                });

            } else if (functionName.equals("PayRequest"))    //支付接口
                {
                Log.i(TAG,"PayRequest Start...");
                // SDKPay runs on the calling thread and posts the actual pay call itself.
                SDKPay(param_data);

            } else if (functionName.equals("SDKExit"))    //退出游戏接口
            {

                Log.i(TAG,"SDKExit Start...");

                // If the SDK offers its own exit flow, that flow is used; otherwise a local
                // confirmation dialog is built.
                if(MelreDorUser.getInstance().isSupport("exit")){
                    MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            //退出游戏前应该保存好游戏数据
                            MelreDorUser.getInstance().exit();
                        }
                    });
                }else {
                    MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
                            builder.setMessage("\u786e\u8ba4\u9000\u51fa\u5417\uff1f")
                                    .setNegativeButton("\u786e\u5b9a",new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // This button finishes the activity and then kills the
                                            // process, ending the app. The neutral button only
                                            // dismisses the dialog.
                                            mActivity.finish();
                                            android.os.Process.killProcess(android.os.Process.myPid());
                                        }
                                    })
                                    .setNeutralButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            builder.create().show();
                        }
                    });

                }
            }else if (functionName.equals("LoginOut"))    //注销登录接口
            {
                Log.i(TAG,"LoginOut Start...");

                // This branch sends no reply to the engine; LoginOut reaches the engine only
                // through the listener callbacks set in SDKInit.
                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        //切换前先保存好游戏数据
                        try {
                            MelreDorUser.getInstance().logout();
                        } catch (Exception e) {
                        }
                    }
                });


            }else if (functionName.equals("VPlusNotify"))
            {
                Log.i(TAG,"VPlusNotify Start...");

                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Sends the "V+" marker without an isSupport check, unlike
                            // OppoBbsNotify, and any SDK exception is swallowed.
                            MelreDorUser.getInstance().customExtraData("V+");
                        } catch (Exception e) {
                        }
                    }
                });

            }else if (functionName.equals("VPlusBbsNotify"))
            {
                Log.i(TAG,"VPlusBbsNotify Start...");


                MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            MelreDorUser.getInstance().customExtraData("bbs");
                        } catch (Exception e) {
                        }
                    }
                });

            }else if (functionName.equals("OppoBbsNotify"))    //OPPOBbsNotify
            {
                Log.i(TAG,"OppoBbsNotify Start...");

                // Of the three notify branches, only this one checks isSupport("customExtraData")
                // first. If the check fails, the request is dropped silently.
                if(MelreDorUser.getInstance().isSupport("customExtraData")){
                    MelreDorSDK.getInstance().runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            MelreDorUser.getInstance().customExtraData("oppo_gamecenter");
                        }
                    });
                }
            }else if (functionName.equals("RequestAudioPermission"))    //请求录音权限
            {
                Log.i(TAG,"RequestAudioPermission ...");

                // The permission request is posted to the UI thread. SYAUTH reports through the
                // listener, and the result goes to the engine as "1" or "0".
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            SYAUTH.requestPermissionOnce(mActivity, new authListener() {
                                @Override
                                public void reject(PermissionRequest permissionRequest) {
                                    record_permission_callback("0");
                                }

                                @Override
                                public void success() {
                                    record_permission_callback("1");
                                }
                            }, Manifest.permission.RECORD_AUDIO);
                        }catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
            catch(Exception e){
            }
    }

    /**
     * Each lifecycle method here forwards to the SDK before calling the base class. The exceptions
     * are onConfigurationChanged, which only forwards, and onWindowFocusChanged, which does
     * nothing.
     */
    @Override
    public void onResume() {
        MelreDorSDK.getInstance().onResume();
        super.onResume();
        Log.i(TAG,"onResume~");
    }

    @Override
    public void onStart() {
        MelreDorSDK.getInstance().onStart();
        super.onStart();
        Log.i(TAG,"onStart~");
    }


    @Override
    public void onRestart() {
        MelreDorSDK.getInstance().onRestart();
        super.onRestart();
        Log.i(TAG,"onRestart~");
    }



    @Override
    public void onPause() {
        MelreDorSDK.getInstance().onPause();
        super.onPause();
        Log.i(TAG,"onPause~");
    }


    @Override
    public void onDestroy() {
        MelreDorSDK.getInstance().onDestroy();
        super.onDestroy();
        Log.i(TAG,"onDestroy~");
    }

    @Override
    public void onStop() {
        MelreDorSDK.getInstance().onStop();
        super.onStop();
        Log.i(TAG,"onStop~");
    }
    /**
     * Forwards to the SDK only; PlatformBase's onConfigurationChanged is not called.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        MelreDorSDK.getInstance().onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        MelreDorSDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        MelreDorSDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "-------\u7533\u8bf7\u6743\u9650------");
        MelreDorSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
