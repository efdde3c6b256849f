/*
 * Stand-in for the Tuya default device panel (part of the Tuya SDK; no registry serves it): the
 * screen of a device's panel. The panel registered for the device's category (SDKPanelManager)
 * shows its fragment in fragment_container. Any other device gets the default panel: one row per dp
 * of its schema, made of the standard panel's item views and view holders; a writable row opens the
 * panel base's dialog for its type (a boolean or an enum: the list; a value: the number picker; a
 * string: the edit dialog), and the chosen value goes to the device through the SDK panel.
 */
package com.tuya.smart.androiddefaultpanel;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.androiddefaultpanel.api.IPanelCallback;
import com.tuya.smart.androiddefaultpanel.api.IPanelDevice;
import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelBean;
import com.tuya.smart.androiddefaultpanel.bean.DefaultPanelItemBean;
import com.tuya.smart.androiddefaultpanelbase.HomeSDKPanel;
import com.tuya.smart.androiddefaultpanelbase.R;
import com.tuya.smart.androiddefaultpanelbase.SDKPanelManager;
import com.tuya.smart.androiddefaultpanelbase.bean.PanelCommandBean;
import com.tuya.smart.androiddefaultpanelbase.common.dialog.DefaultEditDialog;
import com.tuya.smart.androiddefaultpanelbase.common.dialog.DefaultPanelBottomDialog;
import com.tuya.smart.androiddefaultpanelbase.common.utils.SchemaTypeUtil;
import com.tuya.smart.androiddefaultpanelbase.common.utils.SizeUtils;
import com.tuya.smart.androiddefaultpanelbase.common.utils.ToastUtil;
import com.tuya.smart.androiddefaultpanelbase.util.PropertyUtils;
import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelLargeBooleanItem;
import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelLargeEnumItem;
import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelLargeIntegerItem;
import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelLargeStringItem;
import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelMiddleBooleanItem;
import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelMiddleCommonItem;
import com.tuya.smart.androidstandardpanel.defaultpanel.item.DefaultPanelSmallCommonItem;
import com.tuya.smart.androidstandardpanel.defaultpanel.viewholder.DefaultPanelLargeBooleanViewHolder;
import com.tuya.smart.androidstandardpanel.defaultpanel.viewholder.DefaultPanelLargeEnumViewHolder;
import com.tuya.smart.androidstandardpanel.defaultpanel.viewholder.DefaultPanelLargeIntegerViewHolder;
import com.tuya.smart.androidstandardpanel.defaultpanel.viewholder.DefaultPanelLargeStringViewHolder;
import com.tuya.smart.androidstandardpanel.defaultpanel.viewholder.DefaultPanelMiddleBooleanViewHolder;
import com.tuya.smart.androidstandardpanel.defaultpanel.viewholder.DefaultPanelMiddleCommonViewHolder;
import com.tuya.smart.androidstandardpanel.defaultpanel.viewholder.DefaultPanelSmallCommonViewHolder;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

public class DefaultPanelActivity extends AppCompatActivity {
    public static final String DEV_ID = "devId";

