// Stand-in for Material Components' MaterialCalendar: only the selector toggle the app calls (no job here).
package com.google.android.material.datepicker;

public class MaterialCalendar {
    /**
     * Material's MaterialCalendar switches here between its day grid and its year list.
     */
    public void toggleVisibleSelector() {
    }
}
