/*
 * Shows settlement statistics for a date range: totals for income, wages, earnings and completed
 * count, plus a paged list. On creation it binds the views, sets the start to the first of the
 * current month and the end to today, wires the click handlers and posts the first request.
 * Picking a start or end date opens a date picker. The new range is checked (end not before start,
 * at most six calendar months apart), the page is reset to one and the request is posted again.
 * Each response fills the totals and either the list or the empty view, and the list adapter
 * reports page changes back here, which set page and reload.
 */
package com.ralrarex.osp;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bruce.pickerview.popwindow.DatePickerPopWin;
import com.ralrarex.osp.adapter.SettlementCountAdapter;
import com.ralrarex.osp.adapter.SettlementCountAdapter.PageChangeListener;
import com.ralrarex.osp.bean.SettlementCountBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.framework.base.BaseActivity;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.framework.okhttputils.callback.ResultCallback;
import com.ralrarex.osp.utils.ToastUtils;
import com.ralrarex.osp.view.DropdownPopup;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * Acts as its own click listener; onClick dispatches on the id of the tapped view.
 */
public class SettlementCountActivity extends BaseActivity implements View.OnClickListener{


    /**
     * Each view field below is filled when ButterKnife.bind runs in onCreate and is null before
     * that.
     */
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_business_type)
    TextView mTvBusinessType;
    @BindView(R.id.ll_business_type)
    LinearLayout mLlBusinessType;
    @BindView(R.id.ll_title)
    RelativeLayout mLlTitle;
    @BindView(R.id.buttom_line)
    TextView mButtomLine;
    @BindView(R.id.tv_star_time)
    TextView mTvStarTime;
    @BindView(R.id.ll_star_time)
    LinearLayout mLlStarTime;
    @BindView(R.id.tv_end_time)
    TextView mTvEndTime;
    @BindView(R.id.ll_end_time)
    LinearLayout mLlEndTime;
    @BindView(R.id.ll_time_select)
    LinearLayout mLlTimeSelect;
    @BindView(R.id.tv_income_account)
    TextView mTvIncomeAccount;
    @BindView(R.id.ll_top)
    LinearLayout mLlTop;
    @BindView(R.id.imageView)
    ImageView mImageView;
    @BindView(R.id.tv_pay_wages)
    TextView mTvPayWages;
    @BindView(R.id.ll_pay_wages)
    LinearLayout mLlPayWages;
    @BindView(R.id.tv_earn)
    TextView mTvEarn;
    @BindView(R.id.ll_earn)
    LinearLayout mLlEarn;
    @BindView(R.id.tv_complete_num)
    TextView mTvCompleteNum;
    @BindView(R.id.textView2)
    TextView mTextView2;
    @BindView(R.id.ll_complete_num)
    LinearLayout mLlCompleteNum;
    @BindView(R.id.ll_none)
    LinearLayout mLlNone;
    @BindView(R.id.textView)
    TextView mTextView;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.ll_list)
    LinearLayout mLlList;
	
	/**
	 * Type codes shared by setDate, showDatePicker and its date listener; onClick passes the
	 * literals 0 and 1, which must stay equal to these.
	 */
	private final int startTypeTag = 0;
    private final int endTypeTag = 1;
    
    /**
     * Labels for the dropdown; the clicked position indexes this list, so its order is the menu
     * order.
     */
    private List<String> businessTypes;
	private DropdownPopup<String> businessTypePopup;
	
	/**
	 * Range sent as st_time and ed_time, held as yyyy-MM-dd text because that is the form the
	 * parse calls expect; page is the 1-based index sent with each request.
	 */
	private String startDate,endDate;
	private int page;
	
	/**
	 * Launches the screen with an explicit intent and no extras.
	 */
	public static void start(Context context) {
        Intent intent = new Intent(context, SettlementCountActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settlement_count);
        // Binding must come after setContentView so the views exist, and before initData and
        // loadData, which write to bound views; loadData also reads the dates that initData sets.
        ButterKnife.bind(this);
        initData();
        bindListeners();
        loadData();
    }

    private void initData() {
    	mTvTitle.setText("结算统计");
    	// Start becomes the first day of the current month and end becomes today, so the first
    	// request covers the month so far.
    	setDate(0,"");
    	setDate(1,"");
    	page = 1;
    	
    	businessTypes = new ArrayList<>();
    	businessTypes.add("安装");
    	businessTypes.add("保养");
    	businessTypes.add("维修");
    	businessTypes.add("全部");
    	// Built once and reused on every tap of the business type row.
    	businessTypePopup = new DropdownPopup<>(this, businessTypes,businessTypeClickListener);
    }
    
	/**
	 * Closes the dropdown, then shows the chosen label and a toast; only the label and the toast
	 * change here.
	 */
	private AdapterView.OnItemClickListener businessTypeClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            businessTypePopup.dismiss();
            mTvBusinessType.setText(businessTypes.get(position));
            Toast.makeText(SettlementCountActivity.this, "业务类型为：" +businessTypes.get(position), Toast.LENGTH_SHORT).show();
        } };

    private void bindListeners() {
    	mIvLeft.setOnClickListener(this);
    	mLlBusinessType.setOnClickListener(this);
    	mLlStarTime.setOnClickListener(this);
    	mLlEndTime.setOnClickListener(this);
	}
    
    /**
     * Parses input as yyyy-MM-dd, falling back to today when it is empty or does not parse. For
     * the start type the day is forced to 1, so a day of 17 becomes day 1 of the same month; the
     * end type keeps the day, and any other type changes nothing.
     */
    private void setDate(int type, String input) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date date;
        if (TextUtils.isEmpty(input))
            date = new Date();
        else {
            try {
                date = format.parse(input);
            } catch (ParseException e) {
                date = new Date();
            }
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        if (type == startTypeTag) {
        	calendar.set(Calendar.DAY_OF_MONTH, 1);
        	startDate = format.format(calendar.getTime());
        	mTvStarTime.setText(startDate);
        } else if (type == endTypeTag) {
        	endDate = format.format(calendar.getTime());
            mTvEndTime.setText(endDate);
        }
    }
    
    
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_star_time:
			// Swapping the background of the time bar marks which end of the range is being
			// edited.
			mLlTimeSelect.setBackgroundResource(R.drawable.bg_settlement_star);
			showDatePicker(0);
			break;
		case R.id.ll_end_time:
			mLlTimeSelect.setBackgroundResource(R.drawable.bg_settlement_end);
			showDatePicker(1);
			break;
		case R.id.iv_left:
			finish();
			break;
		case R.id.ll_business_type:
			businessTypePopup.setWidth(200);
	        businessTypePopup.showAsDropDown(mLlBusinessType);
			break;

		default:
			break;
		}
	}

	/**
	 * Posts the date range and page, then handles the reply in the callback; showLoading is
	 * matched by hideLoading on both the error and success paths. An error leaves the previous
	 * totals and list on screen.
	 */
	private void loadData() {
		 showLoading();
		Map<String, String> params = new HashMap<>();
		params.put("st_time", startDate);
		params.put("ed_time", endDate);
		params.put("page", page +"");
		OkHttpUtils.post()
		.url("http://api.example/v1/user/finished-stats-by-time-type")
		.params(params)
		.build()
		.execute(new ResultCallback<SettlementCountBean>() {

			@Override
			public void onError(Call call, Exception e, int id) {
				hideLoading();
			}

			@Override
			public void onResponse(SettlementCountBean bean, int arg1) {
				hideLoading();
				// Success means status 200 with data present; anything else hides the list, shows
				// the empty view and toasts the server message when there is one.
				if((bean.getStatus() == 200) && (bean.getData() != null)){
                    if (bean.getData().getStats() != null) {
                        mTvIncomeAccount.setText("￥" + bean.getData().getStats().getBgt_price());
                        mTvPayWages.setText(bean.getData().getStats().getMaster_price() + "");
                        mTvEarn.setText(bean.getData().getStats().getEarn_price() + "");
                        mTvCompleteNum.setText(bean.getData().getStats().getCount() + "");
                    }
                // Only an empty first page counts as no results; an empty later page still shows
                // the list view.
                if((page == 1) && ((bean.getData().getList() == null) || (bean.getData().getList().size() == 0))){
                	mLlList.setVisibility(View.GONE);
                	mLlNone.setVisibility(View.VISIBLE);
                }else{
                	mLlNone.setVisibility(View.GONE);
                	mLlList.setVisibility(View.VISIBLE);
                	// The adapter is built once and then refreshed with updateData. The boolean
                	// passed is true when there is more than one page: a pageCount of 3 gives
                	// true, and a pageCount of 1 gives false.
                	if(adapter == null){
                		if(bean.getData().getPage().getPageCount() > 1){
                			adapter = new SettlementCountAdapter(SettlementCountActivity.this,
                					bean.getData(),false,true);	
                		}else{
                			adapter = new SettlementCountAdapter(SettlementCountActivity.this,
                					bean.getData(),false,false);
                		}
                	}else{
                		if(bean.getData().getPage().getPageCount() > 1){
                			adapter.updateData(bean.getData(),true);	
                		}else{
                			adapter.updateData(bean.getData(),false);
                		}
                	}
                	
                	// The listener is replaced on every response; each callback stores the index
                	// the adapter reports and reloads, so the next response refreshes the list.
                	adapter.setPageListener(new PageChangeListener() {
						@Override
						public void goToPreviousPage(int preIndex) {
							page = preIndex;
							loadData();
						}
						@Override
						public void goToNextPage(int nextIndex) {
							page = nextIndex;
							loadData();
						}
					});
                	
                	// A new layout manager and the same adapter are set on every successful
                	// non-empty response.
                	LinearLayoutManager manager = new LinearLayoutManager(SettlementCountActivity.this);
            		manager.setOrientation(LinearLayoutManager.VERTICAL);
                	mRvList.setLayoutManager(manager);
            		mRvList.setAdapter(adapter);
                	}
				}else{
					mLlList.setVisibility(View.GONE);
                	mLlNone.setVisibility(View.VISIBLE);
					if(!TextUtils.isEmpty(bean.getMessage())){
						Toast.makeText(AppContext.getContext(), bean.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

			}
		});

	}
	
	/**
	 * Opens the picker preset to the stored start or end date; any other type value presets it to
	 * today.
	 */
	private void showDatePicker(final int type){
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String date;
        if (type == startTypeTag)
        	date = startDate;
        else if (type == endTypeTag)
        	date = endDate;
        else
    		date =  new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        
		// The year wheel runs from 2010 to next year, and dateChose presets it to date.
		new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
             @Override
             public void onDatePickCompleted(int year, int month, int day, String timeStr) {
                 // A start pick is stored and shown before any check. A start more than six months
                 // from the end stays on screen with only a toast and no request, and an end
                 // earlier than the new start returns without a message.
                 if(type == 0){
                   	startDate = timeStr;
                   	mTvStarTime.setText(timeStr);
                   	if(!isWithinSixMonths(startDate,endDate)){
                   		Toast.makeText(AppContext.getContext(), "最多能查询6个月的数据！", Toast.LENGTH_SHORT).show();
                        return;
                   	}
                   	long startTime;
					try {
						startTime = format.parse(startDate).getTime();
					} catch (ParseException e1) {
						ToastUtils.showToast(SettlementCountActivity.this, "开始时间不正确，请重新选择开始时间！", Toast.LENGTH_SHORT);
						return;
					}
					
					long endTime;
					try {
						endTime = format.parse(endDate).getTime();
					} catch (ParseException e1) {
						return;
					}
					if(endTime < startTime){
						return;
					}
					
					page = 1;
                  	loadData();
                 }else if(type == endTypeTag){
                	 long startTime;
					try {
						startTime = format.parse(startDate).getTime();
					} catch (ParseException e1) {
						ToastUtils.showToast(SettlementCountActivity.this, "开始时间不正确，请重新选择开始时间！", Toast.LENGTH_SHORT);
						return;
					}

					long endTime;
					try {
						endTime = format.parse(timeStr).getTime();
					} catch (ParseException e1) {
						ToastUtils.showToast(SettlementCountActivity.this, "结束时间不正确，请重新选择结束时间！", Toast.LENGTH_SHORT);
						return;
					}
					
					if(endTime < startTime){
						ToastUtils.showToast(SettlementCountActivity.this, "结束时间小于开始时间，请重新选择！", Toast.LENGTH_SHORT);
						return;
					}
					
					endDate = timeStr;
					mTvEndTime.setText(timeStr);
					if(!isWithinSixMonths(startDate,endDate)){
                   		Toast.makeText(AppContext.getContext(), "最多能查询6个月的数据！", Toast.LENGTH_SHORT).show();
                        return;
                   	}
					page = 1;
					loadData();
                 }
             }}).textConfirm("确定").textCancel("取消").btnTextSize(16).viewTextSize(25).colorCancel(Color.parseColor("#999999")).colorConfirm(Color.parseColor("#fffabc00")).
               minYear(2010).maxYear(Calendar.getInstance().get(Calendar.YEAR) + 1).showDayMonthYear(true).dateChose(date).build().showPopWin(this);
	}
	
	/**
	 * Compares only year and month, ignoring days, and accepts a gap of at most six months in
	 * either direction. A string that does not parse leaves that calendar at the current time.
	 */
	private boolean isWithinSixMonths(String startTime, String endTime){
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
		Calendar startCalendar = Calendar.getInstance();
		Calendar endCalendar = Calendar.getInstance();
		
		try {
			startCalendar.setTime(format.parse(startTime));
		} catch (ParseException e1) {}
		
		try {
			endCalendar.setTime(format.parse(endTime));
		} catch (ParseException e) {}
		
		int startYear = startCalendar.get(Calendar.YEAR);
		int endYear = endCalendar.get(Calendar.YEAR);
		int startMonth = startCalendar.get(Calendar.MONTH);
		int endMonth = endCalendar.get(Calendar.MONTH);
		// From month index 9 of one year to month 3 of the next: (1)*12 + (3 - 9) = 6, which
		// passes. Month 4 gives 7, which fails.
		int monthNum = (endYear - startYear) * 12 + (endMonth - startMonth);
		if(Math.abs(monthNum) > 6){
			return false;
		}else{
			return true;
		}
	}
	
	/**
	 * Null until the first non-empty response creates it, then kept and updated for later pages.
	 */
	SettlementCountAdapter adapter;
}
