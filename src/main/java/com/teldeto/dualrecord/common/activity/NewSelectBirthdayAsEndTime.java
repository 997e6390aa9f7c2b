package com.teldeto.dualrecord.common.activity;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.teldeto.dualrecord.common.view.OnWheelChangedListener;
import com.teldeto.dualrecord.common.view.WheelView;
import com.teldeto.dualrecord.common.view.WheelViewAdapter;

import java.util.Calendar;
import java.util.Locale;

/**
 * @description 保险起期/止期选择 popwindow（年/月/日三个滚轮）
 */
public class NewSelectBirthdayAsEndTime extends PopupWindow {
    /** 年份范围：今年前后各 YEAR_SPAN 年 */
    private static final int YEAR_SPAN = 10;

    private final Activity mContext;
    /** 写入选中日期的控件 */
    private final TextView target;
    /** 另一端日期（type 0 时为止期，type 1 时为起期） */
    private final TextView other;
    /** 0 起期，1 止期 */
    private final int type;
    /** 日期后面拼接的时间，如 " 00:00:00" */
    private final String time;
    private final int minYear;

    WheelView year, month, day;
    Button okBtn, cancelBtn;

    public NewSelectBirthdayAsEndTime(Activity activity, TextView target, TextView other, int type, String time) {
        super(activity);
        this.mContext = activity;
        this.target = target;
        this.other = other;
        this.type = type;
        this.time = time;

        Calendar cal = Calendar.getInstance();
        minYear = cal.get(Calendar.YEAR) - YEAR_SPAN;
        int y = cal.get(Calendar.YEAR), m = cal.get(Calendar.MONTH) + 1, d = cal.get(Calendar.DAY_OF_MONTH);
        String init = datePrefix(target);
        if (init != null) {
            y = Integer.parseInt(init.substring(0, 4));
            m = Integer.parseInt(init.substring(5, 7));
            d = Integer.parseInt(init.substring(8, 10));
        }

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        cancelBtn = new Button(activity);
        cancelBtn.setText("取消");
        TextView title = new TextView(activity);
        title.setText(type == 0 ? "保险起期" : "保险止期");
        title.setGravity(Gravity.CENTER);
        okBtn = new Button(activity);
        okBtn.setText("确定");
        bar.addView(cancelBtn);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(okBtn);
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(activity);
        year = addWheel(wheels, new NumberAdapter(activity, minYear, minYear + 2 * YEAR_SPAN, "%d年"), y - minYear);
        month = addWheel(wheels, new NumberAdapter(activity, 1, 12, "%02d月"), m - 1);
        day = addWheel(wheels, new NumberAdapter(activity, 1, 31, "%02d日"), 0);
        updateDays();
        day.setCurrentItem(d - 1);
        root.addView(wheels);

        OnWheelChangedListener dayUpdater = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        year.addChangingListener(dayUpdater);
        month.addChangingListener(dayUpdater);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    private WheelView addWheel(LinearLayout parent, NumberAdapter adapter, int current) {
        WheelView wheel = new WheelView(mContext);
        wheel.setViewAdapter(adapter);
        wheel.setCurrentItem(current);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** 按选中的年、月更新日滚轮的天数 */
    private void updateDays() {
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(minYear + year.getCurrentItem(), month.getCurrentItem(), 1);
        ((NumberAdapter) day.getViewAdapter()).setMax(cal.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    /** 选中的日期 yyyy-MM-dd */
    String getSelectedDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", minYear + year.getCurrentItem(),
                month.getCurrentItem() + 1, day.getCurrentItem() + 1);
    }

    private void confirm() {
        String date = getSelectedDate();
        String otherDate = datePrefix(other);
        if (otherDate != null) {
            if (type == 0 && date.compareTo(otherDate) > 0) {
                Toast.makeText(mContext, "保险起期不能晚于保险止期", Toast.LENGTH_SHORT).show();
                return;
            }
            if (type == 1 && date.compareTo(otherDate) < 0) {
                Toast.makeText(mContext, "保险止期不能早于保险起期", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        target.setText(date + time);
        dismiss();
    }

    /** 控件文字开头的 yyyy-MM-dd，没有则返回 null */
    private static String datePrefix(TextView tv) {
        String text = tv == null || tv.getText() == null ? "" : tv.getText().toString().trim();
        return text.matches("\\d{4}-\\d{2}-\\d{2}.*") ? text.substring(0, 10) : null;
    }

    /** 数字滚轮适配器：min..max，按 format 显示 */
    static class NumberAdapter implements WheelViewAdapter {
        private final Context context;
        private final int min;
        private int max;
        private final String format;
        private final DataSetObservable observable = new DataSetObservable();

        NumberAdapter(Context context, int min, int max, String format) {
            this.context = context;
            this.min = min;
            this.max = max;
            this.format = format;
        }

        void setMax(int newMax) {
            if (newMax != max) {
                max = newMax;
                observable.notifyChanged();
            }
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public View getItem(int index, View convertView, ViewGroup parent) {
            TextView tv = (TextView) getEmptyItem(convertView, parent);
            tv.setText(String.format(Locale.US, format, min + index));
            return tv;
        }

        @Override
        public View getEmptyItem(View convertView, ViewGroup parent) {
            TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            tv.setText("");
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(18);
            tv.setTextColor(Color.BLACK);
            return tv;
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }
}
