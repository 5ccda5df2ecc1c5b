// Stand-in for MaterialCalendarView 2.x: a plain view showing the title month and the week of the selected day as buttons, only those within the minimum and maximum dates pickable.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.temporal.TemporalAdjusters;

public class MaterialCalendarView extends LinearLayout {

    public class State {
        final DayOfWeek firstDayOfWeek;
        final CalendarDay minDate;
        final CalendarDay maxDate;
        final CalendarMode mode;

        State(StateBuilder builder) {
            firstDayOfWeek = builder.firstDayOfWeek;
            minDate = builder.minDate;
            maxDate = builder.maxDate;
            mode = builder.mode;
        }

        public StateBuilder edit() {
            return new StateBuilder(this);
        }
    }

    public class StateBuilder {
        DayOfWeek firstDayOfWeek;
        CalendarDay minDate;
        CalendarDay maxDate;
        CalendarMode mode;

        StateBuilder(State from) {
            // A fresh state starts the week on Sunday whatever the locale, whereas the library
            // takes the locale's first weekday unless the layout sets one.
            firstDayOfWeek = from == null ? DayOfWeek.SUNDAY : from.firstDayOfWeek;
            minDate = from == null ? null : from.minDate;
            maxDate = from == null ? null : from.maxDate;
            mode = from == null ? CalendarMode.MONTHS : from.mode;
        }

        public StateBuilder setFirstDayOfWeek(DayOfWeek day) {
            firstDayOfWeek = day;
            return this;
        }

        public StateBuilder setMinimumDate(CalendarDay day) {
            minDate = day;
            return this;
        }

        public StateBuilder setMaximumDate(CalendarDay day) {
            maxDate = day;
            return this;
        }

        public StateBuilder setCalendarDisplayMode(CalendarMode displayMode) {
            mode = displayMode;
            return this;
        }

        public void commit() {
            state = new State(this);
            render();
        }
    }

    private State state = new State(new StateBuilder(null));
    private CalendarDay selectedDate;
    private CharSequence[] weekDayLabels;
    private CharSequence[] titleMonths;
    private OnDateSelectedListener listener;
    private final TextView title;
    private final LinearLayout week;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        // Only the base layout reads attrs, so the library's own calendar attributes in a layout
        // have no effect here.
        super(context, attrs);
        setOrientation(VERTICAL);
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        addView(title);
        week = new LinearLayout(context);
        addView(week);
        render();
    }

    public State state() {
        return state;
    }

    public void setWeekDayLabels(CharSequence[] labels) {
        weekDayLabels = labels;
        render();
    }

    public void setTitleMonths(CharSequence[] months) {
        titleMonths = months;
        render();
    }

    public CalendarDay getSelectedDate() {
        return selectedDate;
    }

    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        render();
    }

    public void setOnDateChangedListener(OnDateSelectedListener l) {
        listener = l;
    }

    /** The title and one button for each day of the shown week; a tap selects a day within the minimum and maximum dates. */
    private void render() {
        LocalDate shown = selectedDate != null ? selectedDate.getDate() : LocalDate.now();
        int month = shown.getMonthValue();
        title.setText((titleMonths != null ? titleMonths[month - 1] : shown.getMonth().toString()) + " " + shown.getYear());
        week.removeAllViews();
        // The display mode is never read, so a MONTHS state still shows only this one week, where
        // the library draws the whole month grid.
        LocalDate day = shown.with(TemporalAdjusters.previousOrSame(state.firstDayOfWeek));
        for (int i = 0; i < 7; i++, day = day.plusDays(1)) {
            final CalendarDay calendarDay = CalendarDay.from(day);
            Button cell = new Button(getContext());
            int labelIndex = (day.getDayOfWeek().getValue() - 1) % 7;
            cell.setText((weekDayLabels != null ? weekDayLabels[labelIndex] + "\n" : "") + day.getDayOfMonth());
            cell.setSelected(calendarDay.equals(selectedDate));
            cell.setTag(calendarDay);
            boolean inRange = (state.minDate == null || !day.isBefore(state.minDate.getDate()))
                    && (state.maxDate == null || !day.isAfter(state.maxDate.getDate()));
            cell.setEnabled(inRange);
            cell.setOnClickListener(v -> {
                if (!inRange) return;
                setSelectedDate(calendarDay);
                if (listener != null) {
                    listener.onDateSelected(this, calendarDay, true);
                }
            });
            week.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
