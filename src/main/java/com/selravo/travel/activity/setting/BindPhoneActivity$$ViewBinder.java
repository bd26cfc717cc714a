/*
 * Copies nine layout views into the matching fields of a BindPhoneActivity when bind runs, and
 * clears the same fields when unbind runs. bind looks up each id in the given source through the
 * ButterKnife Finder and casts the view to the field's declared type. unbind mirrors bind, so a
 * field added to or removed from one list must be changed in the other as well.
 */
package com.selravo.travel.activity.setting;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.balysv.materialripple.MaterialRippleLayout;
import com.selravo.travel.R;
import com.selravo.travel.ui.view.EditInfoItemLayout;
import com.selravo.wjz.ui.view.TimerButton;

public class BindPhoneActivity$$ViewBinder<T extends BindPhoneActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with an error naming the quoted field when the id is absent from
        // the source, so every id here must exist in the bound layout; castView then converts the
        // view to the field's type and reuses the same text in its error.
        target.edBindPhoneViewPhone = finder.castView((View) finder.findRequiredView(source, R.id.ed_bind_phone_view_phone, "field 'edBindPhoneViewPhone'"), R.id.ed_bind_phone_view_phone, "field 'edBindPhoneViewPhone'");
        target.edBindPhoneViewEmail = finder.castView((View) finder.findRequiredView(source, R.id.ed_bind_phone_view_email, "field 'edBindPhoneViewEmail'"), R.id.ed_bind_phone_view_email, "field 'edBindPhoneViewEmail'");
        target.rl_pwd = finder.castView((View) finder.findRequiredView(source, R.id.rl_pwd, "field 'rl_pwd'"), R.id.rl_pwd, "field 'rl_pwd'");
        target.cb_bind_phone_view_pwd = finder.castView((View) finder.findRequiredView(source, R.id.cb_bind_phone_view_pwd, "field 'cb_bind_phone_view_pwd'"), R.id.cb_bind_phone_view_pwd, "field 'cb_bind_phone_view_pwd'");
        target.et_bind_phone_view_pwd = finder.castView((View) finder.findRequiredView(source, R.id.et_bind_phone_view_pwd, "field 'et_bind_phone_view_pwd'"), R.id.et_bind_phone_view_pwd, "field 'et_bind_phone_view_pwd'");
        // The field name differs from its id here: layoutBind receives the view whose id is
        // bottom_hold_layout_bind.
        target.layoutBind = finder.castView((View) finder.findRequiredView(source, R.id.bottom_hold_layout_bind, "field 'layoutBind'"), R.id.bottom_hold_layout_bind, "field 'layoutBind'");
        target.et_regist_phone_verification_code = finder.castView((View) finder.findRequiredView(source, R.id.et_regist_phone_verification_code, "field 'et_regist_phone_verification_code'"), R.id.et_regist_phone_verification_code, "field 'et_regist_phone_verification_code'");
        target.btn_get_verification_code = finder.castView((View) finder.findRequiredView(source, R.id.btn_get_verification_code, "field 'btn_get_verification_code'"), R.id.btn_get_verification_code, "field 'btn_get_verification_code'");
        target.tv_sure = finder.castView((View) finder.findRequiredView(source, R.id.tv_sure, "field 'tv_sure'"), R.id.tv_sure, "field 'tv_sure'");
    }

    @Override
    public void unbind(T target) {
        // Setting each field to null drops the activity's references to the views once unbinding
        // happens.
        target.edBindPhoneViewPhone = null;
        target.edBindPhoneViewEmail = null;
        target.rl_pwd = null;
        target.cb_bind_phone_view_pwd = null;
        target.et_bind_phone_view_pwd = null;
        target.layoutBind = null;
        target.et_regist_phone_verification_code = null;
        target.btn_get_verification_code = null;
        target.tv_sure = null;
    }
}
