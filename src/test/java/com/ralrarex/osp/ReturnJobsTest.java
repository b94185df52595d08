/*
 * Tests giving a work back: a servicer (role 2) does it from a list row and a partner (role 1)
 * from the work's detail. Both go through a first dialog and then a reason dialog, whose commit
 * rejects an empty reason or one over 100 characters and otherwise makes the work leave the list.
 */
package com.ralrarex.osp;

import android.app.Dialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class ReturnJobsTest extends DispatchSteps {

    @Test
    public void servicerGivesBackAWorkWithAReasonOfAtMost100Characters() {
        MainActivity main = openMain(2);
        tapInRow(main, 1, "W2002", R.id.tv_order_return);
        // On this confirmation the confirming button carries the id tv_cancel, so that id is
        // tapped to go on.
        assertEquals("确定", text(ShadowDialog.getLatestDialog(), R.id.tv_cancel));
        tapInDialog(R.id.tv_cancel);
        Dialog reason = ShadowDialog.getLatestDialog();
        tap(reason, R.id.btn_commit);
        assertEquals("请填写退单原因！", toast());
        // 101 copies of one character, one over the limit; the dialog must stay open after the
        // toast.
        type(reason, R.id.et_reason, new String(new char[101]).replace('\0', '改'));
        tap(reason, R.id.btn_commit);
        assertEquals("原因100字以内！", toast());
        assertTrue(reason.isShowing());

        // A valid reason that contains a space.
        type(reason, R.id.et_reason, "客户 改期");
        tap(reason, R.id.btn_commit);
        waitFor("the reason dialog to close", () -> !reason.isShowing());
        waitFor("W2002 to leave the list", () -> row(main, "W2002") == null);
    }

    @Test
    public void partnerGivesBackAWorkFromItsDetail() {
        MainActivity main = openMain(1);
        tapRow(main, "W1002");
        InstallOrderDetailsActivity detail = open(InstallOrderDetailsActivity.class);
        waitFor("the detail", () -> "申请退单".equals(text(detail, R.id.tv_change_master)));
        tap(detail, R.id.tv_change_master);
        assertTrue(text(ShadowDialog.getLatestDialog(), R.id.tv_text).contains("退单率"));
        tapInDialog(R.id.tv_confirm);
        type(ShadowDialog.getLatestDialog(), R.id.et_reason, "不在服务范围");
        tap(ShadowDialog.getLatestDialog(), R.id.btn_commit);
        waitFor("the detail to close", detail::isFinishing);
        waitFor("W1002 to leave the list", () -> row(main, "W1002") == null);
    }
}
