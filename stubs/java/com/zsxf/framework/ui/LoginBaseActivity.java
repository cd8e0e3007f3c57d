package com.zsxf.framework.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * Sign-in STAND-IN for the maker's client library (com.zsxf.framework) login screen: a phone field and a
 * login button; the backend (api/user/login) gives a token for the phone, which comes back as the result
 * under the extra named by the "resultKey" extra.
 */
public class LoginBaseActivity extends AppCompatActivity {
    private EditText phoneEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setId(View.generateViewId());
        title.setText("登录");
        title.setTextSize(22);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        phoneEdit = new EditText(this);
        phoneEdit.setId(View.generateViewId());
        phoneEdit.setHint("请输入手机号");
        phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
        root.addView(phoneEdit);

        Button login = new Button(this);
        login.setId(View.generateViewId());
        login.setText("登录");
        login.setOnClickListener(v -> login());
        root.addView(login);
        setContentView(root);
    }

    private void login() {
        String phone = phoneEdit.getText().toString().trim();
        if (phone.isEmpty()) {
            Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        String appId = getIntent().getStringExtra("myAppId");
        OkHttpUtils.get().url("http://api.example:8088/api/user/login")
                .addParams("app_id", appId == null ? "" : appId)
                .addParams("phone", phone)
                .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        String token = null;
                        try {
                            JsonObject json = JsonParser.parseString(response).getAsJsonObject();
                            if ("0".equals(json.get("code").getAsString())) {
                                token = json.getAsJsonObject("data").get("token").getAsString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (token == null || token.isEmpty()) {
                            failed();
                            return;
                        }
                        String resultKey = getIntent().getStringExtra("resultKey");
                        setResult(RESULT_OK, new Intent().putExtra(resultKey == null ? "resultKey" : resultKey, token));
                        finish();
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        failed();
                    }
                });
    }

    private void failed() {
        Toast.makeText(this, "登录失败", Toast.LENGTH_SHORT).show();
    }
}
