/*
 * Changes the password: the button validates three fields, then sends the old and new passwords as
 * request 4. Success shows a dialog whose button unbinds push. Failures show the cause as a toast
 * unless the error matches isCode0000Or0002.
 */
package com.elderex.qjy.view;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.elderex.qjy.R;
import com.elderex.qjy.common.dialog.DialogClickListener;
import com.elderex.qjy.common.dialog.DialogFactory;
import com.elderex.qjy.common.util.AppHelper;
import com.elderex.qjy.common.util.FormatUtils;
import com.elderex.qjy.data.req.ModifyPasswd;

import net.melbevia.AbsActivity;
import net.melbevia.http.response.DataResponse;
import net.melbevia.http.response.ErrorBean;
import net.melbevia.utils.ClickThrottle;
import net.melbevia.utils.StringUtil;
import net.melbevia.utils.ToastUtil;
import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 修改密码
 * */
public class ModifyPasswdView extends BaseUiView implements View.OnClickListener {
  @ViewInject(id = R.id.modify_passwd_now)
  private EditText mEtNowPasswd;

  @ViewInject(id = R.id.modify_passwd_new)
  private EditText mEtNewPasswd;

  @ViewInject(id = R.id.modify_passwd_confirm_new)
  private EditText mEtConfirmNewPasswd;

  @ViewInject(id = R.id.account_modify_passwd_ok, click = "onClick")
  private Button mBtnComplete;

  public ModifyPasswdView(AbsActivity context) {
    super(context);
  }

  /**
   * 检查输入
   * */
  private boolean checkInput() {
    // Checks run in this order and stop at the first problem, which is shown in one dialog:
    // current password, new password, length, confirmation, then match. Returns true only when all
    // of them pass.
    if (StringUtil.isEmpty(mEtNowPasswd.getText().toString().trim())) {
      showMsg("请输入当前密码");
    } else if (StringUtil.isEmpty(mEtNewPasswd.getText().toString().trim())) {
      showMsg("请输入新密码");
    } else {
      // Length counts the trimmed text: " abc12 " trims to 5 characters and is rejected, while 6
      // to 16 characters pass.
      int size = mEtNewPasswd.getText().toString().trim().length();
      if (size < 6 || size > 16) {
        showMsg("密码必须是6-16位，区分大小写");
      } else if (StringUtil.isEmpty(mEtConfirmNewPasswd.getText().toString().trim())) {
        showMsg("请确认新密码");
      } else if (!StringUtil.isEqual(
          FormatUtils.normalizeText(mEtNewPasswd.getText().toString()),
          FormatUtils.normalizeText(mEtConfirmNewPasswd.getText().toString()))) {
        // Reached when the normalized forms differ; this comparison uses the untrimmed text,
        // unlike the emptiness and length checks.
        showMsg("新密码不一致，请重新输入");
      } else {
        return true;
      }
    }
    return false;
  }

  /**
   * 修改密码
   * */
  private void modifyPasswd() {
    ModifyPasswd passwd = new ModifyPasswd();
    // Both passwords go through FormatUtils.normalizeText, the same step used when comparing the
    // new password with its confirmation.
    passwd.setOpassword(FormatUtils.normalizeText(mEtNowPasswd.getText().toString()));
    passwd.setPassword(FormatUtils.normalizeText(mEtNewPasswd.getText().toString()));

    // Caller id 4 is the value matched in onResult and onError.
    request(4, passwd);
  }

  /**
   * 提示
   * */
  private void showMsg(String msg) {
    DialogClickListener l = new DialogClickListener() {
      @Override
      public void onClick(Dialog dlg) {
        dlg.dismiss();
      }
    };
    // A single-button dialog that only dismisses itself.
    DialogFactory.showSingleButtonDialog(mActivity, msg, "知道了", l);
  }

  @Override
  protected int getContentLayoutId() {
    return R.layout.account_modify_passwd_content;
  }

  @Override
  public void onClick(View v) {
    // Clicks that ClickThrottle reports as too frequent are ignored before any validation runs.
    if (ClickThrottle.isTooFrequent())
      return;

    if (checkInput()) {
      modifyPasswd();
    }
  }

  @Override
  protected void onError(int caller, ErrorBean error) {
    // The base handler runs first; the toast is added only for request 4 errors that do not match
    // isCode0000Or0002.
    super.onError(caller, error);
    switch (caller) {

      case 4:
        if (!error.isCode0000Or0002()) {
          ToastUtil.showBottomToast(mActivity, error.getCause());
        }
        break;
      default:
        break;

    }
  }

  @Override
  protected void onResult(int caller, DataResponse resp) {
    switch (caller) {
      case 4: // 修改密码成功
        DialogClickListener l = new DialogClickListener() {
          @Override
          public void onClick(Dialog dlg) {
            dlg.dismiss();
            // Push is unbound when the user dismisses the success dialog, not when the reply
            // arrives.
            AppHelper.unbindPush(mActivity); // 解绑
          }
        };
        DialogFactory.showChoiceDialog(mActivity, "已成功修改密码", "重新登录", false, l);
        break;

      default:
        break;
    }
  }

  @Override
  protected void setupView() {
    super.setupView();
    // The toolbar shows the back icon on the left and a blue title on a white bar.
    Drawable draw = getResources().getDrawable(R.drawable.tn_away_enabled_icon);
    draw.setBounds(0, 0, draw.getMinimumWidth(), draw.getMinimumHeight());
    getTbLeft().setCompoundDrawables(draw, null, null, null);
    TextView v = getTitle();
    v.setTextColor(getResources().getColor(R.color.blue));
    v.setText(R.string.modify_passwd);

    setTbBackgroundColor(getResources().getColor(R.color.white));
  }
}
