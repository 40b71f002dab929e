/*
 * Bridges a Unity game to QuickSDK. Unity calls public methods such as login, logout, pay,
 * subGameData and exit, and these post the SDK work to mHandler. The SDK reports results through
 * the notifiers registered in initQkNotifiers, which send JSON strings back to Unity through
 * UnitySendMessage. onCreate registers the notifiers before calling Sdk.init so that
 * InitNotifier.onSuccess can set isinit, which gates login and logout. Pay data and role data
 * arrive as JSON strings and are kept in payInfo and userinfo until they are parsed. Activity
 * lifecycle callbacks are forwarded to Sdk.
 */
package com.pelbetor.pspdandroidsdk;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class MainActivity extends UnityPlayerActivity {
    boolean isLandscape = true;
    /**
     * Passed to startActivityForResult for the overlay settings screen; onActivityResult does not
     * test it and forwards every result to Sdk.
     */
    private static final int REQUEST_CODE = 1;
    /**
     * A no-argument Handler binds to the Looper of the thread that constructs the activity, so
     * posted runnables run on that thread and not on the caller's thread.
     */
    Handler mHandler = new Handler();
    /**
     * Default role JSON used when subGameData has never received a non-empty string; it holds
     * every key that setUserInfo requires.
     */
    String userinfo = "{\"ingot\":\"1000\",\"playerId\":\"0001040C0000002A\",\"factionName\":\"丐帮\",\"vipLevel\":\"20\",\"serverName\":\"五虎上将\",\"playerLevel\":\"200\",\"serverId\":\"100\",\"playerName\":\"测试玩家\",\"campId\":\"3\",\"roleCTime\":\"0\",\"roleSex\":\"0\",\"sceneValue\":\"0\"}";
    /**
     * Stays empty until pay receives a non-empty string; parsing an empty string throws
     * JSONException inside the posted runnable.
     */
    String payInfo = "";

    // 初始化方法
    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        Log.d("Unity","onCreate----");
        QuickSDK.getInstance().setIsLandScape(true);//传入游戏是否横屏
        // Notifiers are set before Sdk.init so that the InitNotifier, the only place that sets
        // isinit, is in place whenever init reports.
        initQkNotifiers();
        Sdk.getInstance().init(this, "YOUR_PRODUCT_CODE",
                "YOUR_PRODUCT_KEY");

        // The lifecycle onCreate is forwarded only after init has been called with this activity.
        Sdk.getInstance().onCreate(this);
        Log.d("Unity","onCreate---finish-");
    }
    
    public void initADSdk() {
        Log.d("Unity","initADSdk----");
    }
    
    public void showVideo() {
        Log.d("Unity","showVideo----");
    }

    /**
     * From API 23 the overlay permission must be granted by the user and is read through
     * Settings.canDrawOverlays; below 23 it is granted at install, so the result is true. Example:
     * SDK_INT 22 gives true, and SDK_INT 30 without the permission gives false.
     */
    public boolean checkPermission() {
        boolean result = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {//有悬浮窗权限
                result = true;
            } else {//没有悬浮窗权限
                result = false;
            }
        } else {
            result = true;
        }
        return result;
    }
    
    /**
     * Opens the system overlay-permission screen for this package only; the result returns through
     * onActivityResult and is forwarded to Sdk.
     */
    private void requestAlertWindowPermission() {
        Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        intent.setData(Uri.parse("package:" + getPackageName()));
        startActivityForResult(intent,REQUEST_CODE);
    }

    /**
     * Does not initialize the SDK, which happens in onCreate; it only prompts for the overlay
     * permission, and isinit becomes true only in InitNotifier.onSuccess.
     */
    public void init() {
        Log.d("Unity","init----");
        Log.d("Unity","SDK_INT----" + Build.VERSION.SDK_INT);
        // Unity calls from its own thread; the toast and the settings screen need the main thread.
        mHandler.post(new Runnable() {
            public void run() {
                openAlertWindow();
            }
        });
    }

    public void openAlertWindow()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            boolean havePermission = checkPermission();
            // When the permission is missing, a centred toast explains the request and then the
            // settings screen opens; when it is already granted, nothing is shown.
            if (!havePermission) {
                Toast toast = Toast.makeText(getApplicationContext(), "请开启悬浮窗", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                requestAlertWindowPermission();
            }
        }
    }
    
    
    // Activity生命周期中onStart方法
    @Override
    protected void onStart() {
        super.onStart();

        if (Sdk.getInstance() != null) {
            Sdk.getInstance().onStart(this);
        }
    }

    // Activity生命周期中onRestart方法
    @Override
    protected void onRestart() {
        super.onRestart();

        if (Sdk.getInstance() != null) {
            Sdk.getInstance().onRestart(this);
        }
    }

    // Activity生命周期中onPause方法
    @Override
    protected void onPause() {
        super.onPause();

        if (Sdk.getInstance() != null) {
            Sdk.getInstance().onPause(this);
        }
    }

    // Activity生命周期中onResume方法
    @Override
    protected void onResume() {
        super.onResume();

        if (Sdk.getInstance() != null) {
            Sdk.getInstance().onResume(this);
        }
    }

    // Activity生命周期中onStop方法
    @Override
    protected void onStop() {
        super.onStop();

        if (Sdk.getInstance() != null) {
            Sdk.getInstance().onStop(this);
        }

    }

    // Activity生命周期中onDestroy方法
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (Sdk.getInstance() != null) {
            Sdk.getInstance().onDestroy(this);
        }

    }

    // Activity生命周期中onNewIntent方法
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (Sdk.getInstance() != null) {
            Sdk.getInstance().onNewIntent(intent);
        }
    }

    // Activity生命周期中onActivityResult方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result, including the one for REQUEST_CODE, goes to Sdk so that channel screens it
        // started can finish their flow.
        Sdk.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }
    
    /**
     * False until InitNotifier.onSuccess runs; login and logout read it to decide whether to call
     * the SDK.
     */
    boolean isinit;
    /**
     * Before init succeeds, the login is not queued: init is called instead, so the caller has to
     * call login again once the SDK is ready.
     */
    public void login() {
        if (isinit) {
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        Log.d("Unity","login----" );
                        sdkLogin();
                        
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            init();
        }

    }

    private void sdkLogin() {
        User.getInstance().login(this);
    }

    /**
     * Unlike login and logout, exit posts without checking isinit.
     */
    public void exit()
    {

        mHandler.post(new Runnable() {
            public void run() {
                try {
                    Log.d("Unity","jar exit----" );
                    sdkExit();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void sdkExit() {
        // When the channel shows its own exit dialog, Sdk.exit is called directly; otherwise a
        // local confirm dialog calls it only on the positive button, and ExitNotifier.onSuccess
        // then finishes the activity.
        if (QuickSDK.getInstance().isShowExitDialog()) {
            Sdk.getInstance().exit(this);
        } else {
        	new AlertDialog.Builder(this).setTitle("退出").setMessage("是否退出游戏?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {         
                        Sdk.getInstance().exit(MainActivity.this);
                    }
                }).setNegativeButton("取消", null).show();
        }
    }
    
    /**
     * Finishes the activity and ends the process with System.exit(0), so the back key does not go
     * through the SDK exit flow used by exit.
     */
    public void onBackPressed() {
        this.finish();
        System.exit(0);
    }
    
    /**
     * When isinit is false the call does nothing, and Unity gets no callback.
     */
    public void logout() {
        if(isinit){
            mHandler.post(new Runnable() {
                public void run() {
                    try {
                        Log.d("Unity","jar logout----" );
                        sdkLogout();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
    private void sdkLogout() {
        User.getInstance().logout(this);
    }
    
    /**
     * A null or empty info keeps the previous userinfo, which at first is the built-in default;
     * the posted runnable submits the role data that was current when this call was made.
     */
    public void subGameData (String info)
    {
        if(!TextUtils.isEmpty(info))
        {
            userinfo = info;
        }
        final String role = userinfo;
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    setUserInfo(role);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                
            }
        });
        
    }
    
    /**
     * A null or empty info reuses the last stored payInfo, so a second call with "" submits the
     * previous order again.
     */
    public void pay(String info) {
        Log.d("Unity","pay----" + info);
        if(!TextUtils.isEmpty(info))
        {
            payInfo = info;
        }
        final String order = payInfo;
        mHandler.post(new Runnable() {
            public void run() {
                try {
                    Log.d("Unity","post run pay----" + order);
                    setPayInfo(order);
                } catch (Exception e) {
                    e.printStackTrace();
                    // No payment started, so Unity gets the pay failure code 2 with the reason.
                    String jdata = String.format("{'callbackType':'%s','code':'2','data':'%s'}",BaseActivity.CALLBACKTYPE_Pay,e.getMessage());
                    UnityPlayer.UnitySendMessage(BaseActivity.UnityCallbackObject, BaseActivity.UnityCallbackMethd, jdata);
                }
                
            }
        });
    }

    /**
     * Needs the keys serverId, serverName, playerName, playerId, playerLevel, vipLevel, ingot,
     * factionName, orderID, goodsName, goodsCount, goodsAmount and goodsID. The count and amount
     * are read as strings and then parsed, for example "goodsAmount":"6" becomes 6. A non-numeric
     * value throws NumberFormatException, which the catch (Exception) in pay's runnable catches
     * and reports to Unity as a pay failure.
     */
    public void setPayInfo(String payInfo) throws JSONException
    {
        Log.d("setPayInfo----",payInfo);
        JSONObject infojObject = new JSONObject(payInfo);
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(infojObject.getString("serverId"));// 所在服务器的 ID
        roleInfo.setServerName(infojObject.getString("serverName"));// 服务器名称
        roleInfo.setGameRoleName(infojObject.getString("playerName"));// 玩家角色的名字
        roleInfo.setGameRoleID(infojObject.getString("playerId"));// 玩家角色的 ID
        roleInfo.setGameUserLevel(infojObject.getString("playerLevel"));// 玩家角色的等级
        roleInfo.setVipLevel(infojObject.getString("vipLevel"));// vip等级
        roleInfo.setGameBalance(infojObject.getString("ingot"));// 游戏币余额
        roleInfo.setPartyName(infojObject.getString("factionName"));// 帮派的名称
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(infojObject.getString("orderID"));// 订单号
        orderInfo.setGoodsName(infojObject.getString("goodsName"));// 商品名称
        orderInfo.setCount(Integer.parseInt(infojObject.getString("goodsCount")));// 商品数量
        orderInfo.setAmount(Integer.parseInt(infojObject.getString("goodsAmount")));// 商品金额
        orderInfo.setGoodsID(infojObject.getString("goodsID"));// 商品标识
        // This fixed text is what PayNotifier.onSuccess receives as extrasParams and sends to
        // Unity as data.
        orderInfo.setExtrasParams("透传参数");// 透传参数
        Payment.getInstance().pay(this, orderInfo, roleInfo);
    }
    
    /**
     * Builds the role bean from userinfo and submits it to the channel; power, party role ID and
     * profession ID are fixed at "0", and profession and friend list at "无".
     */
    public void setUserInfo(String userinfo) throws JSONException
    {
        Log.d("Unity", userinfo);
        JSONObject infojObject = new JSONObject(userinfo);
        // 角色信息参数的bean
        GameRoleInfo roleInfo = new GameRoleInfo();
        roleInfo.setServerID(infojObject.getString("serverId"));// 所在服务器的 ID
        roleInfo.setServerName(infojObject.getString("serverName"));// 服务器名称
        roleInfo.setGameRoleName(infojObject.getString("playerName"));// 玩家角色的名字
        roleInfo.setGameRoleID(infojObject.getString("playerId"));// 玩家角色的 ID
        roleInfo.setGameUserLevel(infojObject.getString("playerLevel"));// 玩家角色的等级
        roleInfo.setVipLevel(infojObject.getString("vipLevel"));// vip等级
        roleInfo.setGameBalance(infojObject.getString("ingot"));// 游戏币余额
        roleInfo.setPartyName(infojObject.getString("factionName"));// 帮派的名称
        roleInfo.setRoleCreateTime(infojObject.getString("roleCTime"));// 用户角色的创建时间
        roleInfo.setPartyId(infojObject.getString("campId"));// 帮派Id
        roleInfo.setGameRoleGender(infojObject.getString("roleSex"));// 用户角色性别
        roleInfo.setGameRolePower("0");// 战力信息
        roleInfo.setPartyRoleId("0");// 帮派角色 ID
        // The party role name reuses playerName.
        roleInfo.setPartyRoleName(infojObject.getString("playerName"));// 帮派角色名
        roleInfo.setProfessionId("0");// 职业 ID
        roleInfo.setProfession("无");// 职业名称
        roleInfo.setFriendlist("无");// 好友关系列表
        // Uses contains and not equals, so "1", "10" and "21" all submit with the creation flag
        // true, while "2" or "0" submit false.
        if(infojObject.getString("sceneValue").contains("1")){
            // 创建角色时提交
            User.getInstance().setGameRoleInfo(this, roleInfo, true);
            Log.d("Unity", "创建角色_向渠道提交用户信息成功");
        }else{
            User.getInstance().setGameRoleInfo(this, roleInfo, false);
            Log.d("Unity", "其他_向渠道提交用户信息成功");
        }
    }
    
    /**
     * Each setter returns the QuickSDK instance, which lets the notifiers be chained; the SDK
     * calls them asynchronously after the matching init, login, logout, account-switch, pay or
     * exit request.
     */
    private void initQkNotifiers() {
        QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
            @Override
            public void onSuccess() {
                Log.d("Unity", "初始化成功");
                isinit = true;
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d("Unity", "初始化失败:" + message);
            }
        }).setLoginNotifier(new LoginNotifier() {

            @Override
            public void onSuccess(UserInfo userInfo) {

                if (null != userInfo) {
                    // userInfo就是登陆成功后获取的登陆用户信息对象
                    
                    String jdata = String.format("{'callbackType':'%s','code':'0','data':'%s,%s,%s'}",BaseActivity.CALLBACKTYPE_Login,userInfo.getToken(),userInfo.getUID(),Extend.getInstance().getChannelType()).replace('\'','\"');
                    UnityPlayer.UnitySendMessage(BaseActivity.UnityCallbackObject, BaseActivity.UnityCallbackMethd, jdata);
                }
            }

            @Override
            public void onCancel() {
                // Cancel and failure are only logged, so Unity receives no Login callback for
                // them.
                Log.d("Unity", "取消登陆");
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d("Unity", "登陆失败:" + message);

            }
        }).setLogoutNotifier(new LogoutNotifier() {

            @Override
            public void onSuccess() {
                Log.d("Unity", "注销成功");

                // A successful logout sends code 0 with empty data, for example
                // {"callbackType":"Logout","code":"0","data":""}.
                String jsonString = String.format("{'callbackType':'%s','code':'0','data':''}",BaseActivity.CALLBACKTYPE_Logout).replace('\'','\"');
                UnityPlayer.UnitySendMessage(BaseActivity.UnityCallbackObject, BaseActivity.UnityCallbackMethd, jsonString);
            }

            @Override
            public void onFailed(String message, String trace) {
                Log.d("Unity", "注销失败:" + message);
            }
        }).setSwitchAccountNotifier(new SwitchAccountNotifier() {
            @Override
            public void onSuccess(UserInfo userInfo) {

                if (null != userInfo) {
                    // userInfo就是切换账号成功后获取的登陆用户信息对象
                    String jdata = String.format("{'callbackType':'%s','code':'0','data':'%s,%s,%s'}",BaseActivity.CALLBACKTYPE_ChangeAccount,userInfo.getToken(),userInfo.getUID(),Extend.getInstance().getChannelType()).replace('\'','\"');
                    UnityPlayer.UnitySendMessage(BaseActivity.UnityCallbackObject, BaseActivity.UnityCallbackMethd, jdata);
                }
            }

            @Override
            public void onFailed(String message, String trace) {

                Log.d("Unity", "切换账号失败:" + message);
            }

            @Override
            public void onCancel() {
                Log.d("Unity", "取消切换账号");

            }
        }).setPayNotifier(new PayNotifier() {
            @Override
            public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
                Log.d("Unity", "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:" + cpOrderID);

                
                // Pay results use code 1 for success, 0 for cancel and 2 for failure. Unlike the
                // login and logout messages, they are sent without the quote replacement, so they
                // keep single quotes.
                String jdata = String.format("{'callbackType':'%s','code':'1','data':'%s'}",BaseActivity.CALLBACKTYPE_Pay,extrasParams);
                UnityPlayer.UnitySendMessage(BaseActivity.UnityCallbackObject, BaseActivity.UnityCallbackMethd, jdata);
            }

            @Override
            public void onCancel(String cpOrderID) {
                Log.d("Unity", "支付取消，cpOrderID:" + cpOrderID);
                
                // On cancel, data is a fixed text and not the order ID.
                String jdata = String.format("{'callbackType':'%s','code':'0','data':'%s'}",BaseActivity.CALLBACKTYPE_Pay,"取消支付");
                UnityPlayer.UnitySendMessage(BaseActivity.UnityCallbackObject, BaseActivity.UnityCallbackMethd, jdata);
            }

            @Override
            public void onFailed(String cpOrderID, String message, String trace) {
                Log.d("Unity", "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:" + message);
                String jdata = String.format("{'callbackType':'%s','code':'2','data':'%s'}",BaseActivity.CALLBACKTYPE_Pay,message);
                UnityPlayer.UnitySendMessage(BaseActivity.UnityCallbackObject, BaseActivity.UnityCallbackMethd, jdata);
            }
        }).setExitNotifier(new ExitNotifier(){

			@Override
			public void onSuccess() {
				// Only this activity is finished here; unlike onBackPressed, the process is not
				// ended explicitly.
				finish();				
			}

			@Override
			public void onFailed(String message, String trace) {
                Log.d("Unity", "退出失败：" + message);
            }
            
        });
    }
}
