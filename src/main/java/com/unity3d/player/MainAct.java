/*
 * Bridges Unity and the JJYX merge layer. Unity calls CsEvent with a comma-separated event string.
 * Each event is handled on the UI thread and routed to JJYXSDK, JJYXUser or JJYXPay, and results
 * return to Unity as UnitySendMessage calls to SDKManager.JavaEvent. The "Init" event must come
 * first, because it installs the result listener, initialises the SDK and replays the creation
 * bundle. Login state, the user id and the last role record are kept in fields and reused by later
 * events. The activity lifecycle overrides forward to JJYXSDK after super.
 */
package com.unity3d.player;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.jjyou.elvatix.JJYXSDK;
import com.jjyou.elvatix.SDKParams;
import com.jjyou.elvatix.bean.InitResult;
import com.jjyou.elvatix.bean.LogoutResult;
import com.jjyou.elvatix.bean.PayParams;
import com.jjyou.elvatix.bean.PayResult;
import com.jjyou.elvatix.bean.RoleData;
import com.jjyou.elvatix.bean.UToken;
import com.jjyou.elvatix.bean.UserExtraData;
import com.jjyou.elvatix.interfaces.DefaultJJYSDKListener;
import com.jjyou.elvatix.interfaces.IRealNameCallback;
import com.jjyou.elvatix.interfaces.IRedPacketCallback;
import com.jjyou.elvatix.interfaces.IUserExtraCallback;
import com.jjyou.elvatix.interfaces.IexitCallback;
import com.jjyou.elvatix.plugin.JJYXPay;
import com.jjyou.elvatix.plugin.JJYXUser;
import com.unity3d.player.Utils.BaseAct;

public class MainAct extends BaseAct
{
  /**
   * Set in onCreate and passed to JJYXSDK.init when the "Init" event arrives.
   */
  public static MainAct SdkAct;

  /**
   * Latest RoleInfo record with data type 2 or more. The customer-service branch reads role fields
   * from it.
   */
  UserExtraData _sdkData;
  /**
   * onCreate's bundle, kept because JJYXSDK.onCreate only runs later, during the "Init" event. It
   * is null on a fresh start.
   */
  Bundle _bundle;
  /**
   * Set by OnLogin and used as the user id for Pay and RoleInfo. It stays null until the first
   * login.
   */
  String UserID;

  @Override
  public boolean IsSdkQuitUI()
  {
    return true;
  }

  @Override
  public boolean IsSdkLogin()
  {
    return true;
  }

