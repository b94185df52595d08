/*
 * Lets the user type feedback and post it to a server as a single "content" form parameter. A
 * click on the commit button goes through isValidView, then submitFeedback checks the text, shows
 * a loading state and posts asynchronously. On error the activity stays open with a toast; on
 * success a dialog appears and the activity finishes one second later.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.view.MessageDialog;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Read only when the user submits; it is bound in initViews, which must run first.
     */
    private EditText feedbackEdit;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_feedback);
        initViews();
    }

    public void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_activity_title);
        View back = findViewById(R.id.iv_left_title_button);
        feedbackEdit = (EditText) findViewById(R.id.et_feedback);
        View commitBtn = findViewById(R.id.tv_commit);

        tvTitle.setText(R.string.title_activity_feedback);
        back.setOnClickListener(this);
        commitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_commit:
                // Submission goes ahead only when the base class's isValidView accepts the clicked
                // view.
                if (isValidView(v))
                    submitFeedback();
                break;
            case R.id.iv_left_title_button:
                finish();
                break;
        }
    }


    private void submitFeedback() {
        final String msg = feedbackEdit.getText().toString();
        // String.isEmpty is true only for zero length, so text made only of spaces is still sent.
        if (msg.isEmpty()) {
            Toast.makeText(this, R.string.tip_must_input_feedback, Toast.LENGTH_SHORT)
                 .show();
        } else {
            // Capacity 1 because exactly one parameter is sent.
            Map<String, String> params = new HashMap<>(1);
            params.put("content", msg);

            // Every callback path calls hideLoading, so the loading state never outlives the
            // request.
            showLoading();
            OkHttpUtils.post()
                       .url("http://api.example/v1/user/feedback")
                       .params(params)
                       .build()
                       .execute(new ResultCallback<Void>() {
                           @Override
                           public void onError(Call call, Exception e, int id) {
                               // The activity stays open with the typed text intact, so the user
                               // can submit again.
                               hideLoading();
                               Toast.makeText(FeedbackActivity.this, "提交数据时,访问服务出错!",
                                       Toast.LENGTH_SHORT).show();
                           }

                           @Override
                           public void onResponse(Void response, int id) {
                               hideLoading();

                               final MessageDialog messageDialog = new MessageDialog(FeedbackActivity.this);
                               messageDialog.setMessage("提交成功！");
                               messageDialog.show();
                               // Delaying finish by 1000 ms through the inherited handler leaves
                               // the success dialog visible for about a second before the screen
                               // closes.
                               handler.postDelayed(new Runnable() {
                                   @Override
                                   public void run() {
                                       finish();
                                   }
                               }, 1000);
                           }
                       });
        }
    }
}
