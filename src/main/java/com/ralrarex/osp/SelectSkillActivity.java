/*
 * Shows the service-skill groups passed in through the launching Intent in a three-column grid and
 * lists the categories of the group the user picks below it. On confirm it sends the checked
 * choices back over EventBus and closes. The groups list is shared state: the grid adapter
 * receives the list itself, the category adapter receives single groups, and submitSkills reads
 * their check flags back. A group pick arrives as an EventBus event tagged skills_item, which is
 * received only between registration in onCreate and unregistration in onDestroy. initViews must
 * create both adapters before setupSkillGrid uses them.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.adapter.SkillGroupAdapter;
import com.ralrarex.osp.adapter.SkillItemAdapter;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.SkillsBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectSkillActivity extends BaseActivity implements View.OnClickListener{
    @BindView(R.id.iv_left_title_button)
    ImageView mIvLeftTitleButton;
    @BindView(R.id.tv_right_title_button)
    TextView mTvRightTitleButton;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.iv_right_title_button)
    ImageView mIvRightTitleButton;
    @BindView(R.id.tv_activity_title)
    TextView mTvActivityTitle;
    @BindView(R.id.error_btn_retry)
    Button mErrorBtnRetry;
    @BindView(R.id.ll_load_error)
    LinearLayout mLlLoadError;
    @BindView(R.id.rl_title)
    RelativeLayout mRlTitle;
    @BindView(R.id.rl_skills)
    RecyclerView mRlSkills;
    @BindView(R.id.rl_skill_item)
    RecyclerView mRlSkillItem;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    /**
     * Adapter for the top grid; it receives the whole groups list in setupSkillGrid.
     */
    private SkillItemAdapter skillGridAdapter;
    /**
     * Adapter for the lower list; showCategories hands it one group at a time.
     */
    private SkillGroupAdapter skillCategoryAdapter;
    /**
     * Groups read back from the Intent extra; it stays null when the extra is absent, and it is
     * the list whose check flags submitSkills reads.
     */
    private List<SkillsBean.DataEntity> skills;

    /**
     * 打开该页面
     *
     * @param context  上下文对象
     */
    public static void start(Context context, List<SkillsBean.DataEntity> skills) {
        Intent intent = new Intent(context, SelectSkillActivity.class);
        // The cast needs the list object to implement Serializable, as ArrayList does; otherwise
        // it throws ClassCastException here, before anything starts.
        intent.putExtra("list", (Serializable) skills);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_skill);
        ButterKnife.bind(this);
        // The guard keeps a second register call for the same instance from being made, since
        // EventBus rejects that with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        initViews();
    }

    /**
     * 设置技能网格布局
     */
    private void setupSkillGrid() {
        // 设置顶级技能的高度
        ViewGroup.LayoutParams layoutParams = mRlSkills.getLayoutParams();
        // 设置的单位是dp，把它转成px，就相当于用layoutParams对象赋值给控件的宽，高
        int tempRows = skills.size() % 3;
        // Rows are the group count divided by three, rounded up: 7 groups give 7 % 3 = 1, so 7 / 3
        // + 1 = 3 rows, while 6 groups give exactly 2.
        int rows = (tempRows == 0) ? (skills.size() / 3) : ((skills.size() / 3) + 1);
        // Each row adds AppContext.dp(50) to the height, so 3 rows make the grid three times that
        // tall.
        layoutParams.height = (AppContext.dp(50) * rows);

        mRlSkills.setLayoutParams(layoutParams);

        // A lone group is checked and shown at once. Otherwise showCategories is called for each
        // group already checked, in list order, so with several checked the last one is the last
        // handed to the category adapter.
        if (skills.size() == 1) {
            skills.get(0).setChecked(true);
            showCategories(0);
        } else {
            for (int i = 0; i < skills.size(); i++) {
                if (skills.get(i).isChecked()) {
                    // 默认选中时候，展示对应的技能
                    showCategories(i);
                }
            }
        }

        skillCategoryAdapter.notifyDataSetChanged();
        skillGridAdapter.notifyDataSetChanged();
        // The grid adapter receives this activity and the same list reference held in skills.
        skillGridAdapter.setSkills(this, skills);
        mRlSkills.setAdapter(skillGridAdapter);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        mTvActivityTitle.setText(R.string.text_select_service_skill);
        mIvLeftTitleButton.setOnClickListener(this);
        mTvConfirm.setOnClickListener(this);

        mRlSkills.setLayoutManager(new GridLayoutManager(this, 3));
        skillGridAdapter = new SkillItemAdapter();

        mRlSkillItem.setLayoutManager(new LinearLayoutManager(this));
        skillCategoryAdapter = new SkillGroupAdapter();

        // The cast is unchecked; a list with another element type would fail only when an element
        // is read.
        skills = (List<SkillsBean.DataEntity>) getIntent().getSerializableExtra("list");
        // With no extra the grid is left empty and no group is shown.
        if (null != skills) {
            setupSkillGrid();
        }
    }

    @Override
    public void onClick(View v) {
        // Returns early when isValidView from BaseActivity rejects the view.
        if (!isValidView(v)) return;
        switch (v.getId()) {
            case R.id.iv_left_title_button:
                finish();
                break;
            case R.id.tv_confirm:
                submitSkills();
                break;
        }
    }

    /**
     * Walks the groups in order and builds both a display string and a JSON array from the checked
     * ones. Nothing is posted unless at least one group is checked and every checked group that
     * has categories has at least one checked category. Example: group A with categories x and y
     * both checked, plus group B with no categories, give the display text A(x、y);B and the JSON
     * [{idA:[idx,idy]},{idB:[]}].
     */
    private void submitSkills() {
        StringBuffer stringBuffer = new StringBuffer();
        JSONArray skillsJson = new JSONArray();
        for (int i = 0; i < skills.size(); i++) {
            SkillsBean.DataEntity skill = skills.get(i);
            boolean b = skill.isChecked();
            if (b) {
                // 选中大分类
                List<SkillsBean.DataEntity.CategoryEntity> categorys = skill.getCategory();
                // A group with null categories counts as one with none, as in showCategories.
                if (null == categorys) categorys = new ArrayList<>();
                if (0 == categorys.size()) {
                    stringBuffer.append(skill.getName());
                } else {
                    stringBuffer.append(skill.getName()).append("(");
                }

                JSONArray jsonArray = new JSONArray();
                boolean categoryFlag = false;
                for (int j = 0; j < categorys.size(); j++) {
                    // 选择大分类当中的具体某项服务技能
                    SkillsBean.DataEntity.CategoryEntity category = categorys.get(j);
                    boolean isCategoryChecked = category.isChecked();
                    if (isCategoryChecked) {
                        categoryFlag = true;
                        jsonArray.put(category.getId());
                        stringBuffer.append(category.getName()).append("、");
                    }
                }

                // A checked group with categories but none checked aborts the whole submit with a
                // toast; nothing is posted and the page stays open.
                if (!categoryFlag && categorys.size() > 0) {
                    Toast.makeText(AppContext.getContext(), "请选择" + skill.getName() + "具体服务技能！", Toast.LENGTH_SHORT).show();
                    return;
                }

                // 删除最后一个"、"
                if (categorys.size() == 0) {
                    stringBuffer.append(";");
                } else {
                    // Reaching here means at least one category name was appended, so the last
                    // character is the separator after it.
                    if (!TextUtils.isEmpty(stringBuffer)) {
                        stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                    }
                    stringBuffer.append(");");
                }

                // Each checked group becomes its own one-key object, keyed by the group id and
                // holding the checked category ids; the array is empty for a group without
                // categories.
                JSONObject jsonObject = new JSONObject();
                try {
                    // 第一个参数是技能大分类的id，第二个参数里面是选择对应服务技能的id
                    jsonObject.put(skill.getId(), jsonArray);
                    skillsJson.put(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // 选择技能时候判断，没有选技能则不能提交
        if (TextUtils.isEmpty(stringBuffer.toString())) {
            Toast.makeText(AppContext.getContext(), "请选择服务技能！", Toast.LENGTH_SHORT).show();
        } else {
            // 含"技能名称(" + 具体技能名称 + ")"
            String showSkillStr = stringBuffer.toString().substring(0, stringBuffer.toString().length() - 1);
            // 含技能id
            String commitSkillStr = skillsJson.toString();

            // 回传选中技能
            EventBus.getDefault().post(new EventBusBean(commitSkillStr, "commit_skill"));
            // Every group entry ends in ';', and showSkillStr drops the final one. Three events go
            // out in this order: the JSON ids under commit_skill, the display text under
            // show_skill, then the list itself under skill_data; finish follows.
            EventBus.getDefault().post(new EventBusBean(showSkillStr, "show_skill"));
            // 回传选中技能数据
            EventBus.getDefault().post(new EventBusBean("skill_data", skills));
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusBean event) {
        if (null != event) {
            LogUtils.log("EventBus", event.getTag());
            switch (event.getTag()) {
                // A skills_item event carries a group index as text; it is parsed and that group's
                // categories are shown.
                case "skills_item":
                    LogUtils.log("EventBus", "onEvent");
                    showCategories(Integer.parseInt(event.getMsg()));
                    break;
            }
        }
    }

    /**
     * 展示小分类技能
     * @param index
     */
    private void showCategories(int index) {
        SkillsBean.DataEntity data = skills.get(index);
        // Groups with null or empty categories leave the lower list as it was.
        if (null != data.getCategory()
                && 0 != data.getCategory().size()) {
            skillCategoryAdapter.toggleSkill(this, data);
            mRlSkillItem.setAdapter(skillCategoryAdapter);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here ends delivery of skills_item events to this destroyed instance.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
