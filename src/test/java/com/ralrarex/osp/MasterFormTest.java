package com.ralrarex.osp;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralrarex.osp.fragment.MasterFragment;
import com.ralrarex.osp.fragment.PartTimeMasterFragment;
import com.ralrarex.osp.fragment.SubsidiaryMasterFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding and editing a master, and the choices and checks of its form. */
public class MasterFormTest extends MasterSteps {

    private MasterFragment masters;

    /** As a partner: the part-time masters tab, then its add button. */
    private AddMasterActivity openAddForm(String mobile) {
        masters = openMasters(mobile);
        chooseRole(masters, 1);
        tap(((ViewGroup) masters.getView().findViewById(R.id.fixedIndicatorView)).getChildAt(1));
        tap(masters.getView().findViewById(R.id.tv_right_title_button));
        AddMasterActivity form = open(AddMasterActivity.class);
        settle();
        return form;
    }

    private static SelectSkillActivity openSkills(AddMasterActivity form) {
        tap(form.findViewById(R.id.ll_service_skill));
        return open(SelectSkillActivity.class);
    }

    private static View cell(Object parent, int viewId, int position) {
        View root = parent instanceof Dialog ? ((Dialog) parent).getWindow().getDecorView()
                : parent instanceof View ? (View) parent : ((android.app.Activity) parent).getWindow().getDecorView();
        return ((RecyclerView) root.findViewById(viewId)).getChildAt(position);
    }

    /** Checks one category of the first skill group (空调), confirms and waits for the picker to close. */
    private static void chooseSkill(AddMasterActivity form, int category) {
        SelectSkillActivity skills = openSkills(form);
        tap(cell(skills, R.id.rl_skills, 0));
        tap(cell(cell(skills, R.id.rl_skill_item, 0), R.id.rl_skill_name, category));
        tap(skills.findViewById(R.id.tv_confirm));
        assertTrue(skills.isFinishing());
    }

    /** Checks one area of the first city (上海市) and confirms. */
    private static void chooseArea(AddMasterActivity form, int area) {
        tap(form.findViewById(R.id.ll_service_area));
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(cell(dialog, R.id.rv_city, 0));
        tap(cell(dialog, R.id.rl_select_service_area, area));
        tap(dialog.findViewById(R.id.tv_confirm));
    }

    private static void save(AddMasterActivity form) {
        tap(form.findViewById(R.id.ll_commit));
        settle();
    }

    @Test
    public void partnerAddsAPartTimeMaster() throws Exception {
        AddMasterActivity form = openAddForm(MOBILE);
        assertEquals("添加师傅", text(form, R.id.tv_activity_title));
        pickPhoto(form, R.id.iv_master_photo);
        assertEquals(View.INVISIBLE, form.findViewById(R.id.tv_master_phone_tip).getVisibility());
        pickPhoto(form, R.id.iv_cd_card_frontage);
        pickPhoto(form, R.id.iv_cd_card_opposite);
        chooseSkill(form, 1);
        assertEquals("空调(柜机)", text(form, R.id.et_service_skill));
        chooseArea(form, 2);
        assertEquals("浦东新区", text(form, R.id.et_service_area));
        tap(form.findViewById(R.id.ll_provincial_city));
        Dialog cities = ShadowDialog.getLatestDialog();
        ViewGroup picker = (ViewGroup) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) picker.getChildAt(0)).performItemClick(null, 2, 2);
        ((ListView) picker.getChildAt(1)).performItemClick(null, 1, 1);
        assertEquals("广东省深圳市", text(form, R.id.et_provincial_city));
        assertFalse(cities.isShowing());
        type(form, R.id.et_master_name, "周师傅");
        type(form, R.id.et_master_phone, "13900000021");
        type(form, R.id.et_master_cd_card, "31010419900101123X");
        tap(form.findViewById(R.id.ll_woman));

        save(form);
        assertEquals("该手机号已被其他师傅使用", toast());
        assertEquals("周师傅", text(form, R.id.et_master_name));

        type(form, R.id.et_master_phone, "13900000099");
        save(form);
        assertEquals("添加成功！", toast());
        assertEquals("", text(form, R.id.et_master_name));
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_master_phone_tip).getVisibility());
        ListView list = rows(child(masters, PartTimeMasterFragment.class), 3);
        assertEquals("周师傅", text(list.getChildAt(2), R.id.tv_master_name));
        assertEquals("空调(柜机)", text(list.getChildAt(2), R.id.tv_service_category));
        assertEquals("浦东新区", text(list.getChildAt(2), R.id.tv_service_area));
        String[] objects = new File(app().getFilesDir(), "oss/example-bucket/app").list();
        Arrays.sort(objects);
        assertTrue(call("/v1/partner-master/list").contains("\"recent_photo\":\"http://images.service.example/app/" + objects[0] + "\""));
    }

    @Test
    public void editingAMasterStartsFromItsInfo() throws Exception {
        ListView list = rows(child(openMasters(MOBILE), SubsidiaryMasterFragment.class), 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MasterDetailsActivity details = open(MasterDetailsActivity.class);
        tap(details.findViewById(R.id.tv_right_title_button));
        AddMasterActivity form = open(AddMasterActivity.class);
        assertEquals("编辑师傅", text(form, R.id.tv_activity_title));
        waitFor("the form", () -> text(form, R.id.et_master_name).equals("张师傅"));
        assertEquals("310101198001011234", text(form, R.id.et_master_cd_card));
        assertEquals("空调(挂机、柜机)", text(form, R.id.et_service_skill));
        assertEquals("黄浦区、徐汇区", text(form, R.id.et_service_area));

        pickPhoto(form, R.id.iv_master_photo);
        pickPhoto(form, R.id.iv_cd_card_frontage);
        pickPhoto(form, R.id.iv_cd_card_opposite);
        type(form, R.id.et_master_name, "张大伟");
        save(form);
        assertEquals("编辑成功！", toast());
        waitFor("the form to close", form::isFinishing);
        waitFor("the details to reload", () -> text(details, R.id.tv_master_name).equals("张大伟"));
        assertEquals("挂机、柜机", text(((ViewGroup) details.findViewById(R.id.ll_service_skills)).getChildAt(0), R.id.tv_skillname));
    }
}
