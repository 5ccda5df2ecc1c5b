// Stand-in for MaterialCalendarView 2.x: a month grid or a one-week strip.
package com.prolificinteractive.materialcalendarview;

public enum CalendarMode {
    MONTHS,
    WEEKS
}
