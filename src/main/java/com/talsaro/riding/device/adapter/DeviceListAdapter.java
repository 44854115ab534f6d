package com.talsaro.riding.device.adapter;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talsaro.riding.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 硬件接入的列表：第一行是提示，中间每行一个找到的设备，最后一行停止/重新扫描
 */
public class DeviceListAdapter extends RecyclerView.Adapter<DeviceListAdapter.ItemHolder> {

    private static final int TYPE_HINT = 0;
    private static final int TYPE_DEVICE = 1;
    private static final int TYPE_STATE = 2;

    final Context context;
    final List<DeviceItem> devices = new ArrayList<DeviceItem>();
    DeviceListListener listener;
    /** 0 扫描中，1 已停止 */
    int scanState = 0;
    private String hint = "";

    public DeviceListAdapter(Context context) {
        this.context = context;
    }

    public void setDeviceListListener(DeviceListListener listener) {
        this.listener = listener;
    }

    public void setScanState(int scanState) {
        this.scanState = scanState;
        notifyDataSetChanged();
    }

    public void clearDevices() {
        devices.clear();
        notifyDataSetChanged();
    }

    public void setHint(String hint) {
        this.hint = hint;
        notifyDataSetChanged();
    }

    public void addDevice(DeviceItem item) {
        devices.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return devices.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HINT;
        }
        return position <= devices.size() ? TYPE_DEVICE : TYPE_STATE;
    }

    @Override
    public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.device_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemHolder holder, int position) {
        switch (getItemViewType(position)) {
            case TYPE_HINT:
                holder.nameText.setText(hint);
                holder.addressText.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(null);
                break;
            case TYPE_DEVICE:
                DeviceItem item = devices.get(position - 1);
                String name = item.device.getName();
                holder.nameText.setText(name == null || name.length() == 0
                        ? context.getString(R.string.jd_scan_device_name_unkonwn) : name);
                holder.addressText.setText(item.device.getAddress());
                holder.addressText.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(new DeviceItemClickListener(this, item));
                break;
            default:
                holder.nameText.setText(scanState == 0 ? R.string.device_scan_stop : R.string.device_scan_again);
                holder.addressText.setVisibility(View.GONE);
                holder.itemView.setOnClickListener(new ScanStateClickListener(this));
                break;
        }
    }

    public static class ItemHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView addressText;

        ItemHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.device_item_name);
            addressText = (TextView) itemView.findViewById(R.id.device_item_address);
        }
    }

    public static class DeviceItem {
        public BluetoothDevice device;
        /** 1 BLE，2 经典蓝牙 */
        public int connectionType;
        /** 2 跑步设备，3 手环 */
        public int deviceType;
    }

    public interface DeviceListListener {
        /** 0 停止扫描，1 重新扫描 */
        void onPhaseChanged(int phase);
    }
}
