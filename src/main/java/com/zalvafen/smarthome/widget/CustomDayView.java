/*
 * Renders one calendar day cell: the day number, a text colour set by selection and month, and a
 * background chosen from the mark data that Utils.loadMarkData returns, keyed by date string.
 * refreshContent applies the today, selection and marker steps in that order, so the marker rules
 * can override the selected background that the selection step set.
 */
package com.zalvafen.smarthome.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ldf.calendar.Utils;
import com.ldf.calendar.component.State;
import com.ldf.calendar.interf.IDayRenderer;
import com.ldf.calendar.model.CalendarDate;
import com.ldf.calendar.view.DayView;
import com.zalvafen.smarthome.R;

public class CustomDayView extends DayView {

    private final CalendarDate today = new CalendarDate();
    private TextView dateTv;
    private ImageView marker;
    private View selectedBackground;
    private View todayBackground;
    private View sideBackground;
    /**
     * Looks up the child views of the given day layout once, for reuse on every refresh.
     */
    public CustomDayView(Context context, int layoutResource) {
        super(context, layoutResource);
        dateTv = (TextView) findViewById(R.id.date);
        marker = (ImageView) findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
        sideBackground = findViewById(R.id.side_background);
    }

    @Override
    public void refreshContent() {
        renderToday(day.getDate());
        renderSelect(day.getState());
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderMarker(CalendarDate date, State state) {
        // For a marked date, a selected cell shows the selected background, the value "0" shows
        // only the side background, and any other value shows the selected one. Unmarked dates
        // hide the side background and keep what the selection step chose.
        if (Utils.loadMarkData().containsKey(date.toString())) {
            if (state == State.SELECT) {
                sideBackground.setVisibility(GONE);
                selectedBackground.setVisibility(View.VISIBLE);
            } else {
                String statu = Utils.loadMarkData().get(date.toString());
                if (statu.equals("0")) {
                    sideBackground.setVisibility(View.VISIBLE);
                    selectedBackground.setVisibility(GONE);
                } else {
                    sideBackground.setVisibility(View.GONE);
                    selectedBackground.setVisibility(View.VISIBLE);
                }
            }
        } else {
            sideBackground.setVisibility(View.GONE);
        }
    }

    private void renderSelect(State state) {
        if (state == State.SELECT) {
            selectedBackground.setVisibility(View.VISIBLE);
            dateTv.setTextColor(Color.WHITE);
        } else if (state == State.NEXT_MONTH || state == State.PAST_MONTH) {
            selectedBackground.setVisibility(GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
        } else {
            selectedBackground.setVisibility(GONE);
            dateTv.setTextColor(Color.parseColor("#111111"));
        }
    }

    private void renderToday(CalendarDate date) {
        if (date != null) {
            dateTv.setText(date.day + "");
            // The today background is hidden for every non-null date.
            todayBackground.setVisibility(GONE);
        }
    }

    @Override
    public IDayRenderer copy() {
        return new CustomDayView(context, layoutResource);
    }
}
