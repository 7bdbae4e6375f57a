/*
 * Lists service points with their name and address and wires two actions on each row. Tapping the
 * row opens a detail screen through ServiceDetailClickListener. Tapping the icon goes through
 * CallClickListener, which calls back into showContactDialog. Both listeners hold this adapter and
 * a row position and read the entry from dataList when tapped, so they see the list as it stands
 * at click time.
 */
package com.privevia.yunnan.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privevia.yunnan.R;
import com.privevia.yunnan.base.BaseListAdapter;
import com.privevia.yunnan.bean.service.CustomerServiceBean;

import java.util.List;

public class CustomerServiceAdapter extends BaseListAdapter<CustomerServiceBean> {


    public CustomerServiceAdapter(Context context, List<CustomerServiceBean> dataList) {
        super(context, dataList);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerServiceViewHolder holder;
        if (convertView == null) {
            holder = new CustomerServiceViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.customer_service_item, null);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.linearLayout);
            holder.pointView = (TextView) convertView.findViewById(R.id.tv_point);
            holder.addressView = (TextView) convertView.findViewById(R.id.tv_address);
            holder.iconView = (ImageView) convertView.findViewById(R.id.imageView);
            convertView.setTag(holder);
        } else {
            holder = (CustomerServiceViewHolder) convertView.getTag();
        }
        holder.pointView.setText(dataList.get(position).getOrgName());
        holder.addressView.setText(dataList.get(position).getAddress());

        // New listeners are attached on every bind because a recycled row shows a different
        // position; keeping the old listener would act on the row's earlier item.
        holder.layout.setOnClickListener(new ServiceDetailClickListener(this, position));

        holder.iconView.setOnClickListener(new CallClickListener(this, position));

        return convertView;
    }


    private class CustomerServiceViewHolder {
        TextView pointView;
        TextView addressView;
        ImageView iconView;
        LinearLayout layout;
    }

    //拨打电话dialog
    void showContactDialog(final String telPhone) {
        // Builds and shows a three-button dialog for one number. The dial and copy listeners are
        // handed the same number that appears in the message.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("联系我们");
        builder.setMessage("服务热线：" + telPhone);
        builder.setPositiveButton("拨打", new DialClickListener(this, telPhone));
        builder.setNeutralButton("复制", new ClipboardCopyListener(this, telPhone));
        builder.setNegativeButton("取消", new DismissDialogListener(this));
        builder.create().show();
    }

}
