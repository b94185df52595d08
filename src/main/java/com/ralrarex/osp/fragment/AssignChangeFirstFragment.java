/*
 * Runs one step of a reassignment flow: it shows the old settlement price, lists each goods item
 * with buttons to lower or raise its finished count, and takes a new price in an edit field.
 * newInstance packs the arguments into a Bundle that onCreate reads back, and createView2 binds
 * the views, attaches listeners, then fills them from the data entity. Each price edit and each
 * count change is reported to the host through OnFragmentInteractionListener, which onAttach
 * requires the host context to implement. The allFinishNumZero flag, set in
 * updateChangePriceVisibility, is read again in onClick to decide whether the next step may go
 * ahead without a price.
 */
package com.ralrarex.osp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.NeedSetNumBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseFragment;
import com.ralrarex.osp.framework.utils.LogUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.ImageOptionsFactory;
import com.ralrarex.osp.utils.ToastUtils;

import java.util.List;

public class AssignChangeFirstFragment extends BaseFragment implements View.OnClickListener{

    @BindView(R.id.ll_service_item)
    LinearLayout mLlServiceItem;
    @BindView(R.id.tv_first_price)
    TextView mTvFirstPrice;
    @BindView(R.id.et_second_price)
    EditText mEtSecondPrice;
    @BindView(R.id.btn_nex)
    Button mBtnNex;
    @BindView(R.id.tv_fist_price_tag)
    TextView mTvFistPriceTag;
    @BindView(R.id.tv_second_price_tag)
    TextView mTvSecondPriceTag;
    @BindView(R.id.ll_change_price)
    LinearLayout mLlChangePrice;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param arrayIndex 在服务项目列表中的索引
     * @return A new instance of fragment AssignChangeFirstFragment.
     */
    public static AssignChangeFirstFragment newInstance(int arrayIndex, int masterType, NeedSetNumBean.DataEntity needSetNumEntity, String masterName, int assignType) {
        AssignChangeFirstFragment fragment = new AssignChangeFirstFragment();
        // The keys written here must match the ones onCreate reads back, or those fields silently
        // keep their defaults.
        Bundle args = new Bundle();
        args.putInt("array_index", arrayIndex);
        args.putInt("master_type", masterType);
        args.putSerializable("need_set_num_data", needSetNumEntity);
        args.putString("master_name", masterName);
        args.putInt("assign_type", assignType);
        fragment.setArguments(args);
        return fragment;
    }

    private OnFragmentInteractionListener interactionListener;

    private int arrayIndex; // 在所有的服务项目列表中的索引
    private int masterType;
    private String masterName;
    private int assignType;
    /**
     * Recomputed only when sub_status is below 302, so in other states it keeps its last value,
     * false at first.
     */
    private boolean allFinishNumZero;

    private NeedSetNumBean.DataEntity needSetNumEntity;

