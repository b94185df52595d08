/*
 * Compound view that shows the current user role and lets the user switch it. Every constructor
 * inflates the layout and requests the role list at once. A successful, non-empty response picks a
 * default role, saves it in AppPreferences, enables the selector and posts a "change_role" event.
 * Clicking the selector opens SelectRoleDialog with the loaded roles and forwards the chosen role
 * to the listener. refreshRoleText stores the context the dialog is built with and redraws the
 * label from the saved role, so it has to run before the selector is clicked.
 */
package com.ralrarex.osp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.UserRoleListBean;
import com.ralrarex.osp.dialog.SelectRoleDialog;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import okhttp3.Call;

/**
 * 角色选择控件
 */

public class SelectRoleView extends LinearLayout {

    /**
     * Set only by refreshRoleText; the constructors do not store their context here.
     */
    private Context context;
    private List<UserRoleListBean.DataEntity> roles;
    private SelectRoleDialog roleDialog;

    ImageView selectIcon;
    TextView roleText;
    TextView notifyText;
    LinearLayout selectRoleLayout;
    private RoleSelectListener roleSelectListener;

    public SelectRoleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        loadRoles();
    }

    public SelectRoleView(Context context) {
        super(context);
        initView(context);
        loadRoles();
    }

    public SelectRoleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        loadRoles();
    }

    private void initView(Context context) {
        View selectRoleView = LayoutInflater.from(context).inflate(R.layout.view_select_role, this);

        selectIcon = (ImageView) selectRoleView.findViewById(R.id.iv_select);
        roleText = (TextView) selectRoleView.findViewById(R.id.tv_select_role);
        notifyText = (TextView) selectRoleView.findViewById(R.id.tv_notify);
        selectRoleLayout = (LinearLayout) selectRoleView.findViewById(R.id.ll_select_role);
        // Stays disabled until roles load, so the selector ignores clicks before then and after a
        // failed request.
        selectRoleLayout.setEnabled(false);
        selectRoleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // roles stays null until a successful non-empty response, and this check covers
                // that case as well as an empty list.
                if (roles == null || roles.size() < 1) {
                    return;
                }

                roleDialog = new SelectRoleDialog(SelectRoleView.this.context, roles);
                roleDialog.show();
                roleDialog.setOnRoleSelectedListener(new SelectRoleDialog.OnRoleSelectedListener() {
                    @Override
                    public void onRoleSelected(int role) {
                        // Codes 1, 2 and 3 map to the three role labels. Any other code leaves the
                        // label unchanged but is still passed to the listener.
                        if (role == 1) {
                            roleText.setText(R.string.text_city_partner);
                        } else if (role == 2) {
                            roleText.setText(R.string.text_service);
                        } else if (role==3){
                            roleText.setText(R.string.text_repair_maintance_service);
                        }

                        roleSelectListener.onRoleSelected(role);
                    }
                });
            }
        });
    }

    private void loadRoles() {
        OkHttpUtils.post().url("https://api.service.example/v2/user/roles").build().execute(new ResultCallback<UserRoleListBean>() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // 如果发生错误，禁用角色选择
                selectRoleLayout.setEnabled(false);
            }

            @Override
            public void onResponse(UserRoleListBean response, int id) {
                if (response != null) {
                    if (response.getStatus() == 200 && response.getData() != null) {
                        if (response.getData().size() > 0) {
                            roles = response.getData();
                            boolean isRepairService=false;
                            for (int i = 0; i < roles.size(); i++) {
                                // Priority is 2 over 3 over any other id: 2 stops the loop, and a
                                // 3 keeps later ids from saving 1. For example, ids [1, 3] save 1
                                // then 3, [3, 1] keep 3, and [3, 2] end on 2.
                                if (roles.get(i).getId() == 2) {
                                    AppPreferences.getInstance().setUserRole(2);
                                    roleText.setText(R.string.text_service);
                                    break;
                                } else if (roles.get(i).getId() == 3) {// 维修保养角色
                                    AppPreferences.getInstance().setUserRole(3);
                                    roleText.setText(R.string.text_repair_maintance_service);
                                    isRepairService=true;
                                } else {
                                    if (!isRepairService) {
                                        AppPreferences.getInstance().setUserRole(1);
                                        roleText.setText(R.string.text_city_partner);
                                    }
                                }
                            }

                            selectRoleLayout.setEnabled(true);
                            // Posted only after the role is saved, so subscribers that read
                            // AppPreferences see the new value.
                            EventBus.getDefault().post(new EventBusBean("change_role"));
                        }
                    }
                }
            }
        });
    }

    /**
     * role goes to setText(int), so it is read as a string resource id, not as the 1–3 role code.
     */
    public void setUserRole(int role) {
        roleText.setText(role);
    }

    public void refreshRoleText(Context context) {
        this.context = context;

        int userRole = AppPreferences.getInstance().getUserRole();
        if (userRole == 1) {
            roleText.setText(R.string.text_city_partner);
        } else if (userRole == 2) {
            roleText.setText(R.string.text_service);
        } else if (userRole == 3) {
            roleText.setText(R.string.text_repair_maintance_service);
        } else {
            // Any saved value other than 1, 2 or 3, as before roles have loaded, shows "加载中".
            roleText.setText("加载中");
        }
    }

    public interface RoleSelectListener {
        void onRoleSelected(int role);
    }

    public void setOnSelectRoleListener(RoleSelectListener roleSelectListener) {
        this.roleSelectListener = roleSelectListener;
    }

    public void setNotifyVisibility(int visibility) {
        notifyText.setVisibility(visibility);
    }
}
