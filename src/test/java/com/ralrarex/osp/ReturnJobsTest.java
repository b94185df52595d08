package com.ralrarex.osp;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReturnJobsTest extends DispatchSteps {

    @Test
    public void servicerGivesBackAWorkWithAReasonOfAtMost100Characters() {
        MainActivity main = openMain(2);
        tapTab(main, 1);
        waitForRow(main, "W2002").findViewById(R.id.tv_order_return).performClick();
        assertEquals("确定", text(ShadowDialog.getLatestDialog().findViewById(R.id.fl_root), R.id.tv_cancel));
        tapInDialog(R.id.tv_cancel);
        Dialog reason = ShadowDialog.getLatestDialog();
        reason.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写退单原因！", ShadowToast.getTextOfLatestToast());
        ((EditText) reason.findViewById(R.id.et_reason)).setText(new String(new char[101]).replace('\0', '改'));
        reason.findViewById(R.id.btn_commit).performClick();
        assertEquals("原因100字以内！", ShadowToast.getTextOfLatestToast());
        assertTrue(reason.isShowing());

        ((EditText) reason.findViewById(R.id.et_reason)).setText("客户 改期");
        reason.findViewById(R.id.btn_commit).performClick();
        waitFor("the reason dialog to close", () -> !reason.isShowing());
        waitFor("W2002 to leave the list", () -> row(shownOrderList(main), "W2002") == null);
    }
    @Test
    public void partnerGivesBackAWorkFromItsDetail() {
        MainActivity main = openMain(1);
        tapRow(main, "W1002");
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        View button = detail.findViewById(R.id.tv_change_master);
        waitFor("the detail", () -> "申请退单".equals(((TextView) button).getText().toString()));
        button.performClick();
        assertTrue(text(ShadowDialog.getLatestDialog().findViewById(R.id.fl_root), R.id.tv_text).contains("退单率"));
        tapInDialog(R.id.tv_confirm);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((EditText) reason.findViewById(R.id.et_reason)).setText("不在服务范围");
        reason.findViewById(R.id.btn_commit).performClick();
        waitFor("the detail to close", detail::isFinishing);
        waitFor("W1002 to leave the list", () -> row(shownOrderList(main), "W1002") == null);
    }
}
