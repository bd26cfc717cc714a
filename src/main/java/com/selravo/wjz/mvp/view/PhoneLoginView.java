package com.selravo.wjz.mvp.view;

import com.selravo.wjz.mvp.ViewFinder;
import com.selravo.wjz.ui.view.TimerButton;

/**
 * Fields are read and written by view id rather than through dedicated getters, while the code
 * timer is reached through its own button.
 */
public interface PhoneLoginView extends ViewFinder {

    /**
     * 设置phone的样式
     * @param enable Ture 手机验证码可更改，密码不可更改；false 手机验证码不可更改，密码可更改
     */
    void setPhoneStyle( boolean enable);
    /**
     * 设置phone的样式
     * @param enable Ture 手机验证码不可更改，密码可更改；false 手机验证码可更改，密码不可更改
     */
    void setPasswordStyle( boolean enable);

    /**
     * @return  验证码的计时器Button
     */
    TimerButton getCodeTimerButton();

    String getEditText(int id);

    void setText(int id, String text);
}