    private final HomeSDKPanel sdkPanel = SDKPanelManager.getInstance().getSDKPanel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tuya_default_panel_activity);
        DeviceBean device = TuyaHomeSdk.getDataInstance().getDeviceBean(getIntent().getStringExtra(DEV_ID));
        setTitle(device.getName());
        DefaultPanelBean bean = new DefaultPanelBean();
        for (SchemaBean dp : device.getSchemaMap().values()) {
            bean.getFunctions().add(new DefaultPanelItemBean(dp.getId(), dp.getCode(), dp.getName(), dp.getSchemaType(),
                    dp.getMode(), dp.getProperty(), device.getDps().get(dp.getId())));
        }
        IPanelDevice panel = SDKPanelManager.getInstance().getPanel(device.getProductBean().getCategory());
        Fragment fragment = panel == null ? null : panel.getFragment(bean);
        if (fragment != null) {
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
            }
            return;
        }
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new Rows(bean.getFunctions()));
        ((ViewGroup) findViewById(R.id.fragment_container)).addView(list);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        sdkPanel.release();
    }

    /** The default panel's rows. */
    private class Rows extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<DefaultPanelItemBean> items;

        Rows(List<DefaultPanelItemBean> items) {
            this.items = items;
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /** 0-3: a writable boolean, enum, value or string; 4: read-only boolean; 5: other read-only; 6: raw. */
        @Override
        public int getItemViewType(int position) {
            DefaultPanelItemBean item = items.get(position);
            String type = item.getSchemaType();
            if (SchemaTypeUtil.isWritableType(item.getMode(), type)) {
                return SchemaTypeUtil.isBooleanType(type) ? 0 : SchemaTypeUtil.isEnumType(type) ? 1 : SchemaTypeUtil.isIntegerType(type) ? 2 : 3;
            }
            return SchemaTypeUtil.isBooleanType(type) ? 4 : "raw".equals(type) ? 6 : 5;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            switch (viewType) {
                case 0:
                    return new DefaultPanelLargeBooleanViewHolder(new DefaultPanelLargeBooleanItem(parent.getContext()));
                case 1:
                    return new DefaultPanelLargeEnumViewHolder(new DefaultPanelLargeEnumItem(parent.getContext()));
                case 2:
                    return new DefaultPanelLargeIntegerViewHolder(new DefaultPanelLargeIntegerItem(parent.getContext()));
                case 3:
                    return new DefaultPanelLargeStringViewHolder(new DefaultPanelLargeStringItem(parent.getContext()));
                case 4:
                    return new DefaultPanelMiddleBooleanViewHolder(new DefaultPanelMiddleBooleanItem(parent.getContext()));
                case 5:
                    return new DefaultPanelMiddleCommonViewHolder(new DefaultPanelMiddleCommonItem(parent.getContext()));
                default:
                    return new DefaultPanelSmallCommonViewHolder(new DefaultPanelSmallCommonItem(parent.getContext()));
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            DefaultPanelItemBean item = items.get(position);
            TextView row = (TextView) holder.itemView;
            int padding = (int) SizeUtils.dp2px(16);
            row.setPadding(padding, padding, padding, padding);
            row.setText(item.getName() + ": " + item.getDps());
            row.setOnClickListener(holder.getItemViewType() < 4 ? v -> edit(item) : null);
        }

        private void edit(DefaultPanelItemBean item) {
            String type = item.getSchemaType();
            if (SchemaTypeUtil.isIntegerType(type)) {
                PropertyUtils.ValueProperty range = PropertyUtils.toPanelValue(item.getProperty());
                new DefaultPanelBottomDialog(null, (Integer) item.getDps(), item.getName(), (seconds, shown) -> send(item, shown),
                        true, range.min, range.max, null).show(getSupportFragmentManager(), "bottom_dialog");
            } else if (SchemaTypeUtil.isStringType(type)) {
                new EditDpDialog(item, text -> send(item, text)).show(getSupportFragmentManager(), "edit_dialog");
            } else {
                List<Object> values = SchemaTypeUtil.isBooleanType(type) ? Arrays.asList(true, false) : PropertyUtils.getEnumObjectList(item.getProperty());
                new DefaultPanelBottomDialog(values, values.indexOf(item.getDps()), item.getName(), (index, value) -> send(item, value))
                        .show(getSupportFragmentManager(), "bottom_dialog");
            }
        }

        private void send(DefaultPanelItemBean item, Object value) {
            PanelCommandBean command = new PanelCommandBean();
            command.setCode(item.getCode());
            command.setValue(value);
            sdkPanel.sendCommand(JSON.toJSONString(command), new IPanelCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    item.setDps(JSON.parseObject(result, PanelCommandBean.class).getValue());
                    notifyItemChanged(items.indexOf(item));
                }

                @Override
                public void onError(String code, String error) {
                    ToastUtil.showCommonToast(DefaultPanelActivity.this, error);
                }
            });
        }
    }

    /** The edit dialog of a string dp: confirm sends the text. */
    public static class EditDpDialog extends DefaultEditDialog {
        private final DefaultPanelItemBean item;
        private final Consumer<String> confirm;

        public EditDpDialog(DefaultPanelItemBean item, Consumer<String> confirm) {
            this.item = item;
            this.confirm = confirm;
        }

        @Override
        protected String getTitle() {
            return item.getName();
        }

        @Override
        protected String getEditContent() {
            return String.valueOf(item.getDps());
        }

        @Override
        protected void confirmButtonClick(String content) {
            confirm.accept(content);
            dismiss();
        }

        @Override
        protected void cancelButtonClick() {
            dismiss();
        }
    }
}
