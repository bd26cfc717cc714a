/*
 * Holds analytics event keys as string constants on the companion object, so callers read them
 * without creating an instance. Each key joins a screen or feature area to an action, for example
 * "LoginPage" and "Login" in "LoginPage_Login". These are only strings, so any typo is passed on
 * unchanged to whatever consumes them.
 */
package com.selravo.wjz.c

class AnalyticsEvents {

  companion object {
    val singleCategory = "Single_Category"
    val singleMember = "Single_Member"

    val groupCategory = "Group_Category"
    val groupMember = "Group_Member"

    val guestQq = "Guest_QQ"
    val guestWeChat = "Guest_WeChat"
    val guestRegister = "Guest_Register"
    val guestLogin = "Guest_Login"
    val guestClose = "Guest_Close"

    /**
     * This is private, so only code inside this class can read it, unlike every other key here.
     */
    private val pushOpen = "Push_Open"
    val pushArrive = "Push_Arrive"

    val loginPageBack = "LoginPage_Back"
    val loginPageLogin = "LoginPage_Login"
    val loginPageForgetPassword = "LoginPage_ForgetPassword"
    val loginPageNewUser = "LoginPage_NewUser"
    val loginPageQq = "LoginPage_QQ"
    val loginPageWechat = "LoginPage_Wechat"

    val registerPageBack = "RegisterPage_Back"
    val registerPageRegister = "RegisterPage_Register"
    val registerPageLookaround = "RegisterPage_Lookaround"
    val registerPageMail = "RegisterPage_Mail"
    val registerPageMobile = "RegisterPage_Mobile"
    val registerPageQq = "RegisterPage_QQ"
    val registerPageWechat = "RegisterPage_Wechat"

    /**
     * These keys use their own "RegisterandLoginPage" prefix, separate from the login and register
     * page groups.
     */
    val registerAndLoginPageLogin = "RegisterandLoginPage_Login"
    val registerAndLoginPageNewUser = "RegisterandLoginPage_NewUser"


    val appSetting = "App_Seting"
    /**
     * 多设备云同步
     */
    val appSync = "App_Sync"
    val appPush = "App_Push"
    val appScan = "App_Scan"

    val billReport = "Bill_Report"

    /**
     * 多人账本入口点击量
     */
    val billTogether = "Bill_Together"

    /**
     * 记录按钮点击量
     */
    val billRecord = "Bill_Record"
  }

}