  @Override
  protected void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);

    SdkAct = this;
    _bundle = bundle;
  }

  /**
   * True after OnLogin and false after OnLogout. The "Login" event uses it to choose switchLogin
   * over login.
   */
  boolean _isLogin;
  void OnLogin(String uid, String sT, String sE, String info)
  {
    SdkLog("MainAct.OnLogin:" + uid + ",sT=" + sT + ",sE=" + sE);

    UserID = uid;

    // The three SetDic messages are sent before info, so Unity already holds the user id, token
    // and extra when it handles LoginSuccess or SwitchSuccess.
    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,UserID," + UserID);
    // 登录成功后的 token 和 extra值
    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,Sign," + sT);
    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,ExtraPlat," + sE);

    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", info);

    _isLogin = true;
  }
  void OnLogout()
  {
    // Called for both SDK-side logout and a successful CP logout, so Unity sees a single
    // LogoutCallBack either way.
    UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "LogoutCallBack");
    _isLogin = false;
  }

  @Override
  public void CsEvent(final String eventName)
  {
    // super runs synchronously, while the branches below run later on the UI thread. Unknown event
    // names match no branch and do nothing.
    super.CsEvent(eventName);

    //需在主线程执行
    runOnUiThread(new Runnable()
    {
      @Override
      public void run()
      {
        if (eventName.equals("SdkRightData"))
        {
          // Each agreement value is appended as text, so Unity gets for example
          // "SetDic,JJYX_USER_AGREEMENT,<value>".
          SDKParams sdkParams = JJYXSDK.getInstance().getSDKParams();

          //玩家用户协议和隐私条款
          UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,JJYX_USER_AGREEMENT," + sdkParams.getString("JJYX_USER_AGREEMENT"));
          UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "SetDic,JJYX_PRIVACY_AGREEMENT," + sdkParams.getString("JJYX_PRIVACY_AGREEMENT"));
        }
        else if (eventName.equals("Init"))
        {
          // The listener must be set before init, and the bundle saved in onCreate is then
          // replayed through JJYXSDK.onCreate.
          final JJYXSDK jJYXSDK = JJYXSDK.getInstance();

          //登录、支付等SDK回调接口
          jJYXSDK.setSDKListener(new DefaultJJYSDKListener()
          {
            //初始化完成回调
            @Override
            public void onInitResult(InitResult result)
            {
              // A failure is only logged. Success also returns silently, so Unity gets no message
              // about init either way.
              if (0 != result.getCode())
              {
                Log.d("", "U3d.Java.MainAct.onInitResult:" + result.getMsg() + ",code=" + result.getCode());
                return;
              }
            }


            @Override
            public void debugMothod(String msg)
            {
            }

            //SDK退出账号回调
            @Override
            public void sdkLogout()
            {
              // Logout started on the SDK side is reported to Unity without any code check.
              OnLogout();
            }

            @Override
            public void cpLogout(LogoutResult result)
            {
              // Only code 0 leads to OnLogout; any other code is logged and Unity is not told.
              if (0 != result.getCode())
              {
                Log.d("", "U3d.Java.MainAct.cpLogout:" + result.getMsg() + ",code=" + result.getCode());
                return;
              }

              OnLogout();
            }

            @Override
            public void onSdkSwitchAccount(UToken token)
            {
              // A switched account is treated as a login without checking a code, and Unity gets
              // SwitchSuccess as the final event.
              OnLogin(token.getUserID(), token.getToken(), token.getExtra(), "SwitchSuccess");
            }

            @Override
            public void onLoginResult(UToken token)
            {
              // A failed login is only logged, so Unity receives nothing for it.
              if (0 != token.getCode())
              {
                Log.d("", "U3d.Java.MainAct.onLoginResult:" + token.getMsg() + ",code=" + token.getCode());
                return;
              }

              OnLogin(token.getUserID(), token.getToken(), token.getExtra(), "LoginSuccess");
            }

            @Override
            public void onPayResult(PayResult payResult)
            {

              // Unity only ever sees two outcomes. 103 gives PaySuccess, and 104 or any other
              // code, for example 105, gives PayFailed, with the other codes also logged.
              switch (payResult.getCode())
              {

                case 103:
                  //支付成功
                  UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "PaySuccess");
                  break;

                case 104:
                  UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "PayFailed");
                  break;

                default:
                  //其他错误
                  Log.d("", "U3d.Java.MainAct.onPayResult:" + payResult.getOrderID() + ",code=" + payResult.getCode() + ",msg=" + payResult.getMsg());

                  //支付失败
                  UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "PayFailed");
                  break;
              }
            }

            @Override
            public void onNewMessageReminder(int status)
            {
              //客服未读信息回调，status<=0为无未读信息，否则为有未读信息
              UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "openService," + status);
              // 处理红点信息
              if (status <= 0)
                UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "HideMessageReminder");
              else
                UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "ShowMessageReminder");
            }

          });

          //初始化，在setSDKListener之后调用
          jJYXSDK.init(SdkAct);
          // 启动页面Init后调用
          jJYXSDK.onCreate(_bundle);
        }
        else if (eventName.equals("Login"))
        {
          JJYXUser jJYXUser = JJYXUser.getInstance();
          //登录
          if (_isLogin) // 切换用户
          {
            // A second "Login" while logged in switches accounts instead of starting a new login.
            jJYXUser.switchLogin();
          } else {
            jJYXUser.login();
          }
        }
        else if (eventName.equals("Logout") || eventName.equals("SwitchAccount"))
        {
          // SwitchAccount is handled as a plain logout here.
          JJYXUser.getInstance().logout();
        }
        else if (eventName.equals("QuitUI"))
        {
          //游戏退出接口
          IexitCallback iexitCallback = new IexitCallback()
          {
            @Override
            public void onExitFinish(int code)
            {
              // 108 closes this activity and 109 hands QuitUI back to Unity. Any other code is
              // ignored.
              switch (code)
              {
                case 108:
                  MainAct.this.finish();
                  break;
                case 109:
                  UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "QuitUI");
                  break;
              }
            }
          };
          //退出游戏
          JJYXUser.getInstance().exit(iexitCallback);
        }
        else if (eventName.startsWith("Pay,"))
        {
          // The limit -1 keeps trailing empty fields, so an empty extension still exists at index
          // 14. The event needs at least 15 fields, for example
          // "Pay,s1,S1,Ann,r9,30,a,b,c,ord7,Gem,x,600,p1,ext", where fields 6, 7, 8 and 11 are not
          // read.
          String[] aVal = eventName.split("[,]", -1);
          PayParams param = new PayParams();

          param.setUserID(UserID);
          param.setServerId(aVal[1]);//区服id
          param.setServerName(aVal[2]);//区服名
          param.setRoleName(aVal[3]);
          param.setRoleId(aVal[4]);
          param.setRoleLevel(aVal[5]);
          //透传参数
          param.setExtension(aVal[14]);
          //订单编号
          param.setCporderID(aVal[9]);
          //提交时间
          param.setTime(System.currentTimeMillis());
          // A fixed value that does not depend on the event.
          param.setCoinNum(100);
          //商品数量 购买一个 1
          param.setBuyNum(1);
          //商品名称
          param.setProductName(aVal[10]);
          //商品描述
          param.setProductDesc(aVal[10]);
          //商品ID
          param.setProductId(aVal[13]);
          //价格
          param.setPrice(Integer.parseInt(aVal[12]));
          //商品图片URL地址
          param.setIcon("http://static.example/images/logo/800_480.png");
          //SDK支付结果回调地址
          param.setPayNotifyUrl("http://xxxx");
          JJYXPay.getInstance().pay(param);
        }
        else if (eventName.startsWith("RoleInfo,"))
        {
          // Fields 1–5 match Pay, 7 is the creation time as a long, and 8 is the data type.
          // Types above 5 stop here, and JJYOUSDK also skips type 5.
          String[] aVal = eventName.split("[,]", -1);
          //角色数据类型
          int dataType = Integer.valueOf(aVal[8]);
          if (5 < dataType)
          {
            //数据类型大于5时不上报
            return;
          }
          UserExtraData data = new UserExtraData();
          data.setUserId(UserID);
          //角色所在服务器ID
          data.setServerID(aVal[1]);
          //角色所在服务器名字
          data.setServerName(aVal[2]);
          //角色名
          data.setRoleName(aVal[3]);
          //角色ID
          data.setRoleID(aVal[4]);
          //渠道的角色等级
          data.setRoleLevel(aVal[5]);
          //角色的账户余额
          data.setMoneyNum(0L);
          //角色创建时间
          data.setRoleCreatetimer(Long.parseLong(aVal[7]));
          //角色相关操作行为
          data.setDataType(Integer.parseInt(aVal[8]));
          // Only types 2 and up replace _sdkData. The openService branch reads its role fields
          // from it.
          if (dataType >= 2) _sdkData = data;
          //上报角色数据
          JJYXUser.getInstance().submitExtraData(data, new IUserExtraCallback()
          {
            // The submit result code is ignored, so Unity is not told whether the upload worked.
            @Override
            public void onUserExtraCallback(int code)
            {
            }
          });
        }
        else if (eventName.equals("showAccountCenter"))
        {
          // 调用用户中心
          JJYXUser.getInstance().showAccountCenter();
        }
        else if (eventName.equals("openRealName"))
        {
          //游戏独立的实名入口
          JJYXUser.getInstance().openRealName();
        }
        else if (eventName.equals("IRealNameCallback"))
        {
          IRealNameCallback realNameCallback = new IRealNameCallback()
          {

            @Override
            public void onRealNameCallback(int code, UToken ext)
            {

              // Both token fields are read before the switch. Only 111 and -111 send a message,
              // the first with the real-name flag and the second with the resume flag.
              int realName = ext.getRealName();
              int resumeGame = ext.getResumeGame();
              switch (code)
              {
                case 111:
                  UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "IRealNameCallback,SUCCESS," + realName);
                  break;
                case -111:
                  UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "IRealNameCallback,Fail," + resumeGame);
                  break;
              }
            }
          };
          //实名信息回调接口
          JJYXUser.getInstance().realName(realNameCallback);
        }
        else if (eventName.startsWith("openService") || eventName.startsWith("CustomerServiceChat"))
        {
          //直接调用sdk的客服
          RoleData roleData = new RoleData();
          // Role fields come from the last RoleInfo kept in _sdkData, not from the event string.
          // Before any such RoleInfo the service opens without them.
          if (_sdkData != null)
          {
            // All six role fields are copied together from the same kept record, so they always
            // describe one submission.
            roleData.setRoleID(_sdkData.getRoleID());
            roleData.setRoleLevel(_sdkData.getRoleLevel());
            roleData.setRoleName(_sdkData.getRoleName());
            roleData.setServerID(_sdkData.getServerID());
            roleData.setServerName(_sdkData.getServerName());
            roleData.setRoleCreateTime(_sdkData.getRoleCreatetimer());
          }
          JJYXUser.getInstance().openService(roleData);
        }
        else if (eventName.equals("CashRed"))
        {
          IRedPacketCallback redPacketCallback = new IRedPacketCallback()
          {
            @Override
            public void onRedPacketCallback(int code)
            {
              //110 为兑换成功
              UnityPlayer.UnitySendMessage("SDKManager", "JavaEvent", "CashRed," + (code == 110 ? "0" : ("code=" + code)));
            }
          };
          JJYXUser.getInstance().redPacket(redPacketCallback);
        }
        else if (eventName.equals("ShareRed"))
        {
          JJYXUser.getInstance().redShare();
        }
      }
    });
  }

  @Override
  public void onStart()
  {
    super.onStart();

    // Each lifecycle hook below calls super first and then forwards the event to JJYXSDK.
    JJYXSDK.getInstance().onStart();
  }

  @Override
  public void onPause()
  {
    super.onPause();

    JJYXSDK.getInstance().onPause();
  }

  @Override
  public void onResume()
  {
    super.onResume();

    JJYXSDK.getInstance().onResume();
  }

  @Override
  public void onRestart()
  {
    super.onRestart();

    JJYXSDK.getInstance().onRestart();
  }

  @Override
  public void onNewIntent(Intent intent)
  {
    super.onNewIntent(intent);
    // New intents go to JJYXSDK after the activity has handled them.
    JJYXSDK.getInstance().onNewIntent(intent);
  }

  @Override
  public void onStop()
  {
    super.onStop();

    JJYXSDK.getInstance().onStop();
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    JJYXSDK.getInstance().onDestroy();
  }

  @Override
  protected void onSaveInstanceState(Bundle bundle)
  {
    // Only super runs. No SDK state is saved or restored here.
    super.onSaveInstanceState(bundle);
  }

  @Override
  protected void onRestoreInstanceState(Bundle bundle)
  {
    super.onRestoreInstanceState(bundle);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    JJYXSDK.getInstance().onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    JJYXSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

  @Override
  public void onWindowFocusChanged(boolean hasFocus)
  {
    super.onWindowFocusChanged(hasFocus);
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig)
  {
    super.onConfigurationChanged(newConfig);

    JJYXSDK.getInstance().onConfigurationChanged(newConfig);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event)
  {
    // These touch, key, menu and window overrides only return or call super, with no SDK
    // involvement.
    return super.dispatchTouchEvent(event);
  }

  @Override
  public void onWindowAttributesChanged(WindowManager.LayoutParams params)
  {
    super.onWindowAttributesChanged(params);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return super.onTouchEvent(event);
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    return super.onKeyUp(keyCode, event);
  }

  public boolean onCreateOptionsMenu(Menu menu)
  {
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  @Override
  protected void attachBaseContext(Context context)
  {
    super.attachBaseContext(context);
    // The merge layer gets the context only after super has attached it.
    JJYXSDK.getInstance().attachBaseContext(context);
  }

  public void onBackPressed()
  {
    super.onBackPressed();
    // Back presses reach JJYXSDK after super's own handling.
    JJYXSDK.getInstance().onBackPressed();
  }

}