    public AssignChangeFirstFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            arrayIndex = getArguments().getInt("array_index");
            masterType = getArguments().getInt("master_type");
            needSetNumEntity = (NeedSetNumBean.DataEntity) getArguments().getSerializable("need_set_num_data");
            masterName = getArguments().getString("master_name");
            // A missing assign_type becomes -1, which matches none of the 1, 2 or 3 branches, so
            // no labels are changed and the button only acts on a non-empty price.
            assignType = getArguments().getInt("assign_type", -1);
        }

        LogUtils.log("ysh", "assign_change_first:onCreate()");
        LogUtils.log("ysh", "mNeedSetNumEntity:" + new Gson().toJson(needSetNumEntity));

    }

    @Override
    public View createView2() {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.fragment_assign_change_first, null);
        // Binding must happen before setListeners and fillData, since both use the bound fields.
        ButterKnife.bind(this, view);
        setListeners();
        fillData();

        return view;
    }

    private void setListeners() {
        mBtnNex.setOnClickListener(this);

        mEtSecondPrice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends the whole current text, an empty string included, to the host
                // for this arrayIndex.
                interactionListener.onPriceChanged(arrayIndex, s.toString());
            }
        });
    }

    private void fillData() {
        // With no data entity nothing is filled and the views keep their layout defaults.
        if (needSetNumEntity != null) {
            mTvFirstPrice.setText(String.valueOf(needSetNumEntity.getOld_master_price()));
            if (needSetNumEntity.getGoods_info() != null) {
                // Clearing first lets refreshData rebuild the rows instead of appending a second
                // copy of each item.
                mLlServiceItem.removeAllViews();

                List<NeedSetNumBean.DataEntity.GoodsInfoEntity> goods_info = needSetNumEntity.getGoods_info();
                for (int i = 0; i< goods_info.size(); i++) {
                    addGoodsItemView(goods_info.get(i));
                }
            }

            // 根据派单类型设置价格标签
            if (assignType == 2) {
                mTvFistPriceTag.setText(masterName + "师傅原结算价");
                mTvSecondPriceTag.setText("设置" + masterName + "师傅结算价");
            } else if (assignType == 3) {
                mTvFistPriceTag.setText(masterName + "兼职师傅原结算价");
                mTvSecondPriceTag.setText("改派后" + masterName + "兼职师傅结算价");
            }

            // Runs last so that row visibility reflects the finished counts just shown.
            updateChangePriceVisibility();
        }
    }

    /**
     * Swaps in new data and reruns fillData, so it relies on the views already being bound by
     * createView2.
     */
    public void refreshData(NeedSetNumBean.DataEntity needSetNumEntity) {
        this.needSetNumEntity = needSetNumEntity;
        fillData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_nex:
                // A typed price always advances; without one, the step may still advance when
                // sub_status is below 302 and every finished count is zero. Otherwise role 1
                // advances for assignType 1 and warns for 3, other roles warn only for 2, and any
                // other case does nothing.
                if (!TextUtils.isEmpty(mEtSecondPrice.getText().toString())) {
                    interactionListener.onNextStep(arrayIndex, masterType);
                } else {
                    // Relies on allFinishNumZero as last set by updateChangePriceVisibility, not
                    // on a fresh scan of the items.
                    if (needSetNumEntity.getSub_status() < 302
                            && allFinishNumZero) {
                        interactionListener.onNextStep(arrayIndex, masterType);
                        return;
                    }
                    if (AppPreferences.getInstance().getUserRole() == 1) {
                        if (assignType == 1) {
                            interactionListener.onNextStep(arrayIndex, masterType);
                        } else if (assignType == 3) {
                            ToastUtils.showToast(AppContext.getContext(), "请设置改派后" + masterName + "兼职师傅结算价", Toast.LENGTH_SHORT);
                        }
                    } else {
                        if (assignType == 2) {
                            ToastUtils.showToast(AppContext.getContext(), "请设置改派后" + masterName + "师傅结算价", Toast.LENGTH_SHORT);
                        }
                    }
                }
                break;
        }
    }

    /**
     * The row's listeners change the passed goodsInfo object in place, so fillData,
     * updateChangePriceVisibility and the host all see the edited finished counts through
     * needSetNumEntity.
     */
    private void addGoodsItemView(final NeedSetNumBean.DataEntity.GoodsInfoEntity goodsInfo) {
        View view = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.assign_change_service_item_first, null);

        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        // An image loads only when a picture URL is present; otherwise the icon keeps its layout
        // drawable.
        if (!TextUtils.isEmpty(goodsInfo.getGoods_pic())) {
            ImageLoader.getInstance().displayImage(goodsInfo.getGoods_pic(),
                    ivIcon,
                    ImageOptionsFactory.defaultImageOptions());
        }

        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(goodsInfo.getFirst_category_name() + " " + goodsInfo.getSecond_category_name());

        TextView tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        tvDesc.setText(goodsInfo.getGoods_name());

        TextView tvNum = (TextView) view.findViewById(R.id.tv_num);
        // A quantity of 3 shows as "x3".
        tvNum.setText("x" + String.valueOf(goodsInfo.getNum()));

        final TextView tvCompleteNum = (TextView) view.findViewById(R.id.tv_complete_num);
        tvCompleteNum.setText(String.valueOf(goodsInfo.getFinish_num()));

        final ImageView ivReduce = (ImageView) view.findViewById(R.id.iv_reduce);
        final ImageView ivPlus = (ImageView) view.findViewById(R.id.iv_plus);

        ivReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count never drops below zero: with num 3 and finish 1, one tap gives 0 and
                // then disables this button.
                if (goodsInfo.getFinish_num() > 0) {
                    goodsInfo.setFinish_num(goodsInfo.getFinish_num() - 1);
                    tvCompleteNum.setText(String.valueOf(goodsInfo.getFinish_num()));
                }

                // Reduce is disabled once the count reaches zero, or when it is at or above num.
                if (goodsInfo.getFinish_num() <= 0 || goodsInfo.getFinish_num() >= goodsInfo.getNum()) {
                    ivReduce.setEnabled(false);
                } else {
                    ivReduce.setEnabled(true);
                }

                ivPlus.setEnabled(true);
                updateChangePriceVisibility();
            }
        });

        ivPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The count is capped at num: with num 2 and finish 1, one tap gives 2 and further
                // taps change nothing.
                if (goodsInfo.getFinish_num() < goodsInfo.getNum()) {
                    goodsInfo.setFinish_num(goodsInfo.getFinish_num() + 1);
                    tvCompleteNum.setText(String.valueOf(goodsInfo.getFinish_num()));
                }

                if (goodsInfo.getFinish_num() <= 0 && goodsInfo.getFinish_num() >= goodsInfo.getNum()) {
                    ivPlus.setEnabled(false);
                } else {
                    ivPlus.setEnabled(true);
                }

                // After any plus tap a decrement is possible again, so reduce is re-enabled.
                ivReduce.setEnabled(true);
                // Rechecks the counts so the price row can hide, or reappear, as soon as the last
                // item hits or leaves zero.
                updateChangePriceVisibility();
            }
        });

        mLlServiceItem.addView(view);
    }

    // 修改价格显示
    private void updateChangePriceVisibility() {
        // Only below sub_status 302 can all-zero finished counts hide the price row; the loop
        // stops at the first item above zero, so the flag ends true only if every item is zero,
        // and an empty list leaves it unchanged.
        if (needSetNumEntity.getSub_status() < 302) {
            for (int i = 0; i < needSetNumEntity.getGoods_info().size(); i++) {
                if (needSetNumEntity.getGoods_info().get(i).getFinish_num() > 0) {
                    allFinishNumZero = false;
                    break;
                } else {
                    allFinishNumZero = true;
                }
            }

            if (allFinishNumZero) {
                // 完成数量全部为0
                mLlChangePrice.setVisibility(View.GONE);
                // Reports "0" as the new price and returns before the assignType branch, so the
                // row stays hidden.
                interactionListener.onPriceChanged(arrayIndex, "0");
                return;
            }

        }

        // Otherwise the row is shown for assignType 2 and 3, hidden for 1, and left unchanged for
        // any other value.
        if (assignType == 2) {
            mLlChangePrice.setVisibility(View.VISIBLE);
        } else if (assignType == 1) {
            mLlChangePrice.setVisibility(View.GONE);
        } else if (assignType == 3) {
            mLlChangePrice.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive callbacks, rather than later on the
        // first edit or tap.
        if (context instanceof OnFragmentInteractionListener) {
            interactionListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }

        LogUtils.log("assign_change_first", "assign_change_first:onAttach()");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the host after detach.
        interactionListener = null;
        LogUtils.log("assign_change_first", "assign_change_first:onDetach()");
    }


    /**
     * The host gets onNextStep when this step may move on, and onPriceChanged with either the
     * typed text or "0" when every finished count is zero.
     */
    public interface OnFragmentInteractionListener {
        void onNextStep(int arrayIndex, int masterType);
        void onPriceChanged(int arrayIndex, String secondPrice);
    }
}
