/*
 * Holds the string constants shared with the Unity side: the game object and method name that
 * MainActivity passes to UnityPlayer.UnitySendMessage, the callbackType values written into each
 * JSON message, and two key names. It is not an Activity and keeps no state apart from the Tag
 * field.
 */
package com.pelbetor.pspdandroidsdk;

public class BaseActivity
{
    // SDKManager
    public static final String UnityCallbackObject = "PSPDSDKManager"; //Unity游戏对象名称

    // SDKManager
    public static final String UnityCallbackMethd = "ReceiveNotifyFromSDK"; //SDK回调通知时调用Unity里函数的名称

    // Consts
    public static final String CALLBACKTYPE_InitSDK = "InitSDK";
    public static final String CALLBACKTYPE_Login = "Login";
    public static final String CALLBACKTYPE_UserCenter = "UserCenter";
    public static final String CALLBACKTYPE_Pay = "Pay";
    public static final String CALLBACKTYPE_Logout = "Logout";
    public static final String CALLBACKTYPE_ChangeAccount = "ChangeAccount";
    public static final String CALLBACKTYPE_ShowAD = "ShowAD";
    public static final String CALLBACKTYPE_ExitSDK = "ExitSDK";
    public static final String CALLBACKTYPE_EnterUI = "EnterUI";

    public static final String KEY_SID = "sid";
    public static final String KEY_UID = "uid";

    public String Tag = "Unity";
}
