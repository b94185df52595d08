/*
 * Shows orders awaiting acceptance, each row with visit time, price, task info, address, distance
 * from the user, tag chips, and accept and refuse buttons. The user's position is read from
 * AppPreferences at construction. Each row's distance is worked out on a TaskExecutor thread and
 * posted back to the UI thread. Accept and refuse post the order's work_id through OkHttpUtils
 * behind one shared LoadingDialog, and on any server reply broadcast an EventBusBean
 * "order_updata" so subscribers can reload; the adapter's own data changes only through setList.
 */
package com.ralrarex.osp.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.model.LatLng;
import com.ralrarex.osp.R;
import com.ralrarex.osp.bean.BaseInfoBean;
import com.ralrarex.osp.bean.EventBusBean;
import com.ralrarex.osp.bean.UnAcceptBean;
import com.ralrarex.osp.config.AppContext;
import com.ralrarex.osp.dialog.LoadingDialog;
import com.ralrarex.osp.framework.concurrent.TaskExecutor;
import com.ralrarex.osp.framework.okhttputils.OkHttpUtils;
import com.ralrarex.osp.utils.AppPreferences;
import com.ralrarex.osp.utils.DistanceUtils;
import com.ralrarex.osp.utils.LocationHelper;
import com.ralrarex.osp.view.MessageDialog;

import org.greenrobot.eventbus.EventBus;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

public class UnAcceptListAdapter extends BaseAdapter {
    private List<UnAcceptBean.DataEntity.ListEntity> list;
    private Activity activity;
    private LoadingDialog loadingDialog;
    /**
     * Set once in the constructor and read by the background distance tasks.
     */
    private LatLng userLocation;

    public UnAcceptListAdapter(Activity activity, List<UnAcceptBean.DataEntity.ListEntity> list) {
        this.activity = activity;
        this.list = list;
        if (userLocation == null) {
            // The stored latitude and longitude strings go through Double.parseDouble, which
            // throws on null or non-numeric text, so both must be saved before the adapter is
            // built.
            userLocation = new LatLng(Double.parseDouble(AppPreferences.getInstance().getLat())
                    , Double.parseDouble(AppPreferences.getInstance().getLng()));
        }
    }

