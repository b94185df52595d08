/*
 * Walks AddMasterActivity through adding and editing masters against the test server, using
 * MasterSteps helpers to open the masters tab, tap list cells and pick photos. openAddForm keeps
 * the MasterFragment in masters, so a test can later read the part-time list it holds. fillIn
 * completes every field but the phone, using the skill picker activity, the area dialog and the
 * two-list province and city picker. Each save is followed by settle before its toast is read. The
 * checks test compares the partner list before and after to show that no refused save reached the
 * server.
 */
package com.ralrarex.osp;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralrarex.osp.fragment.MasterFragment;
import com.ralrarex.osp.fragment.PartTimeMasterFragment;
import com.ralrarex.osp.fragment.SubsidiaryMasterFragment;
import com.ralrarex.osp.utils.AppPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Adding and editing a master, and the choices and checks of its form. */
public class MasterFormTest extends MasterSteps {

    /**
     * Set only by openAddForm; partnerAddsAPartTimeMaster reads it after saving to find the
     * part-time list.
     */
    private MasterFragment masters;

    /** As a partner: the part-time masters tab, then its add button. */
    private AddMasterActivity openAddForm(String mobile) {
        // Chooses role 1 in the masters view, moves to the second cell of the fixed indicator and
        // taps the title bar's right button; open then builds the form this starts.
        masters = openMasters(mobile);
        chooseRole(masters.getView(), 1);
        tap(cell(masters.getView().findViewById(R.id.fixedIndicatorView), 1));
        tap(masters.getView().findViewById(R.id.tv_right_title_button));
        return open(AddMasterActivity.class);
    }

    private static SelectSkillActivity openSkills(AddMasterActivity form) {
        tap(form.findViewById(R.id.ll_service_skill));
        return open(SelectSkillActivity.class);
    }

    private static View category(SelectSkillActivity skills, int group, int position) {
        // A category is found in two steps: the group's cell in the skill item list, then the cell
        // at position in that group's name list.
        return cell(cell(skills.findViewById(R.id.rl_skill_item), group).findViewById(R.id.rl_skill_name), position);
    }

    private static void save(AddMasterActivity form) {
        // settle lets the save request and its callbacks finish before the caller reads the toast
        // or the form.
        tap(form.findViewById(R.id.ll_commit));
        settle();
    }

