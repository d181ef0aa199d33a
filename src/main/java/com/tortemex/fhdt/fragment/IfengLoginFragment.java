/*
 * Collects account, password and captcha, checks that none is blank, and posts a login request
 * through HttpTask whose reply goes to a LoginResultCallback. The account text decides the type
 * sent: an email address gives "2", an all-digit string gives "3", anything else "1".
 * submitDeviceLogin builds a second, signed request to the sign-in endpoint whose reply goes to an
 * OauthLoginCallback. A captcha image is requested when the view is built and again whenever the
 * refresh text is tapped.
 */
package com.tortemex.fhdt.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.tortemex.fhdt.R;
import com.tortemex.fhdt.util.ActivityLauncher;
import com.tortemex.fhdt.util.FMApplication;
import com.tortemex.fhdt.util.HttpTask;
import com.tortemex.fhdt.util.PreferenceHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class IfengLoginFragment extends BaseFragment implements View.OnClickListener {
    private EditText accountInput;
    private EditText passwordInput;
    private EditText authInput;
    private Button forgotPasswordButton;
    private Button loginButton;
    private TextView refreshCaptchaText;

    ImageView captchaImage;
    /**
     * Holds the latest login or sign-in task; each submission replaces it.
     */
    private HttpTask loginTask;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ifeng_login, container, false);

        accountInput = (EditText) view.findViewById(R.id.txtLoginAccount);
        passwordInput = (EditText) view.findViewById(R.id.txtLoginPassword);
        authInput = (EditText) view.findViewById(R.id.txtLoginAuth);
        forgotPasswordButton = (Button) view.findViewById(R.id.btnForgotPassword);
        loginButton = (Button) view.findViewById(R.id.btnLogin);
        captchaImage = (ImageView) view.findViewById(R.id.imgAuth);
        refreshCaptchaText = (TextView) view.findViewById(R.id.txtAnotherAuth);

        forgotPasswordButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        refreshCaptchaText.setOnClickListener(this);

        // A captcha is fetched as soon as the view exists, since login needs a captcha value.
        loadCaptcha();
        return view;
    }

    final void showMessage() {
        PreferenceHelper.getInstance().getString(getString(R.string.pref_device_token));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnForgotPassword:
                    ActivityLauncher.openEmailAuth(getActivity(), "找回密码", "https://id.radio.example/findpass/inputid", false);
                break;
            case R.id.btnLogin:
                // The && chain stops at the first failing check, so only that check's toast is
                // shown.
                if (validateAccount() && validatePassword() && validateAuthCode()) {
                    String account = accountInput.getText().toString().trim();
                    String password = passwordInput.getText().toString().trim();
                    String captcha = authInput.getText().toString().trim();
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Hides the soft keyboard before the request is sent.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    if (isEmailAccount()) {
                        submitLogin(account, password, captcha, "2");
                    } else if (isNumericAccount()) {
                        submitLogin(account, password, captcha, "3");
                    } else {
                        submitLogin(account, password, captcha, "1");
                    }
                }
                break;
            case R.id.txtAnotherAuth:
                loadCaptcha();
                break;
            default:
                break;
        }
    }

    private void submitLogin(String account, String password, String captcha, String accountType) {
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("u", account));
        list.add(new BasicNameValuePair("k", password));
        list.add(new BasicNameValuePair("type", accountType));
        list.add(new BasicNameValuePair("auth", captcha));
        // The five form fields are sent in this order to the user_login_account endpoint named by
        // a string resource.
        list.add(new BasicNameValuePair("auto", "true"));

        // The callback receives the account type and account so it can act on them once the reply
        // arrives.
        LoginResultCallback callback = new LoginResultCallback(IfengLoginFragment.this, accountType, account);
        loginTask = new HttpTask(callback, list, false, true);
        loginTask.execute(new String[] { getString(R.string.user_login_account) });
    }

    /**
     * Package-private and final, so other classes in this package can start the device sign-in
     * once they hold an account and token.
     */
    final void submitDeviceLogin(String account, String token) {
        String deviceToken = getDeviceToken();
        List<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        list.add(new BasicNameValuePair("uname", account));
        list.add(new BasicNameValuePair("devicetoken", deviceToken));
        list.add(new BasicNameValuePair("v", getString(R.string.version)));
        list.add(new BasicNameValuePair("type", "ifeng"));
        // userinfo is sent empty, and neither it nor type is included in the signed string below.
        list.add(new BasicNameValuePair("userinfo", ""));
        list.add(new BasicNameValuePair("platform", getString(R.string.platform)));
        // request signature over the parameters followed by the app key
        String sign = computeSign("uname=" + account + "devicetoken=" + deviceToken
                + "platform=" + getString(R.string.platform) + "v=" + getString(R.string.version)
                + getString(R.string.password_key));
        // The signed string joins name=value pairs with no separators in the order uname,
        // devicetoken, platform, v, then appends the key resource, which differs from the order
        // the list is built in.
        list.add(new BasicNameValuePair("sign", sign));
        // The token is not sent in this request; it is handed to the callback together with the
        // account.
        OauthLoginCallback callback = new OauthLoginCallback(IfengLoginFragment.this, token, account);
        loginTask = new HttpTask(callback, list, false, true);
        loginTask.execute(new String[] { getString(R.string.user_signin) });
    }

    private boolean validateAccount() {
        boolean valid = true;
        String account = accountInput.getText().toString().trim();
        if (TextUtils.isEmpty(account)) {
            valid = false;
            showToast(getString(R.string.account_cannot_be_blank));
        }
        return valid;
    }

    private boolean validatePassword() {
        boolean valid = true;
        String password = passwordInput.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            valid = false;
            showToast(getString(R.string.password_cannot_be_blank));
        } else {
            if (password.equals(getString(R.string.weak_password_length))) {
                valid = false;
                showToast(getString(R.string.password_cannot_be_blank));
            }
        }

        return valid;
    }

    private boolean validateAuthCode() {
        boolean valid = true;
        String captcha = authInput.getText().toString().trim();
        if (TextUtils.isEmpty(captcha)) {
            valid = false;
            showToast(getString(R.string.captcha_cannot_be_blank));
        }

        return valid;
    }

    private boolean isEmailAccount() {
        String account = accountInput.getText().toString().trim();
        String rule = "^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$";
        return !TextUtils.isEmpty(account) && account.matches(rule);
    }

    private boolean isNumericAccount() {
        String account = accountInput.getText().toString().trim();
        // The pattern also accepts an empty string, so the isEmpty guard is what keeps a blank
        // account from counting as numeric.
        String rule = "[0-9]*";
        return !TextUtils.isEmpty(account) && account.matches(rule);
    }

    private void loadCaptcha() {
        ArrayList<BasicNameValuePair> list = new ArrayList<BasicNameValuePair>();
        CaptchaImageCallback captchaCallback = new CaptchaImageCallback(this);
        // Each call starts a new task with no parameters; its string resource is read through
        // FMApplication rather than the fragment.
        HttpTask loadTask = new HttpTask(captchaCallback, list, true, false);
        loadTask.execute(new String[] { FMApplication.getInstance().getString(R.string.user_captcha) });
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getString(R.string.ifeng_login_page_name));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getString(R.string.ifeng_login_page_name));
    }
}
