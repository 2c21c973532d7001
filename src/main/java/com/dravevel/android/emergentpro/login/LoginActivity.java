/*
 * Runs a login screen: it prefills the account fields from saved preferences, shows each field's
 * clear button only while that field has text, and on the login button checks that both fields are
 * non-empty before sending them through RequestData.getlogin. A reply of "200" counts as success:
 * the entered values are saved or blanked according to the checkbox, the main tab screen opens,
 * and this screen closes. Any other reply shows an error toast. The trimmed field values are kept
 * in two fields shared by the text watcher and the login path.
 */
package com.dravevel.android.emergentpro.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.android.daqsoft.emergent.R;
import com.dravevel.android.emergentpro.TabMainActivity;
import com.dravevel.android.emergentpro.common.RequestData;

import z.com.basic.PageHelper;
import z.com.basic.ShowToast;
import z.com.basic.SpFile;
import z.com.systemutils.BaseActivity;
import z.com.systemutils.HelpUtils;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_user;
    private Button mButton;
    private EditText et_mima;
    private CheckBox mBoxMima;

    private LinearLayout llAccount;
    private LinearLayout llPwd;
    private ImageButton mCancleUser;
    private ImageButton mCancleMima;
    /**
     * Overwritten both by the text watcher and by clickLogin; the login callback reads the values
     * captured at click time.
     */
    private String strUser;
    private String strMima;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Views must be found before listeners attach; the prefill in initView also runs before
        // the watcher exists, so it does not change clear-button visibility.
        initView();
        setlistener();
    }



    private void setlistener() {
        mButton.setOnClickListener(this);
        mCancleUser.setOnClickListener(this);
        mCancleMima.setOnClickListener(this);
        et_mima.addTextChangedListener(mTextWatcher);
        et_user.addTextChangedListener(mTextWatcher);
    }

    private void initView() {
        mBoxMima = findViewById(R.id.uuyuy_cb);
        et_mima = findViewById(R.id.ac_login_et_mima);
        et_user = findViewById(R.id.ac_login_et_user);
        mButton = findViewById(R.id.denglu);
        llPwd = findViewById(R.id.ll_pwd);
        llAccount = findViewById(R.id.ll_account);
        mCancleMima = findViewById(R.id.activity_login_canclemima);
        mCancleUser = findViewById(R.id.activity_login_cancleuser);
        // Drawable alpha runs 0–255, so 100 gives a partly transparent field background.
        llAccount.getBackground().setAlpha(100);
        llPwd.getBackground().setAlpha(100);
        // Fields are prefilled only when a saved account exists; an empty account resets both
        // fields and the checkbox.
        if (HelpUtils.isnotNull(SpFile.getString("account"))){
            et_user.setText(SpFile.getString("account"));
            et_mima.setText(SpFile.getString("passWord"));
            mBoxMima.setChecked(SpFile.getBoolean("isChecked"));
        }else {
            et_user.setText("");
            et_mima.setText("");
            mBoxMima.setChecked(false);
        }

    }



    @Override
    public void onClick(View v) {
        // One handler serves all three buttons, chosen by view id.
        switch (v.getId()) {
            case R.id.activity_login_cancleuser:
                et_user.setText("");
                break;
            case R.id.activity_login_canclemima:
                et_mima.setText("");
                break;
            case R.id.denglu:
                clickLogin();
                break;
        }
    }

    /**
     * 点击登录
     */
    private void clickLogin() {
        // Trimming means input of only spaces counts as empty in the checks below.
        strUser = et_user.getText().toString().trim();
        strMima = et_mima.getText().toString().trim();
        if (HelpUtils.isnotNull(strUser) && HelpUtils.isnotNull(strMima)) {
            // Note the argument order at the end: password first, then user name.
            RequestData.getlogin(new RequestData.RequestInterface() {
                @Override
                public void returnData(String data) {

                    // Only the exact string "200" is treated as success; any other reply shows the
                    // error toast.
                    if (data.equals("200")){//登陆成功
                        ShowToast.showText("登录成功");
                        // Unchecking the box blanks the saved values, so the next launch opens
                        // with empty fields.
                        if (mBoxMima.isChecked()) {
                            SpFile.putString("account", strUser);
                            SpFile.putString("passWord",strMima);
                            SpFile.putBoolean("isChecked", true);
                        } else {
                            SpFile.putString("account", "");
                            SpFile.putString("passWord","");
                            SpFile.putBoolean("isChecked", false);
                        }
                        PageHelper.startActivity(LoginActivity.this, new TabMainActivity());
                        // Finishing removes the login screen, so going back from the main screen
                        // does not return here.
                        finish();
                    }else{
                        ShowToast.showText("用户名或密码错误请重新登录");
                    }
                }

                @Override
                public void returnFailer(int code) {

                }
            },strMima,strUser);

        } else if (!HelpUtils.isnotNull(strUser)) {
            ShowToast.showText("用户名不能为空");
        } else if (!HelpUtils.isnotNull(strMima)) {
            ShowToast.showText("密码不能为空");
        }
    }

    /**
     * One watcher serves both fields and re-reads both on every edit, updating both clear buttons
     * together.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            strUser = et_user.getText().toString().trim();
            strMima = et_mima.getText().toString().trim();
            // A trimmed length of 0 ends with the button hidden, so a field holding only spaces
            // shows no clear button.
            if (strUser.length() >= 1) {
                mCancleUser.setVisibility(View.VISIBLE);
            } else {
                if (HelpUtils.isnotNull(strUser)) {
                    mCancleUser.setVisibility(View.VISIBLE);
                } else {
                    mCancleUser.setVisibility(View.GONE);
                }

            }

            if (strMima.length() >= 1) {
                mCancleMima.setVisibility(View.VISIBLE);
            } else {
                if (HelpUtils.isnotNull(strMima)) {
                    mCancleMima.setVisibility(View.VISIBLE);
                } else {
                    mCancleMima.setVisibility(View.GONE);
                }
            }
        }
    };

}