    /** Fills in everything the form asks for but the phone number. */
    private static void fillIn(AddMasterActivity form) throws Exception {
        pickPhoto(form, R.id.iv_master_photo);
        assertEquals(View.INVISIBLE, form.findViewById(R.id.tv_master_phone_tip).getVisibility());
        pickPhoto(form, R.id.iv_cd_card_frontage);
        pickPhoto(form, R.id.iv_cd_card_opposite);
        SelectSkillActivity skills = openSkills(form);
        // Checks the first skill, then the second category of its first group; the form shows the
        // skill with that category in brackets.
        tap(cell(skills.findViewById(R.id.rl_skills), 0));
        tap(category(skills, 0, 1));
        tap(skills.findViewById(R.id.tv_confirm));
        assertEquals("空调(柜机)", text(form, R.id.et_service_skill));
        tap(form.findViewById(R.id.ll_service_area));
        Dialog areas = ShadowDialog.getLatestDialog();
        // The first city, then the third area in that city.
        tap(cell(areas.findViewById(R.id.rv_city), 0));
        tap(cell(areas.findViewById(R.id.rl_select_service_area), 2));
        tap(areas.findViewById(R.id.tv_confirm));
        assertEquals("浦东新区", text(form, R.id.et_service_area));
        tap(form.findViewById(R.id.ll_provincial_city));
        Dialog cities = ShadowDialog.getLatestDialog();
        // The province and city picker has no ids: its two lists are the first and second children
        // of the content's first child. Clicking position 2 in the first list and 1 in the second
        // picks the province, then the city.
        ViewGroup picker = (ViewGroup) ((ViewGroup) cities.findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) picker.getChildAt(0)).performItemClick(null, 2, 2);
        ((ListView) picker.getChildAt(1)).performItemClick(null, 1, 1);
        assertEquals("广东省深圳市", text(form, R.id.et_provincial_city));
        type(form, R.id.et_master_name, "周师傅");
        // An 18-character number ending in X, which passes all of the id checks.
        type(form, R.id.et_master_cd_card, "31010419900101123X");
        tap(form.findViewById(R.id.ll_woman));
    }

    @Test
    public void partnerAddsAPartTimeMaster() throws Exception {
        AddMasterActivity form = openAddForm(MOBILE);
        assertEquals("添加师傅", text(form, R.id.tv_activity_title));
        fillIn(form);
        // This number already belongs to another master, so the save is refused and the filled-in
        // form is kept.
        type(form, R.id.et_master_phone, "13900000021");
        save(form);
        assertEquals("该手机号已被其他师傅使用", toast());
        assertEquals("周师傅", text(form, R.id.et_master_name));

        type(form, R.id.et_master_phone, "13900000099");
        save(form);
        assertEquals("添加成功！", toast());
        // A successful add empties the form, ready for the next master.
        assertEquals("", text(form, R.id.et_master_name));
        // The part-time list of the kept fragment, read with three rows expected, shows the new
        // master in the third row.
        ListView list = rows(child(masters, PartTimeMasterFragment.class), 3);
        assertEquals("周师傅", text(list.getChildAt(2), R.id.tv_master_name));
        assertEquals("空调(柜机)", text(list.getChildAt(2), R.id.tv_service_category));
        // The partner list from the server must hold the first upload's name under the image host,
        // which shows that the photo was uploaded and its address saved.
        assertTrue(call(AppPreferences.getInstance().getAccessToken(), "/v1/partner-master/list")
                .contains("\"http://images.service.example/app/" + uploads()[0] + "\""));
    }

    @Test
    public void editingAMasterStartsFromItsInfo() throws Exception {
        // Opens the first subsidiary master's details, then the edit form from the details'
        // title-bar button.
        ListView list = rows(child(openMasters(MOBILE), SubsidiaryMasterFragment.class), 2);
        list.performItemClick(list.getChildAt(0), 0, 0);
        MasterDetailsActivity details = open(MasterDetailsActivity.class);
        tap(details.findViewById(R.id.tv_right_title_button));
        AddMasterActivity form = open(AddMasterActivity.class);
        assertEquals("编辑师傅", text(form, R.id.tv_activity_title));
        // The form fills in the master's info after it opens, so the test waits for the name
        // before it reads the other fields.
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
        // A successful edit closes the form, and the details screen reloads to show the new name
        // and skills.
        waitFor("the form to close", form::isFinishing);
        waitFor("the details to reload", () -> text(details, R.id.tv_master_name).equals("张大伟"));
        assertEquals("挂机、柜机", text(((ViewGroup) details.findViewById(R.id.ll_service_skills)).getChildAt(0), R.id.tv_skillname));
    }

    @Test
    public void formChecksStopTheSaveWithTheirMessage() throws Exception {
        AddMasterActivity form = openAddForm(MOBILE);
        // A snapshot of the partner list, compared at the end to show that no refused save sent a
        // request.
        String before = call(AppPreferences.getInstance().getAccessToken(), "/v1/partner-master/list");
        save(form);
        assertEquals("请上传师傅照片！", toast());
        pickPhoto(form, R.id.iv_master_photo);
        int phone = R.id.et_master_phone, name = R.id.et_master_name, id = R.id.et_master_cd_card;
        // Each row gives a field, the text to type and the expected toast. Values are never
        // cleared, so each row fixes one check and reveals the next; e.g. typing 13900000099
        // passes the phone checks and exposes the missing name. A lower-case x passes the id
        // checks and leads to the photo message.
        Object[][] checks = {{phone, "", "请输入师傅电话！"}, {phone, "1390000009", "电话号码必须为11位！"},
                {phone, "13900000099", "请输入师傅姓名！"}, {name, "周-", "师傅姓名不能出现特殊符号！"},
                {name, "周", "请输入师傅身份证号！"}, {id, "3101041990", "身份证号必须为18位数字或者17位数字+X!"},
                {id, "31010A19900101123X", "身份证号前17位必须为位数字！"},
                {id, "31010419900101123Y", "18位身份证号最后一位必须为数字或者X"}, {id, "31010419900101123x", "请上传身份证正面照！"}};
        for (Object[] check : checks) {
            type(form, (Integer) check[0], (String) check[1]);
            save(form);
            assertEquals(check[2], toast());
        }
        pickPhoto(form, R.id.iv_cd_card_frontage);
        save(form);
        assertEquals("请上传身份证背面照！", toast());
        pickPhoto(form, R.id.iv_cd_card_opposite);
        save(form);
        assertEquals("请选择师傅技能！", toast());
        SelectSkillActivity skills = openSkills(form);
        // Checking only the third skill is enough to pass the skill check.
        tap(cell(skills.findViewById(R.id.rl_skills), 2));
        tap(skills.findViewById(R.id.tv_confirm));
        save(form);
        assertEquals("请选择师傅服务区域！", toast());
        assertEquals(before, call(AppPreferences.getInstance().getAccessToken(), "/v1/partner-master/list"));
    }

    @Test
    public void noSkillsOrAreasToOfferShowTheirMessages() {
        // For this account the form toasts as soon as it opens that no service area can be chosen.
        AddMasterActivity form = openAddForm("13800000006");
        assertEquals("当前没有可选择的服务区域！", toast());
        tap(form.findViewById(R.id.ll_service_skill));
        assertEquals("没有服务技能可选！", toast());
        // With no skills to offer, the skill picker is never started.
        assertNull(shadowOf(app()).getNextStartedActivity());
        tap(form.findViewById(R.id.ll_service_area));
        assertEquals("没有服务区域可选！", toast());
    }

    @Test
    public void skillPickerWantsACategoryOfEachCheckedSkill() {
        AddMasterActivity form = openAddForm(MOBILE);
        SelectSkillActivity skills = openSkills(form);
        // Confirming with nothing checked is refused.
        tap(skills.findViewById(R.id.tv_confirm));
        assertEquals("请选择服务技能！", toast());
        tap(cell(skills.findViewById(R.id.rl_skills), 0));
        tap(cell(skills.findViewById(R.id.rl_skills), 2));
        // The first skill needs a category chosen before it can be confirmed; the third skill is
        // accepted without one and is listed without brackets.
        tap(skills.findViewById(R.id.tv_confirm));
        assertEquals("请选择空调具体服务技能！", toast());
        assertFalse(skills.isFinishing());
        tap(category(skills, 0, 0));
        tap(category(skills, 0, 1));
        tap(skills.findViewById(R.id.tv_confirm));
        assertTrue(skills.isFinishing());
        assertEquals("空调(挂机、柜机);家电维修", text(form, R.id.et_service_skill));
        // the choice comes back: the checked skill's categories show at once
        SelectSkillActivity again = openSkills(form);
        assertEquals("空调", text(cell(again.findViewById(R.id.rl_skill_item), 0), R.id.tv_skill_name));
    }

    @Test
    public void serviceAreasComeFromTheOneCityChosen() {
        AddMasterActivity form = openAddForm(MOBILE);
        tap(form.findViewById(R.id.ll_service_area));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View cities = dialog.findViewById(R.id.rv_city), areas = dialog.findViewById(R.id.rl_select_service_area);
        // Confirming before any area is chosen shows a toast and keeps the dialog open.
        tap(dialog.findViewById(R.id.tv_confirm));
        assertEquals("请选择具体服务区域!", toast());
        assertTrue(dialog.isShowing());
        // An area picked in the first city is dropped when the second city is tapped, and the area
        // list then shows the second city's areas.
        tap(cell(cities, 0));
        tap(cell(areas, 0));
        tap(cell(cities, 1));
        assertEquals("虎丘区", text(cell(areas, 0), R.id.tv_skill));
        // Tapping the first area, then the second, then the first again unchecks the first, so
        // only the second is confirmed.
        tap(cell(areas, 0));
        tap(cell(areas, 1));
        tap(cell(areas, 0));
        tap(dialog.findViewById(R.id.tv_confirm));
        assertFalse(dialog.isShowing());
        assertEquals("吴中区", text(form, R.id.et_service_area));
    }
}