    public void setList(List<UnAcceptBean.DataEntity.ListEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // list may be null, which gives an empty list view.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_unaccept_list, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(R.id.tag_holder, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.tag_holder);
        }
        final UnAcceptBean.DataEntity.ListEntity entity = list.get(position);
        // The visit-time row shows only when both day and period are non-empty; otherwise the
        // whole row is hidden.
        if (!TextUtils.isEmpty(entity.getBook_day()) && !TextUtils.isEmpty(entity.getBook_period())) {
            holder.mLlVisitTime.setVisibility(View.VISIBLE);
            holder.mTvShangmenTime.setText(String.format(AppContext.getString(R.string.text_shangmen_time_params), entity.getBook_day(), entity.getBook_period()));
        } else {
            holder.mLlVisitTime.setVisibility(View.GONE);
        }
        holder.mTvPrice.setText(String.format(AppContext.getString(R.string.text_format_price), entity.getOsp_price()));
        holder.mTvName.setText(entity.getTask_info());
        holder.mTvAddr.setText(entity.getCustomer_address());
        // Runs on every bind, recycled rows included; updateDistance drops results for entries the
        // view no longer shows.
        updateDistance(entity, holder.mTvDistance);
        holder.mTvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                grabOrder(entity);
            }
        });
        holder.mTvDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refuseOrder(entity);
            }
        });
        // A recycled row still holds the chips of its previous entry; clearing them first keeps
        // bindTags from appending onto them.
        holder.mLlComplainWarranty.removeAllViews();
        bindTags(holder, entity);
        return convertView;
    }

    private void bindTags(ViewHolder holder, UnAcceptBean.DataEntity.ListEntity entity) {
        // One item_text view per work stamp, showing its name, goes into mLlComplainWarranty; that
        // container is shown only when there is at least one stamp.
        if (entity.getWork_stamp() != null && entity.getWork_stamp().size() > 0) {
            for (int i = 0; i < entity.getWork_stamp().size(); i++) {
                View v = LayoutInflater.from(AppContext.getContext()).inflate(R.layout.item_text, null);
                TextView tv = (TextView) v.findViewById(R.id.text_view);
                tv.setText(entity.getWork_stamp().get(i).getName());
                holder.mLlComplainWarranty.addView(v);
            }
            holder.mLlComplainWarranty.setVisibility(View.VISIBLE);
        } else {
            holder.mLlComplainWarranty.setVisibility(View.GONE);
        }
        // The outer tag area is hidden only when no stamp chips were added above and qd_no differs
        // from the fixed literal, so this check relies on the loop having run first.
        if (holder.mLlComplainWarranty.getChildCount() <= 0 && !"uyes_tmall".equals(entity.getQd_no())) {
            holder.mLlTag.setVisibility(View.GONE);
        } else {
            holder.mLlTag.setVisibility(View.VISIBLE);
        }
        // mIvTmall follows the same qd_no literal, so whenever this icon is visible the tag area
        // is visible too.
        if ("uyes_tmall".equals(entity.getQd_no())) {
            holder.mIvTmall.setVisibility(View.VISIBLE);
        } else {
            holder.mIvTmall.setVisibility(View.GONE);
        }
    }


    static class ViewHolder {
        @BindView(R.id.tv_line)
        TextView mTvLine;
        @BindView(R.id.tv_shangmen_time)
        TextView mTvShangmenTime;
        @BindView(R.id.tv_price)
        TextView mTvPrice;
        @BindView(R.id.tv_name)
        TextView mTvName;
        @BindView(R.id.tv_addr)
        TextView mTvAddr;
        @BindView(R.id.tv_distance)
        TextView mTvDistance;
        @BindView(R.id.tv_accept)
        TextView mTvAccept;
        @BindView(R.id.tv_deny)
        TextView mTvDeny;
        @BindView(R.id.ll_visit_time)
        LinearLayout mLlVisitTime;
        @BindView(R.id.ll_complain_warranty)
        LinearLayout mLlComplainWarranty;
        @BindView(R.id.ll_tag)
        LinearLayout mLlTag;
        @BindView(R.id.iv_tmall)
        ImageView mIvTmall;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    private void refuseOrder(UnAcceptBean.DataEntity.ListEntity entity) {
        // One LoadingDialog, created lazily, is shared by the refuse and accept requests.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
        OkHttpUtils.post().url("https://api.orders.example/v1/grab-task/refuse-order")
                .addParams("work_id", entity.getWork_id())
                .build()
                .execute(new com.ralrarex.osp.framework.okhttputils.callback.ResultCallback<BaseInfoBean>() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseInfoBean response, int id) {
                        // Status 200 brings up a MessageDialog; any other status shows the
                        // server's message as a toast, if one came back.
                        if (response.getStatus() == 200) {
                            MessageDialog dialog = new MessageDialog(AppContext.getContext());
                            dialog.setMessage("订单已拒收");
                            dialog.show();
                        } else {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        // Posted for success and rejection alike, so listeners reload the order
                        // list either way.
                        EventBus.getDefault().post(new EventBusBean("order_updata"));
                        loadingDialog.dismiss();
                    }
                });
    }

    private void grabOrder(UnAcceptBean.DataEntity.ListEntity entity) {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(activity);
        }
        loadingDialog.show();
        OkHttpUtils.post().url("https://api.orders.example/v1/task/grab-order")
                .addParams("work_id", entity.getWork_id())
                .build()
                .execute(new com.ralrarex.osp.framework.okhttputils.callback.ResultCallback<BaseInfoBean>() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(BaseInfoBean response, int id) {
                        // Same handling as refuseOrder, with a success message asking for a worker
                        // to be assigned for the visit.
                        if (response.getStatus() == 200) {
                            MessageDialog dialog = new MessageDialog(AppContext.getContext());
                            dialog.setMessage("接收成功,请指派师傅上门服务");
                            dialog.show();
                        } else {
                            if (!TextUtils.isEmpty(response.getMessage())) {
                                Toast.makeText(AppContext.getContext(), response.getMessage(), Toast.LENGTH_SHORT).show();
                            }
                        }
                        EventBus.getDefault().post(new EventBusBean("order_updata"));
                        loadingDialog.dismiss();
                    }
                });
    }


    public void updateDistance(final UnAcceptBean.DataEntity.ListEntity entity, final TextView distanceView) {
        // The entity is tagged on the view before the background task starts; the UI-thread step
        // compares against this tag to tell whether the view was reused meanwhile.
        distanceView.setTag(R.id.tag_holder, entity);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                final String distanceText;
                LatLng center;
                // Without stored coordinates, the address is geocoded
                if (entity.getLoc_point().getLat() != 0 && entity.getLoc_point().getLng() != 0) {
                    center = new LatLng(entity.getLoc_point().getLat(), entity.getLoc_point().getLng());
                } else {
                    center = LocationHelper.geocode(AppContext.getContext(), entity.getCustomer_address());
                }
                // A failed geocode or a missing user position falls back to the same "99公里" text
                // as an out-of-range distance.
                if (userLocation != null && center != null) {
                    double distance = DistanceUtils.distance(userLocation, center);
                    // The value is handled as metres: above 1000 it becomes kilometres with two
                    // decimals, e.g. 2345.6 gives "2.35公里"; above 99000 it is capped at "99公里"; up
                    // to 1000 it is truncated to whole metres, e.g. 850.7 gives "850米".
                    DecimalFormat df = new DecimalFormat("###.00");
                    if (distance > 1000) {
                        if (distance > 99000) {
                            distanceText = "99公里";
                        } else {
                            distanceText = df.format(distance / 1000) + "公里";
                        }
                    } else {
                        distanceText = (int) distance + "米";
                    }
                } else {
                    distanceText = "99公里";
                }
                // Views may only be changed on the UI thread, so the text built on the worker is
                // posted back.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A reference comparison: if the recycled view was rebound to another
                        // entity while the task ran, the stale text is dropped.
                        if (distanceView.getTag(R.id.tag_holder) == entity) {
                            distanceView.setText(distanceText);
                        }
                    }
                });
            }
        });
    }
}
